/*
 * Holds a message and a ResponsePaymentDto, so the payment data sits two levels down, reached
 * through getObject then getPaymentData.
 */
package mercadoPago.models;

public class ResponseToPayDto {

    String message;
    ResponsePaymentDto object;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResponsePaymentDto getObject() {
        return object;
    }

    public void setObject(ResponsePaymentDto object) {
        this.object = object;
    }
}
