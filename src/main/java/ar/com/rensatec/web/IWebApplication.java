package ar.com.rensatec.web;

import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/**
 * IWebApplication.
 * 
 * clase base que conforma un webApp 
 * 
 */
public abstract class IWebApplication {

	/**
	 * servletContext asociado
	 */
	protected ServletContext context;

	/**
	 * clase de IWebClient con la que se realiza el mapeo de peticiones Web.
	 */
    private String clientClass;
	
	/**
	 * es la instancia de WebApplication actual
	 */
	private static IWebApplication instance = null;	
	
	/**
	 * Inicia la instancia a si mismo
	 */
	public IWebApplication(){
		// Every construction overwrites the shared instance, so getInstance returns the most
		// recently built application.
		instance = this;
	}
	
	/**
	 * obtiene el contexto
	 *
	 * @return el contexto asociado
	 */
	public ServletContext getContext() {
		return context;
	}

	/**
	 * Define el contexto
	 *
	 * @param context
	 *            servletContext que se desea asociar
	 */
	public void setContext(ServletContext context) {
		this.context = context;
	}

	/**
	 * obtiene un atributo
	 *
	 * @param key
	 *            el nombre del atributo
	 * @return el valor del atributo
	 */
	public Object getAttribute(String key) {
		// Needs setContext to have run first. The attribute lives in the ServletContext and is
		// shared by all sessions.
		return getContext().getAttribute(key);		
	}

	/**
	 * obtiene un atributo
	 *
	 * @param key
	 *            el nombre del atributo
	 * @param defAtr
	 *            valor por defecto si el atributo no existe
	 * @return el valor del atributo
	 */
	public Object getAttribute(String key, Object defAtr) {
		Object atr = getContext().getAttribute(key);
		// A key stored as null cannot be told apart from a missing key; both give defAtr.
		if (atr == null) {
			atr = defAtr;
		}
		return atr;		
	}

	/**
	 * Define un atributo
	 *
	 * @param key
	 *            el nombre del atributo
	 * @param attr
	 *            el valor asociado
	 * 
	 */
	public void setAttribute(String key, Object attr) {
		getContext().setAttribute(key, attr);		
	}

	/**
	 * Elmina un atributo
	 *
	 * @param key
	 *            el nombre del atributo
	 * @return el valor del atributo eliminado.
	 */
	public Object removeAttribute(String key) {
		// Reads before removing so the caller gets the previous value, or null if the key was
		// absent.
		Object obj = getAttribute(key);
		getContext().removeAttribute(key);
		return obj;
	}
	
	
	/**
	 * inicio del sistema
	 *
	 * @param syscfg
	 *            archivo de configuracion(.properties)
	 */
	public abstract void init(Properties syscfg);
	
    /**
     * obtine un webClient apartir de un session.
     * 
     *
     * @param session
     *            
     * @return IWebClient
     */
    public IWebClient getClient(HttpSession session){
        IWebClient client = null;
        try {
          // The name must be fully qualified and the class needs an accessible no-argument
          // constructor. Session and id are set before init because the client's init may read
          // them.
          client = (IWebClient)Class.forName(getClientClass()).newInstance();
          client.setSession(session);
          client.setId(session.getId());
          client.init(this);
          
        } catch (Exception e) {
            System.out.println("IWebApp : Cuidado, no se pudo instanciar el webClient");
            e.printStackTrace();
        }
        return client;
    }


	/**
	 * obtiene el nombre de la clase WebCliente asociado, incluye el package
	 *
	 * @return el atributo clientClass, debe incluir el package
	 */
	public String getClientClass() {
		return clientClass;
	}

	/**
	 * define la clase WebClient, esta clase instancia la clase WebClient
	 * correspondiente a esta clase WebApplication.
	 *
	 * @param clientClass
	 *            el atributo clientClass, indica el nombre de la clase
	 */
	public void setClientClass(String clientClass) {
		this.clientClass = clientClass;
	}

	/**
	 * obtine la instancia de WebApplication
	 *
	 * @return IWebApplication actual
	 */
	public static IWebApplication getInstance() {
		return instance;
	}

}
