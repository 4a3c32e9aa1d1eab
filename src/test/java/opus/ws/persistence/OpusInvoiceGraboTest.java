package opus.ws.persistence;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentPrevio;
import opus.domain.invoicing.OpusDocumentTicketDev;
import opus.domain.stock.RangoEspecial;
import opus.domain.stock.RangoPrincipal;
import opus.domain.stock.Rangos;
import org.junit.Test;

/**
 * Lo que graba grabo ademas del documento: los tickets de una devolucion, el uso de un ticket en
 * una venta y la preventa facturada.
 */
public class OpusInvoiceGraboTest {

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
        System.setProperty("opus.db", "jdbc:hsqldb:mem:grabotest");
        OpusDocument dev = inv.getDocument("0001239901");
        dev.setPrevios(List.of(previo("000123", "99", "01")));
        dev.setPayments(List.of(pago("11820007", 990, null), pago("11820008", 1590, null)));
        String clave = inv.grabo(dev, "03");
        assertEquals("03", clave.substring(8));
        List<OpusDocumentTicketDev> tickets = tickets(clave);
        assertEquals("[C 000123 CAMISA MANGA LARGA, S 000123 PANTALON DE VESTIR]", texto(tickets));
        String cambio = tickets.get(0).getTicketId();

        OpusDocument pre = inv.getDocument("0001249905");
        pre.setPrevios(List.of(previo("000124", "99", "05")));
        pre.setPayments(List.of(pago("11820007", 500, cambio), pago("11820001", 1480, null)));
        String venta = inv.grabo(pre, "00");
        assertEquals("490.00", new OpusBasicController(params).getDescripcionDeClave("TIKD", cambio, "", "0007"));
        assertEquals(venta.substring(0, 6), tickets(clave).get(0).getDocuments().get(0).getNroDcumento());
        assertEquals("[0001279905]", inv.getTicketsPendientes().getTicketsPendientes().stream()
                .map(t -> t.getNumDoc() + t.getTerminal() + t.getCodMov()).toList().toString());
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

    private static PayOrderPayMode pago(String medio, double monto, String ticket) {
        PayOrderPayMode pago = new PayOrderPayMode();
        pago.setAccId(medio);
        pago.setCurrSim("$");
        pago.setMontoMonMP(monto);
        pago.setTicketDevolucion(ticket);
        return pago;
    }
}
