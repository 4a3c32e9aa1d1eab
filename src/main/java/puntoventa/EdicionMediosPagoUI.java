/*
 * Swing dialog that lists the payments already entered for a sale and lets the cashier remove one
 * before confirming. The constructor stores the amounts and shared state, builds the table model,
 * lays out the widgets, and then fills the header fields and the grid. getMedios then shows the
 * dialog and returns the list built on confirm, or null when the dialog is closed or cancelled.
 * Removing a row first reverses the payment where needed: card payments go through the terminal
 * provider chosen by getProveedorPos (transact, PosLink or Pos2000 paths), and mercadoPago
 * payments go through a refund. Only if every required reversal succeeds is the row dropped and
 * the entered and missing totals shifted. Each row's ConstructorMP travels in a hidden seventh
 * column so that removal and confirmation can get back to it.
 */
package puntoventa;

import auditorias.AuditoriaLocal;

import com.opus.btb.transact.dtos.CabRespTransacDTO;
import com.opus.btb.transact.dtos.RespPostTransac;
import com.opus.btb.transact.dtos.TransaccionDTO;

import java.io.BufferedWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

import mercadoPago.logic.Controller;
import mercadoPago.models.RefundMPDto;
import mercadoPago.models.RefundResponseMPDto;

import opus.domain.OpusParameters;
import opus.domain.basic.RespuestaDato;
import opus.domain.basic.Respuestas;
import opus.domain.cash.ConstructorMP;
import opus.domain.cash.Plan;
import opus.domain.cash.Planes;
import opus.domain.invoicing.RespuestaPosItd;
import opus.lang.tools.GenericJTableModel;
import opus.newj.wild.ws.logger.OpusPos2000LogDTO;
import opus.pos2000.itd.OpusToPos2000Java;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.table.renderers.TableCheckRenderer;
import opus.ui.tools.table.renderers.TableDoubleRenderer;
import opus.ui.tools.table.renderers.TableStringRenderer;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.log.LoggerController;

import opustoposlink.OpusToPoslinkJava;

import opustotransactpos.OpusToTransactPosJava;

import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseVoidRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseVoidResponse;

import utiles.StrUtils;

/**
 * The dialog is undecorated, so its own black title panel supplies dragging and the close button.
 */
public class EdicionMediosPagoUI extends javax.swing.JDialog {

    /**
     * Session parameters (enterprise, user, hash, terminal, branch), passed to the controllers and
     * copied into transaction numbering, void requests and the refund request.
     */
    private OpusParameters params;
    /**
     * Payments shown in the grid. Each row keeps a reference to its element in column 6; this list
     * itself is not changed when rows are removed.
     */
    private ArrayList<ConstructorMP> medios;
    /**
     * Result handed back by getMedios. It stays null unless confirmo runs, so a cancelled or
     * closed dialog yields null.
     */
    private ArrayList<ConstructorMP> devol;
    /**
     * Document total in the document currency. It is shown in the header and is also the base for
     * the invoice amounts sent in a transact reversal.
     */
    private double montoTotal;
    /**
     * Starting entered and missing amounts, used only to seed the header fields. After each
     * removal the text fields, not these fields, carry the running values.
     */
    private double montoIngresado;
    private double montoFaltante;
    private VariablesGlobales globales;
    private LoggerController logController;
    private OpusCashController cashController;
    /**
     * IVA of the document. Whether it is zero decides the DecretoLey flag, and it feeds the IVA
     * and taxed amounts of a transact reversal.
     */
    private double montoiva;
    private OpusBasicController basicController;
    /**
     * Model behind jTable1. Its rows are rebuilt by cargoGrilla and removed one at a time by
     * elimino; all row lookups read it with view indices, which match because no sorter is set.
     */
    private final GenericJTableModel mgd;
    /**
     * Seven column titles. The last is blank because that column holds the ConstructorMP and is
     * dropped from the view in setProperties.
     */
    private String[] columns = {"Medio de pago","Descripción","Moneda","Monto.Mon.MP","Monto.Mon.Doc","Vto",""};
    /**
     * Types match columns index for index: Vto is Boolean for the check renderer, and column 6 is
     * Object so it can carry the ConstructorMP.
     */
    private Class[] columnType = {String.class,String.class,String.class,Double.class,Double.class,Boolean.class,Object.class};
    /**
     * No cell can be edited; the grid only displays rows, and the row selection drives removal.
     */
    private final boolean[] canEdit = new boolean [] {
          false, false, false, false, false, false, false
    };
    /**
     * Row data for the model. It is null until cargoGrilla fills it, and null again when the
     * payment list is empty.
     */
    private Object[][] objes;
    
