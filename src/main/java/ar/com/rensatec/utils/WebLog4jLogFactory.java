/*
 * Commons-logging factory that always produces Log4JLogger wrappers around log4j loggers and
 * caches one per name in the inherited instances map, so repeated getInstance calls with a name
 * return the same Log.
 */
package ar.com.rensatec.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.impl.Log4JLogger;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.apache.log4j.Logger;

/* Factory de log */
public class WebLog4jLogFactory extends LogFactoryImpl
{
    public WebLog4jLogFactory() 
    {
        super();
    }

    public Log getInstance(String name) throws LogConfigurationException
    {
        Log log = (Log) instances.get(name);

        if (log == null) 
        {
            log = newInstance(name);
            instances.put(name, log);
        }

        return (log);
    }

    protected Log newInstance(String name) throws LogConfigurationException
    {
		Log log = null;

		try 
		{
		    Object args[] = new Object[1];
		    args[0] = name;
		    log = new Log4JLogger(Logger.getLogger(name));
		    // When the inherited logMethod is set, it is called on the new logger with this
		    // factory as its only argument.
		    if(logMethod!=null)
		    {
		    	args[0] = this;
		    	logMethod.invoke(log, args);
		    }
		}
		catch(Throwable t) 
		{
	    	throw new LogConfigurationException(t);
		}

		return(log);
    }
}
