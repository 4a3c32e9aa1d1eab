/*
 * Holds the ticket id, amount, payment method id, currency and previous document number of a
 * return ticket as plain fields.
 */
package opus.domain.invoicing;

/**
 * Datos del ticket de devolucion que se valida: ticket, importe, medio de pago, moneda y documento previo.
 */
public class TicketDevolucionData {

    private String ticketId;
    /**
     * A double that defaults to 0.0, so an amount that was never set cannot be told apart from
     * zero.
     */
    private double importe;
    private String medioPagoId;
    private String moneda;
    /**
     * A single string, unlike OpusDocumentPrevio, which splits number, terminal and movement code
     * into separate fields.
     */
    private String nroDocumentoPrevio;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setImporte(double importe) {
        this.importe = importe;
    }

    public String getMedioPagoId() {
        return medioPagoId;
    }

    public void setMedioPagoId(String medioPagoId) {
        this.medioPagoId = medioPagoId;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setNroDocumentoPrevio(String nroDocumentoPrevio) {
        this.nroDocumentoPrevio = nroDocumentoPrevio;
    }
}
