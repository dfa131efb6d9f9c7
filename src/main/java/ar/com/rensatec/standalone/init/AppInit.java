package ar.com.rensatec.standalone.init;

import ar.com.rensatec.initPlugins.BasicInitPlugin;
import ar.com.rensatec.utils.IConstants;
import ar.com.rensatec.utils.PropertiesUtils;
import ar.org.bbva.util.CipherUtils;
import ar.org.bbva.util.PathUtils;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Bootstraps configuration: builds initial realpath/homedir properties, loads the system config
 * and property files with ${var} substitution, then runs the init plugins listed in initClasses.
 */
public class AppInit implements IConstants
{
	private final static String FSEP = System.getProperty(FILE_SEPARATOR);
	
	//System configuration
	private Properties syscfg = null;

	//Properties iniciales
	private Properties initialProps = null;
	//Modulo de utilidades para cargar archivos de properties
	private PropertiesUtils pu = null;
	//Plugins ya cargados
	private Vector loadedPlugins = null;	
	
	/**
	 * Metodo constructor
	 */
	public AppInit(Object oBaseRealPath, String szHomedir)
	{
		String szRealPath=null;
		
		// These initial properties back the defaults of every Properties built later and seed the
		// variable set, so ${realpath} and ${homedir} resolve in every loaded file.
		initialProps = new Properties();

		//obtiene el direccionamiento base
		szRealPath = PathUtils.getClassBasePath((oBaseRealPath!=null)?oBaseRealPath:this);
		//agrego realpath al initialProps
		initialProps.setProperty(REALPATH, szRealPath);
		
		// A given homedir has '/' turned into the platform separator and always ends with one, so
		// "${homedir}name" forms a valid path; with none, the class base path is used unchanged.
		if(szHomedir!=null)
		{
			if(!FSEP.equals("/"))
			{
				szHomedir = szHomedir.replace('/', FSEP.charAt(0));
			}
			
			if(!szHomedir.endsWith(FSEP))
			{
				szHomedir = szHomedir + FSEP;
			}
			
			initialProps.setProperty(HOMEDIR, szHomedir);
		}
		else
		{
			initialProps.setProperty(HOMEDIR, szRealPath);
		}
		
		//Inicializa el modulo de carga de los properties
		pu = new PropertiesUtils(initialProps);
		
		loadedPlugins = new Vector();
	}
	
	/**
	 * Metodo que realiza la inicializacion de la aplicacion
	 * Carga el syscfg, los property files y llama a los plugins de inicializacion para finalizar la inicializacion
	 * @param sysCfgFile : archivo de properties de sistema
	 *
	 */
	public Properties init(String sysCfgFile)
	{

		String szPropFiles2=null;
		Properties props=null;
		Properties propsDescifradas;

	  // Order matters: syscfg is loaded first, its decrypted values become variables, and only
	  // then are propertyFiles read, so those files can reference decrypted values.
	  try
	  {
		  
		//carga el syscfg
		syscfg = cargarSyscfg(sysCfgFile);
		
		//agrega las propiedades descifradas al vector de variables
		propsDescifradas = CipherUtils.desencriptarProperties(syscfg);
		pu.getPvr().addVariables(propsDescifradas);

		//Carga los properties leyendolos del disco    			
		props = new Properties(initialProps);

		// The lookup uses get, not getProperty, so a propertyFiles key present only in
		// initialProps defaults is not seen here.
		if((szPropFiles2 = (String)syscfg.get(PROPERTYFILES))!=null)
		{
			props = pu.cargarListaProperties(props, szPropFiles2);
		}
		//agrega todas las variables de las propiedades descifradas al vector de variables
		propsDescifradas = CipherUtils.desencriptarProperties(syscfg, props);
		pu.getPvr().addVariables(propsDescifradas);
				
		//Guarda las propiedades en el syscfg
		syscfg.putAll(props);
		
		// Llama a los plugins de inicializacion
		llamarInits(props, syscfg);

	  }
	  catch (Exception e)
	  {
			// Any failure is printed and swallowed; the caller still gets props as far as it was
			// built, or null if the failure came before props was created.
			System.out.println("ERROR: No se pudo inicializar la aplicación");
			e.printStackTrace();
	  }
	  
	  return props;
	}
	
	//Metodo que carga el properties principal
	private Properties cargarSyscfg(String syscfgProperties)
	{
		String szPropFiles=null;
		
		//Crea el properties con los valores iniciales por defecto
		Properties syscfg = new Properties(initialProps);
		
		//Si no hay archivo de properties de sistema retorna los iniciales
		if(syscfgProperties==null)
			return syscfg;
			
		//Resuelve el nombre del archivo de properties
		syscfgProperties = pu.getPvr().replaceVariablesInString(syscfgProperties);

		try 
		{
			try (FileInputStream in = new FileInputStream(syscfgProperties)) { syscfg.load(in); }
			syscfg = pu.getPvr().replaceVariables(syscfg);
  		
			// initPropertyFiles are loaded into syscfg itself, after its own variables are
			// resolved, so the list may use ${...} names defined in the syscfg file.
			if((szPropFiles = (String)syscfg.get(INITPROPERTYFILES))!=null)
				syscfg = pu.cargarListaProperties(syscfg, szPropFiles);
		}
		catch(Exception e)
		{
			// A missing or unreadable syscfg file is reported but not fatal; the caller receives
			// the properties loaded so far, at minimum the initial defaults.
			System.out.println("ERROR: No se pudo obtener las propiedades de sistema de la aplicación");
			e.printStackTrace();
		}

		return syscfg;
	}
	
	/**
	 * Metodo que carga uno o más archivos de properties
	 */
	public void cargarProperties(Properties properties, String propsList)
	{
		//carga el/los archivos de property 
		pu.cargarListaProperties(properties, propsList);
	}
	
	/**
	 * Metodo que carga uno o más archivos de Propertieses
	 */
	public Properties cargarProperties(String propsList)
	{
		//carga el/los archivos de property y lo devuelve
		return pu.cargarListaProperties(null, propsList);
	}
	
	//Metodo que identifica y llama a los plugins a utilizar en la inicializacion
	private void llamarInits(Hashtable context, Properties propertiesIn)
	{
		Properties propsIn;
		String nombreClase;
		BasicInitPlugin initClass;
		String initClasses;
		StringTokenizer st;

		// With null properties the stored syscfg is used; with no initClasses entry nothing runs.
		propsIn = (propertiesIn!=null)?propertiesIn:syscfg;

		if(propsIn==null) 
			return;

		initClasses = (String)propsIn.get(INITCLASSES);

		if(initClasses==null) 
			return;

		// Carga las clases de manera dinámica.
		st = new StringTokenizer(initClasses, SEPARATOR);
		// Plugins run in list order; each plugin's dependencies are checked against the classes
		// already loaded, so a plugin must appear after the ones it depends on.
		while(st.hasMoreTokens())
		{
			nombreClase = st.nextToken();
			try 
			{
				initClass = (BasicInitPlugin)Class.forName(nombreClase).newInstance();
				if(initClass.checkDependencies(loadedPlugins))
				{
					if(initClass.doInit(context,propsIn))
						loadedPlugins.add(initClass.getClass());
					else
						throw new Exception(initClass+" Fallo en inicializarse");
				}
				else
					throw new Exception(initClass+" Falló en verificar sus dependencias"+initClass.showDependencies(loadedPlugins));
			}
			catch (Exception e) 
			{
				// A failing plugin is logged and skipped, it is not added to loadedPlugins, and
				// later plugins that depend on it will fail their dependency check.
				e.printStackTrace();
			}
		}
	}
}
