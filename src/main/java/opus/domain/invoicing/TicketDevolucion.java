/*
 * Wraps a single TicketDevolucionData under the property ticketData, which stays null until set.
 */
package opus.domain.invoicing;

/**
 * Ticket de devolucion que se valida.
 */
public class TicketDevolucion {

    private TicketDevolucionData ticketData;

    public TicketDevolucionData getTicketData() {
        return ticketData;
    }

    public void setTicketData(TicketDevolucionData ticketData) {
        this.ticketData = ticketData;
    }
}
