/*
 * Holds a sale document's header as mutable fields with plain getters and setters. Ids and codes
 * are Strings, the two dates are java.util.Date, and the CFE receiver is a PvtaPedidoCfeResu
 * object.
 */
package opus.domain.invoicing;

import java.util.Date;

/**
 * Cabecera de un documento: numero, terminal, movimiento, fecha, vendedor, canal de venta, receptor
 * del CFE, envio (modo, fecha, turno y zona) y el ticket que emite una devolucion (N, C o S).
 */
public class OpusDocumentHeader {

    private String number;
    private String terminal;
    /**
     * codMovId and codMovDesc are set separately, so nothing keeps the description matching the
     * id.
     */
    private String codMovId;
    private String codMovDesc;
    /**
     * The Date is mutable and kept by reference, so calling setTime on the object passed to
     * setDate also changes this header's date. The same holds for envioFecha.
     */
    private Date date;
    private String sellerId;
    private String sellerDsc;
    private String canalId;
    private PvtaPedidoCfeResu cfe;
    /**
     * The delivery fields match ModoEnvio's date, turno and zone flags but are stored regardless
     * of those flags, and nothing here clears them when envioId changes.
     */
    private String envioId;
    private Date envioFecha;
    private String envioTurno;
    private String envioZona;
    /**
     * Any String is accepted, not just N, C or S, and the field is null until set.
     */
    private String tipoTicket;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getCodMovId() {
        return codMovId;
    }

    public void setCodMovId(String codMovId) {
        this.codMovId = codMovId;
    }

    public String getCodMovDesc() {
        return codMovDesc;
    }

    public void setCodMovDesc(String codMovDesc) {
        this.codMovDesc = codMovDesc;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerDsc() {
        return sellerDsc;
    }

    public void setSellerDsc(String sellerDsc) {
        this.sellerDsc = sellerDsc;
    }

    public String getCanalId() {
        return canalId;
    }

    public void setCanalId(String canalId) {
        this.canalId = canalId;
    }

    public PvtaPedidoCfeResu getCfe() {
        return cfe;
    }

    /**
     * Stores the given receiver object itself, so later changes to that object show through
     * getCfe.
     */
    public void setCfe(PvtaPedidoCfeResu cfe) {
        this.cfe = cfe;
    }

    public String getEnvioId() {
        return envioId;
    }

    public void setEnvioId(String envioId) {
        this.envioId = envioId;
    }

    public Date getEnvioFecha() {
        return envioFecha;
    }

    public void setEnvioFecha(Date envioFecha) {
        this.envioFecha = envioFecha;
    }

    public String getEnvioTurno() {
        return envioTurno;
    }

    public void setEnvioTurno(String envioTurno) {
        this.envioTurno = envioTurno;
    }

    public String getEnvioZona() {
        return envioZona;
    }

    public void setEnvioZona(String envioZona) {
        this.envioZona = envioZona;
    }

    public String getTipoTicket() {
        return tipoTicket;
    }

    public void setTipoTicket(String tipoTicket) {
        this.tipoTicket = tipoTicket;
    }
}
