/*
 * Describes one payment method: id, description, currency id and symbol, a set of boolean kind
 * flags, a recharge-number flag, a minimum amount and a ticket reference. The kind flags are
 * separate fields, so nothing here stops two of them from being true at once or requires any of
 * them to be true. Any code that branches on the kind decides for itself which flag to test first.
 * Booleans default to false, minimoFidelizacion to 0.0 and strings to null.
 */
package opus.domain.invoicing;

/**
 * Medio de pago que se puede elegir al cobrar.
 */
public class Payment {

    private String pagoId;
    private String pagoDsc;
    private String monedaId;
    private String simboloMon;
    /**
     * The flags from here through escuponPromo default to false, so a Payment built without
     * setting them matches none of the kinds.
     */
    private boolean esEfectivo;
    private boolean esCheque;
    private boolean esPos;
    private boolean esBBVA;
    private boolean esCanje;
    private boolean esMercadoPago;
    private boolean esTicketCambio;
    private boolean esTicketSaldo;
    private boolean escuponPromo;
    private boolean solicitaNroRecarga;
    /**
     * Defaults to 0.0 when never set, so an unset minimum cannot be told apart from a minimum of
     * zero.
     */
    private double minimoFidelizacion;
    /**
     * Held as a plain String, not as a TicketDevolucion object.
     */
    private String ticketDevolucion;

    public String getPagoId() {
        return pagoId;
    }

    public void setPagoId(String pagoId) {
        this.pagoId = pagoId;
    }

    public String getPagoDsc() {
        return pagoDsc;
    }

    public void setPagoDsc(String pagoDsc) {
        this.pagoDsc = pagoDsc;
    }

    public String getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(String monedaId) {
        this.monedaId = monedaId;
    }

    public String getSimboloMon() {
        return simboloMon;
    }

    public void setSimboloMon(String simboloMon) {
        this.simboloMon = simboloMon;
    }

    /**
     * Boolean accessors use a get prefix instead of is, and bean introspection still reads this
     * one as the property esEfectivo.
     */
    public boolean getEsEfectivo() {
        return esEfectivo;
    }

    public void setEsEfectivo(boolean esEfectivo) {
        this.esEfectivo = esEfectivo;
    }

    public boolean getEsCheque() {
        return esCheque;
    }

    public void setEsCheque(boolean esCheque) {
        this.esCheque = esCheque;
    }

    public boolean getEsPos() {
        return esPos;
    }

    public void setEsPos(boolean esPos) {
        this.esPos = esPos;
    }

    public boolean getEsBBVA() {
        return esBBVA;
    }

    public void setEsBBVA(boolean esBBVA) {
        this.esBBVA = esBBVA;
    }

    public boolean getEsCanje() {
        return esCanje;
    }

    public void setEsCanje(boolean esCanje) {
        this.esCanje = esCanje;
    }

    public boolean getEsMercadoPago() {
        return esMercadoPago;
    }

    public void setEsMercadoPago(boolean esMercadoPago) {
        this.esMercadoPago = esMercadoPago;
    }

    public boolean getEsTicketCambio() {
        return esTicketCambio;
    }

    public void setEsTicketCambio(boolean esTicketCambio) {
        this.esTicketCambio = esTicketCambio;
    }

    public boolean getEsTicketSaldo() {
        return esTicketSaldo;
    }

    public void setEsTicketSaldo(boolean esTicketSaldo) {
        this.esTicketSaldo = esTicketSaldo;
    }

    /**
     * Bean introspection derives the property name escuponPromo from this getter, with a lowercase
     * c, so mapped names must match that spelling.
     */
    public boolean getEscuponPromo() {
        return escuponPromo;
    }

    public void setEscuponPromo(boolean escuponPromo) {
        this.escuponPromo = escuponPromo;
    }

    public boolean getSolicitaNroRecarga() {
        return solicitaNroRecarga;
    }

    public void setSolicitaNroRecarga(boolean solicitaNroRecarga) {
        this.solicitaNroRecarga = solicitaNroRecarga;
    }

    public double getMinimoFidelizacion() {
        return minimoFidelizacion;
    }

    public void setMinimoFidelizacion(double minimoFidelizacion) {
        this.minimoFidelizacion = minimoFidelizacion;
    }

    public String getTicketDevolucion() {
        return ticketDevolucion;
    }

    public void setTicketDevolucion(String ticketDevolucion) {
        this.ticketDevolucion = ticketDevolucion;
    }
}
