/*
 * STAND-IN for the request data contract QueryTransactionsCurrentBatchRequest of the PosLink web
 * service (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind
 * it is simulated by terminalpos.TerminalSimulada.
 */
package posli.org.datacontract.schemas._2004._07.posinterface_appwcf;

/**
 * Asks for the transactions of the open batch.
 */
public class QueryTransactionsCurrentBatchRequest extends org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.WSRequestBase {
}
