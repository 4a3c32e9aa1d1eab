/*
 * Wraps the list of stock locations of one article; the list stays null until setLocaciones is
 * called.
 */
package opus.domain.products;

import java.util.ArrayList;

/**
 * Locaciones de stock de un articulo.
 */
public class LocacionesArticulos {

    private ArrayList<Locaciones> locaciones;

    public ArrayList<Locaciones> getLocaciones() {
        return locaciones;
    }

    public void setLocaciones(ArrayList<Locaciones> locaciones) {
        this.locaciones = locaciones;
    }
}
