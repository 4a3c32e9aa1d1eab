/*
 * STAND-IN for the request data contract PurchaseRequest of the PosLink web service
 * (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package posli.org.datacontract.schemas._2004._07.posinterface_appwcf;

/**
 * A sale: amount in cents (surcharge included) as text, plan, quotas, currency (MonedasPos) and
 * tax refund data.
 */
public class PurchaseRequest extends org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRequest {

    /**
     * Unlike a JAXB-generated contract, this stub has no getters, so these amounts are stored but
     * never read back.
     */
    private String amountToApplyTax;
    private String ivaAmount;
    private String invoiceAmount;

    public void setAmountToApplyTax(String amountToApplyTax) {
        this.amountToApplyTax = amountToApplyTax;
    }

    public void setIVAAmount(String ivaAmount) {
        this.ivaAmount = ivaAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
}
