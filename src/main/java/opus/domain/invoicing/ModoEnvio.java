/*
 * Describes one delivery mode by id and description, plus three flags for whether it asks for a
 * date, a turno and a zone; toString supplies the combo text.
 */
package opus.domain.invoicing;

/**
 * Modo de envio y los datos que pide.
 */
public class ModoEnvio {

    private String envioId;
    private String envioDsc;
    /**
     * The flags are primitive booleans, so a mode loaded without them asks for none of the three.
     */
    private boolean pideFecha;
    private boolean pideTurno;
    private boolean pideZona;

    public String getEnvioId() {
        return envioId;
    }

    public void setEnvioId(String envioId) {
        this.envioId = envioId;
    }

    public String getEnvioDsc() {
        return envioDsc;
    }

    public void setEnvioDsc(String envioDsc) {
        this.envioDsc = envioDsc;
    }

    public boolean getPideFecha() {
        return pideFecha;
    }

    public void setPideFecha(boolean pideFecha) {
        this.pideFecha = pideFecha;
    }

    public boolean getPideTurno() {
        return pideTurno;
    }

    public void setPideTurno(boolean pideTurno) {
        this.pideTurno = pideTurno;
    }

    public boolean getPideZona() {
        return pideZona;
    }

    public void setPideZona(boolean pideZona) {
        this.pideZona = pideZona;
    }

    /**
     * Texto que muestra el combo que lista estos objetos.
     */
    @Override
    public String toString() {
        // Returns null if envioDsc was never set.
        return envioDsc;
    }
}
