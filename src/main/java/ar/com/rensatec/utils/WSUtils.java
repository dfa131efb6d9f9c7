/*
 * Reaches the servlet environment of the Axis web service call running on the current thread: the
 * MessageContext holds the HttpServlet under MC_HTTP_SERVLET, and that servlet yields the
 * ServletContext. getServletContext walks this chain and fails with a logged RuntimeException;
 * getAttribute reads one context attribute through it; dumpContext renders both contexts as text
 * without failing.
 */
package ar.com.rensatec.utils;

import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Metodos utiles para Web Services
 */
public class WSUtils
{
	private static Log log = LogFactory.getLog(WSUtils.class);
	
	/**
	 * Retorna el ServletContext de una llamada a Web Service 
	 */
	public static ServletContext getServletContext()
	{
		String prefijoError = "Error al instanciar: ";
		String mensError = null;

		MessageContext mc = null;
		HttpServlet serv = null;
		ServletContext ctxt = null;

		// obtiene el message context de la llamada actual
		mc = MessageContext.getCurrentContext();

		
		// mensError records only the first missing link, and later checks run only while it is
		// null. Example: a context with no servlet property gives the HttpServlet message and
		// leaves ctxt null.
		if(mc == null)
			mensError = prefijoError + "No se puede recuperar el MessageContext";
		else
			serv = (HttpServlet)mc.getProperty(HTTPConstants.MC_HTTP_SERVLET);

		if(mensError == null && serv == null)
			mensError = prefijoError + "No se puede recuperar el HttpServlet";
		else if(serv != null)
			ctxt = serv.getServletContext();

		if(mensError == null && (ctxt == null))
			mensError = prefijoError + "No se puede recuperar el ServletContext";
		
		if(mensError != null)
		{
			log.error(mensError);
			throw new RuntimeException(mensError);
		}
		
		return ctxt;
	}

	/**
	 * Retorna un atributo del ServeltContext de una llamada a Web Service 
	 */
	public static Object getAttribute(String nombreAtributo)
	{
		Object obj = null;
		ServletContext ctxt = null;

		// Throws instead of returning null when any link is missing, so asking for an attribute
		// with no context surfaces as a RuntimeException.
		ctxt = getServletContext();
		
		if(ctxt != null)
		{
			obj = ctxt.getAttribute(nombreAtributo);
		}
		
		return obj;
	}
	
	/**
	 * Retorna el contenido del MessageContext y del ServletContext como texto
	 */
	public static String dumpContext()
	{
		String buf = "";
		String nombreProp = null;

		MessageContext mc = MessageContext.getCurrentContext();
		// A missing MessageContext prints as null and skips everything below.
		buf = buf + "MessageContext = " + mc + "\n";
		
		if(mc != null)
		{
			Iterator iterator = mc.getAllPropertyNames();
			while(iterator.hasNext())
			{
				nombreProp = (String)iterator.next();
				buf = buf + "  Propiedad nombre=" + nombreProp + " valor=" + mc.getProperty(nombreProp) + "\n";
			}

			HttpServlet serv = (HttpServlet)mc.getProperty(HTTPConstants.MC_HTTP_SERVLET);
			ServletContext ctxt = (serv != null) ? serv.getServletContext() : null;
			
			// Without a servlet, the dump stops after the MessageContext properties.
			if(ctxt == null)
			{
				return buf;
			}
			
			Enumeration enumeration = ctxt.getAttributeNames();
			while(enumeration.hasMoreElements())
			{
				nombreProp = (String)enumeration.nextElement();
				buf = buf + "  Atributo nombre=" + nombreProp + " valor=" + ctxt.getAttribute(nombreProp) + "\n";
			}
		}
		
		return buf;
	}
}
