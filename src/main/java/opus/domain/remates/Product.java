package opus.domain.remates;

/**
 * Producto por el que se consultan las promociones.
 */
public class Product {

    /**
     * Set only by the constructor; there is no setter.
     */
    private String productId;

    public Product(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
