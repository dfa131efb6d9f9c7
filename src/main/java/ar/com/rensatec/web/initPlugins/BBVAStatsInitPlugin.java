/*
 * Creates the statistics object named by the BBVAStats.statsClass property, initialises it with
 * the web application found in the servlet context under WEBAPP, and stores it on that application
 * under WEBSTATS. SAMWebAppInitPlugin is declared as its dependency; through WebAppInitPlugin,
 * that plugin places the web application in the context. Any failure, such as a missing property
 * or a class that cannot be loaded or cast, is logged and reported by returning false.
 */
package ar.com.rensatec.web.initPlugins;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebConstants;
import ar.com.rensatec.web.impl.BBVAStats;

import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BBVAStatsInitPlugin extends BasicInitPlugin implements IWebConstants {

	/** el log para debuggear errores de inicializacion */
	private static final Log log = LogFactory.getLog (BBVAStatsInitPlugin.class);
	
	public BBVAStatsInitPlugin() {
		super();
	}

	public boolean doInit(ServletContext context, Properties syscfg) {
		
		try {
			IWebApplication webApp = (IWebApplication) context.getAttribute(WEBAPP);
			String statsClass = (String) syscfg.get("BBVAStats.statsClass");
			BBVAStats bbvaStats = (BBVAStats) Class.forName (statsClass).newInstance();
			bbvaStats.init (webApp);
			webApp.setAttribute (WEBSTATS, bbvaStats);
			log.info ("El plugin de estadísticas se inicializó correctamente");
			return true;
		} catch (Exception e) {
			log.error ("El plugin de estadísticas no se pudo inicializar", e);
			return false;
		}
	}

	public Class[] getDependentPlugins() {
		return new Class[] {SAMWebAppInitPlugin.class};
	}

}
