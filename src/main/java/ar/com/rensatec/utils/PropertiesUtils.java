package ar.com.rensatec.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertiesUtils
{
	private static Log log = LogFactory.getLog(PropertiesUtils.class);
	
	public final static String FSEP = System.getProperty(IConstants.FILE_SEPARATOR);
	public final static String LSEP = System.getProperty("line.separator");
	
	public final static String LISTSEP = IConstants.SEPARATOR;
	public final static String PROPERTIES_EXTENSION = IConstants.PROPERTIES;
	
	private PropertyVariableReplacer pvr = null;
	private boolean logStdout = false;
	
	public PropertiesUtils(Properties initialProps)
	{
		pvr = new PropertyVariableReplacer((initialProps!=null)?initialProps:new Properties());
	}

	public PropertyVariableReplacer getPvr()
	{
		return pvr;
	}
	
	public boolean isLogStdout() {
		return logStdout;
	}

	public void setLogStdout(boolean logStdout) {
		this.logStdout = logStdout;
	}

	/**
	 * Metodo que carga los archivos de properties dados de la forma file;file y los agrega al Properties dado
	 * @param properties : conjunto de Properties donde se agregan los properties, si es nulo se crea un conjunto nuevo
	 * @param propsList : lista de 1 o mas archivos separados por punto y coma
	 */
	public Properties cargarListaProperties(Properties properties, String propsList)
	{
		if(properties==null)
			properties = new Properties();

		// Each ';'-separated entry has ${...} resolved before use, so entries may be built from
		// homedir or realpath; empty entries are skipped by the tokenizer.
		StringTokenizer st = new StringTokenizer(propsList, IConstants.SEPARATOR);
		while(st.hasMoreTokens())
		{
			String props = pvr.replaceVariablesInString(st.nextToken());
			File fprop = new File(props);

			cargarPropertyFiles(properties,fprop);
		}
		return properties;
	}

	/**
	 * Metodo que carga un property file o los de un directorio
	 * @param fprop : el archivo o directorio de property
	 */
	private void cargarPropertyFiles(Properties properties, File fprop)
	{
		if(logStdout) System.out.println("cargarPropertyFiles("+fprop.getAbsolutePath()+")");

		// Directories are walked recursively, taking every *.properties file (case-insensitive)
		// and every subdirectory; load order follows listFiles, which is unspecified, so duplicate
		// keys may resolve differently across systems.
		if(fprop.isDirectory()) 
		{
			File files[] = fprop.listFiles(new FilenameFilter()
			{
				public boolean accept(File dir, String name) 
				{ 
					boolean carga = name.toLowerCase().endsWith(PropertiesUtils.PROPERTIES_EXTENSION) || new File(dir, name).isDirectory();
					
					if(logStdout) System.out.println("cargarPropertyFiles-evalua si carga "+name+" = "+carga);

					return carga;
				}
			});
			
			// listFiles returns null on an I/O error, which is treated as an empty directory.
			if(files!=null)
			{
				if(logStdout) System.out.println("cargarPropertyFiles-carga "+files.length+" archivos");

				for(int i=0; i<files.length; i++)
					cargarPropertyFiles(properties, files[i]);
			}
			else
				if(logStdout) System.out.println("cargarPropertyFiles-NO carga ningun archivo");
		}
		else // es un archivo
			cargarPropertyFile(properties, fprop);
	}
	
	private void cargarPropertyFile(Properties properties, File fprop)
	{
		// Unreadable or failing files are only logged; loading continues with the rest of the
		// list.
		if(fprop.canRead())
		{
			try
			{
				try (FileInputStream in = new FileInputStream(fprop)) { properties.load(in); }
				// Every key of the whole Properties is re-resolved and registered as a variable,
				// so later files can refer to keys from earlier ones.
				properties = pvr.replaceVariables(properties);
			}
			catch(FileNotFoundException e)
			{
				if(logStdout) System.out.println(e.getMessage()+": "+fprop.getAbsolutePath());
				else log.error(e.getMessage()+": "+fprop.getAbsolutePath(), e);
			}
			catch(IOException e)
			{
				if(logStdout) System.out.println(e.getMessage()+": "+fprop.getAbsolutePath());
				else log.error(e.getMessage()+": "+fprop.getAbsolutePath(), e);
			}
		}
		else
			if(logStdout) System.out.println("No se pudo leer el archivo "+fprop.getAbsolutePath());
			else log.error("No se pudo leer el archivo "+fprop.getAbsolutePath());

	}
}
