/*
 * Stand-in de PathUtils de la biblioteca utilitaria ar.org.bbva.util, que ningun registro publica.
 */
package ar.org.bbva.util;

import java.io.File;

public class PathUtils
{
	/**
	 * Un String se toma como el path mismo; si no, la carpeta desde la que se cargo la clase del
	 * objeto. Siempre termina con el separador de archivos.
	 */
	public static String getClassBasePath(Object base)
	{
		String path;
		if (base instanceof String)
			path = (String) base;
		else
		{
			try
			{
				File f = new File(base.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
				path = (f.isFile() ? f.getParentFile() : f).getAbsolutePath();
			}
			catch (Exception e)
			{
				throw new RuntimeException("No se puede obtener el path de " + base.getClass().getName(), e);
			}
		}
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
