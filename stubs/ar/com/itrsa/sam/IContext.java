/*
 * Stand-in del contexto de usuario de SAM (ar.com.itrsa), que ningun registro publica.
 */
package ar.com.itrsa.sam;

public interface IContext
{
	String getUserName();
}
