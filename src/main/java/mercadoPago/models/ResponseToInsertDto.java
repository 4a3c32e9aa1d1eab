/*
 * Holds a message string and a long object value; if never set, object reads as 0.
 */
package mercadoPago.models;

public class ResponseToInsertDto {

    String message;
    long object;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getObject() {
        return object;
    }

    public void setObject(long object) {
        this.object = object;
    }
}
