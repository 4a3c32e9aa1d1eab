package opus.domain.basic;

/**
 * Dato devuelto por un servicio.
 */
public class RespuestaDato {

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
