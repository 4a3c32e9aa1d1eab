/*
 * STAND-IN for the DTO RespCancelTransac of the Transact card-terminal client
 * (com.opus.btb.transact). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package com.opus.btb.transact.dtos;

/**
 * codigoRespuesta 0: cancelled; otherwise mensajeError says why.
 */
public class RespCancelTransac {

    private int codigoRespuesta;
    private String mensajeError;

    public int getCodigoRespuesta() {
        return codigoRespuesta;
    }

    public void setCodigoRespuesta(int codigoRespuesta) {
        this.codigoRespuesta = codigoRespuesta;
    }

    public String getMensajeError() {
        return mensajeError;
    }

    public void setMensajeError(String mensajeError) {
        this.mensajeError = mensajeError;
    }
}
