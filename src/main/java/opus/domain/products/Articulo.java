/*
 * Holds an article with its id, description, sales unit, cost, VAT rate, suggested discount,
 * coupon id, price lists, series and recharge numbers. Values are stored as set, with no checks.
 * tasaIva is a boxed Double while the other numbers are primitives, so it is the only number that
 * can be null. Two lists are declared as ArrayList and one as List, which changes what their
 * setters accept.
 */
package opus.domain.products;

import java.util.ArrayList;
import java.util.List;

/**
 * Articulo con su precio, costo, tasa de IVA, listas de precios, series y numeros de recarga.
 */
public class Articulo {

    private String articuloId;
    private String articuloDsc;
    private String uniMedVenta;
    private double costo;
    /**
     * Null means the rate was never set; unboxing it, as in double t = getTasaIva(), throws
     * NullPointerException in that case.
     */
    private Double tasaIva;
    private double descuentoSugerido;
    private String cuponId;
    /**
     * Declared as ArrayList, so the setter accepts only an ArrayList and not any List
     * implementation.
     */
    private ArrayList<ArticuloLista> listasPrecios;
    /**
     * Accepts any List of Serie, unlike the two ArrayList fields.
     */
    private List<Serie> listSeries;
    /**
     * Can be passed straight to OpusDocumentItem.setNrosRecarga, which takes List<String>, and
     * both objects then share one list.
     */
    private ArrayList<String> nrosRecarga;

    public String getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(String articuloId) {
        this.articuloId = articuloId;
    }

    public String getArticuloDsc() {
        return articuloDsc;
    }

    public void setArticuloDsc(String articuloDsc) {
        this.articuloDsc = articuloDsc;
    }

    public String getUniMedVenta() {
        return uniMedVenta;
    }

    public void setUniMedVenta(String uniMedVenta) {
        this.uniMedVenta = uniMedVenta;
    }

    public double getCosto() {
        return costo;
    }

    public void setCosto(double costo) {
        this.costo = costo;
    }

    public Double getTasaIva() {
        return tasaIva;
    }

    public void setTasaIva(Double tasaIva) {
        this.tasaIva = tasaIva;
    }

    public double getDescuentoSugerido() {
        return descuentoSugerido;
    }

    public void setDescuentoSugerido(double descuentoSugerido) {
        this.descuentoSugerido = descuentoSugerido;
    }

    public String getCuponId() {
        return cuponId;
    }

    public ArrayList<ArticuloLista> getListasPrecios() {
        return listasPrecios;
    }

    public void setListasPrecios(ArrayList<ArticuloLista> listasPrecios) {
        this.listasPrecios = listasPrecios;
    }

    public List<Serie> getListSeries() {
        return listSeries;
    }

    public void setListSeries(List<Serie> listSeries) {
        this.listSeries = listSeries;
    }

    public ArrayList<String> getNrosRecarga() {
        return nrosRecarga;
    }

    public void setNrosRecarga(ArrayList<String> nrosRecarga) {
        this.nrosRecarga = nrosRecarga;
    }
}
