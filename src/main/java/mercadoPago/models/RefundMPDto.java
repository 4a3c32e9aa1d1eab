/*
 * Holds one refund request: the payment id and amount to refund, plus the same client id, erp
 * reference, enterprise, store, pos and title fields that InsertMPDto uses. It has no totalAmount
 * and no item list. All accessors are plain, with no validation.
 */
package mercadoPago.models;

public class RefundMPDto {

    /**
     * Boxed Long, unlike the primitive clientId, so an unset payment id is null; unboxing the
     * getPaimentId result into a long then throws NullPointerException.
     */
    Long paimentId;
    /**
     * Defaults to 0.0; nothing here compares it with any original payment amount or rejects
     * negative values.
     */
    double amount;

    long clientId;
    String erpReference;
    String erpEnterpriseId;
    String erpStoreId;
    String erpPosId;
    String title;

    public Long getPaimentId() {
        return paimentId;
    }

    public void setPaimentId(Long paimentId) {
        this.paimentId = paimentId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public String getErpReference() {
        return erpReference;
    }

    public void setErpReference(String erpReference) {
        this.erpReference = erpReference;
    }

    public String getErpEnterpriseId() {
        return erpEnterpriseId;
    }

    public void setErpEnterpriseId(String erpEnterpriseId) {
        this.erpEnterpriseId = erpEnterpriseId;
    }

    public String getErpStoreId() {
        return erpStoreId;
    }

    public void setErpStoreId(String erpStoreId) {
        this.erpStoreId = erpStoreId;
    }

    public String getErpPosId() {
        return erpPosId;
    }

    public void setErpPosId(String erpPosId) {
        this.erpPosId = erpPosId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
