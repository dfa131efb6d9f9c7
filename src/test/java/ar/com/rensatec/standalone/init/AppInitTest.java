/*
 * Boots the standalone startup against a full configuration written into a fresh temporary folder
 * for each test. It checks that variables, encrypted values, log4j, the data sources and SAM come
 * up together. Other tests run SAMInitPlugin and the plugin dependency checks alone. The SAM
 * service queries an in-memory H2 database that schema.sql fills.
 */
package ar.com.rensatec.standalone.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.itrsa.sam.IServiceAccessManager;
import ar.com.itrsa.sam.TransactionException;
import ar.com.rensatec.initPlugins.BasicInitPlugin;
import ar.com.rensatec.initPlugins.DSInitPlugin;
import ar.com.rensatec.initPlugins.Log4jInitPlugin;
import ar.com.rensatec.initPlugins.SAMInitPlugin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;

import org.apache.commons.beanutils.DynaBean;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppInitTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parent folders are created first so that names such as "init/log.properties" can be written.
	 */
	private void write(File dir, String name, String text) throws Exception
	{
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Escribe en home la configuracion de un arranque standalone */
	private void writeConfig(File home) throws Exception
	{
		// The test encrypts with the same password it writes to cipher.password, so the ENC(...)
		// value of db.password decrypts back to "secreto".
		StandardPBEStringEncryptor enc = new StandardPBEStringEncryptor();
		enc.setPassword("clave");
		// Every path is written as ${homedir}..., so it resolves only once AppInit sets homedir.
		// The log.file check below shows that homedir ends in a file separator. initClasses lists
		// Log4jInitPlugin before DSInitPlugin, which depends on it.
		write(home, "syscfg.properties",
				"cipher.password=clave\n"
				+ "db.password=ENC(" + enc.encrypt("secreto") + ")\n"
				+ "log4j.file=${homedir}log4j.xml\n"
				+ "dataSources.file=${homedir}DS.xml\n"
				+ "sam.xmlFile=${homedir}sam.xml\n"
				+ "sam.xmlDFFile=${homedir}sam-ds.xml\n"
				+ "initPropertyFiles=${homedir}init\n"
				+ "propertyFiles=${homedir}app.properties\n"
				+ "initClasses=ar.com.rensatec.initPlugins.Log4jInitPlugin;ar.com.rensatec.initPlugins.DSInitPlugin;ar.com.rensatec.initPlugins.SAMInitPlugin\n");
		// log.file must be known before log4j.xml is read, because the appender's File parameter
		// is ${log.file}.
		write(home, "init/log.properties", "log.file=${homedir}app.log\n");
		write(home, "app.properties", "app.clave=${db.password}\n");
		write(home, "log4j.xml",
				"<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"f\" class=\"org.apache.log4j.FileAppender\">"
				+ "<param name=\"File\" value=\"${log.file}\"/>"
				+ "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"[%p] %m%n\"/></layout>"
				+ "</appender><root><priority value=\"info\"/><appender-ref ref=\"f\"/></root></log4j:configuration>");
		write(home, "DS.xml", "<dataSources><dataSource name=\"main\" driverClassName=\"org.h2.Driver\" url=\"jdbc:h2:mem:main\" username=\"sa\" password=\"\"/></dataSources>");
		// &lt;= is the XML escape for <=. With :maximo bound to 2, the query returns the rows with
		// ID 1 and 2.
		write(home, "sam.xml", "<sam><service name=\"CONSULTA\" dataSource=\"db\">SELECT ID, NOMBRE FROM ITEMS WHERE ID &lt;= :maximo ORDER BY ID</service></sam>");
		// The factory name "db" is the one the CONSULTA service points to. DB_CLOSE_DELAY=-1 keeps
		// the in-memory database alive after its last connection closes, and INIT runs schema.sql
		// on every new connection.
		write(home, "sam-ds.xml", "<dataSourceFactories><dataSourceFactory className=\"ar.com.itrsa.sam.ds.DBCPDataSourceFactory\" name=\"db\""
				+ " driverClassName=\"org.h2.Driver\" url=\"jdbc:h2:mem:items;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM '${homedir}schema.sql'\"/></dataSourceFactories>");
		// CREATE ... IF NOT EXISTS and MERGE make the script safe to run again on each connection
		// without duplicate-key errors.
		write(home, "schema.sql", "CREATE TABLE IF NOT EXISTS ITEMS (ID INT PRIMARY KEY, NOMBRE VARCHAR(20));\n"
				+ "MERGE INTO ITEMS KEY(ID) VALUES (1, 'uno'), (2, 'dos'), (3, 'tres');\n");
	}

	/**
	 * The rows come back in the same params map under "lista". With maximo 2, that is two rows.
	 */
	private List consulta(IServiceAccessManager sam) throws Exception
	{
		Map params = new HashMap();
		params.put("maximo", 2);
		sam.execute("CONSULTA", sam.getContextManager().createContext("test", new HashMap()), params);
		return (List) params.get("lista");
	}

	@Test
	public void standaloneStartLoadsConfigurationAndRunsSam() throws Exception
	{
		File home = tmp.getRoot();
		writeConfig(home);
		Properties props = new AppInit(null, home.getPath()).init("${homedir}syscfg.properties");

		// "secreto" shows that db.password was decrypted before ${db.password} was substituted in
		// app.properties.
		assertEquals("secreto", props.getProperty("app.clave"));
		assertEquals(home.getPath() + File.separator + "app.log", props.getProperty("log.file"));
		String log = new String(Files.readAllBytes(new File(home, "app.log").toPath()), StandardCharsets.UTF_8);
		// The line reaches app.log through the FileAppender with the pattern [%p] %m%n.
		assertTrue(log, log.contains("[INFO] log4jInitPlugin se inicializ\u00f3 exitosamente"));

		IServiceAccessManager sam = (IServiceAccessManager) props.get("SAM");
		List lista = consulta(sam);
		assertEquals(2, lista.size());
		// Index 1 is the row with ID 2. Column names are lowercase in the rows, so the property is
		// "nombre".
		assertEquals("dos", ((DynaBean) lista.get(1)).get("nombre"));
		try
		{
			// An unknown service is rejected before any context is used, so a null context is
			// enough here.
			sam.execute("NO_EXISTE", null, new HashMap());
			fail("un servicio desconocido debe fallar");
		}
		catch (TransactionException e)
		{
		}
	}

	@Test
	public void samStartsFromPropertiesAlone() throws Exception
	{
		File home = tmp.getRoot();
		writeConfig(home);
		Properties cfg = new Properties();
		cfg.setProperty("homedir", home.getPath() + File.separator);
		cfg.setProperty("sam.xmlFile", "${homedir}sam.xml");
		cfg.setProperty("sam.xmlDFFile", "${homedir}sam-ds.xml");
		// The ${homedir} references resolve against these same properties, so SAM starts without
		// AppInit or a servlet context.
		assertEquals(2, consulta(SAMInitPlugin.doInit(cfg)).size());
	}

	/** Si SAM no arranca, el plugin falla y no publica nada en el contexto */
	@Test
	public void samFailureFailsThePlugin()
	{
		// The handler is never started; its ServletContext only serves to observe attributes.
		ServletContext sv = new ServletContextHandler().getServletContext();
		Properties cfg = new Properties();
		cfg.setProperty("sam.xmlFile", new File(tmp.getRoot(), "no-existe.xml").getPath());
		// A missing SAM file makes doInit return false rather than throw.
		assertFalse(new SAMInitPlugin().doInit(sv, cfg));
		assertNull(sv.getAttribute("SAM"));
	}

	@Test
	public void pluginDependenciesAreCheckedAndReported()
	{
		BasicInitPlugin ds = new DSInitPlugin();
		Vector loaded = new Vector();
		// With nothing loaded, DSInitPlugin fails its check and reports Log4jInitPlugin as "Falta
		// Cargar". Once that class is in the list, the check passes and the report says "Cargado".
		// Log4jInitPlugin itself passes with an empty list.
		assertFalse(ds.checkDependencies(loaded));
		assertTrue(ds.showDependencies(loaded).contains(Log4jInitPlugin.class + "=Falta Cargar"));
		loaded.add(Log4jInitPlugin.class);
		assertTrue(ds.checkDependencies(loaded));
		assertTrue(ds.showDependencies(loaded).contains(Log4jInitPlugin.class + "=Cargado"));
		assertTrue(new Log4jInitPlugin().checkDependencies(new Vector()));
	}
}
