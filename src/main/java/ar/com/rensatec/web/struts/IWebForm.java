package ar.com.rensatec.web.struts;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebClient;
import ar.com.rensatec.web.IWebConstants;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * Clase <code>Custom</code> de <code>ActionForm</code> para un
 * web application que cuya Aplicacion se extiende de un IWebApplication.
 * 
 * Entre los metodos reimplentados se sobreescribe el <code>reset</code>,
 * a fin de que se cree una clase como super-tipo la cual siempre levanta
 * WebApplication y WebClient para poder ser utilizados por los subtipos.
 * Como a su vez se crean clase nuevas de <code>ValidateForm</code>,
 * subtipos de esta, se reimplementan el <code>validate</code>.
 * Para todos los metodos reimplentados se crean metodos nuevos para ser reimplementados por los sub-tipos.
 */
public abstract class IWebForm extends ValidatorForm implements IWebConstants
{
	/**
	 * Struts calls reset before populating the form, so subclasses get webApp and webClient
	 * through resetForm.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest httpServletRequest)
	{
		IWebApplication webApp = (IWebApplication)getServlet().getServletContext().getAttribute(WEBAPP) ;
		IWebClient webClient = (IWebClient)httpServletRequest.getSession(true).getAttribute(WEBCLIENT) ;

		// Same recovery as IWebAction: the session is invalidated and recreated, after which
		// webClient may still be null.
		if (webClient == null)
		{
			// El servidor de aplicaciones no levanto la sesion
			try { httpServletRequest.getSession().invalidate() ; } catch(Exception e) {}
			webClient = (IWebClient)httpServletRequest.getSession(true).getAttribute(WEBCLIENT) ;
		}

		resetForm(mapping, webApp, webClient ,httpServletRequest) ;
	}

	public abstract void resetForm(ActionMapping mapping, IWebApplication webApp, IWebClient webClient, HttpServletRequest request) ;

	/**
	 * Unlike reset, no session recovery happens here, so validateForm may receive a null
	 * webClient.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		IWebApplication webApp = (IWebApplication)getServlet().getServletContext().getAttribute(WEBAPP) ;
		IWebClient webClient = (IWebClient)request.getSession(true).getAttribute(WEBCLIENT) ;

		return validateForm(mapping, webApp, webClient, request) ;
	}

	/**
	 * Retorna las validaciones estandar por XML.
	 */
	public ActionErrors getActionErrors(ActionMapping mapping, HttpServletRequest request)
	{
		// Calls the XML-driven ValidatorForm validation, which validate no longer does itself;
		// subclasses call this from validateForm to keep those rules.
		return super.validate(mapping, request) ;
	}
	
	public abstract ActionErrors validateForm(ActionMapping mapping, IWebApplication webApp, IWebClient webClient, HttpServletRequest request) ;
}
