/*
 * STAND-IN for the POS2000/ITD web-service client (OpusToPos2000Java), which drives the card
 * terminal through the POSInterface_AppWCF service at DatosGenerales.getIpPuerto(). That address is
 * never dialled here: the terminal is simulated in memory by terminalpos.TerminalSimulada, whose
 * header gives the rules (first query: waiting for the card, code 10; then approved, POS code
 * "00"; a sale whose amount in cents ends in 99 is refused, POS code "05"; unknown ids and tickets
 * answer ITD code 1).
 */
package opus.pos2000.itd;

import java.util.Locale;

import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.CancelPurchaseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseQueryRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRefundRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseVoidRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.ReverseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.CancelPurchaseResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseQueryResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseRefundResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseVoidResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.ReverseResponse;

import terminalpos.TerminalSimulada;
import terminalpos.TerminalSimulada.Operacion;

public class OpusToPos2000Java {

    public OpusToPos2000Java(String ipPuerto) {
        // La terminal es simulada: la dirección no se usa
    }

    public PurchaseResponse processFinancialPurchase(PurchaseRequest req) {
        long id = TerminalSimulada.venta(Long.parseLong(req.getAmount()), req.getInvoiceNumber(), req.getIssuer(),
                req.getTaxRefound(), req.getTaxAmount());
        PurchaseResponse r = new PurchaseResponse();
        r.setResponseCode(0);
        r.setTransacctionId(id);
        return r;
    }

    public PurchaseQueryResponse processFinancialPurchaseQuery(PurchaseQueryRequest req) {
        PurchaseQueryResponse r = new PurchaseQueryResponse();
        llenoConsulta(r, req.getTransacctionId());
        return r;
    }

    /**
     * Llena la respuesta de una consulta con el estado de la operacion en la terminal; la usa
     * tambien el cliente de PosLink, cuya respuesta tiene los mismos miembros.
     */
    public static void llenoConsulta(PurchaseQueryResponse r, Long transacctionId) {
        Operacion op = TerminalSimulada.consulta(transacctionId);
        r.setRemainingExpirationTime(120);
        r.setPosResponseCode("");
        r.setAuthorizationCode("");
        r.setBatch("");
        r.setTicket("");
        r.setIssuer("");
        r.setCardNumber("");
        r.setTransactionDate("");
        r.setTransactionHour("");
        r.setAditionalData("");
        r.setCardOwnerName("");
        r.setExpirationDate("");
        r.setCi("");
        r.setMerchant("");
        r.setAcquirerId("");
        r.setTaxAmount("");
        r.setTaxRefund("");
        if (op == null) {
            r.setResponseCode(TerminalSimulada.INEXISTENTE);
        } else if (op.esperando()) {
            r.setResponseCode(op.autorizando ? TerminalSimulada.ESPERANDO_AUTORIZACION : TerminalSimulada.ESPERANDO_TARJETA);
        } else if (op.estado.equals("C") || op.estado.equals("V")) {
            r.setResponseCode(TerminalSimulada.NO_PERMITIDA);
        } else {
            r.setResponseCode(TerminalSimulada.FINALIZADA);
            r.setPosResponseCode(op.codigoPos);
            r.setAuthorizationCode(op.autorizacion);
            r.setBatch(op.lote);
            r.setTicket(op.ticket);
            r.setIssuer(op.issuer);
            r.setCardNumber(op.tarjeta);
            r.setTransactionDate(op.fecha);
            r.setTransactionHour(op.hora);
            r.setCardOwnerName("TITULAR DEMO");
            r.setExpirationDate("2812");
            r.setMerchant("0001234");
            r.setAcquirerId("1");
            // El importe de IVA llega en centésimos; se devuelve en unidades
            if (op.impuesto != null && !op.impuesto.equals("")) {
                r.setTaxAmount(String.format(Locale.ROOT, "%.2f", Long.parseLong(op.impuesto) / 100.0));
            }
            r.setTaxRefund(op.devuelveIva + "#" + (op.devuelveIva != 0 ? "19210" : ""));
        }
    }

    public CancelPurchaseResponse cancelFinancialPurchase(CancelPurchaseRequest req) {
        CancelPurchaseResponse r = new CancelPurchaseResponse();
        r.setResponseCode(TerminalSimulada.cancela(req.getTransacctionId()));
        return r;
    }

    public ReverseResponse processFinancialReverse(ReverseRequest req) {
        ReverseResponse r = new ReverseResponse();
        r.setResponseCode(TerminalSimulada.reversa(req.getTransacctionId()));
        return r;
    }

    public PurchaseVoidResponse processFinancialPurchaseVoidByTicket(PurchaseVoidRequest req) {
        Long id = TerminalSimulada.anulacion(req.getTicketNumber());
        PurchaseVoidResponse r = new PurchaseVoidResponse();
        r.setResponseCode(id == null ? TerminalSimulada.INEXISTENTE : 0);
        r.setTransacctionId(id);
        return r;
    }

    public PurchaseRefundResponse processFinancialPurchaseRefund(PurchaseRefundRequest req) {
        Long id = TerminalSimulada.devolucion(req.getTicketNumber(), Long.parseLong(req.getAmount()));
        PurchaseRefundResponse r = new PurchaseRefundResponse();
        r.setResponseCode(id == null ? TerminalSimulada.INEXISTENTE : 0);
        r.setTransacctionId(id);
        return r;
    }
}
