package opus.lang.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class OpusMath {

    /**
     * Redondea a la cantidad de decimales dada, la mitad hacia arriba (en valor absoluto), sobre
     * el valor decimal que se ve: 2.675 a dos decimales da 2.68.
     */
    public static double redondear(double valor, int decimales) {
        // valueOf works from the double's decimal text, so 2.675 is rounded as 2.675 and not as
        // the binary value just below it.
        return BigDecimal.valueOf(valor).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
    }
}
