/*
 * Session listener that gives each new HTTP session an IWebClient built by the application and
 * tears it down when the session ends. On creation it fetches the IWebApplication from the webApp
 * context attribute, asks it for a client bound to the session, and stores both client and
 * application as session attributes; on destruction it clears the client's login flag and calls
 * its destroy.
 */
package ar.com.rensatec.web.impl;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebClient;
import ar.com.rensatec.web.IWebConstants;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WebSessionListener.java
 * 
 *
 */
public class WebSessionListener
implements HttpSessionListener, IWebConstants {

   private static final Log log = LogFactory.getLog(ar.com.rensatec.web.impl.WebSessionListener.class);

   /**
    * Overwritten from the context attribute on every sessionCreated; sessionDestroyed does not
    * read it.
    */
   private IWebApplication webApp;

   public WebSessionListener() {
   }

   public void sessionCreated(HttpSessionEvent event) {
      HttpSession session = event.getSession();
      log.debug("Se crea una session para " + event.getSource().toString() + " Session id:" + session.getId());
      ServletContext context = session.getServletContext();
      webApp = (IWebApplication) context.getAttribute(WEBAPP);

      IWebClient webClient = webApp.getClient(session);
      session.setAttribute(WEBCLIENT, webClient);

      session.setAttribute(WEBAPP, webApp);
      log.debug("Se creó el cliente con ID " + webClient.getId());
   }

   public void sessionDestroyed(HttpSessionEvent event) {

	  HttpSession session = event.getSession();
	  log.debug("Se va a destruir la session con id:" + session.getId());
      IWebClient webClient = (IWebClient) session.getAttribute(WEBCLIENT);
      webClient.setLoginOk(false);
      webClient.destroy(session);

   }
}
