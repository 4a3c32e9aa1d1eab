/*
 * Shows a sale's total, the amount handed over and their difference as the change, with a choice
 * to confirm or cancel. The caller builds the dialog with its own list of payment lines and then
 * calls cancelado2, which shows it and reports the outcome once it closes. On confirm, confirmo
 * finds a cash payment method in the document currency among the payment groups held in globales.
 * It then appends one change line to the caller's list before closing. The window has no native
 * frame, so the black title panel is made draggable and carries its own close button.
 */
package puntoventa;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import opus.domain.OpusParameters;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.Payment;
import opus.lang.tools.OpusMath;
import opus.ui.listeners.MoveMouseListener;

/**
 * Change of the second option (opcionMP other than "1"): the whole change is given in the
 * document currency, through its cash method. It is shown and the cashier confirms or cancels.
 */
public class VueltoCaso2UI extends javax.swing.JDialog {

    /**
     * Shared session data. It supplies the document currency id and symbol, and the payment groups
     * that confirmo searches. It is read both while the fields are filled and on confirm.
     */
    private VariablesGlobales globales;
    /**
     * Amounts exactly as the caller passed them. They are shown read-only, and the change is
     * derived from them once, in initComponents2.
     */
    private double montoTotal;
    private double montoIngresado;
    /**
     * The caller's list, not a copy. confirmo appends to it in place, so the caller sees the new
     * line after cancelado2 returns false.
     */
    private ArrayList<ConstructorMP> medios;
    /**
     * Starts as true and is cleared only when the change line was added, so every other way out
     * counts as cancelled.
     */
    private boolean cancelado = true;

    /**
     * The throws clause only passes on the one declared by initComponents2.
     */
    public VueltoCaso2UI(java.awt.Frame parent, boolean modal, OpusParameters params, VariablesGlobales globales, double montoTotal, double montoIngresado, ArrayList<ConstructorMP> medios) throws Exception {
        super(parent, modal);
        this.globales = globales;
        this.montoTotal = montoTotal;
        this.montoIngresado = montoIngresado;
        this.medios = medios;
        initComponents();
        // Must run after initComponents: it uses pnlTitulo and the decimal fields, which are still
        // null before the generated code creates them.
        initComponents2();
    }

    private void initComponents2() throws Exception {
        // The same listener object is registered for press and for motion events, because dragging
        // the undecorated window needs both.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // A null reference centers the dialog on the screen rather than on the parent frame.
        setLocationRelativeTo(null);
        txtMontoTotal.setValue(montoTotal);
        txtMontoIngresado.setValue(montoIngresado);
        // The change is entered minus total, passed to OpusMath.redondear with 2; for example,
        // 1000 received on a total of 850.5 gives 149.5. The field is disabled, so this value is
        // exactly what confirmo later records.
        txtVuelto.setValue(OpusMath.redondear(montoIngresado - montoTotal, 2));
        // Only the change row shows the symbol; the total and entered rows show bare numbers.
        lblMoneda.setText(globales.getMonedaSimb());
    }

    /**
     * Blocks while the dialog is modal. False means the change line was appended to the list the
     * caller passed; true means nothing was added.
     */
    public boolean cancelado2() {
        // If the dialog was built with modal false, setVisible returns at once and the result is
        // true, before the cashier could confirm.
        setVisible(true);
        return cancelado;
    }

