package puntoventa;

import auditorias.AuditoriaLocal;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import mercadoPago.logic.Controller;
import mercadoPago.logic.MercadoPagoLogica;
import mercadoPago.models.DatosMPDto;
import mercadoPago.models.PaymentDataDto;
import mercadoPago.models.PaymentMPDto;
import mercadoPago.models.RefundMPDto;
import mercadoPago.models.RefundResponseMPDto;
import mercadoPago.models.ResponseToInsertDto;
import mercadoPago.models.ResponseToPayDto;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.basic.RespuestaDato;
import opus.domain.basic.RespuestaError;
import opus.domain.basic.Respuestas;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.Cupon;
import opus.domain.invoicing.CuponArticulo;
import opus.domain.invoicing.CuponPVta;
import opus.domain.invoicing.Payment;
import opus.domain.invoicing.TicketDevolucion;
import opus.domain.invoicing.TicketDevolucionData;
import opus.domain.products.Articulo;
import opus.pos2000.itd.OpusToPos2000Java;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.OpusInvoiceController;

import opustoposlink.OpusToPoslinkJava;

import opustotransactpos.OpusToTransactPosJava;

import utiles.DateUtils;

public class MediosPagoUI extends JDialog {
    private OpusParameters params;
    private OpusCashController cashController;
    private OpusBasicController basicController;
    private OpusInvoiceController invController;
    private double montoTotal;
    private String monedaDocumento;
    private double tipoCambio;
    private ArrayList<ConstructorMP> medios;
    private opus.domain.invoicing.Payment constructor=new Payment();
    private VariablesGlobales globales;
    private JTable table;
    private JOpusText txtMedioPagoDsc;
    private JOpusText txtMedioPagoId;
    private JOpusText txtMonedaDsc;
    private JOpusText txtMonedaId;
    private JOpusDecimal txtMontoMP;

    /**
     * Asks the server whether the ticket can be used for the typed amount, payment method and
     * currency against the previous document. Any status other than "OK" lists every returned
     * error text, one per line, and rejects; any exception is shown in a trace dialog and also
     * rejects.
     */
    private boolean controlValidezTicket(String nroTicket) {
        try {
            TicketDevolucion td = new TicketDevolucion();
            TicketDevolucionData tdata = new TicketDevolucionData();
            tdata.setImporte( txtMontoMP.getValue());
            tdata.setMedioPagoId(constructor.getPagoId());
            tdata.setMoneda(constructor.getMonedaId());
            tdata.setNroDocumentoPrevio(globales.getDocPrevio());
            tdata.setTicketId(nroTicket);
            td.setTicketData(tdata);
            Respuestas res = invController.validoTicketDevolucion(td);
            if(res.getRespuesta().getStatus().equals("OK") ){
                return true;
            }else{
                // si hay errores los muestro por pantalla
                String nl="\n";
                String men="existen errores "+nl;
                for(int i=0; i < res.getRespuesta().getErrores().size(); i++){
                    men+=((RespuestaError)res.getRespuesta().getErrores().get(i)).getTexto()+nl;
                }
                JOptionPane.showMessageDialog(this, men);
                return false;
            }
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return false;
        }
    }

    /**
     * Only document types marked as return tickets go through the previous-document and expiry
     * checks; every other type passes.
     */
    private boolean validoTicket(){
        if(globales.getTipoDocElegido().getEsTicketDevolucion()){
            return controlesTicketDevo();
        }else{
            return true;
        }
    }

