/*
 * Holds a document's payment way as its description and its currency as its symbol, both plain
 * Strings stored and returned unchanged.
 */
package opus.domain.invoicing;

/**
 * Condiciones de un documento: forma de pago y moneda.
 */
public class OpusDocumentConditions {

    private String payWayDsc;
    private String currencySim;

    public String getPayWayDsc() {
        return payWayDsc;
    }

    public void setPayWayDsc(String payWayDsc) {
        this.payWayDsc = payWayDsc;
    }

    public String getCurrencySim() {
        return currencySim;
    }

    public void setCurrencySim(String currencySim) {
        this.currencySim = currencySim;
    }
}
