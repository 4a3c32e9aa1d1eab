/*
 * STAND-IN for the request data contract PurchaseQueryRequest of the PosLink web service
 * (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package posli.org.datacontract.schemas._2004._07.posinterface_appwcf;

/**
 * Asks for the state of the operation with this transaction id.
 */
public class PurchaseQueryRequest extends WSRequestBase {

    private Long transacctionId;

    public Long getTransacctionId() {
        return transacctionId;
    }

    public void setTransacctionId(Long transacctionId) {
        this.transacctionId = transacctionId;
    }
}
