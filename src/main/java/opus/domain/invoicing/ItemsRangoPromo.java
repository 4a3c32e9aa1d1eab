package opus.domain.invoicing;

import java.util.List;
import opus.domain.remates.Product;

/**
 * Articulos por los que se piden las promociones.
 */
public class ItemsRangoPromo {

    /**
     * This holds Product from the remates package, not an invoicing type, and is null until set.
     */
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
