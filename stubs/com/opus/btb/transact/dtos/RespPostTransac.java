/*
 * STAND-IN for the DTO RespPostTransac of the Transact card-terminal client
 * (com.opus.btb.transact). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package com.opus.btb.transact.dtos;

/**
 * codigoRespuesta 0: the terminal took the operation under tokenNro; otherwise mensajeError says
 * why.
 */
public class RespPostTransac {

    private int codigoRespuesta;
    private String mensajeError;
    private String tokenNro;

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

    public String getTokenNro() {
        return tokenNro;
    }

    public void setTokenNro(String tokenNro) {
        this.tokenNro = tokenNro;
    }
}
