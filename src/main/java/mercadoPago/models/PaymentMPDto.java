package mercadoPago.models;

/**
 * One payment of a Mercado Pago order; the id of the approved one is the id a refund names.
 */
public class PaymentMPDto {

    /**
     * This is Long rather than long, so a reply without an id leaves it null instead of 0.
     */
    Long id;
    String status;
    String status_detail;
    String operation_type;

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_detail() {
        return status_detail;
    }

    public String getOperation_type() {
        return operation_type;
    }
}
