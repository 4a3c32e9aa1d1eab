package opus.domain.invoicing;

import java.util.Date;

/**
 * Cabecera de un documento: numero, terminal, movimiento, fecha y vendedor.
 */
public class OpusDocumentHeader {

    private String number;
    private String terminal;
    private String codMovId;
    private String codMovDesc;
    private Date date;
    private String sellerId;
    private String sellerDsc;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getCodMovId() {
        return codMovId;
    }

    public void setCodMovId(String codMovId) {
        this.codMovId = codMovId;
    }

    public String getCodMovDesc() {
        return codMovDesc;
    }

    public void setCodMovDesc(String codMovDesc) {
        this.codMovDesc = codMovDesc;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerDsc() {
        return sellerDsc;
    }

    public void setSellerDsc(String sellerDsc) {
        this.sellerDsc = sellerDsc;
    }
}
