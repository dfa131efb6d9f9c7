package ar.com.rensatec.web.initPlugins;

import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Narrows the generic plugin's doInit to a ServletContext argument.
 */
public class Log4jInitPlugin extends ar.com.rensatec.initPlugins.Log4jInitPlugin {

	/** delega la inicialización en el plugin de log4j genérico */
	public boolean doInit(ServletContext appContext, Properties syscfg) {
		return super.doInit(appContext, syscfg);
	}

}
