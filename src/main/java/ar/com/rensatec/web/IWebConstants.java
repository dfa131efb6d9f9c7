package ar.com.rensatec.web;

import ar.com.rensatec.utils.IConstants;

/**
 * WEBPREFIX is joined to other keys to form context attribute names, e.g. WEBPREFIX +
 * NOLOGINPAGEEXPR gives "web.noLoginPageExpr". WEBAPP names both a context and a session
 * attribute.
 */
public interface IWebConstants extends IConstants{

	/**
	 * nombre de la aplicacion 
	 */
	public static final String WEB_APPNAME="web.appName";
	
	/**
	 * clase de la aplicacion(IWebApplication) 
	 */
	public static final String WEB_WEBAPPCLASS="web.webAppClass";
	
    /** prefijo de las propiedades relacionadas con web */
    public static final String WEBPREFIX = "web.";

	/**
	 * nombre del atributo que guarda la webApplication 
	 */
	public static final String WEBAPP="webApp";
	
	/**
	 * nombre del atributo que guarda el webClient  
	 */
	public static final String WEBCLIENT="webClient";

	/**
	 * nombre de la pagina que realiza el Logon
	 */
	public static final String LOGIN="web.login";

	/** pagina de error  */
	public static final String ERROR="web.error";
	
	/** expresion regular que contiene a una pagina que no realiza login  */
	public static final String NOLOGINPAGEEXPR="noLoginPageExpr";
	
	/** prefijo que indica a las propiedades de stats  */
	public static final String WEBSTATS="stats";
}
