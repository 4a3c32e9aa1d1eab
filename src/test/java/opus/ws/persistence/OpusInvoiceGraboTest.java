package opus.ws.persistence;

import static org.junit.Assert.assertEquals;
import static pruebas.Ventanas.consulta;

import java.util.ArrayList;
import java.util.List;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.basic.RespuestaError;
import opus.domain.invoicing.Cupon;
import opus.domain.invoicing.CuponPVta;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.OpusDocumentPrevio;
import opus.domain.invoicing.OpusDocumentSerie;
import opus.domain.invoicing.OpusDocumentTicketDev;
import opus.domain.stock.RangoEspecial;
import opus.domain.stock.RangoPrincipal;
import opus.domain.stock.Rangos;
import org.junit.Test;

/**
 * Lo que graba grabo ademas del documento: los tickets de una devolucion, el uso de un ticket en
 * una venta, las preventas facturadas, y lo que consumen la serie, el cupon y los puntos vendidos.
 */
public class OpusInvoiceGraboTest {

    /**
     * Shared by the controllers built in the tests, so they all read the same database.
     */
    private final OpusParameters params = new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb");
    private final OpusInvoiceController inv = new OpusInvoiceController(params);

    /**
     * La devolucion con tickets (accion 03) de la venta 000123 se paga con ticket de cambio 990 y
     * de saldo 1590: la camisa da un ticket de cambio y el pantalon uno de saldo. La preventa
     * 000124 (1980) se vende pagando 500 con el de cambio: el ticket queda con 490 y con su uso, y
     * la preventa sale de las pendientes.
     */
    @Test
    public void ticketsDeLaDevolucionSuUsoYPreventaFacturada() throws Exception {
        // Set inside each test, before the first controller call, so each test gets its own
        // in-memory database.
        System.setProperty("opus.db", "jdbc:hsqldb:mem:grabotest");
        OpusDocument dev = inv.getDocument("0001239901");
        // The return points at the sale 000123 it reverses.
        dev.setPrevios(List.of(previo("000123", "99", "01")));
        // 990 + 1590 = 2580, the sale's total.
        dev.setPayments(List.of(pago("11820007", 990, null), pago("11820008", 1590, null)));
        String clave = inv.grabo(dev, "03");
        // The key is 6 digits of document, 2 of terminal, then the code given to grabo, here 03;
        // tickets() splits it the same way.
        assertEquals("03", clave.substring(8));
        List<OpusDocumentTicketDev> tickets = tickets(clave);
        assertEquals("[C 000123 CAMISA MANGA LARGA, S 000123 PANTALON DE VESTIR]", texto(tickets));
        // The first ticket is the exchange one, C.
        String cambio = tickets.get(0).getTicketId();

        OpusDocument pre = inv.getDocument("0001249905");
        pre.setPrevios(List.of(previo("000124", "99", "05")));
        // 500 + 1480 = 1980, the presale total; the 500 is tied to the exchange ticket through its
        // id.
        pre.setPayments(List.of(pago("11820007", 500, cambio), pago("11820001", 1480, null)));
        String venta = inv.grabo(pre, "00");
        // 990 − 500 = 490 left on the ticket, stored as text with two decimals.
        assertEquals("490.00", new OpusBasicController(params).getDescripcionDeClave("TIKD", cambio, "", "0007"));
        // The ticket's use records the new sale's document number, the first 6 characters of its
        // key.
        assertEquals(venta.substring(0, 6), tickets(clave).get(0).getDocuments().get(0).getNroDcumento());
        assertEquals("[0001279905]", inv.getTicketsPendientes().getTicketsPendientes().stream()
                .map(t -> t.getNumDoc() + t.getTerminal() + t.getCodMov()).toList().toString());
    }

