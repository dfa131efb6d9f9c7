/*
 * Struts action reached with a LoginForm that has passed validation: the user comes from the form
 * and the statistics object from the application attribute under WEBSTATS. The action writes its
 * whole answer straight to the response.
 */
package ar.com.rensatec.web.example;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebClient;
import ar.com.rensatec.web.impl.BBVAStats;
import ar.com.rensatec.web.struts.IWebAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Login del ejemplo: marca al cliente logueado, graba la estadistica y responde el numero de
 * sesion que devolvio el servicio de estadisticas.
 */
public class LoginAction extends IWebAction
{
	protected ActionForward performAction(ActionMapping mapping, ActionForm form, IWebApplication webApp, IWebClient webClient, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String user = ((LoginForm) form).getUser();
		BBVAStats stats = (BBVAStats) webApp.getAttribute(WEBSTATS);
		String sesion = stats.swt_stat(BBVAStats.STAT_CANAL_NEGOCIO_SEGUROS, null, user, "LOGIN", null, null, null, BBVAStats.STAT_EMPIND_INDIVIDUO, null);
		// The client is marked logged in only after swt_stat returns, so if the statistics call
		// throws, the client stays not logged in.
		webClient.setLoginOk(true);
		webClient.logInfo("Login de " + user + ", sesion de estadisticas " + sesion);

		response.setContentType("text/plain");
		// LoginTest reads this body as a number and expects two logins in the same session to
		// print consecutive values, such as 7 and then 8.
		response.getWriter().print(sesion);
		// Returning null tells Struts that the response is already written, so no forward is
		// followed.
		return null;
	}
}
