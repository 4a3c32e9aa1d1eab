/*
 * Records one document that used a ticket, with its number, terminal, movement code and date
 * stored and returned unchanged.
 */
package opus.domain.invoicing;

import java.util.Date;

/**
 * Documento de canje de un ticket de devolucion.
 */
public class OpusDocumentTicketDevDoc {

    private String nroDcumento;
    private String terminal;
    private String codigoMovimiento;
    /**
     * A mutable Date whose reference the getter returns, so edits through it reach this object.
     */
    private Date fecha;

    public String getNroDcumento() {
        return nroDcumento;
    }

    public void setNroDcumento(String nroDcumento) {
        this.nroDcumento = nroDcumento;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getCodigoMovimiento() {
        return codigoMovimiento;
    }

    public void setCodigoMovimiento(String codigoMovimiento) {
        this.codigoMovimiento = codigoMovimiento;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
