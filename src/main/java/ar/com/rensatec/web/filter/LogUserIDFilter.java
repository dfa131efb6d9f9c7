/*
 * Servlet filter that puts the current HTTP session id into the log4j MDC under the key sessionid
 * while the rest of the filter chain runs, so log lines written during the request can carry it,
 * and removes it afterward.
 */
package ar.com.rensatec.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.MDC;

/**
 * implementa el seteo del User en el MDC de LOG4J
 * 
 */
public class LogUserIDFilter implements	Filter {
	
    /**
     * @see Filter#init(FilterConfig)
     */
    public void init(FilterConfig filterConfig) throws ServletException {
    	
    }
    
    /**
     * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
     */
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
    	HttpServletRequest httprequest = (HttpServletRequest)request;
    	// getSession() without an argument creates a session when none exists, so the request
    	// always has an id here.
    	HttpSession sess = httprequest.getSession();
    	String sessid = sess.getId();
        boolean bUserAdded = false;
    	if ( sessid != null ){
	    	
    		String strUser = sessid;
	    	if ( strUser != null && strUser.length() > 0 ){
	            MDC.put("sessionid", strUser);
	            bUserAdded = true;
	    	}
    	}
    	try {
            chain.doFilter(request, response);
    	} finally {
            // Removes the key only if this call put it, and does so in finally so the value is
            // also cleared when the chain throws.
            if ( bUserAdded ){
                MDC.remove("sessionid");            
            }
    	}
    }
    
    /**
     * @see Filter#destroy()
     */
    public void destroy() {
    }
}
