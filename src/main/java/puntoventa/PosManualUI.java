/*
 * Collects a card authorisation typed by hand: the authorisation code, batch, ticket, whether VAT
 * was returned, and the law. getManual() shows the dialog and returns devol. Only confirmo() sets
 * devol, and only once the required fields are filled, so closing or cancelling leaves it null.
 * Each label and field pair sits on its own row of a two-column GridBagLayout built by
 * agregoCampo. The dialog has no native title bar, so it is moved by dragging the black title
 * panel.
 */
package puntoventa;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.domain.OpusParameters;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusCheckBox;
import opus.ui.components.JOpusInteger;
import opus.ui.components.JOpusText;
import opus.ui.listeners.MoveMouseListener;

/**
 * The card authorisation typed by hand from the terminal's voucher, when the link to the terminal
 * failed after it took the card: authorisation code, batch, ticket, and whether VAT was returned
 * under which law.
 */
public class PosManualUI extends JDialog {

    /**
     * Null until confirmo() accepts the input, so null means the dialog was closed or cancelled.
     */
    private PosManualDto devol;

    public PosManualUI(Frame parent, boolean modal, OpusParameters params) {
        super(parent, modal);
        initComponents();
        // pnlTitulo only exists after initComponents(), so the drag listener has to be attached
        // here and not before.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // This runs after pack() inside initComponents(), so the size is already known and the
        // dialog is centred on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Shows the dialog and returns the data typed, or null when it was cancelled.
     */
    public PosManualDto getManual() {
        // When the dialog is modal, this call blocks until dispose(). When it is not, it returns
        // at once and devol is still null.
        setVisible(true);
        return devol;
    }

    /**
     * The checks run in order and show the first message that applies. Only the authorisation code
     * is trimmed, so " 1234 " is stored as "1234", while batch and ticket are taken as typed.
     */
    private void confirmo() {
        // Batch and ticket are digits: the voiding paths parse them as numbers.
        if (txtAutCode.getText().trim().equals("") || txtBatch.getText().equals("") || txtTicket.getText().equals("")) {
            // The dialog stays open after the warning so the user can complete the fields. A null
            // parent centres the message on the screen.
            JOptionPane.showMessageDialog(null, "Debe ingresar autorizaci\u00f3n, lote y ticket del comprobante", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
        } else if (chkDevuelveIva.isSelected() && txtLey.getText().equals("")) {
            // The law is required only when the VAT box is ticked.
            JOptionPane.showMessageDialog(null, "Debe ingresar la ley de la devoluci\u00f3n de IVA", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
        } else {
            // The law text is passed even when VAT is not returned, so it may be empty.
            devol = new PosManualDto(txtAutCode.getText().trim(), txtBatch.getText(), txtTicket.getText(), chkDevuelveIva.isSelected(), txtLey.getText());
            // Disposing the dialog releases the blocked setVisible() call in getManual(), which
            // then returns this new object.
            dispose();
        }
    }

    /**
     * The label goes in the first column and the field in column 1 of row fila, both aligned to
     * the line start. Each call needs a distinct row, or the components overlap.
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
        txtAutCode = new JOpusText();
        txtBatch = new JOpusInteger();
        txtTicket = new JOpusInteger();
        chkDevuelveIva = new JOpusCheckBox();
        txtLey = new JOpusInteger();
        jPanel4 = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        // Closing the window acts like cancelling: devol stays null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(500, 280));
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
        lblTitulo.setText("    Autorizaci\u00f3n manual");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        jImagePanel1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setLayout(new BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        // The field limits are 10 characters for the code, 6 for batch and ticket, and 5 for the
        // law.
        txtAutCode.setMaxCharacters(10);
        txtAutCode.setPreferredSize(new java.awt.Dimension(150, 25));
        agregoCampo("C\u00f3digo de autorizaci\u00f3n", txtAutCode, 0);

        txtBatch.setMaxCharacters(6);
        txtBatch.setPreferredSize(new java.awt.Dimension(100, 25));
        agregoCampo("Lote", txtBatch, 1);

        txtTicket.setMaxCharacters(6);
        txtTicket.setPreferredSize(new java.awt.Dimension(100, 25));
        agregoCampo("Ticket", txtTicket, 2);

        chkDevuelveIva.setOpaque(false);
        agregoCampo("Devuelve IVA", chkDevuelveIva, 3);

        txtLey.setMaxCharacters(5);
        txtLey.setPreferredSize(new java.awt.Dimension(100, 25));
        agregoCampo("Ley", txtLey, 4);

        jImagePanel1.add(jPanel1, BorderLayout.CENTER);

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // When a field is missing, confirmo() leaves the dialog open, so the accept button
                // may not close it.
                confirmo();
            }
        });
        jPanel4.add(btnAceptar);

        btnCancelar.setIcon(new ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel disposes the dialog without setting devol, so getManual() returns null.
                dispose();
            }
        });
        jPanel4.add(btnCancelar);

        jImagePanel1.add(jPanel4, BorderLayout.PAGE_END);

        getContentPane().add(jImagePanel1, BorderLayout.CENTER);

        // pack() sizes the dialog to its preferred sizes, but never below the 500x280 minimum set
        // above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAceptar;
    private JButton btnCancelar;
    private JOpusCheckBox chkDevuelveIva;
    private JImagePanel jImagePanel1;
    private JImagePanel jImagePanel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel lblTitulo;
    private JPanel pnlTitulo;
    private JOpusText txtAutCode;
    private JOpusInteger txtBatch;
    private JOpusInteger txtLey;
    private JOpusInteger txtTicket;
    // End of variables declaration//GEN-END:variables
}
