/*
 * Groups payment methods under an id and a description. The Payment list is stored by reference,
 * so changes made through getListPayments change this group's list.
 */
package opus.domain.invoicing;

import java.util.List;

/**
 * Grupo de medios de pago.
 */
public class Grupo {

    private String grupoId;
    private String grupoDsc;
    /**
     * Null until setListPayments runs.
     */
    private List<Payment> listPayments;

    public String getGrupoId() {
        return grupoId;
    }

    public void setGrupoId(String grupoId) {
        this.grupoId = grupoId;
    }

    public String getGrupoDsc() {
        return grupoDsc;
    }

    public void setGrupoDsc(String grupoDsc) {
        this.grupoDsc = grupoDsc;
    }

    public List<Payment> getListPayments() {
        return listPayments;
    }

    public void setListPayments(List<Payment> listPayments) {
        this.listPayments = listPayments;
    }
}
