package ar.com.rensatec.initPlugins;

import ar.org.bbva.util.net.ds.DataSourceManager;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Inicializa los datasources definidos en DS.xml o en el archivo indicado en la propiedad "dataSources.file"
 */
public class DSInitPlugin extends BasicInitPlugin
{
	/**
	 * Static logger shared by all instances; configured only after Log4jInitPlugin has run, which
	 * is why that plugin is listed as a dependency.
	 */
	private static Log log = LogFactory.getLog(DSInitPlugin.class);
	
	/** Propiedad para leer el archivo con definiciones de DS */ 
	public final static String PROP_VERB_DATASOURCES_FILENAME = "dataSources.file";
	
	/** Archivo por defecto de datasources */
	private final static String DFLT_DATASOURCES_FILENAME = "DS.xml";
	
	/** Plugins requeridos previamente */
	protected Class[] dependentPlugIns =
		new Class[]
		{
			ar.com.rensatec.initPlugins.Log4jInitPlugin.class
		};

	public Class[] getDependentPlugins()
	{
		return dependentPlugIns;
	}

	/**
	 * @see ar.com.rensatec.initPlugins.BasicInitPlugin#doInit(java.lang.Object, java.util.Properties) 
	 */
	public boolean doInit(Object appContext, Properties syscfg)
	{
		boolean initOk = false;
		
		// Falls back to DS.xml when dataSources.file is absent; syscfg must not be null.
		String dsfile = syscfg.getProperty(PROP_VERB_DATASOURCES_FILENAME, DFLT_DATASOURCES_FILENAME);
		// The result of DataSourceManager.init is returned unchanged, so a failure here makes
		// doInit report false.
		initOk = DataSourceManager.init(dsfile);
		
		if(initOk)
		{
			log.debug("DataSources inicializados OK desde: "+dsfile);
		}
		else
		{
			log.error("Error inicializando los DataSources desde: "+dsfile);
		}
		
		return initOk;
	}
	
}
