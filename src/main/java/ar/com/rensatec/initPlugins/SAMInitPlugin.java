package ar.com.rensatec.initPlugins;

import ar.com.rensatec.samx.ds.SAMXDsDigesterFactory;
import ar.com.rensatec.samx.ws.sec.SAMAxisSecConfiguration;
import ar.com.rensatec.utils.IConstants;
import ar.com.rensatec.utils.ResourceLoader;
import ar.com.itrsa.sam.IServiceAccessManager;
import ar.com.itrsa.sam.ds.IDataSourceFactory;
import ar.com.itrsa.sam.factory.SAMReference;
import ar.org.bbva.util.CipherUtils;
import ar.org.bbva.util.ResourceUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Inicializa SAM y lo publica en el contexto de la aplicación ...
 * 
 *  Requerimiento: Necesita encontrar el archivo de configuración de sam, ya sea en el classpath o en algún subdirectorio (el nombre del archivo se configura en la propiedad sam.xmlFile)
 */
public class SAMInitPlugin extends BasicInitPlugin implements IConstants
{
	private static final String FILENAME = "filename";
	private static Log log = LogFactory.getLog(SAMInitPlugin.class);
	
	//Plugins necesarios previamente...
    protected Class[] dependentPlugIns = new Class[]
	{
		ar.com.rensatec.initPlugins.Log4jInitPlugin.class
	};

    public SAMInitPlugin ()
    {
        //Empty Constructor
    }
    
    public Class[] getDependentPlugins()
    {
        return dependentPlugIns;
    }

    /**
     * Publishes SAM under the key "SAM" and adds it to syscfg only when there is no servlet or
     * Hashtable context.
     */
    public boolean doInit(Object appContext, Properties syscfg)
    {    	
    	//usamos como variable el SAM por etiqueta...
    	return doInit(appContext, syscfg, null, false);
	}
    
	/**
	 * samKeyParam null means the key "SAM"; agregarAProperties forces a copy into syscfg as well
	 * as the context.
	 */
	public boolean doInit(Object appContext, Properties syscfg, String samKeyParam,boolean agregarAProperties)
	{       
		boolean bInicializo = false;
		ServletContext sv = null;
		String samKey = (samKeyParam != null ? samKeyParam : SAM );
		IServiceAccessManager sam = null;
		
		try
		{
			//Si appContext es un ServletContext, se publica SAM en él...			
			if (appContext instanceof ServletContext)
			{
				sv = (ServletContext) appContext;
			}
		}
		catch (Throwable t)
		{
		}
		
		try
		{
			// initSam swallows its own errors and returns null; then nothing is published and the
			// plugin fails.
			sam = initSam(syscfg, sv);
			if (sam == null)
				throw new Exception("No se pudo inicializar SAM");
			
			// A ServletContext wins over a Hashtable; only one of the two ever receives SAM.
			if(sv != null)
			{				
				sv.setAttribute(samKey, sam);
				bInicializo = true;
				log.info("Se agregó SAM al ServletContext");
			}
			else
			if(appContext != null && appContext instanceof Hashtable)
			{
				Hashtable ctx = (Hashtable)appContext;
				ctx.put(samKey, sam);
				bInicializo = true;
				log.info("Se agregó SAM al Hashtable 'context'");				
			}			
			
			// syscfg is the fallback target when there is no servlet or Hashtable context.
			if(!bInicializo || agregarAProperties)
			{
				// Properties extends Hashtable, so a non-String value can be stored; getProperty
				// will not return it.
				syscfg.put(samKey, sam);
				bInicializo = true;
				log.info("Se agregó SAM al Properties");
			}			
			
			log.info("SAMInitPlugin se inicializó exitosamente");
		}
		catch (Exception e)
		{
			log.error("Error en inicialización: " + e.getMessage(), e);
			bInicializo = false;
		}
		
		return bInicializo;
	}

	/**
	 * Inicializa el sam...
	 * 
	 * @param syscfg Propiedades de configuración del sam y de la aplicación...
	 * 
	 * @return La referencia a SAM...
	 * 
	 * @throws Exception En caso que haya algún problema en la inicialización de SAM.
	 */
	public static IServiceAccessManager doInit(Properties syscfg) throws Exception
	{
		// Decrypts the properties in place, so the caller's syscfg is changed before SAM reads it.
		CipherUtils.desencriptarProperties(syscfg);
		
		// No servlet context, so sam.xmlFile and sam.xmlDFFile must come from syscfg.
		return initSam(syscfg, null);
	}

