/*
 * Per-session web client that owns one SAM context. init creates the context through the
 * application's manager under the client's id, which getClient in IWebApplication sets to the
 * session id before calling init, and destroy hands the context back when the session ends.
 */
package ar.com.rensatec.web.impl;

import ar.com.rensatec.web.IWebApplication;
import ar.com.rensatec.web.IWebClient;
import ar.com.itrsa.GeneralException;
import ar.com.itrsa.sam.IContext;
import ar.com.itrsa.sam.IServiceAccessManager;
import ar.com.itrsa.sam.factory.SAMReference;

import java.io.Serializable;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SAMWebClient.java
 * 
 *
 */
public class SAMWebClient extends IWebClient implements Serializable {

    private static final long serialVersionUID = -952476753298496555L;
	private static final Log log = LogFactory
			.getLog(SAMWebClient.class);

	/** contexto de SAM */
	IContext samContext = null;

	public void init(IWebApplication webApp) {
		// A failure is logged and leaves samContext null instead of throwing, so session creation
		// still proceeds and getSamContext may return null.
		this.samContext = createSamContext(webApp, this.session);

	}

	/**
	 * Create sam context.
	 * 
	 * @param session
	 *            the session
	 * 
	 * @return the i context
	 */
	private IContext createSamContext(IWebApplication webApp,
			HttpSession session) {

		IContext context = null;
		try {
			context = ((SAMWebApplication) webApp).getSam()
					.getContextManager().createContext(this.getId(),
							new HashMap());
		} catch (Exception e) {
			this.logError("No se pudo obtener el contexto de Sam", e);
		}
		return context;

	}

	/**
	 * destruye el contexto .
	 */
	public void destroy(HttpSession session) {
		try {
			// The null check makes destroy do nothing when creation failed or destroy already ran;
			// nulling the field afterward keeps a second call from destroying the context twice.
			if (samContext != null) {
				SAMReference.getSAM().getContextManager()
						.destroyContext(samContext.getUserName(), samContext);
				samContext = null;
			}
		} catch (Exception e) {
			this.logError("No se pudo destruir el contexto de Sam", e);
		}
		
	}

	/**
	 * @return Returns the samContext.
	 */
	public IContext getSamContext() {
		return samContext;
	}
	
	public IServiceAccessManager getSam() {
		IServiceAccessManager sam = null;

		try {

			sam = SAMReference.getSAM();
		} catch (GeneralException se) {
			log.error(se.getMessage(), se);
		}
		return sam;

	}
 }
