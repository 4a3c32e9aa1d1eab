package puntoventa;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JOptionPane;

import opus.domain.MonedasPos;
import opus.domain.OpusParameters;
import opus.domain.accounting.Fidelizacion;
import opus.domain.accounting.FidelizacionCliente;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.basic.RespuestaDato;
import opus.domain.basic.Respuestas;
import opus.domain.cash.ConstructorMP;
import opus.domain.cash.Plan;
import opus.domain.cash.Planes;
import opus.domain.invoicing.Grupo;
import opus.domain.invoicing.Moneda;
import opus.domain.invoicing.Payment;
import opus.domain.stock.RangoPrincipal;
import opus.domain.stock.Rangos;
import opus.lang.tools.OpusMath;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ws.persistence.OpusAccountingController;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusCashController;
import utiles.StrUtils;

public class MediosPagoUI extends javax.swing.JDialog {

    private OpusParameters params;
    private OpusCashController cashController;
    private OpusBasicController basicController;
    private OpusAccountingController accController;

    private ArrayList<Grupo> algrupos;
    private double montoTotal;
    private String monedaDocumento;
    private double tipoCambio;
    private ArrayList<ConstructorMP> medios;
    private ArrayList<ConstructorMP> devol;
    private Payment constructor = new Payment();
    private VariablesGlobales globales;
    private double montoIva;
    private double porceRecargo = 0.0;
    private String fideliza = "N";

    private boolean tefidelizo = false;
    private double saldoPuntos;
    private boolean habCanje = false;

