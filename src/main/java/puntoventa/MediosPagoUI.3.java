package puntoventa;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.Grupo;
import opus.domain.invoicing.Payment;
import opus.lang.tools.GenericJTableModel;
import opus.lang.tools.OpusMath;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.table.renderers.TableStringRenderer;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.log.LoggerController;

public class MediosPagoUI extends JDialog {
    private OpusParameters params;
    private OpusBasicController basicController;
    private LoggerController logController;
    private HashMap<JComponent, Grupo> hmgru = new HashMap<JComponent, Grupo>();
    private HashMap<JComponent, Payment> hmp = new HashMap<JComponent, Payment>();
    private double montoTotal;
    private String monedaDocumento;
    private double tipoCambio;
    private ArrayList<ConstructorMP> medios;
    private Payment constructor = new Payment();
    private VariablesGlobales globales;
    private double montoIva;
    private String fideliza = "N";
    private boolean tefidelizo = false;
    private double saldoPuntos;
    private final GenericJTableModel mgd;
    private String[] columns = {"Medio pago", "Moneda", ""};
    private Object[][] objes;
    private JButton btnAtras1;
    private JButton btnAtras2;
    private JButton btnConfirmGrilla;
    private JButton btnMedio1;
    private JButton btnMedio2;
    private JButton btnMedio3;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JScrollPane jScrollPane1;
    private JTable tblMPS;
    private JOpusText txtMonedaId;
    private JOpusDecimal txtMontoACancelar;
    private JOpusDecimal txtMontoCancelado;
    private JOpusDecimal txtMontoFaltante;
    private JOpusDecimal txtMontoMP;

