package opus.domain.invoicing;

/**
 * Referencia de una linea a una promocion aplicada y su articulo destino.
 */
public class OpusDocumentItemPromo {

    /**
     * Both references stay null until their setters are called.
     */
    private String promoId;
    private String articuloDestino;

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public void setArticuloDestino(String articuloDestino) {
        this.articuloDestino = articuloDestino;
    }
}
