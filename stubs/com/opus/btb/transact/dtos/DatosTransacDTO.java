/*
 * STAND-IN for the DTO DatosTransacDTO of the Transact card-terminal client
 * (com.opus.btb.transact). Only the members the point of sale calls; the terminal behind it is
 * simulated by terminalpos.TerminalSimulada.
 */
package com.opus.btb.transact.dtos;

/**
 * Card and transaction data of a finished operation; the date is yyMMdd.
 */
public class DatosTransacDTO {

    private String extTransaccionFecha;
    private String extTransaccionHora;
    private String extTarjetaNombre;
    private String extTarjetaVencimiento;
    private String extTarjetaDocIdentidad;
    private String extTarjetaTitular;
    private String extMerchantId;
    private String tarjetaNro;
    private String decretoLeyNro;
    private double decretoLeyMonto;
    private int emisorId;

    public String getExtTransaccionFecha() {
        return extTransaccionFecha;
    }

    public void setExtTransaccionFecha(String extTransaccionFecha) {
        this.extTransaccionFecha = extTransaccionFecha;
    }

    public String getExtTransaccionHora() {
        return extTransaccionHora;
    }

    public void setExtTransaccionHora(String extTransaccionHora) {
        this.extTransaccionHora = extTransaccionHora;
    }

    public String getExtTarjetaNombre() {
        return extTarjetaNombre;
    }

    public void setExtTarjetaNombre(String extTarjetaNombre) {
        this.extTarjetaNombre = extTarjetaNombre;
    }

    public String getExtTarjetaVencimiento() {
        return extTarjetaVencimiento;
    }

    public void setExtTarjetaVencimiento(String extTarjetaVencimiento) {
        this.extTarjetaVencimiento = extTarjetaVencimiento;
    }

    public String getExtTarjetaDocIdentidad() {
        return extTarjetaDocIdentidad;
    }

    public void setExtTarjetaDocIdentidad(String extTarjetaDocIdentidad) {
        this.extTarjetaDocIdentidad = extTarjetaDocIdentidad;
    }

    public String getExtTarjetaTitular() {
        return extTarjetaTitular;
    }

    public void setExtTarjetaTitular(String extTarjetaTitular) {
        this.extTarjetaTitular = extTarjetaTitular;
    }

    public String getExtMerchantId() {
        return extMerchantId;
    }

    public void setExtMerchantId(String extMerchantId) {
        this.extMerchantId = extMerchantId;
    }

    public String getTarjetaNro() {
        return tarjetaNro;
    }

    public void setTarjetaNro(String tarjetaNro) {
        this.tarjetaNro = tarjetaNro;
    }

    public String getDecretoLeyNro() {
        return decretoLeyNro;
    }

    public void setDecretoLeyNro(String decretoLeyNro) {
        this.decretoLeyNro = decretoLeyNro;
    }

    public double getDecretoLeyMonto() {
        return decretoLeyMonto;
    }

    public int getEmisorId() {
        return emisorId;
    }

    public void setEmisorId(int emisorId) {
        this.emisorId = emisorId;
    }
}
