/*
 * STAND-IN for the DTO TransaccionDTO of the Transact card-terminal client
 * (com.opus.btb.transact). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package com.opus.btb.transact.dtos;

/**
 * A sale ("VTA") or a return ("DEV", naming the sale by ticketOriginal). Amounts are multiplied by
 * 100.
 */
public class TransaccionDTO {

    private int cuotas;
    private int decretoLey;
    private int emisorId;
    private int tarjetaId;
    private String empCod;
    private String empHash;
    private boolean facturaConsumidorFinal;
    private double facturaMonto;
    private double facturaMontoGravado;
    private double facturaMontoIVA;
    private double facturaNro;
    private String monedaISO;
    private double monto;
    private double montoCashBack;
    private double montoPropina;
    private double montoTAP;
    private int multiEmp;
    private String operacion;
    private String tarjetaDocumentoId;
    private String tarjetaTipo;
    private String termCod;
    private int ticketOriginal;
    private int planId;

    public int getCuotas() {
        return cuotas;
    }

    public void setCuotas(int cuotas) {
        this.cuotas = cuotas;
    }

    public int getDecretoLey() {
        return decretoLey;
    }

    public void setDecretoLey(int decretoLey) {
        this.decretoLey = decretoLey;
    }

    public int getEmisorId() {
        return emisorId;
    }

    public void setEmisorId(int emisorId) {
        this.emisorId = emisorId;
    }

    public int getTarjetaId() {
        return tarjetaId;
    }

    public void setTarjetaId(int tarjetaId) {
        this.tarjetaId = tarjetaId;
    }

    public void setEmpCod(String empCod) {
        this.empCod = empCod;
    }

    public void setEmpHash(String empHash) {
        this.empHash = empHash;
    }

    public void setFacturaConsumidorFinal(boolean facturaConsumidorFinal) {
        this.facturaConsumidorFinal = facturaConsumidorFinal;
    }

    public void setFacturaMonto(double facturaMonto) {
        this.facturaMonto = facturaMonto;
    }

    public void setFacturaMontoGravado(double facturaMontoGravado) {
        this.facturaMontoGravado = facturaMontoGravado;
    }

    public void setFacturaMontoIVA(double facturaMontoIVA) {
        this.facturaMontoIVA = facturaMontoIVA;
    }

    public double getFacturaNro() {
        return facturaNro;
    }

    public void setFacturaNro(double facturaNro) {
        this.facturaNro = facturaNro;
    }

    public void setMonedaISO(String monedaISO) {
        this.monedaISO = monedaISO;
    }

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    public void setMontoCashBack(double montoCashBack) {
        this.montoCashBack = montoCashBack;
    }

    public void setMontoPropina(double montoPropina) {
        this.montoPropina = montoPropina;
    }

    public void setMontoTAP(double montoTAP) {
        this.montoTAP = montoTAP;
    }

    public void setMultiEmp(int multiEmp) {
        this.multiEmp = multiEmp;
    }

    public String getOperacion() {
        return operacion;
    }

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public String getTarjetaDocumentoId() {
        return tarjetaDocumentoId;
    }

    public void setTarjetaDocumentoId(String tarjetaDocumentoId) {
        this.tarjetaDocumentoId = tarjetaDocumentoId;
    }

    public void setTarjetaTipo(String tarjetaTipo) {
        this.tarjetaTipo = tarjetaTipo;
    }

    public String getTermCod() {
        return termCod;
    }

    public void setTermCod(String termCod) {
        this.termCod = termCod;
    }

    public int getTicketOriginal() {
        return ticketOriginal;
    }

    public void setTicketOriginal(int ticketOriginal) {
        this.ticketOriginal = ticketOriginal;
    }

    public int getPlanId() {
        return planId;
    }
}
