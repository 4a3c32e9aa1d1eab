/*
 * Holds one promotion: id, description, a mode string, four numeric values, a list of
 * ItemDestinoPromo targets, and an auxiliary origin article id with its description. The numeric
 * fields llevando, paga, precio and descuento are independent doubles. Nothing here relates
 * llevando to paga or chooses between precio and descuento, so that arithmetic is done by whoever
 * reads them. Any value left unset reads as 0.0.
 */
package opus.domain.invoicing;

import java.util.List;

/**
 * Promocion de un articulo origen con sus articulos destino.
 */
public class Promocion {

    private String promocionId;
    private String descripcion;
    /**
     * A free string with no set of allowed values defined in this class, so an unknown mode is
     * stored without complaint.
     */
    private String tipoPromocionModo;
    private double llevando;
    private double paga;
    private double precio;
    private double descuento;
    /**
     * Null until set, and the getter returns this same list.
     */
    private List<ItemDestinoPromo> destinos;
    /**
     * A string id paired with artiOrigenAuxDsc; the two are set separately, and nothing keeps them
     * matched.
     */
    private String artiOrigenAux;
    private String artiOrigenAuxDsc;

    public String getPromocionId() {
        return promocionId;
    }

    public void setPromocionId(String promocionId) {
        this.promocionId = promocionId;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTipoPromocionModo() {
        return tipoPromocionModo;
    }

    public void setTipoPromocionModo(String tipoPromocionModo) {
        this.tipoPromocionModo = tipoPromocionModo;
    }

    public double getLlevando() {
        return llevando;
    }

    public void setLlevando(double llevando) {
        this.llevando = llevando;
    }

    public double getPaga() {
        return paga;
    }

    public void setPaga(double paga) {
        this.paga = paga;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public double getDescuento() {
        return descuento;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    public List<ItemDestinoPromo> getDestinos() {
        return destinos;
    }

    public void setDestinos(List<ItemDestinoPromo> destinos) {
        this.destinos = destinos;
    }

    public String getArtiOrigenAux() {
        return artiOrigenAux;
    }

    public void setArtiOrigenAux(String artiOrigenAux) {
        this.artiOrigenAux = artiOrigenAux;
    }

    public String getArtiOrigenAuxDsc() {
        return artiOrigenAuxDsc;
    }

    public void setArtiOrigenAuxDsc(String artiOrigenAuxDsc) {
        this.artiOrigenAuxDsc = artiOrigenAuxDsc;
    }
}
