/*
 * STAND-IN for the response data contract
 * ArrayOfQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction of the
 * PosLink web service (POSInterface_AppWCF). Only the members the point of sale calls; the
 * terminal behind it is simulated by terminalpos.TerminalSimulada.
 */
package posli.org.datacontract.schemas._2004._07.posinterface_appwcf;

/**
 * The list of the open batch's transactions.
 */
public class ArrayOfQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction {

    private java.util.List<QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction> transacciones = new java.util.ArrayList<>();

    public java.util.List<QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction> getQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction() {
        return transacciones;
    }
}
