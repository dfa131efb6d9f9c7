/*
 * Stand-in de la fabrica de data sources de SAM (ar.com.itrsa), que ningun registro publica.
 */
package ar.com.itrsa.sam.ds;

public interface IDataSourceFactory
{
	String getName();

	IDataSource getDataSource();
}
