package ar.com.rensatec.web.servlets;

import ar.com.rensatec.initPlugins.BasicInitPlugin;
import ar.com.rensatec.utils.PropertiesUtils;
import ar.com.rensatec.web.IWebConstants;
import ar.org.bbva.util.CipherUtils;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

public class WebAppInitServlet extends HttpServlet implements IWebConstants
{
	private static final long serialVersionUID = -4872107840771456304L;

	private ServletContext context ;
	private Properties syscfg ;
	private Properties initialProps ;
	private PropertiesUtils pu = null ;
	private boolean logStdout = false ;

	/** Metodo de inicializacion del servlet <code>WebAppInitServlet</code>.
	 * Inicializa el servlet por los demas plugins
	 */
	@SuppressWarnings("all")
	public void init()
	{
		try
		{
			// Inicializa el web application paso a paso (por plugins personalizados)
			context = getServletContext();
			// Must run before anything reads initialProps; on failure the catch below dereferences
			// initialProps and would throw NullPointerException.
			setInitialProperties() ;

			System.out.println("Se setearon las propiedades iniciales =[" + initialProps + "]") ;
			// Built from the resolved initial properties, so variable replacement in the syscfg
			// file name and contents sees init params and realpath.
			pu = new PropertiesUtils(initialProps) ;

			// -------------------------------------------------------------------------------------------------------------
			// Se carga el syscfg que es donde se definen las otras properties a utilizar.
			// Pero tambien se cargan ciertas configuraciones como los inits a llamar y la locacion de otras properties-
			syscfg = cargarSyscfg() ;

			// Dado que se desencriptan las properties que se utilizan, se deberan definir las passwords de forma encriptar
			// en ambas systemConfig, properties y/o o190savebean.properties que correspondan.
			CipherUtils.desencriptarProperties(syscfg) ;

			// logStdout is only set inside cargarSyscfg, so the earlier print always runs and
			// later ones depend on the "log-stdout" parameter.
			if (logStdout) System.out.println(initialProps.getProperty(REALPATH) + ": " + (syscfg != null ? "" : "NO ") + "Se cargo el Syscfg" + (syscfg != null ? " de " + syscfg.size() + " elementos": "")) ;

			// Agrega las properties definidas al ServletContext
			cargarProperties() ;

			if (logStdout) System.out.println(initialProps.getProperty(REALPATH) + ": Se cargaron las properties") ;

			// Inicializa los plugins customizados por la aplicacion (ademas de este web application con sus servlets y tag de <FORM> de struts)
			llamarInits() ;

			if (logStdout) System.out.println(initialProps.getProperty(REALPATH) + ": Se llamaron a los inits") ;

		}
		catch(Exception e)
		{
			if (logStdout) System.out.println("ERROR: en la inicializacion de las propiedades para: " + initialProps.getProperty(REALPATH) + ": " + e.getMessage()) ;
			e.printStackTrace(System.out) ;
		}
	}

	/**
	 * Coloca todas las properties iniciales en las que se busca
	 * el syscfg.prop.
	 * 1. El init param del ServletContext en web.xml
	 * 2. El init param de este Servlet en web.xml
	 * 3. las constantes definidas
	 */
	private void setInitialProperties()
	{
		Enumeration enumeration = null ;
		String element = null ;
		Properties initialPropsAux = new Properties() ;
		PropertiesUtils puAux = null ;

		// 1. el init param del ServletContext
		enumeration = context.getInitParameterNames() ;
		// Context parameters go in first; a servlet parameter with the same name overwrites them
		// in the next loop.
		while (enumeration.hasMoreElements())
		{
			element = (String)enumeration.nextElement() ;
			initialPropsAux.setProperty(element, context.getInitParameter(element)) ;
		}

		// 2.- el init param de este servlet
		enumeration = getInitParameterNames() ;
		while (enumeration.hasMoreElements())
		{
			element = (String)enumeration.nextElement() ;
			initialPropsAux.setProperty(element, getInitParameter(element)) ;
		}

		// 3.- Esto es lo ultimo por si en el nombre del patch viniera algo de variables
		initialPropsAux.setProperty(REALPATH, context.getRealPath("") + System.getProperty(FILE_SEPARATOR));
		puAux = new PropertiesUtils(initialPropsAux) ;

		// Se reemplazaran las variables $NOMBRE por su correspondiente valor 
		initialProps = puAux.getPvr().replaceVariables(initialPropsAux) ;
	}

	/**
	 * Agrega las properties de <code>propertyFiles</code> definido en el
	 * <code>syscfg-file</code>, y lo coloca en el scope <code>application</code>
	 */
	private void cargarProperties() throws Exception
	{
		Properties properties = null ;
		// An absent "propertyFiles" yields an empty list rather than null.
		String propsList = syscfg.getProperty(PROPERTYFILES, "") ;
		properties = pu.cargarListaProperties(null, propsList) ;
		// Dado que se desencriptan las properties que se utilizan, se deberan definir las passwords de forma encriptar
		// en ambas systemConfig, properties y/o o190savebean.properties que correspondan.
		CipherUtils.desencriptarProperties(syscfg, properties) ;
		// Each key becomes an application attribute named exactly like the property.
		properties2ServletContext(properties, context) ;
	}

