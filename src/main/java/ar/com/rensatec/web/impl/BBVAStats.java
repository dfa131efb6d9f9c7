/*
 * Records per-transaction statistics through the SAM service access manager. init must run first:
 * it keeps the web application, which must be a SAMWebApplication, and creates one SAM context
 * named after the class that every later call reuses. swt_stat packs its arguments into a
 * parameter map, runs the TM_STATS.GRABA_STATS_TRANSAC operation, and returns the sesion value of
 * the first row the operation leaves under lista in that same map.
 */
package ar.com.rensatec.web.impl;

import ar.com.rensatec.web.IWebApplication;
import ar.com.itrsa.sam.IContext;
import ar.com.itrsa.sam.IServiceAccessManager;
import ar.com.itrsa.sam.TransactionException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BBVAStats.java
 * 
 *
 */
public class BBVAStats {

	/** 
	 * Codigos ICANAL
	 */
	public static final String STAT_CANAL_NEGOCIO_ART 		= "RT";
	public static final String STAT_CANAL_NEGOCIO_AFJP 		= "FJ";
	public static final String STAT_CANAL_NEGOCIO_RETIRO 	= "RE";
	public static final String STAT_CANAL_NEGOCIO_SALUD 	= "SA";
	public static final String STAT_CANAL_NEGOCIO_SEGUROS 	= "SG";
	
	/** 
	 * Codigos IEMPIND
	 */
	public static final String STAT_EMPIND_CLIENTE           = "C";
	public static final String STAT_EMPIND_PRESTADOR         = "R";
	public static final String STAT_EMPIND_PRODUCTOR         = "P";
	public static final String STAT_EMPIND_BROKER            = "B";
	public static final String STAT_EMPIND_PROSPECT          = "T";
	public static final String STAT_EMPIND_PREVENCION        = "N";
	public static final String STAT_EMPIND_INDIVIDUO  		 = "I";
	public static final String STAT_EMPIND_INDIVIDUO_VIP     = "V";
	public static final String STAT_EMPIND_EMPRESA    		 = "E";
	public static final String STAT_EMPIND_NO_CLIENTE_INDIVIDUO = "U"; // No esta dado de alta como cliente y es una Persona Fisica
	public static final String STAT_EMPIND_NO_CLIENTE_EMPRESA   = "M"; // No esta dado de alta como cliente y es una Persona Juridica
	
	/**
	 * Codigos IZTIPDOC
	 */
	public static final String STAT_TIPO_DCTO_CUIT = "10";
	public static final String STAT_TIPO_DCTO_CUIL = "";
	
	/**
	 * Both are set only by init; swt_stat casts webApp to SAMWebApplication and passes context to
	 * every execute call, so init must run before swt_stat.
	 */
	private IWebApplication webApp;
	private IContext context;
    
    private static final Log log = LogFactory.getLog(BBVAStats.class);
    
    public void init(IWebApplication webapp) throws TransactionException{
  		this.webApp = webapp;
  		// The context is created once per instance with an empty map and is shared by every later
  		// swt_stat call on this instance.
  		context = ((SAMWebApplication) webApp).getSam().getContextManager().createContext("BBVAStats", new HashMap());
    }

	/**
     * Graba las estadisticas de la transaccion; si no hay usuario devuelve "0".
     * @param szPoolname
     * @return la sesion devuelta por el servicio de estadisticas
     * @throws Exception
     */
    public String swt_stat(String p_canal,
			                   String p_clientenro, 
			                   String p_usuarionro, 
			                   String p_codtrans, 
			                   String p_subtrans, 
			                   String p_datos, 
			                   String p_observa, 
			                   String p_empind, 
			                   String p_gentrans, 
			                   String szPoolname)
	throws Exception {
    	
      
        IServiceAccessManager sam    = ((SAMWebApplication) webApp).getSam();
        Map                   parms = new HashMap();
          
        Iterator iterStat         = null;
        DynaBean element          = null;
        List listStat 			  = null;
        String sesion		      = "";
      
        // A null or empty user number skips the service call and returns "0"; any other value,
        // even one made only of spaces, goes through.
        if( p_usuarionro == null || p_usuarionro.equals("") ) {
     	   	sesion = "0";
        } else {
	        // These keys are the inputs the stats operation reads; the operation writes its result
	        // back into this same map under lista.
	        parms.put("canal",	 		p_canal);
	        parms.put("codCliente",	    p_clientenro);
	        parms.put("idUsuario",	    p_usuarionro);
	        parms.put("codTrans",	    p_codtrans);
	        parms.put("subTrans",	    p_subtrans);
	        parms.put("datos",		    p_datos);
	        parms.put("observaciones",	p_observa);
	        parms.put("codOpera",		p_empind);
	        parms.put("genTrans",	    p_gentrans);
        
	        sam.execute("TM_STATS.GRABA_STATS_TRANSAC", context, parms);
	        listStat 	= (List)parms.get("lista");
	        // A missing list (Ref. 01) and an empty list (Ref. 02) both become plain Exceptions,
	        // each logged first, so callers can tell them apart only by the message.
	        if (listStat == null) {
	        	log.error("listStat = null");
	        	throw new Exception("Error al insertar las estadisticas. (Ref. 01)");
	        }
	        if (listStat.size() == 0) {
	        	log.error("listStat.size() == 0");
	        	throw new Exception("Error al insertar las estadisticas. (Ref. 02)");
	        }
	        iterStat 	= listStat.iterator();
	        // After the size check the list has at least one row, so this branch runs; only the
	        // first row is read and any further rows are ignored, and a null sesion in that row is
	        // returned as null.
	        if (iterStat.hasNext()) {
	            element  = (DynaBean)iterStat.next();
	            sesion	 = (String)element.get("sesion");
	        }
	        // Clears the local map so it no longer references the arguments and the returned list.
	        parms.clear();
        }
       
        return sesion;   	   	
    }
	
    /**
     * Igual que la version anterior, sin pool.
     * @return la sesion devuelta por el servicio de estadisticas
     * @throws Exception
     */
    public String swt_stat(String p_canal,
			                   String p_clientenro, 
			                   String p_usuarionro, 
			                   String p_codtrans, 
			                   String p_subtrans, 
			                   String p_datos, 
			                   String p_observa, 
			                   String p_empind, 
			                   String p_gentrans) throws Exception {

    	// Delegates with a null pool name.
    	return swt_stat(p_canal, p_clientenro, p_usuarionro, p_codtrans, p_subtrans, p_datos, p_observa, p_empind, p_gentrans, null);

    }
	
}
