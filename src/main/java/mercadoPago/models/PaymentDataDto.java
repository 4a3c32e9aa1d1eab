/*
 * Holds a paid order read from a Mercado Pago reply: the receiving account and the paying account
 * as nested objects, and the order's payments as a list. It has only getters. When it is parsed
 * with Gson, as Utils.convertJsonToGenericObject does, each field is filled only from a JSON key
 * of exactly its name, so renaming a field leaves it empty.
 */
package mercadoPago.models;

import java.util.ArrayList;

/**
 * The paid order as Mercado Pago reports it once a transaction is approved. Amounts are in the
 * currency of the order; payments stays null when the reply has none.
 */
public class PaymentDataDto {

    String id;
    String application_id;
    /**
     * Stays null when the reply has no collector object; payer behaves the same way.
     */
    Cobrador collector;
    String external_reference;
    String date_created;
    String last_updated;
    String additional_info;
    String marketplace;
    /**
     * Primitive doubles read as 0.0 when their key is missing, so a missing amount and a zero
     * amount look the same.
     */
    double refunded_amount;
    double paid_amount;
    String notification_url;
    String order_status;
    Pagador payer;
    String preference_id;
    String site_id;
    String sponsor_id;
    String status;
    ArrayList<PaymentMPDto> payments;

    public String getId() {
        return id;
    }

    public String getApplication_id() {
        return application_id;
    }

    public Cobrador getCollector() {
        return collector;
    }

    public String getExternal_reference() {
        return external_reference;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public String getMarketplace() {
        return marketplace;
    }

    public double getRefunded_amount() {
        return refunded_amount;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public String getNotification_url() {
        return notification_url;
    }

    public String getOrder_status() {
        return order_status;
    }

    public Pagador getPayer() {
        return payer;
    }

    public String getPreference_id() {
        return preference_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSponsor_id() {
        return sponsor_id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, so a caller that changes the list changes this object.
     */
    public ArrayList<PaymentMPDto> getPayments() {
        return payments;
    }

    /**
     * The account that receives the money.
     */
    public static class Cobrador {

        /**
         * Long rather than long, so a missing id reads as null, not 0.
         */
        Long id;
        String email;
        String nickname;

        public Long getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * The account that paid.
     */
    public static class Pagador {

        Long id;
        String email;

        public Long getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }
    }
}
