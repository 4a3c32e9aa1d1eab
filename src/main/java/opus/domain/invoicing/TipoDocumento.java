/*
 * Describes the document type chosen for a sale: id and description, several string modes, an
 * integer rounding setting, boolean permissions, a list of delivery modes, discount settings and
 * an extended options object. All state is held in mutable fields with defaults: strings and
 * nested objects start as null, booleans as false and redondeoTotalPesos as 0. Nothing here
 * reconciles the flags, so esDevolucion and esTicketDevolucion can both be true. extendido may
 * stay null, so reading its flags needs a null check first.
 */
package opus.domain.invoicing;

import java.util.List;

/**
 * Tipo de documento elegido para la venta y lo que permite.
 */
public class TipoDocumento {

    private String accionId;
    private String accionDsc;
    /**
     * modoIVA, contadoCredito and the client fields below are free strings with no list of allowed
     * values in this class.
     */
    private String modoIVA;
    private String contadoCredito;
    private String ayudaCliente;
    private String modoCliente;
    private String tipoCliente;
    private String perfilNMVS;
    /**
     * An int, so it cannot hold a fraction, and a caller with a double must cast it; it defaults
     * to 0.
     */
    private int redondeoTotalPesos;
    /**
     * Return and ticket-return flags are set separately and can disagree, because no method here
     * ties one to the other.
     */
    private boolean esDevolucion;
    private boolean esTicketDevolucion;
    /**
     * These permission flags default to false, so a type built without setting them allows none of
     * these actions.
     */
    private boolean permitePrecioManual;
    private boolean permitePrecioBajoCosto;
    private boolean permiteAgregarArticulos;
    private boolean permiteSoloSeriesEnPrevio;
    private boolean activaDatosSeries;
    /**
     * Null until set, and the getter returns this same list, so edits through it change this type.
     */
    private List<ModoEnvio> modosEnvio;
    /**
     * A nested object that stays null unless set.
     */
    private DescuentosConfig descuentosConfig;
    private TipoDocumentoExtendido extendido;

    public String getAccionId() {
        return accionId;
    }

    public void setAccionId(String accionId) {
        this.accionId = accionId;
    }

    public String getAccionDsc() {
        return accionDsc;
    }

    public void setAccionDsc(String accionDsc) {
        this.accionDsc = accionDsc;
    }

    public String getModoIVA() {
        return modoIVA;
    }

    public void setModoIVA(String modoIVA) {
        this.modoIVA = modoIVA;
    }

    public String getContadoCredito() {
        return contadoCredito;
    }

    public void setContadoCredito(String contadoCredito) {
        this.contadoCredito = contadoCredito;
    }

    public String getAyudaCliente() {
        return ayudaCliente;
    }

    public void setAyudaCliente(String ayudaCliente) {
        this.ayudaCliente = ayudaCliente;
    }

    public String getModoCliente() {
        return modoCliente;
    }

    public void setModoCliente(String modoCliente) {
        this.modoCliente = modoCliente;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public String getPerfilNMVS() {
        return perfilNMVS;
    }

    public void setPerfilNMVS(String perfilNMVS) {
        this.perfilNMVS = perfilNMVS;
    }

    public int getRedondeoTotalPesos() {
        return redondeoTotalPesos;
    }

    public void setRedondeoTotalPesos(int redondeoTotalPesos) {
        this.redondeoTotalPesos = redondeoTotalPesos;
    }

    /**
     * The get prefix on a boolean still maps to the bean property esDevolucion.
     */
    public boolean getEsDevolucion() {
        return esDevolucion;
    }

    public void setEsDevolucion(boolean esDevolucion) {
        this.esDevolucion = esDevolucion;
    }

    public boolean getEsTicketDevolucion() {
        return esTicketDevolucion;
    }

    public void setEsTicketDevolucion(boolean esTicketDevolucion) {
        this.esTicketDevolucion = esTicketDevolucion;
    }

    public boolean getPermitePrecioManual() {
        return permitePrecioManual;
    }

    public void setPermitePrecioManual(boolean permitePrecioManual) {
        this.permitePrecioManual = permitePrecioManual;
    }

    public boolean getPermitePrecioBajoCosto() {
        return permitePrecioBajoCosto;
    }

    public void setPermitePrecioBajoCosto(boolean permitePrecioBajoCosto) {
        this.permitePrecioBajoCosto = permitePrecioBajoCosto;
    }

    public boolean getPermiteAgregarArticulos() {
        return permiteAgregarArticulos;
    }

    public void setPermiteAgregarArticulos(boolean permiteAgregarArticulos) {
        this.permiteAgregarArticulos = permiteAgregarArticulos;
    }

    public boolean getPermiteSoloSeriesEnPrevio() {
        return permiteSoloSeriesEnPrevio;
    }

    public void setPermiteSoloSeriesEnPrevio(boolean permiteSoloSeriesEnPrevio) {
        this.permiteSoloSeriesEnPrevio = permiteSoloSeriesEnPrevio;
    }

    public boolean getActivaDatosSeries() {
        return activaDatosSeries;
    }

    public void setActivaDatosSeries(boolean activaDatosSeries) {
        this.activaDatosSeries = activaDatosSeries;
    }

    public List<ModoEnvio> getModosEnvio() {
        return modosEnvio;
    }

    public void setModosEnvio(List<ModoEnvio> modosEnvio) {
        this.modosEnvio = modosEnvio;
    }

    public DescuentosConfig getDescuentosConfig() {
        return descuentosConfig;
    }

    public void setDescuentosConfig(DescuentosConfig descuentosConfig) {
        this.descuentosConfig = descuentosConfig;
    }

    public TipoDocumentoExtendido getExtendido() {
        return extendido;
    }

    public void setExtendido(TipoDocumentoExtendido extendido) {
        this.extendido = extendido;
    }
}
