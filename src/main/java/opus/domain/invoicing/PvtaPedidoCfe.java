package opus.domain.invoicing;

/**
 * Datos del receptor que se piden para un CFE.
 */
public class PvtaPedidoCfe {

    /**
     * Null until set, so check it before calling getters on getResu().
     */
    private PvtaPedidoCfeResu resu;

    public PvtaPedidoCfeResu getResu() {
        return resu;
    }

    public void setResu(PvtaPedidoCfeResu resu) {
        this.resu = resu;
    }
}
