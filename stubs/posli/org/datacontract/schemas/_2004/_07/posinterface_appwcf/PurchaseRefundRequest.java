/*
 * STAND-IN for the request data contract PurchaseRefundRequest of the PosLink web service (POSInterface_AppWCF). It has
 * the same members as the POS2000/ITD one, so it takes them from there; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package posli.org.datacontract.schemas._2004._07.posinterface_appwcf;

public class PurchaseRefundRequest extends org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRefundRequest {
}
