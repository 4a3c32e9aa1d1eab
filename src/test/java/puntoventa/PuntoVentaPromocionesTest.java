package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static pruebas.Ventanas.*;

import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JTable;

import opus.domain.products.Articulo;
import org.junit.Test;
import promociones.PromoSeleccionUI;

/**
 * Las promociones de la venta (F11): la automatica se aplica sola, la que tiene que elegirse se
 * confirma en el dialogo, y las lineas que vuelven reemplazan las de la grilla con sus totales.
 */
public class PuntoVentaPromocionesTest extends PruebaPuntoVenta {

    @Test
    public void llevando3Camisas1EsGratisSinDialogo() throws Exception {
        agrego("0002");
        Articulo camisa = (Articulo) mgd.getValueAt(0, 5);
        // The quantity is set to 3 in column 1 before pressing F11, so P001 applies.
        enEdt(() -> mgd.setValueAt(3d, 0, 1));
        // It is awaited straight away, because the automatic promotion opens no dialog.
        termino(aprieto(campo(pv, "btnPromociones")));
        // P001: la linea queda en 2 camisas pagas y se separa 1 gratis
        assertEquals(2, mgd.getRowCount());
        assertEquals(2.0, (Double) mgd.getValueAt(0, 1), 0);
        // Column 4 is the line total: 2 × 990 = 1980.
        assertEquals(1980.0, (Double) mgd.getValueAt(0, 4), 0);
        assertSame(camisa, mgd.getValueAt(0, 5));
        assertEquals(1.0, (Double) mgd.getValueAt(1, 1), 0);
        // The free shirt goes on its own line at price 0, so the sale total stays at 1980.
        assertEquals(0.0, (Double) mgd.getValueAt(1, 2), 0);
        assertEquals("0002", ((Articulo) mgd.getValueAt(1, 5)).getArticuloId());
        assertEquals(1980.0, total(), 0.001);
    }

    @Test
    public void laPromocionElegidaDescuentaElPantalon() throws Exception {
        agrego("0004");
        Future<Object> f = aprieto(campo(pv, "btnPromociones"));
        PromoSeleccionUI dialogo = espero(PromoSeleccionUI.class);
        JTable jTable1 = campo(dialogo, "jTable1");
        // el pantalon tiene dos promociones; la de la camisa gratis no esta porque no hay camisa
        assertEquals(1, jTable1.getRowCount());
        assertEquals("P002", ((opus.domain.invoicing.Promocion) ((opus.lang.tools.GenericJTableModel) jTable1.getModel()).getValueAt(0, 3)).getPromocionId());
        enEdt(() -> {
            jTable1.setRowSelectionInterval(0, 0);
            try {
                ((JButton) campo(dialogo, "btnConfirmoPromo")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        termino(f);
        assertEquals(1, mgd.getRowCount());
        // Column 3 is the discount percentage taken from P002.
        assertEquals(10.0, (Double) mgd.getValueAt(0, 3), 0);
        assertEquals(10.0, ((DescuentosDto) mgd.getValueAt(0, 6)).getDescuentoTotal(), 0);
        // 1590 × 0.90 = 1431.
        assertEquals(1431.0, total(), 0.001);
    }

    @Test
    public void unaPromocionQueNoAplicaDejaLaVentaComoEstaba() throws Exception {
        // P004 (con el celular una recarga gratis) necesita la recarga en la venta
        agrego("0009");
        Future<Object> f = aprieto(campo(pv, "btnPromociones"));
        assertEquals("Ninguna promoción aplica a los artículos de la venta", mensaje());
        termino(f);
        assertEquals(1, mgd.getRowCount());
        // The sale keeps its single line of 4990.
        assertEquals(4990.0, total(), 0.001);
    }
}
