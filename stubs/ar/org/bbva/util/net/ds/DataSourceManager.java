/*
 * Stand-in de DataSourceManager de la biblioteca utilitaria ar.org.bbva.util, que ningun registro
 * publica: lee <dataSources><dataSource name driverClassName url username password/></dataSources>
 * y arma un pool DBCP por cada uno, guardado por nombre.
 */
package ar.org.bbva.util.net.ds;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataSourceManager
{
	private static Log log = LogFactory.getLog(DataSourceManager.class);

	private static final Map dataSources = new ConcurrentHashMap();

	/** Lee el archivo, o el recurso del classpath, y crea los pools; false si falla */
	public static boolean init(String file)
	{
		try
		{
			InputStream in = new File(file).canRead() ? new FileInputStream(file)
					: DataSourceManager.class.getClassLoader().getResourceAsStream(file);
			if (in == null)
				throw new Exception("No se encuentra " + file);
			NodeList nodos;
			try
			{
				nodos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("dataSource");
			}
			finally
			{
				in.close();
			}
			for (int i = 0; i < nodos.getLength(); i++)
			{
				Element e = (Element) nodos.item(i);
				BasicDataSource ds = new BasicDataSource();
				ds.setDriverClassName(e.getAttribute("driverClassName"));
				ds.setUrl(e.getAttribute("url"));
				ds.setUsername(e.getAttribute("username"));
				ds.setPassword(e.getAttribute("password"));
				dataSources.put(e.getAttribute("name"), ds);
			}
			return true;
		}
		catch (Exception e)
		{
			log.error("No se pudieron crear los DataSources de " + file, e);
			return false;
		}
	}
}
