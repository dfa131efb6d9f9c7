/*
 * Web variant of the generic SAM init plugin that declares Log4jInitPlugin as its only dependency.
 */
package ar.com.rensatec.web.initPlugins;

import ar.com.rensatec.web.IWebConstants;

public class SAMInitPlugin extends ar.com.rensatec.initPlugins.SAMInitPlugin implements IWebConstants {

	/**
	 * Plugins de los que depende este plugin.
	 */
	protected Class[] dependentPlugIns = null;

	public SAMInitPlugin() {
		this.dependentPlugIns = new Class[] { Log4jInitPlugin.class };
	}

	/**
	 * Returns the array set in the constructor.
	 */
	public Class[] getDependentPlugins() {
		return dependentPlugIns;
	}

}
