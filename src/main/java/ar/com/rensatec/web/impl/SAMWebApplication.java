/*
 * Web application bound to the SAM service access manager, looked up through SAMReference on every
 * call rather than held. init only checks at startup that the manager can be found, logging
 * fatally if not, and startup continues either way.
 */
package ar.com.rensatec.web.impl;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebConstants;
import ar.com.itrsa.GeneralException;
import ar.com.itrsa.sam.IServiceAccessManager;
import ar.com.itrsa.sam.factory.SAMReference;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WebApplication.java
 * 
 *
 */
public class SAMWebApplication extends IWebApplication implements
		IWebConstants {

	private static final Log log = LogFactory
			.getLog(SAMWebApplication.class);

	/**
	 * Logs and returns null when the lookup throws GeneralException.
	 */
	public IServiceAccessManager getSam() {
		IServiceAccessManager sam = null;

		try {

			sam = SAMReference.getSAM();
		} catch (GeneralException se) {
			log.error(se.getMessage(), se);
		}
		return sam;

	}

	
	/**
	 * inicio del sistema
	 *
	 * @param syscfg
	 *            archivo de configuracion(.properties)
	 */
	public void init(Properties syscfg) {
		IServiceAccessManager sam = null;
		String szerr = "No se encontró SAM, verificar la inicialización del plugin";
	    try{
	      sam = SAMReference.getSAM();
	      if (sam == null){
				log.fatal(szerr);
	      }
	    }catch(GeneralException ge){
			log.fatal(szerr, ge);
	    }
	}

}