    private posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest creoPurchaseRequestPosLink(Respuestas tranid) throws Exception, Throwable {

        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest req = new posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest();

        req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
        req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        req.setUserId(params.getUser());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        req.setTransactionDateTimeyyyyMMddHHmmssSSS(format.format(new Date()));

        Planes plan = (Planes) cashController.getPlanes(txtMedioPagoId.getText());

        int cuotas = 0;
        int elplan = 0;
        Plan pl = null;

        // A payment method with no plans cannot go to the terminal; the user is warned and null is
        // returned.
        if (plan != null && plan.getPlanes().size() > 0) {
            if (plan.getPlanes().size() == 1) {

                String cuo = ((Plan) plan.getPlanes().get(0)).getCuotas();
                cuotas = Integer.valueOf(cuo);
                elplan = Integer.valueOf(((Plan) plan.getPlanes().get(0)).getPlanTarjeta());
                pl = (Plan) plan.getPlanes().get(0);

            } else {
                SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
                pl = selpla.getPlan();
                // A null plan means the user closed plan selection, and returning null cancels the
                // request.
                if (pl == null) {
                    return null;
                }
                cuotas = Integer.valueOf(pl.getCuotas());
                elplan = Integer.valueOf(pl.getPlanTarjeta());
            }

            String monmp = (String) basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");

            req.setQuotas(cuotas);
            req.setPlan(elplan);

            Double finalisimo = (Double) this.txtMontoMP.getValue();
            double porce = pl.getRecargo();
            // The surcharge is stored in the field as well as in the local, so the payment line
            // built later can carry the same percentage that was sent to the terminal.
            porceRecargo = pl.getRecargo();
            // The plan's surcharge percentage is applied before sending, so the terminal charges
            // the marked-up amount. Example: 1000 at 10% recargo becomes 1100.
            finalisimo = finalisimo * (1 + (porce / 100));
            Double fin2 = finalisimo * 100;
            // The amount goes out in cents as a whole number, and intValue truncates instead of
            // rounding. Example: 1100.00 becomes "110000", and 12.345 becomes "1234".
            Integer fin3 = fin2.intValue();
            req.setAmount(String.valueOf(fin3));

            if (monmp.equals("00")) {
                req.setCurrency(MonedasPos.Pesos);
            } else {
                req.setCurrency(MonedasPos.Dolares);
            }

            String elmides = (String) basicController.getDescripcionDeClave("MEPA", txtMedioPagoId.getText(), "CMP", "0246");

            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                // Only an invalid or non-RUT document goes on to the tax refund logic; a valid RUT
                // always sends TaxRefound 0.
                if (valerut == false) {
                    if (montoIva == 0) {
                        req.setTaxRefound(0);
                    } else {
                        req.setTaxRefound(1);
                        // A payment method flagged "S" raises the refund code from 1 to 3, and
                        // only then is a TaxAmount computed.
                        if (elmides.equals("S")) {
                            req.setTaxRefound(3);
                            double inciva = 0;
                            double elmontototal = montoTotal;
                            double elivatotal = montoIva;
                            // Total and IVA are moved into the payment method's currency so the
                            // IVA share is computed in the same currency as txtMontoMP.
                            if (!monmp.equals(monedaDocumento)) {  //si no son iguales convierto a la moneda del medio de pago
                                // Currency "00" is treated as local; a local-currency payment
                                // against a foreign-currency document multiplies by tipoCambio.
                                if (monmp.equals("00")) { //el documento es en dolares, paso a pesos
                                    elmontototal = montoTotal * tipoCambio;
                                    elivatotal = montoIva * tipoCambio;
                                } else {
                                    elmontototal = 0;
                                    elivatotal = 0;
                                    // With a zero exchange rate both totals stay 0, so the check
                                    // below skips the division and the tax amount is sent as "0".
                                    if (tipoCambio != 0) {
                                        elmontototal = montoTotal / tipoCambio;
                                        elivatotal = montoIva / tipoCambio;
                                    }
                                }
                            }
                            if (elmontototal != 0) {
                                // The IVA is prorated by the part of the total this payment
                                // covers. Example: total 1220, IVA 220, paying 610 gives 110, sent
                                // as "11000".
                                inciva = (elivatotal * txtMontoMP.getValue()) / elmontototal;
                            }
                            Double inciva2 = inciva * 100;
                            Integer inciva3 = inciva2.intValue();
                            req.setTaxAmount(String.valueOf(inciva3));
                        }
                    }
                } else { //es con rut
                    req.setTaxRefound(0);
                }
            } else { //no es con rut
                if (montoIva == 0) {
                    req.setTaxRefound(0);
                } else {
                    req.setTaxRefound(1);
                    if (elmides.equals("S")) {
                        req.setTaxRefound(3);
                        double inciva = 0;
                        double elmontototal = montoTotal;
                        double elivatotal = montoIva;
                        if (!monmp.equals(monedaDocumento)) {  //si no son iguales convierto a la moneda del medio de pago
                            if (monmp.equals("00")) { //el documento es en dolares, paso a pesos
                                elmontototal = montoTotal * tipoCambio;
                                elivatotal = montoIva * tipoCambio;
                            } else {
                                elmontototal = 0;
                                elivatotal = 0;
                                if (tipoCambio != 0) {
                                    elmontototal = montoTotal / tipoCambio;
                                    elivatotal = montoIva / tipoCambio;
                                }
                            }
                        }
                        if (elmontototal != 0) {
                            inciva = (elivatotal * txtMontoMP.getValue()) / elmontototal;
                        }
                        Double inciva2 = inciva * 100;
                        Integer inciva3 = inciva2.intValue();
                        req.setTaxAmount(String.valueOf(inciva3));
                    }
                }
            }

            // The invoice number is taken from the first datum of tranid, so that response must
            // hold at least one entry.
            req.setInvoiceNumber(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());

            String issuer = (String) basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0067");

            if (issuer != null) {
                req.setIssuer(issuer);
            } else {
                req.setIssuer("");
            }

            // TaxAmount is still unset unless code 3 was reached, and AmountToApplyTax and
            // IVAAmount are copied from it, so it defaults to "0" before the copy.
            if (req.getTaxAmount() == null) {
                req.setTaxAmount("0");
            }

            req.setAmountToApplyTax(req.getTaxAmount());
            req.setIVAAmount(req.getTaxAmount());

            // The invoice total is also sent in cents, but DecimalFormat rounds here, while the
            // payment amount above truncates.
            double elmo = montoTotal * 100;
            DecimalFormat df0 = new DecimalFormat("#0");
            req.setInvoiceAmount(df0.format(elmo));
        } else {
            JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);

