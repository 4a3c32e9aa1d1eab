/*
 * Tests the sale window from start to totals. It checks that the terminal configuration is loaded
 * into the window's globals: warehouse, payment groups, POS responses, document types, currency,
 * exchange rate and default customer. It adds articles by code or through the special help and its
 * level list, and deletes a line. It checks the line values, the total and its VAT share in the
 * grid, and the same figures in the totals viewer. Dialogs are opened by presses on another
 * thread, driven inside enEdt, and closed before termino waits for each press.
 */
package puntoventa;

import static org.junit.Assert.assertEquals;
import static pruebas.Ventanas.*;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import opus.domain.invoicing.InicioVentas;
import opus.domain.products.Articulo;
import org.junit.Test;

/**
 * La ventana del punto de venta: su arranque con la configuracion de la terminal, la venta de
 * articulos por codigo o por la ayuda especial, sus totales y el visor de totales.
 */
public class PuntoVentaUITest extends PruebaPuntoVenta {

    @Test
    public void arrancaConLaConfiguracionDeLaTerminal() throws Exception {
        VariablesGlobales globales = campo(pv, "globales");
        InicioVentas inicio = globales.getInicioVentas();
        assertEquals("01", inicio.getDatosGenerales().getDepositoId());
        assertEquals("http://localhost:8089", inicio.getDatosGenerales().getUrlMercadoPago());
        // The configuration has four payment groups; group 0 holds peso cash first and the dollar
        // medium second.
        assertEquals(4, inicio.getGrupos().size());
        assertEquals("EFECTIVO PESOS", inicio.getGrupos().get(0).getListPayments().get(0).getPagoDsc());
        assertEquals(true, inicio.getGrupos().get(0).getListPayments().get(0).getEsEfectivo());
        assertEquals("U$S", inicio.getGrupos().get(0).getListPayments().get(1).getSimboloMon());
        assertEquals("A", inicio.getRespuestaPos().getRespuestasPos().get(0).getAccionRespuesta());
        // Index 2 of the response list is the one whose code is "999".
        assertEquals("999", inicio.getRespuestaPos().getRespuestasItd().get(2).getCodigoRespuesta());
        // la venta: primer tipo de documento, pesos, el dolar como tipo de cambio, el cliente por defecto
        assertEquals("E-TICKET CONTADO", globales.getTipoDocElegido().getAccionDsc());
        // The combo lists three document types; the first is selected at start.
        assertEquals(3, ((JComboBox<?>) campo(pv, "cmbTipoDoc")).getItemCount());
        assertEquals("00", globales.getMonedaId());
        // 40.5 is the dollar rate the window uses to convert totals, as the totals viewer test
        // checks.
        assertEquals(40.5, globales.getTipoCambioOriginal(), 0);
        assertEquals("00000024", globales.getCuentaId());
    }

    @Test
    public void vendoPorCodigoYLosTotalesSiguenALasLineas() throws Exception {
        agrego("0002");
        agrego("0009");
        assertEquals(2, mgd.getRowCount());
        assertEquals("0002 CAMISA MANGA LARGA", mgd.getValueAt(0, 0));
        assertEquals(1.0, (Double) mgd.getValueAt(0, 1), 0);
        assertEquals(990.0, (Double) mgd.getValueAt(0, 2), 0);
        assertEquals(990.0, (Double) mgd.getValueAt(0, 4), 0);
        assertEquals("0002", ((Articulo) mgd.getValueAt(0, 5)).getArticuloId());
        // precios con IVA incluido (22 %)
        assertEquals(5980.0, total(), 0.001);
        // With 22 % VAT included, the net is 5980 / 1.22 = 4901.64 and the VAT is 5980 − 4901.64 =
        // 1078.36.
        assertEquals(1078.36, iva(), 0.001);
        // la linea elegida al agregar es la ultima; se elimina la primera
        JTable tblVenta = campo(pv, "tblVenta");
        JButton btnEliminar = campo(pv, "btnEliminar");
        enEdt(() -> {
            // Row 0 is selected explicitly because adding leaves the last line selected; deleting
            // it leaves only the 4990 line.
            tblVenta.setRowSelectionInterval(0, 0);
            btnEliminar.doClick();
        });
        assertEquals(1, mgd.getRowCount());
        assertEquals(4990.0, total(), 0.001);
    }

    @Test
    public void unArticuloInexistenteNoSeAgrega() throws Exception {
        // agregoConDialogo is used because an unknown code shows a message that must be read
        // before the add returns.
        Future<Object> f = agregoConDialogo("9999");
        assertEquals("Artículo inexistente", mensaje());
        termino(f);
        assertEquals(0, mgd.getRowCount());
    }

    @Test
    public void laAyudaEspecialAgregaElArticuloElegidoEnElNivel() throws Exception {
        Future<Object> f = aprieto(campo(pv, "btnAyuda"));
        AyudaEspecialUI ayuda = espero(AyudaEspecialUI.class);
        // VESTIMENTA tiene dos articulos: se elige en la lista del nivel
        Future<Object> nivel = aprieto(boton(ayuda, "VESTIMENTA"));
        ArticulosPorNivelUI porNivel = espero(ArticulosPorNivelUI.class);
        JTable tblArticulos = campo(porNivel, "tblArticulos");
        JButton btnAceptar = campo(porNivel, "btnAceptar");
        enEdt(() -> {
            // Row 1 of the level list is article 0004, priced 1590, which becomes the only line.
            tblArticulos.setRowSelectionInterval(1, 1);
            btnAceptar.doClick();
        });
        termino(nivel);
        termino(f);
        assertEquals(1, mgd.getRowCount());
        assertEquals("0004", ((Articulo) mgd.getValueAt(0, 5)).getArticuloId());
        assertEquals(1590.0, total(), 0.001);
    }

    @Test
    public void elVisorDeTotalesMuestraLosDeLaVenta() throws Exception {
        agrego("0002");
        agrego("0009");
        Future<Object> f = aprieto(campo(pv, "btnTotales"));
        VisorTotales visor = espero(VisorTotales.class);
        JTable tblTotales = campo(visor, "tblTotales");
        // Rows 5, 9 and 10 of column 1 are the net, the VAT and the total in pesos: 4901.64 +
        // 1078.36 = 5980.
        assertEquals(4901.64, (Double) tblTotales.getValueAt(5, 1), 0.001);
        assertEquals(1078.36, (Double) tblTotales.getValueAt(9, 1), 0.001);
        assertEquals(5980.0, (Double) tblTotales.getValueAt(10, 1), 0.001);
        // Column 2 is the total in dollars at the 40.5 rate: 5980 / 40.5 ≈ 147.65.
        assertEquals(5980.0 / 40.5, (Double) tblTotales.getValueAt(10, 2), 0.001);
        enEdt(((JButton) campo(visor, "btnCancelar"))::doClick);
        termino(f);
    }

    /** El boton con el texto dado dentro del contenedor, o null. */
    private static JButton boton(Container c, String texto) {
        // Search is depth first in component order, so the first matching button at any depth
        // wins.
        for (Component h : c.getComponents()) {
            if (h instanceof JButton && texto.equals(((JButton) h).getText())) {
                return (JButton) h;
            }
            // A JButton is also a Container, so a button whose text does not match is searched
            // too, and nested containers are searched the same way.
            if (h instanceof Container) {
                JButton b = boton((Container) h, texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
