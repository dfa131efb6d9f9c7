package ar.com.rensatec.web.initPlugins;

import java.util.Properties;

import javax.servlet.ServletContext;

/** Se define un tipo de plugin nuevo porque necesitamos que reciban el ServletContext...
 * 
 */
public abstract class BasicInitPlugin extends ar.com.rensatec.initPlugins.BasicInitPlugin {

	/** los parámetros de init son el servletContext y los parametros de sistema
	 * 
	 * @param context el contexto de la aplicación web
	 * @param syscfg los parametros de sistema
	 * @return true si el plugin se inicializó
	 */
	public abstract boolean doInit (ServletContext context, Properties syscfg);

	/** delega en la versión que recibe el ServletContext */
	public boolean doInit (Object context, Properties syscfg) {
		// The context is cast; a non-ServletContext argument throws ClassCastException.
		return doInit ((ServletContext) context, syscfg);
	}
}
