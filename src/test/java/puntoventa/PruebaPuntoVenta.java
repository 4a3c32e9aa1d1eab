package puntoventa;

import static pruebas.Ventanas.*;

import java.awt.Window;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;

import opus.domain.OpusParameters;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
import org.junit.After;
import org.junit.Before;

/**
 * Lo que comparten las pruebas del punto de venta: la ventana como la abre Llamador (new
 * PuntoVentaUI(params)) sobre su base en memoria, su grilla y sus botones.
 */
public abstract class PruebaPuntoVenta {

    /**
     * A new window before each test, on a database of its own.
     */
    protected PuntoVentaUI pv;
    protected GenericJTableModel mgd;

    @Before
    public void abroVentana() throws Exception {
        baseEnMemoria("puntoventaui");
        OpusParameters params = new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb");
        params.setLart(4);
        // los medios de pago y el impreso comparan el nombre corto de la empresa
        params.setShortName("EMPRESA");
        // Built on the event thread. The Throwable is wrapped because a Runnable cannot throw
        // checked exceptions.
        enEdt(() -> {
            try {
                pv = new PuntoVentaUI(params);
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        });
        // Read after enEdt returns, so pv is already set.
        mgd = campo(pv, "mgd");
    }

    /**
     * La ventana y lo que haya quedado abierto (el impreso de una venta grabada); dispose y no
     * close: close termina el programa (EXIT_ON_CLOSE).
     */
    @After
    public void cierroVentana() throws Exception {
        // Disposes every window, including those left open by an earlier failed test, so espero
        // cannot find them later.
        enEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Escribe el codigo del articulo y aprieta Agregar (sin dialogos de por medio). */
    protected void agrego(String codigo) throws Exception {
        JOpusText txtArticulo = campo(pv, "txtArticulo");
        JButton btnAgregar = campo(pv, "btnAgregar");
        // Typing and clicking happen in one event-thread step. If a modal dialog opened, enEdt
        // would never return.
        enEdt(() -> {
            txtArticulo.setText(codigo);
            btnAgregar.doClick();
        });
    }

    /** Escribe el codigo y aprieta Agregar en otro hilo, para cuando se abre un dialogo. */
    protected Future<Object> agregoConDialogo(String codigo) throws Exception {
        JOpusText txtArticulo = campo(pv, "txtArticulo");
        JButton btnAgregar = campo(pv, "btnAgregar");
        // The text is set first on the event thread. The click then goes through abro, so the
        // dialog does not block the test.
        enEdt(() -> txtArticulo.setText(codigo));
        return aprieto(btnAgregar);
    }

    /** Elige la linea y aprieta el boton de la ventana, que abre su dialogo modal. */
    protected Future<Object> aprietoEnLinea(int fila, String boton) throws Exception {
        JTable tblVenta = campo(pv, "tblVenta");
        enEdt(() -> tblVenta.setRowSelectionInterval(fila, fila));
        return aprieto(campo(pv, boton));
    }

    /** Aprieta el boton en otro hilo: lo que abre es modal. */
    protected static Future<Object> aprieto(JButton boton) {
        return abro(() -> {
            // Runs on the event thread through abro. The Future completes only after the modal
            // dialog closes.
            boton.doClick();
            return null;
        });
    }

    /** Espera que termine lo que abrio aprieto (el dialogo se cerro y su resultado se aplico). */
    protected static void termino(Future<Object> f) throws Exception {
        // Waits 10 seconds; a dialog still open makes this throw TimeoutException.
        f.get(10, TimeUnit.SECONDS);
    }

    protected double total() throws Exception {
        return ((JOpusDecimal) campo(pv, "txtTotal")).getValue();
    }

    protected double iva() throws Exception {
        return ((JOpusDecimal) campo(pv, "txtIva")).getValue();
    }
}
