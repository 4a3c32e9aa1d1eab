package opus.domain.accounting;

/**
 * Fidelizacion de un cliente: si puede canjear puntos y su saldo.
 */
public class FidelizacionCliente {

    private boolean habCanje;
    /**
     * saldo is null until set. habCanje starts false, so an unset client reads as not enabled.
     */
    private FidelizacionSaldo saldo;

    public boolean getHabCanje() {
        return habCanje;
    }

    public void setHabCanje(boolean habCanje) {
        this.habCanje = habCanje;
    }

    public FidelizacionSaldo getSaldo() {
        return saldo;
    }

    public void setSaldo(FidelizacionSaldo saldo) {
        this.saldo = saldo;
    }
}
