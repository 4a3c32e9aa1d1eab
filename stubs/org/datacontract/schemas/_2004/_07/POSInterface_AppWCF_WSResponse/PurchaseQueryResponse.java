/*
 * STAND-IN for the response data contract PurchaseQueryResponse of the POS2000/ITD web service
 * (POSInterface_AppWCF). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse;

/**
 * State of an operation: responseCode 0 finished (posResponseCode tells approved or refused), 10
 * waiting for the card, others ITD codes. transactionDate is yyMMdd; taxRefund is "refund#law".
 */
public class PurchaseQueryResponse {

    private Integer responseCode;
    private Integer remainingExpirationTime;
    private String posResponseCode;
    private String authorizationCode;
    private String batch;
    private String ticket;
    private String issuer;
    private String cardNumber;
    private String transactionDate;
    private String transactionHour;
    private String aditionalData;
    private String cardOwnerName;
    private String expirationDate;
    private String ci;
    private String merchant;
    private String acquirerId;
    private String taxAmount;
    private String taxRefund;

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public Integer getRemainingExpirationTime() {
        return remainingExpirationTime;
    }

    public void setRemainingExpirationTime(Integer remainingExpirationTime) {
        this.remainingExpirationTime = remainingExpirationTime;
    }

    public String getPosResponseCode() {
        return posResponseCode;
    }

    public void setPosResponseCode(String posResponseCode) {
        this.posResponseCode = posResponseCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionHour() {
        return transactionHour;
    }

    public void setTransactionHour(String transactionHour) {
        this.transactionHour = transactionHour;
    }

    public String getAditionalData() {
        return aditionalData;
    }

    public void setAditionalData(String aditionalData) {
        this.aditionalData = aditionalData;
    }

    public String getCardOwnerName() {
        return cardOwnerName;
    }

    public void setCardOwnerName(String cardOwnerName) {
        this.cardOwnerName = cardOwnerName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(String acquirerId) {
        this.acquirerId = acquirerId;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxRefund() {
        return taxRefund;
    }

    public void setTaxRefund(String taxRefund) {
        this.taxRefund = taxRefund;
    }
}
