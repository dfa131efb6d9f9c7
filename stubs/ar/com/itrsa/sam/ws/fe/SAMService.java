/*
 * Stand-in del front end de web services de SAM (ar.com.itrsa), que ningun registro publica:
 * guarda, junto al SAM, la lista de <services><service name=".."/></services>.
 */
package ar.com.itrsa.sam.ws.fe;

import ar.com.itrsa.GeneralException;
import ar.com.itrsa.sam.IServiceAccessManager;
import ar.com.itrsa.sam.factory.SAMReference;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SAMService
{
	private static IServiceAccessManager sam;
	private static List services;

	public static synchronized void initSAMService(String file, IServiceAccessManager samParam) throws GeneralException
	{
		NodeList nodos = SAMReference.leerElementos(file, "service");
		List nombres = new ArrayList();
		for (int i = 0; i < nodos.getLength(); i++)
			nombres.add(((Element) nodos.item(i)).getAttribute("name"));
		sam = samParam;
		services = nombres;
	}
}
