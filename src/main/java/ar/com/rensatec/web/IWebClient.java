package ar.com.rensatec.web;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Per-session client holding the HttpSession, a login flag and an id that prefixes every log line,
 * e.g. id "A1" and message "start" give "(A1)start".
 */
public abstract class IWebClient {
	
	/** id del user */
	private String id = "";	
	
	
	/**el logon fue realizado con exito */
	private boolean loginOk = false;
	
	/** session Http */
	protected HttpSession session;
	
	private static final Log log = LogFactory
    .getLog(ar.com.rensatec.web.IWebClient.class);
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	
	public void logWarn(Object mensaje, Throwable t){
		log.warn("(" + id + ")" + mensaje, t);
	}
	
	public void logError(Object mensaje, Throwable t){
		log.error("(" + id + ")" + mensaje, t);
	}
	
	public void logFatal(Object mensaje, Throwable t){
		log.fatal("(" + id + ")" +mensaje, t);
	}

	public void logInfo(Object mensaje, Throwable t){
		log.info("(" + id + ")" +mensaje, t);
	}
	
	public void logDebug(Object mensaje, Throwable t){
		log.debug("(" + id + ")" +mensaje, t);
	}

	
	public void logWarn(Object mensaje){
		log.warn("(" + id + ")" +mensaje);
	}
	
	public void logError(Object mensaje){
		log.error("(" + id + ")" +mensaje);
	}
	
	public void logFatal(Object mensaje){
		log.fatal("(" + id + ")" +mensaje);
	}

	public void logInfo(Object mensaje){
		log.info("(" + id + ")" +mensaje);
	}
	
	public void logDebug(Object mensaje){
		log.debug("(" + id + ")" +mensaje);
	}

	
	public Log getLog(){
		return log;
	}
	

	/** inicializador del webClient */
	public abstract void init(IWebApplication webApp);
    
	/** llamado antes de la destruccion */
    public abstract void destroy(HttpSession session);
	
	/**
	 * @return Returns the loginOk.
	 */
	public boolean isLoginOk() {
		// Starts false and changes only through setLoginOk. WebSecurityFilter lets a protected
		// page through only when this is true.
		return loginOk;
	}
	/**
	 * @param loginOk The loginOk to set.
	 */
	public void setLoginOk(boolean loginOk) {
		this.loginOk = loginOk;
	}
	/**
	 * @return Returns the session.
	 */
	public HttpSession getSession() {
		return session;
	}
	/**
	 * @param session The session to set.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}
	
	/**
	 * define atributo de session
	 *
	 * @param key
	 *            clave
	 * @param value
	 *            valor del atributo
	 */
	public void setAttribute(String key, Object value) {
		// The session methods need setSession to have run first, since session starts null.
		session.setAttribute(key, value);
	}
	
	
	/**
	 * obtiene un atributo de session
	 *
	 * @param key
	 *            clave
	 * @return valor del atributo
	 */
	public Object getAttribute(String key) {
		return session.getAttribute(key);		
	}
	
	/**
	 * obtiene un atributo de session, si es nulo lo asgina al dafecto
	 *
	 * @param key
	 *            clave
	 * @param def
	 *             si el atributo no esta asociado
	 *            valor por defecto
	 * @return valor del atributo
	 */
	public Object getAttribute(String key, Object def) {
		Object res = session.getAttribute(key);
		// A stored null and a missing key both return def.
		if (res == null) {
			return def;
		}
		return res;
	}
	/**
	 * ELimina el atributo de session.
	 *
	 * @param key
	 *            clave
	 * @return valor del atributo eliminado
	 */
	public Object removeAttribute(String key) {
		// Returns the value held before removal, or null if there was none.
		Object obj = getAttribute(key);
		session.removeAttribute(key);
		return obj;
		
	}
}
