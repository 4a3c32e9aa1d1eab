/*
 * Groups the fields of one insert request: a numeric client id, erp reference and enterprise,
 * store and pos ids, a total, a title and a list of InsertMPDtoItem lines. The accessors only
 * store and return values and do no checks. Nothing here ties totalAmount to the items, so the
 * caller must keep them consistent.
 */
package mercadoPago.models;

import java.util.ArrayList;

public class InsertMPDto {

    /**
     * A primitive long, so an unset client id reads as 0 and never as null.
     */
    long clientId;
    String erpReference;
    String erpEnterpriseId;
    String erpStoreId;
    String erpPosId;
    double totalAmount;
    String title;
    /**
     * Stored and returned by reference and null until set; adding to the list from getItems
     * changes this object's items.
     */
    ArrayList<InsertMPDtoItem> items;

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

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<InsertMPDtoItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<InsertMPDtoItem> items) {
        this.items = items;
    }
}
