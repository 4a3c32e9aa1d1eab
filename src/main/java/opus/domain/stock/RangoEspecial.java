/*
 * Carries the single special condition of a query, whether it concerns a return ticket, which is
 * false unless set.
 */
package opus.domain.stock;

/**
 * Condiciones especiales de una consulta.
 */
public class RangoEspecial {

    private boolean esTicketDevolucion;

    public boolean getEsTicketDevolucion() {
        return esTicketDevolucion;
    }

    public void setEsTicketDevolucion(boolean esTicketDevolucion) {
        this.esTicketDevolucion = esTicketDevolucion;
    }
}