    private boolean controlesTicketDevo() {
      // Return tickets are accepted only against a previous document; without one the ticket is
      // rejected outright.
      if(globales.isPorPrevio()){
            try {
                // A missing, empty, "0" or "0000" value under this key means the previous document
                // has no ticket expiry to check, so the ticket is accepted without reading the
                // expiry date.
                String xfac1 = basicController.getDescripcionDeClave("XFAC",
                    globales.getDocPrevio(), "xxF", "0177");
                if(xfac1 == null){
                    return true;
                }else{
                    if(xfac1.equals("") || xfac1.equals("0") || xfac1.equals("0000") ){
                        return true;
                    }
                }
                // Once the first key has a real value, the expiry under the second key is
                // required; if it is missing the ticket is rejected.
                String xfac2 = basicController.getDescripcionDeClave("XFAC",
                    globales.getDocPrevio(), "xxF", "0181");
                if(xfac2 == null){
                    JOptionPane.showMessageDialog(null,
                            "No se encontró el vencimiento del ticket","Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                    return false;
                }else{
                    try {
                        // The stored expiry is read as day, month and four-digit year with no
                        // separators, for example "05032024"; any other form fails the parse and
                        // lands in the catch below.
                        SimpleDateFormat formater = new  SimpleDateFormat("ddMMyyyy");
                        SimpleDateFormat formater2 = new  SimpleDateFormat("dd/MM/yyyy");
                        Date vto = formater.parse(xfac2);
                        int comparo = DateUtils.comparoFechas(vto, new Date());
                        // A comparison result of 1 is taken as expired; any other result accepts
                        // the ticket.
                        if( comparo == 1  ){
                            JOptionPane.showMessageDialog(null,
                                    "Ticket de regalo vencido el "+formater2.format(vto),"Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                            return false;
                        }else{
                            return true;
                        }
                    } catch (Exception e) {
                         JOptionPane.showMessageDialog(null,"Error al calcular la fecha de vencimiento del ticket",
                                "Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                         return false;
                    }
                }
            } catch (Exception e) {
                OpusErrorTraceDialog.showErrorDialog(e);
                return false;
            }
        }else{
              JOptionPane.showMessageDialog(null, "Solo se permiten tickets por previo",
                      "Atención!!!",JOptionPane.WARNING_MESSAGE);
              return false;
        }
    }

    /**
     * Returns the payment of the previous document to reverse on the terminal: only when the sale
     * is by previous document, the payment has a non-empty terminal transaction id, and its
     * account matches the selected payment method. The first match wins; null means a normal sale
     * is sent instead of a refund.
     */
    private PayOrderPayMode devuelvoVoucher(){
        // devolver null si no se debe llamar a la devolucion pos2000
        if(globales.isPorPrevio()
            && globales.getOdoc().getPayments()!=null){
            for(int i=0; i< globales.getOdoc().getPayments().size(); i++){
                if(globales.getOdoc().getPayments().get(i).getTransaccionIdPos()!=null 
                   && !globales.getOdoc().getPayments().get(i).getTransaccionIdPos().equals("") 
                   && constructor.getPagoId().equals( globales.getOdoc().getPayments().get(i).getAccId() )
                   ){
                        return globales.getOdoc().getPayments().get(i);
                }
            }
        }
        return null;
    }
    
    /**
     * Dispatches on the kind of the selected payment method and, on success, appends one entry to
     * medios and publishes the list to globales. Returns false whenever the user cancels or a
     * check fails, and then nothing is added.
     */
    private boolean ingresoMP() throws Exception, Throwable{
        // With the card provider discount active, the payment must be that provider's card and
        // must be the only payment, so it is refused if any payment was already entered.
        if(globales.isUsoDtoBBVA()){
            if(!constructor.getEsBBVA()){
                    JOptionPane.showMessageDialog(null,
                        "El medio de pago debe ser tarjeta "+globales.getInicioVentas().getDatosGenerales().getNombreProvDto()+"!!!",
                        "Atención!!!",JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if(medios.size()>0){
                    JOptionPane.showMessageDialog(null,
                        "Al usar descuento "+globales.getInicioVentas().getDatosGenerales().getNombreProvDto()+" solo se permite un único medio de pago y debe ser tarjeta "+globales.getInicioVentas().getDatosGenerales().getNombreProvDto()+"!!!",
                        "Atención!!!",JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
            if(constructor.getEsEfectivo()){
                ConstructorMP mp= creoMpEfectivo();
                mp.setEsPos2000(false);
                mp.setTicketDevolucion(constructor.getTicketDevolucion());
                // Cash methods that ask for top-up numbers abort the whole entry if that dialog
                // gives back null.
                if(constructor.getSolicitaNroRecarga()){
                    ArrayList<String> recargas= pidoRecarga();
                    if(recargas==null)
                        return false;
                    else{
                        mp.setRecargas(recargas);
                    }
                }
                medios.add(mp);
                globales.setMedios(medios);
                return true;
            }else  if(constructor.getEsCheque()){
                ConstructorMP mp= creoMpCheque();
                if(mp !=null){
                    mp.setEsPos2000(false);
                    mp.setTicketDevolucion(constructor.getTicketDevolucion());
                    medios.add(mp);
                    globales.setMedios(medios);
                    return true;
                }else   
                    return false;
            }else   if(constructor.getEsPos()){
                        AuditoriaLocal.graboAuditoria("Medio de pago elegido es pos");
                        // A terminal transaction number is reserved before the provider is chosen,
                        // so the same number serves a sale or a refund. The provider code picks
                        // the client: "N" and "R" each have their own client, and any other code
                        // uses the default one.
                        Respuestas tranid = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(), params.getHash(), params.getTerminal(),true);
                        AuditoriaLocal.graboAuditoria("tranid de opus = "+tranid);
                        if(globales.getInicioVentas().getDatosGenerales().getProveedorPos().equals("N")){
                            OpusToTransactPosJava otp= new OpusToTransactPosJava(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
                            PayOrderPayMode devpos=devuelvoVoucher();
                            if(devpos!=null){
                                AuditoriaLocal.graboAuditoria("a registrar devolucion pos");
                                return registroPosTransact(tranid, otp, devpos, "DEV");
                            }else{
                                AuditoriaLocal.graboAuditoria("a registrar venta pos");
                                return registroPosTransact(tranid, otp, null,"VTA");
                            }
                        }else if(globales.getInicioVentas().getDatosGenerales().getProveedorPos().equals("R")){
                            OpusToPoslinkJava otp= new OpusToPoslinkJava(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
                            PayOrderPayMode devpos=devuelvoVoucher();
                            if(devpos!=null){
                                AuditoriaLocal.graboAuditoria("a registrar devolucion pos");
                                return registroDevoPosLink(tranid, otp, devpos);
                            }else{
                                AuditoriaLocal.graboAuditoria("a registrar venta pos");
                                return registroVentaPosLink(tranid, otp);
                            }
                        }else{
                            OpusToPos2000Java otp= new OpusToPos2000Java(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
                            PayOrderPayMode devpos=devuelvoVoucher();
                            if(devpos!=null){
                                AuditoriaLocal.graboAuditoria("a registrar devolucion pos");
                                return registroDevoPos(tranid, otp, devpos);
                            }else{
                                AuditoriaLocal.graboAuditoria("a registrar venta pos");
                                return registroVentaPos(tranid, otp);
                            }
                        }
                    }else if(constructor.getEsMercadoPago()){
                        // Only one Mercado Pago payment is allowed per document, for sales and
                        // refunds alike.
                        if(hayOtroMercadoPago()){
                            return false;
                        }else{
                            if(globales.getTipoDocElegido().getEsDevolucion()){
                                return devuelvoMercadoPago();
                            }else{
                                AuditoriaLocal.graboAuditoria("Medio de pago elegido es mercado pago, valor = "+txtMontoMP.getValue());
                                // The reference number obtained here is sent as the ERP reference,
                                // stored in globales after the insert is accepted, and saved as
                                // the Opus transaction id of the payment, so all three share one
                                // value.
                                Respuestas tranmpid = cashController.getNumeroMercadoPago(
                                    params.getEnterprise(),
                                    params.getUser(), 
                                    params.getHash(), 
                                    params.getTerminal(), true);
                                DatosMPDto datosmp= new DatosMPDto();
                                datosmp.setAccionDsc( globales.getTipoDocElegido().getAccionDsc());
                                datosmp.setCajaId(globales.getInicioVentas().getDatosGenerales().getCajaId());
                                        datosmp.setClienteId(globales.getInicioVentas().getDatosGenerales().getClienteMercadoPago());
                                        datosmp.setErpRefe(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                                        // The payment amount and the document total are sent
                                        // separately, together with the document currency and
                                        // exchange rate, so a Mercado Pago payment can cover only
                                        // part of the document.
                                        datosmp.setTotalAmount(txtMontoMP.getValue());
                                        datosmp.setTotalfactura(montoTotal);
                                        datosmp.setMonedafactura(monedaDocumento);
                                        datosmp.setTipocambio(tipoCambio);
                                        datosmp.setUrl(globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago());
                                        datosmp.setGlobales(globales);
                                ResponseToInsertDto respu= MercadoPagoLogica.getInsertResponse(params, table, datosmp, globales);
                                if(respu!=null){
                                    // The payment is recorded only when the insert returns "OK"
                                    // and the waiting dialog returns a response; a null response
                                    // means no payment was confirmed and nothing is added.
                                    if(respu.getMessage().equals("OK")){
                                        globales.setErpReferenceMercadoPago(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                                        AuditoriaLocal.graboAuditoria("A esperar respuesta de pago por parte de Mercado Pago");
                                        MercadoPagoRespuestaUI mpres = new MercadoPagoRespuestaUI(null, true,params,respu.getObject(), globales);
                                        ResponseToPayDto lare=mpres.llamador();
                                        if(lare!=null){
                                                    creoMPMercadoPago(lare.getObject().getPaymentData(),
                                                        tranmpid.getRespuesta().getDatos().get(0).getTexto(),
                                                        String.valueOf(respu.getObject()));
                                        }else{
                                            return false;
                                        }
                                        return true;
                                    }else{
                                        AuditoriaLocal.graboAuditoria("Mercado pago respondió rechazando el inserto");
                                        JOptionPane.showMessageDialog(null, "Error al registrar la venta en Mercado pago",
                                                "Atención!!!",JOptionPane.WARNING_MESSAGE);
                                        return false;
                                    }
                                }else{
                                    AuditoriaLocal.graboAuditoria("Medio de pago elegido es mercado pago");
                                    return false;
                                }
                            }
                        }
                    }else if(constructor.getEscuponPromo()){
                        // A second coupon is allowed only when the general data permits multiple
                        // coupons; otherwise a coupon already entered blocks another.
                        if(globales.getInicioVentas().getDatosGenerales().getMultipleCupon() || !globales.isCuponIngresado() ){
                            boolean okicu=pidoCupon();
                            if(okicu){
                                return true;
                            }else{
                                return false;
                            }
                        }else{
                            JOptionPane.showMessageDialog(null, 
                                "Ya existe un cupón en el documento",
                                "Atención!!!",javax.swing.JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }else{
                        ConstructorMP mp= creoMpTarjeta();
                        if(mp !=null){
                            mp.setEsPos2000(false);
                            mp.setTicketDevolucion(constructor.getTicketDevolucion());
                            medios.add(mp);
                            globales.setMedios(medios);
                            return true;
                        }else
                            return false;
                    }
    }
    
    private ArrayList<String> pidoRecarga() {
        MedioPagoRecargaUI mpreca= new MedioPagoRecargaUI(null, true);
        if(mpreca==null){
            return null;
        }else{
            return mpreca.getNrosRecarga();
        }
    }

    private boolean hayOtroMercadoPago() {
                    // si ya hay algún mercado pago ingresado saco mensaje y retorno
        if( globales!=null && globales.getMedios()!=null && globales.getMedios().size() > 0 ){
            for(ConstructorMP mp : globales.getMedios()){
                if( mp.isEsMercadopago() ) {
                    JOptionPane.showMessageDialog(this,
                            "Ya existe un medio de pago tipo Mercado Pago");
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Refunds through Mercado Pago against the previous document. The refund amount cannot be more
     * than the amount paid there, and the payment is added only when the refund status is
     * "approved".
     */
    private boolean devuelvoMercadoPago() throws Exception {
        if(hayOtroMercadoPago()){
            return false;
        }else{
            constructor.getPagoId();
            double montoante=0L;
            String mercaid="";

            boolean encontrado=false;
            // Scans every payment and keeps the last one with a non-zero Mercado Pago payment id;
            // an id that is not numeric throws NumberFormatException from parseDouble.
            if( globales.getOdoc()!=null && globales.getOdoc().getPayments()!=null){
                for(PayOrderPayMode elmp : globales.getOdoc().getPayments()){
                    if(    elmp.getMerpMPagoPagoId() != null
                        && !elmp.getMerpMPagoPagoId().equals("")
                        && Double.parseDouble(elmp.getMerpMPagoPagoId())!=0
                         ){
                        montoante=elmp.getMontoMonMP();
                        mercaid=elmp.getMerpMPagoPagoId();
                        encontrado=true;
                    }
                }
                if(!encontrado){
                    JOptionPane.showMessageDialog(null, "No existe medio de pago tipo Mercado Pago en el documento previo");
                    return false;
                }else{
                    // The limit is the amount of that single payment; for example, with 500 paid
                    // in the previous document, a refund of 500.01 is rejected.
                    if(txtMontoMP.getValue() > montoante){
                        JOptionPane.showMessageDialog(null, 
                                "El monto a devolver no puede ser mayor a lo pagado en el previo por Mercado Pago");
                        return false;
                    }else{
                        Respuestas tranmpid = cashController.getNumeroMercadoPago(
                                params.getEnterprise(),
                                params.getUser(), 
                                params.getHash(), 
                                params.getTerminal(), true);
                        RefundMPDto data=new RefundMPDto();
                        data.setAmount(txtMontoMP.getValue());
                        // The client id and payment id must be numeric strings, or parseLong
                        // throws before the request is sent.
                        data.setClientId(Long.parseLong(globales.getInicioVentas().getDatosGenerales().getClienteMercadoPago()));
                        data.setErpEnterpriseId(params.getEnterprise());
                        data.setErpPosId(globales.getInicioVentas().getDatosGenerales().getCajaId());
                        data.setErpReference(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                        data.setErpStoreId(params.getBranch());
                        data.setPaimentId(Long.parseLong(mercaid));
                        data.setTitle("Devolucion ");
                        try {
                            RefundResponseMPDto respu=Controller.refundMPTransaction(
                                    globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago(), 
                                    data, globales);
                            if(respu!=null && respu.getMessage().equals("OK")){
                                if(respu.getObject().getStatus().equals("approved") ){
                        // Alta del medio de pago
                                        ConstructorMP mp= new  ConstructorMP();
                                        mp.setTranOpusId(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                                        mp.setTranBDId(respu.getObject().getTransactionCluoudId().toString());
                                        mp.setMerpDataid(respu.getObject().getId().toString());
                                        mp.setMerpFechaCreado(respu.getObject().getDate_created());
                                        mp.setEsMercadopago(true);
                                        mp.setMerpMPagoPagoId(respu.getObject().getPayment_id().toString());
                                        mp.setCuentaMPId(constructor.getPagoId());
                                        mp.setMontoMonMP(txtMontoMP.getValue());
                                        mp.setMoneda(txtMonedaId.getText());
                                        // The refund is stored with the same transaction type and
                                        // return flag as a sale; only the amount and the refund
                                        // data tell them apart.
                                        mp.setTipoTransaccionPos("1");
                                        mp.setEsPos2000(false);
                                        mp.setDevolucion(false);
                                        medios.add(mp);
                                        globales.setMedios(medios);
                                        return true;
                                    }else{
                                        JOptionPane.showMessageDialog(null, 
                                            "Devolución rechazada por Mercado Pago",
                                                    "Atención!!!",JOptionPane.WARNING_MESSAGE);
                                        return false;
                                    }
                                }else{
                                    JOptionPane.showMessageDialog(null, "Error al pedir la devolución a Mercado Pago",
                                            "Atención!!!",JOptionPane.WARNING_MESSAGE);
                                    return false;
                                }
                            } catch (Exception ex) {
                                OpusErrorTraceDialog.showErrorDialog(ex);
                                return false;
                            }
                        }
                    }
                }else{
                    JOptionPane.showMessageDialog(null, "No existe medio de pago tipo Mercado Pago en el documento previo");
                    return false;
                }
            }
        }

    /**
     * Copies the confirmed Mercado Pago data onto a new payment entry. The collector, the payer
     * and each payment's status must be present, because they are dereferenced without checks.
     */
    private void creoMPMercadoPago(PaymentDataDto resu, String tranopusid, String trndid ){
        ConstructorMP mp= new  ConstructorMP();
        mp.setTranOpusId(tranopusid);
        mp.setTranBDId(trndid);
        mp.setMerpAppId(resu.getApplication_id());
        mp.setMerpCollectorEmail(resu.getCollector().getEmail());
        mp.setMerpCollectorId(resu.getCollector().getId().toString());
        mp.setMerpCollectorNickname(resu.getCollector().getNickname());
        mp.setMerpDataid(resu.getId());
        mp.setMerpExternalRef(resu.getExternal_reference());
        mp.setMerpFechaCreado(resu.getDate_created());
        mp.setMerpFechaUltimaModificacion(resu.getLast_updated());
        mp.setMerpInformacionAdicional(resu.getAdditional_info());
        mp.setMerpMarketplace(resu.getMarketplace());
        mp.setMerpMontoDevuelto(resu.getRefunded_amount());
        mp.setMerpMontoPago(resu.getPaid_amount());
        mp.setMerpNotificationUrl(resu.getNotification_url());
        mp.setMerpOrderStatus(resu.getOrder_status());
        mp.setMerpPayerEmail(resu.getPayer().getEmail());
        mp.setMerpPayerId(resu.getPayer().getId().toString());
        mp.setMerpPreferenceId(resu.getPreference_id());
        mp.setMerpSiteId(resu.getSite_id());
        mp.setMerpSponsorId(resu.getSponsor_id());
        mp.setMerpStatus(resu.getStatus());
        mp.setEsMercadopago(true);
        // If more than one payment is "approved", the last one overwrites the earlier ids; if none
        // is approved, those fields are left unset.
        for( PaymentMPDto mpdt : resu.getPayments()){
            if( mpdt.getStatus().equals("approved") ){
                mp.setMerpMPagoPagoId(mpdt.getId().toString());
                mp.setMerpMPagoStatusDetail(mpdt.getStatus_detail());
                mp.setMerpMPagoTipo(mpdt.getOperation_type());    
            }
        }
        mp.setCuentaMPId(constructor.getPagoId());
        mp.setMontoMonMP(txtMontoMP.getValue());
        mp.setMoneda(txtMonedaId.getText());
        mp.setTipoTransaccionPos("1");
        mp.setEsPos2000(false);
        mp.setDevolucion(false);
        medios.add(mp);
        globales.setMedios(medios);
    }

    // @return true si se agregó el cupón o sea que se cierra sin cancelar
    private boolean pidoCupon() throws Exception {
        SolicitudCuponUI soli= new SolicitudCuponUI(null, true);
        String nrocupon =  soli.getCupon();
        if(nrocupon!=null){
          Cupon rangocupon= new Cupon();  
          CuponPVta cpv= new CuponPVta();
          cpv.setAccionId(globales.getTipoDocElegido().getAccionId() );
          cpv.setClienteId(globales.getCuentaId() );
          cpv.setCuponId(nrocupon);
          cpv.setModo("M");
          cpv.setMontoMP(txtMontoMP.getValue());
          ArrayList<CuponArticulo> cuparts= new ArrayList<>();
          // Reads the grid by column position: 5 is the item, 1 the quantity, 3 the discount
          // percentage and 4 the line total. Cells must hold Articulo and Double values, or the
          // casts throw.
          for(int i=0; i< table.getRowCount(); i++){
              Articulo art=(Articulo)table.getModel().getValueAt(i, 5);
              double canti=(double)table.getModel().getValueAt(i,1);
              double pordto=(double)table.getModel().getValueAt(i,3);
              double total=(double)(Double) table.getModel().getValueAt(i, 4);
              CuponArticulo ca= new CuponArticulo();
              ca.setArticuloId(art.getArticuloId());
              ca.setCantidad(canti);
              ca.setPorcDto(pordto);
              ca.setPrecioTotal(total);
              // Items already linked to a coupon carry that coupon id, so the server can take it
              // into account when validating the new coupon.
              if(art.getCuponId()!=null)
                  ca.setCuponId(art.getCuponId());
              cuparts.add(ca);
          }
          cpv.setArticulos(cuparts);
          rangocupon.setCupon(cpv);
          Cupon cupon= invController.getDatosCupon(rangocupon);
          // The coupon is added as a payment entry only when the server returns "OK"; otherwise
          // every error text is shown, one per line.
          if(cupon.getRespuesta().getStatus().equals("OK")){
                ConstructorMP mp= new  ConstructorMP();
                double montori=txtMontoMP.getValue();
                mp.setCuentaMPDsc(txtMedioPagoDsc.getText());
                mp.setCuentaMPId(txtMedioPagoId.getText());
                mp.setDevolucion(false);
                mp.setMoneda(txtMonedaId.getText());
                mp.setMonedaDsc(txtMonedaDsc.getText());
                mp.setMontoMonMP(montori);
                // The coupon entry takes its cash flag from the selected method, so it is classed
                // the same way as that method.
                mp.setEsEfectivo(constructor.getEsEfectivo());
                mp.setCuponId(nrocupon);
                mp.setEscuponPromo(true);
                medios.add(mp);
                globales.setMedios(medios);
                return true;
          }else{
              String mensaje="";
              for(int i=0; i < cupon.getRespuesta().getErrores().size(); i++){
                  mensaje += ((RespuestaError)cupon.getRespuesta().getErrores().get(i)).getTexto()+"\n";
              }
              JOptionPane.showMessageDialog(this, mensaje,"Atención!!!",JOptionPane.WARNING_MESSAGE);
              return false;
          }
        }else{
            return false;
        }
    }

    // @ return true si finalmente anulé o devolví en el pos
    private boolean registroDevoPos( Respuestas tranid, OpusToPos2000Java otp, PayOrderPayMode mpp ) throws RemoteException, Exception, Throwable{
        // primero intento anular y si no se pudo pido un nuevo tranid
        // y hago la devolucion
        boolean oki=true;
        oki=anuloPos( tranid, otp, mpp);
        if(!oki){
            // The first transaction number was already used by the cancellation attempt, so the
            // refund needs a new one instead of reusing it.
            tranid = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(), params.getHash(), params.getTerminal(),true);
            oki=devuelvoPos( tranid, otp, mpp);
        }
        return oki;
    }

}