            return null;
        }

        return req;
    }

    private void elijoMedio(Payment pay) {
        constructor = pay;
        boolean okidoki = true;


        // The points balance is only looked up for loyalty mode "P" when the payment is a
        // redemption.
        if (fideliza.equals("P") && pay.getEsCanje()) {

            Rangos rangos = new Rangos();
            RangoPrincipal rp = new RangoPrincipal();
            rp.setCedulaInicial(globales.getDatosFidelizacion().getDocumento());
            rp.setCedulaFinal(globales.getDatosFidelizacion().getDocumento());
            rangos.setPrincipales(rp);
            try {
                Fidelizacion lafide = accController.getFidelizacion(rangos);
                tefidelizo = true;
                if (lafide.getClientes() != null && lafide.getClientes().size() > 0) {
                    // The points balance is read in pesos or dollars to match the payment's
                    // currency.
                    if (pay.getMonedaId().equals("00")) {
                        saldoPuntos = ((FidelizacionCliente) lafide.getClientes().get(0)).getSaldo().getSaldoPesos();
                    } else {
                        saldoPuntos = ((FidelizacionCliente) lafide.getClientes().get(0)).getSaldo().getSaldoDolares();
                    }
                    habCanje = ((FidelizacionCliente) lafide.getClientes().get(0)).getHabCanje();
                    // A customer who is not enabled for redemption cannot continue with this
                    // payment method.
                    if (habCanje == false) {
                        JOptionPane.showMessageDialog(null, "No habilitado para consumir puntos", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                        okidoki = false;
                    }
                } else {
                    // A document with no loyalty record gets a balance of zero but may still
                    // continue.
                    saldoPuntos = 0;
                }
                lblSaldoPuntos.setText("Saldo para canje: " + saldoPuntos);
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
                tefidelizo = false;
                lblSaldoPuntos.setText("");
            }

        } else {
            lblSaldoPuntos.setText("");
            tefidelizo = false;
        }
        if (okidoki) {
            muestroSector3(pay);
            habilitoSector2(false);
        }

    }

    private void muestroSector3(Payment pay) {
        escondoSector3(true);
        txtMedioPagoId.setText(pay.getPagoId());
        txtMedioPagoDsc.setText(pay.getPagoDsc());
        txtMonedaId.setText(pay.getMonedaId());
        txtMonedaDsc.setText(pay.getSimboloMon());
        // Exchange and balance tickets carry a fixed value, so the amount field is locked for
        // them.
        if (constructor.getEsTicketCambio() || constructor.getEsTicketSaldo()) {
            txtMontoMP.setEnabled(false);
        } else {
            txtMontoMP.setEnabled(true);
            txtMontoMP.requestFocus();
        }

        // With a local-currency register the rate is looked up for the payment's currency,
        // otherwise for the register's own currency.
        if (globales.getMonedaId().equals("00")) {
            getTipoCambio(pay.getMonedaId());
        } else {
            getTipoCambio(globales.getMonedaId());
        }

        // The suggested amount is the outstanding balance in the payment's currency, rounded to 2
        // decimals.
        double mefalta = OpusMath.redondear(calculoFaltante(txtMonedaId.getText()), 2);
        double elimpo = mefalta;
        // When the document comes from a previous order, the amount that order held for the same
        // payment method is offered instead, but only when it does not exceed the outstanding
        // balance.
        if (globales.getTipoDocElegido().getExtendido().getHeredaMontoMediosPago() && globales.isPorPrevio()) {
            double heredo = 0;
            boolean enco = false;
            String mpactual = constructor.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) { //si es el mismo medio
                        heredo = elmp.getMontoMonMP();
                        enco = true;
                    }
                }
            }
            // If the method appears more than once in the order, the last entry is the one used.
            if (enco && heredo <= mefalta) {
                elimpo = heredo;
            }
        }
        txtMontoMP.setValue(elimpo);

    }

    private void getTipoCambio(String mondes) {
        // If more than one currency matches, the last match wins; with no match tipoCambio keeps
        // its previous value.
        for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
            if (((Moneda) globales.getInicioVentas().getMonedas().get(i)).getMonedaId().equals(mondes)) {
                tipoCambio = ((Moneda) globales.getInicioVentas().getMonedas().get(i)).getTipoCambio();
            }
        }
    }

    private double calculoFaltante(String moneda) {
        double resto = 0;
        double total = 0;

        for (int i = 0; i < medios.size(); i++) {
            double valme = medios.get(i).getMontoMonMP();
            double porce = medios.get(i).getPorcRecargo();
            // Each recorded amount includes its own surcharge, so the surcharge is removed before
            // it counts toward the document total. Example: 1100 at 10% counts as 1000.
            valme = valme * 100 / (100 + porce);
            String lamo = medios.get(i).getMoneda();
            if (lamo.equals(monedaDocumento)) {
                total += valme;
            } else {
                // A payment in "00" against a foreign-currency document is divided by the rate;
                // any other mismatch is multiplied. This assumes only two currencies are in play.
                if (lamo.equals("00")) {
                    // tipoCambio must be set beforehand by getTipoCambio; with a rate of 0 this
                    // division gives Infinity or NaN.
                    valme = valme / tipoCambio;
                    total += valme;
                } else {
                    valme = valme * tipoCambio;
                    total += valme;
                }
            }
        }
        resto = montoTotal - total;
        // The remainder is in document currency and is converted back to the currency the next
        // payment is asked for in.
        if (moneda.equals(monedaDocumento)) {
            return resto;
        } else {
            if (moneda.equals("00")) {
                return resto * tipoCambio;
            } else {
                return resto / tipoCambio;
            }
        }

    }

    private void calculoTotales() {
        double resto = 0;
        double total = 0;

        for (int i = 0; i < medios.size(); i++) {
            double valme = medios.get(i).getMontoMonMP();
            double porce = medios.get(i).getPorcRecargo();
            valme = valme * 100 / (100 + porce);
            String lamo = medios.get(i).getMoneda();
            // signo is always 1, so every payment adds to the total.
            int signo = 1;
            if (lamo.equals(monedaDocumento)) {
                total = total + (valme * signo);
            } else {
                if (lamo.equals("00")) {
                    valme = valme / tipoCambio;
                    total = total + (valme * signo);
                } else {
                    valme = valme * tipoCambio;
                    total = total + (valme * signo);
                }
            }
        }
        resto = montoTotal - total;
        txtMontoACancelar.setValue(montoTotal);
        // The displayed paid and outstanding values are rounded to 1 decimal, and confirmo
        // compares that rounded outstanding value against the tolerance.
        txtMontoCancelado.setValue(OpusMath.redondear(total, 1));
        txtMontoFaltante.setValue(OpusMath.redondear(resto, 1));
    }

    private void confirmo() throws Exception {
        // The tolerance for small differences is 0.5 by default, 50 for the ZENTRAL entity, and
        // 0.02 for any non-local document currency. The last check overrides ZENTRAL.
        double limitepos = 0.5;
        if (params.getShortName().equals("ZENTRAL")) {
            limitepos = 50;
        }
        if (!monedaDocumento.equals("00")) {
            limitepos = 0.02;
        }
        double limiteneg = limitepos * -1;
        System.out.println("en confirmo con " + txtMontoFaltante.getValue() + "//" + limitepos + "//" + txtMontoFaltante.getValue() + "//" + limiteneg);
        double faltante = (Double) txtMontoFaltante.getValue();
        // A remainder strictly inside the tolerance closes the dialog, and a copy of the payments
        // is handed back through devol.
        if (faltante < limitepos && faltante > limiteneg) { //acepto dentro del margen de tolerancia
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            System.out.println("al dispose de medios de pago");
            this.dispose();
        } else {
            // Overpayment beyond the tolerance leads to the change flow. Underpayment does
            // nothing, so the dialog stays open.
            if (txtMontoFaltante.getValue() <= limiteneg) {
                pidoVuelto();
            }
        }
    }

    private void pidoVuelto() throws Exception {
        // Option "1" picks the first change dialog; any other value picks the second.
        if (globales.getInicioVentas().getDatosGenerales().getOpcionMP().equals("1")) {
            vueltoOpcion1();
        } else {
            vueltoOpcion2();
        }
    }

    private void vueltoOpcion1() throws Exception {

        boolean cancelado;
        VueltoCaso1UI vue1 = new VueltoCaso1UI(null, true, params, globales, (Double) txtMontoACancelar.getValue(), (Double) txtMontoCancelado.getValue(), medios);
        cancelado = vue1.cancelado();
        // A confirmed change closes the dialog with the payments. A cancel undoes only the most
        // recent payment.
        if (cancelado == false) {
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            this.dispose();
        } else {
            eliminoUltimoMedio();
        }

    }

    private void vueltoOpcion2() throws Exception {
        boolean cancelado;
        VueltoCaso2UI vue2 = new VueltoCaso2UI(null, true, params, globales, (Double) txtMontoACancelar.getValue(), (Double) txtMontoCancelado.getValue(), medios);
        cancelado = vue2.cancelado2();
        if (cancelado == false) {
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            this.dispose();
        } else {
            eliminoUltimoMedio();
        }
    }

    /**
     * An empty list is left as it is.
     */
    private void eliminoUltimoMedio() {
        int cant = medios.size();
        if (cant != 0) {
            medios.remove(cant - 1);
        }

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a demo launch with fixed parameters; null is passed for the
                    // server-backed collaborators.
                    OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home/paquete/", "0000", "DEMO", "124", "AP", "Jb");

                    params.setLart(4);
                    params.setArtNum(true);
                    params.setEntDescription("La empresa " + "0000");
                    params.setShortName("TIENDA");
                    ArrayList<Grupo> algrupos = new ArrayList<>();

                    Grupo gr1 = new Grupo();
                    gr1.setGrupoId("01");
                    gr1.setGrupoDsc("CONTADOS");
                    ArrayList<Payment> alpay1 = new ArrayList<>();
                    Payment p1 = new Payment();
                    p1.setPagoId("11820001");
                    p1.setPagoDsc("CAJA MONEDA NACIONAL");
                    p1.setMonedaId("00");
                    p1.setSimboloMon("UYU");
                    p1.setEsEfectivo(true);
                    p1.setEsCheque(false);
                    alpay1.add(p1);
                    Payment p2 = new Payment();
                    p2.setPagoId("11820002");
                    p2.setPagoDsc("CAJA DOLARES");
                    p2.setMonedaId("01");
                    p2.setSimboloMon("USD");
                    p2.setEsEfectivo(true);
                    p2.setEsCheque(false);
                    alpay1.add(p2);
                    gr1.setListPayments(alpay1);
                    algrupos.add(gr1);

                    Grupo gr2 = new Grupo();
                    gr2.setGrupoId("02");
                    gr2.setGrupoDsc("TARJETAS DE CREDITO");
                    ArrayList<Payment> alpay2 = new ArrayList<>();
                    Payment p3 = new Payment();
                    p3.setPagoId("11820004");
                    p3.setPagoDsc("TARJETA VISA PESOS");
                    p3.setMonedaId("00");
                    p3.setSimboloMon("UYU");
                    p3.setEsEfectivo(false);
                    p3.setEsCheque(false);
                    alpay2.add(p3);
                    Payment p4 = new Payment();
                    p4.setPagoId("11820005");
                    p4.setPagoDsc("TARJETA VISA DOLARES");
                    p4.setMonedaId("01");
                    p4.setSimboloMon("USD");
                    p4.setEsEfectivo(false);
                    p4.setEsCheque(false);
                    alpay2.add(p4);
                    Payment p5 = new Payment();
                    p5.setPagoId("12312300");
                    p5.setPagoDsc("MASTER DOLARES");
                    p5.setMonedaId("01");
                    p5.setSimboloMon("USD");
                    p5.setEsEfectivo(false);
                    p5.setEsCheque(false);
                    alpay2.add(p5);
                    gr2.setListPayments(alpay2);
                    algrupos.add(gr2);

                    Grupo gr3 = new Grupo();
                    gr3.setGrupoId("03");
                    gr3.setGrupoDsc("OTROS");
                    ArrayList<Payment> alpay3 = new ArrayList<>();
                    Payment p6 = new Payment();
                    p6.setPagoId("11420000");
                    p6.setPagoDsc("EL QUE SE ME ANTONJA");
                    p6.setMonedaId("00");
                    p6.setSimboloMon("UYU");
                    p6.setEsCheque(false);
                    p6.setEsEfectivo(true);
                    alpay3.add(p6);
                    Payment p7 = new Payment();
                    p7.setPagoId("11828282");
                    p7.setPagoDsc("VISA DEL POS 2000");
                    p7.setMonedaId("00");
                    p7.setSimboloMon("UYU");
                    p7.setEsEfectivo(false);
                    p7.setEsCheque(false);
                    alpay3.add(p7);
                    Payment p8 = new Payment();
                    p8.setPagoId("12210000");
                    p8.setPagoDsc("CHEQUES A COBRAR");
                    p8.setMonedaId("00");
                    p8.setSimboloMon("UYU");
                    p8.setEsEfectivo(false);
                    p8.setEsCheque(false);
                    alpay3.add(p8);
                    Payment p9 = new Payment();
                    p9.setPagoId("21111117");
                    p9.setPagoDsc("CHEQUES");
                    p9.setMonedaId("00");
                    p9.setSimboloMon("UYU");
                    p9.setEsCheque(true);
                    p9.setEsEfectivo(false);
                    alpay3.add(p9);

                    gr3.setListPayments(alpay3);
                    algrupos.add(gr3);

                    double monto = 1000;

                    // The demo uses a 1000 total in currency "00", a rate of 30 and IVA of 100.
                    MediosPagoUI dialog = new MediosPagoUI(null, true, params, algrupos, monto, "00", 30.00, null, null, 100.00, null, null);

                    dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                        @Override
                        public void windowClosing(java.awt.event.WindowEvent e) {
                            System.exit(0);
                        }
                    });
                    dialog.setVisible(true);
                } catch (Exception ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
            }
        });
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel lblSaldoPuntos;
    private JOpusText txtMedioPagoDsc;
    private JOpusText txtMedioPagoId;
    private JOpusText txtMonedaDsc;
    private JOpusText txtMonedaId;
    private JOpusDecimal txtMontoACancelar;
    private JOpusDecimal txtMontoCancelado;
    private JOpusDecimal txtMontoFaltante;
    private JOpusDecimal txtMontoMP;
    // End of variables declaration

}
