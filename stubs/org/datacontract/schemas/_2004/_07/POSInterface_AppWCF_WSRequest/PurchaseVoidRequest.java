/*
 * STAND-IN for the request data contract PurchaseVoidRequest of the POS2000/ITD web service
 * (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest;

/**
 * Voids the sale that was given this ticket.
 */
public class PurchaseVoidRequest extends WSRequestBase {

    private String ticketNumber;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
}
