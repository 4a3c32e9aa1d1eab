/*
 * Checks getDescripcionDeClave over an in-memory database. It returns the stored text for existing
 * arguments, and null when the key (99999999, 9999999901) or the field (0999) is not found. The
 * same call also reads the document and ticket tables.
 */
package opus.ws.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import opus.domain.OpusParameters;
import org.junit.BeforeClass;
import org.junit.Test;

public class OpusBasicControllerTest {

    @BeforeClass
    public static void base() {
        // Set before the controller is built, so it connects to this in-memory base.
        System.setProperty("opus.db", "jdbc:hsqldb:mem:basicoTest");
    }

    @Test
    public void claveEncontradaYFaltante() throws Exception {
        OpusBasicController basic = new OpusBasicController(new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb"));
        assertEquals("CLIENTE DEMO", basic.getDescripcionDeClave("MAE", "00000023", "MAE", "0001"));
        assertEquals("01", basic.getDescripcionDeClave("MAE", "11820005", "MAE", "0327"));
        assertNull(basic.getDescripcionDeClave("MAE", "99999999", "MAE", "0001"));
        assertNull(basic.getDescripcionDeClave("MAE", "00000023", "MAE", "0999"));
        // tablas que se leen de los documentos y los tickets
        assertEquals("31122099", basic.getDescripcionDeClave("XFAC", "0001239901", "xxF", "0181"));
        // Values come back as text, so the ticket amount is parsed before comparing it with 990.
        assertEquals(990, Double.parseDouble(basic.getDescripcionDeClave("TIKD", "00000101", "tDv", "0007")), 0);
        assertNull(basic.getDescripcionDeClave("FACT", "9999999901", "FA1", "0001"));
    }
}
