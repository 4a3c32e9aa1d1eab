package opus.domain.invoicing;

/**
 * Datos de fidelizacion del cliente de la venta: su documento o tarjeta.
 */
public class DatosFidelizacion {

    /**
     * The number is kept as a String, so leading zeros are kept.
     */
    private String documento;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }
}
