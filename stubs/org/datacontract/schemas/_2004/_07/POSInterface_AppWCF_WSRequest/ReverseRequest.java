/*
 * STAND-IN for the request data contract ReverseRequest of the POS2000/ITD web service
 * (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest;

/**
 * Reverses the operation with this transaction id.
 */
public class ReverseRequest extends WSRequestBase {

    private Long transacctionId;

    public Long getTransacctionId() {
        return transacctionId;
    }

    public void setTransacctionId(Long transacctionId) {
        this.transacctionId = transacctionId;
    }
}
