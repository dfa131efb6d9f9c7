/*
 * Creates a named MBean server for the web application, optionally starts an HTML console adaptor
 * on it, registers MBeans for the configured context attributes, and publishes the server in the
 * servlet context under JMXSERVER. doInit runs these steps in that order, and every later step
 * uses the mbs field set by createMBS. Failures registering a single MBean or the adaptor are
 * logged without stopping initialisation, so doInit returns true whenever it completes.
 * Log4jInitPlugin is declared as its dependency.
 */
package ar.com.rensatec.web.initPlugins;

import ar.com.rensatec.web.IWebConstants;
import ar.com.rensatec.web.IWebMBean;

import com.sun.jdmk.comm.AuthInfo;
import com.sun.jdmk.comm.HtmlAdaptorServer;

import java.util.Properties;
import java.util.StringTokenizer;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JMXInitPlugin extends BasicInitPlugin implements IWebConstants {
	
	private static final String JMX_USERS = "jmx.users";
	private static final String JMX_HTML_PORT = "jmx.html.port";
	private static final String USER_PASSW_SEPARATOR = ":";
	/**
	 * Names the property that lists, separated by SEPARATOR, the servlet context attribute names
	 * whose objects get an MBean.
	 */
	private static final String JMX_MANAGEDPROPS = "jmx.managedProps";

	private static final Log log = LogFactory.getLog (JMXInitPlugin.class);
	
	private MBeanServer mbs;
	
	public boolean doInit(ServletContext context, Properties syscfg) {
		createMBS(context, syscfg);
		registerMBeans(context, syscfg);
		//hay que registrar el mbeanserver
		context.setAttribute(JMXSERVER, mbs);
		return true;
	}
	
	/** Recorre la lista de mbeans a construir y los registra.
	 * Los mbeans tienen que llamarse como el objeto más la palabra "MBean"
	 * @param context
	 * @param syscfg
	 */
	private void registerMBeans(ServletContext context, Properties syscfg) {
		// The application name comes from the context here, but from syscfg in createMBS; both use
		// the WEB_APPNAME key.
		String appName = (String) context.getAttribute (WEB_APPNAME);
		String mBeans = syscfg.getProperty (JMX_MANAGEDPROPS);
		StringTokenizer st = new StringTokenizer (mBeans, SEPARATOR);
		while (st.hasMoreTokens()) {
			String mBean = st.nextToken();
			// A missing context attribute is logged like any other failed registration.
			try {
			Object managedObject = context.getAttribute (mBean);
			// Derives the MBean class by appending MBean and inserting a jmx package before the
			// simple name: ar.com.rensatec.web.impl.SAMWebApplication becomes
			// ar.com.rensatec.web.impl.jmx.SAMWebApplicationMBean.
			String managedObjectClass = managedObject.getClass().getName()+"MBean";
			int idx = managedObjectClass.lastIndexOf (".");
			if (idx>=0) {
				managedObjectClass = managedObjectClass.substring (0, idx)+".jmx"+managedObjectClass.substring(idx);
			}
				IWebMBean webMBean = (IWebMBean) Class.forName(managedObjectClass).newInstance();
				webMBean.setManagedObject (managedObject);
				// Each MBean is registered in the agent domain, with the context attribute name as
				// the Servicio key.
				ObjectName name = new ObjectName (appName+"JMXAgent:Servicio="+mBean);
				mbs.registerMBean (webMBean, name);
			} catch (Exception e) {
				log.warn ("El MBean del objeto "+mBean+"no se pudo registrar", e);
			}
		}
	}
	
	/** crea el mbean server y registra el adaptador html para poder administrar los objetos de la aplicación
	 * desde un browser
	 * @param context
	 * @param syscfg
	 */
	private void createMBS(ServletContext context, Properties syscfg) {
		String appName = syscfg.getProperty (WEB_APPNAME);
		
		// el nombre debe ser prefijado por el nombre de la aplicación web
		mbs = 
			MBeanServerFactory.createMBeanServer(appName+"JMXAgent");
		log.debug ("Se creó el MBeanServer");
		
		registerHTMLAdaptor (syscfg, appName);
		
	}

	
	private void registerHTMLAdaptor(Properties syscfg, String appName) {
		
		
		String htmlPort = syscfg.getProperty(JMX_HTML_PORT);
		// Without jmx.html.port no console is created or started, but the MBeans are still
		// registered afterwards.
		if (htmlPort!=null) {
			try {
				HtmlAdaptorServer adaptor = new HtmlAdaptorServer();
				ObjectName adaptorName = 
					new ObjectName (appName+"HTMLAdapter:name=HtmlAdapter");
		        mbs.registerMBean(adaptor, adaptorName);
		        // A non-numeric port throws here and is handled by the catch below, so the adaptor
		        // stays registered but is never started.
		        adaptor.setPort(Integer.parseInt(htmlPort));
		        log.debug ("Se registró el adaptador html");
				
		        registerHTMLAdaptorUsers (syscfg, adaptor);
                log.debug ("Se registraron los usuarios permitidos para operar con la consola JMX");
		        
		        adaptor.start(); 
		        log.info ("Se inició el adaptados HTML de consola");
			} catch (Exception e) {
				log.warn("El adaptador HTML no se pudo registrar, no se podrá manejar la aplicación desde un browser");
			}
		}
	}


	private void registerHTMLAdaptorUsers(Properties syscfg, HtmlAdaptorServer adaptor) {
		String users = syscfg.getProperty (JMX_USERS);
		StringTokenizer st = new StringTokenizer (users, SEPARATOR);
		while (st.hasMoreTokens()) {
			String userpass = st.nextToken();
			// Splits at the first colon, so u1:a:b gives user u1 and password a:b; an entry
			// without a colon gets a null password.
			int idxColons = userpass.indexOf (USER_PASSW_SEPARATOR);
			String user,password=null;
			if (idxColons>=0) {
				user = userpass.substring (0, idxColons);
				password = userpass.substring (idxColons+USER_PASSW_SEPARATOR.length());
			} else user = userpass;
			adaptor.addUserAuthenticationInfo (new AuthInfo (user, password));
		}
	}

	public Class[] getDependentPlugins() {
		return new Class[] {Log4jInitPlugin.class};
	}

}
