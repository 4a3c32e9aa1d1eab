package mercadoPago.models;

/**
 * Refund reply; message is "OK" when the cloud took the request, and object.status tells whether
 * Mercado Pago approved the refund.
 */
public class RefundResponseMPDto {

    String message;
    /**
     * This is null when the reply carries no object; message can still be read.
     */
    Devolucion object;

    public String getMessage() {
        return message;
    }

    public Devolucion getObject() {
        return object;
    }

    /**
     * The refund as recorded by the cloud: its own transaction id, the refund id, its date and the
     * payment it returns.
     */
    public static class Devolucion {

        String status;
        /**
         * The name has to match the reply key letter for letter, or the value stays null.
         */
        Long transactionCluoudId;
        Long id;
        String date_created;
        Long payment_id;

        public String getStatus() {
            return status;
        }

        public Long getTransactionCluoudId() {
            return transactionCluoudId;
        }

        public Long getId() {
            return id;
        }

        public String getDate_created() {
            return date_created;
        }

        public Long getPayment_id() {
            return payment_id;
        }
    }
}
