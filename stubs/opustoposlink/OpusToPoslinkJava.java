/*
 * STAND-IN for the PosLink web-service client (OpusToPoslinkJava), which drives the card
 * terminal through the POSInterface_AppWCF service at DatosGenerales.getIpPuerto(). That address is
 * never dialled here: the terminal is simulated in memory by terminalpos.TerminalSimulada, whose
 * header gives the rules (first query: waiting for the card, code 10; then approved, POS code
 * "00"; a sale whose amount in cents ends in 99 is refused, POS code "05"; unknown ids and tickets
 * answer ITD code 1).
 */
package opustoposlink;

import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.CancelPurchaseRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.ReverseRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.CancelPurchaseResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.ReverseResponse;

import opus.pos2000.itd.OpusToPos2000Java;

import terminalpos.TerminalSimulada;

public class OpusToPoslinkJava {

    public OpusToPoslinkJava(String ipPuerto) {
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
        OpusToPos2000Java.llenoConsulta(r, req.getTransacctionId());
        return r;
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

    /**
     * The approved sales of the open batch, by the invoice number each was sent with.
     */
    public QueryTransactionsCurrentBatchResponse processCurrentTransactionsBatchQuery(QueryTransactionsCurrentBatchRequest req) {
        QueryTransactionsCurrentBatchResponse r = new QueryTransactionsCurrentBatchResponse();
        for (String factura : TerminalSimulada.facturasDelLote()) {
            QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction t = new QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction();
            t.setInvoiceNumber(factura);
            r.getTransactions().getQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction().add(t);
        }
        return r;
    }
}
