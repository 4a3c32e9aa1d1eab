package opus.domain.invoicing;

/**
 * Articulo destino de una promocion.
 */
public class ItemDestinoPromo {

    private String productId;
    private String productDsc;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * productDsc has no getter, so toString is the only place that reads it.
     */
    public void setProductDsc(String productDsc) {
        this.productDsc = productDsc;
    }

    /**
     * Texto que muestra el combo que lista estos objetos.
     */
    @Override
    public String toString() {
        // This returns null if productDsc was never set.
        return productDsc;
    }
}
