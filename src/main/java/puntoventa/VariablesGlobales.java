/*
 * Plain holder for the state of one sale, read and written through getters and setters, apart from
 * porPrevio, which is package-visible. Nothing is computed here and no value is checked. Object
 * fields start as null, numbers as 0.0 and flags as false until a caller sets them. The two lists
 * are handed out as the same objects that were stored, so changes made through getMedios or
 * getAltickets are seen by every other holder of this instance.
 */
package puntoventa;

import java.util.ArrayList;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.DatosFidelizacion;
import opus.domain.invoicing.InicioVentas;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.TipoDocumento;

/**
 * Estado del punto de venta durante una venta: configuracion de inicio, tipo de documento elegido,
 * documento previo, moneda, cliente, fidelizacion, medios de pago cobrados y descuento global.
 * porPrevio queda visible en el paquete porque SeleccionSeries lo lee directamente.
 */
public class VariablesGlobales {

    private InicioVentas inicioVentas;
    private TipoDocumento tipoDocElegido;
    /**
     * The document being built; null until setOdoc is called.
     */
    private OpusDocument odoc;
    /**
     * isPorPrevio and a direct read see the same value; a direct write bypasses setPorPrevio,
     * which does nothing beyond the assignment anyway.
     */
    boolean porPrevio;
    private String docPrevio;
    private String monedaId;
    private String monedaSimb;
    /**
     * Kept apart from tcConv; setting either one never updates the other.
     */
    private double tipoCambioOriginal;
    private double tcConv;
    private String cuentaId;
    /**
     * Stored as given; no format or check-digit test is made here.
     */
    private String rut;
    private DatosFidelizacion datosFidelizacion;
    private String tipoFidelizacion;
    private boolean usoDtoBBVA;
    private boolean cuponIngresado;
    /**
     * Null until setMedios is called; the list passed in is stored as is, not copied, and
     * getMedios returns that same list.
     */
    private ArrayList<ConstructorMP> medios;
    /**
     * Shared the same way as medios: the stored list itself is returned, so callers must not
     * assume a private copy.
     */
    private ArrayList<String> altickets;
    private String erpReferenceMercadoPago;
    private double dtoGlobal;

    public InicioVentas getInicioVentas() {
        return inicioVentas;
    }

    /**
     * Replaces only this reference; no other field is reset when a new start configuration is set.
     */
    public void setInicioVentas(InicioVentas inicioVentas) {
        this.inicioVentas = inicioVentas;
    }

    public TipoDocumento getTipoDocElegido() {
        return tipoDocElegido;
    }

    public void setTipoDocElegido(TipoDocumento tipoDocElegido) {
        this.tipoDocElegido = tipoDocElegido;
    }

    public OpusDocument getOdoc() {
        return odoc;
    }

    public void setOdoc(OpusDocument odoc) {
        this.odoc = odoc;
    }

    public boolean isPorPrevio() {
        return porPrevio;
    }

    public void setPorPrevio(boolean porPrevio) {
        this.porPrevio = porPrevio;
    }

    public String getDocPrevio() {
        return docPrevio;
    }

    public void setDocPrevio(String docPrevio) {
        this.docPrevio = docPrevio;
    }

    public String getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(String monedaId) {
        this.monedaId = monedaId;
    }

    public String getMonedaSimb() {
        return monedaSimb;
    }

    public void setMonedaSimb(String monedaSimb) {
        this.monedaSimb = monedaSimb;
    }

    public double getTipoCambioOriginal() {
        return tipoCambioOriginal;
    }

    public void setTipoCambioOriginal(double tipoCambioOriginal) {
        this.tipoCambioOriginal = tipoCambioOriginal;
    }

    public double getTcConv() {
        return tcConv;
    }

    public void setTcConv(double tcConv) {
        this.tcConv = tcConv;
    }

    public String getCuentaId() {
        return cuentaId;
    }

    public void setCuentaId(String cuentaId) {
        this.cuentaId = cuentaId;
    }

    public String getRut() {
        return rut;
    }

    public void setRut(String rut) {
        this.rut = rut;
    }

    public DatosFidelizacion getDatosFidelizacion() {
        return datosFidelizacion;
    }

    public void setDatosFidelizacion(DatosFidelizacion datosFidelizacion) {
        this.datosFidelizacion = datosFidelizacion;
    }

    public String getTipoFidelizacion() {
        return tipoFidelizacion;
    }

    public void setTipoFidelizacion(String tipoFidelizacion) {
        this.tipoFidelizacion = tipoFidelizacion;
    }

    public boolean isUsoDtoBBVA() {
        return usoDtoBBVA;
    }

    public boolean isCuponIngresado() {
        return cuponIngresado;
    }

    public ArrayList<ConstructorMP> getMedios() {
        return medios;
    }

    public void setMedios(ArrayList<ConstructorMP> medios) {
        this.medios = medios;
    }

    public ArrayList<String> getAltickets() {
        return altickets;
    }

    public void setAltickets(ArrayList<String> altickets) {
        this.altickets = altickets;
    }

    public void setErpReferenceMercadoPago(String erpReferenceMercadoPago) {
        this.erpReferenceMercadoPago = erpReferenceMercadoPago;
    }

    public double getDtoGlobal() {
        return dtoGlobal;
    }

}
