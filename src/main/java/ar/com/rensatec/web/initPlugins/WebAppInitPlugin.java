package ar.com.rensatec.web.initPlugins;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebConstants;

import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Plugin que instancia la aplicación web configurada en web.webAppClass
 * y la registra en el contexto.
 */
public class WebAppInitPlugin extends BasicInitPlugin implements IWebConstants {

	/**
	 * Stores the instance as "webApp" only after init succeeds; later plugins read it from there.
	 */
	public boolean doInit(ServletContext context, Properties syscfg) {
		// si el parámetro web.webAppClass está definido entonces la instancio de lo contrario no.
		String webAppClass = syscfg.getProperty (WEB_WEBAPPCLASS);

		IWebApplication webApp = null;
		if (webAppClass!=null) {
			try {
				webApp = (IWebApplication) Class.forName(webAppClass).newInstance();
				webApp.setContext(context);
				webApp.init (syscfg);
				context.setAttribute (WEBAPP, webApp);
				
                // Runs after the context attribute is set, so a failure here leaves "webApp"
                // registered.
                webApp.setClientClass(syscfg.getProperty("web.webClientClass"));
				
			} catch (Exception e) {
				System.out.println ("WebAppInitServlet: Cuidado, error al instanciar la clase "+webAppClass);
				e.printStackTrace();
			}
		} else System.out.println ("WebAppInitServlet: Cuidado, no se instanció ninguna webApplication");
		
		// Always returns true, even when no application was created or creation failed.
		return true;
	}

	public Class[] getDependentPlugins() {
		return null;
	}

}
