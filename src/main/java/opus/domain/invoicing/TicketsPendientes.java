/*
 * Returns a query's pending tickets together with its Respuesta; both start as null, so the list
 * may be null even when a Respuesta is present.
 */
package opus.domain.invoicing;

import java.util.List;
import opus.domain.basic.Respuesta;

/**
 * Tickets pendientes y la respuesta de la consulta.
 */
public class TicketsPendientes {

    /**
     * Null and empty are different states here, so iterating code must check for null.
     */
    private List<TicketPendiente> ticketsPendientes;
    private Respuesta respuesta;

    public List<TicketPendiente> getTicketsPendientes() {
        return ticketsPendientes;
    }

    public void setTicketsPendientes(List<TicketPendiente> ticketsPendientes) {
        this.ticketsPendientes = ticketsPendientes;
    }

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }
}
