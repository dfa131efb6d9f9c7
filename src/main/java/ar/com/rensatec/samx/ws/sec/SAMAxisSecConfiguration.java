package ar.com.rensatec.samx.ws.sec;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.axis.AxisProperties;

/**
 * Configuración de seguridad de Axis: la primera vez copia a AxisProperties las propiedades
 * que empiezan con "axis.".
 */
public class SAMAxisSecConfiguration
{
	private static final String AXIS_PREFIX = "axis.";

	private static SAMAxisSecConfiguration instance = null;

	private SAMAxisSecConfiguration(Properties syscfg)
	{
		// propertyNames also lists the defaults of syscfg, so inherited axis.* keys are copied
		// too.
		for (Enumeration e = syscfg.propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			if (key.startsWith(AXIS_PREFIX))
				AxisProperties.setProperty(key, syscfg.getProperty(key));
		}
	}

	public static synchronized SAMAxisSecConfiguration getInstance(Properties syscfg)
	{
		// Only the first call copies properties; later calls return the same instance and ignore
		// their syscfg.
		if (instance == null)
			instance = new SAMAxisSecConfiguration(syscfg);
		return instance;
	}
}
