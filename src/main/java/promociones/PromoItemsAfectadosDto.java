/*
 * Pairs one article id with one promo id. Both strings are set together by the two-argument
 * constructor or separately by the setters.
 */
package promociones;

public class PromoItemsAfectadosDto {
    private String articuloId;
    private String promoId;

    /**
     * Leaves both ids null, so callers using this constructor must call the setters before
     * reading.
     */
    public PromoItemsAfectadosDto(){}

    public PromoItemsAfectadosDto(String articuloId, String promoId) {
        this.articuloId = articuloId;
        this.promoId = promoId;
    }

    public String getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(String articuloId) {
        this.articuloId = articuloId;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }
}
