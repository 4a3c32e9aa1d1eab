/*
 * STAND-IN for the response data contract ReverseResponse of the POS2000/ITD web service
 * (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse;

/**
 * responseCode 0 means done; any other is an ITD code.
 */
public class ReverseResponse {

    private Integer responseCode;

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }
}
