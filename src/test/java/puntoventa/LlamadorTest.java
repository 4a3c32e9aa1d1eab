package puntoventa;

import static org.junit.Assert.assertEquals;
import static pruebas.Ventanas.*;

import java.awt.Window;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import dorrevel.DorreVelUI;
import mivoRio.MivoRioUI;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * El arranque: el primer parametro dinamico elige la pantalla y un argumento que no se entiende
 * muestra el error. Las ventanas se cierran con dispose (close termina el programa).
 */
public class LlamadorTest {

    /**
     * Semicolon-separated fields. With no mode field the window is PuntoVentaUI. Appending ";2" or
     * ";3" selects the other screens.
     */
    private static final String ARGUMENTO = "localhost:0;/tmp;0000;DEMO;124;99;Jb;0;4;false;La empresa 0000;EMPRESA;W";
    private static LookAndFeel aspecto;

    /** Llamador pone Nimbus; las pruebas que siguen en la misma JVM vuelven al aspecto de antes. */
    @BeforeClass
    public static void guardoAspecto() {
        aspecto = UIManager.getLookAndFeel();
    }

    @AfterClass
    public static void vuelvoAspecto() throws Exception {
        UIManager.setLookAndFeel(aspecto);
    }

    @Test
    public void cadaModoAbreSuPantalla() throws Exception {
        baseEnMemoria("llamador");
        // The windows are opened one after another in a single database. Each one is disposed
        // before the next opens.
        abre(ARGUMENTO, PuntoVentaUI.class);
        abre(ARGUMENTO + ";2", DorreVelUI.class);
        abre(ARGUMENTO + ";3", MivoRioUI.class);
    }

    @Test
    public void unArgumentoQueNoSeEntiendeMuestraElError() throws Exception {
        Future<Object> f = abro(() -> {
            // Only three fields, so the argument is not understood.
            Llamador.main(new String[] {"localhost:0;/tmp;0000"});
            return null;
        });
        assertEquals("Error", espero(JDialog.class).getTitle());
        // Closing the error message lets main return, and then f.get can finish.
        mensaje();
        f.get(10, TimeUnit.SECONDS);
    }

    private static void abre(String argumento, Class<? extends Window> pantalla) throws Exception {
        Future<Object> f = abro(() -> {
            Llamador.main(new String[] {argumento});
            return null;
        });
        Window w = espero(pantalla);
        // Waits until main has returned before disposing; dispose is used because close would end
        // the JVM.
        f.get(10, TimeUnit.SECONDS);
        enEdt(w::dispose);
    }
}
