package opus.domain.products;

/**
 * Precio de un articulo en una lista de precios.
 */
public class ArticuloLista {

    private String listaDsc;
    /**
     * Boxed Double: null until a price is set, so unboxing an unset value throws.
     */
    private Double valor;

    public String getListaDsc() {
        return listaDsc;
    }

    public void setListaDsc(String listaDsc) {
        this.listaDsc = listaDsc;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
}
