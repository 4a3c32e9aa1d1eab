package opus.domain.invoicing;

import java.util.List;

/**
 * Linea de un documento.
 */
public class OpusDocumentItem {

    private String id;
    private String productId;
    private String productDescription;
    private double quantity;
    private double price;
    private double total;
    private String discountOrRise;
    private String discountOrRiseMode;
    private double discountOrRiseValue;
    private double montoDescuento;
    private String tipoIva;
    private String cuponId;
    private List<OpusDocumentSerie> listSeries;
    private List<OpusDocumentItemPromo> promociones;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setDiscountOrRise(String discountOrRise) {
        this.discountOrRise = discountOrRise;
    }

    public void setDiscountOrRiseMode(String discountOrRiseMode) {
        this.discountOrRiseMode = discountOrRiseMode;
    }

    public double getDiscountOrRiseValue() {
        return discountOrRiseValue;
    }

    public void setDiscountOrRiseValue(double discountOrRiseValue) {
        this.discountOrRiseValue = discountOrRiseValue;
    }

    public double getMontoDescuento() {
        return montoDescuento;
    }

    public void setMontoDescuento(double montoDescuento) {
        this.montoDescuento = montoDescuento;
    }

    public String getTipoIva() {
        return tipoIva;
    }

    public void setTipoIva(String tipoIva) {
        this.tipoIva = tipoIva;
    }

    public String getCuponId() {
        return cuponId;
    }

    public void setCuponId(String cuponId) {
        this.cuponId = cuponId;
    }

    public List<OpusDocumentSerie> getListSeries() {
        return listSeries;
    }

    public void setListSeries(List<OpusDocumentSerie> listSeries) {
        this.listSeries = listSeries;
    }

    public List<OpusDocumentItemPromo> getPromociones() {
        return promociones;
    }

    public void setPromociones(List<OpusDocumentItemPromo> promociones) {
        this.promociones = promociones;
    }
}
