/*
 * A modal, undecorated Swing dialog that asks for a seller code, checks it against the backend and
 * hands the confirmed code back to the caller. The constructor builds the widgets, then creates
 * the controller and fills the code field and its description from the initial value. getVendedor
 * shows the dialog and blocks until it is disposed. Leaving the code field looks up its
 * description, and confirming (button or Enter) runs the same lookup. A successful confirmation
 * stores the code in devol and closes; cancelling closes with devol still null.
 */
package puntoventa;

import java.awt.FlowLayout;

import javax.swing.JOptionPane;

import opus.domain.OpusParameters;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.StandardHelp;
import opus.ws.persistence.OpusBasicController;

public class SolicitudVendedorUI extends javax.swing.JDialog {

    private OpusParameters params;
    private OpusBasicController basicController;
    /**
     * Initial code passed in by the caller; only read when the fields are first filled, never
     * updated by later edits.
     */
    private String vendedor;
    /**
     * Result handed back by getVendedor; stays null unless confirmo finds a description for the
     * typed code.
     */
    private String devol;

    public SolicitudVendedorUI(java.awt.Frame parent, boolean modal, OpusParameters params, String vendedor) throws Exception {
        super(parent, modal);
        this.params = params;
        this.vendedor = vendedor;
        // initComponents must run first because initComponents2 attaches listeners to pnlTitulo
        // and uses the text fields it creates; reversing the calls would dereference null fields.
        initComponents();
        initComponents2();
    }

    // Shows the dialog and returns the confirmed seller, or null if it was cancelled
    public String getVendedor() {
        // Because the dialog is modal when built with modal true, setVisible blocks here until
        // dispose is called, so devol is read only after the user finished; a non-modal dialog
        // would return immediately with null.
        this.setVisible(true);
        return devol;
    }

    private void initComponents2() throws Exception {
        //movemouse listener
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        // The controller is created here, after the widgets exist and before seteoComponentes,
        // which needs it for the first lookup.
        basicController = new OpusBasicController(params);
        seteoComponentes();
    }

    /**
     * Prefills the code field with the caller's value and, when the backend returns a description,
     * shows it. An unknown initial code just leaves the description blank, with no warning, and a
     * backend failure propagates out of the constructor.
     */
    private void seteoComponentes() throws Exception {
        txtVendedorId.setText(vendedor);
        String desc = basicController.getDescripcionDeClave("VEN", vendedor, "VEN", "0001");
        if (desc != null) {
            txtVendedorDsc.setText(desc);
        }
    }

