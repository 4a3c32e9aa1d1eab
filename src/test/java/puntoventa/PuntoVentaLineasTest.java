/*
 * Tests the dialogs each sale line opens from its button: units from the scale, price from another
 * list, line discount, stock locations, production data and recharge numbers. Each test adds an
 * article with agrego, opens the dialog for row 0 with aprietoEnLinea and keeps its Future, waits
 * for the dialog with espero and works its private fields, got through campo, on the Swing event
 * thread via enEdt. Calling termino on the Future after the dialog closes comes before any check
 * on the grid model mgd. Rejections are read with mensaje while the accept press is still pending,
 * and then the dialog is cancelled.
 */
package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.Ventanas.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JTable;

import opus.domain.invoicing.DatosGenerales;
import opus.domain.products.Articulo;
import opus.domain.products.Locaciones;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusInteger;
import org.junit.Test;

/**
 * Los dialogos de una linea de la venta, abiertos desde su boton con la linea elegida: cada
 * resultado queda en la linea y en los totales, y un rechazo la deja como estaba.
 */
public class PuntoVentaLineasTest extends PruebaPuntoVenta {

    @Test
    public void lasUnidadesSeLeenDeLaBalanza() throws Exception {
        // A temporary file takes the place of the scale port, and the scale button reads the value
        // 1250 from it.
        File puerto = File.createTempFile("balanza", ".txt");
        puerto.deleteOnExit();
        Files.write(puerto.toPath(), "1250\n".getBytes());
        // The settings come from the private globales field of the sale window, so changing them
        // here affects the dialog opened below; they must be set before the dialog opens.
        DatosGenerales dg = ((VariablesGlobales) campo(pv, "globales")).getInicioVentas().getDatosGenerales();
        dg.setUsaBalanza(true);
        dg.setPuertoBalanza(puerto.getPath());
        agrego("0002");
        // The dialog is modal, so the press runs as a Future that termino waits on once the dialog
        // has closed.
        Future<Object> f = aprietoEnLinea(0, "btnUnidades");
        CambioUnidadesUI dialogo = espero(CambioUnidadesUI.class);
        enEdt(() -> {
            // Checked exceptions from campo are wrapped in RuntimeException because the enEdt
            // lambda cannot throw them.
            try {
                ((JButton) campo(dialogo, "btnBalanza")).doClick();
                ((JButton) campo(dialogo, "btnAceptar")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        termino(f);
        // 1250 entre el divisor 1000 de la configuracion
        assertEquals(1.25, (Double) mgd.getValueAt(0, 1), 0);
        // Column 4 is units times the unit price: 1.25 × 990 = 1237.5, which is also the sale
        // total.
        assertEquals(1237.5, (Double) mgd.getValueAt(0, 4), 0);
        assertEquals(1237.5, total(), 0.001);
    }

    @Test
    public void elPrecioSaleDeOtraLista() throws Exception {
        agrego("0004");
        Future<Object> f = aprietoEnLinea(0, "btnPrecio");
        CambioPrecio dialogo = espero(CambioPrecio.class);
        JTable tblPrecioLista = campo(dialogo, "tblPrecioLista");
        JButton btnAceptar = campo(dialogo, "btnAceptar");
        // filas: Lista Manual, CONTADO, DOLARES (40 U$S a 40.5)
        enEdt(() -> {
            // Row 2 is the DOLARES list, so the price becomes 40 × 40.5 = 1620 pesos in column 2.
            tblPrecioLista.setRowSelectionInterval(2, 2);
            btnAceptar.doClick();
        });
        termino(f);
        assertEquals(1620.0, (Double) mgd.getValueAt(0, 2), 0);
        assertEquals(1620.0, total(), 0.001);
    }

    @Test
    public void unPrecioBajoCostoSeRechazaEnUnTipoQueNoLoPermite() throws Exception {
        agrego("0002");
        Future<Object> f = aprietoEnLinea(0, "btnPrecio");
        CambioPrecio dialogo = espero(CambioPrecio.class);
        JTable tblPrecioLista = campo(dialogo, "tblPrecioLista");
        enEdt(() -> {
            ((CambioPrecio.CompCellPanel) tblPrecioLista.getValueAt(0, 1)).getComponente().setValue(100d);
            tblPrecioLista.setRowSelectionInterval(0, 0);
        });
        // Accept is pressed through aprieto rather than inside enEdt, so the rejection message can
        // be read with mensaje before termino waits for the press.
        Future<Object> acepto = aprieto(campo(dialogo, "btnAceptar"));
        assertEquals("Precio bajo costo (costo = 450.0)", mensaje());
        termino(acepto);
        // el doble clic en la fila hace el mismo control
        Future<Object> doble = abro(() -> {
            // A synthetic mouse click at (5, 5) with click count 2 stands in for a double click on
            // the selected row.
            tblPrecioLista.dispatchEvent(new MouseEvent(tblPrecioLista, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
            return null;
        });
        assertEquals("Precio bajo costo (costo = 450.0)", mensaje());
        termino(doble);
        enEdt(((JButton) campo(dialogo, "btnCancelar"))::doClick);
        termino(f);
        // After the two rejections and Cancel, the line keeps its list price of 990.
        assertEquals(990.0, (Double) mgd.getValueAt(0, 2), 0);
    }

    @Test
    public void elDescuentoDeLineaBajaElTotal() throws Exception {
        agrego("0002");
        Future<Object> f = aprietoEnLinea(0, "btnDescuento");
        DescuentoLineaUI dialogo = espero(DescuentoLineaUI.class);
        JOpusDecimal txtDto1 = campo(dialogo, "txtDto1");
        JButton btnAceptar = campo(dialogo, "btnAceptar");
        enEdt(() -> {
            // A 10 % first discount on 990 gives 891 in column 4, and the DescuentosDto in column
            // 6 keeps dto1 = 10.
            txtDto1.setValue(10d);
            btnAceptar.doClick();
        });
        termino(f);
        assertEquals(10.0, (Double) mgd.getValueAt(0, 3), 0);
        assertEquals(891.0, (Double) mgd.getValueAt(0, 4), 0);
        assertEquals(10.0, ((DescuentosDto) mgd.getValueAt(0, 6)).getDto1(), 0);
        assertEquals(891.0, total(), 0.001);
    }

    @Test
    public void unDescuentoSobreElMaximoDelArticuloSeRechaza() throws Exception {
        // For article 0009 the largest discount allowed is 5 %, so 10 % is refused and the line
        // keeps a 0 discount and its 4990 total.
        agrego("0009");
        Future<Object> f = aprietoEnLinea(0, "btnDescuento");
        DescuentoLineaUI dialogo = espero(DescuentoLineaUI.class);
        enEdt(() -> {
            try {
                ((JOpusDecimal) campo(dialogo, "txtDto1")).setValue(10d);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        Future<Object> acepto = aprieto(campo(dialogo, "btnAceptar"));
        assertTrue(mensaje().contains("supera el maximo permitido de 5.0%"));
        termino(acepto);
        enEdt(((JButton) campo(dialogo, "btnCancelar"))::doClick);
        termino(f);
        assertEquals(0.0, (Double) mgd.getValueAt(0, 3), 0);
        assertEquals(4990.0, total(), 0.001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void laCantidadSeRepartePorLocaciones() throws Exception {
        agrego("0004");
        Future<Object> f = aprietoEnLinea(0, "btnLocaciones");
        IngresoLocacionesUI dialogo = espero(IngresoLocacionesUI.class);
        JTable jTable1 = campo(dialogo, "jTable1");
        JOpusDecimal txtConsumir = campo(dialogo, "txtConsumir");
        JButton btnModificar = campo(dialogo, "btnModificar");
        JButton btnAceptar = campo(dialogo, "btnAceptar");
        // locaciones del deposito 01: A-01 (stock 5) y B-02 (stock 3)
        enEdt(() -> {
            // Row 1 is location B-02. One unit is taken from it with Modificar, and then Aceptar
            // closes the dialog.
            jTable1.setRowSelectionInterval(1, 1);
            txtConsumir.setValue(1d);
            btnModificar.doClick();
            btnAceptar.doClick();
        });
        termino(f);
        // Column 7 holds only the locations given a quantity, so the list has just B-02 with 1.
        ArrayList<Locaciones> locas = (ArrayList<Locaciones>) mgd.getValueAt(0, 7);
        assertEquals(1, locas.size());
        assertEquals("B-02", locas.get(0).getLocId());
        assertEquals(1.0, locas.get(0).getCantidad(), 0);
    }

    @Test
    public void losDatosDeProduccionQuedanEnLaLinea() throws Exception {
        agrego("0002");
        Future<Object> f = aprietoEnLinea(0, "btnProduccion");
        PidoDatosProduccionUI dialogo = espero(PidoDatosProduccionUI.class);
        JOpusInteger txtFormula = campo(dialogo, "txtFormula");
        JOpusInteger txtTolvaId = campo(dialogo, "txtTolvaId");
        JOpusInteger txtFleteId = campo(dialogo, "txtFleteId");
        JButton btnConfirmar = campo(dialogo, "btnConfirmar");
        enEdt(() -> {
            // The values are typed as text and checked as strings, so their leading zeros must
            // survive into DatosProduccionDto.
            txtFormula.setText("05");
            txtTolvaId.setText("001");
            txtFleteId.setText("0001");
            btnConfirmar.doClick();
        });
        termino(f);
        DatosProduccionDto datos = (DatosProduccionDto) mgd.getValueAt(0, 8);
        assertEquals("05", datos.getFormula());
        assertEquals("001", datos.getTolvaId());
        assertEquals("0001", datos.getFleteId());
    }

    @Test
    public void laRecargaPideSuNumeroYSePuedeCambiar() throws Exception {
        // Adding recharge article 0010 already opens the number dialog, so agregoConDialogo
        // returns a Future instead of finishing.
        Future<Object> f = agregoConDialogo("0010");
        SeleccionNroRecargaUI pido = espero(SeleccionNroRecargaUI.class);
        JOpusInteger txtNro = campo(pido, "txtNro");
        JButton btnAceptar = campo(pido, "btnAceptar");
        enEdt(() -> {
            txtNro.setText("099123456");
            btnAceptar.doClick();
        });
        termino(f);
        // The Articulo in column 5 carries the recharge numbers. The same object is checked again
        // after the edit, which shows the edit changes it in place.
        Articulo art = (Articulo) mgd.getValueAt(0, 5);
        assertEquals(Arrays.asList("099123456"), art.getNrosRecarga());
        // la recarga es exenta
        assertEquals(100.0, total(), 0.001);
        assertEquals(0.0, iva(), 0.001);

        f = aprietoEnLinea(0, "btnRecargas");
        ModificoNroRecargaUI modifico = espero(ModificoNroRecargaUI.class);
        JTable jTable2 = campo(modifico, "jTable2");
        JOpusInteger txtNuevo = campo(modifico, "txtNro");
        JButton btnEditar = campo(modifico, "btnEditar");
        JButton btnAceptar2 = campo(modifico, "btnAceptar");
        enEdt(() -> {
            // Selects the only number, types the new one, replaces it with Editar and closes with
            // Aceptar, all in one event-thread task.
            jTable2.setRowSelectionInterval(0, 0);
            txtNuevo.setText("098765432");
            btnEditar.doClick();
            btnAceptar2.doClick();
        });
        termino(f);
        assertEquals(Arrays.asList("098765432"), art.getNrosRecarga());
    }
}
