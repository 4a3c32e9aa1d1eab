/*
 * Drives DorreVelUI against an in-memory database named dorrevel. Each test builds and shows the
 * window on the event thread, fills in document number, terminal and movement code, presses the
 * load button and checks the tables it fills. Widgets are reached by field name through campo, and
 * the window is disposed in finally even when an assertion fails.
 */
package dorrevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.Ventanas.*;

import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import opus.domain.OpusParameters;
import opus.ui.components.JOpusInteger;
import opus.ui.components.JOpusText;
import org.junit.Test;
import visormanejador.ManejadorVisualizacionSimple;

/**
 * La consulta de tickets: cargar un documento por su numero, ver sus tickets y donde se usaron.
 */
public class DorreVelUITest {

    private DorreVelUI pantalla() throws Exception {
        baseEnMemoria("dorrevel");
        OpusParameters params = new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb");
        // A one-element array carries the window out of the lambda, which can only capture
        // effectively final variables.
        DorreVelUI[] ui = new DorreVelUI[1];
        enEdt(() -> {
            try {
                ui[0] = new DorreVelUI(params);
            } catch (Throwable ex) {
                // Wrapped because the lambda passed to enEdt cannot throw the constructor's
                // checked exception.
                throw new RuntimeException(ex);
            }
            ui[0].setVisible(true);
        });
        return ui[0];
    }

    private void escribo(DorreVelUI ui, String nro, String tt, String cm) throws Exception {
        JOpusInteger txtNroDoc = campo(ui, "txtNroDoc");
        JOpusText txtTT = campo(ui, "txtTT");
        JOpusText txtCM = campo(ui, "txtCM");
        enEdt(() -> {
            txtNroDoc.setText(nro);
            txtTT.setText(tt);
            txtCM.setText(cm);
        });
    }

    @Test
    public void cargoUnaVentaYVeoSusTicketsYDondeSeUsaron() throws Exception {
        DorreVelUI ui = pantalla();
        try {
            escribo(ui, "000123", "99", "01");
            JButton btnCargar = campo(ui, "btnCargar");
            // The click runs on the event thread, and the table reads follow it.
            enEdt(btnCargar::doClick);
            JTable tickets = campo(ui, "tblTickets");
            assertEquals(2, tickets.getRowCount());
            assertEquals("00000101", tickets.getValueAt(0, 0));
            assertEquals("Ticket de cambio", tickets.getValueAt(0, 1));
            assertEquals("Ticket de saldo", tickets.getValueAt(1, 1));
            assertEquals("000125", tickets.getValueAt(1, 5));

            // Selecting the second ticket, the balance ticket, is what fills tblDocumentos with
            // the one document where it was used.
            enEdt(() -> tickets.setRowSelectionInterval(1, 1));
            JTable canjes = campo(ui, "tblDocumentos");
            assertEquals(1, canjes.getRowCount());
            assertEquals("000126", canjes.getValueAt(0, 0));

            enEdt(() -> canjes.setRowSelectionInterval(0, 0));
            JButton txtDocCanje = campo(ui, "txtDocCanje");
            enEdt(txtDocCanje::doClick);
            ManejadorVisualizacionSimple visor = espero(ManejadorVisualizacionSimple.class);
            // The viewer's title has the form number/terminal/movement code, so the redeeming
            // document shows up as 000126/99/01.
            assertTrue(busco(visor.getContentPane(), JLabel.class).getText().contains("000126/99/01"));
            enEdt(visor::dispose);
        } finally {
            enEdt(ui::dispose);
        }
    }

    @Test
    public void unDocumentoQueNoExisteSeAvisa() throws Exception {
        DorreVelUI ui = pantalla();
        try {
            escribo(ui, "999999", "99", "01");
            JButton btnCargar = campo(ui, "btnCargar");
            // The click goes through abro and a Future, because the warning it raises is read by
            // mensaje before the click returns. carga.get() then waits for the click to finish.
            Future<Object> carga = abro(() -> {
                btnCargar.doClick();
                return null;
            });
            assertEquals("Documento inexistente", mensaje());
            carga.get();
            JTable tickets = campo(ui, "tblTickets");
            assertEquals(0, tickets.getRowCount());
        } finally {
            enEdt(ui::dispose);
        }
    }
}
