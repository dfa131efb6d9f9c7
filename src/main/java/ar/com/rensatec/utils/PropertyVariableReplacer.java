package ar.com.rensatec.utils;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Reemplaza variables ${xxxxx} en archivos de Properties
 */
public class PropertyVariableReplacer extends XmlVariableReplacer
{
	
	public PropertyVariableReplacer(Properties syscfg)
	{
		super(syscfg);
	}

	/**
	 * Remplaza todas las variables ${xxxxx} de un archivo de Properties por su valor
	 */
	public Properties replaceVariables(Properties props)
	{
		String element;
		String valor;

		//Recorre todos los elementos del Properties
		Enumeration enumeration = props.keys();
		// Values are substituted and written back, and each key also becomes a variable, so later
		// keys and later files can use ${key} of this one.
		while( enumeration.hasMoreElements() )
		{
			element = (String)enumeration.nextElement();
			valor = replaceVariablesInString(props.getProperty(element));
			props.put(element, valor);
			addVariable(element, valor);
		}

		return props; 
	}
		
}
