package ar.com.rensatec.utils;

import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reemplaza variables ${xxxxx} en estructuras XML
 */
public class XmlVariableReplacer
{
	
	private static final String VARIABLE_BEGIN = "${";
	private static final String VARIABLE_END = "}";

	private Properties syscfg = null;

	public XmlVariableReplacer(Properties syscfg)
	{
		addVariables(syscfg);
	}
	
	/**
	 * Agrega una variable al conjunto de variables existente
	 */
	public void addVariable(String nombre, String valor)
	{
		syscfg.put(nombre, valor);
	}
	/**
	 * Agrega un conjunto de variables al conjunto de variables existente
	 */
	public void addVariables(Properties props)
	{
		if(props != null)
		{
			// The first set passed in is used as the store itself, not copied, so later
			// addVariable calls also write into that Properties object.
			if(syscfg == null)
				syscfg = props;
			else
				syscfg.putAll(props);
		}
	}
	
	/**
	 * Remplaza todas las variables ${xxxxx} de un archivo XML por su valor
	 */
	public Document replaceVariables(Document doc)
	{
		try
		{
  		//Obtiene el nodo root
  		Element element = doc.getDocumentElement();
  		replaceVariablesInNode(element);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return doc;
	}

	/**
	 * Attributes are handled as nodes too; leaf nodes such as text and attribute values get their
	 * substituted value.
	 */
	private void replaceVariablesInNode(Node node)
	{
		replaceVariablesInAttributes(node);

		//Si tiene hijos lo procesa recursivamente
		if(node.hasChildNodes())
		{
			NodeList nodeList = node.getChildNodes();
			for(int i=0; i<nodeList.getLength(); i++)
			{
				replaceVariablesInNode(nodeList.item(i));
			}
		}
		else
		{
			String valor = replaceVariablesInString(node.getNodeValue());

			// A null lookup makes replaceAll insert the text "null"; the check above compares
			// against that same literal.
			if(valor != null && !valor.equals("null"))
				node.setNodeValue(valor);
		}
	}

	public String replaceVariablesInString(String nodeValue)
	{
		// A missing variable is replaced by the text "null", and scanning continues past it. A
		// "${" without a closing "}" makes substring throw.
		if(nodeValue == null)
			return null;

		//Lee los elementos de sistema y los remplaza en el XML
		int idxBegin = nodeValue.indexOf(VARIABLE_BEGIN); 

		// Mientras existan dependencias las resuelve
		while(idxBegin >= 0)
		{
			int idxEnd = nodeValue.indexOf(VARIABLE_END, idxBegin);
			String var = nodeValue.substring(idxBegin + VARIABLE_BEGIN.length(), idxEnd);
			String value = syscfg.getProperty(var);

			nodeValue = StringUtils.replaceAll(nodeValue, VARIABLE_BEGIN + var + VARIABLE_END, value);
			
			// Continua despues del valor insertado
			idxBegin = nodeValue.indexOf(VARIABLE_BEGIN, idxBegin + String.valueOf(value).length()); 
		}
		
		return nodeValue;
	}

	private void replaceVariablesInAttributes(Node node)
	{
		NamedNodeMap attrs = node.getAttributes();
		if(attrs == null)
			return;

		Node attr;
		for(int i=0; i<attrs.getLength(); i++)
		{
			attr = attrs.item(i);
			replaceVariablesInNode(attr);
		}
	}
}
