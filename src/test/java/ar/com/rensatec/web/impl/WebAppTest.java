/*
 * Checks the security filter and the JMX registration of the real application. failingRequest
 * builds a bare Jetty context holding only SAMWebApplication, WebSecurityFilter and a servlet that
 * always throws, to see how a chain failure is answered depending on web.test.
 */
package ar.com.rensatec.web.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ar.com.rensatec.web.WebTestServer;
import ar.com.rensatec.web.WebTestServer.Respuesta;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

public class WebAppTest
{
	@Test
	public void webAppStartsWithSecurityAndJmx() throws Exception
	{
		Respuesta index = WebTestServer.request("/index.html", null, null);
		assertEquals(302, index.code);
		// A protected page without login redirects to login.html, while pages matching *.NL.*
		// pass.
		assertTrue(index.location, index.location.endsWith("/login.html"));
		assertEquals(200, WebTestServer.request("/about.NL.html", null, null).code);

		// The application's MBeanServer is published under jmxServer. The webApp MBean exposes the
		// data source pool counters as Integer.
		MBeanServer mbs = (MBeanServer) WebTestServer.context().getAttribute("jmxServer");
		ObjectName name = new ObjectName("rensatecJMXAgent:Servicio=webApp");
		assertTrue(mbs.getAttribute(name, "ds_stats_active") instanceof Integer);
		assertTrue(mbs.getAttribute(name, "ds_stats_idle") instanceof Integer);
	}

	@Test
	public void loginAndErrorPagesNeedNoLogin() throws Exception
	{
		assertEquals(200, WebTestServer.request("/login.html", null, null).code);
		assertEquals(200, WebTestServer.request("/error.html", null, null).code);
		// Only the exact login and error pages are exempt; xlogin.html still redirects.
		assertEquals(302, WebTestServer.request("/xlogin.html", null, null).code);
	}

	/** Una falla en la cadena se redirige a la pagina de error, salvo con web.test=true; sin web.noLoginPageExpr vale *.NL.* */
	@Test
	public void chainFailureIsRedirectedUnlessTesting() throws Exception
	{
		// With web.test "false", the failure turns into a redirect to web.error. With "true", it
		// propagates and Jetty answers 500.
		HttpURLConnection produccion = failingRequest("false");
		assertEquals(302, produccion.getResponseCode());
		assertTrue(produccion.getHeaderField("Location").endsWith("/error.html"));
		assertEquals(500, failingRequest("true").getResponseCode());
	}

	private HttpURLConnection failingRequest(String testing) throws Exception
	{
		// Port 0 picks a free port. Each call starts and stops its own server, apart from
		// WebTestServer.
		Server server = new Server(0);
		ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
		SAMWebApplication webApp = new SAMWebApplication();
		webApp.setContext(ctx.getServletContext());
		ctx.setAttribute("webApp", webApp);
		ctx.setAttribute("web.test", testing);
		ctx.setAttribute("web.error", "error.html");
		ctx.addFilter(WebSecurityFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		ctx.addServlet(new ServletHolder(new HttpServlet()
		{
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
			{
				throw new ServletException("falla de prueba");
			}
		}), "/*");
		server.setHandler(ctx);
		server.start();
		try
		{
			// falla.NL.html matches the default no-login expression, so the request reaches the
			// failing servlet without any login.
			HttpURLConnection c = (HttpURLConnection) new URL(server.getURI() + "falla.NL.html").openConnection();
			c.setInstanceFollowRedirects(false);
			// Reading the code here fetches the status and headers before the server stops. The
			// caller can still ask for them afterward.
			c.getResponseCode();
			return c;
		}
		finally
		{
			server.stop();
		}
	}
}
