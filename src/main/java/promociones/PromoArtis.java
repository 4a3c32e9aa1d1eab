package promociones;

import java.util.HashMap;

/**
 * Maps product ids to whole-unit counts for the source and target items of a promotion.
 */
public class PromoArtis {
    /**
     * Integer counts, so fractional quantities cannot be held here.
     */
    private HashMap<String, Integer> origenes; // hasmap con el producto id y cantidad
    private HashMap<String, Integer> destinos; // hasmap con el producto id y cantidad de destinos q conva

    public HashMap<String, Integer> getOrigenes() {
        return origenes;
    }

    public void setOrigenes(HashMap<String, Integer> origenes) {
        this.origenes = origenes;
    }

    public HashMap<String, Integer> getDestinos() {
        return destinos;
    }

    public void setDestinos(HashMap<String, Integer> destinos) {
        this.destinos = destinos;
    }
}
