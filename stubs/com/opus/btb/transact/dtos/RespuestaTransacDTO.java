/*
 * STAND-IN for the DTO RespuestaTransacDTO of the Transact card-terminal client
 * (com.opus.btb.transact). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package com.opus.btb.transact.dtos;

/**
 * State of the operation: respFinalizado false while the terminal waits for the card; once
 * finished, aprobada tells the outcome. The voucher holds two copies split by "#BR#".
 */
public class RespuestaTransacDTO {

    private int respCodRespuesta;
    private boolean respFinalizado;
    private boolean aprobada;
    private String msgRespuesta;
    private String codRespuestaAdq;
    private int ticket;
    private int lote;
    private int tarjetaId;
    private String voucher;
    private DatosTransacDTO datos;

    public int getRespCodRespuesta() {
        return respCodRespuesta;
    }

    public void setRespCodRespuesta(int respCodRespuesta) {
        this.respCodRespuesta = respCodRespuesta;
    }

    public boolean getRespFinalizado() {
        return respFinalizado;
    }

    public void setRespFinalizado(boolean respFinalizado) {
        this.respFinalizado = respFinalizado;
    }

    public boolean getAprobada() {
        return aprobada;
    }

    public void setAprobada(boolean aprobada) {
        this.aprobada = aprobada;
    }

    public String getMsgRespuesta() {
        return msgRespuesta;
    }

    public void setMsgRespuesta(String msgRespuesta) {
        this.msgRespuesta = msgRespuesta;
    }

    public String getCodRespuestaAdq() {
        return codRespuestaAdq;
    }

    public void setCodRespuestaAdq(String codRespuestaAdq) {
        this.codRespuestaAdq = codRespuestaAdq;
    }

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public int getLote() {
        return lote;
    }

    public void setLote(int lote) {
        this.lote = lote;
    }

    public int getTarjetaId() {
        return tarjetaId;
    }

    public void setTarjetaId(int tarjetaId) {
        this.tarjetaId = tarjetaId;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public DatosTransacDTO getDatos() {
        return datos;
    }

    public void setDatos(DatosTransacDTO datos) {
        this.datos = datos;
    }
}
