/*
 * Stand-in del service access manager SAM (ar.com.itrsa), que ningun registro publica.
 * Cada servicio es un SQL sobre un data source registrado; hace tambien de manejador de
 * contextos, de fabricas de data sources y de data sources.
 */
package ar.com.itrsa.sam;

import ar.com.itrsa.sam.ds.IDataSource;
import ar.com.itrsa.sam.ds.IDataSourceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.RowSetDynaClass;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IServiceAccessManager
{
	private static Log log = LogFactory.getLog(IServiceAccessManager.class);

	private static final Pattern PARAMETRO = Pattern.compile(":(\\w+)");

	/** nombre del servicio -> {data source, SQL} */
	private final Map services;
	private final Map dataSources = new ConcurrentHashMap();
	private final Map contexts = new ConcurrentHashMap();

	public IServiceAccessManager(Map services)
	{
		this.services = services;
	}

	public IServiceAccessManager getContextManager()
	{
		return this;
	}

	public IServiceAccessManager getDataSourceFactoryManager()
	{
		return this;
	}

	public IServiceAccessManager getDataSourceManager()
	{
		return this;
	}

	public IContext createContext(final String user, Map attributes)
	{
		IContext context = new IContext()
		{
			public String getUserName()
			{
				return user;
			}
		};
		contexts.put(user, context);
		log.info("Contexto creado para " + user + ", contextos activos: " + contexts.size());
		return context;
	}

	public void destroyContext(String user, IContext context)
	{
		contexts.remove(user, context);
		log.info("Contexto destruido para " + user + ", contextos activos: " + contexts.size());
	}

	public void registerGlobalDataSourceFactory(IDataSourceFactory factory)
	{
		dataSources.put(factory.getName(), factory.getDataSource());
	}

	/** nombre -> IDataSource */
	public Map getDataSources()
	{
		return dataSources;
	}

	/**
	 * Ejecuta el SQL del servicio ligando cada :nombre a params.get(nombre); las filas del
	 * resultado quedan en params bajo "lista".
	 */
	public void execute(String service, IContext context, Map params) throws TransactionException
	{
		String[] definicion = (String[]) services.get(service);
		if (definicion == null)
			throw new TransactionException("Servicio desconocido: " + service, null);
		IDataSource ds = (IDataSource) dataSources.get(definicion[0]);
		if (ds == null)
			throw new TransactionException("DataSource desconocido: " + definicion[0], null);

		List nombres = new ArrayList();
		StringBuffer sql = new StringBuffer();
		Matcher m = PARAMETRO.matcher(definicion[1]);
		while (m.find())
		{
			nombres.add(m.group(1));
			m.appendReplacement(sql, "?");
		}
		m.appendTail(sql);

		try (Connection con = ds.getConnection(); PreparedStatement ps = con.prepareStatement(sql.toString()))
		{
			for (int i = 0; i < nombres.size(); i++)
				ps.setObject(i + 1, params.get(nombres.get(i)));
			if (ps.execute())
				params.put("lista", new RowSetDynaClass(ps.getResultSet(), true).getRows());
		}
		catch (SQLException e)
		{
			throw new TransactionException("Error en el servicio " + service + ": " + e.getMessage(), e);
		}
	}
}
