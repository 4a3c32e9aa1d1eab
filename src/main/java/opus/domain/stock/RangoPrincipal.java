/*
 * Holds the main bounds of a server query as pairs of initial and final values for document,
 * terminal, movement code, id card and date, plus an initial action. Each value is stored exactly
 * as given, and nothing here checks that the initial value comes before the final one or that both
 * halves of a pair are set.
 */
package opus.domain.stock;

import java.util.Date;

/**
 * Rango principal de una consulta: desde/hasta de documento, terminal, codigo de movimiento,
 * cedula y fecha, y la accion inicial.
 */
public class RangoPrincipal {

    /**
     * Every bound other than the dates is held as text, and this class neither parses nor pads it.
     */
    private String documentoInicial;
    private String documentoFinal;
    private String terminalInicial;
    private String terminalFinal;
    private String codigoMovimientoInicial;
    private String codigoMovimientoFinal;
    private String cedulaInicial;
    private String cedulaFinal;
    /**
     * The date bounds keep the Date objects passed to the setters, so a caller that later changes
     * one of those objects also changes the range.
     */
    private Date fechaInicial;
    private Date fechaFinal;
    /**
     * Unlike every other field here, the initial action has no final counterpart.
     */
    private String accionInicial;

    public String getDocumentoInicial() {
        return documentoInicial;
    }

    public void setDocumentoInicial(String documentoInicial) {
        this.documentoInicial = documentoInicial;
    }

    public String getDocumentoFinal() {
        return documentoFinal;
    }

    public void setDocumentoFinal(String documentoFinal) {
        this.documentoFinal = documentoFinal;
    }

    public String getTerminalInicial() {
        return terminalInicial;
    }

    public void setTerminalInicial(String terminalInicial) {
        this.terminalInicial = terminalInicial;
    }

    public String getTerminalFinal() {
        return terminalFinal;
    }

    public void setTerminalFinal(String terminalFinal) {
        this.terminalFinal = terminalFinal;
    }

    public String getCodigoMovimientoInicial() {
        return codigoMovimientoInicial;
    }

    public void setCodigoMovimientoInicial(String codigoMovimientoInicial) {
        this.codigoMovimientoInicial = codigoMovimientoInicial;
    }

    public String getCodigoMovimientoFinal() {
        return codigoMovimientoFinal;
    }

    public void setCodigoMovimientoFinal(String codigoMovimientoFinal) {
        this.codigoMovimientoFinal = codigoMovimientoFinal;
    }

    public String getCedulaInicial() {
        return cedulaInicial;
    }

    public void setCedulaInicial(String cedulaInicial) {
        this.cedulaInicial = cedulaInicial;
    }

    public String getCedulaFinal() {
        return cedulaFinal;
    }

    public void setCedulaFinal(String cedulaFinal) {
        this.cedulaFinal = cedulaFinal;
    }

    public Date getFechaInicial() {
        return fechaInicial;
    }

    public void setFechaInicial(Date fechaInicial) {
        this.fechaInicial = fechaInicial;
    }

    public Date getFechaFinal() {
        return fechaFinal;
    }

    public void setFechaFinal(Date fechaFinal) {
        this.fechaFinal = fechaFinal;
    }

    /**
     * Returns null until setAccionInicial is called, as every getter in this class does for a
     * field that was never set.
     */
    public String getAccionInicial() {
        return accionInicial;
    }

    public void setAccionInicial(String accionInicial) {
        this.accionInicial = accionInicial;
    }
}
