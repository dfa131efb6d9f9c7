/*
 * Stand-in de CipherUtils de la biblioteca utilitaria ar.org.bbva.util, que ningun registro publica.
 * Desencripta con jasypt los valores escritos ENC(...).
 */
package ar.org.bbva.util;

import java.util.Enumeration;
import java.util.Properties;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

public class CipherUtils
{
	public static final String PASSWORD = "cipher.password";

	public static Properties desencriptarProperties(Properties props)
	{
		return desencriptarProperties(props, props);
	}

	/**
	 * Reemplaza en props los valores ENC(...) por su valor desencriptado con la clave de la
	 * propiedad cipher.password de cfg; devuelve solo las entradas desencriptadas.
	 */
	public static Properties desencriptarProperties(Properties cfg, Properties props)
	{
		Properties descifradas = new Properties();
		String password = cfg.getProperty(PASSWORD);
		if (password == null)
			return descifradas;

		StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
		encryptor.setPassword(password);
		for (Enumeration e = props.keys(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			String valor = props.getProperty(key);
			if (valor != null && valor.startsWith("ENC(") && valor.endsWith(")"))
			{
				String claro = encryptor.decrypt(valor.substring(4, valor.length() - 1));
				props.setProperty(key, claro);
				descifradas.setProperty(key, claro);
			}
		}
		return descifradas;
	}
}
