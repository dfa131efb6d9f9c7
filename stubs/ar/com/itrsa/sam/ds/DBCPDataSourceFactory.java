/*
 * Stand-in de la fabrica DBCP de data sources de SAM (ar.com.itrsa), que ningun registro publica:
 * un pool DBCP con nombre que es a la vez la fabrica y su data source.
 */
package ar.com.itrsa.sam.ds;

import org.apache.commons.dbcp2.BasicDataSource;

public class DBCPDataSourceFactory extends BasicDataSource implements IDataSourceFactory, IDataSource
{
	private String name;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public IDataSource getDataSource()
	{
		return this;
	}
}
