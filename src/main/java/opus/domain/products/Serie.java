/*
 * Describes one serial number of an article together with the holder data used to activate a line,
 * as a mutable bean whose fields start null or false until set.
 */
package opus.domain.products;

import java.util.Date;

/**
 * Numero de serie de un articulo, con los datos de la persona para la activacion de una linea.
 */
public class Serie {

    private String serieId;
    private boolean fueSeleccionado;
    /**
     * Names and surnames are split into first and second parts, and this class treats each one as
     * optional, so any of them can stay null.
     */
    private String primerNombre;
    private String segundoNombre;
    private String primerApellido;
    private String segundoApellido;
    /**
     * The activation date keeps the Date reference passed in and returns it as is, so changing
     * that Date object elsewhere also changes what this bean reports.
     */
    private Date fechaActivacion;
    private String plan;
    /**
     * Document type and number are separate strings, and nothing here checks that one is set when
     * the other is.
     */
    private String tipoDocumento;
    private String numeroDocumento;

    public String getSerieId() {
        return serieId;
    }

    public void setSerieId(String serieId) {
        this.serieId = serieId;
    }

    public void setFueSeleccionado(boolean fueSeleccionado) {
        this.fueSeleccionado = fueSeleccionado;
    }

    public String getPrimerNombre() {
        return primerNombre;
    }

    public void setPrimerNombre(String primerNombre) {
        this.primerNombre = primerNombre;
    }

    public String getSegundoNombre() {
        return segundoNombre;
    }

    public void setSegundoNombre(String segundoNombre) {
        this.segundoNombre = segundoNombre;
    }

    public String getPrimerApellido() {
        return primerApellido;
    }

    public void setPrimerApellido(String primerApellido) {
        this.primerApellido = primerApellido;
    }

    public String getSegundoApellido() {
        return segundoApellido;
    }

    public void setSegundoApellido(String segundoApellido) {
        this.segundoApellido = segundoApellido;
    }

    public Date getFechaActivacion() {
        return fechaActivacion;
    }

    public void setFechaActivacion(Date fechaActivacion) {
        this.fechaActivacion = fechaActivacion;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }
}
