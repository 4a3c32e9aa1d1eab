/*
 * Plain mutable holder of four text values and one flag, filled either through the setters or all
 * at once through the five-argument constructor, with no validation anywhere.
 */
package puntoventa;

public class PosManualDto {
    /**
     * The fields have package access, so code in puntoventa can read and write them without going
     * through the accessors.
     */
    String autCode;
    String batch;
    String ticket;
    /**
     * devuelveIva defaults to false and the text fields to null when the no-argument constructor
     * is used.
     */
    boolean devuelveIva;
    String ley;
    
    public PosManualDto() {
    }

    /**
     * Each argument is stored exactly as given, so null values pass straight through.
     */
    public PosManualDto(String autCode, String batch, String ticket, boolean devuelveIva, String ley) {
        this.autCode = autCode;
        this.batch = batch;
        this.ticket = ticket;
        this.devuelveIva = devuelveIva;
        this.ley = ley;
    }

    public String getAutCode() {
        return autCode;
    }

    public void setAutCode(String autCode) {
        this.autCode = autCode;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public boolean isDevuelveIva() {
        return devuelveIva;
    }

    public void setDevuelveIva(boolean devuelveIva) {
        this.devuelveIva = devuelveIva;
    }

    public String getLey() {
        return ley;
    }

    public void setLey(String ley) {
        this.ley = ley;
    }
    
        
    
}
