package puntoventa;

import auditorias.AuditoriaLocal;

import com.opus.btb.transact.dtos.CabRespTransacDTO;
import com.opus.btb.transact.dtos.RespPostTransac;
import com.opus.btb.transact.dtos.TransaccionDTO;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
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
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.TarjetasUI;
import opus.ws.persistence.log.LoggerController;

import opustoposlink.OpusToPoslinkJava;

import opustotransactpos.OpusToTransactPosJava;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseQueryResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseResponse;
import utiles.StrUtils;

public class MediosPagoUI extends JDialog {
    private OpusParameters params;
    private LoggerController logController;
    private ArrayList<ConstructorMP> medios;
    private Payment constructor = new Payment();    
    private VariablesGlobales globales;
    private JOpusText txtMedioPagoId;
    private JOpusText txtMedioPagoDsc;
    private JOpusText txtMonedaId;
    private JOpusText txtMonedaDsc;
    private JOpusDecimal txtMontoMP;
    private double montoIva;
    private double montoRecargo = 0.0;
    private double porceRecargo = 0.0;

    private boolean registroPosTransact(Respuestas tranid, OpusToTransactPosJava otp,PayOrderPayMode mpp,String modo) {

        try {
            // hago aqui la llamada al Servicio Web (posTransact) que va a ir a transact para registrar la transaccion
            TransaccionDTO req = creoObjetoTransact(tranid,modo,mpp);
            if (req == null) {
                return false;
            }
                   

            // Antes de comenzar la transaccion en el pos deberia pedir al usuario si esta Ok aceptar el recargo si es para alguno de los medios de pago
            double elmontomp = txtMontoMP.getValue();
            // Surcharge is a percentage of the entered amount: 1000 at 10 gives 100. A zero rate
            // skips the confirmation dialog entirely.
            double reca = elmontomp * porceRecargo/100;

            if (reca!=0.0) {

                String simo = "";
                if (txtMonedaId.getText().equals("00")) simo = "pesos";
                else simo ="dolares";

                String[] options = {"Si", "No"};
                int seleccion = JOptionPane.showOptionDialog(null,
                    "El medio de pago seleccionado tiene un recargo de " + reca + " "+simo + "\n Desea contiuar de todas formas?"
                    , "Confirmar acción",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);
                // Index 1 is "No", which is also the default button. Closing the dialog returns
                // -1, so it counts as continuing, not cancelling.
                if (seleccion == 1) {
                        return false;
                }
            }

          // The transaction is posted to Transact only after the cashier accepts the surcharge, so
          // a refusal never reaches the service.
          RespPostTransac respos = otp.postearTransaccion(req);

            if (respos.getCodigoRespuesta() == 0) { //me fije si salio todo bien y disparo el pos para darle bola y mandarle plata

               // The first data element of tranid carries the local transaction id. The same id is
               // passed to the terminal window and stored on the payment record below.
               SolicitudPosTransact postran = new SolicitudPosTransact(null, true, params, otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "V", null,respos);
                CabRespTransacDTO pq = postran.llamador();

                // A null result from the terminal window means no card operation completed, so no
                // payment line is added.
                if (pq == null) {
                    AuditoriaLocal.graboAuditoria("pq es null");
                    return false;
                }

                ConstructorMP mp = new ConstructorMP();

                Double finalisimo = txtMontoMP.getValue();
                double recargo = 0.0;
                if (porceRecargo != 0.0) {
                    recargo = finalisimo * porceRecargo/100;
                }
                // mas lo que sea si aplica
                finalisimo = finalisimo * (1 + porceRecargo/100);

                //datos para nmvs
                mp.setRecargo(recargo);
                mp.setPorcRecargo(porceRecargo);
                mp.setCuentaMPId(constructor.getPagoId());
                mp.setXnet(true);

                mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
                mp.setTarnsaccionPos2000(String.valueOf(respos.getTokenNro()));
                mp.setAutorizationCode(pq.getRespuesta().getCodRespuestaAdq());
                DecimalFormat df1 = new DecimalFormat("0");
                // The ticket is formatted with pattern "0", so it is stored as a whole number with
                // no decimals or grouping.
                mp.setTicketPos(df1.format(pq.getRespuesta().getTicket()));
                mp.setFechaTransaccionPos(pq.getRespuesta().getDatos().getExtTransaccionFecha());
                mp.setHoraTransaccionPos(pq.getRespuesta().getDatos().getExtTransaccionHora());
                mp.setPrevioIdPos("");
                mp.setMontoMonMP(finalisimo);
                mp.setTicketDevolucion(constructor.getTicketDevolucion());
                mp.setClavePos2000(String.valueOf(req.getPlanId()));
                mp.setCuotas(String.valueOf(req.getCuotas()));
                mp.setMoneda(txtMonedaId.getText());
                mp.setBatch(String.valueOf(pq.getRespuesta().getLote()));
                // una transaccion de devolucion va con 3, una venta con 1
                if (modo.equals("DEV")){
                    mp.setTipoTransaccionPos("3");

                }else {
                    mp.setTipoTransaccionPos("1");
                }

                mp.setTarjetaDscPos(pq.getRespuesta().getDatos().getExtTarjetaNombre());
                mp.setVtoTarjetaPos(pq.getRespuesta().getDatos().getExtTarjetaVencimiento());
                mp.setCedulaPos(pq.getRespuesta().getDatos().getExtTarjetaDocIdentidad());
                mp.setNombreClientePos(pq.getRespuesta().getDatos().getExtTarjetaTitular());
                mp.setMontoIva(montoIva);


                // A filled-in RUT flag gets 1 only when the RUT fails validation and there is VAT.
                // A valid RUT always gets 0.
                if (globales.getRut() != null && !globales.getRut().equals("")) {
                    //me fijo si el rut esta bien porque sino todo va en la cajita del medio
                    boolean valerut = StrUtils.isValidRUT(globales.getRut());
                    if (!valerut && montoIva != 0.0) {//1 todo en la cajita del medio, 0 es que no le devuelvo nada

                        mp.setDevolucionImpuestosPos(1.0);

                    } else {
                        mp.setDevolucionImpuestosPos(0.0);
                    }

                } else {//no tengo rut o es CF
                    // With no RUT, the flag depends only on whether there is VAT: 0 when montoIva
                    // is zero, 1 otherwise.
                    if (montoIva==0.0){
                        mp.setDevolucionImpuestosPos(0.0);
                    }else{
                       mp.setDevolucionImpuestosPos(1.0); 
                    }
                }
                mp.setDevolucionLeyPos(pq.getRespuesta().getDatos().getDecretoLeyNro());
                 mp.setTaxRefund(String.valueOf(pq.getRespuesta().getDatos().getDecretoLeyMonto()));
                mp.setMerchantPos(pq.getRespuesta().getDatos().getExtMerchantId());
                mp.setNroPos(req.getTermCod());
                mp.setFinanciera(String.valueOf(pq.getRespuesta().getTarjetaId()));
                mp.setEmisor(String.valueOf(pq.getRespuesta().getDatos().getEmisorId()));
                mp.setCodTarjetaPos(String.valueOf(req.getTarjetaId()));
                mp.setNroTarjeta(pq.getRespuesta().getDatos().getTarjetaNro());


                mp.setTarjeta(pq.getRespuesta().getDatos().getTarjetaNro());
               
                mp.setEsPos2000(true);
                mp.setDevolucion(false);
                mp.setPorcRecargo(porceRecargo);

                // The shared list is mutated and then handed back to globales, so later screens
                // see this new line.
                medios.add(mp);
                globales.setMedios(medios);
                return true;
            } else {
                // A nonzero Transact code shows the service's own message, and nothing is added to
                // the list.
                JOptionPane.showMessageDialog(null, respos.getMensajeError(), "Atención!!!", 2);
                return false;

            }



        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);

            return false;
        }




    }

    /**
     * The voucher is split at the first "#BR#" marker into two texts for printing. The four
     * characters of the marker are dropped.
     */
    private void imprimoPosTransact(CabRespTransacDTO cabpos){
            String impre = cabpos.getRespuesta().getVoucher();
                // If the marker is missing, indexOf returns -1 and substring throws before the
                // print try block is reached.
                int posi = impre.indexOf("#BR#");
                String texto1 = impre.substring(0, posi);
                String texto2 = impre.substring(posi +4);
                try {
                    ImpresionNAD.imprimoNad(params, texto1, texto2);
                } catch (Exception ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
    }

    /**
     * This is the POS2000 sale flow: build the request, confirm any surcharge, start the purchase,
     * then wait on the terminal window for the query response.
     */
    private boolean registroVentaPos(Respuestas tranid, OpusToPos2000Java otp) throws RemoteException, Exception, Throwable {
       // aqui hago todo lo que corresponde al pos
        PurchaseResponse pr;
        PurchaseRequest req = creoPurchaseRequest(tranid);
        if (req == null) {
            return false;
        }
        AuditoriaLocal.graboAuditoria("genere request con posid = " + req.getPosID()+"/ Suc = "+req.getBranch()+"/ Caja = "+req.getClientAppId()+
                "/ plan = "+req.getPlan()+"/ issuer = "+req.getIssuer());
        
        // Antes de comenzar la transaccion en el pos deberia pedir al usuario si esta Ok aceptar el recargo si es para alguno de los medios de pago
        double elmontomp = txtMontoMP.getValue();
        double reca = elmontomp * porceRecargo/100;

        if (reca!=0.0) {

            String simo = "";
            if (txtMonedaId.getText().equals("00")) simo = "pesos";
            else simo ="dolares";

            String[] options = {"Si", "No"};
            int seleccion = JOptionPane.showOptionDialog(null,
                "El medio de pago seleccionado tiene un recargo de " + reca + " "+simo + "\n Desea contiuar de todas formas?"
                , "Confirmar acción",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[1]);
            if (seleccion == 1) {
                    return false;
            }
        }
        System.out.println("Volvi del purchaserequest " + req.getAmount());

        pr = otp.processFinancialPurchase(req);
        GregorianCalendar fec = new GregorianCalendar();
        // The log entry parses the POS id and the transaction id as numbers. Non-numeric text
        // throws NumberFormatException out of this method.
        OpusPos2000LogDTO dtoLog = new OpusPos2000LogDTO("", String.valueOf(pr.getResponseCode()), fec, "", req.getIssuer(), 0, "", 0, pr.getTransacctionId(), true, Long.parseLong(req.getPosID()), "", 0, req.getBranch(), "", params.getTerminal(), (short) 1, Integer.parseInt((((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto())));
        logController.savePos200Log(dtoLog);
        AuditoriaLocal.graboAuditoria("cree processFinancialPurchase con responseCode = "+pr.getResponseCode());
        // Only response code 0 opens the terminal window. Code 999 is reported as a temporary
        // communication error worth retrying.
        if (pr.getResponseCode().intValue() == 0) {

            SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params, pr.getTransacctionId(), otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "V", null);
            PurchaseQueryResponse pq = p2000.llamador();
            AuditoriaLocal.graboAuditoria("Volvi del pos");

            if (pq == null) {
                AuditoriaLocal.graboAuditoria("pq es null");
                return false;
            }
            System.out.println("Volvi de la ventana con pq=" + " " + pq.getAuthorizationCode());
            ConstructorMP mp = new ConstructorMP();

            Double finalisimo = txtMontoMP.getValue();
            double recargo = 0.0;
            if (porceRecargo != 0.0) {
                recargo = finalisimo * porceRecargo/100;
            }
            // mas lo que sea si aplica
            finalisimo = finalisimo * (1 + porceRecargo/100);

            //datos para nmvs
            mp.setRecargo(recargo);
            mp.setPorcRecargo(porceRecargo);
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);

            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
            mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
            mp.setAutorizationCode(pq.getAuthorizationCode());
            mp.setTicketPos(pq.getTicket());
            mp.setFechaTransaccionPos(pq.getTransactionDate());
            mp.setHoraTransaccionPos(pq.getTransactionHour());
            mp.setPrevioIdPos("");
            mp.setMontoMonMP(finalisimo);
            mp.setTicketDevolucion(constructor.getTicketDevolucion());
            mp.setClavePos2000(String.valueOf(req.getPlan()));
            mp.setCuotas(String.valueOf(req.getQuotas()));
            mp.setMoneda(txtMonedaId.getText());
            mp.setBatch(pq.getBatch());
            mp.setAditionalData(pq.getAditionalData());
            // This flow always records type 1 (sale). Only the Transact flow records 3 for
            // returns.
            mp.setTipoTransaccionPos("1");
            mp.setTarjetaDscPos(pq.getCardOwnerName());
            mp.setVtoTarjetaPos(pq.getExpirationDate());
            mp.setCedulaPos(pq.getCi());
            mp.setNombreClientePos(pq.getCardOwnerName());
            mp.setMontoIva(montoIva);


            if (globales.getRut() != null && !globales.getRut().equals("")) {
                //me fijo si el rut esta bien porque sino todo va en la cajita del medio
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0.0) {//1 todo en la cajita del medio, 0 es que no le devuelvo nada

                    mp.setDevolucionImpuestosPos(1.0);

                } else {
                    mp.setDevolucionImpuestosPos(0.0);
                }

            } else {//no tengo rut o es CF
                if (montoIva==0.0){
                    mp.setDevolucionImpuestosPos(0.0);
                }else{
                   mp.setDevolucionImpuestosPos(1.0); 
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            // The tax refund may arrive as "amount#law". The part before the first # is the
            // refund, and the part after it is the law number.
            String tr = pq.getTaxRefund();
            //aca quiero separar el taxrefund cuando viene un # con Paycheck

            int posi = tr.indexOf("#");
            String ley = "";
            // A trailing "#" leaves the law number empty. With no "#", posi is -1, so this check
            // would take the whole string, but the posi<0 branch below overrides it.
            if ((posi + 1) < tr.length()) {
                ley = tr.substring((posi + 1));

            }
            if (posi<0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
            mp.setTaxRefund(tr.substring(0, posi));
            mp.setDevolucionLeyPos(ley);
            }


            // A blank or null tax amount is stored as 0. Any other text must parse as a double, or
            // the method throws.
            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0.0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
            mp.setCodTarjetaPos(req.getIssuer());
            mp.setNroTarjeta(pq.getCardNumber());


            mp.setTarjeta(pq.getCardNumber());

            mp.setEsPos2000(true);
            mp.setDevolucion(false);
            mp.setPorcRecargo(porceRecargo);

            medios.add(mp);
            globales.setMedios(medios);
            AuditoriaLocal.graboAuditoria("Medio pago creado");
            return true;
        } else {

            if (pr.getResponseCode().intValue() == 999) {

                JOptionPane.showMessageDialog(null, "Hubo un error momentáneo en la comunicación, intente nuevamente", "Atención!!!", 2);
                return false;

            } else {
                
                JOptionPane.showMessageDialog(null, "Error al registrar la venta", "Atención!!!", 2);
                return false;
            }
        }

    }

    /**
     * The PosLink flow mirrors the POS2000 one, using the PosLink request and response types. It
     * writes no POS2000 log entry.
     */
    private boolean registroVentaPosLink(Respuestas tranid, OpusToPoslinkJava otp) throws RemoteException, Exception, Throwable {
       // aqui hago todo lo que corresponde al pos
        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseResponse pr;
        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest req = creoPurchaseRequestPosLink(tranid);
        if (req == null) {
            return false;
        }
        AuditoriaLocal.graboAuditoria("genere request con posid = " + req.getPosID()+"/ Suc = "+req.getBranch()+"/ Caja = "+req.getClientAppId()+
                "/ plan = "+req.getPlan()+"/ issuer = "+req.getIssuer());

        // Antes de comenzar la transaccion en el pos deberia pedir al usuario si esta Ok aceptar el recargo si es para alguno de los medios de pago
        double elmontomp = txtMontoMP.getValue();
        double reca = elmontomp * porceRecargo/100;

        if (reca!=0.0) {

            String simo = "";
            if (txtMonedaId.getText().equals("00")) simo = "pesos";
            else simo ="dolares";

            String[] options = {"Si", "No"};
            int seleccion = JOptionPane.showOptionDialog(null,
                "El medio de pago seleccionado tiene un recargo de " + reca + " "+simo + "\n Desea contiuar de todas formas?"
                , "Confirmar acción",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[1]);
            if (seleccion == 1) {
                    return false;
            }
        }

        System.out.println("Volvi del purchaserequest " + req.getAmount());

        // The purchase result is checked only by its response code. Nothing is logged to the log
        // controller in this flow.
        pr = otp.processFinancialPurchase(req);


        AuditoriaLocal.graboAuditoria("cree processFinancialPurchase con responseCode = "+pr.getResponseCode());
        if (pr.getResponseCode().intValue() == 0) {

            SolicitudPosLink plink = new SolicitudPosLink(null, true, params, pr.getTransacctionId(), otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "V", null);
            posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryResponse pq = plink.llamador();
            AuditoriaLocal.graboAuditoria("Volvi del pos");

            if (pq == null) {
                AuditoriaLocal.graboAuditoria("pq es null");
                return false;
            }
            System.out.println("Volvi de la ventana con pq=" + " " + pq.getAuthorizationCode());
            ConstructorMP mp = new ConstructorMP();

            Double finalisimo = txtMontoMP.getValue();
            double recargo = 0.0;
            if (porceRecargo != 0.0) {
                recargo = finalisimo * porceRecargo/100;
            }
            // mas lo que sea si aplica
            finalisimo = finalisimo * (1 + porceRecargo/100);

            //datos para nmvs
            mp.setRecargo(recargo);
            mp.setPorcRecargo(porceRecargo);
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);

            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
            mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
            mp.setAutorizationCode(pq.getAuthorizationCode());
            mp.setTicketPos(pq.getTicket());
            mp.setFechaTransaccionPos(pq.getTransactionDate());
            mp.setHoraTransaccionPos(pq.getTransactionHour());
            mp.setPrevioIdPos("");
            mp.setMontoMonMP(finalisimo);
            mp.setTicketDevolucion(constructor.getTicketDevolucion());
            mp.setClavePos2000(String.valueOf(req.getPlan()));
            mp.setCuotas(String.valueOf(req.getQuotas()));
            mp.setMoneda(txtMonedaId.getText());
            mp.setBatch(pq.getBatch());
            mp.setAditionalData(pq.getAditionalData());
            mp.setTipoTransaccionPos("1");
            mp.setTarjetaDscPos(pq.getCardOwnerName());
            mp.setVtoTarjetaPos(pq.getExpirationDate());
            mp.setCedulaPos(pq.getCi());
            mp.setNombreClientePos(pq.getCardOwnerName());
            mp.setMontoIva(montoIva);


            if (globales.getRut() != null && !globales.getRut().equals("")) {
                //me fijo si el rut esta bien porque sino todo va en la cajita del medio
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0.0) {//1 todo en la cajita del medio, 0 es que no le devuelvo nada

                    mp.setDevolucionImpuestosPos(1.0);

                } else {
                    mp.setDevolucionImpuestosPos(0.0);
                }

            } else {//no tengo rut o es CF
                if (montoIva==0.0){
                    mp.setDevolucionImpuestosPos(0.0);
                }else{
                   mp.setDevolucionImpuestosPos(1.0); 
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            String tr = pq.getTaxRefund();
            //aca quiero separar el taxrefund cuando viene un # con Paycheck

            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
                ley = tr.substring((posi + 1));

            }
            if (posi<0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
            mp.setTaxRefund(tr.substring(0, posi));
            mp.setDevolucionLeyPos(ley);
            }


            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0.0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
            mp.setCodTarjetaPos(req.getIssuer());
            mp.setNroTarjeta(pq.getCardNumber());


            mp.setTarjeta(pq.getCardNumber());

            mp.setEsPos2000(true);
            mp.setDevolucion(false);
            mp.setPorcRecargo(porceRecargo);

            medios.add(mp);
            globales.setMedios(medios);
            AuditoriaLocal.graboAuditoria("Medio pago creado");
            return true;
        } else {

            if (pr.getResponseCode().intValue() == 999) {

                JOptionPane.showMessageDialog(null, "Hubo un error momentáneo en la comunicación, intente nuevamente", "Atención!!!", 2);
                return false;

            } else {

                System.out.println("el codigo que viene es "+ pr.getResponseCode() );
                JOptionPane.showMessageDialog(null, "Error al registrar la venta", "Atención!!!", 2);
                return false;
            }
        }

    }

 

    /**
     * This builds a manual card payment from TarjetasUI. It returns null when no card is chosen or
     * when the cashier rejects the surcharge.
     */
    private ConstructorMP creoMpTarjeta() throws Exception {
        ConstructorMP mpaux = new ConstructorMP();
        mpaux.setCuentaMPId(txtMedioPagoId.getText());
        mpaux.setMoneda(txtMonedaId.getText());

        TarjetasUI tar = new TarjetasUI(null, true, params, globales.getInicioVentas().getDatosGenerales().getCajaId(), globales.getInicioVentas().getDatosGenerales().getSucursalId(), mpaux, globales.getTipoDocElegido().getPerfilNMVS(), true, txtMontoMP.getValue());
        ConstructorMP mp = tar.getTarjeta();
        if (mp != null) {
            // hay que calcularle el recargo

            double montori = txtMontoMP.getValue();
            double porce = mp.getPorcRecargo();
            double recargo = 0.0;
            if (porce != 0.0) {
                // The surcharge uses the rate of the selected card: 500 at 5 gives 25, and the
                // total is 525.
                recargo = montori * porce/100;
            }
            double tot = montori + recargo;
            // montoRecargo is added to before the confirmation dialog, so a rejected surcharge
            // still stays in the running total.
            montoRecargo += recargo;

            mp.setCuentaMPDsc(txtMedioPagoDsc.getText());
            mp.setCuentaMPId(txtMedioPagoId.getText());
            mp.setDevolucion(false);
            mp.setMoneda(txtMonedaId.getText());
            mp.setMonedaDsc(txtMonedaDsc.getText());
            mp.setMontoMonMP(tot);
            mp.setEsEfectivo(constructor.getEsEfectivo());
            mp.setRecargo(recargo);
            mp.setPorcRecargo(porce);

            if (recargo != 0.0) {

                String simo = "";
                if (txtMonedaId.getText().equals("00")) simo = "pesos";
                else simo ="dolares";

                String[] options = {"Si", "No"};
                int seleccion = JOptionPane.showOptionDialog(null,
                    "El medio de pago seleccionado tiene un recargo de " + recargo + " "+simo + "\n Desea contiuar de todas formas?"
                    , "Confirmar acción",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);
                // "No" returns null. The mp already built with the surcharge is then thrown away.
                if (seleccion == 1) {
                        return null;
                }
            }
            return mp;
        }
        return null;
    }
}
