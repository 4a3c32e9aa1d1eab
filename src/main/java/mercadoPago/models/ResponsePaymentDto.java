/*
 * Pairs a status string with one PaymentDataDto; both stay null until set.
 */
package mercadoPago.models;

public class ResponsePaymentDto {

    String status;
    PaymentDataDto paymentData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PaymentDataDto getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(PaymentDataDto paymentData) {
        this.paymentData = paymentData;
    }
}
