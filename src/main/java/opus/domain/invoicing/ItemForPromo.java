/*
 * Links one article, by id and description, to the Promocion entries in which that article is the
 * origin.
 */
package opus.domain.invoicing;

import java.util.List;

/**
 * Articulo con las promociones en que es origen.
 */
public class ItemForPromo {

    private String productId;
    private String productDsc;
    /**
     * Kept by reference and null until set; the getter hands back the same list, not a copy.
     */
    private List<Promocion> promociones;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDsc() {
        return productDsc;
    }

    public void setProductDsc(String productDsc) {
        this.productDsc = productDsc;
    }

    public List<Promocion> getPromociones() {
        return promociones;
    }

    public void setPromociones(List<Promocion> promociones) {
        this.promociones = promociones;
    }
}
