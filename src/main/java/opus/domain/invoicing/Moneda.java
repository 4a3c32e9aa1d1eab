/*
 * Holds one currency: its id, its symbol and its exchange rate. Nothing here converts amounts with
 * the rate.
 */
package opus.domain.invoicing;

/**
 * Moneda con su simbolo y su tipo de cambio.
 */
public class Moneda {

    private String monedaId;
    private String simboloMon;
    /**
     * Defaults to 0.0 until set, and the class does not fix which direction the rate converts.
     */
    private double tipoCambio;

    public String getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(String monedaId) {
        this.monedaId = monedaId;
    }

    public String getSimboloMon() {
        return simboloMon;
    }

    public void setSimboloMon(String simboloMon) {
        this.simboloMon = simboloMon;
    }

    public double getTipoCambio() {
        return tipoCambio;
    }

    public void setTipoCambio(double tipoCambio) {
        this.tipoCambio = tipoCambio;
    }
}
