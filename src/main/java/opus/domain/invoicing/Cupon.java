/*
 * Pairs a coupon request, a CuponPVta, with its Respuesta in two mutable fields; nothing here
 * links or checks the two.
 */
package opus.domain.invoicing;

import opus.domain.basic.Respuesta;

/**
 * Consulta de un cupon y su respuesta.
 */
public class Cupon {

    private CuponPVta cupon;
    private Respuesta respuesta;

    public CuponPVta getCupon() {
        return cupon;
    }

    public void setCupon(CuponPVta cupon) {
        this.cupon = cupon;
    }

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }
}
