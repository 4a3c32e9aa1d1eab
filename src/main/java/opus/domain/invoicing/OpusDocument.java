/*
 * Assembles a sale document from separate part objects: header, client data, amounts, conditions,
 * item lines, payments, previos and returned tickets. Each setter stores the given object or list
 * by reference. Nothing here recomputes amounts from the lines or payments, so whoever fills the
 * document must keep those parts consistent.
 */
package opus.domain.invoicing;

import java.util.List;
import opus.domain.accounting.PayOrderPayMode;

/**
 * Documento de venta con su cabecera, cliente, importes, condiciones, lineas y medios de pago.
 */
public class OpusDocument {

    private OpusDocumentHeader header;
    private OpusDocumentClientData clientData;
    /**
     * Totals are set whole and are not derived from items, so they stay as the last setAmounts
     * left them.
     */
    private OpusDocumentAmounts amounts;
    private OpusDocumentConditions conditions;
    private List<OpusDocumentItem> items;
    /**
     * Payment lines use the accounting type PayOrderPayMode, not an invoicing class.
     */
    private List<PayOrderPayMode> payments;
    /**
     * Like items and payments, these lists are null, not empty, until they are set.
     */
    private List<OpusDocumentPrevio> previos;
    private List<OpusDocumentTicketDev> ticketsDev;

    public OpusDocumentHeader getHeader() {
        return header;
    }

    public void setHeader(OpusDocumentHeader header) {
        this.header = header;
    }

    public OpusDocumentClientData getClientData() {
        return clientData;
    }

    public void setClientData(OpusDocumentClientData clientData) {
        this.clientData = clientData;
    }

    public OpusDocumentAmounts getAmounts() {
        return amounts;
    }

    public void setAmounts(OpusDocumentAmounts amounts) {
        this.amounts = amounts;
    }

    public OpusDocumentConditions getConditions() {
        return conditions;
    }

    public void setConditions(OpusDocumentConditions conditions) {
        this.conditions = conditions;
    }

    public List<OpusDocumentItem> getItems() {
        return items;
    }

    public void setItems(List<OpusDocumentItem> items) {
        this.items = items;
    }

    public List<PayOrderPayMode> getPayments() {
        return payments;
    }

    public void setPayments(List<PayOrderPayMode> payments) {
        this.payments = payments;
    }

    public List<OpusDocumentPrevio> getPrevios() {
        return previos;
    }

    public void setPrevios(List<OpusDocumentPrevio> previos) {
        this.previos = previos;
    }

    public List<OpusDocumentTicketDev> getTicketsDev() {
        return ticketsDev;
    }

    public void setTicketsDev(List<OpusDocumentTicketDev> ticketsDev) {
        this.ticketsDev = ticketsDev;
    }
}
