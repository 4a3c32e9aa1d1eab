package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pruebas.Ventanas.*;

import java.util.concurrent.Future;

import javax.swing.JButton;

import net.sf.jasperreports.view.JasperViewer;
import opus.domain.OpusParameters;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentHeader;
import opus.ui.components.JOpusDecimal;
import opus.ws.persistence.OpusInvoiceController;
import org.junit.Test;

/**
 * La venta cobrada se graba, se imprime y la ventana queda lista para la siguiente.
 */
public class PuntoVentaGraboTest extends PruebaPuntoVenta {

    /**
     * Camisa y pantalon (2580) cobrados en efectivo: el documento nuevo es el primero de la ayuda
     * de documentos y se lee con sus lineas y su pago; el visor muestra el impreso.
     */
    @Test
    public void ventaCobradaGrabadaImpresaYLimpia() throws Exception {
        OpusParameters params = campo(pv, "params");
        params.setShortName("EMPRESA");
        agrego("0002");
        agrego("0004");
        Future<Object> cobro = aprieto(campo(pv, "btnCobrar"));
        MediosPagoUI mp = espero(MediosPagoUI.class);
        JButton grupo = campo(mp, "jButton1");
        JButton medio = campo(mp, "btnMedio1");
        JOpusDecimal monto = campo(mp, "txtMontoMP");
        enEdt(() -> {
            grupo.doClick();
            medio.doClick();
            monto.setValue(2580.0);
        });
        termino(aprieto(campo(mp, "btnConfirmMP")));
        termino(cobro);

        JasperViewer visor = espero(JasperViewer.class);
        enEdt(visor::dispose);
        OpusInvoiceController inv = new OpusInvoiceController(params);
        OpusDocumentHeader cab = inv.getDocumentosAyuda().getDocument().get(0).getHeader();
        OpusDocument doc = inv.getDocument(cab.getNumber() + cab.getTerminal() + cab.getCodMovId());
        assertEquals("99", cab.getTerminal());
        assertEquals("E-TICKET CONTADO", doc.getHeader().getCodMovDesc());
        assertEquals("CLIENTE CONTADO", doc.getClientData().getClientDesc());
        assertEquals(2580, doc.getAmounts().getTotalAmount(), 0);
        assertEquals(465.25, doc.getAmounts().getIvaAmount(), 0);
        assertEquals("0002 CAMISA MANGA LARGA 1.0 990.0", linea(doc, 0));
        assertEquals("0004 PANTALON DE VESTIR 1.0 1590.0", linea(doc, 1));
        assertEquals(1, doc.getPayments().size());
        assertEquals("11820001 EFECTIVO PESOS $ 2580.0", doc.getPayments().get(0).getAccId() + " " + doc.getPayments().get(0).getAccDsc()
                + " " + doc.getPayments().get(0).getCurrSim() + " " + doc.getPayments().get(0).getMontoMonMP());

        assertEquals(0, mgd.getRowCount());
        assertEquals(0, total(), 0);
        assertNull(((VariablesGlobales) campo(pv, "globales")).getMedios());
    }

    private static String linea(OpusDocument doc, int i) {
        return doc.getItems().get(i).getProductId() + " " + doc.getItems().get(i).getProductDescription() + " "
                + doc.getItems().get(i).getQuantity() + " " + doc.getItems().get(i).getTotal();
    }
}
