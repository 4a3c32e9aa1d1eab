/*
 * Tests that a sale can start from a pending document, either a pre-sale ticket or pending
 * documents chosen by date range, through the same window. Each test opens a dialog by pressing a
 * window button on another thread and waits for the dialog with espero. It drives the dialog's
 * fields and buttons inside enEdt, then waits with termino until that press returns. Both paths
 * finish in assertPrevio124, which checks the sale state on the window: previo flag, document,
 * lines, customer and seller.
 */
package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.Ventanas.*;

import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JTable;

import opus.domain.products.Articulo;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JOpusCalendar;
import opus.ui.components.JOpusText;
import org.junit.Test;
import visormanejador.ManejadorVisualizacionSimple;

/**
 * La venta por previo: un ticket pendiente (preventa) o los documentos pendientes de un rango de
 * fechas pasan a ser la venta, con sus lineas, su cliente y su vendedor.
 */
public class PuntoVentaPreviosTest extends PruebaPuntoVenta {

    @Test
    public void elTicketPendienteElegidoEsElPrevioDeLaVenta() throws Exception {
        agrego("0009");
        // The press is kept as a Future, because the pending-tickets dialog stays open until it is
        // confirmed and termino(f) is called only after that.
        Future<Object> f = aprieto(campo(pv, "btnPendientes"));
        TicketsPendietesUI dialogo = espero(TicketsPendietesUI.class);
        JTable jTable1 = campo(dialogo, "jTable1");
        JOpusText txtPatron = campo(dialogo, "txtPatron");
        // las preventas 000124 (CLIENTE DEMO) y 000127 (CLIENTE CONTADO); se filtra y se anula la segunda
        enEdt(() -> {
            // The filter is applied by calling filtro directly after setting the pattern, so the
            // row count below reflects "contado" alone.
            txtPatron.setText("contado");
            dialogo.filtro();
        });
        assertEquals(1, jTable1.getRowCount());
        assertEquals("000127/99/05", jTable1.getValueAt(0, 2));
        // Selection, delete and clearing the filter share one EDT task, so the table is refiltered
        // right after the delete. With the filter cleared, one row left shows the deleted ticket
        // is gone, not just hidden.
        enEdt(() -> {
            jTable1.setRowSelectionInterval(0, 0);
            // campo throws a checked exception, which a Runnable cannot throw, so it is wrapped as
            // unchecked here and in the other lambdas.
            try {
                ((JButton) campo(dialogo, "btnEliminar")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            txtPatron.setText("");
            dialogo.filtro();
        });
        assertEquals(1, jTable1.getRowCount());
        assertEquals("000124/99/05", jTable1.getValueAt(0, 2));
        // se ve la que queda y se elige
        enEdt(() -> {
            jTable1.setRowSelectionInterval(0, 0);
            try {
                ((JButton) campo(dialogo, "btnVerDoc")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // Viewing the document opens a viewer window, which is disposed before confirming so that
        // it does not stay open.
        enEdt(espero(ManejadorVisualizacionSimple.class)::dispose);
        enEdt(() -> {
            try {
                ((JButton) campo(dialogo, "btnConfirmar")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // Confirming closes the dialog, which lets the original press on another thread return.
        termino(f);
        assertPrevio124();
    }

    @Test
    public void losPreviosDelRangoDeFechasPasanALaVenta() throws Exception {
        Future<Object> f = aprieto(campo(pv, "btnPrevios"));
        MultiplesPreviosUIDeprecated dialogo = espero(MultiplesPreviosUIDeprecated.class);
        JOpusCalendar txtFechaInicial = campo(dialogo, "txtFechaInicial");
        GenericJTableModel modelo = campo(dialogo, "mgd");
        enEdt(() -> {
            // GregorianCalendar months count from zero, so 2025, 2, 1 is the first of March 2025,
            // the start of the search range.
            txtFechaInicial.setDate(new java.util.GregorianCalendar(2025, 2, 1).getTime());
            try {
                ((JButton) campo(dialogo, "btnBuscar")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // los pendientes de la accion 00, del mas viejo al mas nuevo: 000124 primero
        assertEquals("000124", modelo.getValueAt(0, 0));
        enEdt(() -> {
            // Column 8 of the dialog's model is the check that marks the first pending document,
            // 000124, for the sale.
            modelo.setValueAt(true, 0, 8);
            try {
                ((JButton) campo(dialogo, "btnConfirmar")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        termino(f);
        assertPrevio124();
    }

    /** La preventa 000124/99/05: dos camisas a 990 de CLIENTE DEMO, vendedor 001. */
    private void assertPrevio124() throws Exception {
        VariablesGlobales globales = campo(pv, "globales");
        assertTrue(globales.isPorPrevio());
        // The previo key is the document shown as "000124/99/05" without its slashes:
        // "0001249905".
        assertEquals("0001249905", globales.getDocPrevio());
        assertEquals("000124", globales.getOdoc().getHeader().getNumber());
        // One grid line holds both shirts: quantity 2 at 990 each, so the total is 2 × 990 = 1980.
        assertEquals(1, mgd.getRowCount());
        assertEquals("0002", ((Articulo) mgd.getValueAt(0, 5)).getArticuloId());
        assertEquals(2.0, (Double) mgd.getValueAt(0, 1), 0);
        assertEquals(990.0, (Double) mgd.getValueAt(0, 2), 0);
        assertEquals(1980.0, total(), 0.001);
        assertEquals("00000023", globales.getCuentaId());
        assertEquals("210000000019", globales.getRut());
        assertEquals("001", campo(pv, "vendedorId"));
    }
}
