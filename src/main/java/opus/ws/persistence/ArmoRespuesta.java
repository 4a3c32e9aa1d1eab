/*
 * Builds a Respuesta from error texts and an optional data text: the status depends only on
 * whether the error list is empty, and each text becomes its own error or data entry.
 */
package opus.ws.persistence;

import java.util.ArrayList;
import java.util.List;
import opus.domain.basic.Respuesta;
import opus.domain.basic.RespuestaDato;
import opus.domain.basic.RespuestaError;

/**
 * Arma el sobre de respuesta de los controladores: "OK" sin errores, "ERROR" con sus textos.
 */
class ArmoRespuesta {

    static Respuesta respuesta(List<String> errores, String dato) {
        Respuesta res = new Respuesta();
        res.setStatus(errores.isEmpty() ? "OK" : "ERROR");
        res.setErrores(new ArrayList<>());
        for (String texto : errores) {
            RespuestaError err = new RespuestaError();
            err.setTexto(texto);
            res.getErrores().add(err);
        }
        res.setDatos(new ArrayList<>());
        // A null dato leaves the data list empty rather than null; a null errores list throws at
        // isEmpty.
        if (dato != null) {
            RespuestaDato dat = new RespuestaDato();
            dat.setTexto(dato);
            res.getDatos().add(dat);
        }
        return res;
    }
}
