/*
 * Holds a document's totals as five doubles: total, net, VAT, and VAT at the minimum and basic
 * rates. The class does not check that total equals net plus VAT, or that VAT equals the sum of
 * the two rate parts.
 */
package opus.domain.invoicing;

/**
 * Importes de un documento.
 */
public class OpusDocumentAmounts {

    /**
     * Plain doubles carry binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004, so
     * sums of these need rounding before they are compared.
     */
    private double totalAmount;
    private double netAmount;
    private double ivaAmount;
    private double ivaTasaMinima;
    private double ivaTasaBasica;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public double getIvaAmount() {
        return ivaAmount;
    }

    public void setIvaAmount(double ivaAmount) {
        this.ivaAmount = ivaAmount;
    }

    public double getIvaTasaMinima() {
        return ivaTasaMinima;
    }

    public void setIvaTasaMinima(double ivaTasaMinima) {
        this.ivaTasaMinima = ivaTasaMinima;
    }

    public double getIvaTasaBasica() {
        return ivaTasaBasica;
    }

    public void setIvaTasaBasica(double ivaTasaBasica) {
        this.ivaTasaBasica = ivaTasaBasica;
    }
}
