/*
 * Holds one stock location of an article in a warehouse as a plain mutable bean: the identifiers,
 * the stock on hand and the quantity taken from it, each filled in through setters.
 */
package opus.domain.products;

/**
 * Locacion de stock de un articulo en un deposito: stock y cantidad consumida.
 */
public class Locaciones {

    private String articuloId;
    private String locDepositoID;
    private String locId;
    /**
     * These are primitive doubles, so a location whose stock or quantity is never set reads as 0.0
     * rather than null.
     */
    private double stock;
    private double cantidad;
    private String signo;

    public void setArticuloId(String articuloId) {
        this.articuloId = articuloId;
    }

    public void setLocDepositoID(String locDepositoID) {
        this.locDepositoID = locDepositoID;
    }

    public String getLocId() {
        return locId;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public void setSigno(String signo) {
        this.signo = signo;
    }
}
