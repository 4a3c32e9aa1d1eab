/*
 * Checks that two calls for the next POS transaction number with the same arguments return
 * different numbers.
 */
package opus.ws.persistence;

import static org.junit.Assert.assertNotEquals;

import opus.domain.OpusParameters;
import opus.domain.basic.RespuestaDato;
import opus.domain.basic.Respuestas;
import org.junit.BeforeClass;
import org.junit.Test;

public class OpusCashControllerTest {

    @BeforeClass
    public static void base() {
        System.setProperty("opus.db", "jdbc:hsqldb:mem:cajaTest");
    }

    @Test
    public void dosNumerosDeTransaccionDistintos() throws Exception {
        OpusCashController caja = new OpusCashController(new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb"));
        int primero = numero(caja.getNextPosTransactionNumber("0000", "DEMO", "124", "99", true));
        int segundo = numero(caja.getNextPosTransactionNumber("0000", "DEMO", "124", "99", true));
        assertNotEquals(primero, segundo);
    }

    private static int numero(Respuestas res) {
        // The number is the text of the first data entry of the response, and parseInt fails the
        // test if that text is not numeric.
        return Integer.parseInt(((RespuestaDato) res.getRespuesta().getDatos().get(0)).getTexto());
    }
}
