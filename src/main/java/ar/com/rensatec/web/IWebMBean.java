/*
 * Declares an abstract base for dynamic MBeans that leaves every DynamicMBean operation to
 * subclasses and adds one more abstract hook, setManagedObject, through which a subclass is given
 * the object it exposes.
 */
package ar.com.rensatec.web;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ReflectionException;

public abstract class IWebMBean  implements DynamicMBean{
	
	public abstract Object getAttribute(String name) throws AttributeNotFoundException, MBeanException,
	     ReflectionException; 

	public abstract void setAttribute(Attribute attr) throws AttributeNotFoundException, InvalidAttributeValueException,
	     MBeanException, ReflectionException;
	
	public abstract AttributeList getAttributes(String [] names); 

	public abstract AttributeList setAttributes(AttributeList list); 
	
	public abstract Object invoke(String op, Object [] list, String [] sig)
	throws MBeanException, ReflectionException; 

	public abstract MBeanInfo getMBeanInfo(); 
	
	/**
	 * The class keeps no field for the managed object, so each subclass must store it itself.
	 */
	public abstract void setManagedObject(Object obj); 
	

}
