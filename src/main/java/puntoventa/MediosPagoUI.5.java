package puntoventa;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.basic.RespuestaDato;
import opus.domain.basic.Respuestas;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.Payment;
import opus.newj.wild.ws.logger.OpusPos2000LogDTO;
import opus.pos2000.itd.OpusToPos2000Java;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.log.LoggerController;

import opustoposlink.OpusToPoslinkJava;

import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRefundRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseVoidRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseQueryResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseRefundResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseVoidResponse;

import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction;
import utiles.StrUtils;

/**
 * Payment-methods dialog. Handles refunds and voids for card payments, on both
 * the Pos2000 and PosLink terminals, and records the resulting payment method.
 */
public class MediosPagoUI extends JDialog {
    private OpusParameters params;
    private OpusCashController cashController;
    private LoggerController logController;
    private ArrayList<ConstructorMP> medios;
    private Payment constructor = new Payment();
    private VariablesGlobales globales;
    private double montoIva;
    private JOpusText txtMonedaId;
    private JOpusDecimal txtMontoMP;

    /**
     * Settles a PosLink return by asking the terminal for its current batch. If the sale's
     * transaction is still in the open batch it is voided. Otherwise it has already been closed,
     * so it is refunded under a new transaction number. Returns false when the chosen operation is
     * rejected or cancelled.
     */
    private boolean registroDevoPosLink(Respuestas tranid, OpusToPoslinkJava otp, 
                                        PayOrderPayMode mpp) throws RemoteException, Exception, Throwable {

        boolean oki = true;

        QueryTransactionsCurrentBatchRequest requ = new  QueryTransactionsCurrentBatchRequest();
        requ.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        requ.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        requ.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        requ.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());


