/*
 * Carries one sale line sent when a coupon is validated: article id, quantity, discount
 * percentage, line total and coupon id.
 */
package opus.domain.invoicing;

/**
 * Articulo de la venta que se manda al validar un cupon.
 */
public class CuponArticulo {

    private String articuloId;
    /**
     * cantidad, porcDto and precioTotal are primitive doubles, so a line never given them reads
     * 0.0.
     */
    private double cantidad;
    private double porcDto;
    private double precioTotal;
    /**
     * This cuponId is separate from the cuponId on CuponPVta, and nothing here checks that they
     * match.
     */
    private String cuponId;

    public String getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(String articuloId) {
        this.articuloId = articuloId;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public void setPorcDto(double porcDto) {
        this.porcDto = porcDto;
    }

    public void setPrecioTotal(double precioTotal) {
        this.precioTotal = precioTotal;
    }

    public String getCuponId() {
        return cuponId;
    }

    public void setCuponId(String cuponId) {
        this.cuponId = cuponId;
    }
}
