package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pruebas.Ventanas.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

import mpcloud.MercadoPagoCloudStub;
import net.sf.jasperreports.view.JasperViewer;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.invoicing.DatosGenerales;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentHeader;
import opus.domain.invoicing.TicketPendiente;
import opus.ui.components.JOpusDecimal;
import opus.ws.persistence.OpusInvoiceController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * El cobro por Mercado Pago (grupo 3 OTROS, medio 2) contra el stand-in de la nube en un puerto
 * libre: la venta va a la nube con sus lineas, el dialogo de espera consulta hasta que la prueba
 * marca pagado (o el cajero cancela), y una devolucion por previo de la venta pagada la devuelve.
 */
public class PuntoVentaMercadoPagoTest extends PruebaPuntoVenta {

    private MercadoPagoCloudStub nube;

    @Before
    public void levantoNube() throws Exception {
        // Port 0 lets the server take any free port. getPuerto() gives the real one, so
        // apuntoANube must run after start.
        nube = new MercadoPagoCloudStub(0);
        nube.start();
        apuntoANube();
    }

    @After
    public void bajoNube() throws Exception {
        // Stopped after each test so every test starts against a fresh server with no orders left
        // over.
        nube.stop();
    }

    /** La camisa (990) pagada en la app: el pago vuelve con la referencia y queda en el documento. */
    @Test
    public void pagoAprobadoQuedaEnLaVentaConSuReferencia() throws Exception {
        agrego("0002");
        Future<Object> cobro = aprieto(campo(pv, "btnCobrar"));
        MediosPagoUI mp = espero(MediosPagoUI.class);
        pagoPorMercadoPago(mp, 990);
        termino(cobro);
        OpusDocument doc = grabado();
        assertEquals(1, doc.getPayments().size());
        PayOrderPayMode pagoDoc = doc.getPayments().get(0);
        // Four fields are joined into one string so a single assert checks account, description,
        // amount and the payment id the cloud returned.
        assertEquals("11820006 MERCADO PAGO 990.0 90000001", pagoDoc.getAccId() + " " + pagoDoc.getAccDsc() + " "
                + pagoDoc.getMontoMonMP() + " " + pagoDoc.getMerpMPagoPagoId());
    }

