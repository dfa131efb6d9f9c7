/*
 * Loads files named by paths that may contain ${var} placeholders, resolved against the Properties
 * given to the constructor. getResource returns a file URL only when the resolved path exists,
 * otherwise null. getResourceAsString reads the whole file and also substitutes placeholders in
 * its text; getResourceAsStream wraps that text and turns checked failures into RuntimeException.
 */
package ar.com.rensatec.utils;

import ar.org.bbva.util.IResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class ResourceLoader implements IResourceLoader
{
	
	/**
	 * Replacer built on the constructor's Properties; when those are non-null it keeps that same
	 * object as its variable set.
	 */
	PropertyVariableReplacer pvr;
	
	public ResourceLoader(Properties syscfg)
	{
		pvr = new PropertyVariableReplacer(syscfg);
	}
	
	public URL getResource(String name) throws RuntimeException
	{
		URL url = null;
		try
		{
			name=pvr.replaceVariablesInString(name);
			File f = new File(name);
			if (f.exists()) url = f.toURL();
		}
		catch(Exception e)
		{
			throw new RuntimeException("Error en getResource", e);
		}
		return url;
	}

	//Retorna un archivo como String con las variables reemplazadas
	public String getResourceAsString(String name) throws Exception
	{
		String szFileContent= null;
		long lenRead;
		FileInputStream fis=null;
		long lenTot=-1;
		byte[] b=null;
		
		try
		{
			name=pvr.replaceVariablesInString(name);
			File f = new File(name);
			
			if (!f.canRead())
				throw new FileNotFoundException("No se puede leer el archivo"+name);
			
			lenTot = f.length();
			b = new byte[(int)lenTot];
			fis =new FileInputStream(f);
			lenRead = fis.read(b);

			// One read call may return fewer bytes than asked for; any short read is reported as
			// an error rather than retried.
			if (lenRead!=lenTot)
				throw new Exception("No se puede levantar todo el archivo de configuracion, "+lenTot+" bytes");
			szFileContent=pvr.replaceVariablesInString(new String(b));
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			if (fis != null) fis.close();
		}
		
		return szFileContent;
	}
	
	public InputStream getResourceAsStream(String name) throws RuntimeException
	{
		try
		{
			return new ByteArrayInputStream(getResourceAsString(name).getBytes());
		}
		catch(Exception e)
		{
			throw new RuntimeException("Error en getResourceAsStream", e);
		}
	}

	
}
