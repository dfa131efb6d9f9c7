package ar.com.rensatec.utils;

public class StringUtils
{
	//Reemplaza todas las ocurrencias de una subcadena por otra en una cadena dada
	public	static String replaceAll(String cadena, String busqueda, String reemplazo)
	{
		int idx;

		// Continua la busqueda despues del texto insertado
		for(idx = cadena.indexOf(busqueda); idx >=0; idx = cadena.indexOf(busqueda, idx + String.valueOf(reemplazo).length()))
			cadena = cadena.substring(0, idx) + reemplazo + cadena.substring(idx+busqueda.length()); 

		return cadena;
	}
}
