/*
 * STAND-IN for the response data contract
 * QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction of the PosLink
 * web service (POSInterface_AppWCF). Only the members the point of sale calls; the terminal
 * behind it is simulated by terminalpos.TerminalSimulada.
 */
package posli.org.datacontract.schemas._2004._07.posinterface_appwcf;

/**
 * One transaction of the open batch.
 */
public class QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction {

    private String invoiceNumber;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
}