    private void jButton6ActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Each group button looks up its Grupo in hmgru, disables the first panel and loads the
        // group's media into the second.
        Grupo grupo = hmgru.get(jButton1);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton2);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton3);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton4);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void jButton5ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton5);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void habilitosector1(boolean hab) {
        jButton1.setEnabled(hab);
        jButton2.setEnabled(hab);
        jButton3.setEnabled(hab);
        jButton4.setEnabled(hab);
        jButton5.setEnabled(hab);
        btnAtras1.setEnabled(hab);
    }

    private void habilitoSector2(boolean hab) {
        btnMedio1.setEnabled(hab);
        btnMedio2.setEnabled(hab);
        btnMedio3.setEnabled(hab);
        tblMPS.setEnabled(hab);
        btnAtras2.setEnabled(hab);
        btnConfirmGrilla.setEnabled(hab);
    }

    private void btnAtras1ActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void cargoSector2(Grupo grupo) {
        btnAtras2.setVisible(true);
        // Up to three payments are shown as buttons; more than three switches to the table, which
        // needs a row selection and confirmation.
        if (grupo.getListPayments().size() > 3) {
            btnMedio1.setVisible(false);
            btnMedio2.setVisible(false);
            btnMedio3.setVisible(false);
            tblMPS.setVisible(true);
            jScrollPane1.setVisible(true);
            cargoGrilla(grupo);
            btnConfirmGrilla.setVisible(true);
        } else {
            for (int i = 0; i < grupo.getListPayments().size(); i++) {
                muestro2(i, grupo.getListPayments().get(i));
            }
            tblMPS.setVisible(false);
            jScrollPane1.setVisible(false);
            btnConfirmGrilla.setVisible(false);
        }
        habilitoSector2(true);
    }

    /**
     * Indexes above 2 are ignored; the caller only passes 0 to 2. Each button is linked to its
     * payment through hmp so its handler can look it up.
     */
    private void muestro2(int i, Payment pay) {
        switch (i) {
            case 0:
                btnMedio1.setVisible(true);
                btnMedio1.setText(pay.getPagoDsc());
                hmp.put(btnMedio1, pay);
                break;
            case 1:
                btnMedio2.setVisible(true);
                btnMedio2.setText(pay.getPagoDsc());
                hmp.put(btnMedio2, pay);
                break;
            case 2:
                btnMedio3.setVisible(true);
                btnMedio3.setText(pay.getPagoDsc());
                hmp.put(btnMedio3, pay);
                break;
        }
    }

    private void cargoGrilla(Grupo grupo) {
        // With an empty group the data vector is set to null.
        if (grupo.getListPayments().size() > 0) {
            objes = new Object[grupo.getListPayments().size()][3];
        } else {
            objes = null;
        }
        for (int i = 0; i < grupo.getListPayments().size(); i++) {
            objes[i][0] = grupo.getListPayments().get(i).getPagoDsc();
            objes[i][1] = grupo.getListPayments().get(i).getSimboloMon();
            objes[i][2] = grupo.getListPayments().get(i);
        }
        mgd.setDataVector(objes, columns);
        setProperties();
    }

    private void setProperties() {
        TableColumn tcol0 = (TableColumn) tblMPS.getColumnModel().getColumn(0);
        tcol0.setCellRenderer(new TableStringRenderer());
        TableColumn tcol1 = (TableColumn) tblMPS.getColumnModel().getColumn(1);
        tcol1.setCellRenderer(new TableStringRenderer());
        tcol1.setPreferredWidth(80);
        tcol1.setMinWidth(80);
        tcol1.setMaxWidth(80);
        // Column 2 holds the Payment object itself; it is removed from the view but stays in the
        // model, so getValueAt(row, 2) still returns it.
        if (tblMPS.getColumnCount() == 3) {
            TableColumn tcol2 = (TableColumn) tblMPS.getColumnModel().getColumn(2);
            tblMPS.removeColumn(tcol2);
        }
    }

    private void btnAtras2ActionPerformed(ActionEvent evt) {
        habilitosector1(true);
        escondoSector2();
        // Clearing the button-to-payment links keeps a later group from reusing stale entries.
        hmp.clear();
    }

    private void btnMedio1ActionPerformed(ActionEvent evt) {
        Payment pay = hmp.get(btnMedio1);
        boolean oki = true;
        if (medios != null) {
            boolean yaesta = false;
            String mpactual = pay.getPagoId();
            for (ConstructorMP mm : medios) {
                if (mm.getCuentaMPId().equals(mpactual)) {
                    yaesta = true;
                }
            }
        }
        // With a previous document, unless the document type forbids adding media not in it, the
        // chosen medium must appear among the previous document's payments. The check is skipped
        // when the previous document or its payments are null.
        if (globales.isPorPrevio() && !globales.getTipoDocElegido().getExtendido().getNoAgregarMPsNoPrevios() && oki) {
            String mpactual = pay.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                boolean enco = false;
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        enco = true;
                    }
                }
                if (!enco) {
                    JOptionPane.showMessageDialog(null, "El medio de pago no está en el previo");
                    oki = false;
                }
            }
        }
        if (oki) {
            elijoMedio(pay);
        }
    }

    private void btnMedio2ActionPerformed(ActionEvent evt) {
        Payment pay = hmp.get(btnMedio2);
        boolean oki = true;
        if (medios != null) {
            boolean yaesta = false;
            String mpactual = pay.getPagoId();
            for (ConstructorMP mm : medios) {
                if (mm.getCuentaMPId().equals(mpactual)) {
                    yaesta = true;
                }
            }
        }
        if (globales.isPorPrevio() && !globales.getTipoDocElegido().getExtendido().getNoAgregarMPsNoPrevios() && oki) {
            String mpactual = pay.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                boolean enco = false;
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        enco = true;
                    }
                }
                if (!enco) {
                    JOptionPane.showMessageDialog(null, "El medio de pago no está en el previo");
                    oki = false;
                }
            }
        }
        if (oki) {
            elijoMedio(pay);
        }
    }

    private void btnMedio3ActionPerformed(ActionEvent evt) {
        Payment pay = hmp.get(btnMedio3);
        boolean oki = true;
        if (medios != null) {
            boolean yaesta = false;
            String mpactual = pay.getPagoId();
            for (ConstructorMP mm : medios) {
                if (mm.getCuentaMPId().equals(mpactual)) {
                    yaesta = true;
                }
            }
        }
        if (globales.isPorPrevio() && !globales.getTipoDocElegido().getExtendido().getNoAgregarMPsNoPrevios() && oki) {
            String mpactual = pay.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                boolean enco = false;
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        enco = true;
                    }
                }
                if (!enco) {
                    JOptionPane.showMessageDialog(null, "El medio de pago no está en el previo");
                    oki = false;
                }
            }
        }
        if (oki) {
            elijoMedio(pay);
        }
    }

    private void btnConfirmGrillaActionPerformed(ActionEvent evt) {
        if (tblMPS.getSelectedRow() >= 0) {
            Payment pay = (Payment) mgd.getValueAt(tblMPS.getSelectedRow(), 2);
            boolean oki = true;
            if (medios != null) {
                boolean yaesta = false;
                String mpactual = pay.getPagoId();
                for (ConstructorMP mm : medios) {
                    if (mm.getCuentaMPId().equals(mpactual)) {
                        yaesta = true;
                    }
                }
            }
            if (globales.isPorPrevio() && !globales.getTipoDocElegido().getExtendido().getNoAgregarMPsNoPrevios() && oki) {
                String mpactual = pay.getPagoId();
                if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                    boolean enco = false;
                    for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                        if (elmp.getAccId().equals(mpactual)) {
                            enco = true;
                        }
                    }
                    if (!enco) {
                        JOptionPane.showMessageDialog(null, "El medio de pago no está en el previo");
                        oki = false;
                    }
                }
            }
            if (oki) {
                // Outside redemption mode ("P"), a redemption medium is allowed only if the
                // previous document already has a redemption payment.
                if (!fideliza.equals("P") && pay.getEsCanje()) {
                    boolean tedejo = false;
                    if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                        for (int i = 0; i < globales.getOdoc().getPayments().size(); i++) {
                            if (globales.getOdoc().getPayments().get(i).getEsCanje()) {
                                tedejo = true;
                                break;
                            }
                        }
                    }
                    if (tedejo) {
                        elijoMedio(pay);
                    } else {
                        JOptionPane.showMessageDialog(null, "Este medio de pago solo puede elegirse para canje de puntos");
                    }
                } else {
                    boolean pasa=true;
                    // In redemption mode only one redemption medium may be entered; every existing
                    // one found shows the warning.
                    if (fideliza.equals("P") && pay.getEsCanje() && globales.getMedios()!=null){
                        for (int i = 0; i < globales.getMedios().size(); i++) {
                            if (esMPCanje(globales.getMedios().get(i).getCuentaMPId())) {
                                JOptionPane.showMessageDialog(null,"Ya hay medio de pago canje ingresado","Atención!!!",JOptionPane.WARNING_MESSAGE);
                                pasa = false;
                            }
                        }
                    }
                    if (pasa){
                        elijoMedio(pay);
                    }
                }
            }
        }
    }

    private void tblMPSMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // A double click with no row selected passes -1 as the row. This path also skips the
            // previous-document and redemption checks that the confirm button applies.
            Payment pay = (Payment) mgd.getValueAt(tblMPS.getSelectedRow(), 2);
            elijoMedio(pay);
        }
    }

    private void btnAtras3ActionPerformed(ActionEvent evt) {
        escondoSector3(false);
        habilitoSector2(true);
    }

    private boolean validoMonto() {
        // On a return with a POS medium against a previous document, the amount for that medium
        // may not exceed what that document recorded for it. The next block applies the same cap
        // whenever the document type forbids raising amounts from the previous document.
        if ((globales.getTipoDocElegido().getEsDevolucion() && constructor.getEsPos()) && globales.isPorPrevio()) {
            String mpactual = constructor.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        double impoant = elmp.getMontoMonMP();
                        double impoactual = txtMontoMP.getValue();
                        if (impoactual > impoant) {
                            JOptionPane.showMessageDialog(null, "El monto ingresado es mayor al ingresado en el documento previo", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        if (globales.isPorPrevio() && globales.getTipoDocElegido().getExtendido().getNoAumentarImposMpsPrevio()) {
            String mpactual = constructor.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        double impoant = elmp.getMontoMonMP();
                        double impoactual = txtMontoMP.getValue();
                        if (impoactual > impoant) {
                            JOptionPane.showMessageDialog(null, "El monto ingresado es mayor al ingresado en el documento previo", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        if (constructor.getEsCanje() && fideliza.equals("P")) {
            double minimo = constructor.getMinimoFidelizacion();
            // A minimum of 0 means no minimum is configured.
            if (minimo != 0 && minimo > saldoPuntos) {
                JOptionPane.showMessageDialog(null, "No alcanza el minimo de fidelizacion", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }

        }
        // While tefidelizo is set, the entered amount is capped by the points balance, compared
        // directly without currency conversion.
        if (tefidelizo && txtMontoMP.getValue() > saldoPuntos) {
            JOptionPane.showMessageDialog(null, "El monto ingresado supera el saldo de canje", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (constructor.getEsCanje() && fideliza.equals("N")) {
            if (globales.getOdoc() == null) {
                JOptionPane.showMessageDialog(null, "No puede elegir medio de pago para canje", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            } else {
                double impo = 0;
                // Assumes getPayments() is not null once getOdoc() is present; unlike the other
                // checks it is not tested here.
                for (int i = 0; i < globales.getOdoc().getPayments().size(); i++) {
                    if (globales.getOdoc().getPayments().get(i).getEsCanje()) {
                        impo = globales.getOdoc().getPayments().get(i).getMontoMonMP();
                        break;
                    }
                }
                // For a redemption medium outside loyalty mode, the amount must equal exactly the
                // redemption amount of the previous document's first redemption payment; a
                // previous document with no redemption payment leaves impo at 0 and always fails.
                if (impo == 0 || impo != txtMontoMP.getValue()) {
                    JOptionPane.showMessageDialog(null, "El importe ingresado difiere del ingresado en el canje del previo (" + impo + ")", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        double tengo = 0;
        double falta = txtMontoFaltante.getValue();
        String lamo = txtMonedaId.getText();
        tengo = convierto(lamo, monedaDocumento, txtMontoMP.getValue());
        if (constructor.getEsEfectivo()) {
            return true;
        } else {
            double totnoefectivo = 0;
            for (int i = 0; i < medios.size(); i++) {
                // Only non-cash entries count toward the cap; cash may exceed the total because
                // the excess is change, which is why a cash medium returns true before this loop.
                if (!medios.get(i).isEsEfectivo()) {
                    double conve = convierto(medios.get(i).getMoneda(), monedaDocumento, medios.get(i).getMontoMonMP());
                    double porcereca = medios.get(i).getPorcRecargo();
                    // Strips the surcharge back out of the stored amount so the sum compares
                    // against the pre-surcharge total. Example: 110 with a 10% surcharge gives 110
                    // * 100 / 110 = 100.
                    conve = conve * 100 / (100 + porcereca);
                    totnoefectivo += conve;
                }
            }
            double vaser = totnoefectivo + tengo;
            // Tolerance above montoTotal before the non-cash sum is rejected; 0.5 by default, 50
            // when the parameters' short name is "ZENTRAL".
            double dife = 0.5;
            if (params.getShortName().equals("ZENTRAL")){
                dife=50;
            }
            // The candidate amount, converted to the document currency, is added to the non-cash
            // media already entered; reaching exactly montoTotal + dife still passes.
            if (vaser > montoTotal + dife) {
                JOptionPane.showMessageDialog(null, "La suma de medios de pago que no sean en efectivo \n no puede superar el total a cancelar", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    private double convierto(String monori, String mondes, double monco) {
        double valor = 0;
        // Same currency returns the amount unchanged. Otherwise only two currencies are handled:
        // from "00" divides by tipoCambio and anything else multiplies. Example: with tipoCambio
        // 40, 400 in "00" becomes 10 and 10 in another currency becomes 400.
        if (monori.equals(mondes)) {
            return monco;
        }
        if (monori.equals("00")) {
            return monco / tipoCambio;
        } else {
            return monco * tipoCambio;
        }
    }

    private void btnConfirmMPActionPerformed(ActionEvent evt) {
        try {
            confirmoMP();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    private void txtMontoMPKeyPressed(KeyEvent evt) {
        // Key code 10 is Enter.
        if (evt.getKeyCode() == 10) {
            try {
                confirmoMP();
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            } catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    private void txtMontoMPFocusGained(FocusEvent evt) {
        // Remembers the value on entry so a rejected confirmation can restore it.
        txtMontoMP.setPreviousValue(txtMontoMP.getValue());
    }

    private void txtMontoMPFocusLost(FocusEvent evt) {
    }

    private void btnEditarMediosActionPerformed(ActionEvent evt) {
        try {
            editoMedios();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    private void editoMedios() throws Exception {
        EdicionMediosPagoUI edit = new EdicionMediosPagoUI(null, true, params, medios, txtMontoACancelar.getValue(), txtMontoCancelado.getValue(), txtMontoFaltante.getValue(), globales, logController, null, montoIva);
        ArrayList<ConstructorMP> almp = edit.getMedios();
        if (almp != null) {
            medios.clear();
            // Replaced with a shallow copy of the edited list, then totals are recomputed; a null
            // result from the editor leaves the media unchanged.
            medios = (ArrayList<ConstructorMP>) almp.clone();
            calculoTotales();
        }
    }

    /**
     * Steps run in a fixed order: ticket check, amount check, ticket entry, payment entry, then
     * totals and returning to the first panel. Any failure restores the amount field to its last
     * saved value.
     */
    private void confirmoMP() throws Exception, Throwable {
        boolean okiti = validoTicket();
        if (okiti) {
            boolean oki = validoMonto();
            System.out.println("Valide monto ok= " + oki);
            if (oki) {
                boolean itoki = ingresoTicket();
                if (itoki) {
                    boolean toki = ingresoMP();
                    System.out.println("Volvi del ingresomo ok= " + toki);
                    if (toki) {
                        calculoTotales();
                        escondoSector3(false);
                        escondoSector2();
                        habilitosector1(true);
                        System.out.println("Al confirmo");
                        confirmo();
                    }
                } else {
                    txtMontoMP.setValue((double) txtMontoMP.getPreviousValue());
                }
            } else {
                txtMontoMP.setValue((double) txtMontoMP.getPreviousValue());
            }
        } else {
            txtMontoMP.setValue((double) txtMontoMP.getPreviousValue());
        }
    }

    private boolean ingresoTicket() {
        // Saves the current amount first, so a later failure in confirmoMP can restore it.
        txtMontoMP.setPreviousValue(txtMontoMP.getValue());
        // A ticket number is requested only when the medium is an exchange or balance ticket and
        // the document type is not itself a ticket return.
        if (!globales.getTipoDocElegido().getEsTicketDevolucion() && (constructor.getEsTicketCambio() || constructor.getEsTicketSaldo())) {
            try {
                SolicitudNroTicket solti = new SolicitudNroTicket(null, true, params);
                String elti = solti.getNroTicket();
                if (elti != null) {
                    // A ticket already used in this document is rejected before its validity is
                    // queried.
                    boolean norepe = controlTicketRepetido(elti);
                    if (!norepe) {
                        return false;
                    } else {
                        boolean valido = controlValidezTicket(elti);
                        if (valido) {
                            if (globales.getAltickets() == null) {
                                globales.setAltickets(new ArrayList<String>());
                            }
                            // The ticket is recorded as used before its value is read, so it stays
                            // in the list even if it later turns out to have no value.
                            globales.getAltickets().add(elti);
                            constructor.setTicketDevolucion(elti);
                            String valti = basicController.getDescripcionDeClave("TIKD", elti, "tDv", "0007");
                            if (valti != null) {
                                // Throws NumberFormatException on non-numeric text; the catch
                                // below shows it and treats the ticket as rejected.
                                double monrea = Double.parseDouble(valti);
                                if (monrea == 0) {
                                    JOptionPane.showMessageDialog(null, "Ticket sin valor", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                    return false;
                                } else {
                                    double ante = txtMontoMP.getValue();
                                    String monti = basicController.getDescripcionDeClave("TIKD", elti, "tDv", "0027");
                                    String moni = txtMonedaId.getText();
                                    // The ticket's value is capped at the amount entered; if the
                                    // ticket is in another currency it is converted first. From
                                    // "00" the field's currency multiplies by tipoCambio,
                                    // otherwise it divides, and the result is rounded to 2
                                    // decimals.
                                    if (monti.equals(moni)) {
                                        if (monrea > ante) {
                                            monrea = ante;
                                        }
                                        txtMontoMP.setValue(OpusMath.redondear(monrea, 2));
                                        txtMontoMP.setPreviousValue(OpusMath.redondear(monrea, 2));
                                    } else {
                                        double elvalo = 0;
                                        if (moni.equals("00")) {
                                            elvalo = monrea * tipoCambio;
                                        } else {
                                            elvalo = monrea / tipoCambio;
                                        }
                                        if (elvalo > ante) {
                                            elvalo = ante;
                                        }
                                        txtMontoMP.setValue(OpusMath.redondear(elvalo, 2));
                                        txtMontoMP.setPreviousValue(OpusMath.redondear(elvalo, 2));
                                    }
                                    return true;
                                }
                            } else {
                                JOptionPane.showMessageDialog(null, "El nro. de ticket ingresado no existe", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                return false;
                            }
                        } else {
                            return false;
                        }

                    }
                } else {
                    return false;
                }
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
                return false;
            }
        }
        return true;
    }

    private boolean controlTicketRepetido(String nroticket) {
        if (globales.getAltickets() != null) {
            for (String tt : globales.getAltickets()) {
                if (tt.equals(nroticket)) {
                    JOptionPane.showMessageDialog(null, "Nro. de ticket ya ingresado en este documento", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

}
