/*
 * Mutable holder for formula, tolvaId, tolvaDsc, fleteId, fleteDsc and fecha, with private fields
 * and one getter and setter pair each. Nothing is validated, so null is accepted and returned as
 * stored.
 */
package puntoventa;

import java.util.Date;

public class DatosProduccionDto {

    private String formula;
    private String tolvaId;
    private String tolvaDsc;
    private String fleteId;
    private String fleteDsc;
    private Date fecha;

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getTolvaId() {
        return tolvaId;
    }

    public void setTolvaId(String tolvaId) {
        this.tolvaId = tolvaId;
    }

    public String getTolvaDsc() {
        return tolvaDsc;
    }

    public void setTolvaDsc(String tolvaDsc) {
        this.tolvaDsc = tolvaDsc;
    }

    public String getFleteId() {
        return fleteId;
    }

    public void setFleteId(String fleteId) {
        this.fleteId = fleteId;
    }

    public String getFleteDsc() {
        return fleteDsc;
    }

    public void setFleteDsc(String fleteDsc) {
        this.fleteDsc = fleteDsc;
    }

    /**
     * Returns the stored Date object itself, so changes the caller makes to it show up here too.
     */
    public Date getFecha() {
        return fecha;
    }

    /**
     * Keeps the caller's Date object rather than a copy.
     */
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

}
