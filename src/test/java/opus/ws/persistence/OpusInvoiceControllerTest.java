/*
 * Exercises OpusInvoiceController over an in-memory database. It reads a full document with
 * header, lines and payments, lists the pending pre-sales, annuls one and confirms another into a
 * new sale, and reads the return tickets of a sale. Document keys join the 6-digit number, the
 * 2-digit terminal and the 2-digit movement code, as in 0001239901.
 */
package opus.ws.persistence;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentTicketDev;
import opus.domain.invoicing.TicketPendiente;
import opus.domain.invoicing.TicketsPendientes;
import opus.domain.stock.RangoEspecial;
import opus.domain.stock.RangoPrincipal;
import opus.domain.stock.Rangos;
import org.junit.BeforeClass;
import org.junit.Test;

public class OpusInvoiceControllerTest {

    private final OpusInvoiceController inv = new OpusInvoiceController(new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb"));

    @BeforeClass
    public static void base() {
        System.setProperty("opus.db", "jdbc:hsqldb:mem:facturacionTest");
    }

    @Test
    public void documentoConLineasYPagos() throws Exception {
        OpusDocument doc = inv.getDocument("0001239901");
        assertEquals("E-TICKET CONTADO", doc.getHeader().getCodMovDesc());
        assertEquals("VENDEDOR DEMO", doc.getHeader().getSellerDsc());
        assertEquals(2580, doc.getAmounts().getTotalAmount(), 0);
        assertEquals(2, doc.getItems().size());
        assertEquals("0004", doc.getItems().get(1).getProductId());
        assertEquals(1590, doc.getItems().get(1).getTotal(), 0);
        assertEquals(2, doc.getPayments().size());
        assertEquals("11828282", doc.getPayments().get(1).getAccId());
        // The second payment keeps its POS transaction id, 1001.
        assertEquals("1001", doc.getPayments().get(1).getTransaccionIdPos());
        assertEquals(1580, doc.getPayments().get(1).getMontoMonMP(), 0);
    }

    @Test
    public void preventasPendientesAnuladaYConfirmada() throws Exception {
        // Each key joins number, terminal and movement, so 0001249905 is pre-sale 000124 on
        // terminal 99, movement 05.
        assertEquals("[0001249905, 0001279905]", claves(inv.getTicketsPendientes()));
        // Marking 000127 with "A" takes it off the pending list, as the next assertion expects.
        inv.setTicketsPendientes("000127", "99", "05", "", "A", "");
        assertEquals("[0001249905]", claves(inv.getTicketsPendientes()));

        OpusDocument pre = inv.getDocument("0001249905");
        PayOrderPayMode pago = new PayOrderPayMode();
        pago.setAccId("11820001");
        pago.setMontoMonMP(1980);
        // The pre-sale is paid in full by one 1980 payment; the list is copied into an ArrayList
        // because List.of returns an unmodifiable list.
        pre.setPayments(new ArrayList<>(List.of(pago)));
        // Returns the key of the new sale, which is read back to check its link to pre-sale
        // 000124, its line and its payment.
        String venta = inv.confirmoPreVenta(pre, true);
        assertEquals("[]", claves(inv.getTicketsPendientes()));
        OpusDocument doc = inv.getDocument(venta);
        assertEquals("000124", doc.getPrevios().get(0).getPrevNumDoc());
        assertEquals("0002", doc.getItems().get(0).getProductId());
        assertEquals(1980, doc.getPayments().get(0).getMontoMonMP(), 0);
    }

    @Test
    public void ticketsDeDevolucionDeUnaVenta() throws Exception {
        // The range covers exactly sale 000123 on terminal 99, movement 01, and the special flag
        // asks for its return tickets.
        RangoPrincipal rp = new RangoPrincipal();
        rp.setDocumentoInicial("000123");
        rp.setDocumentoFinal("000123");
        rp.setTerminalInicial("99");
        rp.setTerminalFinal("99");
        rp.setCodigoMovimientoInicial("01");
        rp.setCodigoMovimientoFinal("01");
        RangoEspecial re = new RangoEspecial();
        re.setEsTicketDevolucion(true);
        Rangos rangos = new Rangos();
        rangos.setPrincipales(rp);
        rangos.setEspecial(re);
        List<OpusDocumentTicketDev> tickets = inv.getDocumentsFacts(rangos).getDocument().get(0).getTicketsDev();
        assertEquals(2, tickets.size());
        // The second ticket comes from return 000125, and its first linked document is 000126.
        assertEquals("000125", tickets.get(1).getNroDev());
        assertEquals("000126", tickets.get(1).getDocuments().get(0).getNroDcumento());
    }

    private static String claves(TicketsPendientes tickets) {
        // Each listing must report status OK before its keys are collected.
        assertEquals("OK", tickets.getRespuesta().getStatus());
        List<String> claves = new ArrayList<>();
        for (TicketPendiente tp : tickets.getTicketsPendientes()) {
            claves.add(tp.getNumDoc() + tp.getTerminal() + tp.getCodMov());
        }
        return claves.toString();
    }
}
