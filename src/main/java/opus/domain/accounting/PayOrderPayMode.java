package opus.domain.accounting;

/**
 * Medio de pago registrado en un documento: cuenta, moneda, importe y los datos del POS o Mercado Pago
 * con que se cobro.
 */
public class PayOrderPayMode {

    private String accId;
    private String accDsc;
    private String currSim;
    private double montoMonMP;
    private boolean esCanje;
    private String transaccionIdPos;
    private String ticketPos;
    private String fechaTransaccionPos;
    private String emisor;
    private String merpMPagoPagoId;
    private String ticketDevolucion;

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
}