    private void initComponents() {

        pnlTitulo = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jImagePanel2 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jImagePanel1 = new opus.ui.components.JImagePanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtVendedorId = new opus.ui.components.JOpusText();
        txtVendedorDsc = new opus.ui.components.JOpusText();
        btnAyuVendedor = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing disposes the dialog without touching devol, so a window close reads as a cancel
        // to getVendedor.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(400, 130));
        setUndecorated(true);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(400, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(400, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(90, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 5, 2));
        pnlTitulo.add(jPanel2, java.awt.BorderLayout.LINE_END);

        jImagePanel2.setImgName("cuboT.png");
        jImagePanel2.setPreferredSize(new java.awt.Dimension(30, 28));

        javax.swing.GroupLayout jImagePanel2Layout = new javax.swing.GroupLayout(jImagePanel2);
        jImagePanel2.setLayout(jImagePanel2Layout);
        jImagePanel2Layout.setHorizontalGroup(
            jImagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        jImagePanel2Layout.setVerticalGroup(
            jImagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(jImagePanel2, java.awt.BorderLayout.LINE_START);

        jPanel3.setOpaque(false);
        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        jPanel3.setLayout(flowLayout1);

        jLabel6.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("OPUS");
        jPanel3.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Software");
        jPanel3.add(jLabel7);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new java.awt.Dimension(400, 100));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(400, 100));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(398, 49));
        jPanel1.setPreferredSize(new java.awt.Dimension(398, 49));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 8));

        jLabel1.setText("Vendedor");
        jPanel1.add(jLabel1);

        txtVendedorId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // The code field accepts at most three characters, matching codes like the "001" used in
        // main.
        txtVendedorId.setMaxCharacters(3);
        txtVendedorId.setPreferredSize(new java.awt.Dimension(50, 25));
        txtVendedorId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtVendedorIdFocusLost(evt);
            }
        });
        txtVendedorId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVendedorIdKeyPressed(evt);
            }
        });
        jPanel1.add(txtVendedorId);

        // The description field is disabled so it cannot be edited, and its disabled text colour
        // is set to black so it stays readable.
        txtVendedorDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtVendedorDsc.setEnabled(false);
        txtVendedorDsc.setPreferredSize(new java.awt.Dimension(220, 25));
        jPanel1.add(txtVendedorDsc);

        btnAyuVendedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        // Not focusable, so clicking the help button does not take focus from the code field and
        // does not fire its focus-lost validation before the help opens.
        btnAyuVendedor.setFocusable(false);
        btnAyuVendedor.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuVendedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuVendedorActionPerformed(evt);
            }
        });
        jPanel1.add(btnAyuVendedor);

        jImagePanel1.add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel4.setMinimumSize(new java.awt.Dimension(398, 49));
        jPanel4.setPreferredSize(new java.awt.Dimension(398, 49));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel4.add(btnAceptar);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel4.add(btnCancelar);

        jImagePanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Validates the code when the field loses focus. It only runs when the event reports a
     * component receiving focus and the field is not empty. An unknown code shows a warning,
     * clears both fields and returns focus to the code field so the user must retype. A backend
     * error clears the fields but does not request focus back.
     */
    private void txtVendedorIdFocusLost(java.awt.event.FocusEvent evt) {
        if (evt.getOppositeComponent() != null) {
            if (!txtVendedorId.getText().equals("")) {
                try {
                    String desc = basicController.getDescripcionDeClave("VEN", txtVendedorId.getText(), "VEN", "0001");
                    if (desc != null) {
                        txtVendedorDsc.setText(desc);
                    } else {
                        JOptionPane.showMessageDialog(null, "Vendedor inexistente", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                        txtVendedorId.setText("");
                        txtVendedorDsc.setText("");
                        txtVendedorId.requestFocus();
                    }
                } catch (Exception ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                    txtVendedorId.setText("");
                    txtVendedorDsc.setText("");
                }
            }
        }
    }

    private void btnAyuVendedorActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // A null result means nothing was chosen and the fields are left alone; otherwise
            // element 0 is taken as the code and element 1 as its description.
            String[] clave = StandardHelp.getSelection(this, true, params, "VEN", 0, 0);
            if (clave != null) {
                txtVendedorId.setText(clave[0]);
                txtVendedorDsc.setText(clave[1]);
            }
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }

    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Disposing without setting devol makes getVendedor return null.
        dispose();
    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Any lookup failure is reported and the dialog stays open with devol unchanged.
            confirmo();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    private void txtVendedorIdKeyPressed(java.awt.event.KeyEvent evt) {
        // Key code 10 is the value of KeyEvent.VK_ENTER, so pressing Enter in the code field
        // confirms just like the accept button.
        if (evt.getKeyCode() == 10) {
            try {
                confirmo();
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    /**
     * Checks the code currently in the field, not the one validated on focus loss, so a code typed
     * and confirmed with Enter is still verified. A null description keeps the dialog open with a
     * warning; otherwise the code is stored in devol before dispose so that getVendedor, unblocked
     * by the dispose, sees it.
     */
    private void confirmo() throws Exception {
        String desc = basicController.getDescripcionDeClave("VEN", txtVendedorId.getText(), "VEN", "0001");

        if (desc == null) {
            JOptionPane.showMessageDialog(null, "Vendedor inexistente", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        } else {
            devol = txtVendedorId.getText();
            dispose();
        }
    }

    /**
     * Standalone launcher for trying the dialog: it picks the Nimbus look and feel if installed,
     * then builds fixed sample parameters and opens the dialog with code "001".
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Scans the installed look and feels and stops at the first named Nimbus; if none
            // matches, the default stays and nothing is logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of the four failure types from setLookAndFeel is logged the same way and the
            // launcher continues with the default look and feel.
            java.util.logging.Logger.getLogger(SolicitudVendedorUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(SolicitudVendedorUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(SolicitudVendedorUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(SolicitudVendedorUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Runs on the event dispatch thread via invokeLater, since Swing components are
            // created and shown there.
            public void run() {
                try {
                    OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home/paquete/", "0000", "USUARIO", "124", "AP", "Jb");
                    params.setLart(4);
                    params.setArtNum(true);
                    params.setEntDescription("La empresa 0000");
                    params.setShortName("EMPRESA");
                    params.setTipoServWS("W");

                    SolicitudVendedorUI dialog = new SolicitudVendedorUI(null, true, params, "001");
                    // A close request on this sample dialog ends the JVM, because no other window
                    // keeps the program alive.
                    dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                        public void windowClosing(java.awt.event.WindowEvent e) {
                            System.exit(0);
                        }
                    });

                    // With modal true this call blocks inside the event dispatch thread until the
                    // dialog is disposed, and the result is not read here.
                    dialog.setVisible(true);
                } catch (Exception ex) {
                    // Errors from building the parameters or from the constructor's first lookup
                    // end up in this error dialog.
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
            }
        });
    }

    // Variables declaration - do not modify
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAyuVendedor;
    private javax.swing.JButton btnCancelar;
    private opus.ui.components.JImagePanel jImagePanel1;
    private opus.ui.components.JImagePanel jImagePanel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel pnlTitulo;
    /**
     * Shows the description of the code in txtVendedorId; filled by lookups and the help
     * selection, never read back.
     */
    private opus.ui.components.JOpusText txtVendedorDsc;
    /**
     * Holds the code that confirmo looks up and copies into devol.
     */
    private opus.ui.components.JOpusText txtVendedorId;
    // End of variables declaration
}
