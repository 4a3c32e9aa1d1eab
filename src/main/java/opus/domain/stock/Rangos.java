package opus.domain.stock;

/**
 * Rangos de una consulta al servidor: el rango principal y el especial.
 */
public class Rangos {

    /**
     * Both parts are null until set, so a caller must set or check them before reading their
     * fields.
     */
    private RangoPrincipal principales;
    private RangoEspecial especial;

    public RangoPrincipal getPrincipales() {
        return principales;
    }

    public void setPrincipales(RangoPrincipal principales) {
        this.principales = principales;
    }

    public RangoEspecial getEspecial() {
        return especial;
    }

    public void setEspecial(RangoEspecial especial) {
        this.especial = especial;
    }
}
