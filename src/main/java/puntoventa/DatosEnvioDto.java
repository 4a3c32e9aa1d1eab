/*
 * Mutable holder for modoEnvioId, fechaEnvio, zonaEntrega and turno, with plain getters and
 * setters and no validation. Its fields are package-private, so other classes in puntoventa can
 * also read and write them directly.
 */
package puntoventa;

import java.util.Date;

public class DatosEnvioDto{

    String modoEnvioId;
    Date fechaEnvio;
    String zonaEntrega;
    String turno;
    
    public String getModoEnvioId() {
        return modoEnvioId;
    }

    public void setModoEnvioId(String modoEnvioId) {
        this.modoEnvioId = modoEnvioId;
    }

    /**
     * Returns the stored Date object itself, so a caller that modifies it changes this holder's
     * value.
     */
    public Date getFechaEnvio() {
        return fechaEnvio;
    }

    public void setFechaEnvio(Date fechaEnvio) {
        this.fechaEnvio = fechaEnvio;
    }


    public String getZonaEntrega() {
        return zonaEntrega;
    }

    public void setZonaEntrega(String zonaEntrega) {
        this.zonaEntrega = zonaEntrega;
    }

    public String getTurno() {
        return turno;
    }

    public void setTurno(String turno) {
        this.turno = turno;
    }

}
