/*
 * Collects bank, check number and due date for a check taken as payment, and shows the amount
 * read-only. The constructor stores the medium to fill, builds the form, loads the amount and
 * today's date, and shows the dialog as its last step; with modal true, construction returns only
 * after the dialog closes. confirmo validates the fields and writes the three values into the
 * medium, which becomes the result. Cancel disposes and leaves the result null.
 */
package opus.ui.tools;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.domain.OpusParameters;
import opus.domain.cash.ConstructorMP;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusCalendar;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusInteger;
import opus.ui.components.JOpusText;
import opus.ui.listeners.MoveMouseListener;

/**
 * Datos del cheque que se recibe como pago: banco, numero y vencimiento. Se muestra desde el
 * constructor; getCheque() devuelve el medio con esos datos, o null si se cancelo.
 */
public class IngresoChequeUI extends JDialog {

    /**
     * Medium that confirmo writes into; never null after the constructor.
     */
    private ConstructorMP cheque;
    /**
     * When true, bank and number are required; the due date is always required.
     */
    private boolean obligatorio;
    /**
     * Set, to the same object as cheque, only by confirmo.
     */
    private ConstructorMP devol;

    /**
     * cheque es el medio a completar; null (lo que pasan los llamadores) es uno nuevo. Con
     * obligatorio no se acepta sin banco y numero. medioPagoId y perfil llegan de los llamadores
     * y el cheque no los usa.
     */
    public IngresoChequeUI(Frame parent, boolean modal, OpusParameters params, ConstructorMP cheque, boolean obligatorio, String medioPagoId, Double monto, String perfil) throws Exception {
        super(parent, modal);
        // With a non-null argument that same object is filled, so the caller's medium changes on
        // confirm.
        this.cheque = cheque == null ? new ConstructorMP() : cheque;
        this.obligatorio = obligatorio;
        initComponents();
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // The amount is only shown; it is not copied into the medium.
        txtMonto.setValue(monto);
        // The due date starts as today, so confirm works without touching the calendar.
        calVencimiento.setDate(new Date());
        setLocationRelativeTo(null);
        // This is the last step because with modal true it blocks until the dialog closes;
        // anything placed after it would run only then.
        setVisible(true);
    }

    /**
     * Null when the dialog was cancelled or never confirmed; otherwise the medium passed in or
     * created by the constructor.
     */
    public ConstructorMP getCheque() {
        return devol;
    }

    private void confirmo() {
        // The bank is trimmed, so a bank of only spaces counts as empty; the number field takes
        // only digits and is compared as is. Example: with obligatorio false, both fields empty
        // and a date set, the check passes and stores "" for bank and number.
        if (obligatorio && (txtBanco.getText().trim().equals("") || txtNroCheque.getText().equals(""))) {
            JOptionPane.showMessageDialog(null, "Debe ingresar banco y n\u00famero del cheque", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // A cleared calendar gives a null date, which is rejected here whatever obligatorio says.
        if (calVencimiento.getDate() == null) {
            JOptionPane.showMessageDialog(null, "Debe ingresar el vencimiento del cheque", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Values are written only after both checks pass, so a rejected confirm leaves the medium
        // untouched.
        cheque.setBanco(txtBanco.getText().trim());
        cheque.setNroCheque(txtNroCheque.getText());
        cheque.setVtoCheque(calVencimiento.getDate());
        devol = cheque;
        dispose();
    }

    /**
     * Puts a label and its field on one GridBag row: the label in the first column, the field in
     * column 1, both aligned to the line start with 2-pixel insets. fila is the row, 0 to 3 here.
     */
    private void agregoCampo(String titulo, java.awt.Component campo, int fila) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = fila;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(new JLabel(titulo), gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = fila;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(campo, gridBagConstraints);
    }

    /**
     * Builds the undecorated window: a black title bar with logo and text, a grid with amount,
     * bank, number and due date, and the confirm and cancel buttons. The title bar has no close
     * button, so cancel is the way out without a result.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTitulo = new JPanel();
        jImagePanel2 = new JImagePanel();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        lblTitulo = new JLabel();
        jImagePanel1 = new JImagePanel();
        jPanel1 = new JPanel();
        txtMonto = new JOpusDecimal();
        txtBanco = new JOpusText();
        txtNroCheque = new JOpusInteger();
        calVencimiento = new JOpusCalendar();
        jPanel4 = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(500, 260));
        // Must precede pack, which makes the window displayable.
        setUndecorated(true);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(500, 30));
        pnlTitulo.setLayout(new BorderLayout());

        jImagePanel2.setImgName("cuboT.png");
        jImagePanel2.setPreferredSize(new java.awt.Dimension(30, 28));
        pnlTitulo.add(jImagePanel2, BorderLayout.LINE_START);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

        jLabel6.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("OPUS");
        jPanel3.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Software");
        jPanel3.add(jLabel7);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 20)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("    Cheque");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        jImagePanel1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setLayout(new BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        txtMonto.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Disabled so the amount cannot be edited; the black disabled text color keeps it
        // readable.
        txtMonto.setEnabled(false);
        // Groups thousands and shows two decimals with the default locale's symbols; 1234.5 shows
        // as 1,234.50 where a comma groups and a dot separates decimals.
        txtMonto.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtMonto.setPreferredSize(new java.awt.Dimension(140, 25));
        agregoCampo("Monto", txtMonto, 0);

        // The bank name is limited to 30 characters.
        txtBanco.setMaxCharacters(30);
        txtBanco.setPreferredSize(new java.awt.Dimension(250, 25));
        agregoCampo("Banco", txtBanco, 1);

        // The check number is limited to 12 digits.
        txtNroCheque.setMaxCharacters(12);
        txtNroCheque.setPreferredSize(new java.awt.Dimension(140, 25));
        agregoCampo("N\u00famero de cheque", txtNroCheque, 2);

        calVencimiento.setPreferredSize(new java.awt.Dimension(140, 25));
        agregoCampo("Vencimiento", calVencimiento, 3);

        jImagePanel1.add(jPanel1, BorderLayout.CENTER);

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmo();
            }
        });
        jPanel4.add(btnAceptar);

        btnCancelar.setIcon(new ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel disposes without setting devol, so getCheque returns null.
                dispose();
            }
        });
        jPanel4.add(btnCancelar);

        jImagePanel1.add(jPanel4, BorderLayout.PAGE_END);

        getContentPane().add(jImagePanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAceptar;
    private JButton btnCancelar;
    private JOpusCalendar calVencimiento;
    private JImagePanel jImagePanel1;
    private JImagePanel jImagePanel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel lblTitulo;
    private JPanel pnlTitulo;
    private JOpusText txtBanco;
    private JOpusDecimal txtMonto;
    private JOpusInteger txtNroCheque;
    // End of variables declaration//GEN-END:variables
}
