package opus.domain.invoicing;

import java.util.List;

/**
 * Tablas de codigos de respuesta del POS: las del POS (accion "A" = aprobada) y las del ITD.
 */
public class RespuestasPos {

    /**
     * Both lists are null until set and hold the caller's list itself, not a copy.
     */
    private List<RespuestaPosPOS> respuestasPos;
    private List<RespuestaPosItd> respuestasItd;

    public List<RespuestaPosPOS> getRespuestasPos() {
        return respuestasPos;
    }

    public void setRespuestasPos(List<RespuestaPosPOS> respuestasPos) {
        this.respuestasPos = respuestasPos;
    }

    public List<RespuestaPosItd> getRespuestasItd() {
        return respuestasItd;
    }

    public void setRespuestasItd(List<RespuestaPosItd> respuestasItd) {
        this.respuestasItd = respuestasItd;
    }
}
