/*
 * Holds one pending ticket: number, terminal and movement code, a date and a separate time string,
 * the client id and description, a currency symbol and an amount. Fields are set and read
 * unchanged, and because date and time are stored apart, nothing keeps them in step.
 */
package opus.domain.invoicing;

import java.util.Date;

/**
 * Ticket pendiente (preventa) de cobro.
 */
public class TicketPendiente {

    private String numDoc;
    private String terminal;
    private String codMov;
    /**
     * A mutable Date returned by reference, so a caller's edits reach this ticket.
     */
    private Date fecha;
    /**
     * A plain string whose format is not checked.
     */
    private String hora;
    private String cliente;
    private String clienteDsc;
    /**
     * Only a symbol is stored, with no currency id, so two currencies that share a symbol cannot
     * be told apart here.
     */
    private String monedaSimbolo;
    /**
     * Defaults to 0.0 when unset.
     */
    private double importe;

    public String getNumDoc() {
        return numDoc;
    }

    public void setNumDoc(String numDoc) {
        this.numDoc = numDoc;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getCodMov() {
        return codMov;
    }

    public void setCodMov(String codMov) {
        this.codMov = codMov;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getClienteDsc() {
        return clienteDsc;
    }

    public void setClienteDsc(String clienteDsc) {
        this.clienteDsc = clienteDsc;
    }

    public String getMonedaSimbolo() {
        return monedaSimbolo;
    }

    public void setMonedaSimbolo(String monedaSimbolo) {
        this.monedaSimbolo = monedaSimbolo;
    }

    public double getImporte() {
        return importe;
    }

    public void setImporte(double importe) {
        this.importe = importe;
    }
}
