package opus.domain.products;

import java.util.List;

/**
 * Articulos devueltos por una consulta de productos.
 */
public class Articulos {

    /**
     * Null until set; no empty list is created here.
     */
    private List<Articulo> productos;

    public List<Articulo> getProductos() {
        return productos;
    }

    public void setProductos(List<Articulo> productos) {
        this.productos = productos;
    }
}
