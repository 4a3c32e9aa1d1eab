/*
 * Holds one ticket line as a plain bean: the article, the quantity, unit price and discount
 * percentage, a stored total and a final amount. It also keeps confirmed and pending quantities,
 * an original flag and the list of promo entries that affect the line. No method computes
 * anything, so precioTotal and montoFinal do not follow from cantidad, precioUnitario and porcDto,
 * and cantidadConfirmada plus cantidadPendiente need not equal cantidad. The caller has to keep
 * these in step.
 */
package promociones;

import java.util.ArrayList;

public class ConfTicket {
    private String articuloId;
    private double cantidad;
    private double precioUnitario;
    /**
     * Stored as given, with no range check and no use here, so whether 10 means ten percent is up
     * to the code that reads it.
     */
    private double porcDto;
    private double precioTotal;
    /**
     * Each of these quantity and amount doubles defaults to 0.0, so a line built without setters
     * shows zero totals, not missing ones.
     */
    private double cantidadConfirmada;
    private double cantidadPendiente;
    private double montoFinal;
    /**
     * Defaults to false when the setter is never called.
     */
    private boolean original;
    /**
     * Null until set; getAfectados returns the live list, so callers that add
     * PromoItemsAfectadosDto entries through it change this line directly.
     */
    private ArrayList<PromoItemsAfectadosDto> afectados;

    public String getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(String articuloId) {
        this.articuloId = articuloId;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public double getPrecioUnitario() {
        return precioUnitario;
    }

    public void setPrecioUnitario(double precioUnitario) {
        this.precioUnitario = precioUnitario;
    }

    public double getPorcDto() {
        return porcDto;
    }

    public void setPorcDto(double porcDto) {
        this.porcDto = porcDto;
    }

    public double getPrecioTotal() {
        return precioTotal;
    }

    public void setPrecioTotal(double precioTotal) {
        this.precioTotal = precioTotal;
    }

    public double getCantidadConfirmada() {
        return cantidadConfirmada;
    }

    public void setCantidadConfirmada(double cantidadConfirmada) {
        this.cantidadConfirmada = cantidadConfirmada;
    }

    public double getCantidadPendiente() {
        return cantidadPendiente;
    }

    public void setCantidadPendiente(double cantidadPendiente) {
        this.cantidadPendiente = cantidadPendiente;
    }

    public double getMontoFinal() {
        return montoFinal;
    }

    public void setMontoFinal(double montoFinal) {
        this.montoFinal = montoFinal;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public ArrayList<PromoItemsAfectadosDto> getAfectados() {
        return afectados;
    }

    public void setAfectados(ArrayList<PromoItemsAfectadosDto> afectados) {
        this.afectados = afectados;
    }
}
