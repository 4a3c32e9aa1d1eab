/*
 * Holds one coupon checked in a sale: the coupon, action and client ids, a mode, an amount and its
 * CuponArticulo lines.
 */
package opus.domain.invoicing;

import java.util.List;

/**
 * Cupon que se valida en una venta, con sus articulos.
 */
public class CuponPVta {

    private String cuponId;
    private String accionId;
    private String clienteId;
    private String modo;
    /**
     * Primitive double, so it reads 0.0 when it is never set.
     */
    private double montoMP;
    /**
     * Stored and returned by reference and null until setArticulos runs, so callers that iterate
     * it check for null first.
     */
    private List<CuponArticulo> articulos;

    public String getCuponId() {
        return cuponId;
    }

    public void setCuponId(String cuponId) {
        this.cuponId = cuponId;
    }

    public String getAccionId() {
        return accionId;
    }

    public void setAccionId(String accionId) {
        this.accionId = accionId;
    }

    public String getClienteId() {
        return clienteId;
    }

    public void setClienteId(String clienteId) {
        this.clienteId = clienteId;
    }

    public void setModo(String modo) {
        this.modo = modo;
    }

    public double getMontoMP() {
        return montoMP;
    }

    public void setMontoMP(double montoMP) {
        this.montoMP = montoMP;
    }

    public List<CuponArticulo> getArticulos() {
        return articulos;
    }

    public void setArticulos(List<CuponArticulo> articulos) {
        this.articulos = articulos;
    }
}