    /**
     * mgd must be built before initComponents, because initComponents binds jTable1 to it.
     * initComponents2 must come last, because it fills components that initComponents creates.
     */
    public EdicionMediosPagoUI(java.awt.Frame parent, boolean modal, OpusParameters params, ArrayList<ConstructorMP> medios, double montoTotal, double montoIngresado, double montoFaltante, VariablesGlobales globales, LoggerController logController, BufferedWriter bw, double montoiva) throws Exception {
        super(parent, modal);
        this.params = params;
        this.medios = medios;
        this.montoTotal = montoTotal;
        this.montoIngresado = montoIngresado;
        this.montoFaltante = montoFaltante;
        this.globales = globales;
        this.logController = logController;
        this.montoiva = montoiva;
        mgd = new GenericJTableModel(objes, columns, canEdit, columnType);
        initComponents();
        initComponents2();
    }

    /**
     * For a modal dialog, setVisible blocks until one of the buttons disposes it, so the list
     * returned here is whatever confirmo left in devol, or null if it never ran.
     */
    public ArrayList<ConstructorMP> getMedios() {
        setVisible(true);
        return devol;
    }

    /**
     * Wires dragging to the title panel, creates the controllers that the removal paths use later,
     * centres the dialog on the screen (null reference component), then fills the header and the
     * grid.
     */
    private void initComponents2() throws Exception {

        // With no system title bar, one listener registered for both presses and drags lets the
        // user move the dialog by its title panel.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        cashController = new OpusCashController(params);
        basicController = new OpusBasicController(params);
        setLocationRelativeTo(null);
        seteoComponentes();
        cargoGrilla();
    }

    /**
     * The exchange rate shown is getTipoCambioOriginal, the same rate convierto uses to fill
     * column 4, so the header explains the converted amounts.
     */
    private void seteoComponentes() {
        txtMonedaId.setText(globales.getMonedaId());
        txtMonedaDsc.setText(globales.getMonedaSimb());
        txtMontoTotal.setValue(montoTotal);
        txtMontoIngresado.setValue(montoIngresado);
        txtMontoFaltante.setValue(montoFaltante);
        txtTipoCambio.setValue(globales.getTipoCambioOriginal());
    }

    /**
     * Does nothing when medios is null. With an empty list, objes becomes null, the loop runs zero
     * times, and the model is reset with no rows.
     */
    private void cargoGrilla() {
        if (medios != null) {
            if (medios.size() > 0) {
                objes = new Object[medios.size()][7];
            } else {
                objes = null;
            }
            for (int i = 0; i < medios.size(); i++) {
                objes[i][0] = medios.get(i).getCuentaMPId();
                objes[i][1] = medios.get(i).getCuentaMPDsc();
                objes[i][2] = medios.get(i).getMonedaDsc();
                // Column 3 holds the amount in the payment's own currency; devuelvoMercadoPago
                // sends this value as the refund amount.
                objes[i][3] = medios.get(i).getMontoMonMP();
                // Column 4 holds the same amount converted to the document currency. elimino adds
                // or subtracts this value to move the header totals.
                objes[i][4] = convierto(medios.get(i).getMoneda(), globales.getMonedaId(), medios.get(i).getMontoMonMP());
                objes[i][5] = medios.get(i).getDevolucion();
                // Column 6 carries the ConstructorMP itself, which elimino, confirmo and
                // devuelvoMercadoPago cast back from the model.
                objes[i][6] = medios.get(i);
            }
            // setProperties runs after the data is loaded so that the columns it styles exist.
            mgd.setDataVector(objes, columns);
            setProperties();
        }
    }

    /**
     * Sets renderers and widths per column; column 1 gets no fixed width, so it absorbs the
     * remaining space.
     */
    private void setProperties() {
        TableColumn tcol0 = jTable1.getColumnModel().getColumn(0);
        tcol0.setCellRenderer(new TableStringRenderer());
        tcol0.setPreferredWidth(100);
        tcol0.setMinWidth(100);
        tcol0.setMaxWidth(100);
        TableColumn tcol1 = jTable1.getColumnModel().getColumn(1);
        tcol1.setCellRenderer(new TableStringRenderer());
        TableColumn tcol2 = jTable1.getColumnModel().getColumn(2);
        tcol2.setCellRenderer(new TableStringRenderer());
        tcol2.setPreferredWidth(80);
        tcol2.setMinWidth(80);
        tcol2.setMaxWidth(80);
        TableColumn tcol3 = jTable1.getColumnModel().getColumn(3);
        // The pattern shows thousands separators and three decimals, so 1234.5 is displayed as
        // 1,234.500.
        tcol3.setCellRenderer(new TableDoubleRenderer("#,##0.000"));
        tcol3.setPreferredWidth(100);
        tcol3.setMinWidth(100);
        tcol3.setMaxWidth(100);
        TableColumn tcol4 = jTable1.getColumnModel().getColumn(4);
        tcol4.setCellRenderer(new TableDoubleRenderer("#,##0.000"));
        tcol4.setPreferredWidth(100);
        tcol4.setMinWidth(100);
        tcol4.setMaxWidth(100);
        TableColumn tcol5 = jTable1.getColumnModel().getColumn(5);
        tcol5.setCellRenderer(new TableCheckRenderer());
        tcol5.setPreferredWidth(40);
        tcol5.setMinWidth(40);
        tcol5.setMaxWidth(40);
        // Removal is from the view only; the model keeps the column, so mgd.getValueAt(row, 6)
        // still returns the ConstructorMP. The count check stops a second call from removing a
        // visible column.
        if(jTable1.getColumnCount()==7){
            TableColumn tcol6 = jTable1.getColumnModel().getColumn(6);
            jTable1.removeColumn(tcol6);
        }
    }

