package mercadoPago.models;

/**
 * One line of the order sent to Mercado Pago; total_amount is the line total and unit_price the
 * total divided by the quantity.
 */
public class InsertMPDtoItem {

    /**
     * The names are the JSON keys sent. Example: quantity 2 and total_amount 150.00 give
     * unit_price 75.00. Nothing here computes or checks that.
     */
    double quantity;
    String sku_number;
    String title;
    double total_amount;
    String unit_measure;
    double unit_price;

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setSku_number(String sku_number) {
        this.sku_number = sku_number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public void setUnit_measure(String unit_measure) {
        this.unit_measure = unit_measure;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }
}