	/**
	 * @param syscfg
	 * @param sv
	 * @return El sam...
	 */
	private static IServiceAccessManager initSam(Properties syscfg, ServletContext sv)
	{
		IServiceAccessManager sam = null;
				
    	try
        {    
    		// syscfg takes priority; the ServletContext attribute is used only when the property
    		// is missing.
    		String samXml = syscfg.getProperty(SAM_XMLFILE);

           	if(samXml == null && sv != null)
            {
           		samXml = (String)sv.getAttribute(SAM_XMLFILE);
            }
           	
            if( samXml != null ){
            	//agregarmos nuestro loader...
                log.debug("Agregamos loader: "+ResourceLoader.class.getName());
                ResourceLoader resourceLoader = new ResourceLoader (syscfg);
                // The loader is registered before resolving samXml so lookups can use paths from
                // syscfg; each call adds another loader.
                ResourceUtils.addResourceLoader (resourceLoader);
                List lst = ResourceUtils.getResourceLoaders();
                log.debug("Imprimimos la lista de ResourceLoaders");
                Iterator it = lst.iterator();
                while(it.hasNext()){
                	log.debug(it.next());
                } 
                // getResourceURL returning null surfaces as a NullPointerException here, turned
                // into a clear "file not found" error.
                try{
                	//verificamos si encontramos el archivo de configuracion de sam
                	log.info("Se busca la configuracion de sam en: "+ResourceUtils.getResourceURL(samXml).getFile().toString());
                }
                catch(NullPointerException e){
                	throw new Exception("No se encuentra la configuracion de sam: "+samXml, e);
                }
                
                //Las propiedades de inicialización necesarias para cargar la configuración de SAM
                Properties samInitProps = new Properties();
                
                //En esta propiedad esperan que se ponga el nombre del archivo de configuración
				samInitProps.put(FILENAME, samXml);
				//solo se registran los nombres de las propiedades, los valores pueden ser claves desencriptadas
				log.debug("Propiedades recibidas por el plugin de SAM: " + syscfg.keySet());
				// SAMReference reads the file name from the "filename" property set just above.
				SAMReference.setProperties(samInitProps);
                sam = SAMReference.getSAM();
                
                String samDFXml = syscfg.getProperty(SAM_XMLDFFILE);
                
               	if(samDFXml == null && sv != null)
                {
               		samDFXml = (String)sv.getAttribute(SAM_XMLDFFILE);
                }
                
                //en caso de que se haya especificado la configuracion de datasourcefactory
                //vamos a obtener el configurador y a registrar los datasourcefactory
                if(samDFXml!=null){
                	// A sam.xmlDFFile that cannot be resolved throws NullPointerException here,
                	// caught below and leaving sam null.
                	log.info("Se obtiene la configuracion de DataSource Factory de "+ResourceUtils.getResourceURL(samDFXml).getFile().toString()+". Se procede a registrar las datasource factory");
                	IDataSourceFactory idsf = null;
                	SAMXDsDigesterFactory samxDsF   = new SAMXDsDigesterFactory();
                    Vector vecDS                  = samxDsF.create(samDFXml);
                    Enumeration enumeration = vecDS.elements();
                    while(enumeration.hasMoreElements()){
                    	idsf= (IDataSourceFactory)enumeration.nextElement();
                    	// Each factory from the XML is registered globally on this SAM instance,
                    	// in file order.
                    	sam.getDataSourceFactoryManager().registerGlobalDataSourceFactory(idsf);
                    }
                }
                else{
                	log.warn("No se puede encontrar el archivo de configuración de Datasource Factory de sam (XXX.DBCP.xml)");
                }
                
                //Configuración de seguridad de Axis a partir de las propiedades
               	SAMAxisSecConfiguration.getInstance(syscfg);
            }
            else{
            	log.fatal("No se puede obtener el nombre del archivo de configuración de sam (ej: sam.xml)");
            	throw new Exception("No se puede obtener el nombre del archivo de configuración de sam (ej: sam.xml)");
            }
            
        }
        catch (Exception e)
        {
        	log.error("Error en inicialización: " + e.getMessage(), e);
            // Any failure yields null instead of propagating, so the public static doInit never
            // actually throws from initSam.
            sam = null;
        }
        
		return sam;
	}
}
