/*
 * Gets the article-picture service from InitialContexts over an in-memory database. Saving a
 * second picture for the same article must leave one record with the later data and the principal
 * flag set, and deleting that record must empty the list.
 */
package opus.contexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BelviVik.IBelviVik;
import DTO.ImgArticulosDTO;
import java.util.List;
import opus.domain.OpusParameters;
import org.junit.BeforeClass;
import org.junit.Test;

public class InitialContextsTest {

    @BeforeClass
    public static void base() {
        // Set before the service is created, so the lookup connects to this in-memory base.
        System.setProperty("opus.db", "jdbc:hsqldb:mem:fotosTest");
    }

    @Test
    public void fotoGuardadaReemplazadaYBorrada() throws Exception {
        IBelviVik fotos = (IBelviVik) new InitialContexts().initConfigWild("OpusPersistence/OpusServerLogic/ImgArticulos!BelviVik.IBelviVik",
                new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb"), IBelviVik.class);
        // The stored picture string is this padded name followed by the base64 data, so the
        // expected value below is built the same way.
        String nombre = "camisa.png          ";
        fotos.setPicture(new ImgArticulosDTO(0, "0000", "0002", false, nombre + "QUFBQQ=="));
        fotos.setPicture(new ImgArticulosDTO(0, "0000", "0002", true, nombre + "QkJCQg=="));
        List<ImgArticulosDTO> lista = fotos.getPicturesByInstAndEnt(0, "0000");
        assertEquals(1, lista.size());
        assertEquals(nombre + "QkJCQg==", lista.get(0).getFoto());
        assertTrue(lista.get(0).isEsPrincipal());
        fotos.deletePicture(lista.get(0));
        assertEquals(0, fotos.getPicturesByInstAndEnt(0, "0000").size());
    }
}
