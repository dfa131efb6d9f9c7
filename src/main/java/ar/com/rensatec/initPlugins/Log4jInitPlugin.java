/*
 * Configures log4j from the XML file named by the LOG4J_XMLFILE property. The file is parsed into
 * a DOM, rewritten by a replacer built from the same properties, and its root element is handed to
 * log4j's DOM configurator. A missing or unreadable file makes the plugin return false. It
 * declares no prerequisite plugins.
 */
package ar.com.rensatec.initPlugins;

import ar.com.rensatec.utils.IConstants;
import ar.com.rensatec.utils.XmlVariableReplacer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.xml.DOMConfigurator;
import org.apache.log4j.xml.Log4jEntityResolver;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Inicializa el log4j a partir de los parametros de inicializacion...
 */
public class Log4jInitPlugin extends BasicInitPlugin implements IConstants
{
    private static final Log log = LogFactory.getLog(Log4jInitPlugin.class);

    public boolean doInit(Object appContext, Properties syscfg)
    {
        String xmlFile = syscfg.getProperty(LOG4J_XMLFILE);

        // A missing property leaves xmlFile null, so the FileReader fails, doc is null and
        // initialization returns false.
        Document doc = obtenerDocument(xmlFile);
        if (doc == null)
        {
            // Logging is not configured at this point, so diagnostics go to standard output.
            System.out.println("ERROR: No se pudo obtener el xml de configuraci\u00f3n de log4j!!!");
            System.out.println("RealPath = " + syscfg.getProperty(REALPATH));            
            System.out.println("Homedir = " + syscfg.getProperty(HOMEDIR));
            return false;
        }

        XmlVariableReplacer xvr = new XmlVariableReplacer(syscfg);
        // log4j is configured with the document this replacer returns, not the parsed original.
        Document configDoc = xvr.replaceVariables(doc);
        
        if (xmlFile != null)
            DOMConfigurator.configure(configDoc.getDocumentElement());

        log.info("log4jInitPlugin se inicializ\u00f3 exitosamente");
        log.info("RealPath = " + syscfg.getProperty(REALPATH));
        log.info("Homedir = " + syscfg.getProperty(HOMEDIR));

        return true;
    }

    /**
     * Returns null on any parse or file error, with the stack trace on standard error.
     */
    private Document obtenerDocument(String xmlFile)
    {
        // The reader is closed whether parsing succeeds or throws.
        try (Reader in = new BufferedReader(new FileReader(xmlFile)))
        {
            DOMParser parser = new DOMParser();
            // Resolves the log4j DTD that the configuration file refers to.
            parser.setEntityResolver(new Log4jEntityResolver());
            parser.parse(new InputSource(in));
            return parser.getDocument();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public Class[] getDependentPlugins()
    {
        return null;
    }

}
