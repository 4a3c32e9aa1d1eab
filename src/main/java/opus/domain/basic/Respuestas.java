package opus.domain.basic;

/**
 * Respuesta de un servicio del servidor.
 */
public class Respuestas {

    /**
     * Null until set, so check it before reading status, datos or errores.
     */
    private Respuesta respuesta;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }
}
