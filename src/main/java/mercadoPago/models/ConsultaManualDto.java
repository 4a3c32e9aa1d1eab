/*
 * Wraps one list of PaymentDataDto elements; the setter stores and the getter returns that same
 * list reference, null until set.
 */
package mercadoPago.models;

import java.util.ArrayList;

public class ConsultaManualDto {
    ArrayList<PaymentDataDto> elements;

    public ArrayList<PaymentDataDto> getElements() {
        return elements;
    }

    public void setElements(ArrayList<PaymentDataDto> elements) {
        this.elements = elements;
    }
}
