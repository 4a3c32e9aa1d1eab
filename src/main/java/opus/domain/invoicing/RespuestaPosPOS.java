/*
 * Holds one response row with a code, an action and a description, all strings with no validation.
 */
package opus.domain.invoicing;

/**
 * Codigo de respuesta del POS, la accion que indica ("A" aprobada) y su descripcion.
 */
public class RespuestaPosPOS {

    private String codigoRespuesta;
    /**
     * Compared as a string, so "a" and "A" are not equal under equals, and surrounding spaces also
     * count.
     */
    private String accionRespuesta;
    private String descripcionRespuesta;

    public String getCodigoRespuesta() {
        return codigoRespuesta;
    }

    public void setCodigoRespuesta(String codigoRespuesta) {
        this.codigoRespuesta = codigoRespuesta;
    }

    public String getAccionRespuesta() {
        return accionRespuesta;
    }

    public void setAccionRespuesta(String accionRespuesta) {
        this.accionRespuesta = accionRespuesta;
    }

    public String getDescripcionRespuesta() {
        return descripcionRespuesta;
    }

    public void setDescripcionRespuesta(String descripcionRespuesta) {
        this.descripcionRespuesta = descripcionRespuesta;
    }
}
