/*
 * Struts action base that reads the shared application object from the servlet context and the
 * per-session client object from the session, then passes both to the subclass's performAction. If
 * the session holds no client, it invalidates that session and reads from a fresh one first.
 */
package ar.com.rensatec.web.struts;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebClient;
import ar.com.rensatec.web.IWebConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class IWebAction extends Action implements IWebConstants
{
	@SuppressWarnings("all")
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		IWebApplication webApp = (IWebApplication)getServlet().getServletContext().getAttribute(WEBAPP) ;
		IWebClient webClient = (IWebClient)request.getSession(true).getAttribute(WEBCLIENT) ;

		if (webClient == null)
		{
			// El servidor de aplicaciones no levanto la sesion
			try { request.getSession().invalidate() ; } catch(Exception e) {}
			// getSession(true) creates a new session after the invalidation; webClient may still
			// be null here and is passed on unchanged.
			webClient = (IWebClient)request.getSession(true).getAttribute(WEBCLIENT) ;
		}

		return performAction(mapping, form, webApp, webClient ,request, response) ;
	}

	protected abstract ActionForward performAction(ActionMapping mapping, ActionForm form, IWebApplication webApp, IWebClient webClient, HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws Exception;
}
