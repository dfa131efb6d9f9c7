/*
 * Stand-in de SAMReference de SAM (ar.com.itrsa), que ningun registro publica: arma el unico SAM
 * a partir del archivo <sam><service name=".." dataSource="..">SQL</service></sam>.
 */
package ar.com.itrsa.sam.factory;

import ar.com.itrsa.GeneralException;
import ar.com.itrsa.sam.IServiceAccessManager;
import ar.org.bbva.util.ResourceUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SAMReference
{
	private static String filename;
	private static IServiceAccessManager sam;

	public static synchronized void setProperties(Properties props)
	{
		filename = props.getProperty("filename");
		sam = null;
	}

	public static synchronized IServiceAccessManager getSAM() throws GeneralException
	{
		if (sam == null && filename != null)
		{
			Map services = new HashMap();
			NodeList nodos = leerElementos(filename, "service");
			for (int i = 0; i < nodos.getLength(); i++)
			{
				Element e = (Element) nodos.item(i);
				services.put(e.getAttribute("name"), new String[] { e.getAttribute("dataSource"), e.getTextContent().trim() });
			}
			sam = new IServiceAccessManager(services);
		}
		return sam;
	}

	/** Lee el archivo por ResourceUtils y devuelve sus elementos con ese nombre */
	public static NodeList leerElementos(String file, String tag) throws GeneralException
	{
		try (InputStream in = ResourceUtils.getResourceAsStream(file))
		{
			if (in == null)
				throw new GeneralException("No se encuentra " + file, null);
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
		}
		catch (GeneralException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new GeneralException("No se pudo leer " + file + ": " + e.getMessage(), e);
		}
	}
}
