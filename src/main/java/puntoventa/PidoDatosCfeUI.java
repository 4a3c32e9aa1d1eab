/*
 * Swing dialog that collects the receiver's document type, country code and document number for a
 * CFE, prefilled from the PvtaPedidoCfe passed in. The constructor builds the generated layout,
 * then wires the controller, fills the fields from the input and scales the panels. getDatos shows
 * the dialog and returns whatever devol holds once it closes. Confirmar runs controlo, and only
 * when every check passes does confirmo build a new PvtaPedidoCfe into devol and dispose. Cancelar
 * and the X button dispose without building one. The country code is resolved to a description
 * against the PAI2 table on focus loss, through the help button and during validation.
 */
package puntoventa;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.domain.OpusParameters;
import opus.domain.invoicing.PvtaPedidoCfe;
import opus.domain.invoicing.PvtaPedidoCfeResu;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tablas.selector.help.HelpDes;
import opus.ui.tools.responsivo.Resizeo;
import opus.ws.persistence.OpusBasicController;

import utiles.StrUtils;

/**
 * Pido tipo, país y número de documento del receptor del CFE
 */
public class PidoDatosCfeUI extends javax.swing.JDialog {

    /**
     * Connection settings; used to create basicController and passed to the country help selector.
     */
    private OpusParameters params;
    private OpusBasicController basicController;
    /**
     * Incoming request; its resu supplies the prefilled values and the CFE type carried into the
     * result.
     */
    private PvtaPedidoCfe datos;
    /**
     * Result built by confirmo; it stays null when the dialog closes any other way, and getDatos
     * hands back whatever is here.
     */
    private PvtaPedidoCfe devol;
    /**
     * Height and width scale factors; resizeo overwrites them with the values from Resizeo, so the
     * initial 1 applies only before that call.
     */
    private double fh = 1;
    private double fw = 1;
    /**
     * Shared point-of-sale state that may be null (the demo main passes null); it is only read for
     * the fidelización document fallback.
     */
    private VariablesGlobales globales;

    /**
     * Order matters: initComponents must create the widgets before initComponents2 attaches
     * listeners, copies datos into them and rescales them.
     */
    public PidoDatosCfeUI(java.awt.Frame parent, boolean modal, OpusParameters params, PvtaPedidoCfe datos, VariablesGlobales globales) throws Exception {
        super(parent, modal);
        this.params = params;
        this.datos = datos;
        this.globales = globales;
        initComponents();
        initComponents2();
    }

    /**
     * With a modal dialog setVisible blocks until dispose, so the return value reflects the user's
     * choice: the built result after Confirmar, or devol still unset after Cancelar or X. A
     * non-modal dialog returns at once, before any confirmation.
     */
    public PvtaPedidoCfe getDatos() {
        setVisible(true);
        return devol;
    }

    private void initComponents2() throws Exception {
        // initComponents makes the dialog undecorated, so this listener is registered on the title
        // panel for both press and motion events.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);

        // The controller must exist before seteoComponentes, which uses it to resolve the
        // prefilled country.
        basicController = new OpusBasicController(params);
        seteoComponentes();
        resizeo();

        // Centering runs after resizeo so that it uses the scaled size.
        setLocationRelativeTo(null);

    }

    /**
     * Scales the whole dialog and then each panel in the list by the factors from Resizeo; only
     * panels added to this list are passed to resizeoComponentes.
     */
    private void resizeo() {
        ArrayList<JPanel> alpaneles = new ArrayList<>();

        alpaneles.add(pnlPie);
        alpaneles.add(pnlCentro);
        alpaneles.add(pnlTitulo);
        alpaneles.add(pnl1);
        alpaneles.add(pnl2);
        alpaneles.add(pnl3);
        alpaneles.add(pnl4);
        alpaneles.add(pnl5);
        alpaneles.add(pnl6);

        // Both factors are read fresh on every call and also kept in the fields.
        fh = Resizeo.getFactorConversionAlto();
        fw = Resizeo.getFactorConversionAncho();

        Resizeo.resizeoPrincipal(this, fw, fh);
        Resizeo.resizeoComponentes(alpaneles, fw, fh);
    }

