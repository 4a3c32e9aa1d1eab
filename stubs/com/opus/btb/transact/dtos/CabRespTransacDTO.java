/*
 * STAND-IN for the DTO CabRespTransacDTO of the Transact card-terminal client
 * (com.opus.btb.transact). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package com.opus.btb.transact.dtos;

/**
 * Answer to a query of a posted operation.
 */
public class CabRespTransacDTO {

    private RespuestaTransacDTO respuesta;

    public RespuestaTransacDTO getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(RespuestaTransacDTO respuesta) {
        this.respuesta = respuesta;
    }
}