        QueryTransactionsCurrentBatchResponse respu = otp.processCurrentTransactionsBatchQuery(requ);
        boolean anulo = false;
        // The match compares the first data text of tranid with each batch entry's invoice number,
        // as plain strings. A zero-padded or otherwise reformatted number would not match, and the
        // code would fall through to a refund.
        for(QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction rr : respu.getTransactions().getQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction())
        {
          if(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto().equals(rr.getInvoiceNumber()))
          {
               anulo=true;
               break;
          }

        }
        if(anulo)
        {
            oki = anuloPosLink(tranid, otp, mpp);
        }
        else
        {

            // A refund is a new terminal operation, so it takes a fresh transaction number instead
            // of reusing the one in tranid. The true flag is passed through as-is.
            Respuestas tranid2 = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(),
                                                                                 params.getHash(),
                                                                                 params.getTerminal(), true);
                oki = devuelvoPosLink(tranid2, otp, mpp);

        }
        return oki;

    }
    /**
     * Voids a Pos2000 sale by ticket. On success it appends a return payment method to medios and
     * publishes the list to globales. It returns false when the request cannot be built, the
     * terminal rejects it, or the follow-up query returns nothing.
     */
    private boolean anuloPos(Respuestas tranid, OpusToPos2000Java otp, 
                                        PayOrderPayMode mpp) throws Throwable {

        PurchaseVoidRequest req = creoVoidByTicket(mpp);
        if(req==null)
        {
            return false;
        }
        PurchaseVoidResponse pr = otp.processFinancialPurchaseVoidByTicket(req);

        // LOGUEO
        GregorianCalendar fec = new GregorianCalendar();
        // The log is written before the response code is checked, so rejected attempts are
        // recorded too. The short 3 marks a void, which matches the "3" stored in the payment
        // method below. Both the POS id and the transaction text must be numeric, or parsing
        // throws before anything is logged.
        OpusPos2000LogDTO dtoLog =
            new OpusPos2000LogDTO("", String.valueOf(pr.getResponseCode()), fec, "",
                                  mpp.getEmisor(), 0, "", 0,
                                  pr.getTransacctionId(), true,
                                  Long.parseLong(req.getPosID()), "", 0,
                                  req.getBranch(), "", params.getTerminal(),
                                  (short) 3,
                                  Integer.parseInt(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto()));
        logController.savePos200Log(dtoLog);


        // Only response code 0 counts as success. Any other code goes to the generic error dialog.
        if(pr.getResponseCode()==0)
        {
            // "A" tells the follow-up dialog this is a void ("D" is used for refunds). Its query
            // result supplies the card, ticket and tax data copied into the payment method.
            SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params,
                                                      pr.getTransacctionId(),
                                                      otp, globales,((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(),logController,"A",null);
            PurchaseQueryResponse pq = p2000.llamador();
            if(pq==null)
            {
                System.out.println("pq es null");
                return false;
            }
            else
            {
            System.out.println("Volvi de la ventana con pq= "+pq.getAuthorizationCode());

            ConstructorMP mp = new ConstructorMP();
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);
            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
            mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
            mp.setAutorizationCode(pq.getAuthorizationCode());
            mp.setTicketPos(pq.getTicket());
            mp.setFechaTransaccionPos(pq.getTransactionDate());
            mp.setHoraTransaccionPos(pq.getTransactionHour());
            // This is overwritten further down with the original sale's transaction id, which is
            // the value that stays.
            mp.setPrevioIdPos("");
            mp.setMontoMonMP(txtMontoMP.getValue());
            mp.setMoneda(txtMonedaId.getText());
            mp.setBatch(pq.getBatch());
            mp.setAditionalData(pq.getAditionalData());
            mp.setTipoTransaccionPos("3");
            mp.setTarjetaDscPos(pq.getCardOwnerName());
            mp.setVtoTarjetaPos(pq.getExpirationDate());
            mp.setCedulaPos(pq.getCi());
            mp.setNombreClientePos(pq.getCardOwnerName());
            mp.setMontoIva(montoIva);
            mp.setTicketDevolucion(constructor.getTicketDevolucion());
            // The tax-return flag is 1 only when there is IVA. It is also 1 when a RUT is present
            // but StrUtils.isValidRUT rejects it. A valid RUT, or montoIva of 0, always gives 0.
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0) {
                    mp.setDevolucionImpuestosPos(1);
                } else {
                    mp.setDevolucionImpuestosPos(0);
                }
            } else {
                if (montoIva == 0) {
                    mp.setDevolucionImpuestosPos(0);
                } else {
                    mp.setDevolucionImpuestosPos(1);
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            // The tax refund text may carry a law reference after '#'. For example, "ABC#123"
            // stores "ABC" as the refund and "123" as the law. With no '#', the whole text is the
            // refund and the law is empty. With a trailing '#', the law is empty. The text must
            // not be null.
            String tr = pq.getTaxRefund();
            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
                ley = tr.substring(posi + 1);
            }
            if (posi < 0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
                mp.setTaxRefund(tr.substring(0, posi));
                mp.setDevolucionLeyPos(ley);
            }
            // An empty or missing tax amount counts as 0. Any other value must parse as a double,
            // or an exception is thrown.
            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
            mp.setCodTarjetaPos("");
            mp.setNroTarjeta(pq.getCardNumber());
            mp.setTarjeta(pq.getCardNumber());
            // The new record points back to the original sale's POS transaction.
            mp.setPrevioIdPos(mpp.getTransaccionIdPos());
            mp.setEsPos2000(true);
            mp.setDevolucion(true);
            // The list is handed back to globales after each addition, so the shared state holds
            // every return added in this dialog.
            medios.add(mp);
            globales.setMedios(medios);
            System.out.println("Medio pago creado");
            return true;
            }

        }
        else
        {

            JOptionPane.showMessageDialog(null,
                                          "Error al registrar la venta",
                                          "Atención!!!", 2);
            return false;
        }
    }
    /**
     * Refunds a Pos2000 sale. It follows the same flow as the void, but with type 4, the "D"
     * dialog mode, and the plan and instalments copied from the request.
     */
    private boolean devuelvoPos(Respuestas tranid, OpusToPos2000Java otp, PayOrderPayMode mpp) 
                                    throws Throwable {

        PurchaseRefundRequest req = creoPurchaseRefundRequest(mpp);
        
        if(req==null)
        {
            return false;
        }
        System.out.println("Volvi del purchaserequestdevo "+req.getAmount());

        PurchaseRefundResponse pr = otp.processFinancialPurchaseRefund(req);

        // LOGUEO
        GregorianCalendar fec = new GregorianCalendar();
        // Logged before the outcome is known. The short 4 marks a refund and matches the "4" type
        // stored below.
        OpusPos2000LogDTO dtoLog =
            new OpusPos2000LogDTO("", String.valueOf(pr.getResponseCode()), fec, "",
                                  mpp.getEmisor(), 0, "", 0,
                                  pr.getTransacctionId(), true,
                                  Long.parseLong(req.getPosID()), "", 0,
                                  req.getBranch(), "", params.getTerminal(),
                                  (short) 4,
                                  Integer.parseInt(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto()));
        logController.savePos200Log(dtoLog);


        // Code 0 is success. Code 999 is treated as a transient communication failure that the
        // cashier may retry. Every other code is a plain error.
        if(pr.getResponseCode()==0)
        {
            SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params,
                                                      pr.getTransacctionId(),
                                                      otp, globales,((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(),logController,"D",null);
            PurchaseQueryResponse pq = p2000.llamador();
            if(pq==null)
            {
                System.out.println("pq es null");
                return false;
            }
            else
            {

            System.out.println("Volvi de la ventana con pq= "+pq.getAuthorizationCode());
            ConstructorMP mp = new ConstructorMP();
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);
            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
            mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
            mp.setAutorizationCode(pq.getAuthorizationCode());
            mp.setTicketPos(pq.getTicket());
            mp.setFechaTransaccionPos(pq.getTransactionDate());
            mp.setHoraTransaccionPos(pq.getTransactionHour());
            mp.setPrevioIdPos("");
            mp.setMontoMonMP(txtMontoMP.getValue());
            // Only refunds record plan and instalments; voids leave them unset.
            mp.setClavePos2000(String.valueOf(req.getPlan()));
            mp.setCuotas(String.valueOf(req.getQuotas()));
            mp.setMoneda(txtMonedaId.getText());
            mp.setBatch(pq.getBatch());
            mp.setAditionalData(pq.getAditionalData());
            mp.setTipoTransaccionPos("4");
            mp.setTarjetaDscPos(pq.getCardOwnerName());
            mp.setVtoTarjetaPos(pq.getExpirationDate());
            mp.setCedulaPos(pq.getCi());
            mp.setNombreClientePos(pq.getCardOwnerName());
            mp.setMontoIva(montoIva);
            mp.setTicketDevolucion(constructor.getTicketDevolucion());
            // Same tax-return rule as for voids: 1 only with IVA and no valid RUT.
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0) {
                    mp.setDevolucionImpuestosPos(1);
                } else {
                    mp.setDevolucionImpuestosPos(0);
                }
            } else {
                if (montoIva == 0) {
                    mp.setDevolucionImpuestosPos(0);
                } else {
                    mp.setDevolucionImpuestosPos(1);
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            // Split on '#' into refund text and law reference, as in the void path.
            String tr = pq.getTaxRefund();
            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
                ley = tr.substring(posi + 1);
            }
            if (posi < 0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
                mp.setTaxRefund(tr.substring(0, posi));
                mp.setDevolucionLeyPos(ley);
            }
            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
            mp.setCodTarjetaPos("");
            mp.setNroTarjeta(pq.getCardNumber());
            mp.setTarjeta(pq.getCardNumber());
            mp.setPrevioIdPos(mpp.getTransaccionIdPos());
            mp.setEsPos2000(true);
            mp.setDevolucion(true);
            medios.add(mp);
            globales.setMedios(medios);
            System.out.println("Medio pago creado");
            return true;
            }

        }
        else if (pr.getResponseCode()==999)
        {
            JOptionPane.showMessageDialog(null,
                                          "Hubo un error momentáneo en la comunicación, intente nuevamente",
                                          "Atención!!!", 2);
            return false;

        }
        else
        {

            JOptionPane.showMessageDialog(null,
                                          "Error al registrar la venta",
                                          "Atención!!!", 2);
            return false;
        }
    }


    /**
     * Voids a PosLink sale by ticket. Unlike the Pos2000 path, nothing is written to the Pos2000
     * log before the response is checked. The resulting record is still flagged with
     * setEsPos2000(true).
     */
    private boolean anuloPosLink(Respuestas tranid,OpusToPoslinkJava otp, PayOrderPayMode mpp) throws Throwable {

        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest req = creoVoidByTicketPosLink(mpp);
        if(req==null)
        {
            return false;
        }
        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidResponse pr = otp.processFinancialPurchaseVoidByTicket(req);
        // Any code other than 0 ends in the void error dialog. There is no separate 999 case here.
        if(pr.getResponseCode()==0)
        {
            // "A" selects the void flow in the follow-up dialog. A null result means no payment
            // method is added.
            SolicitudPosLink plink = new SolicitudPosLink(null, true, params,
                                                      pr.getTransacctionId(),
                                                      otp, globales,((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(),logController,"A",null);
            posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryResponse pq = plink.llamador();
            if(pq==null)
            {
                System.out.println("pq es null");
                return false;
            }
            else
            {
            System.out.println("Volvi de la ventana con pq= "+pq.getAuthorizationCode());

            ConstructorMP mp = new ConstructorMP();
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);
            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
            mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
            mp.setAutorizationCode(pq.getAuthorizationCode());
            mp.setTicketPos(pq.getTicket());
            mp.setFechaTransaccionPos(pq.getTransactionDate());
            mp.setHoraTransaccionPos(pq.getTransactionHour());
            mp.setPrevioIdPos("");
            mp.setMontoMonMP(txtMontoMP.getValue());
            mp.setMoneda(txtMonedaId.getText());
            mp.setBatch(pq.getBatch());
            mp.setAditionalData(pq.getAditionalData());
            mp.setTipoTransaccionPos("3");
            mp.setTarjetaDscPos(pq.getCardOwnerName());
            mp.setVtoTarjetaPos(pq.getExpirationDate());
            mp.setCedulaPos(pq.getCi());
            mp.setNombreClientePos(pq.getCardOwnerName());
            mp.setMontoIva(montoIva);
            mp.setTicketDevolucion(constructor.getTicketDevolucion());
            // Same tax-return rule: 1 only with IVA and no valid RUT.
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0) {
                    mp.setDevolucionImpuestosPos(1);
                } else {
                    mp.setDevolucionImpuestosPos(0);
                }
            } else {
                if (montoIva == 0) {
                    mp.setDevolucionImpuestosPos(0);
                } else {
                    mp.setDevolucionImpuestosPos(1);
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            // Refund text and law reference are split on '#', as in the Pos2000 paths.
            String tr = pq.getTaxRefund();
            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
                ley = tr.substring(posi + 1);
            }
            if (posi < 0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
                mp.setTaxRefund(tr.substring(0, posi));
                mp.setDevolucionLeyPos(ley);
            }
            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
            mp.setCodTarjetaPos("");
            mp.setNroTarjeta(pq.getCardNumber());
            mp.setTarjeta(pq.getCardNumber());
            mp.setPrevioIdPos(mpp.getTransaccionIdPos());
            mp.setEsPos2000(true);
            mp.setDevolucion(true);
            // The void record is added to medios and the list is published to globales.
            medios.add(mp);
            globales.setMedios(medios);
            System.out.println("Medio pago creado");
            return true;
            }

        }
        else
        {

            JOptionPane.showMessageDialog(null,
                                          "Error al registrar la anulación",
                                          "Atención!!!", 2);
            return false;
        }
    }
    /**
     * Refunds a PosLink sale under the transaction number chosen by registroDevoPosLink. Like the
     * void, nothing is logged here, and the result is stored with type "4" plus the plan and
     * instalments.
     */
    private boolean devuelvoPosLink(Respuestas tranid, OpusToPoslinkJava otp, PayOrderPayMode mpp) throws Throwable {

        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest req = creoPurchaseRefundRequestPosLink(mpp);
        if(req==null)
        {
            return false;
        }
        System.out.println("Volvi del purchaserequestdevo "+req.getAmount());

        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundResponse pr = otp.processFinancialPurchaseRefund(req);

        // Code 0 is success. Code 999 gets the retry message, and any other code gets the refund
        // error.
        if(pr.getResponseCode()==0)
        {
            SolicitudPosLink plink = new SolicitudPosLink(null, true, params,
                                                      pr.getTransacctionId(),
                                                      otp, globales,((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(),logController,"D",null);
            posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryResponse pq = plink.llamador();
            if(pq==null)
            {
                System.out.println("pq es null");
                return false;
            }
            else
            {
            System.out.println("Volvi de la ventana con pq= "+pq.getAuthorizationCode());
            ConstructorMP mp = new ConstructorMP();
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);
            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
            mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
            mp.setAutorizationCode(pq.getAuthorizationCode());
            mp.setTicketPos(pq.getTicket());
            mp.setFechaTransaccionPos(pq.getTransactionDate());
            mp.setHoraTransaccionPos(pq.getTransactionHour());
            mp.setPrevioIdPos("");
            mp.setMontoMonMP(txtMontoMP.getValue());
            // Plan and instalments come from the built request, not from the terminal's reply.
            mp.setClavePos2000(String.valueOf(req.getPlan()));
            mp.setCuotas(String.valueOf(req.getQuotas()));
            mp.setMoneda(txtMonedaId.getText());
            mp.setBatch(pq.getBatch());
            mp.setAditionalData(pq.getAditionalData());
            mp.setTipoTransaccionPos("4");
            mp.setTarjetaDscPos(pq.getCardOwnerName());
            mp.setVtoTarjetaPos(pq.getExpirationDate());
            mp.setCedulaPos(pq.getCi());
            mp.setNombreClientePos(pq.getCardOwnerName());
            mp.setMontoIva(montoIva);
            mp.setTicketDevolucion(constructor.getTicketDevolucion());
            // Same tax-return rule: 1 only with IVA and no valid RUT.
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0) {
                    mp.setDevolucionImpuestosPos(1);
                } else {
                    mp.setDevolucionImpuestosPos(0);
                }
            } else {
                if (montoIva == 0) {
                    mp.setDevolucionImpuestosPos(0);
                } else {
                    mp.setDevolucionImpuestosPos(1);
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            // Refund text and law reference are split on '#'.
            String tr = pq.getTaxRefund();
            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
                ley = tr.substring(posi + 1);
            }
            if (posi < 0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
                mp.setTaxRefund(tr.substring(0, posi));
                mp.setDevolucionLeyPos(ley);
            }
            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
            mp.setCodTarjetaPos("");
            mp.setNroTarjeta(pq.getCardNumber());
            mp.setTarjeta(pq.getCardNumber());
            mp.setPrevioIdPos(mpp.getTransaccionIdPos());
            mp.setEsPos2000(true);
            mp.setDevolucion(true);
            medios.add(mp);
            globales.setMedios(medios);
            System.out.println("Medio pago creado");
            return true;
            }

        }
        else if (pr.getResponseCode()==999)
        {
            JOptionPane.showMessageDialog(null,
                                          "Hubo un error momentáneo en la comunicación, intente nuevamente",
                                          "Atención!!!", 2);
            return false;

        }
        else
        {

            JOptionPane.showMessageDialog(null,
                                          "Error al registrar la devolución",
                                          "Atención!!!", 2);
            return false;
        }
    }
}
