package opus.domain.invoicing;

/**
 * Numero de serie de una linea de documento.
 */
public class OpusDocumentSerie {

    private String serieId;

    public String getSerieId() {
        return serieId;
    }

    public void setSerieId(String serieId) {
        this.serieId = serieId;
    }
}