    private void confirmo() {
        // The lookup uses the document currency id from globales, so change is never paid in
        // another currency from here.
        Payment pay = getMedioDeMoneda(globales.getMonedaId());
        // With no match, the dialog stays open and the list is untouched. cancelado stays true, so
        // the cashier's only way out is to cancel.
        if (pay == null) {
            JOptionPane.showMessageDialog(null, "No existe medio de pago efectivo en la moneda del documento", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The change line takes its id and description from the found cash method, with the
        // devolution and cash flags set.
        ConstructorMP mp = new ConstructorMP();
        mp.setCuentaMPId(pay.getPagoId());
        mp.setCuentaMPDsc(pay.getPagoDsc());
        mp.setDevolucion(true);
        mp.setEsEfectivo(true);
        // The currency id comes from globales, but the symbol comes from the payment method; they
        // agree, because the lookup matched on that same id.
        mp.setMoneda(globales.getMonedaId());
        mp.setMonedaDsc(pay.getSimboloMon());
        // The amount is the value set in initComponents2; the field cannot be edited, so nothing
        // typed can change it.
        mp.setMontoMonMP(txtVuelto.getValue());
        // Order matters: the line is added and the flag cleared before dispose. Closing the dialog
        // lets cancelado2 return, and it must then read false.
        medios.add(mp);
        cancelado = false;
        dispose();
    }

    /**
     * The first cash method in the given currency, group by group, or null.
     */
    private Payment getMedioDeMoneda(String mone) {
        // Groups are scanned in list order, and each group's payments in their order. The first
        // method that is both cash and in the currency wins, and later matches are ignored.
        for (int i = 0; i < globales.getInicioVentas().getGrupos().size(); i++) {
            for (Payment pay : globales.getInicioVentas().getGrupos().get(i).getListPayments()) {
                if (pay.getEsEfectivo() && pay.getMonedaId().equals(mone)) {
                    return pay;
                }
            }
        }
        return null;
    }

    /**
     * Form-designer code that builds and lays out every widget; it only builds the widgets, and
     * values are filled in afterwards by initComponents2.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTitulo = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        jImagePanel2 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTitulo = new javax.swing.JLabel();
        jImagePanel1 = new opus.ui.components.JImagePanel();
        jPanel8 = new javax.swing.JPanel();
        lblMonto1 = new javax.swing.JLabel();
        txtMontoTotal = new opus.ui.components.JOpusDecimal();
        lblMonto2 = new javax.swing.JLabel();
        txtMontoIngresado = new opus.ui.components.JOpusDecimal();
        lblMonto3 = new javax.swing.JLabel();
        txtVuelto = new opus.ui.components.JOpusDecimal();
        lblMoneda = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        btnConfirm = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing disposes the window, which also ends the modal wait in cancelado2.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(500, 260));
        // With no native frame, the X button and the drag listener on pnlTitulo stand in for the
        // window decorations.
        setUndecorated(true);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(500, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(90, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Like the cancel button, this closes without touching cancelado, so it counts as
                // a cancel.
                dispose();
            }
        });
        jPanel2.add(jButton6);

        pnlTitulo.add(jPanel2, java.awt.BorderLayout.LINE_END);

        jImagePanel2.setImgName("cuboT.png");
        jImagePanel2.setPreferredSize(new java.awt.Dimension(30, 28));
        pnlTitulo.add(jImagePanel2, java.awt.BorderLayout.LINE_START);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1));

        jLabel6.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("OPUS");
        jPanel3.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Software");
        jPanel3.add(jLabel7);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("        Vuelto");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(500, 230));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        jPanel8.setOpaque(false);
        jPanel8.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints;

        lblMonto1.setText("Monto total");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(lblMonto1, gridBagConstraints);

        txtMontoTotal.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // The field is disabled so it is read-only. The black disabled text color keeps the value
        // readable instead of greyed out.
        txtMontoTotal.setEnabled(false);
        txtMontoTotal.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // The pattern shows grouping and two decimals, so 1234.5 appears as 1,234.50.
        txtMontoTotal.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtMontoTotal.setPreferredSize(new java.awt.Dimension(140, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtMontoTotal, gridBagConstraints);

        lblMonto2.setText("Monto ingresado");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(lblMonto2, gridBagConstraints);

        txtMontoIngresado.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoIngresado.setEnabled(false);
        txtMontoIngresado.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMontoIngresado.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtMontoIngresado.setPreferredSize(new java.awt.Dimension(140, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtMontoIngresado, gridBagConstraints);

        lblMonto3.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lblMonto3.setText("Vuelto");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(lblMonto3, gridBagConstraints);

        txtVuelto.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // The change field is disabled too, which is why confirmo can trust its value.
        txtVuelto.setEnabled(false);
        txtVuelto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtVuelto.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtVuelto.setPreferredSize(new java.awt.Dimension(140, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtVuelto, gridBagConstraints);

        lblMoneda.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The currency label sits in a third column, only beside the change row.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(lblMoneda, gridBagConstraints);

        jImagePanel1.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new java.awt.Dimension(498, 70));
        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btnConfirm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnConfirm.setPreferredSize(new java.awt.Dimension(60, 60));
        btnConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Confirm runs the lookup and may leave the dialog open if no cash method is
                // found.
                confirmo();
            }
        });
        jPanel7.add(btnConfirm);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(60, 60));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel only closes; nothing is added to the caller's list.
                dispose();
            }
        });
        jPanel7.add(btnCancelar);

        jImagePanel1.add(jPanel7, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the window from the preferred sizes, but the minimum size of 500 by 260 set
        // above still applies.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnConfirm;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel1;
    private opus.ui.components.JImagePanel jImagePanel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JLabel lblMoneda;
    private javax.swing.JLabel lblMonto1;
    private javax.swing.JLabel lblMonto2;
    private javax.swing.JLabel lblMonto3;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlTitulo;
    private opus.ui.components.JOpusDecimal txtMontoIngresado;
    private opus.ui.components.JOpusDecimal txtMontoTotal;
    /**
     * confirmo reads its value, so it is the single source of the recorded change amount.
     */
    private opus.ui.components.JOpusDecimal txtVuelto;
    // End of variables declaration//GEN-END:variables
}
