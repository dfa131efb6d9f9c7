/*
 * Servlet filter that redirects requests from clients not logged in to the login page and turns
 * failures in the chain into a redirect to the error page. Setup is lazy: the first doFilter call
 * runs initFilter, which takes the IWebApplication stored under the webApp context attribute and
 * reads page names, test mode, the no-login glob and timing from it or from filter init
 * parameters. A request passes when its path matches the glob, is the login or error page, or its
 * session's IWebClient has loginOk set.
 */
package ar.com.rensatec.web.impl;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebClient;
import ar.com.rensatec.web.IWebConstants;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.oro.text.GlobCompiler;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * WebSecurityFilter.java
 * 
 *
 */
public class WebSecurityFilter
implements Filter, IWebConstants {

   private String loginPage;
   /**
    * Default glob used when neither the filter init parameter nor the web.noLoginPageExpr
    * application attribute is set; initFilter replaces this field with the upper-cased expression
    * it compiles.
    */
   private String noLoginPageExpr = "*.NL.*";
   private String errorPage;
   private boolean isTesting;
   private boolean doTiming;

   protected IWebApplication webApp = null;

   private static Log log = LogFactory.getLog(ar.com.rensatec.web.impl.WebSecurityFilter.class);
   
   /**
    * Compiled once in initFilter, read-only, from the upper-cased expression.
    */
   private Pattern pattern = null;

   /**
    * configuracion del filtro.
    */
   private FilterConfig config = null;

   /**
    * Constructor.
    */
   public WebSecurityFilter() {
   }

   /**
    * @see Filter#init(FilterConfig)
    */
   public void init(FilterConfig config)
   throws ServletException {
      // Only stores the config; the webApp context attribute is read later, on the first request,
      // by initFilter.
      this.config = config;
   }

   public void initFilter()
   throws ServletException {
      // obtenemos el webapp
      this.webApp =
         (IWebApplication) config.getServletContext().getAttribute(WEBAPP);

      // Page names come from the web.login and web.error application attributes, defaulting to
      // login.jsp and error.jsp, and are relative to the context path with no leading slash.
      this.setLoginPage(
    		  (String)webApp.getAttribute(LOGIN, "login.jsp"));

      this.setErrorPage(
    		  (String)webApp.getAttribute(ERROR, "error.jsp"));

      // Test mode is on only for the exact lowercase string true; it makes doFilter rethrow chain
      // exceptions instead of redirecting to the error page.
      this.setTesting(
         ((String)webApp.getAttribute(WEBPREFIX + TEST, "false")).equals("true"));

      GlobCompiler compiler = new GlobCompiler();
      
      // The filter init parameter wins over the application attribute; upper-casing makes the
      // match against the upper-cased request path case-insensitive, so *.NL.* matches
      // /catalogo.nl.jsp as /CATALOGO.NL.JSP.
      String expr = config.getInitParameter(NOLOGINPAGEEXPR);
      if (expr == null)
      {
    	  expr = (String) webApp.getAttribute(WEBPREFIX + NOLOGINPAGEEXPR, noLoginPageExpr);
      }
      
      noLoginPageExpr = expr.toUpperCase();
      
      try {
		  // solo lectura: el patron se comparte entre los pedidos concurrentes
		  pattern = compiler.compile(noLoginPageExpr, GlobCompiler.READ_ONLY_MASK);
	  } catch (MalformedPatternException e) {
		log.error("No se pudo compilar la expresión regular para páginas de no login :" + noLoginPageExpr, e);
	  } 
      
      // Same lookup order as the glob, but with no default; timing is on for true in any letter
      // case.
      String doTiming = config.getInitParameter(DOTIMING);
      if (doTiming == null){
    	  doTiming = (String) webApp.getAttribute(WEBPREFIX + DOTIMING);
      }
      this.doTiming = (doTiming != null) && doTiming.toLowerCase().equals("true");
        
   }

   public void doFilter(
      ServletRequest req, ServletResponse resp,
      FilterChain filterChain)
   throws IOException, ServletException {

      // One-time setup under the filter's lock, with a non-null webApp marking it done; every
      // request takes this lock briefly.
      synchronized (this) {
      if (webApp == null){
         initFilter();            
      }
      }
      
      HttpServletRequest request = (HttpServletRequest) req;
      HttpServletResponse response = (HttpServletResponse) resp;

      try {
          long startTiming = 0;
          if (this.doTiming){
              startTiming = System.currentTimeMillis();  
          }

          // Creating a session here fires WebSessionListener.sessionCreated, so a first request
          // normally finds a fresh IWebClient whose loginOk is still false.
          HttpSession session = request.getSession(true);
          IWebClient webClient = (IWebClient)session.getAttribute(
             WEBCLIENT);
          log.info("Se pide acceso a " + request.getRequestURL().toString());
          String requestPage = request.getRequestURL().toString();
          // Servlet path plus path info, without context path or query string, upper-cased; with
          // the defaults a request for login.jsp becomes /LOGIN.JSP and equals the login check
          // below.
          String requestPath = getRequestPath(request).toUpperCase();
          
          // Redirects only when all four hold: no glob match, not the login page, not the error
          // page, and no client or a client without loginOk.
          if (!new Perl5Matcher().matches(requestPath, pattern) &&
        	  !requestPath.equals("/" + loginPage.toUpperCase()) && 
        	  !requestPath.equals("/" + errorPage.toUpperCase()) && 
        	  ( webClient == null || !webClient.isLoginOk() )) {
                 try {
                	log.info("No se realizó el logon");
                    // The target is the context path plus the configured page, such as
                    // /app/login.jsp; the chain is not called, and a failed redirect is only
                    // logged.
                    response.sendRedirect(
                       request.getContextPath()
                       + "/" + loginPage);
                    log.info("Se envía a " + request.getContextPath()
                       + "/" + loginPage);
                    return;
                 } catch (Exception e) {
                    log.error("No se pudo realizar el redirect", e);
                    return;
                 }
              }
          filterChain.doFilter(req, resp);
          // Elapsed time is logged only when the chain returns normally.
          if (this.doTiming){
              log.info("El proceso para " + requestPage + " fue de " +
            		  (System.currentTimeMillis() - startTiming) + " milisegundos");
          }
      } catch (ServletException sE) {
         // Rethrows in test mode or once the response is committed, since sendRedirect can no
         // longer be used then; otherwise logs and sends the client to the error page.
         if (isTesting() || response.isCommitted()) {
            throw sE;
         }
         log.fatal("Se encontró un problema", sE);
         response.sendRedirect(
            request.getContextPath()
            + "/" + errorPage);
      } catch (IOException ioE) {
         if (isTesting() || response.isCommitted()) {
            throw ioE;
         }
         log.fatal("Se encontró un problema", ioE);
         response.sendRedirect(
            request.getContextPath()
            + "/" + errorPage);
      }
   }

   /**
    * @see Filter#destroy()
    */
   public void destroy() {

   }

   /**
    * obtiene el path de la peticion dentro del contexto, sin parametros
    * de path ni query string.
    */
   private static String getRequestPath(HttpServletRequest request) {
      // Either part may be null depending on the servlet mapping, so each becomes an empty string;
      // servlet path /ventas and path info /alta.jsp give /ventas/alta.jsp.
      String servletPath = request.getServletPath();
      String pathInfo = request.getPathInfo();
      return (servletPath == null ? "" : servletPath)
         + (pathInfo == null ? "" : pathInfo);
   }

   /**
    * @return Returns the loginPage.
    */
   public String getLoginPage() {
      return loginPage;
   }
   /**
    * @param loginPage The loginPage to set.
    */
   public void setLoginPage(String loginPage) {
      this.loginPage = loginPage;
   }

   /**
    * @return Returns the noLoginPageExpr.
    */
   public String getNoLoginPageExpr() {
      return noLoginPageExpr;
   }
   /**
    * @param noLoginPageExpr The noLoginPageExpr to set.
    */
   public void setNoLoginPageExpr(String noLoginPageExpr) {
      // Changes only the stored string; the pattern doFilter matches against is compiled in
      // initFilter and is not rebuilt here.
      this.noLoginPageExpr = noLoginPageExpr;
   }

   /**
    * @return Returns the errorPage.
    */
   public String getErrorPage() {
      return errorPage;
   }
   /**
    * @param errorPage The errorPage to set.
    */
   public void setErrorPage(String errorPage) {
      this.errorPage = errorPage;
   }

   /**
    * @return Returns the isTesting.
    */
   public boolean isTesting() {
      return isTesting;
   }
   /**
    * @param isTesting The isTesting to set.
    */
   public void setTesting(boolean isTesting) {
      this.isTesting = isTesting;
   }

   /**
    * @return Returns the webApp.
    */
   public IWebApplication getWebApp() {
      return webApp;
   }
}
