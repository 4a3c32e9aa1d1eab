/*
 * Carries the values for one payment request: a url, caja, cliente, accion and reference strings,
 * three amounts, a currency string and a VariablesGlobales reference. Nothing here computes or
 * checks any field; the fields are package-private, so other classes in mercadoPago.models can
 * read and write them without the accessors.
 */
package mercadoPago.models;

import puntoventa.VariablesGlobales;

public class DatosMPDto {
    String url;
    String cajaId;
    String clienteId;
    String accionDsc;
    String erpRefe;
    /**
     * totalAmount, totalfactura and tipocambio are independent doubles that default to 0.0, and no
     * method here derives one from another, so a caller that sets only one leaves the others at
     * zero.
     */
    double totalAmount;
    double totalfactura;
    String monedafactura;
    double tipocambio;
    /**
     * The setter stores the caller's VariablesGlobales instance itself, so later changes to that
     * object show through getGlobales.
     */
    VariablesGlobales globales;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCajaId() {
        return cajaId;
    }

    public void setCajaId(String cajaId) {
        this.cajaId = cajaId;
    }

    public String getClienteId() {
        return clienteId;
    }

    public void setClienteId(String clienteId) {
        this.clienteId = clienteId;
    }

    public String getAccionDsc() {
        return accionDsc;
    }

    public void setAccionDsc(String accionDsc) {
        this.accionDsc = accionDsc;
    }

    public String getErpRefe() {
        return erpRefe;
    }

    public void setErpRefe(String erpRefe) {
        this.erpRefe = erpRefe;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalfactura() {
        return totalfactura;
    }

    public void setTotalfactura(double totalfactura) {
        this.totalfactura = totalfactura;
    }

    public String getMonedafactura() {
        return monedafactura;
    }

    public void setMonedafactura(String monedafactura) {
        this.monedafactura = monedafactura;
    }

    public double getTipocambio() {
        return tipocambio;
    }

    public void setTipocambio(double tipocambio) {
        this.tipocambio = tipocambio;
    }

    public VariablesGlobales getGlobales() {
        return globales;
    }

    public void setGlobales(VariablesGlobales globales) {
        this.globales = globales;
    }
}
