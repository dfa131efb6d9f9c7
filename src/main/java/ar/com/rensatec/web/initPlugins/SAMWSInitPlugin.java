package ar.com.rensatec.web.initPlugins;

import ar.com.rensatec.web.IWebConstants;
import ar.com.itrsa.sam.IServiceAccessManager;
import ar.com.itrsa.sam.factory.SAMReference;
import ar.com.itrsa.sam.ws.fe.SAMService;

import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Initializes the SAM web service front end from the file named by sam.xmlWSFile.
 */
public class SAMWSInitPlugin extends BasicInitPlugin implements IWebConstants {

	// --------------------------------------------------------- Data Members
	/** Conexion con Logger Corporativo para ver errores de inicializacion */
	private static Log log = LogFactory.getLog(SAMWSInitPlugin.class);

	/**
	 * Data members for specifying for managing dependencies between
	 * <strong>Plugin</strong>
	 */
	protected Class[] dependentPlugIns = null;

	// ---------------------------------------------------------- Constructors
	public SAMWSInitPlugin() {
		// SAMInitPlugin must run first so SAMReference.getSAM returns the loaded manager.
		this.dependentPlugIns = new Class[] { Log4jInitPlugin.class, SAMInitPlugin.class };
	}

	public boolean doInit(ServletContext context, Properties syscfg) {
		boolean bInicializo = false;
		// Lee de la configuracion el archivo de servicios de SAM
		try {
			String samServicesFilename = syscfg.getProperty(SAM_XMLWSFILE);

			// Obtengo la referencia al manejador de servicios cargado
			// anteriormente
			IServiceAccessManager sam = SAMReference.getSAM();
			// Inicializo el SAMService con el archivo de servicios
			SAMService.initSAMService(samServicesFilename, sam);

			bInicializo = true;
		} catch (Exception e) {
			// Errors are logged and turned into a false return so the caller can see the plugin
			// did not initialize.
			log.error("Error en inicialización: " + e.getMessage(), e);
			bInicializo = false;
		}

		return bInicializo;
	}

	public Class[] getDependentPlugins() {
		return this.dependentPlugIns;
	}

}
