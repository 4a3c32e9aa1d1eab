package opus.domain.invoicing;

/**
 * Nivel de la ayuda especial del punto de venta.
 */
public class AyudaEspecialPV {

    /**
     * There is no toString override, so printing one of these shows Object's default text.
     */
    private String nivelId;
    private String nivelDsc;

    public String getNivelId() {
        return nivelId;
    }

    public void setNivelId(String nivelId) {
        this.nivelId = nivelId;
    }

    public String getNivelDsc() {
        return nivelDsc;
    }

    public void setNivelDsc(String nivelDsc) {
        this.nivelDsc = nivelDsc;
    }
}
