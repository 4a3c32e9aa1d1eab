/*
 * Holds one payment mode of a document as plain properties with no logic. Each getter returns its
 * field and each setter overwrites it, with no validation or conversion. Fields that are never set
 * stay null, 0.0 or false, so a reader sees defaults for every group (POS, cheque, typed card,
 * coupon, recharges) that was not filled.
 */
package opus.domain.accounting;

import java.util.Date;
import java.util.List;

/**
 * Medio de pago registrado en un documento: cuenta, moneda, importe y los datos del POS o Mercado Pago
 * con que se cobro, del cheque, de la tarjeta ingresada a mano, del cupon y de la recarga.
 */
public class PayOrderPayMode {

    private String accId;
    private String accDsc;
    private String currSim;
    /**
     * Amount as a double, so it carries binary floating-point rounding. No currency conversion
     * happens here; the currency travels separately in currSim.
     */
    private double montoMonMP;
    /**
     * Read through getEsCanje rather than an is-prefixed getter; defaults to false.
     */
    private boolean esCanje;
    private String transaccionIdPos;
    private String ticketPos;
    /**
     * The POS transaction date is kept as unparsed text, unlike vtoCheque, which is a Date.
     */
    private String fechaTransaccionPos;
    private String emisor;
    /**
     * Of the merp values held by ConstructorMP, only the payment id has a field in this class.
     */
    private String merpMPagoPagoId;
    private String ticketDevolucion;
    private String banco;
    private String nroCheque;
    /**
     * The setter keeps the caller's Date object itself, so later changes to that Date show through
     * getVtoCheque.
     */
    private Date vtoCheque;
    private String nroTarjeta;
    private String autorizacion;
    /**
     * Installments are text here, not a number, so no range is enforced.
     */
    private String cuotas;
    /**
     * Defaults to 0.0 when no surcharge is set. It is kept apart from montoMonMP, and nothing here
     * adds one to the other.
     */
    private double recargo;
    private String cuponId;
    /**
     * Stored by reference and null until setRecargas runs. getRecargas returns the same list, so
     * changes made through it alter this object.
     */
    private List<String> recargas;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getAccDsc() {
        return accDsc;
    }

    public void setAccDsc(String accDsc) {
        this.accDsc = accDsc;
    }

    public String getCurrSim() {
        return currSim;
    }

    public void setCurrSim(String currSim) {
        this.currSim = currSim;
    }

    public double getMontoMonMP() {
        return montoMonMP;
    }

    public void setMontoMonMP(double montoMonMP) {
        this.montoMonMP = montoMonMP;
    }

    public boolean getEsCanje() {
        return esCanje;
    }

    public void setEsCanje(boolean esCanje) {
        this.esCanje = esCanje;
    }

    public String getTransaccionIdPos() {
        return transaccionIdPos;
    }

    public void setTransaccionIdPos(String transaccionIdPos) {
        this.transaccionIdPos = transaccionIdPos;
    }

    public String getTicketPos() {
        return ticketPos;
    }

    public void setTicketPos(String ticketPos) {
        this.ticketPos = ticketPos;
    }

    public String getFechaTransaccionPos() {
        return fechaTransaccionPos;
    }

    public void setFechaTransaccionPos(String fechaTransaccionPos) {
        this.fechaTransaccionPos = fechaTransaccionPos;
    }

    public String getEmisor() {
        return emisor;
    }

    public void setEmisor(String emisor) {
        this.emisor = emisor;
    }

    public String getMerpMPagoPagoId() {
        return merpMPagoPagoId;
    }

    public void setMerpMPagoPagoId(String merpMPagoPagoId) {
        this.merpMPagoPagoId = merpMPagoPagoId;
    }

    /** El ticket de cambio o de saldo con que se pago; su uso lo graba OpusInvoiceController.grabo. */
    public String getTicketDevolucion() {
        return ticketDevolucion;
    }

    public void setTicketDevolucion(String ticketDevolucion) {
        this.ticketDevolucion = ticketDevolucion;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getNroCheque() {
        return nroCheque;
    }

    public void setNroCheque(String nroCheque) {
        this.nroCheque = nroCheque;
    }

    public Date getVtoCheque() {
        return vtoCheque;
    }

    public void setVtoCheque(Date vtoCheque) {
        this.vtoCheque = vtoCheque;
    }

    public String getNroTarjeta() {
        return nroTarjeta;
    }

    public void setNroTarjeta(String nroTarjeta) {
        this.nroTarjeta = nroTarjeta;
    }

    public String getAutorizacion() {
        return autorizacion;
    }

    public void setAutorizacion(String autorizacion) {
        this.autorizacion = autorizacion;
    }

    public String getCuotas() {
        return cuotas;
    }

    public void setCuotas(String cuotas) {
        this.cuotas = cuotas;
    }

    public double getRecargo() {
        return recargo;
    }

    public void setRecargo(double recargo) {
        this.recargo = recargo;
    }

    public String getCuponId() {
        return cuponId;
    }

    public void setCuponId(String cuponId) {
        this.cuponId = cuponId;
    }

    public List<String> getRecargas() {
        return recargas;
    }

    public void setRecargas(List<String> recargas) {
        this.recargas = recargas;
    }
}
