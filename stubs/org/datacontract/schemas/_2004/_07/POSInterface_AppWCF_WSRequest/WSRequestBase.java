/*
 * STAND-IN for the identity fields shared by the request data contracts of the POS2000/ITD web
 * service (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind
 * it is simulated by terminalpos.TerminalSimulada.
 */
package org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest;

/**
 * Terminal identity and time stamp that every request carries.
 */
public abstract class WSRequestBase {

    private String posID;
    private String systemId;
    private String branch;
    private String clientAppId;
    private String userId;
    private String transactionDateTimeyyyyMMddHHmmssSSS;

    public String getPosID() {
        return posID;
    }

    public void setPosID(String posID) {
        this.posID = posID;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getClientAppId() {
        return clientAppId;
    }

    public void setClientAppId(String clientAppId) {
        this.clientAppId = clientAppId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTransactionDateTimeyyyyMMddHHmmssSSS(String transactionDateTimeyyyyMMddHHmmssSSS) {
        this.transactionDateTimeyyyyMMddHHmmssSSS = transactionDateTimeyyyyMMddHHmmssSSS;
    }
}
