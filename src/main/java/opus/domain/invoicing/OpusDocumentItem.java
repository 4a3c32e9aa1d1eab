/*
 * Holds one document line as mutable fields with no logic: product, quantity, price, total, a
 * discount-or-rise group, a discount amount, tax type, coupon, attached series and promotions,
 * three dto values, per-location entries, production data and recharge numbers. Each setter stores
 * its argument as given and each getter returns the stored value, so nothing here derives total
 * from quantity and price or checks any range. Unset numbers read as 0.0, and unset strings, lists
 * and the date read as null. List getters hand back the same list object that was set, so a caller
 * that edits it edits the item.
 */
package opus.domain.invoicing;

import java.util.Date;
import java.util.List;
import opus.domain.products.Locaciones;

/**
 * Linea de un documento, con los tres descuentos que dan su porcentaje, la cantidad que sale de
 * cada locacion, los datos de produccion y los numeros de una recarga.
 */
public class OpusDocumentItem {

    private String id;
    private String productId;
    private String productDescription;
    /**
     * A double, so fractional quantities such as 2.5 are accepted as they are, and negative values
     * are not rejected.
     */
    private double quantity;
    private double price;
    /**
     * Stored only as set; changing quantity or price afterwards leaves this value unchanged.
     */
    private double total;
    private String discountOrRise;
    private String discountOrRiseMode;
    /**
     * Independent of dto1, dto2, dto3 and montoDescuento; no method here keeps these values
     * consistent with one another.
     */
    private double discountOrRiseValue;
    private double montoDescuento;
    private String tipoIva;
    private String cuponId;
    /**
     * Elements are OpusDocumentSerie, which extends Serie, yet Java generics are invariant, so
     * this list cannot be passed where a List<Serie> is required, as in Articulo.setListSeries,
     * without building a new list.
     */
    private List<OpusDocumentSerie> listSeries;
    private List<OpusDocumentItemPromo> promociones;
    /**
     * The three dto values are separate doubles that default to 0.0, and nothing here combines
     * them.
     */
    private double dto1;
    private double dto2;
    private double dto3;
    /**
     * Null until set, which differs from an empty list; code that iterates it must handle both
     * cases.
     */
    private List<Locaciones> locaciones;
    private String formula;
    private String tolvaId;
    private String fleteId;
    /**
     * java.util.Date is mutable, and the getter returns this same object, so changing the returned
     * date changes the item.
     */
    private Date fechaProduccion;
    /**
     * Declared as List<String>, so Articulo's ArrayList<String> can be stored here directly, and
     * both objects then share one list.
     */
    private List<String> nrosRecarga;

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

    public double getDto1() {
        return dto1;
    }

    public void setDto1(double dto1) {
        this.dto1 = dto1;
    }

    public double getDto2() {
        return dto2;
    }

    public void setDto2(double dto2) {
        this.dto2 = dto2;
    }

    public double getDto3() {
        return dto3;
    }

    public void setDto3(double dto3) {
        this.dto3 = dto3;
    }

    public List<Locaciones> getLocaciones() {
        return locaciones;
    }

    public void setLocaciones(List<Locaciones> locaciones) {
        this.locaciones = locaciones;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getTolvaId() {
        return tolvaId;
    }

    public void setTolvaId(String tolvaId) {
        this.tolvaId = tolvaId;
    }

    public String getFleteId() {
        return fleteId;
    }

    public void setFleteId(String fleteId) {
        this.fleteId = fleteId;
    }

    public Date getFechaProduccion() {
        return fechaProduccion;
    }

    public void setFechaProduccion(Date fechaProduccion) {
        this.fechaProduccion = fechaProduccion;
    }

    public List<String> getNrosRecarga() {
        return nrosRecarga;
    }

    public void setNrosRecarga(List<String> nrosRecarga) {
        this.nrosRecarga = nrosRecarga;
    }
}