    /**
     * Only equality with mondes is tested. Otherwise the direction depends on whether the origin
     * is "00": divide by the original rate if it is, multiply if it is not. With a rate of 40, 400
     * from "00" gives 10, and 10 from another currency gives 400.
     */
    private double convierto(String monori, String mondes, double monco) {
        double valor = 0;
        if (monori.equals(mondes)) {
            return monco;
        } else {
            if (monori.equals("00")) {
                return monco / globales.getTipoCambioOriginal();
            } else {
                return monco * globales.getTipoCambioOriginal();
            }
        }
    }

    /**
     * Builds the widget tree: the title bar with the close button at the top, the header fields in
     * a GridBagLayout, the grid, the confirm and cancel buttons in the centre panel, and an empty
     * bordered strip at the bottom.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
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
        jLabel1 = new javax.swing.JLabel();
        txtMonedaId = new opus.ui.components.JOpusText();
        txtMonedaDsc = new opus.ui.components.JOpusText();
        jLabel2 = new javax.swing.JLabel();
        txtTipoCambio = new opus.ui.components.JOpusDecimal();
        jLabel3 = new javax.swing.JLabel();
        txtMontoTotal = new opus.ui.components.JOpusDecimal();
        jLabel4 = new javax.swing.JLabel();
        txtMontoIngresado = new opus.ui.components.JOpusDecimal();
        jLabel5 = new javax.swing.JLabel();
        txtMontoFaltante = new opus.ui.components.JOpusDecimal();
        jButton1 = new javax.swing.JButton();
        jPanel8 = new javax.swing.JPanel();
        btnConfirm = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        // Closing disposes the dialog, which releases a blocked getMedios without filling devol.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(900, 480));
        setUndecorated(true);

        // Bottom strip, made of bordered empty panels; it only pads the layout.
        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setMinimumSize(new java.awt.Dimension(900, 50));
        jPanel1.setPreferredSize(new java.awt.Dimension(900, 50));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setPreferredSize(new java.awt.Dimension(250, 48));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 12));
        jPanel1.add(jPanel4, java.awt.BorderLayout.LINE_END);

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        jPanel1.add(jPanel5, java.awt.BorderLayout.LINE_START);

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 548, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        // Black title bar. It is the drag handle that MoveMouseListener is attached to in
        // initComponents2.
        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(900, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(900, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(90, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        // The X button only disposes, so closing this way discards nothing from the grid but
        // returns null from getMedios.
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton6);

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
        jLabel6.setText("ACME");
        jPanel3.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Labs");
        jPanel3.add(jLabel7);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("                  Medios de pago ingresados");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new java.awt.Dimension(900, 400));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(900, 400));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(898, 110));
        jPanel7.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Moneda del documento");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(jLabel1, gridBagConstraints);

        // Header fields are disabled so they cannot be typed into. Their disabled text colour is
        // set to black to keep them readable.
        txtMonedaId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMonedaId.setEnabled(false);
        txtMonedaId.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMonedaId.setMinimumSize(new java.awt.Dimension(60, 30));
        txtMonedaId.setPreferredSize(new java.awt.Dimension(60, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(txtMonedaId, gridBagConstraints);

        txtMonedaDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMonedaDsc.setEnabled(false);
        txtMonedaDsc.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMonedaDsc.setMinimumSize(new java.awt.Dimension(90, 30));
        txtMonedaDsc.setPreferredSize(new java.awt.Dimension(90, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(txtMonedaDsc, gridBagConstraints);

        jLabel2.setText("Tipo de cambio");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(jLabel2, gridBagConstraints);

        txtTipoCambio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtTipoCambio.setEnabled(false);
        txtTipoCambio.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // Same three-decimal pattern as the grid's number columns, so header and grid amounts line
        // up in format.
        txtTipoCambio.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.000"))));
        txtTipoCambio.setMinimumSize(new java.awt.Dimension(120, 30));
        txtTipoCambio.setPreferredSize(new java.awt.Dimension(120, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(txtTipoCambio, gridBagConstraints);

        jLabel3.setText("Monto del documento");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(jLabel3, gridBagConstraints);

        txtMontoTotal.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoTotal.setEnabled(false);
        txtMontoTotal.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMontoTotal.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.000"))));
        txtMontoTotal.setMinimumSize(new java.awt.Dimension(120, 30));
        txtMontoTotal.setPreferredSize(new java.awt.Dimension(120, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(txtMontoTotal, gridBagConstraints);

        jLabel4.setText("Monto ingresado");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(jLabel4, gridBagConstraints);

        txtMontoIngresado.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoIngresado.setEnabled(false);
        txtMontoIngresado.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMontoIngresado.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.000"))));
        txtMontoIngresado.setMinimumSize(new java.awt.Dimension(120, 30));
        txtMontoIngresado.setPreferredSize(new java.awt.Dimension(120, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(txtMontoIngresado, gridBagConstraints);

        jLabel5.setText("Monto faltante");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(jLabel5, gridBagConstraints);

        txtMontoFaltante.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoFaltante.setEnabled(false);
        txtMontoFaltante.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMontoFaltante.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.000"))));
        txtMontoFaltante.setMinimumSize(new java.awt.Dimension(120, 30));
        txtMontoFaltante.setPreferredSize(new java.awt.Dimension(120, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(txtMontoFaltante, gridBagConstraints);

        // Runs elimino on the selected row. It sits at gridx 8 on row 2, to the right of the
        // amount fields.
        jButton1.setText("Eliminar seleccionado");
        jButton1.setPreferredSize(new java.awt.Dimension(150, 25));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 20, 2, 2);
        jPanel7.add(jButton1, gridBagConstraints);

        jImagePanel1.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel8.setPreferredSize(new java.awt.Dimension(898, 80));

        // Confirm builds devol from the remaining rows. Cancel just disposes.
        btnConfirm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnConfirm.setPreferredSize(new java.awt.Dimension(60, 60));
        btnConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmActionPerformed(evt);
            }
        });
        jPanel8.add(btnConfirm);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(60, 60));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancelar);

        jImagePanel1.add(jPanel8, java.awt.BorderLayout.PAGE_END);

        // Binding happens here, which is why the constructor creates mgd before calling
        // initComponents.
        jTable1.setModel(mgd);
        jScrollPane1.setViewportView(jTable1);

        javax.swing.GroupLayout jPanel9Layout = new javax.swing.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 898, Short.MAX_VALUE)
            .addGroup(jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel9Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 878, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 209, Short.MAX_VALUE)
            .addGroup(jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        jImagePanel1.add(jPanel9, java.awt.BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its preferred layout, bounded below by the 900x480 minimum set
        // above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Close button on the title bar; it behaves like cancel.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Rebuilds devol from scratch from the rows still in the grid, in grid order, so a removed
     * payment is absent and the caller gets the surviving ConstructorMP objects themselves.
     */
    private void confirmo() {
        devol = new ArrayList<>();
        // The view and model row counts agree because rows are only removed through mgd.
        for (int i = 0; i < jTable1.getRowCount(); i++) {
            ConstructorMP mp = (ConstructorMP) mgd.getValueAt(i, 6);
            devol.add(mp);
        }
        dispose();
    }

