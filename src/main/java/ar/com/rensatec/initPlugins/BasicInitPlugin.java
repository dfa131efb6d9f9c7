package ar.com.rensatec.initPlugins;

import java.util.Properties;
import java.util.Vector;

/**
 * Clase abstracta para ser extendida por los plugins de inicializacion...
 * El doInit() es el método que ejecuta la inicializacion del plugin.
 * 
 */

public abstract class BasicInitPlugin{
    
    /**
     * Ejecuta la inicializacion del plugin de turno
     * 
     * @param appContext
     *            El contexto en el que se ejecuta la aplicacion...
     * @param syscfg
     *            Las propiedades de inicializacion...
     * @return Devuelve true si todo salio bien...
     */
    public abstract boolean doInit(Object appContext, Properties syscfg);

    /**
     * Devuelve los plugins de los cuales depende...
     * @return Las clases de los plugins requeridos, o null si no depende de ninguno.
     */
    public abstract Class[] getDependentPlugins();
    
    /**
     * Chequea que estén cargados todos los plugins de los cuales depende...
     * 
     * @param loadedPlugins Los Plugins cargados...
     * @return Devuelve true si estan todos cargados...
     */
    public boolean checkDependencies(Vector loadedPlugins)
    {
        // A null result means no dependencies, so the check passes without looking at
        // loadedPlugins.
        if (getDependentPlugins() != null)
        {
            // getDependentPlugins() is called on every pass; subclasses here return the same array
            // each time, so the loop sees a stable list.
            for (int i = 0; i < getDependentPlugins().length; i++)
            {
                // Membership is tested with contains, so loadedPlugins must hold the Class objects
                // of the loaded plugins, not instances.
                if (!loadedPlugins.contains(getDependentPlugins()[i]))
                    return false;
            }
            // An empty dependency array also reaches here and passes.
            return true;
        }
        else
        {
            return true;
        }

    }
    
    /**
     * Bastante auxiliar... imprime en un string los plugins dependientes y si estan cargados
     * @param loadedPlugins Lista de plugins que se supone estan cargados...
     * @return Una cadena con la descripción de los plugins dependientes...
     */
    public String showDependencies(Vector loadedPlugins)
    {
        // Returns null rather than an empty string when there are no dependencies, so callers must
        // check before appending.
        if (getDependentPlugins() == null)
       	   return null;
        
        StringBuffer cadena = new StringBuffer("\nPlugins esperados:\n");
        // Each line reads "class X=Cargado" or "class X=Falta Cargar", using the Class toString
        // form.
        for (int i = 0; i < getDependentPlugins().length; i++)
            cadena.append(getDependentPlugins()[i]).append("=").append(loadedPlugins.contains(getDependentPlugins()[i]) ? "Cargado" : "Falta Cargar").append("\n");
        return cadena.toString();
    }
}
