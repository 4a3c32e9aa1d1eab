/*
 * Holds one card instalment plan as four mutable fields with plain getters and setters; toString
 * turns them into the label text and leaves tarjeta out.
 */
package opus.domain.cash;

/**
 * Plan de cuotas de una tarjeta. El combo de SeleccionPlan muestra su toString.
 */
public class Plan {

    private String tarjeta;
    private String planTarjeta;
    private String cuotas;
    private double recargo;

    public String getTarjeta() {
        return tarjeta;
    }

    public void setTarjeta(String tarjeta) {
        this.tarjeta = tarjeta;
    }

    public String getPlanTarjeta() {
        return planTarjeta;
    }

    public void setPlanTarjeta(String planTarjeta) {
        this.planTarjeta = planTarjeta;
    }

    public String getCuotas() {
        return cuotas;
    }

    public void setCuotas(String cuotas) {
        this.cuotas = cuotas;
    }

    public double getRecargo() {
        return recargo;
    }

    public void setRecargo(double recargo) {
        this.recargo = recargo;
    }

    @Override
    public String toString() {
        // Example: planTarjeta "A", cuotas "3" and recargo 10.0 give "Plan A - 3 cuota(s) -
        // recargo 10.0%". With recargo 0 the surcharge part is dropped, and a String that was
        // never set prints as null.
        return "Plan " + planTarjeta + " - " + cuotas + " cuota(s)" + (recargo != 0 ? " - recargo " + recargo + "%" : "");
    }
}
