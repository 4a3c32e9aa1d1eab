/*
 * STAND-IN for the response data contract QueryTransactionsCurrentBatchResponse of the PosLink
 * web service (POSInterface_AppWCF). Only the members the point of sale calls; the terminal
 * behind it is simulated by terminalpos.TerminalSimulada.
 */
package posli.org.datacontract.schemas._2004._07.posinterface_appwcf;

/**
 * The open batch.
 */
public class QueryTransactionsCurrentBatchResponse {

    private ArrayOfQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction transactions = new ArrayOfQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction();

    public ArrayOfQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction getTransactions() {
        return transactions;
    }
}
