package opus.domain.invoicing;

import java.util.ArrayList;

/**
 * Configuracion con que arranca el punto de venta: datos generales, monedas, grupos de medios de
 * pago, tablas de respuestas del POS, tipos de documento con que vende y niveles de la ayuda especial.
 */
public class InicioVentas {

    /**
     * Every part is null until set. Nothing here fills defaults, so check each part before using
     * it.
     */
    private DatosGenerales datosGenerales;
    /**
     * The fields are concrete ArrayList types rather than List, so a setter given another List
     * implementation will not compile.
     */
    private ArrayList<Moneda> monedas;
    private ArrayList<Grupo> grupos;
    /**
     * This is a single RespuestasPos object that holds all the POS response tables, not a list.
     */
    private RespuestasPos respuestaPos;
    private ArrayList<TipoDocumento> tiposDocumento;
    /**
     * These are the help levels as AyudaEspecialPV objects, in the order received.
     */
    private ArrayList<AyudaEspecialPV> nivelesAyuda;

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

    public ArrayList<TipoDocumento> getTiposDocumento() {
        return tiposDocumento;
    }

    public void setTiposDocumento(ArrayList<TipoDocumento> tiposDocumento) {
        this.tiposDocumento = tiposDocumento;
    }

    public ArrayList<AyudaEspecialPV> getNivelesAyuda() {
        return nivelesAyuda;
    }

    public void setNivelesAyuda(ArrayList<AyudaEspecialPV> nivelesAyuda) {
        this.nivelesAyuda = nivelesAyuda;
    }
}