	/**
	 * Llama a los plugins customizados por la aplicacion.
	 * Ademas del web application con sus servlets y tag de <code><FORM></FORM></code> de struts
	 */
	private void llamarInits()
	{
		// Obtiene los plugins para inicializar los cuales deben extender de <code>ar.com.rensatec.initPlugins.BasicInitPlugin</code>.
		// Estos se definen en el <code>systemConfig.properties</code>
		String initClasses = (String)syscfg.get(INITCLASSES) ;
		// initClasses must be present in syscfg; a null value makes StringTokenizer throw, caught
		// by init.
		StringTokenizer st = new StringTokenizer(initClasses, SEPARATOR) ;

		// Holds the Class of each plugin that initialized, in file order, so a plugin can only
		// depend on plugins listed before it.
		Vector loadedPlugins = new Vector() ;
		while (st.hasMoreTokens())
		{
			String nombreClase = st.nextToken() ;
			if (logStdout) System.out.println("llamarInits intentara inicializar el plugin " + nombreClase) ;
			try
			{
				BasicInitPlugin initClass = (BasicInitPlugin)Class.forName(nombreClase).newInstance() ;
				if (initClass.checkDependencies(loadedPlugins))
				{
					if (logStdout) System.out.println(initClass.getClass().getName() + ": dependencias chequeadas exitosamente") ;
					if (initClass.doInit(context, syscfg))
					{
						if (logStdout) System.out.println(initClass.getClass().getName() + ": plugin cargado exitosamente") ;
						loadedPlugins.add(initClass.getClass()) ;
					}
					else
					{
						throw new Exception(initClass + " Fallo en inicializarse") ;
					}
				}
				else
				{
					throw new Exception(initClass + " Fallo en verificar sus dependencias" + initClass.showDependencies(loadedPlugins)) ;
				}
			}
			catch(Exception e)
			{
				System.out.println("ERROR: " + e.getMessage()) ;
				e.printStackTrace(System.out) ;
			}
		}
	}

	/**
	 * Carga el SystemConfig.properties definido en el init.param de este servlet
	 */
	private Properties cargarSyscfg()
	{
		String propFiles = null ;
		String syscfgProperties = (String)initialProps.get(SYSCFG_FILE) ;
		String initParamLogStdout = (String)initialProps.get(LOG_STDOUT) ;
		Properties syscfg_aux = null;

		try
		{
			// Anything other than "true" (ignoring case), including a missing parameter, leaves
			// logging off.
			logStdout = Boolean.valueOf(initParamLogStdout).booleanValue() ;

			// Se reemplzan las variables $NOMBRE del nombre de archivo syscfg.
			syscfgProperties = pu.getPvr().replaceVariablesInString(syscfgProperties) ;
			if (logStdout) System.out.println(initialProps.getProperty(REALPATH) + ": " + SYSCFG_FILE + "=" + syscfgProperties) ;
			// initialProps is the defaults table, so keys absent from the file fall back to init
			// params and realpath without being copied.
			syscfg_aux = new Properties(initialProps) ;
			try (FileInputStream in = new FileInputStream(syscfgProperties)) { syscfg_aux.load(in) ; }
			// Se reemplzan las variables $NOMBRE de este archivo de propiedades systemConfig.
			syscfg_aux = pu.getPvr().replaceVariables(syscfg_aux) ;

			propFiles = (String)syscfg_aux.get(INITPROPERTYFILES) ;
			if (propFiles != null)
			{
				// The loaded files are merged into syscfg_aux, so their keys reach initClasses
				// lookup and the plugins.
				syscfg_aux = pu.cargarListaProperties(syscfg_aux, propFiles) ;
			}
		}
		catch(Exception e)
		{
			System.out.println(initialProps.getProperty(REALPATH) + ": ERROR: No se pudo obtener las propiedades de sistema de la aplicacion" + e.getMessage()) ;
			e.printStackTrace(System.out) ;
			syscfg_aux = null ;
		}

		// Returns null if the file could not be read or the object was never created; init then
		// stops with an error.
		return syscfg_aux ;
	}

	/**
	 * Coloca las cargadas en la properties en el ServletContext
	 */
	private void properties2ServletContext(Properties syscfg, ServletContext servletContext)
	{
		// keys() skips the defaults table, so only explicitly loaded entries are exported.
		Enumeration enumeration = syscfg.keys();
		while(enumeration.hasMoreElements())
		{
			String element = (String)enumeration.nextElement() ;
			Object value = syscfg.get(element) ;
			servletContext.setAttribute(element, value) ;
		}
	}
}
