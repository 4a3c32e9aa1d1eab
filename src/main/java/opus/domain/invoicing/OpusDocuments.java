/*
 * Wraps a list of OpusDocument under the single property document; the getter returns the same
 * list that was set, or null if none was.
 */
package opus.domain.invoicing;

import java.util.List;

/**
 * Documentos devueltos por una consulta.
 */
public class OpusDocuments {

    private List<OpusDocument> document;

    public List<OpusDocument> getDocument() {
        return document;
    }

    public void setDocument(List<OpusDocument> document) {
        this.document = document;
    }
}
