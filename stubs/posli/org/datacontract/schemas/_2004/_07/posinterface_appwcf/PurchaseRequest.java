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
public class PurchaseRequest extends WSRequestBase {

    private int quotas;
    private int plan;
    private String amount;
    private String currency;
    private int taxRefound;
    private String taxAmount;
    private String invoiceNumber;
    private String issuer;
    private String amountToApplyTax;
    private String ivaAmount;
    private String invoiceAmount;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getTaxRefound() {
        return taxRefound;
    }

    public void setTaxRefound(int taxRefound) {
        this.taxRefound = taxRefound;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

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
