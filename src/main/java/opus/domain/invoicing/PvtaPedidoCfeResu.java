/*
 * Holds receiver data for a CFE as strings for CFE type, document type, document number and
 * country, plus a pideDatos flag that defaults to false.
 */
package opus.domain.invoicing;

/**
 * Receptor de un CFE: tipo y numero de documento, pais y tipo de CFE.
 */
public class PvtaPedidoCfeResu {

    private String tipoCfe;
    private String tipoDocR;
    /**
     * A String, so leading zeros and separators are kept exactly as given, and no format check is
     * made.
     */
    private String nroDocR;
    private String pais;
    private boolean pideDatos;

    public String getTipoCfe() {
        return tipoCfe;
    }

    public void setTipoCfe(String tipoCfe) {
        this.tipoCfe = tipoCfe;
    }

    public String getTipoDocR() {
        return tipoDocR;
    }

    public void setTipoDocR(String tipoDocR) {
        this.tipoDocR = tipoDocR;
    }

    public String getNroDocR() {
        return nroDocR;
    }

    public void setNroDocR(String nroDocR) {
        this.nroDocR = nroDocR;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setPideDatos(boolean pideDatos) {
        this.pideDatos = pideDatos;
    }
}
