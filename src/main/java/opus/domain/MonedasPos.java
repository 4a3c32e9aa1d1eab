package opus.domain;

/**
 * Monedas que se mandan al POS en los pedidos de compra y devolucion: codigos ISO 4217 numericos.
 */
public class MonedasPos {

    /**
     * Kept as four-character strings, because a numeric type would drop the leading zero.
     */
    public static final String Pesos = "0858";
    public static final String Dolares = "0840";
}
