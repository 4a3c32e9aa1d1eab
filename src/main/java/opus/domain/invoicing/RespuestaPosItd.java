/*
 * Pairs a response code with its description, both strings that are set and returned as they are
 * and stay null until set.
 */
package opus.domain.invoicing;

/**
 * Codigo de respuesta del POS ITD y su descripcion.
 */
public class RespuestaPosItd {

    /**
     * A string, so "05" and "5" are different codes under equals.
     */
    private String codigoRespuesta;
    private String descripcionRespuesta;

    public String getCodigoRespuesta() {
        return codigoRespuesta;
    }

    public void setCodigoRespuesta(String codigoRespuesta) {
        this.codigoRespuesta = codigoRespuesta;
    }

    public String getDescripcionRespuesta() {
        return descripcionRespuesta;
    }

    public void setDescripcionRespuesta(String descripcionRespuesta) {
        this.descripcionRespuesta = descripcionRespuesta;
    }
}