    /** El cajero cancela la espera: la nube la da por cancelada y la venta queda sin cobrar. */
    @Test
    public void elCajeroCancelaLaEspera() throws Exception {
        agrego("0002");
        Future<Object> cobro = aprieto(campo(pv, "btnCobrar"));
        MediosPagoUI mp = espero(MediosPagoUI.class);
        elijoMercadoPago(mp, 990);
        Future<Object> f = aprieto(campo(mp, "btnConfirmMP"));
        MercadoPagoRespuestaUI espera = espero(MercadoPagoRespuestaUI.class);
        String ref = referencia();
        JButton btnCancelar = campo(espera, "btnCancelar");
        // Cancel stays disabled for a while after the dialog opens. This waits for it for up to
        // 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && !btnCancelar.isEnabled(); i++) {
            Thread.sleep(50);
        }
        enEdt(btnCancelar::doClick);
        ((SwingWorker<?, ?>) campo(espera, "worker")).get(10, TimeUnit.SECONDS);
        termino(f);
        // Marking fails because the cloud already holds the order as cancelled.
        assertFalse(nube.marcarPagado(ref));
        // Nothing was paid, so the missing amount stays at the whole 990.
        assertEquals(990, ((JOpusDecimal) campo(mp, "txtMontoFaltante")).getValue(), 0.001);
        // jButton6 closes the payment methods without charging. The sale keeps its line and shows
        // no methods.
        enEdt(((JButton) campo(mp, "jButton6"))::doClick);
        termino(cobro);
        assertEquals("", ((JLabel) campo(pv, "lblMedios")).getText());
        assertEquals(1, mgd.getRowCount());
    }

    /**
     * La devolucion (accion 03) por previo de la venta pagada devuelve por Mercado Pago el pago
     * del previo: el documento de la devolucion guarda el id de ese pago que dio la nube.
     */
    @Test
    public void laDevolucionPorPrevioDevuelveElPago() throws Exception {
        agrego("0002");
        Future<Object> cobro = aprieto(campo(pv, "btnCobrar"));
        pagoPorMercadoPago(espero(MediosPagoUI.class), 990);
        termino(cobro);
        OpusDocument venta = grabado();
        // The URLs are pointed at this test's server again before the return is charged.
        apuntoANube();

        JComboBox<?> cmbTipoDoc = campo(pv, "cmbTipoDoc");
        // Index 2 is the document type whose movement code is checked as "03" below.
        enEdt(() -> cmbTipoDoc.setSelectedIndex(2));
        TicketPendiente previo = new TicketPendiente();
        previo.setNumDoc(venta.getHeader().getNumber());
        previo.setTerminal(venta.getHeader().getTerminal());
        previo.setCodMov(venta.getHeader().getCodMovId());
        ArrayList<TicketPendiente> previos = new ArrayList<>();
        previos.add(previo);
        // los dialogos de previos listan solo pendientes: la venta grabada se carga como ellos la cargan
        Method cargoPrevios = PuntoVentaUI.class.getDeclaredMethod("cargoPrevios", ArrayList.class);
        cargoPrevios.setAccessible(true);
        enEdt(() -> {
            try {
                cargoPrevios.invoke(pv, previos);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });

        cobro = aprieto(campo(pv, "btnCobrar"));
        MediosPagoUI mp = espero(MediosPagoUI.class);
        elijoMercadoPago(mp, 990);
        // No payment is marked here. Confirming the return finishes without the test marking
        // anything in the cloud, and it reuses the sale's payment id.
        termino(aprieto(campo(mp, "btnConfirmMP")));
        termino(cobro);
        OpusDocument devolucion = grabado();
        assertEquals("03", devolucion.getHeader().getCodMovId());
        PayOrderPayMode pagoDoc = devolucion.getPayments().get(0);
        assertEquals("11820006 990.0 90000001", pagoDoc.getAccId() + " " + pagoDoc.getMontoMonMP() + " " + pagoDoc.getMerpMPagoPagoId());
    }

    /**
     * Elige Mercado Pago por el monto, confirma, espera el dialogo de espera y marca pagado en la
     * nube lo enviado con la referencia de la venta.
     */
    private void pagoPorMercadoPago(MediosPagoUI mp, double monto) throws Exception {
        elijoMercadoPago(mp, monto);
        Future<Object> f = aprieto(campo(mp, "btnConfirmMP"));
        espero(MercadoPagoRespuestaUI.class);
        String ref = referencia();
        // Must return true: the order sent with this reference is found and is still waiting.
        assertTrue(nube.marcarPagado(ref));
        termino(f);
    }

    /** La referencia de la venta que se mando a la nube: la ultima del numerador MP. */
    private static String referencia() throws Exception {
        // The reference is the last value the MP counter handed out, so it must be read after
        // confirming and before another sale.
        return consulta("SELECT ultimo FROM numerador WHERE tipo = 'MP'");
    }

    private static void elijoMercadoPago(MediosPagoUI mp, double monto) throws Exception {
        JButton grupo = campo(mp, "jButton3");
        JButton medio = campo(mp, "btnMedio2");
        JOpusDecimal txtMontoMP = campo(mp, "txtMontoMP");
        enEdt(() -> {
            grupo.doClick();
            medio.doClick();
            txtMontoMP.setValue(monto);
        });
    }

    /** Cierra el impreso de la venta grabada y lee el documento, el ultimo de la ayuda. */
    private OpusDocument grabado() throws Exception {
        // The recorded sale opens a print preview that must be closed before the next step.
        enEdt(espero(JasperViewer.class)::dispose);
        OpusInvoiceController inv = new OpusInvoiceController(campo(pv, "params"));
        // Takes the first document in the help list as the one just recorded. Its key is number +
        // terminal + movement code joined together.
        OpusDocumentHeader cab = inv.getDocumentosAyuda().getDocument().get(0).getHeader();
        return inv.getDocument(cab.getNumber() + cab.getTerminal() + cab.getCodMovId());
    }

    /** Las URL de Mercado Pago de la configuracion cargada van al stand-in. */
    private void apuntoANube() throws Exception {
        DatosGenerales dg = ((VariablesGlobales) campo(pv, "globales")).getInicioVentas().getDatosGenerales();
        dg.setUrlMercadoPago("http://localhost:" + nube.getPuerto());
        dg.setUrlLoginMercadoPago("http://localhost:" + nube.getPuerto() + MercadoPagoCloudStub.RUTA_LOGIN);
    }
}
