package opus.domain.basic;

import java.util.List;

/**
 * Sobre de respuesta de un servicio: estado ("OK" es exito), datos devueltos y errores.
 */
public class Respuesta {

    /**
     * Success is the exact text "OK". datos and errores are null until set, not empty lists.
     */
    private String status;
    private List<RespuestaDato> datos;
    private List<RespuestaError> errores;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RespuestaDato> getDatos() {
        return datos;
    }

    public void setDatos(List<RespuestaDato> datos) {
        this.datos = datos;
    }

    public List<RespuestaError> getErrores() {
        return errores;
    }

    public void setErrores(List<RespuestaError> errores) {
        this.errores = errores;
    }
}
