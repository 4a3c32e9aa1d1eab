package opus.domain.cash;

import java.util.List;

/**
 * Planes de cuotas de un medio de pago tarjeta.
 */
public class Planes {

    /**
     * This is null until set, and the getter hands back the stored list itself.
     */
    private List<Plan> planes;

    public List<Plan> getPlanes() {
        return planes;
    }

    public void setPlanes(List<Plan> planes) {
        this.planes = planes;
    }
}
