package opus.domain.invoicing;

import java.util.ArrayList;

/**
 * Configuracion con que arranca el punto de venta: datos generales, monedas, grupos de medios de
 * pago y tablas de respuestas del POS.
 */
public class InicioVentas {

    private DatosGenerales datosGenerales;
    private ArrayList<Moneda> monedas;
    private ArrayList<Grupo> grupos;
    private RespuestasPos respuestaPos;

    public DatosGenerales getDatosGenerales() {
        return datosGenerales;
    }

    public void setDatosGenerales(DatosGenerales datosGenerales) {
        this.datosGenerales = datosGenerales;
    }

    public ArrayList<Moneda> getMonedas() {
        return monedas;
    }

    public void setMonedas(ArrayList<Moneda> monedas) {
        this.monedas = monedas;
    }

    public ArrayList<Grupo> getGrupos() {
        return grupos;
    }

    public void setGrupos(ArrayList<Grupo> grupos) {
        this.grupos = grupos;
    }

    public RespuestasPos getRespuestaPos() {
        return respuestaPos;
    }

    public void setRespuestaPos(RespuestasPos respuestaPos) {
        this.respuestaPos = respuestaPos;
    }
}