    /**
     * Lo que hace el servidor con la venta grabada: la venta de las preventas 000124 y 000127 con la
     * serie 801, el cupon 0000000010 y 200 puntos del documento 12345678 factura las dos preventas,
     * saca la serie de las disponibles, deja el cupon usado y baja los puntos a 300. La devolucion
     * de la venta 000123 pagada con ticket de saldo no emite tickets con "N" elegido, y con "C" los
     * emite de cambio.
     */
    @Test
    public void efectosDeLaVentaYTicketElegidoEnLaDevolucion() throws Exception {
        // Its own database, so the first test's sale of 000124 doesn't change what this one sees.
        System.setProperty("opus.db", "jdbc:hsqldb:mem:efectostest");
        OpusDocument venta = inv.getDocument("0001249905");
        venta.setPrevios(List.of(previo("000124", "99", "05"), previo("000127", "99", "05")));
        OpusDocumentItem cel = new OpusDocumentItem();
        // Of the two series of article 0009, selling 801 must leave only 802 available.
        cel.setId("2");
        cel.setProductId("0009");
        cel.setProductDescription("CELULAR BASICO");
        cel.setTipoIva("1");
        OpusDocumentSerie serie = new OpusDocumentSerie();
        serie.setSerieId("IMEI356938035643801");
        cel.setListSeries(List.of(serie));
        venta.getItems().add(cel);
        // 500 paid with coupon 0000000010 and 200 in points.
        PayOrderPayMode cupon = pago("11820009", 500, null);
        cupon.setCuponId("0000000010");
        PayOrderPayMode puntos = pago("11820010", 200, null);
        puntos.setEsCanje(true);
        // Points come off document 12345678: 200 used leaves 300, so it held 500; the dollar
        // balance stays at 20.00.
        venta.getClientData().setDocumentoFidelizacion("12345678");
        venta.setPayments(List.of(cupon, puntos));
        inv.grabo(venta, "00");
        assertEquals("[]", inv.getTicketsPendientes().getTicketsPendientes().toString());
        assertEquals("IMEI356938035643802", new ProductsController(params).getSeries("0009", "01").get(0).getSerieId());
        assertEquals(1, new ProductsController(params).getSeries("0009", "01").size());
        Cupon rango = new Cupon();
        rango.setCupon(new CuponPVta());
        rango.getCupon().setCuponId("0000000010");
        assertEquals("El cupon 0000000010 no esta activo", ((RespuestaError) inv.getDatosCupon(rango).getRespuesta().getErrores().get(0)).getTexto());
        assertEquals("300.00 20.00", consulta("SELECT saldo_pesos, saldo_dolares FROM fidelizacion_cliente WHERE cedula = ?", "12345678"));

        OpusDocument dev = inv.getDocument("0001239901");
        dev.setPrevios(List.of(previo("000123", "99", "01")));
        dev.setPayments(List.of(pago("11820008", 2580, null)));
        // With N no tickets are issued even though the return is paid with a balance ticket; the
        // same return is then saved again with C.
        dev.getHeader().setTipoTicket("N");
        assertEquals("[]", texto(tickets(inv.grabo(dev, "03"))));
        dev.getHeader().setTipoTicket("C");
        assertEquals("[C 000123 CAMISA MANGA LARGA, C 000123 PANTALON DE VESTIR]", texto(tickets(inv.grabo(dev, "03"))));
    }

    private List<OpusDocumentTicketDev> tickets(String clave) throws Exception {
        RangoPrincipal rp = new RangoPrincipal();
        rp.setDocumentoInicial(clave.substring(0, 6));
        rp.setDocumentoFinal(clave.substring(0, 6));
        rp.setTerminalInicial(clave.substring(6, 8));
        rp.setTerminalFinal(clave.substring(6, 8));
        rp.setCodigoMovimientoInicial(clave.substring(8));
        rp.setCodigoMovimientoFinal(clave.substring(8));
        RangoEspecial re = new RangoEspecial();
        re.setEsTicketDevolucion(true);
        Rangos rangos = new Rangos();
        rangos.setPrincipales(rp);
        rangos.setEspecial(re);
        return inv.getDocumentsFacts(rangos).getDocument().get(0).getTicketsDev();
    }

    private static String texto(List<OpusDocumentTicketDev> tickets) {
        List<String> lista = new ArrayList<>();
        for (OpusDocumentTicketDev t : tickets) {
            lista.add(t.getTipo() + " " + t.getNroVenta() + " " + t.getArticuloDsc());
        }
        return lista.toString();
    }

    private static OpusDocumentPrevio previo(String nro, String tt, String cm) {
        OpusDocumentPrevio prev = new OpusDocumentPrevio();
        prev.setPrevNumDoc(nro);
        prev.setPrevTT(tt);
        prev.setPrevCM(cm);
        return prev;
    }

    /**
     * Currency is "$"; the ticket stays null except when the payment uses a return ticket.
     */
    private static PayOrderPayMode pago(String medio, double monto, String ticket) {
        PayOrderPayMode pago = new PayOrderPayMode();
        pago.setAccId(medio);
        pago.setCurrSim("$");
        pago.setMontoMonMP(monto);
        pago.setTicketDevolucion(ticket);
        return pago;
    }
}
