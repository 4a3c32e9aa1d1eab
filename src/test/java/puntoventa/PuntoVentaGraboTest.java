/*
 * Runs whole sales through PuntoVentaUI and checks what gets stored. The first test adds two
 * articles, pays through MediosPagoUI and closes the report viewer. It then reads the newest
 * document back through OpusInvoiceController and checks that the window was cleared. The second
 * test plants the values the dialogs would have left, through pongo, the grid model and the
 * globals. It calls the private grabo by reflection and reads each detail table with SQL. medio
 * builds a payment means and linea formats a document line.
 */
package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pruebas.Ventanas.*;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JButton;

import net.sf.jasperreports.view.JasperViewer;
import opus.domain.OpusParameters;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentHeader;
import opus.domain.invoicing.PvtaPedidoCfe;
import opus.domain.invoicing.PvtaPedidoCfeResu;
import opus.domain.products.Articulo;
import opus.domain.products.Locaciones;
import opus.domain.products.Serie;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusInteger;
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
        // The controller below is built with the window's own parameters.
        OpusParameters params = campo(pv, "params");
        agrego("0002");
        agrego("0004");
        // Cobrar opens the modal payment dialog, so it is pressed off the test thread.
        Future<Object> cobro = aprieto(campo(pv, "btnCobrar"));
        MediosPagoUI mp = espero(MediosPagoUI.class);
        // The two buttons the test calls grupo and medio are clicked in that order. The amount
        // 2580 equals 990 + 1590, the whole sale.
        JButton grupo = campo(mp, "jButton1");
        JButton medio = campo(mp, "btnMedio1");
        JOpusDecimal monto = campo(mp, "txtMontoMP");
        enEdt(() -> {
            grupo.doClick();
            medio.doClick();
            monto.setValue(2580.0);
        });
        // Confirming closes the payment dialog; only then can the Cobrar press return and the sale
        // be saved.
        termino(aprieto(campo(mp, "btnConfirmMP")));
        termino(cobro);

        // Saving opens the report viewer, which is disposed so it stays out of the later window
        // lookups.
        JasperViewer visor = espero(JasperViewer.class);
        enEdt(visor::dispose);
        OpusInvoiceController inv = new OpusInvoiceController(params);
        // The first entry of the documents help list is taken as the newest document. Its key is
        // number + terminal + movement code, the same key form that getDocument reads.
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

        // After saving, the grid, the total and the payment means in the globals are all cleared
        // for the next sale.
        assertEquals(0, mgd.getRowCount());
        assertEquals(0, total(), 0);
        assertNull(((VariablesGlobales) campo(pv, "globales")).getMedios());
    }

    /**
     * Lo que dejaron los dialogos de la venta se graba con ella: canal, receptor del CFE y envio;
     * en las lineas los tres descuentos, las locaciones, la produccion, el titular de la serie y la
     * recarga; en los pagos el cheque, la tarjeta a mano, el cupon y la recarga.
     */
    @Test
    public void losDatosDeLosDialogosQuedanGrabados() throws Exception {
        // One fixed day is used for every date field, so each stored date column shows the same
        // value.
        Date dia = new SimpleDateFormat("dd/MM/yyyy").parse("15/12/2026");
        // pongo writes the private fields that the channel, CFE and shipping dialogs would set, so
        // those dialogs are skipped. It only searches fields declared in the window's own class.
        pongo(pv, "canalId", "002");
        PvtaPedidoCfe cfe = new PvtaPedidoCfe();
        cfe.setResu(new PvtaPedidoCfeResu());
        cfe.getResu().setTipoCfe("111");
        cfe.getResu().setTipoDocR("2");
        cfe.getResu().setNroDocR("210000000019");
        cfe.getResu().setPais("UY");
        pongo(pv, "datosCfe", cfe);
        DatosEnvioDto envio = new DatosEnvioDto();
        envio.setModoEnvioId("002");
        envio.setFechaEnvio(dia);
        envio.setTurno("01");
        envio.setZonaEntrega("001");
        pongo(pv, "datosEnvio", envio);
        agrego("0009");
        Serie serie = new Serie();
        serie.setSerieId("IMEI356938035643801");
        serie.setPrimerNombre("ANA");
        serie.setPrimerApellido("PEREZ");
        serie.setTipoDocumento("PASAPORTE");
        serie.setNumeroDocumento("A1234567");
        serie.setPlan("PREPAGO");
        serie.setFechaActivacion(dia);
        ((Articulo) mgd.getValueAt(0, 5)).setListSeries(new ArrayList<>(List.of(serie)));
        Locaciones loc = new Locaciones();
        loc.setLocId("A1");
        loc.setCantidad(1);
        DatosProduccionDto prod = new DatosProduccionDto();
        prod.setFormula("05");
        prod.setTolvaId("001");
        prod.setFleteId("0001");
        prod.setFecha(dia);
        enEdt(() -> {
            // Row 0 columns 6, 7 and 8 take the discounts, locations and production data. The
            // stored dto1 to dto3 read 10, 5 and 0, the last three arguments of DescuentosDto.
            mgd.setValueAt(new DescuentosDto(14.5, 10, 5, 0), 0, 6);
            mgd.setValueAt(new ArrayList<>(List.of(loc)), 0, 7);
            mgd.setValueAt(prod, 0, 8);
        });
        // Article 0010 opens the recharge number dialog, so it is added through agregoConDialogo
        // and finishes after Aceptar.
        Future<Object> f = agregoConDialogo("0010");
        SeleccionNroRecargaUI pido = espero(SeleccionNroRecargaUI.class);
        // campo0 is used because a lambda cannot throw the checked exception that campo declares.
        enEdt(() -> ((JOpusInteger) campo0(pido, "txtNro")).setText("099123456"));
        enEdt(((JButton) campo(pido, "btnAceptar"))::doClick);
        termino(f);
        ConstructorMP cheque = medio("11820003", 1000);
        cheque.setBanco("BROU");
        cheque.setNroCheque("123456");
        cheque.setVtoCheque(dia);
        ConstructorMP tarjeta = medio("11820004", 1575);
        tarjeta.setNroTarjeta("4321");
        tarjeta.setAutorizationCode("A123");
        tarjeta.setCuotas("3");
        // Only the card line stores a surcharge, 75.00; the other lines store 0.00.
        tarjeta.setRecargo(75);
        ConstructorMP cupon = medio("11820009", 500);
        cupon.setCuponId("0000000010");
        ConstructorMP recarga = medio("11820011", 2090);
        recarga.setRecargas(new ArrayList<>(List.of("098765432")));
        ((VariablesGlobales) campo(pv, "globales")).setMedios(new ArrayList<>(List.of(cheque, tarjeta, cupon, recarga)));
        // grabo is private, and calling it directly keeps the planted means. abro runs it on the
        // EDT while the test waits for the viewer it opens.
        Method grabo = PuntoVentaUI.class.getDeclaredMethod("grabo");
        grabo.setAccessible(true);
        termino(abro(() -> grabo.invoke(pv)));
        enEdt(espero(JasperViewer.class)::dispose);

        // The saved sale is taken as the highest nro_doc in documento.
        String nro = consulta("SELECT MAX(nro_doc) FROM documento");
        assertEquals("002 111 2 210000000019 UY 002 2026-12-15 01 001", consulta("SELECT canal_id, cfe_tipo, cfe_tipo_doc, cfe_nro_doc,"
                + " cfe_pais, envio_id, envio_fecha, envio_turno, envio_zona FROM documento WHERE nro_doc = ?", nro));
        assertEquals("1 10.000 5.000 0.000 05 001 0001 2026-12-15, 2 0.000 0.000 0.000 null null null null", consulta("SELECT linea, dto1, dto2,"
                + " dto3, formula, tolva_id, flete_id, fecha_produccion FROM documento_item WHERE nro_doc = ? ORDER BY linea", nro));
        assertEquals("IMEI356938035643801 ANA PEREZ PASAPORTE A1234567 PREPAGO 2026-12-15", consulta("SELECT serie_id, primer_nombre,"
                + " primer_apellido, tipo_documento, numero_documento, plan_serie, fecha_activacion FROM documento_serie WHERE nro_doc = ?", nro));
        assertEquals("1 A1 1.000", consulta("SELECT linea, locacion_id, cantidad FROM documento_item_locacion WHERE nro_doc = ?", nro));
        assertEquals("2 099123456", consulta("SELECT linea, nro_recarga FROM documento_item_recarga WHERE nro_doc = ?", nro));
        assertEquals("1 BROU 123456 2026-12-15 null null null 0.00 null, 2 null null null 4321 A123 3 75.00 null,"
                + " 3 null null null null null null 0.00 0000000010, 4 null null null null null null 0.00 null", consulta("SELECT linea, banco,"
                + " nro_cheque, vto_cheque, nro_tarjeta, autorizacion, cuotas, recargo, cupon_id FROM documento_pago WHERE nro_doc = ? ORDER BY linea", nro));
        assertEquals("4 098765432", consulta("SELECT linea, nro_recarga FROM documento_pago_recarga WHERE nro_doc = ?", nro));
    }

    /**
     * Builds a payment means with an account id, currency 00 and the given amount. Callers then
     * set the fields that belong to each kind of means.
     */
    private static ConstructorMP medio(String id, double monto) {
        ConstructorMP mp = new ConstructorMP();
        mp.setCuentaMPId(id);
        mp.setMoneda("00");
        mp.setMontoMonMP(monto);
        return mp;
    }


    /**
     * Gives code, description, quantity and total separated by spaces, with the doubles printed in
     * Java's default form, e.g. 1.0 and 990.0.
     */
    private static String linea(OpusDocument doc, int i) {
        return doc.getItems().get(i).getProductId() + " " + doc.getItems().get(i).getProductDescription() + " "
                + doc.getItems().get(i).getQuantity() + " " + doc.getItems().get(i).getTotal();
    }
}
