package ar.com.rensatec.samx.ds;

import ar.org.bbva.util.ResourceUtils;

import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;

/**
 * Crea las DataSource Factory de SAM definidas en un archivo XML: cada elemento
 * dataSourceFactory es una instancia de la clase de su atributo className, con el resto de
 * sus atributos como propiedades.
 */
public class SAMXDsDigesterFactory
{
	/**
	 * Matches every dataSourceFactory element at any depth of the file.
	 */
	private static final String FACTORY = "*/dataSourceFactory";

	public Vector create(String file) throws Exception
	{
		Digester digester = new Digester();
		// The pushed Vector is the root, so parse returns it holding every factory that addSetNext
		// added.
		digester.push(new Vector());
		// With no default class, an element without a className attribute makes the parse fail.
		digester.addObjectCreate(FACTORY, null, "className");
		digester.addSetProperties(FACTORY);
		digester.addSetNext(FACTORY, "add", "java.lang.Object");

		// Se lee por ResourceUtils para que se reemplacen las variables ${...} del archivo
		InputStream in = ResourceUtils.getResourceAsStream(file);
		try
		{
			return (Vector) digester.parse(in);
		}
		finally
		{
			in.close();
		}
	}
}
