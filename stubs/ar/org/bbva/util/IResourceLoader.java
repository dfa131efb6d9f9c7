/*
 * Stand-in de la interfaz IResourceLoader de la biblioteca utilitaria ar.org.bbva.util,
 * que ningun registro publica: solo los metodos que implementa ResourceLoader.
 */
package ar.org.bbva.util;

import java.io.InputStream;
import java.net.URL;

public interface IResourceLoader
{
	URL getResource(String name);

	String getResourceAsString(String name) throws Exception;

	InputStream getResourceAsStream(String name);
}
