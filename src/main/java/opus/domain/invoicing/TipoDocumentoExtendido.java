/*
 * Holds three boolean options about payment methods carried from a previous document; each is
 * false unless set, so a default instance turns all of them off.
 */
package opus.domain.invoicing;

/**
 * Opciones extendidas de un tipo de documento para los medios de pago de un previo.
 */
public class TipoDocumentoExtendido {

    /**
     * Independent of the other two flags; nothing here stops any combination of them, including
     * all three being true.
     */
    private boolean heredaMontoMediosPago;
    private boolean noAgregarMPsNoPrevios;
    private boolean noAumentarImposMpsPrevio;

    public boolean getHeredaMontoMediosPago() {
        return heredaMontoMediosPago;
    }

    public void setHeredaMontoMediosPago(boolean heredaMontoMediosPago) {
        this.heredaMontoMediosPago = heredaMontoMediosPago;
    }

    public boolean getNoAgregarMPsNoPrevios() {
        return noAgregarMPsNoPrevios;
    }

    public void setNoAgregarMPsNoPrevios(boolean noAgregarMPsNoPrevios) {
        this.noAgregarMPsNoPrevios = noAgregarMPsNoPrevios;
    }

    public boolean getNoAumentarImposMpsPrevio() {
        return noAumentarImposMpsPrevio;
    }

    public void setNoAumentarImposMpsPrevio(boolean noAumentarImposMpsPrevio) {
        this.noAumentarImposMpsPrevio = noAumentarImposMpsPrevio;
    }
}
