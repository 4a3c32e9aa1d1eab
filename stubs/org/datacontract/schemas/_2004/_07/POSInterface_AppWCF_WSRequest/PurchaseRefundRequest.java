/*
 * STAND-IN for the request data contract PurchaseRefundRequest of the POS2000/ITD web service
 * (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest;

/**
 * Refunds part or all of the sale that was given this ticket; amount in cents without surcharge.
 */
public class PurchaseRefundRequest extends WSRequestBase {

    private String ticketNumber;
    private String originalTransactionDateyyMMdd;
    private String amount;
    private int quotas;
    private int plan;
    private String currency;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setOriginalTransactionDateyyMMdd(String originalTransactionDateyyMMdd) {
        this.originalTransactionDateyyMMdd = originalTransactionDateyyMMdd;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getQuotas() {
        return quotas;
    }

    public void setQuotas(int quotas) {
        this.quotas = quotas;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
