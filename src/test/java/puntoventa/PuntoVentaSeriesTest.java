/*
 * Tests how a sale line gets its serial numbers through the SeleccionSeries dialog opened from the
 * line's series button. A series can be marked from the warehouse list, typed by hand when manual
 * series are on, or, for the credit document type, be given a person's data in a second dialog.
 * The dialog's accepted series end up on the line's Articulo, and the line quantity follows their
 * count. Presses that show a modal window go through aprieto or abro so the test can answer it,
 * then termino waits for them to return.
 */
package puntoventa;

import static org.junit.Assert.assertEquals;
import static pruebas.Ventanas.*;

import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import opus.domain.products.Articulo;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JOpusText;
import org.junit.Test;

/**
 * Las series de una linea: marcadas entre las del deposito, escritas a mano, y con los datos de la
 * persona cuando el tipo de documento los pide.
 */
public class PuntoVentaSeriesTest extends PruebaPuntoVenta {

    @Test
    public void lasSeriesMarcadasQuedanEnLaLineaYDanLaCantidadYNoSeOfrecenEnOtra() throws Exception {
        agrego("0009");
        // aprietoEnLinea presses the series button of grid row 0 and returns a Future, because the
        // dialog stays open until accepted.
        Future<Object> f = aprietoEnLinea(0, "btnSeries");
        SeleccionSeries dialogo = espero(SeleccionSeries.class);
        JTable tblSeries = campo(dialogo, "tblSeries");
        GenericJTableModel modelo = campo(dialogo, "modelPrincipal");
        // el deposito 01 tiene dos series del 0009 (la tercera esta en el 02)
        assertEquals(2, modelo.getRowCount());
        enEdt(() -> {
            // Both listed rows are selected and their column 1 check set, marking the two series
            // of warehouse 01.
            for (int i = 0; i < 2; i++) {
                tblSeries.setRowSelectionInterval(i, i);
                modelo.setValueAt(true, i, 1);
            }
            try {
                ((JButton) campo(dialogo, "btnAceptar")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        termino(f);
        Articulo art = (Articulo) mgd.getValueAt(0, 5);
        assertEquals(2, art.getListSeries().size());
        // Index 1 is the second marked series, so the list keeps the order in which they were
        // marked.
        assertEquals("IMEI356938035643802", art.getListSeries().get(1).getSerieId());
        assertEquals(2.0, (Double) mgd.getValueAt(0, 1), 0);
        // The line quantity follows the series count: 2 phones at 4990 each give 9980.
        assertEquals(9980.0, total(), 0.001);
        // otra linea del mismo articulo no ofrece las series que ya tiene la primera
        agrego("0009");
        // Row 1 is the line added just above; its dialog lists no series because both in warehouse
        // 01 are already on row 0.
        f = aprietoEnLinea(1, "btnSeries");
        SeleccionSeries otra = espero(SeleccionSeries.class);
        assertEquals(0, ((GenericJTableModel) campo(otra, "modelPrincipal")).getRowCount());
        // Cancel closes the empty dialog so that its press can finish.
        enEdt(((JButton) campo(otra, "btnCancelar"))::doClick);
        termino(f);
    }

    @Test
    public void unaSerieEscritaDosVecesSeRechaza() throws Exception {
        ((VariablesGlobales) campo(pv, "globales")).getInicioVentas().getDatosGenerales().setSeriesManuales(true);
        // Manual series are turned on in the general data before the line is added and the dialog
        // opened.
        agrego("0009");
        Future<Object> f = aprietoEnLinea(0, "btnSeries");
        SeleccionSeries dialogo = espero(SeleccionSeries.class);
        JOpusText txtSerie = campo(dialogo, "txtSerie");
        JButton btnInsertoSerie = campo(dialogo, "btnInsertoSerie");
        // The first insert runs inside the EDT task and shows no message; the same text is then
        // typed again for the second insert.
        enEdt(() -> {
            txtSerie.setText("IMEI1");
            btnInsertoSerie.doClick();
            txtSerie.setText("IMEI1");
        });
        // The second insert is pressed through aprieto because it shows the duplicate message,
        // which mensaje reads while the press is still waiting.
        Future<Object> otra = aprieto(btnInsertoSerie);
        assertEquals("Serie ya ingresada", mensaje());
        termino(otra);
        enEdt(((JButton) campo(dialogo, "btnAceptar"))::doClick);
        termino(f);
        Articulo art = (Articulo) mgd.getValueAt(0, 5);
        // Only the first IMEI1 was kept, so the line has one series and quantity 1.
        assertEquals(1, art.getListSeries().size());
        assertEquals("IMEI1", art.getListSeries().get(0).getSerieId());
        assertEquals(1.0, (Double) mgd.getValueAt(0, 1), 0);
    }

    @Test
    public void elTipoCreditoPideLosDatosDeLaPersonaDeCadaSerie() throws Exception {
        JComboBox<?> cmbTipoDoc = campo(pv, "cmbTipoDoc");
        // Index 1 of the document type combo is the credit type, whose accion id is "02".
        enEdt(() -> cmbTipoDoc.setSelectedIndex(1));
        assertEquals("02", ((VariablesGlobales) campo(pv, "globales")).getTipoDocElegido().getAccionId());
        agrego("0009");
        Future<Object> f = aprietoEnLinea(0, "btnSeries");
        SeleccionSeries dialogo = espero(SeleccionSeries.class);
        JTable tblSeries = campo(dialogo, "tblSeries");
        GenericJTableModel modelo = campo(dialogo, "modelPrincipal");
        enEdt(() -> tblSeries.setRowSelectionInterval(0, 0));
        // marcar la serie abre el dialogo de sus datos
        Future<Object> marco = abro(() -> {
            modelo.setValueAt(true, 0, 1);
            return null;
        });
        SeleccionDatosSerieUI datos = espero(SeleccionDatosSerieUI.class);
        JOpusText txtPrimerNombre = campo(datos, "txtPrimerNombre");
        JOpusText txtPrimerApellido = campo(datos, "txtPrimerApellido");
        JOpusText txtNumeroDocumento = campo(datos, "txtNumeroDocumento");
        JComboBox<?> cmbTipoDocumento = campo(datos, "cmbTipoDocumento");
        JButton btnAceptarDatos = campo(datos, "btnAceptar");
        enEdt(() -> {
            txtPrimerNombre.setText("ANA");
            txtPrimerApellido.setText("PEREZ");
            cmbTipoDocumento.setSelectedItem("PASAPORTE");
            txtNumeroDocumento.setText("A1234567");
            btnAceptarDatos.doClick();
        });
        // Accepting the data closes the dialog, which lets the marking call return before the
        // series dialog is accepted.
        termino(marco);
        enEdt(((JButton) campo(dialogo, "btnAceptar"))::doClick);
        termino(f);
        Articulo art = (Articulo) mgd.getValueAt(0, 5);
        assertEquals(1, art.getListSeries().size());
        // The name and document number typed in the data dialog are stored on the series itself.
        assertEquals("ANA", art.getListSeries().get(0).getPrimerNombre());
        assertEquals("A1234567", art.getListSeries().get(0).getNumeroDocumento());
    }
}
