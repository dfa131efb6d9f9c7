/*
 * Holds the single user field of the example login. resetForm clears it, and validateForm hands
 * validation to getActionErrors of IWebForm, so the required-user rule lives outside this class.
 */
package ar.com.rensatec.web.example;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebClient;
import ar.com.rensatec.web.struts.IWebForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Formulario de login del ejemplo: el usuario es obligatorio (WEB-INF/validation.xml).
 */
public class LoginForm extends IWebForm
{
	private static final long serialVersionUID = 1L;

	private String user;

	public String getUser()
	{
		return user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public void resetForm(ActionMapping mapping, IWebApplication webApp, IWebClient webClient, HttpServletRequest request)
	{
		user = null;
	}

	public ActionErrors validateForm(ActionMapping mapping, IWebApplication webApp, IWebClient webClient, HttpServletRequest request)
	{
		// LoginTest's post of "user=" fails here and gets the login form back instead of reaching
		// LoginAction.
		return getActionErrors(mapping, request);
	}
}
