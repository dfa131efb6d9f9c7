package ar.com.rensatec.web.initPlugins;

import ar.com.rensatec.web.IWebConstants;

/**
 * Same as WebAppInitPlugin, but runs after SAMInitPlugin.
 */
public class SAMWebAppInitPlugin extends WebAppInitPlugin implements IWebConstants {

	/** SAMWebAppInitPlugin depende de que se haya cargado el SAMInitPlugin */
	public Class[] getDependentPlugins() {
		return new Class[] {SAMInitPlugin.class};
	}

}
