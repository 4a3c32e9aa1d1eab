/*
 * Holds the customer data of a sale document as seven Strings with plain getters and setters: id,
 * description, RUT, address, telephone, locality and a loyalty document.
 */
package opus.domain.invoicing;

/**
 * Datos del cliente de un documento; el documento de fidelizacion es el de los puntos que canjea.
 */
public class OpusDocumentClientData {

    /**
     * Every field is null until its setter runs, and no field is checked or formatted here.
     */
    private String clientId;
    private String clientDesc;
    /**
     * The RUT keeps whatever separators or spacing it was given.
     */
    private String clientRut;
    private String clientAddress;
    private String clientTelephone;
    private String clientLocality;
    /**
     * Stored apart from clientId and not tied to it, so the loyalty document may belong to a
     * different person than the billed client.
     */
    private String documentoFidelizacion;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientDesc() {
        return clientDesc;
    }

    public void setClientDesc(String clientDesc) {
        this.clientDesc = clientDesc;
    }

    public String getClientRut() {
        return clientRut;
    }

    public void setClientRut(String clientRut) {
        this.clientRut = clientRut;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public String getClientTelephone() {
        return clientTelephone;
    }

    public void setClientTelephone(String clientTelephone) {
        this.clientTelephone = clientTelephone;
    }

    public String getClientLocality() {
        return clientLocality;
    }

    public void setClientLocality(String clientLocality) {
        this.clientLocality = clientLocality;
    }

    public String getDocumentoFidelizacion() {
        return documentoFidelizacion;
    }

    public void setDocumentoFidelizacion(String documentoFidelizacion) {
        this.documentoFidelizacion = documentoFidelizacion;
    }
}
