/*
 * Stand-in de ResourceUtils de la biblioteca utilitaria ar.org.bbva.util, que ningun registro
 * publica: busca recursos en los IResourceLoader registrados, en orden, y si no en el classpath.
 */
package ar.org.bbva.util;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourceUtils
{
	private static final List loaders = new CopyOnWriteArrayList();

	public static void addResourceLoader(IResourceLoader loader)
	{
		loaders.add(loader);
	}

	public static List getResourceLoaders()
	{
		return loaders;
	}

	/** El primer loader que encuentra el recurso, o null */
	private static IResourceLoader findLoader(String name)
	{
		for (int i = 0; i < loaders.size(); i++)
		{
			IResourceLoader loader = (IResourceLoader) loaders.get(i);
			if (loader.getResource(name) != null)
				return loader;
		}
		return null;
	}

	public static URL getResourceURL(String name)
	{
		IResourceLoader loader = findLoader(name);
		if (loader != null)
			return loader.getResource(name);
		return ResourceUtils.class.getClassLoader().getResource(name);
	}

	public static InputStream getResourceAsStream(String name)
	{
		IResourceLoader loader = findLoader(name);
		if (loader != null)
			return loader.getResourceAsStream(name);
		return ResourceUtils.class.getClassLoader().getResourceAsStream(name);
	}
}