    private void seteoComponentes() {

        // Type code "2" preselects RUC (index 0). Any other code, including the empty one used by
        // the demo main, preselects C.I. (index 1).
        if (datos.getResu() != null) {

            if (datos.getResu().getTipoDocR().equals("2")) {
                cmbTipoDoc.setSelectedIndex(0);
            } else {
                cmbTipoDoc.setSelectedIndex(1);
            }
        }

        // The country is shown only if PAI2 returns a description for it. A failed lookup is only
        // logged, so the user sees empty country fields and must fill them before controlo lets
        // the form through.
        if (!datos.getResu().getPais().equals("")) {
            try {
                String desc = basicController.getDescripcionDeClave("PAI2", datos.getResu().getPais(), "PA2", "0001");
                if (desc != null) {
                    txtPaisId.setText(datos.getResu().getPais());
                    txtPaisDsc.setText(desc);
                }
            } catch (Exception ex) {
                Logger.getLogger(PidoDatosCfeUI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // A stored document number takes precedence. Otherwise the fidelización document is used,
        // but only when the country is empty or UY and every link from globales down to a
        // non-empty document is present.
        if (!datos.getResu().getNroDocR().equals("")) {
            txtNroDocumento.setText(datos.getResu().getNroDocR());
        } else {
            //Traigo el documento de fidelización si corresponde
            if ((datos.getResu().getPais().equals("") || datos.getResu().getPais().equals("UY"))
                    && globales != null && globales.getDatosFidelizacion() != null
                    && globales.getDatosFidelizacion().getDocumento() != null && !globales.getDatosFidelizacion().getDocumento().equals("")) {
                // Only the number is filled here; type and country keep whatever the code above
                // set.
                txtNroDocumento.setText(globales.getDatosFidelizacion().getDocumento());

            }
        }
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure with a warning, returning
     * false. Example: type DNI with country UY passes both required-field checks, then fails the
     * AR/BR/CL/PY rule before any number check is reached.
     */
    private boolean controlo() {
        if (txtPaisId.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Debe ingresar país", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (txtNroDocumento.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Debe ingresar nro. de documento", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Indices follow the combo model order: 0 is RUC and 1 is C.I. Both require country UY, so
        // no PAI2 lookup is made for them here.
        if (cmbTipoDoc.getSelectedIndex() == 0 || cmbTipoDoc.getSelectedIndex() == 1) {
            if (!txtPaisId.getText().equals("UY")) {
                JOptionPane.showMessageDialog(null, "Si el tipo de documento es C.I. o RUC, el país debe ser UY", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        // Index 4 is DNI; only these four fixed codes are accepted and none of them is looked up.
        if (cmbTipoDoc.getSelectedIndex() == 4) {
            if (!(txtPaisId.getText().equals("AR") || txtPaisId.getText().equals("BR")
                    || txtPaisId.getText().equals("CL") || txtPaisId.getText().equals("PY"))) {
                JOptionPane.showMessageDialog(null, "Si el tipo de documento es DNI, el país debe ser AR, BR, CL o PY", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        // Indices 2, 3 and 5 (Otros, Pasaporte, NIFE) accept any country that PAI2 knows, while
        // "99" skips the lookup. A lookup exception shows the error trace and also blocks
        // confirmation.
        if (cmbTipoDoc.getSelectedIndex() == 2 || cmbTipoDoc.getSelectedIndex() == 3 || cmbTipoDoc.getSelectedIndex() == 5) {
            if (!txtPaisId.getText().equals("99")) {
                try {
                    String desc = basicController.getDescripcionDeClave("PAI2", txtPaisId.getText(), "PA2", "0001");
                    if (desc == null) {
                        JOptionPane.showMessageDialog(null, "País inexistente", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                } catch (Exception ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                    return false;
                }
            }
        }

        // Only RUC and C.I. numbers go through StrUtils validation. The other types accept any
        // non-empty text up to the field's 20 characters.
        if (cmbTipoDoc.getSelectedIndex() == 0) {
            boolean valerut = StrUtils.isValidRUT(txtNroDocumento.getText());
            if (!valerut) {
                JOptionPane.showMessageDialog(null, "RUC inválido", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else if (cmbTipoDoc.getSelectedIndex() == 1) {
            boolean valeci = StrUtils.isValidCI(txtNroDocumento.getText());
            if (!valeci) {
                JOptionPane.showMessageDialog(null, "C.I. inválida", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        return true;

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlPie = new javax.swing.JPanel();
        pnl1 = new javax.swing.JPanel();
        btnConfirmar = new javax.swing.JButton();
        btnCancelar1 = new javax.swing.JButton();
        pnl2 = new javax.swing.JPanel();
        pnl3 = new javax.swing.JPanel();
        pnlTitulo = new javax.swing.JPanel();
        pnl4 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        pnl5 = new opus.ui.components.JImagePanel();
        pnl6 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTitulo = new javax.swing.JLabel();
        pnlCentro = new opus.ui.components.JImagePanel();
        jLabel1 = new javax.swing.JLabel();
        cmbTipoDoc = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        txtPaisId = new opus.ui.components.JOpusText();
        txtPaisDsc = new opus.ui.components.JOpusText();
        btnAyuPais = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        txtNroDocumento = new opus.ui.components.JOpusText();

        // Closing the window disposes it, which releases a blocked getDatos call and leaves devol
        // unset.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 280));
        // There is no native title bar, so pnlTitulo and its X button serve as one.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(800, 280));

        pnlPie.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlPie.setMinimumSize(new java.awt.Dimension(800, 50));
        pnlPie.setPreferredSize(new java.awt.Dimension(800, 50));
        pnlPie.setLayout(new java.awt.BorderLayout());

        pnl1.setPreferredSize(new java.awt.Dimension(250, 48));
        pnl1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 12));

        btnConfirmar.setBackground(new java.awt.Color(0, 0, 0));
        btnConfirmar.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        btnConfirmar.setForeground(new java.awt.Color(255, 255, 255));
        btnConfirmar.setText("Confirmar");
        btnConfirmar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnConfirmar.setPreferredSize(new java.awt.Dimension(90, 25));
        // Confirmar closes the dialog only when validation passes. After a warning the dialog
        // stays open for correction.
        btnConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmarActionPerformed(evt);
            }
        });
        pnl1.add(btnConfirmar);

        btnCancelar1.setBackground(new java.awt.Color(0, 0, 0));
        btnCancelar1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        btnCancelar1.setForeground(new java.awt.Color(255, 255, 255));
        btnCancelar1.setText("Cancelar");
        btnCancelar1.setMinimumSize(new java.awt.Dimension(90, 25));
        btnCancelar1.setPreferredSize(new java.awt.Dimension(90, 25));
        // Cancelar disposes without touching devol.
        btnCancelar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelar1ActionPerformed(evt);
            }
        });
        pnl1.add(btnCancelar1);

        pnlPie.add(pnl1, java.awt.BorderLayout.LINE_END);

        javax.swing.GroupLayout pnl2Layout = new javax.swing.GroupLayout(pnl2);
        pnl2.setLayout(pnl2Layout);
        pnl2Layout.setHorizontalGroup(
            pnl2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        pnl2Layout.setVerticalGroup(
            pnl2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl2, java.awt.BorderLayout.LINE_START);

        javax.swing.GroupLayout pnl3Layout = new javax.swing.GroupLayout(pnl3);
        pnl3.setLayout(pnl3Layout);
        pnl3Layout.setHorizontalGroup(
            pnl3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 448, Short.MAX_VALUE)
        );
        pnl3Layout.setVerticalGroup(
            pnl3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlPie, java.awt.BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(800, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(800, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        pnl4.setOpaque(false);
        pnl4.setPreferredSize(new java.awt.Dimension(90, 28));
        pnl4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        // The X button behaves exactly like Cancelar.
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        pnl4.add(jButton6);

        pnlTitulo.add(pnl4, java.awt.BorderLayout.LINE_END);

        pnl5.setImgName("cuboT.png");
        pnl5.setPreferredSize(new java.awt.Dimension(30, 28));

        javax.swing.GroupLayout pnl5Layout = new javax.swing.GroupLayout(pnl5);
        pnl5.setLayout(pnl5Layout);
        pnl5Layout.setHorizontalGroup(
            pnl5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        pnl5Layout.setVerticalGroup(
            pnl5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(pnl5, java.awt.BorderLayout.LINE_START);

        pnl6.setOpaque(false);
        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        pnl6.setLayout(flowLayout1);

        jLabel6.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("OPUS");
        pnl6.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Software");
        pnl6.add(jLabel7);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("   Documento receptor eTicket");
        pnl6.add(lblTitulo);

        pnlTitulo.add(pnl6, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        pnlCentro.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlCentro.setMinimumSize(new java.awt.Dimension(800, 200));
        pnlCentro.setPreferredSize(new java.awt.Dimension(800, 200));
        pnlCentro.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Tipo de documento");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(jLabel1, gridBagConstraints);

        // The order of these six entries acts as a contract. controlo tests indices, and confirmo
        // sends index + 2 as the type code, so RUC→2, C.I.→3, Otros→4, Pasaporte→5, DNI→6 and
        // NIFE→7. Reordering or inserting an entry changes the codes sent.
        cmbTipoDoc.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "RUC", "C.I.", "Otros", "Pasaporte", "DNI", "NIFE" }));
        cmbTipoDoc.setPreferredSize(new java.awt.Dimension(120, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(cmbTipoDoc, gridBagConstraints);

        jLabel2.setText("País");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(jLabel2, gridBagConstraints);

        txtPaisId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Two characters fit the codes compared in controlo, such as "UY", "AR" and "99".
        txtPaisId.setMaxCharacters(2);
        txtPaisId.setMinimumSize(new java.awt.Dimension(50, 25));
        txtPaisId.setPreferredSize(new java.awt.Dimension(50, 25));
        // Leaving the field resolves its description; see txtPaisIdFocusLost for when this is
        // skipped.
        txtPaisId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPaisIdFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtPaisId, gridBagConstraints);

        txtPaisDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // The field is disabled so the description comes only from lookups and is never typed. The
        // black disabled colour keeps it readable.
        txtPaisDsc.setEnabled(false);
        txtPaisDsc.setMinimumSize(new java.awt.Dimension(200, 25));
        txtPaisDsc.setPreferredSize(new java.awt.Dimension(200, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtPaisDsc, gridBagConstraints);

        btnAyuPais.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        btnAyuPais.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAyuPais.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuPais.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuPaisActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(btnAyuPais, gridBagConstraints);

        jLabel3.setText("Nro. documento");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(jLabel3, gridBagConstraints);

        txtNroDocumento.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // This limit caps the document number for every type, including those with no further
        // format check.
        txtNroDocumento.setMaxCharacters(20);
        txtNroDocumento.setMinimumSize(new java.awt.Dimension(180, 25));
        txtNroDocumento.setPreferredSize(new java.awt.Dimension(180, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtNroDocumento, gridBagConstraints);

        getContentPane().add(pnlCentro, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * A failed check returns without closing; the warning has already been shown by controlo.
     */
    private void btnConfirmarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConfirmarActionPerformed
        boolean oki = controlo();

        if (oki) {
            confirmo();
        }
    }//GEN-LAST:event_btnConfirmarActionPerformed

    /**
     * Builds a fresh result rather than editing datos, so the caller's input is left as it was.
     * Only the document number, country, type code and CFE type are set. Example: Pasaporte at
     * index 3 gives tipo 3 + 2 = 5, stored as "5".
     */
    private void confirmo() {
        devol = new PvtaPedidoCfe();
        PvtaPedidoCfeResu resu = new PvtaPedidoCfeResu();
        resu.setNroDocR(txtNroDocumento.getText());
        resu.setPais(txtPaisId.getText());
        int tipo = cmbTipoDoc.getSelectedIndex();
        // The +2 offset turns the combo position into the type code that seteoComponentes also
        // reads back, where "2" means RUC.
        tipo += 2;
        resu.setTipoDocR(String.valueOf(tipo));
        // The CFE type is copied unchanged from the request; this dialog never edits it.
        resu.setTipoCfe(datos.getResu().getTipoCfe());
        devol.setResu(resu);
        // devol is assigned before dispose so that a blocked getDatos sees it.
        dispose();
    }

    private void btnCancelar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelar1ActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelar1ActionPerformed

    /**
     * Passes both country fields and the PAI2 key to the shared help selector, the same table key
     * used by the validation lookups here.
     */
    private void btnAyuPaisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAyuPaisActionPerformed
        HelpDes.ayuda(params, this, txtPaisId, txtPaisDsc, "PAI2", 0, 0, "0");

    }//GEN-LAST:event_btnAyuPaisActionPerformed

    /**
     * Skips the lookup when focus leaves the window (no opposite component), when focus moves to
     * Cancelar, or when the field is empty, so cancelling raises no "País inexistente" warning.
     * "99" is never looked up; it only clears the description, matching controlo, which also skips
     * it.
     */
    private void txtPaisIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPaisIdFocusLost
        if (evt.getOppositeComponent() != null && evt.getOppositeComponent() != btnCancelar1 && !txtPaisId.getText().equals("")) {
            if (txtPaisId.getText().equals("99")) {
                txtPaisDsc.setText("");
            } else {
                HelpDes.descripcion(basicController, this, txtPaisId, txtPaisDsc, "PAI2", "PA2", "País inexistente");
            }
        }
    }//GEN-LAST:event_txtPaisIdFocusLost

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Installs Nimbus when it is present; the first match ends the loop.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(PidoDatosCfeUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(PidoDatosCfeUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(PidoDatosCfeUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(PidoDatosCfeUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Construction runs on the event thread, and any exception from it is shown in the
                // error trace dialog.
                try {
                    // Sample connection settings used only for running the dialog by itself.
                    OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home3/cfe/", "0001", "USUARIO", "124", "67", "67");
                    params.setLart(4);
                    params.setArtNum(false);
                    params.setTipoServWS("W");
                    params.setEntDescription("La empresa 0000");
                    params.setShortName("EMPRESA");

                    PvtaPedidoCfe datos = new PvtaPedidoCfe();
                    PvtaPedidoCfeResu resu = new PvtaPedidoCfeResu();
                    resu.setNroDocR("12345678");
                    resu.setPais("UY");
                    resu.setPideDatos(true);
                    resu.setTipoCfe("101");
                    // The empty type code makes seteoComponentes preselect C.I.
                    resu.setTipoDocR("");
                    datos.setResu(resu);

                    // Passing null globales turns off the fidelización fallback.
                    PidoDatosCfeUI dialog = new PidoDatosCfeUI(null, true, params, datos, null);
                    // Closing this window ends the JVM. The dialog is shown through setVisible
                    // directly, so devol is never read here.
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

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAyuPais;
    private javax.swing.JButton btnCancelar1;
    private javax.swing.JButton btnConfirmar;
    private javax.swing.JComboBox<String> cmbTipoDoc;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnl1;
    private javax.swing.JPanel pnl2;
    private javax.swing.JPanel pnl3;
    private javax.swing.JPanel pnl4;
    private opus.ui.components.JImagePanel pnl5;
    private javax.swing.JPanel pnl6;
    private opus.ui.components.JImagePanel pnlCentro;
    private javax.swing.JPanel pnlPie;
    private javax.swing.JPanel pnlTitulo;
    private opus.ui.components.JOpusText txtNroDocumento;
    private opus.ui.components.JOpusText txtPaisDsc;
    private opus.ui.components.JOpusText txtPaisId;
    // End of variables declaration//GEN-END:variables
}
