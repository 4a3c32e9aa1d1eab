package opus.contexts;

import opus.domain.OpusParameters;

/**
 * Da los servicios remotos que se buscaban por nombre en el servidor de aplicaciones. Aca el
 * unico es el de fotos de articulos (BelviVik.IBelviVik), que trabaja sobre la base del ERP; el
 * nombre y la clase pedidos no cambian lo que se devuelve.
 */
public class InitialContexts {

    /** Busqueda con el nombre al estilo JBoss, por ejemplo "ImgArticulos/remote". */
    public Object initConfig(String jndiName, OpusParameters params, Class clase) throws Exception {
        // The name, parameters and class are ignored. Each call returns a new instance, so callers
        // share no state through it.
        return new BelviVikBD();
    }

    /** Busqueda con el nombre al estilo WildFly, por ejemplo "OpusPersistence/.../ImgArticulos!BelviVik.IBelviVik". */
    public Object initConfigWild(String jndiName, OpusParameters params, Class clase) throws Exception {
        // Returns the same thing as initConfig, whatever the name.
        return new BelviVikBD();
    }
}
