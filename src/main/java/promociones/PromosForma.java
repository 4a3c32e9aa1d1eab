/*
 * Holds promotions split into automatic and non-automatic lists; the getters return the stored
 * list objects themselves, so changes made by callers show up here.
 */
package promociones;

import java.util.ArrayList;

import opus.domain.invoicing.Promocion;

/*Promociones clasificadas en automáticas y no automáticas*/
public class PromosForma {
    /**
     * Promotions that can be applied without the user choosing between alternatives.
     */
    private ArrayList<Promocion> automaticas;
    /**
     * Promotions that need the user to choose, or that share origin or destination articles with
     * others.
     */
    private ArrayList<Promocion> noAutomaticas;

    public ArrayList<Promocion> getAutomaticas() {
        return automaticas;
    }

    public void setAutomaticas(ArrayList<Promocion> automaticas) {
        this.automaticas = automaticas;
    }

    public ArrayList<Promocion> getNoAutomaticas() {
        return noAutomaticas;
    }

    public void setNoAutomaticas(ArrayList<Promocion> noAutomaticas) {
        this.noAutomaticas = noAutomaticas;
    }

}
