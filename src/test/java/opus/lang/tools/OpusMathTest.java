/*
 * Checks that OpusMath.redondear rounds halves away from zero at the requested decimals, even for
 * 2.675, whose binary value lies just below the half.
 */
package opus.lang.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OpusMathTest {

    @Test
    public void redondeaALosDecimalesPedidos() {
        assertEquals(2.68, OpusMath.redondear(2.675, 2), 0d);
        assertEquals(27.1, OpusMath.redondear(27.099999999999998, 2), 0d);
        assertEquals(1.3, OpusMath.redondear(1.25, 1), 0d);
        assertEquals(-1235d, OpusMath.redondear(-1234.5, 0), 0d);
    }
}
