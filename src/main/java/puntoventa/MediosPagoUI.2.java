package puntoventa;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;

/**
 * Selecci&oacute;n de medio de pago
 */
public class MediosPagoUI extends javax.swing.JDialog {

    /**
     * The table model is read by initComponents through tblMPS.setModel, so it must be assigned
     * before initComponents runs. JTable rejects a null model with an IllegalArgumentException.
     */
    private final GenericJTableModel mgd;
    private JButton btnAtras1;
    private JButton btnAtras2;
    private JButton btnAtras3;
    private JButton btnConfirmGrilla;
    private JButton btnConfirmMP;
    private JButton btnEditarMedios;
    private JButton btnMedio1;
    private JButton btnMedio2;
    private JButton btnMedio3;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JImagePanel jImagePanel1;
    private JImagePanel jImagePanel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JLabel lblMP;
    private JLabel lblMoneda;
    private JLabel lblMonto;
    private JLabel lblMonto1;
    private JLabel lblMonto2;
    private JLabel lblMonto3;
    private JLabel lblSaldoPuntos;
    private JLabel lblTitulo;
    private JPanel pnlTitulo;
    private JTable tblMPS;
    private JOpusText txtMedioPagoDsc;
    private JOpusText txtMedioPagoId;
    private JOpusText txtMonedaDsc;
    private JOpusText txtMonedaId;
    private JOpusDecimal txtMontoACancelar;
    private JOpusDecimal txtMontoCancelado;
    private JOpusDecimal txtMontoFaltante;
    private JOpusDecimal txtMontoMP;

//<editor-fold defaultstate="collapsed" desc="Generated Code">  
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        lblMonto1 = new javax.swing.JLabel();
        txtMontoACancelar = new opus.ui.components.JOpusDecimal();
        lblMonto2 = new javax.swing.JLabel();
        txtMontoCancelado = new opus.ui.components.JOpusDecimal();
        lblMonto3 = new javax.swing.JLabel();
        txtMontoFaltante = new opus.ui.components.JOpusDecimal();
        jPanel5 = new javax.swing.JPanel();
        btnEditarMedios = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        pnlTitulo = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        jImagePanel2 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTitulo = new javax.swing.JLabel();
        jImagePanel1 = new opus.ui.components.JImagePanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jButton5 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel11 = new javax.swing.JPanel();
        btnAtras1 = new javax.swing.JButton();
        jPanel8 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblMPS = new javax.swing.JTable();
        btnMedio1 = new javax.swing.JButton();
        btnMedio2 = new javax.swing.JButton();
        btnMedio3 = new javax.swing.JButton();
        jPanel13 = new javax.swing.JPanel();
        btnAtras2 = new javax.swing.JButton();
        btnConfirmGrilla = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        lblMP = new javax.swing.JLabel();
        lblMoneda = new javax.swing.JLabel();
        lblMonto = new javax.swing.JLabel();
        txtMedioPagoId = new opus.ui.components.JOpusText();
        txtMedioPagoDsc = new opus.ui.components.JOpusText();
        txtMonedaId = new opus.ui.components.JOpusText();
        txtMonedaDsc = new opus.ui.components.JOpusText();
        txtMontoMP = new opus.ui.components.JOpusDecimal();
        lblSaldoPuntos = new javax.swing.JLabel();
        jPanel15 = new javax.swing.JPanel();
        btnAtras3 = new javax.swing.JButton();
        btnConfirmMP = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The minimum width of 1050 matches the three 350-wide columns (jPanel7, jPanel8,
        // jPanel9). Changing a column width without changing this breaks the fit.
        setMinimumSize(new java.awt.Dimension(1050, 480));
        // The dialog has no native frame. pnlTitulo at the top and its "X" button (jButton6) take
        // the place of the window's title bar and close control.
        setUndecorated(true);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // This bar is 50 high while the inner panels prefer 48. The extra 2 pixels leave room for
        // the 1-pixel line border on each side.
        jPanel1.setMinimumSize(new java.awt.Dimension(1050, 50));
        jPanel1.setPreferredSize(new java.awt.Dimension(1050, 50));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(750, 49));
        // The minimum height (49) and preferred height (48) differ by one pixel. With BorderLayout
        // at LINE_END, the preferred width of 750 decides how much room the three amount fields
        // get.
        jPanel4.setPreferredSize(new java.awt.Dimension(750, 48));
        // The vertical gap of 12 centers the 25-pixel fields within the 48-pixel row.
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 12));

        lblMonto1.setText("Monto a cancelar");
        jPanel4.add(lblMonto1);

        // This field only shows the total to pay. It is disabled so it cannot be edited here.
        txtMontoACancelar.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoACancelar.setEnabled(false);
        // The pattern "#,##0.00" groups thousands and always shows two decimals. For example,
        // 1234.5 displays as "1,234.50" and 0 as "0.00".
        txtMontoACancelar.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        // Input is limited to 12 characters, with at most 2 decimals, matching the two decimal
        // places of the display pattern.
        txtMontoACancelar.setMaxCharacters(12);
        txtMontoACancelar.setMaxDecim(2);
        txtMontoACancelar.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoACancelar.setPreferredSize(new java.awt.Dimension(120, 25));
        jPanel4.add(txtMontoACancelar);

        lblMonto2.setText("Monto cancelado");
        jPanel4.add(lblMonto2);

        txtMontoCancelado.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoCancelado.setEnabled(false);
        txtMontoCancelado.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtMontoCancelado.setMaxCharacters(12);
        txtMontoCancelado.setMaxDecim(2);
        txtMontoCancelado.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoCancelado.setPreferredSize(new java.awt.Dimension(120, 25));
        jPanel4.add(txtMontoCancelado);

        lblMonto3.setText("Monto faltante");
        jPanel4.add(lblMonto3);

        // Monto faltante is emphasized: blue foreground and 18-point bold (style 1). It also gets
        // the black disabled color, because the field is disabled.
        txtMontoFaltante.setForeground(new java.awt.Color(0, 0, 204));
        txtMontoFaltante.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoFaltante.setEnabled(false);
        txtMontoFaltante.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        txtMontoFaltante.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtMontoFaltante.setMaxCharacters(12);
        txtMontoFaltante.setMaxDecim(2);
        txtMontoFaltante.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoFaltante.setPreferredSize(new java.awt.Dimension(120, 25));
        jPanel4.add(txtMontoFaltante);

        // The amounts sit at LINE_END and the edit button at LINE_START. jPanel6 in CENTER is
        // empty and takes the remaining width.
        jPanel1.add(jPanel4, java.awt.BorderLayout.LINE_END);

        jPanel5.setPreferredSize(new java.awt.Dimension(200, 48));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 12));

        btnEditarMedios.setText("Editar medios de pago");
        btnEditarMedios.setPreferredSize(new java.awt.Dimension(160, 25));
        btnEditarMedios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarMediosActionPerformed(evt);
            }
        });
        jPanel5.add(btnEditarMedios);

        jPanel1.add(jPanel5, java.awt.BorderLayout.LINE_START);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 12));
        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        // The summary bar goes at the bottom, pnlTitulo at the top, and jImagePanel1 with the
        // three columns fills the center.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(1050, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(1050, 30));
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
                jButton6ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton6);

        pnlTitulo.add(jPanel2, java.awt.BorderLayout.LINE_END);

        // The image is referenced by name only. The GroupLayout below just reserves a 30 by 28
        // area for it.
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

        // Baseline alignment keeps "OPUS", "Software" and the title on one text line even though
        // their fonts differ (24 plain, 22 bold).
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

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        // The leading spaces are what push the title text to the right within the flow layout.
        // Trimming them shifts the title left, next to the logo text.
        lblTitulo.setText("                                 Medios de pago");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new java.awt.Dimension(1050, 400));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(1050, 400));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        jPanel7.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel7.setMinimumSize(new java.awt.Dimension(350, 480));
        jPanel7.setPreferredSize(new java.awt.Dimension(350, 480));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel10.setMinimumSize(new java.awt.Dimension(298, 320));
        jPanel10.setPreferredSize(new java.awt.Dimension(298, 320));
        jPanel10.setLayout(new java.awt.GridBagLayout());

        jButton5.setText("jButton1");
        jButton5.setMinimumSize(new java.awt.Dimension(280, 60));
        jButton5.setPreferredSize(new java.awt.Dimension(280, 60));
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        // Rows are set by gridy, not by the order of the add calls. Top to bottom the order is
        // jButton2, jButton3, jButton4, jButton5, which does not follow the numbers in the names.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        jPanel10.add(jButton5, gridBagConstraints);

        jButton4.setText("jButton1");
        jButton4.setMinimumSize(new java.awt.Dimension(280, 60));
        jButton4.setPreferredSize(new java.awt.Dimension(280, 60));
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel10.add(jButton4, gridBagConstraints);

        jButton1.setText("jButton1");
        jButton1.setMinimumSize(new java.awt.Dimension(280, 60));
        jButton1.setPreferredSize(new java.awt.Dimension(280, 60));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // This button uses default constraints, unlike its siblings, which set explicit rows 1 to
        // 4. Its cell comes from relative placement, not a fixed gridy, so reordering the add
        // calls can move it.
        jPanel10.add(jButton1, new java.awt.GridBagConstraints());

        jButton2.setText("jButton1");
        jButton2.setMinimumSize(new java.awt.Dimension(280, 60));
        jButton2.setPreferredSize(new java.awt.Dimension(280, 60));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel10.add(jButton2, gridBagConstraints);

        jButton3.setText("jButton1");
        jButton3.setMinimumSize(new java.awt.Dimension(280, 60));
        jButton3.setPreferredSize(new java.awt.Dimension(280, 60));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel10.add(jButton3, gridBagConstraints);

        jPanel7.add(jPanel10, java.awt.BorderLayout.PAGE_START);

        jPanel11.setMinimumSize(new java.awt.Dimension(298, 70));
        jPanel11.setPreferredSize(new java.awt.Dimension(298, 70));

        // Each cancel button loads its icon from the classpath. getResource returns null if the
        // image is absent, and ImageIcon then fails when built.
        btnAtras1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnAtras1.setPreferredSize(new java.awt.Dimension(60, 60));
        btnAtras1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtras1ActionPerformed(evt);
            }
        });
        jPanel11.add(btnAtras1);

        jPanel7.add(jPanel11, java.awt.BorderLayout.CENTER);

        // Left column: jPanel10 holds the five jButton buttons and jPanel11 holds btnAtras1.
        jImagePanel1.add(jPanel7, java.awt.BorderLayout.WEST);

        jPanel8.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel8.setMinimumSize(new java.awt.Dimension(350, 480));
        jPanel8.setPreferredSize(new java.awt.Dimension(350, 480));
        jPanel8.setLayout(new java.awt.BorderLayout());

        jPanel12.setMinimumSize(new java.awt.Dimension(296, 320));
        jPanel12.setPreferredSize(new java.awt.Dimension(296, 320));
        jPanel12.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(300, 300));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 300));

        // This uses the final field mgd, so any constructor must set mgd first and only then call
        // initComponents.
        tblMPS.setModel(mgd);
        // Clicks on the table go to tblMPSMouseClicked. The confirm button of this column is
        // btnConfirmGrilla.
        tblMPS.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblMPSMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblMPS);

        // This is a separate constraints variable for the middle column. Each component still gets
        // a fresh GridBagConstraints instance, so no settings carry over between components.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        // The table sits in row 3, below the three btnMedio buttons. Those buttons run top to
        // bottom as btnMedio2 (row 0), btnMedio1 (row 1), btnMedio3 (row 2).
        jPanel12.add(jScrollPane1, gridBagConstraints1);

        btnMedio1.setText("jButton7");
        btnMedio1.setMinimumSize(new java.awt.Dimension(280, 60));
        btnMedio1.setPreferredSize(new java.awt.Dimension(280, 60));
        btnMedio1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMedio1ActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        jPanel12.add(btnMedio1, gridBagConstraints1);

        btnMedio2.setText("jButton7");
        btnMedio2.setMinimumSize(new java.awt.Dimension(280, 60));
        btnMedio2.setPreferredSize(new java.awt.Dimension(280, 60));
        btnMedio2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMedio2ActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        jPanel12.add(btnMedio2, gridBagConstraints1);

        btnMedio3.setText("jButton7");
        btnMedio3.setMinimumSize(new java.awt.Dimension(280, 60));
        btnMedio3.setPreferredSize(new java.awt.Dimension(280, 60));
        btnMedio3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMedio3ActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        jPanel12.add(btnMedio3, gridBagConstraints1);

        jPanel8.add(jPanel12, java.awt.BorderLayout.PAGE_START);

        jPanel13.setMinimumSize(new java.awt.Dimension(296, 70));
        jPanel13.setPreferredSize(new java.awt.Dimension(296, 70));

        btnAtras2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnAtras2.setPreferredSize(new java.awt.Dimension(60, 60));
        btnAtras2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtras2ActionPerformed(evt);
            }
        });
        jPanel13.add(btnAtras2);

        btnConfirmGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnConfirmGrilla.setPreferredSize(new java.awt.Dimension(60, 60));
        btnConfirmGrilla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmGrillaActionPerformed(evt);
            }
        });
        jPanel13.add(btnConfirmGrilla);

        jPanel8.add(jPanel13, java.awt.BorderLayout.CENTER);

        // Middle column: the three btnMedio buttons and the table, with btnAtras2 and
        // btnConfirmGrilla below.
        jImagePanel1.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel9.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel9.setMinimumSize(new java.awt.Dimension(350, 480));
        jPanel9.setPreferredSize(new java.awt.Dimension(350, 480));
        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel14.setMinimumSize(new java.awt.Dimension(348, 320));
        jPanel14.setPreferredSize(new java.awt.Dimension(348, 320));
        jPanel14.setLayout(new java.awt.GridBagLayout());

        lblMP.setText("Medio de pago");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(lblMP, gridBagConstraints1);

        lblMoneda.setText("Moneda");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(lblMoneda, gridBagConstraints1);

        lblMonto.setText("Monto");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        // This 100-pixel top inset must match the one on txtMontoMP in the same row 5. Otherwise
        // the "Monto" label and its field stop lining up.
        gridBagConstraints1.insets = new java.awt.Insets(100, 2, 2, 2);
        jPanel14.add(lblMonto, gridBagConstraints1);

        // Each read-only field is disabled but uses a black disabled text color, so values stay
        // readable instead of greyed out. The same pattern applies to the other disabled fields.
        txtMedioPagoId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMedioPagoId.setEnabled(false);
        txtMedioPagoId.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMedioPagoId.setMinimumSize(new java.awt.Dimension(90, 25));
        txtMedioPagoId.setPreferredSize(new java.awt.Dimension(90, 25));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(txtMedioPagoId, gridBagConstraints1);

        txtMedioPagoDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMedioPagoDsc.setEnabled(false);
        txtMedioPagoDsc.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMedioPagoDsc.setMinimumSize(new java.awt.Dimension(230, 25));
        txtMedioPagoDsc.setPreferredSize(new java.awt.Dimension(230, 25));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(txtMedioPagoDsc, gridBagConstraints1);

        txtMonedaId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMonedaId.setEnabled(false);
        txtMonedaId.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMonedaId.setMinimumSize(new java.awt.Dimension(50, 25));
        txtMonedaId.setPreferredSize(new java.awt.Dimension(50, 25));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(txtMonedaId, gridBagConstraints1);

        txtMonedaDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMonedaDsc.setEnabled(false);
        txtMonedaDsc.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMonedaDsc.setMinimumSize(new java.awt.Dimension(100, 25));
        txtMonedaDsc.setPreferredSize(new java.awt.Dimension(100, 25));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(txtMonedaDsc, gridBagConstraints1);

        txtMontoMP.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoMP.setEnabled(false);
        txtMontoMP.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat(""))));
        txtMontoMP.setMaxCharacters(12);
        txtMontoMP.setMaxDecim(2);
        txtMontoMP.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoMP.setPreferredSize(new java.awt.Dimension(120, 25));
        // The focus and key handlers are the only listeners on the amount field. The field starts
        // disabled, so they fire only after it is enabled.
        txtMontoMP.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtMontoMPFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMontoMPFocusLost(evt);
            }
        });
        txtMontoMP.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMontoMPKeyPressed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        // This keeps the same top inset of 100 as lblMonto, so both cells in row 5 start at the
        // same height.
        gridBagConstraints1.insets = new java.awt.Insets(100, 2, 2, 2);
        jPanel14.add(txtMontoMP, gridBagConstraints1);

        // This reuses the first constraints variable with a fresh instance. The label spans all
        // four columns in row 6, below the amount.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(10, 2, 2, 2);
        // lblSaldoPuntos is given no text here, so it takes no visible space until text is set on
        // it.
        jPanel14.add(lblSaldoPuntos, gridBagConstraints);

        jPanel9.add(jPanel14, java.awt.BorderLayout.PAGE_START);

        jPanel15.setMinimumSize(new java.awt.Dimension(348, 70));
        jPanel15.setPreferredSize(new java.awt.Dimension(348, 70));

        btnAtras3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnAtras3.setPreferredSize(new java.awt.Dimension(60, 60));
        btnAtras3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtras3ActionPerformed(evt);
            }
        });
        jPanel15.add(btnAtras3);

        btnConfirmMP.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnConfirmMP.setPreferredSize(new java.awt.Dimension(60, 60));
        btnConfirmMP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmMPActionPerformed(evt);
            }
        });
        jPanel15.add(btnConfirmMP);

        jPanel9.add(jPanel15, java.awt.BorderLayout.CENTER);

        // Right column: the selected payment method, currency and amount, with btnAtras3 and
        // btnConfirmMP below.
        jImagePanel1.add(jPanel9, java.awt.BorderLayout.EAST);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes set above, bounded below by the 1050 by
        // 480 minimum.
        pack();
    }// </editor-fold>
}
