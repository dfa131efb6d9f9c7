/*
 * Exercises the variable substitution helpers: XmlVariableReplacer on strings and DOM trees,
 * PropertyVariableReplacer on properties, StringUtils.replaceAll, PropertiesUtils on lists of
 * files and folders, and ResourceLoader on paths and file contents. Every helper gets its
 * variables as Properties built by vars.
 */
package ar.com.rensatec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VariableReplacementTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private Properties vars(String... kv)
	{
		Properties p = new Properties();
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty(kv[i], kv[i + 1]);
		return p;
	}

	private void write(File f, String text) throws Exception
	{
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void variablesAreReplacedInStringsPropertiesAndXml() throws Exception
	{
		XmlVariableReplacer xvr = new XmlVariableReplacer(vars("dir", "/opt/app/", "nivel", "debug"));
		assertEquals("/opt/app/log/debug.log", xvr.replaceVariablesInString("${dir}log/${nivel}.log"));
		// una variable que falta queda como "null" y se sigue con las demas
		assertEquals("null-debug", xvr.replaceVariablesInString("${falta}-${nivel}"));
		// A null string comes back as null rather than failing.
		assertNull(xvr.replaceVariablesInString(null));

		// cada clave pasa a ser variable para las que siguen
		Properties p = new PropertyVariableReplacer(vars("dir", "/opt/app/")).replaceVariables(vars("home", "${dir}home/"));
		assertEquals("/opt/app/home/", p.getProperty("home"));

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
				"<a file=\"${dir}x.log\" otro=\"${falta}\"><b>nivel ${nivel}</b><c>${falta}</c></a>".getBytes(StandardCharsets.UTF_8)));
		// Unlike replaceVariablesInString, which writes "null", a missing variable in the DOM
		// stays as the literal ${falta}. Both attribute values and text nodes are replaced.
		Element a = xvr.replaceVariables(doc).getDocumentElement();
		assertEquals("/opt/app/x.log", a.getAttribute("file"));
		assertEquals("${falta}", a.getAttribute("otro"));
		assertEquals("nivel debug", a.getElementsByTagName("b").item(0).getTextContent());
		assertEquals("${falta}", a.getElementsByTagName("c").item(0).getTextContent());
	}

	@Test
	public void replaceAllSkipsTheInsertedText()
	{
		// The scan continues after the inserted text, so "a-a" with a→aa gives "aa-aa" and does
		// not keep expanding. A pattern that is absent leaves the string unchanged.
		assertEquals("aa-aa", StringUtils.replaceAll("a-a", "a", "aa"));
		assertEquals("x${v}y", StringUtils.replaceAll("x${v}y", "${w}", "${w}"));
	}

	@Test
	public void propertyListsLoadFilesAndFolders() throws Exception
	{
		File home = tmp.getRoot();
		write(new File(home, "a.properties"), "base=${homedir}datos\n");
		write(new File(home, "conf/b.properties"), "uno=${base}/1\n");
		write(new File(home, "conf/sub/c.PROPERTIES"), "dos=2\n");
		write(new File(home, "conf/leeme.txt"), "tres=3\n");

		PropertiesUtils pu = new PropertiesUtils(vars("homedir", home.getPath() + "/"));
		// The empty entry between ";;" is skipped. A folder loads .properties files in any letter
		// case, including subfolders, and ignores leeme.txt. A variable defined in an earlier
		// file, such as base, is available to later ones such as uno.
		Properties p = pu.cargarListaProperties(null, "${homedir}a.properties;;${homedir}conf");
		assertEquals(home.getPath() + "/datos", p.getProperty("base"));
		assertEquals(home.getPath() + "/datos/1", p.getProperty("uno"));
		assertEquals("2", p.getProperty("dos"));
		assertNull(p.getProperty("tres"));
	}

	@Test
	public void resourceLoaderFillsVariablesOfTheFile() throws Exception
	{
		File home = tmp.getRoot();
		write(new File(home, "sam.xml"), "<sam url=\"${url}\"/>");
		ResourceLoader loader = new ResourceLoader(vars("homedir", home.getPath() + "/", "url", "jdbc:h2:mem:x"));
		// The ${homedir} in the path is resolved, and a file that does not exist gives null.
		// getResourceAsString also replaces variables inside the content.
		assertEquals(new File(home, "sam.xml").toURI().toURL(), loader.getResource("${homedir}sam.xml"));
		assertNull(loader.getResource("${homedir}falta.xml"));
		assertEquals("<sam url=\"jdbc:h2:mem:x\"/>", loader.getResourceAsString("${homedir}sam.xml"));
	}
}
