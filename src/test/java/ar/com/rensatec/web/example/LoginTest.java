/*
 * Walks one session through the real application: an empty login, two logins with the same cookie,
 * then invalidation through Jetty's session handler. The last part checks that the SAMWebClient is
 * torn down.
 */
package ar.com.rensatec.web.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ar.com.rensatec.web.WebTestServer;
import ar.com.rensatec.web.WebTestServer.Respuesta;
import ar.com.rensatec.web.impl.SAMWebClient;

import javax.servlet.http.HttpSession;

import org.junit.Test;

public class LoginTest
{
	@Test
	public void loginRecordsStatsAndOpensProtectedPages() throws Exception
	{
		// "user=" fails the required-user rule, so the login form is sent back. The response still
		// sets the session cookie reused below.
		Respuesta vacio = WebTestServer.request("/login.NL.do", null, "user=");
		assertEquals(200, vacio.code);
		assertTrue(vacio.body, vacio.body.contains("action=\"login.NL.do\""));
		String cookie = vacio.cookie;
		// Before a successful login, the protected page redirects.
		assertEquals(302, WebTestServer.request("/index.html", cookie, null).code);

		long sesion = Long.parseLong(WebTestServer.request("/login.NL.do", cookie, "user=ana").body.trim());
		assertEquals(sesion + 1, Long.parseLong(WebTestServer.request("/login.NL.do", cookie, "user=ana").body.trim()));
		assertEquals(200, WebTestServer.request("/index.html", cookie, null).code);

		// al terminar la sesion se destruye el cliente y su contexto de SAM
		String id = cookie.substring(cookie.indexOf('=') + 1).split("\\.")[0];
		HttpSession session = WebTestServer.start().getSessionHandler().getSession(id);
		SAMWebClient client = (SAMWebClient) session.getAttribute("webClient");
		assertTrue(client.getSamContext() != null);
		// Invalidating the session runs the cleanup checked next: login is reset, the SAM context
		// is dropped, and the old cookie no longer opens pages.
		session.invalidate();
		assertFalse(client.isLoginOk());
		assertNull(client.getSamContext());
		assertEquals(302, WebTestServer.request("/index.html", cookie, null).code);
	}
}
