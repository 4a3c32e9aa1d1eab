/*
 * Drives the pre-sale cash window end to end against an in-memory database. It opens the window on
 * the event thread and waits for the pending pre-sales to load. It then selects the first one,
 * pays it in cash through the payment dialog, and checks both the grid and the stored sale. The
 * charge click runs through abro, which hands back a Future, so the test can keep working the
 * dialog while the click waits for it. The window is disposed in the finally block, so a failed
 * assertion does not leave it open.
 */
package mivoRio;

import static org.junit.Assert.assertEquals;
import static pruebas.Ventanas.*;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;

import net.sf.jasperreports.view.JasperViewer;
import opus.domain.OpusParameters;
import opus.domain.invoicing.OpusDocument;
import opus.domain.products.Articulo;
import opus.ws.persistence.OpusInvoiceController;
import org.junit.Test;

/**
 * La caja de preventas: una preventa pendiente se cobra en efectivo, se graba como venta nueva y
 * sale de la lista.
 */
public class MivoRioUITest {

    @Test
    public void cobroUnaPreventaEnEfectivoYQuedaGrabada() throws Exception {
        baseEnMemoria("mivorio");
        OpusParameters params = new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb");
        params.setShortName("EMPRESA");
        // A one-element array lets the lambda run by enEdt hand the window back, since a lambda
        // cannot assign a local variable.
        MivoRioUI[] ui = new MivoRioUI[1];
        enEdt(() -> {
            try {
                ui[0] = new MivoRioUI(params);
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
            ui[0].setVisible(true);
        });
        try {
            JTable tblPreventas = campo(ui[0], "tblPreventas");
            // Two pending pre-sales are expected once loading ends, and row 0 holds document
            // 000124.
            filas(tblPreventas, 2);
            assertEquals("000124", tblPreventas.getValueAt(0, 0));
            // The assertions below expect the selection to fill the sale grid with that pre-sale's
            // single line: 2 units in model column 1 and article 0002 in column 5.
            enEdt(() -> tblPreventas.setRowSelectionInterval(0, 0));
            JTable tblVenta = campo(ui[0], "tblVenta");
            assertEquals(1, tblVenta.getRowCount());
            assertEquals(2.0, (Double) tblVenta.getModel().getValueAt(0, 1), 0);
            assertEquals("0002", ((Articulo) tblVenta.getModel().getValueAt(0, 5)).getArticuloId());

            JButton btnCobrar = campo(ui[0], "btnCobrar");
            Future<Object> cobro = abro(() -> {
                btnCobrar.doClick();
                return null;
            });
            // efectivo pesos: el monto viene con lo que falta (1980) y se confirma
            MediosPagoUIBack mp = espero(MediosPagoUIBack.class);
            enEdt(((JButton) campo(mp, "jButton1"))::doClick);
            enEdt(((JButton) campo(mp, "btnMedio1"))::doClick);
            enEdt(((JButton) campo(mp, "btnConfirmMP"))::doClick);
            // The message names number 000201, terminal 99 and movement 01, and those three joined
            // give the key 0002019901 read back below.
            assertEquals("Se grabó el documento 000201/99/01", mensaje());
            // Waits at most 60 seconds for the charge click to return, and get rethrows anything
            // the click threw.
            cobro.get(60, TimeUnit.SECONDS);
            // The printed document opens in a JasperViewer, which is closed so it does not outlive
            // the test.
            enEdt(espero(JasperViewer.class)::dispose);

            // Only 000127 stays pending once 000124 is charged.
            assertEquals(1, tblPreventas.getRowCount());
            assertEquals("000127", tblPreventas.getValueAt(0, 0));
            OpusDocument doc = new OpusInvoiceController(params).getDocument("0002019901");
            assertEquals("0002", doc.getItems().get(0).getProductId());
            assertEquals(1, doc.getPayments().size());
            // The sale holds one payment, on account 11820001, for the whole 1980.
            assertEquals("11820001", doc.getPayments().get(0).getAccId());
            assertEquals(1980.0, doc.getPayments().get(0).getMontoMonMP(), 0);
        } finally {
            enEdt(ui[0]::dispose);
        }
    }

    /** Espera que la grilla tenga las filas dadas (las preventas se cargan al abrirse la ventana). */
    private static void filas(JTable tabla, int cuantas) throws Exception {
        // Polls every 50 ms up to 200 times (about 10 seconds), and the assertion then fails with
        // the real row count if loading never finished.
        for (int i = 0; i < 200 && tabla.getRowCount() != cuantas; i++) {
            Thread.sleep(50);
        }
        assertEquals(cuantas, tabla.getRowCount());
    }
}