    /**
     * Confirm button: hands off to confirmo, which fills devol and closes the dialog.
     */
    private void btnConfirmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConfirmActionPerformed
        confirmo();
    }//GEN-LAST:event_btnConfirmActionPerformed

    /**
     * Cancel leaves devol unset, so getMedios returns null.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Delete button: hands off to elimino.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        elimino();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Removes the selected payment after reversing it externally where its flags require it, then
     * moves the header totals by its document-currency amount.
     */
    private void elimino() {
        // getSelectedRow returns -1 when nothing is selected; in that case the method does
        // nothing.
        int fila = jTable1.getSelectedRow();
        if (fila >= 0) {
            ConstructorMP mp = (ConstructorMP) mgd.getValueAt(fila, 6);
            boolean oki = permitoEliminar(mp);
            if (oki) {
                // Both flags start true, so a payment that is neither a card nor a mercadoPago
                // payment is removed with no external call.
                boolean okpos = true;
                boolean okmercadopago = true;
                // The card reversal path depends on the provider code: "N" uses the transact post,
                // "R" uses a PosLink void, and any other value uses the Pos2000 void.
                if (mp.getEsPos2000()) {
                    if (globales.getInicioVentas().getDatosGenerales().getProveedorPos().equals("N")) {
                        try {
                            CabRespTransacDTO reto = canceloPosTransact(mp);
                            // A null header means the transact reversal failed or was abandoned
                            // (no plans, no plan chosen, rejection), so the row must stay.
                            if (reto == null) {
                                okpos = false;
                            } else {
                                okpos = true;
                            }
                        } catch (Exception ex) {
                            OpusErrorTraceDialog.showErrorDialog(ex);
                            okpos = false;
                        }
                    } else {
                        if (globales.getInicioVentas().getDatosGenerales().getProveedorPos().equals("R")) {
                            try {
                                okpos = anuloPosLink(mp);
                            } catch (Exception ex) {
                                OpusErrorTraceDialog.showErrorDialog(ex);
                                okpos = false;
                            }

                        } else {
                            try {
                                okpos = anulo(mp);
                            } catch (Exception ex) {
                                OpusErrorTraceDialog.showErrorDialog(ex);
                                okpos = false;
                            }
                        }
                    }
                }
                // This check is independent of the card branch. A payment flagged as both needs
                // both calls to succeed before the row is removed.
                if (mp.isEsMercadopago()) {
                    try {
                        okmercadopago = devuelvoMercadoPago(fila);
                    } catch (Exception ex) {
                        OpusErrorTraceDialog.showErrorDialog(ex);
                        okmercadopago = false;
                    }
                }
                if (okpos && okmercadopago) {
                    // The amount must be read before removeRow, since afterwards fila points to
                    // the next row or past the end.
                    double monto = (double) mgd.getValueAt(fila, 4);
                    mgd.removeRow(fila);
                    // Its ticket (exchange or balance) may be entered again in this document.
                    if (globales.getAltickets() != null) {
                        globales.getAltickets().remove(mp.getTicketDevolucion());
                    }
                    // Worked example: with 100 missing and 900 entered, removing a row worth 250
                    // gives 350 missing and 650 entered.
                    double falta = txtMontoFaltante.getValue() + monto;
                    double ingre = txtMontoIngresado.getValue() - monto;
                    txtMontoFaltante.setValue(falta);
                    txtMontoIngresado.setValue(ingre);
                }
            }
        }
    }

    /**
     * Takes a fresh transaction number from the cash controller and runs the reversal. Exceptions
     * from the numbering call propagate to elimino, which shows them and keeps the row.
     */
    private CabRespTransacDTO canceloPosTransact(ConstructorMP mp) throws Exception {
        OpusToTransactPosJava otp = new OpusToTransactPosJava(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
        Respuestas tranid = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(), params.getHash(), params.getTerminal(), true);
        CabRespTransacDTO cabtr = registroPosTransact(tranid, otp, mp);
        if (cabtr == null) {
            JOptionPane.showMessageDialog(null, "Error al devolver vouvher pos transact");
            return null;
        }
        return cabtr;
    }

    /**
     * Builds the reversal in "DEV" mode, posts it, and on acceptance lets SolicitudPosTransact
     * complete the exchange and print the voucher. Every failure, including thrown ones, ends in
     * null.
     */
    private CabRespTransacDTO registroPosTransact(Respuestas tranid, OpusToTransactPosJava otp, ConstructorMP mp) {
        try {
            // A null request means there are no plans or the user closed plan selection; nothing
            // is posted then.
            TransaccionDTO req = creoObjetoTransact(tranid, "DEV", mp);
            if (req == null) {
                return null;
            }
            RespPostTransac respos = otp.postearTransaccion(req);
            // Only code 0 counts as accepted. Any other code shows the terminal's error text and
            // returns null.
            if (respos.getCodigoRespuesta() == 0) {
                // The transaction number text comes from the first datum of tranid. The posted
                // response is handed on so the follow-up dialog can finish the same transaction.
                SolicitudPosTransact postran = new SolicitudPosTransact(null, true, params, otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "V", null, respos);
                CabRespTransacDTO pq = postran.llamador();
                if (pq == null) {
                    AuditoriaLocal.graboAuditoria("pq es null");
                    return null;
                } else {
                    // Printing happens before returning. A print failure is shown but not
                    // propagated, so the reversal still counts as done.
                    imprimoPosTransact(pq);
                    return pq;
                }
            } else {
                JOptionPane.showMessageDialog(null, respos.getMensajeError(), "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return null;
            }
        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return null;
        }
    }

    /**
     * Fills the transaction request for the payment's card plan, invoice amounts, tax flags, card
     * ids and the original ticket. It returns null when the account has no plans or no plan is
     * chosen.
     */
    private TransaccionDTO creoObjetoTransact(Respuestas tranid, String modo, ConstructorMP mp) throws Exception, Throwable {
        TransaccionDTO tdt = new TransaccionDTO();
        Planes plan = cashController.getPlanes(mp.getCuentaMPId());
        int cuotas = 0;
        int elplan = 0;
        Plan pl = null;
        if (plan != null && plan.getPlanes().size()>0) {
            // A single plan is used directly. Several plans open SeleccionPlan, and a null choice
            // aborts the reversal.
            if (plan.getPlanes().size() == 1) {
                String cuo = ((Plan) plan.getPlanes().get(0)).getCuotas();
                // Installments and plan are stored as text and parsed here; non-numeric text
                // throws and is caught in registroPosTransact.
                cuotas = Integer.valueOf(cuo);
                elplan = Integer.valueOf(((Plan) plan.getPlanes().get(0)).getPlanTarjeta());
                pl = ((Plan) plan.getPlanes().get(0));
            } else {
                SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
                pl = selpla.getPlan();
                if (pl == null) {
                    return null;
                }
                cuotas = Integer.valueOf(pl.getCuotas());
                elplan = Integer.valueOf(pl.getPlanTarjeta());
            }
            tdt.setCuotas(cuotas);
            // DecretoLey is 1 exactly when there is no valid RUT and the IVA is non-zero. A valid
            // RUT always gives 0, and so does a zero IVA whether or not a RUT is present.
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (valerut == false && montoiva != 0) {
                    tdt.setDecretoLey(1);
                } else {
                    tdt.setDecretoLey(0);
                }
            } else {
                if (montoiva == 0) {
                    tdt.setDecretoLey(0);
                } else {
                    tdt.setDecretoLey(1);
                }
            }
            // The emisor id is looked up by the plan's card; a missing value sends 0.
            String xtar = basicController.getDescripcionDeClave("XTAR", pl.getTarjeta(), "xTA", "0001");
            if (xtar != null) {
                tdt.setEmisorId(Integer.parseInt(xtar));
            } else {
                tdt.setEmisorId(0);
            }
            tdt.setEmpCod(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
            tdt.setEmpHash(globales.getInicioVentas().getDatosGenerales().getHashPos());
            // A document counts as for a final consumer unless a RUT is present and valid.
            boolean consfinal = true;
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (valerut == true) {
                    consfinal = false;
                }
            }
            tdt.setFacturaConsumidorFinal(consfinal);
            double elmontototal = montoTotal;
            double elivatotal = montoiva;
            // The amounts are converted only when the payment account's currency differs from the
            // document's. For "00" they are multiplied by getTcConv; otherwise they are divided,
            // and a zero rate leaves both amounts at 0.
            String monmp = basicController.getDescripcionDeClave("MAE", mp.getCuentaMPId(), "MAE", "0327");
            if (monmp.equals(globales.getMonedaId()) == false) {
                if (monmp.equals("00")) {
                    elmontototal = montoTotal * globales.getTcConv();
                    elivatotal = montoiva * globales.getTcConv();
                } else {
                    elmontototal = 0;
                    elivatotal = 0;
                    if (globales.getTcConv() != 0) {
                        // Worked example: a total of 1000 with IVA 180 and a rate of 40 becomes 25
                        // and 4.5, so the taxed amount is 20.5.
                        elmontototal = montoTotal / globales.getTcConv();
                        elivatotal = montoiva / globales.getTcConv();
                    }
                }
            }
            // Amounts are sent scaled by 100, so the 25 above goes out as 2500, 4.5 as 450 and
            // 20.5 as 2050.
            tdt.setFacturaMonto(elmontototal * 100);
            double montogravado = 0;
            // A zero IVA sends a taxed amount of 0 rather than the full total.
            if (elivatotal == 0) {
                montogravado = 0;
            } else {
                montogravado = elmontototal - elivatotal;
            }
            tdt.setFacturaMontoGravado(montogravado * 100);
            tdt.setFacturaMontoIVA(elivatotal * 100);
            // The invoice number is the fresh transaction number taken in canceloPosTransact,
            // parsed as a double.
            tdt.setFacturaNro(Double.parseDouble(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto()));
            // The ISO currency code depends only on whether the account currency is "00".
            if (monmp.equals("00")) {
                tdt.setMonedaISO("0858");
            } else {
                tdt.setMonedaISO("0840");
            }
            // The amount to reverse is the removed payment's own amount, scaled by 100.
            tdt.setMonto(mp.getMontoMonMP() * 100);
            tdt.setMontoCashBack(0);
            tdt.setMontoPropina(0);
            tdt.setMontoTAP(0);
            tdt.setMultiEmp(0);
            tdt.setOperacion(modo);
            if (globales.getDatosFidelizacion() != null) {
                tdt.setTarjetaDocumentoId(globales.getDatosFidelizacion().getDocumento());
            } else {
                tdt.setTarjetaDocumentoId("");
            }
            String issuer = basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0087");
            if (issuer != null) {
                tdt.setTarjetaId(Integer.parseInt(issuer));
            } else {
                tdt.setTarjetaId(0);
            }
            // Only "C" marks a credit card; any other value, including null, sends DEB.
            String debcre = basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0104");
            if (debcre != null && debcre.equals("C")) {
                tdt.setTarjetaTipo("CRE");
            } else {
                tdt.setTarjetaTipo("DEB");
            }
            tdt.setTermCod(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
            if (mp != null) {
                // The original sale's ticket identifies the purchase being reversed. A non-numeric
                // ticket throws and is caught upstream.
                tdt.setTicketOriginal(Integer.parseInt(mp.getTicketPos()));
            }
            return tdt;
        } else {
            // With no plans the user is warned, and the null return makes registroPosTransact stop
            // before posting.
            JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return null;
        }
    }

    /**
     * Prints the voucher text from the completed transaction through ImpresionNAD. Errors only
     * show a dialog.
     */
    private void imprimoPosTransact(CabRespTransacDTO cabpos) {
        String impre = cabpos.getRespuesta().getVoucher();
        // The voucher is split at the first "#BR#" into two printed parts. The 4 skips the marker
        // itself. A voucher without the marker is printed whole as the first part.
        int posi = impre.indexOf("#BR#");
        String texto1 = impre;
        String texto2 = "";
        if (posi >= 0) {
            texto1 = impre.substring(0, posi);
            texto2 = impre.substring(posi + 4);
        }
        try {
            ImpresionNAD.imprimoNad(params, texto1, texto2);
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Requests a refund of the row's payment. It returns true only when the reply says OK and the
     * refund status is approved.
     */
    private boolean devuelvoMercadoPago(int fila) throws Exception {
        // A fresh reference number is taken for each refund request and sent as the ERP reference.
        Respuestas tranmpid = cashController.getNumeroMercadoPago(params.getEnterprise(), params.getUser(), params.getHash(), params.getTerminal(), true);
        RefundMPDto data = new RefundMPDto();
        // The amount comes from column 3, the payment's own currency, not from the converted
        // column 4.
        double monto = (double) mgd.getValueAt(fila, 3);
        data.setAmount(monto);
        // The client id and payment id are parsed as long outside the try block, so bad values
        // propagate to elimino's catch.
        data.setClientId(Long.parseLong(globales.getInicioVentas().getDatosGenerales().getClienteMercadoPago()));
        data.setErpEnterpriseId(params.getEnterprise());
        data.setErpPosId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        data.setErpReference(((RespuestaDato) tranmpid.getRespuesta().getDatos().get(0)).getTexto());
        data.setErpStoreId(params.getBranch());
        ConstructorMP mp = (ConstructorMP) mgd.getValueAt(fila, 6);
        String mpactual = (String) mgd.getValueAt(fila, 0);
        data.setPaimentId(Long.parseLong(mp.getMerpMPagoPagoId()));
        data.setTitle("Devolucion ");
        try {
            RefundResponseMPDto respu = Controller.refundMPTransaction(globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago(), data, globales);
            // Both checks are needed: message "OK" means the call went through, and status
            // "approved" means the refund itself was granted.
            if (respu != null && respu.getMessage().equals("OK")) {
                if (respu.getObject().getStatus().equals("approved")) {
                    return true;
                } else {
                    JOptionPane.showMessageDialog(null, "Devolución rechazada por Mercado Pago", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            } else {
                JOptionPane.showMessageDialog(null, "Error al pedir la devolución a Mercado Pago", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return false;
        }
    }

    private boolean anulo(ConstructorMP mp) throws Exception {
        // Only the removed payment (mp, found in globales) is voided; a rejected void returns
        // false.
        for (int i = 0; i < globales.getMedios().size(); i++) {
            // Matching is by reference, so mp must be the very object held in
            // globales.getMedios(). If it is not found, no void is sent and the method returns
            // true.
            if (globales.getMedios().get(i) == mp) {
                // A transaction number is taken before the void so the follow-up dialog can record
                // it.
                Respuestas tranid = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(), params.getHash(), params.getTerminal(), true);
                OpusToPos2000Java otp = new OpusToPos2000Java(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
                PurchaseVoidRequest revreq = getReverseRequest(globales.getMedios().get(i).getTicketPos());
                PurchaseVoidResponse revres = otp.processFinancialPurchaseVoidByTicket(revreq);
                GregorianCalendar fec = new GregorianCalendar();
                // The log entry is written before the response code is checked, so rejected voids
                // are logged too. An empty batch or ticket is logged as 0.
                OpusPos2000LogDTO dtoLog = new OpusPos2000LogDTO("", String.valueOf(revres.getResponseCode()), fec, "", globales.getMedios().get(i).getCodTarjetaPos(), globales.getMedios().get(i).getBatch().equals("") ? 0 : Integer.parseInt(globales.getMedios().get(i).getBatch()), "", globales.getMedios().get(i).getTicketPos().equals("") ? 0 : Integer.parseInt(globales.getMedios().get(i).getTicketPos()), revres.getTransacctionId(), true, Long.parseLong(revreq.getPosID()), "", 0, revreq.getBranch(), globales.getMedios().get(i).getNroTarjeta(), params.getTerminal(), (short) 3, Integer.parseInt(globales.getMedios().get(i).getTransaccionIdPos()));
                logController.savePos200Log(dtoLog);
                if (revreq != null) {
                    // Code 0 means the void was accepted; SolicitudPos2000 then completes it in
                    // mode "A" with the returned transaction id.
                    if (revres.getResponseCode() == 0) {
                        SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params, revres.getTransacctionId(), otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "A", null);
                        p2000.llamador();
                    } else {
                        JOptionPane.showMessageDialog(null, "Error al anular la venta", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Error al anular la venta", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }

            }
        }
        // True after the loop covers both a completed void and a payment with no match.
        return true;
    }

    private boolean anuloPosLink(ConstructorMP mp) throws Exception {
        // This mirrors anulo for PosLink: only the removed payment is voided.
        for (int i = 0; i < globales.getMedios().size(); i++) {
            // Same reference match as anulo. Unlike anulo, this path writes no Pos2000 log entry.
            if (globales.getMedios().get(i) == mp) {
                Respuestas tranid = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(), params.getHash(), params.getTerminal(), true);
                OpusToPoslinkJava otp = new OpusToPoslinkJava(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
                posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest revreq = getReverseRequestPosLink(globales.getMedios().get(i).getTicketPos());
                posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidResponse revres = otp.processFinancialPurchaseVoidByTicket(revreq);
                if (revreq != null) {
                    // Code 0 hands off to SolicitudPosLink in mode "A". Any other code warns the
                    // user and keeps the row.
                    if (revres.getResponseCode() == 0) {
                        SolicitudPosLink plink = new SolicitudPosLink(null, true, params, revres.getTransacctionId(), otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "A", null);
                        plink.llamador();
                    } else {
                        JOptionPane.showMessageDialog(null, "Error al anular la venta", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Error al anular la venta", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Builds a void by ticket from the sale's general data and the session user.
     */
    private PurchaseVoidRequest getReverseRequest(String ticketnumber) {
        PurchaseVoidRequest req = new PurchaseVoidRequest();
        req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
        req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        req.setUserId(params.getUser());
        // The pattern gives 17 digits: year, month, day, hour, minute, second and milliseconds. A
        // new formatter is made for each call.
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
        req.setTicketNumber(ticketnumber);
        return req;
    }

    /**
     * Same fields as getReverseRequest, filled into the PosLink package's own request type.
     */
    private posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest getReverseRequestPosLink(String ticketnumber) {
        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest req = new posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest();
        req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
        req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        req.setUserId(params.getUser());
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
        req.setTicketNumber(ticketnumber);
        return req;
    }

    /**
     * Linear search for the first configured answer whose code, parsed as an int, equals
     * respuesta. It returns null when none matches; a non-numeric code throws
     * NumberFormatException.
     */
    private RespuestaPosItd evaluoResponseItd(int respuesta) {
        for (int i = 0; i < globales.getInicioVentas().getRespuestaPos().getRespuestasItd().size(); i++) {
            int glob = Integer.valueOf(globales.getInicioVentas().getRespuestaPos().getRespuestasItd().get(i).getCodigoRespuesta());
            if (respuesta == glob) {
                return globales.getInicioVentas().getRespuestaPos().getRespuestasItd().get(i);
            }
        }
        return null;
    }

    /**
     * Gate checked by elimino before any void or refund. It accepts every payment.
     */
    private boolean permitoEliminar(ConstructorMP mp) {
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnConfirm;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel1;
    private opus.ui.components.JImagePanel jImagePanel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Grid of payments. Its view lacks column 6, while mgd still holds it.
     */
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlTitulo;
    private opus.ui.components.JOpusText txtMonedaDsc;
    private opus.ui.components.JOpusText txtMonedaId;
    /**
     * Holds the running missing amount; elimino reads it and writes it back directly after each
     * removal.
     */
    private opus.ui.components.JOpusDecimal txtMontoFaltante;
    private opus.ui.components.JOpusDecimal txtMontoIngresado;
    private opus.ui.components.JOpusDecimal txtMontoTotal;
    private opus.ui.components.JOpusDecimal txtTipoCambio;
    // End of variables declaration//GEN-END:variables
}
