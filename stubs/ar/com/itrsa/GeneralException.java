/*
 * Stand-in de la excepcion general de la biblioteca SAM (ar.com.itrsa), que ningun registro publica.
 */
package ar.com.itrsa;

public class GeneralException extends Exception
{
	private static final long serialVersionUID = 1L;

	public GeneralException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
