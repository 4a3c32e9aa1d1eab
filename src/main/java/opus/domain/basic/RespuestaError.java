package opus.domain.basic;

/**
 * Error devuelto por un servicio.
 */
public class RespuestaError {

    /**
     * Null until setTexto is called. There is no default text.
     */
    private String texto;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }
}
