/*
 * Stand-in de la excepcion de transaccion de SAM (ar.com.itrsa), que ningun registro publica.
 */
package ar.com.itrsa.sam;

import ar.com.itrsa.GeneralException;

public class TransactionException extends GeneralException
{
	private static final long serialVersionUID = 1L;

	public TransactionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
