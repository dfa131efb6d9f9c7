/*
 * Exposes the data source pool counts of a SAMWebApplication as a read-only dynamic MBean.
 * setManagedObject or setWebApp must run first, because it stores the application and caches its
 * data source map, which getAttribute, getAttributes() and getMBeanInfo read. Attribute names
 * follow the pattern ds_<name>_active and ds_<name>_idle; getAttributes() builds them and
 * getAttribute parses them back. Writes and operations are not supported, so the setters ignore
 * their input and invoke returns null.
 */
package ar.com.rensatec.web.impl.jmx;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebMBean;
import ar.com.rensatec.web.impl.SAMWebApplication;
import ar.com.itrsa.sam.ds.IDataSource;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SAMWebApplicationMBean extends IWebMBean {
	private static final Log log = LogFactory.getLog(SAMWebApplicationMBean.class);
	
	protected SAMWebApplication swa;
	
	/**
	 * Data sources keyed by name, taken from the application's data source manager in setWebApp;
	 * each key yields two attributes.
	 */
	protected Map dataSourceMap;
	
	public Object getAttribute (String attributeName) throws AttributeNotFoundException,
    		MBeanException,
    		ReflectionException {
		// A name that does not resolve to a known data source and sub-attribute is answered with
		// this placeholder instead of an exception.
		Object res = "N/A";
		
		// Splitting at the last underscore lets data source names contain underscores:
		// ds_main_db_idle gives attr ds_main_db and subAttr idle, so dsName becomes main_db after
		// the three-character ds_ prefix is dropped.
		int idx = attributeName.lastIndexOf("_");
		String attr = attributeName, subAttr="";
		if (idx>=0) {
			attr = attributeName.substring(0, idx);
			subAttr = attributeName.substring(idx+1);
		}
		
		if (attr.startsWith("ds_")) {
			String dsName = attr.substring(3);
			IDataSource ds = (IDataSource) dataSourceMap.get(dsName);
			if (ds != null) {
				if (subAttr.equals("idle")) res = new Integer(ds.getNumIdle());
				else if (subAttr.equals("active")) res = new Integer(ds.getNumActive());
			}
		}
		
		return res;
	}
	
	public void setAttribute (Attribute attribute) throws AttributeNotFoundException,
            InvalidAttributeValueException,
            MBeanException,
            ReflectionException {
	}
	
	public AttributeList getAttributes(String[] names) {
		AttributeList attrList = new AttributeList();
        for (int i = 0; i < names.length; i++) {
                // Each name is resolved on its own, and any failure maps to N/A, so one bad name
                // does not void the whole list.
                try {
                        attrList.add(new Attribute(names[i], 
                            getAttribute(names[i])));
                } catch (Exception e) {
                        attrList.add(new Attribute(names[i], "N/A"));
                }
        }
        return(attrList);
	}
	
	/**
	 * No attribute is writable, so nothing is applied and no attribute is returned as set.
	 */
	public AttributeList setAttributes(
	        AttributeList attributeList) {
	    return new AttributeList();
	}   
	
	public Object invoke(String actionName,Object[] params, String[] signature) throws MBeanException,
    	ReflectionException {
		return null;
	}
	
	public MBeanInfo getMBeanInfo() {
		// The MBean reports the managed application's class as its class name, so swa must already
		// be set.
		return new MBeanInfo (swa.getClass().getName(),
				"Administración de aplicación web",
				getAttributes(),
				getConstructors(),
				getOperations(),
				getNotifications());
	}
	
	
	
	/** Si la clase soporta notifications, se deberá reescribir este método para que 
	 * devuelva en un array las notificaciones soportadas
	 * @return las notificaciones del MBean
	 */
	protected MBeanNotificationInfo[] getNotifications() {
		return new MBeanNotificationInfo[]{
		};
	}
	
	
	protected MBeanConstructorInfo[] getConstructors() {
		// Only the first public constructor is described, and it is given an empty parameter list.
		Constructor[] constrs = SAMWebApplication.class.getConstructors();
		return new MBeanConstructorInfo[] {
				new MBeanConstructorInfo(constrs[0].getName(), "Constructor de SAMWebApplication",
						new MBeanParameterInfo[] {
		 	
				})
		};
	}
	
	
	protected MBeanOperationInfo[] getOperations() {
    	return new MBeanOperationInfo[] {};
	}
	
	
	protected MBeanAttributeInfo[] getAttributes() {
		// Two slots per data source, filled as active then idle; with two data sources the array
		// has four entries.
		MBeanAttributeInfo[] mbais = new MBeanAttributeInfo[dataSourceMap.keySet().size()*2];
		int i=0;
		for (Iterator iter = dataSourceMap.keySet().iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			mbais[i] = new MBeanAttributeInfo ("ds_"+element+"_active", "int", "Cantiad de conexiones activas del datasource "+element,
					true, false, false);
			i++;
			mbais[i] = new MBeanAttributeInfo ("ds_"+element+"_idle", "int", "Cantiad de conexiones idle del datasource "+element,
					true, false, false);
			i++;
		}
		
		return mbais;
	}
	
	/* (non-Javadoc)
	 * @see ar.com.rensatec.web.IWebMBean#setManagedObject(java.lang.Object)
	 */
	public void setManagedObject(Object obj) {
		if (obj instanceof SAMWebApplication)
			setWebApp((SAMWebApplication) obj);
		else log.warn("El objeto recibido no es una instancia de SAMWebApplication");
	}

	/**
	 * @return Returns the webApp.
	 */
	public IWebApplication getWebApp() {
		return swa;
	}

	/**
	 * @param application The webApp to set.
	 */
	public void setWebApp(SAMWebApplication application) {
		swa = application;
		// Caches the map that getAttribute and getAttributes() read, so this must run before
		// either is called.
		dataSourceMap = swa.getSam().getDataSourceManager().getDataSources();
	}
	
}
