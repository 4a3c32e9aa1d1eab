/*
 * Holds the key of the document chosen in the document help: its number, terminal and movement
 * code, all as Strings stored and returned as given.
 */
package opus.domain.invoicing;

/**
 * Documento elegido en la ayuda de documentos.
 */
public class DocHelpHead {

    /**
     * A String, so any leading zeros in the number survive.
     */
    private String docNumber;
    private String docTerminal;
    private String docCmov;

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getDocTerminal() {
        return docTerminal;
    }

    public void setDocTerminal(String docTerminal) {
        this.docTerminal = docTerminal;
    }

    public String getDocCmov() {
        return docCmov;
    }

    public void setDocCmov(String docCmov) {
        this.docCmov = docCmov;
    }
}
