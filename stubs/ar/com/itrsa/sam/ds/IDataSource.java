/*
 * Stand-in del data source de SAM (ar.com.itrsa), que ningun registro publica.
 */
package ar.com.itrsa.sam.ds;

import java.sql.Connection;
import java.sql.SQLException;

public interface IDataSource
{
	int getNumActive();

	int getNumIdle();

	Connection getConnection() throws SQLException;
}
