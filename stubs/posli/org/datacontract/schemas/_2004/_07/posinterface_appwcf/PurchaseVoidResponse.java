/*
 * STAND-IN for the response data contract PurchaseVoidResponse of the PosLink web service
 * (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package posli.org.datacontract.schemas._2004._07.posinterface_appwcf;

/**
 * responseCode 0 means the terminal took the operation under transacctionId.
 */
public class PurchaseVoidResponse {

    private Integer responseCode;
    private Long transacctionId;

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public Long getTransacctionId() {
        return transacctionId;
    }

    public void setTransacctionId(Long transacctionId) {
        this.transacctionId = transacctionId;
    }
}
