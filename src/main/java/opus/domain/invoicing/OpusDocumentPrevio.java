/*
 * Carries the number, terminal and movement code of a previous document as three strings, all null
 * until set, with nothing here checking that they are set together.
 */
package opus.domain.invoicing;

/**
 * Documento previo del que sale un documento: numero, terminal y movimiento.
 */
public class OpusDocumentPrevio {

    private String prevNumDoc;
    private String prevTT;
    private String prevCM;

    public String getPrevNumDoc() {
        return prevNumDoc;
    }

    public void setPrevNumDoc(String prevNumDoc) {
        this.prevNumDoc = prevNumDoc;
    }

    public String getPrevTT() {
        return prevTT;
    }

    public void setPrevTT(String prevTT) {
        this.prevTT = prevTT;
    }

    public String getPrevCM() {
        return prevCM;
    }

    public void setPrevCM(String prevCM) {
        this.prevCM = prevCM;
    }
}
