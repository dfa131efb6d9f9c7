package ar.com.rensatec.web.example;

import ar.com.rensatec.utils.WSUtils;

/**
 * Web service RPC de ejemplo (WEB-INF/server-config.wsdd), servido en /services/Info.
 */
public class Info
{
	public String getAppName()
	{
		// The cast throws if web.appName holds something other than a String.
		return (String) WSUtils.getAttribute("web.appName");
	}

	public String dumpContext()
	{
		return WSUtils.dumpContext();
	}
}
