package opus.domain.accounting;

/**
 * Saldo de puntos de un cliente, en pesos y en dolares.
 */
public class FidelizacionSaldo {

    /**
     * Both start at 0.0, so an unset balance and a real zero balance look the same.
     */
    private double saldoPesos;
    private double saldoDolares;

    public double getSaldoPesos() {
        return saldoPesos;
    }

    public void setSaldoPesos(double saldoPesos) {
        this.saldoPesos = saldoPesos;
    }

    public double getSaldoDolares() {
        return saldoDolares;
    }

    public void setSaldoDolares(double saldoDolares) {
        this.saldoDolares = saldoDolares;
    }
}
