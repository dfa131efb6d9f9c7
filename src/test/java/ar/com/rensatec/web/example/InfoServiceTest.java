/*
 * Calls the Info web service over HTTP on the shared Jetty instance from WebTestServer. It then
 * checks that WSUtils cannot reach a servlet context outside a service call.
 */
package ar.com.rensatec.web.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.rensatec.utils.WSUtils;
import ar.com.rensatec.web.WebTestServer;
import ar.com.rensatec.web.WebTestServer.Respuesta;

import org.junit.Test;

public class InfoServiceTest
{
	@Test
	public void infoServiceReadsTheServletContext() throws Exception
	{
		Respuesta appName = WebTestServer.request("/services/Info?method=getAppName", null, null);
		assertEquals(200, appName.code);
		// Axis answers a ?method= GET with a SOAP envelope, so the check looks for the value
		// inside the closing getAppNameReturn element.
		assertTrue(appName.body, appName.body.contains(">rensatec</getAppNameReturn>"));

		String dump = WebTestServer.request("/services/Info?method=dumpContext", null, null).body;
		assertTrue(dump, dump.contains("Propiedad nombre=transport.http.servlet valor=org.apache.axis.transport.http.AxisServlet"));
		assertTrue(dump, dump.contains("Atributo nombre=webApp valor=ar.com.rensatec.web.impl.SAMWebApplication"));
	}

	@Test
	public void servletContextOutsideAServiceCallFails()
	{
		try
		{
			// Called from the test thread there is no Axis MessageContext, so this throws a
			// RuntimeException with the fixed message below.
			WSUtils.getServletContext();
			fail("fuera de un web service no hay MessageContext");
		}
		catch (RuntimeException e)
		{
			assertEquals("Error al instanciar: No se puede recuperar el MessageContext", e.getMessage());
		}
	}
}
