package ar.com.rensatec.utils;

/**
 * Interfaz de constantes utilizadas en la aplicacion
 */
public interface IConstants  
{

	//Variable para saber el file separator
	public	static final String FILE_SEPARATOR  = "file.separator";

	//Properties File para inicialización
	public static  final String SYSCFG_FILE  = "syscfg-file";
	//Si se desea redirigir el log a stdout
	public static  final String LOG_STDOUT  = "log-stdout";
	//Lista las clases para invocar al init
	public static  final String INITCLASSES = "initClasses";
	//Extension de los archivos de properties
	public static final String PROPERTIES = ".properties";
	//Separador de listas
	public static final String SEPARATOR = ";";
	//Listas de archivos de properties a cargar
	public	static final String INITPROPERTYFILES  = "initPropertyFiles";
	/**
	 * Key read by AppInit.init for the second list of property files, loaded after the decrypted
	 * syscfg values are available.
	 */
	public	static final String PROPERTYFILES  = "propertyFiles";
	//Variable con la direccion real donde se encuentra el directorio raiz de la aplicacion
	public	static final String REALPATH  = "realpath";
	//Variable con el directorio home de la aplicacion
	public	static final String HOMEDIR  = "homedir";

	//Property file para log4j
	public	static final String LOG4J_XMLFILE  = "log4j.file";
	
	//Nombre clave del Objeto SAM
	public static final String SAM="SAM";
	//Nombre clave del Objeto SAM Context
	public static final String SAM_CONTEXT="SAM_CONTEXT";
	//Archivos de configuración para SAM
	public	static final String SAM_XMLFILE  = "sam.xmlFile";
	/**
	 * Keys for the further SAM configuration files, alongside sam.xmlFile.
	 */
	public	static final String SAM_XMLDFFILE  = "sam.xmlDFFile";
	public	static final String SAM_XMLWSFILE  = "sam.xmlWSFile";

	//Atributo del MBeanServer en el contexto y opciones del filtro de seguridad
	public	static final String JMXSERVER  = "jmxServer";

	public	static final String DOTIMING  = "doTiming";
	
	public	static final String TEST  = "test";

}
