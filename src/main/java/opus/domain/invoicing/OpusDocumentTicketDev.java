/*
 * Groups a ticket id and type with two triples of number, terminal and movement code, one for the
 * sale and one for the return, plus an article description and the documents that used the ticket.
 * Every field is a string except the list of OpusDocumentTicketDevDoc entries. Values are stored
 * and returned as given, and nothing checks whether either triple is complete.
 */
package opus.domain.invoicing;

import java.util.List;

/**
 * Ticket de cambio o de saldo de un documento, con su venta, su devolucion y los documentos que lo usaron.
 */
public class OpusDocumentTicketDev {

    private String ticketId;
    /**
     * A free string rather than an enum, so any value is accepted, and a comparison with equals is
     * case-sensitive.
     */
    private String tipo;
    private String nroVenta;
    private String terVenta;
    private String cmVenta;
    private String nroDev;
    private String terminalDev;
    private String codMovDev;
    private String articuloDsc;
    /**
     * Null until set, which differs from an empty list. The getter returns this same list, so
     * adding through it changes this ticket.
     */
    private List<OpusDocumentTicketDevDoc> documents;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNroVenta() {
        return nroVenta;
    }

    public void setNroVenta(String nroVenta) {
        this.nroVenta = nroVenta;
    }

    public String getTerVenta() {
        return terVenta;
    }

    public void setTerVenta(String terVenta) {
        this.terVenta = terVenta;
    }

    public String getCmVenta() {
        return cmVenta;
    }

    public void setCmVenta(String cmVenta) {
        this.cmVenta = cmVenta;
    }

    public String getNroDev() {
        return nroDev;
    }

    public void setNroDev(String nroDev) {
        this.nroDev = nroDev;
    }

    public String getTerminalDev() {
        return terminalDev;
    }

    public void setTerminalDev(String terminalDev) {
        this.terminalDev = terminalDev;
    }

    public String getCodMovDev() {
        return codMovDev;
    }

    public void setCodMovDev(String codMovDev) {
        this.codMovDev = codMovDev;
    }

    public String getArticuloDsc() {
        return articuloDsc;
    }

    public void setArticuloDsc(String articuloDsc) {
        this.articuloDsc = articuloDsc;
    }

    public List<OpusDocumentTicketDevDoc> getDocuments() {
        return documents;
    }

    public void setDocuments(List<OpusDocumentTicketDevDoc> documents) {
        this.documents = documents;
    }
}
