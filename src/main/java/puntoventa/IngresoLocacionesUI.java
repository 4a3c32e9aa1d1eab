/*
 * Dialog that lets the user spread a quantity of one article over the storage locations of one
 * deposit. It builds one grid row per location from the LocacionesArticulos it receives, showing
 * the location id, its stock and an amount to consume. That amount starts at zero, or at the
 * matching entry of the preload list. Selecting a row copies it into the edit fields, and the
 * small confirm button writes the typed amount back if the row's stock covers it. getLocaciones
 * shows the dialog and returns the rows with a positive amount as Locaciones marked with sign "-",
 * or null when the user cancels, closes the dialog or the total exceeds the quantity.
 */
package puntoventa;

import java.awt.Image;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import opus.domain.OpusParameters;
import opus.domain.products.Locaciones;
import opus.domain.products.LocacionesArticulos;
import opus.lang.tools.GenericJTableModel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.ProductsController;

import utiles.GridUtils;

/**
 * Table data is always read through the model mgd, and view row indexes are converted with
 * convertRowIndexToModel first because the row sorter may reorder the view.
 */
public class IngresoLocacionesUI extends javax.swing.JDialog
{
    /**
     * Consumptions chosen earlier; each entry's cantidad is copied into the amount column of the
     * row with the same location id when the grid is filled.
     */
    private ArrayList<Locaciones> precarga;
    /**
     * Result handed out by getLocaciones: set to null by cancel, the X button and an over-limit
     * accept, and holds the built list when confirmo disposes the dialog.
     */
    private ArrayList<Locaciones> devol;
    /**
     * Source of the grid rows, one row per element of getLocaciones(), in that order.
     */
    private LocacionesArticulos locaciones;
    private ProductsController prodController;
    /**
     * Configuration used to build the ProductsController in initComponents2.
     */
    private OpusParameters params;
    /**
     * Sorter over mgd that the table ends up using; it decides how view rows map to model rows.
     */
    private TableRowSorter<TableModel> sorter;
    /**
     * Article id shown in the header and stamped on every returned Locaciones.
     */
    private String articuloId;
    /**
     * Deposit id shown in the header and stamped on every returned Locaciones.
     */
    private String depositoId;
    /**
     * Quantity of the article being entered; shown read-only and used in confirmo as the ceiling
     * for the summed amounts.
     */
    private double cantidad;
    /**
     * Used for the header description lookups.
     */
    private OpusBasicController basicController;
    /**
     * Backing model for jTable1. Model columns are 0 location id, 1 stock, 2 amount to consume and
     * 3 the Locaciones object itself, which setProperties hides from the view while it stays
     * readable through the model.
     */
    private final GenericJTableModel mgd;
    /**
     * Headers for the four model columns; the last is blank because that column is removed from
     * the view.
     */
    private String [] columns = {"Locación", "Stock", "Consumiu", ""};
    /**
     * Column classes; column 2 must hold Double values because confirmo, elclick and btnModificar
     * cast it to Double.
     */
    private Class [] columnType = {String.class, Double.class, Double.class, Object.class};
    /**
     * No cell is editable in place, so after loading the amount column changes only through
     * btnModificar.
     */
    private final boolean [] canEdit = {false, false, false, false};
    private Object [][] objes;

    public IngresoLocacionesUI(java.awt.Frame parent, boolean modal, OpusParameters params, ArrayList<Locaciones> precarga, LocacionesArticulos locaciones, 
            String articuloId, String depositoId, double cantidad, OpusBasicController basicController) throws Throwable
    {
        super(parent, modal);
        this.precarga = precarga;
        this.locaciones = locaciones;
        this.params = params;
        this.articuloId = articuloId;
        this.depositoId = depositoId;
        this.cantidad = cantidad;
        this.basicController = basicController;
        // The model has to exist before initComponents, which installs it on jTable1;
        // initComponents2 then relies on the components that call creates.
        this.mgd = new GenericJTableModel(objes, columns, canEdit, columnType);
        initComponents();
        initComponents2();
    }

    
    /**
     * Finishes setup after the layout is built. It wires the title panel's mouse listener, sets
     * the window icon, installs the row sorter and selection listener, fills the header and grid,
     * then centres the dialog.
     */
    private void initComponents2() throws Throwable
    {
        // MoveMouseListener receives both press and motion events from the title panel, which is
        // the only title bar this undecorated dialog has.
        MoveMouseListener mm = new MoveMouseListener(pnlTit);
        pnlTit.addMouseListener(mm);
        pnlTit.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
        setIconImage(icon);  
        prodController = new ProductsController(params);
        TableRowSorter<TableModel> elQueOrdena = new TableRowSorter<TableModel>(jTable1.getModel());
        jTable1.setRowSorter(elQueOrdena);
        // The second setRowSorter call replaces the first, so the sorter over mgd held in the
        // field is the one the table uses.
        sorter = new TableRowSorter<TableModel>(mgd);
        jTable1.setRowSorter(sorter);
        // Selection changes fill the edit fields through TableSelChange and elclick.
        jTable1.getSelectionModel().addListSelectionListener(new TableSelChange());
        // Loading runs after the sorter is installed, so the index conversions in completoGrilla
        // already go through it.
        cargo();
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    private void cargo()
    {
        cargoCabezal();
        cargoGrilla();
    }

    /**
     * Fills the read-only header. Each lookup has its own try, so a failed article lookup still
     * lets the deposit lookup run; errors go to the error dialog and the dialog keeps opening.
     */
    private void cargoCabezal()
    {
        try
        {
            String artdes = basicController.getDescripcionDeClave("STO", articuloId, "STK", "0001");
            // When no description comes back, the id field stays empty as well as the description
            // field.
            if (artdes != null)
            {
                txtArticuloId.setText(articuloId);
                txtArticuloDsc.setText(artdes);
            }
        }
        catch (Exception ex)
        {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
        try
        {
            String depdes = basicController.getDescripcionDeClave("LUG", depositoId, "LUG", "0001");
            if (depdes != null)
            {
                txtDepositoId.setText(depositoId);
                txtDepositoDsc.setText(depdes);
            }
        }
        catch (Exception ex)
        {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
        // The quantity is shown whatever the outcome of the two lookups.
        txtCantidad.setValue(cantidad);
    }

    /**
     * Adds one model row per location with a zero amount, then configures the columns and overlays
     * the preload amounts. Example: locations A (stock 8) and B (stock 3) give rows [A, 8.0, 0.0,
     * objA] and [B, 3.0, 0.0, objB].
     */
    private void cargoGrilla()
    {
        for (Locaciones locas : locaciones.getLocaciones())
        {
            Object [] reg = new Object[4];
            reg[0] = locas.getLocId();
            reg[1] = locas.getStock();
            reg[2] = 0D;
            reg[3] = locas;
            mgd.addRow(reg);
        }
        // Column setup runs after the rows exist; completoGrilla still finds the Locaciones
        // objects at model index 3, since removing the view column does not touch the model.
        setProperties();
        completoGrilla();
    }

    /**
     * For each preload entry, scans the view rows and writes its cantidad into column 2 of the
     * first row whose Locaciones has the same id. Example: preload [B 2.5] over rows A and B sets
     * B to 2.5 and leaves A at 0. Entries matching no row are dropped, and a later entry with a
     * repeated id overwrites an earlier one.
     */
    private void completoGrilla()
    {
        for (Locaciones ll : precarga)
        {
            for (int i=0; i<jTable1.getRowCount(); i++)
            {
                int conv = jTable1.convertRowIndexToModel(i);
                
                // Column 3 is read through the model because it is no longer a view column.
                Locaciones lg = (Locaciones) mgd.getValueAt(conv, 3);
                if (ll.getLocId().equals(lg.getLocId()))
                {
                    mgd.setValueAt(ll.getCantidad(), conv, 2);
                    // Only the first matching row is updated.
                    break;
                }
            }
        }
    }

    /**
     * Applies GridUtils settings to the three visible columns, with columns 1 and 2 getting
     * identical settings, and removes column 3 from the table's column model. The count check
     * keeps a second call from removing a visible column, since only three remain after the first
     * removal.
     */
    private void setProperties()
    {
        GridUtils.columnProperties(jTable1, 0, "T",0,0);
        GridUtils.columnProperties(jTable1, 1, "N",3,120);
        GridUtils.columnProperties(jTable1, 2, "N",3,120);
        if (jTable1.getColumnCount() == 4)
        {
            TableColumn tcol3 = jTable1.getColumnModel().getColumn(3);
            // removeColumn affects only the view; mgd still holds the Locaciones objects at model
            // index 3.
            jTable1.removeColumn(tcol3);
        }
    }

    /**
     * Shows the dialog and returns the result. For a modal dialog setVisible blocks until dispose,
     * so the returned list reflects what the user did; a non-modal dialog returns devol at once,
     * while it is still null.
     */
    public ArrayList<Locaciones> getLocaciones()
    {
        setVisible(true);
        return devol;
    }
    
    /**
     * Builds the layout: a black title strip with icon, title label and X button; read-only
     * article, deposit and quantity fields; an edit row for the selected location; the table; and
     * accept and cancel buttons at the bottom.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTit = new javax.swing.JPanel();
        jImagePanel4 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        lblTitulo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtArticuloId = new opus.ui.components.JOpusText();
        txtArticuloDsc = new opus.ui.components.JOpusText();
        jLabel4 = new javax.swing.JLabel();
        txtDepositoId = new opus.ui.components.JOpusText();
        txtDepositoDsc = new opus.ui.components.JOpusText();
        lblConsu2 = new javax.swing.JLabel();
        txtCantidad = new opus.ui.components.JOpusDecimal();
        jPanel9 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtLocacion = new opus.ui.components.JOpusText();
        lblConsu1 = new javax.swing.JLabel();
        txtStock = new opus.ui.components.JOpusDecimal();
        lblConsu = new javax.swing.JLabel();
        txtConsumir = new opus.ui.components.JOpusDecimal();
        btnModificar = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(700, 430));
        // There is no native title bar, so the X button and the bottom buttons close the dialog.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(700, 430));

        pnlTit.setBackground(new java.awt.Color(0, 0, 0));
        pnlTit.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTit.setMaximumSize(new java.awt.Dimension(600, 30));
        pnlTit.setMinimumSize(new java.awt.Dimension(600, 30));
        pnlTit.setPreferredSize(new java.awt.Dimension(600, 30));
        pnlTit.setLayout(new java.awt.BorderLayout());

        jImagePanel4.setImgName("cuboT.png");
        jImagePanel4.setPreferredSize(new java.awt.Dimension(30, 28));

        javax.swing.GroupLayout jImagePanel4Layout = new javax.swing.GroupLayout(jImagePanel4);
        jImagePanel4.setLayout(jImagePanel4Layout);
        jImagePanel4Layout.setHorizontalGroup(
            jImagePanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        jImagePanel4Layout.setVerticalGroup(
            jImagePanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTit.add(jImagePanel4, java.awt.BorderLayout.LINE_START);

        jPanel3.setMaximumSize(new java.awt.Dimension(780, 30));
        jPanel3.setMinimumSize(new java.awt.Dimension(780, 30));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(450, 30));

        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        jPanel3.setLayout(flowLayout1);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24));
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        jPanel3.add(lblTitulo);

        pnlTit.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(105, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10));
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton6);

        pnlTit.add(jPanel2, java.awt.BorderLayout.LINE_END);

        getContentPane().add(pnlTit, java.awt.BorderLayout.PAGE_START);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setMinimumSize(new java.awt.Dimension(700, 400));
        jPanel1.setPreferredSize(new java.awt.Dimension(700, 400));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(698, 350));
        jPanel4.setPreferredSize(new java.awt.Dimension(698, 350));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel6.setPreferredSize(new java.awt.Dimension(698, 150));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Artículo");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jLabel1, gridBagConstraints);

        // Disabled fields keep black text so that read-only values stay legible.
        txtArticuloId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticuloId.setEnabled(false);
        txtArticuloId.setMinimumSize(new java.awt.Dimension(120, 25));
        txtArticuloId.setPreferredSize(new java.awt.Dimension(120, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtArticuloId, gridBagConstraints);

        txtArticuloDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticuloDsc.setEnabled(false);
        txtArticuloDsc.setMinimumSize(new java.awt.Dimension(320, 25));
        txtArticuloDsc.setPreferredSize(new java.awt.Dimension(320, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtArticuloDsc, gridBagConstraints);

        jLabel4.setText("Depósito");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jLabel4, gridBagConstraints);

        txtDepositoId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDepositoId.setEnabled(false);
        txtDepositoId.setMinimumSize(new java.awt.Dimension(120, 25));
        txtDepositoId.setPreferredSize(new java.awt.Dimension(120, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtDepositoId, gridBagConstraints);

        txtDepositoDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDepositoDsc.setEnabled(false);
        txtDepositoDsc.setMinimumSize(new java.awt.Dimension(320, 25));
        txtDepositoDsc.setPreferredSize(new java.awt.Dimension(320, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtDepositoDsc, gridBagConstraints);

        lblConsu2.setText("Cantidad");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(lblConsu2, gridBagConstraints);

        txtCantidad.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtCantidad.setEnabled(false);
        // Quantities show three decimals with the default locale's grouping and decimal
        // separators, for example 1234.5 as 1,234.500 in an English locale.
        txtCantidad.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.000"))));
        txtCantidad.setPreferredSize(new java.awt.Dimension(120, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtCantidad, gridBagConstraints);

        jPanel6.add(jPanel8, java.awt.BorderLayout.PAGE_START);

        jPanel9.setPreferredSize(new java.awt.Dimension(698, 50));
        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 12));

        jLabel2.setText("Locación");
        jPanel9.add(jLabel2);

        txtLocacion.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtLocacion.setEnabled(false);
        txtLocacion.setPreferredSize(new java.awt.Dimension(200, 25));
        jPanel9.add(txtLocacion);

        lblConsu1.setText("Stock");
        jPanel9.add(lblConsu1);

        txtStock.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtStock.setEnabled(false);
        txtStock.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.000"))));
        txtStock.setPreferredSize(new java.awt.Dimension(120, 25));
        jPanel9.add(txtStock);

        lblConsu.setText("Consumir");
        jPanel9.add(lblConsu);

        txtConsumir.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Stays disabled until a row is selected; TableSelChange enables it together with
        // btnModificar.
        txtConsumir.setEnabled(false);
        txtConsumir.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.000"))));
        txtConsumir.setMaxCharacters(14);
        txtConsumir.setMaxDecim(3);
        txtConsumir.setPreferredSize(new java.awt.Dimension(120, 25));
        jPanel9.add(txtConsumir);

        btnModificar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnModificar.setEnabled(false);
        btnModificar.setMinimumSize(new java.awt.Dimension(25, 25));
        btnModificar.setPreferredSize(new java.awt.Dimension(25, 25));
        btnModificar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnModificarActionPerformed(evt);
            }
        });
        jPanel9.add(btnModificar);

        jPanel6.add(jPanel9, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        jPanel7.setLayout(new java.awt.BorderLayout());

        // mgd is already built at this point because the constructor creates it before calling
        // initComponents.
        jTable1.setModel(mgd);
        jScrollPane1.setViewportView(jTable1);

        jPanel7.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setMinimumSize(new java.awt.Dimension(598, 60));
        jPanel5.setPreferredSize(new java.awt.Dimension(598, 60));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel5.add(btnAceptar);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel5.add(btnCancelar);

        jPanel1.add(jPanel5, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same outcome as cancel: no result, and the dialog closes.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        devol = null;
        dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Exceptions from confirmo, including a failed cast on column 2, are shown in the error
     * dialog, and the dialog is not disposed.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        try
        {
            confirmo();
        }
        catch (Throwable ex)
        {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * Builds the result from the view rows in view order. Each row with a positive amount becomes
     * a new Locaciones with the dialog's article and deposit, the row's location id, the amount
     * and sign "-". Rows at zero are left out.
     */
    private void confirmo() throws Exception
    {
        double tot = 0;
        // A fresh list on every attempt, so an earlier rejected attempt leaves nothing behind.
        devol = new ArrayList<>();
        for (int i=0; i<jTable1.getRowCount(); i++)
        {
            int conv = jTable1.convertRowIndexToModel(i);
            double consu = (Double) mgd.getValueAt(conv, 2);
            if (consu > 0)
            {
                Locaciones laloca = new Locaciones();
                // Article and deposit ids are taken from the values passed to the dialog, so they
                // do not depend on the description lookups in cargoCabezal.
                laloca.setArticuloId(articuloId);
                laloca.setLocDepositoID(depositoId);
                // Column 0 holds the id copied from the location's getLocId in cargoGrilla.
                String locid = (String) mgd.getValueAt(conv, 0);
                laloca.setLocId(locid);
                laloca.setCantidad(consu);
                laloca.setSigno("-");
                tot += consu;
                devol.add(laloca);
            }
        }
        // Only exceeding cantidad is rejected. Example: with cantidad 10, amounts 6 and 5 sum to
        // 11 and are refused, while 6 and 4 sum to 10 and close the dialog.
        if (tot > cantidad)
        {
            javax.swing.JOptionPane.showMessageDialog(null, "Supera la cantidad ingresada del artículo", "Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
            // Clearing devol without disposing keeps the dialog open so the amounts can be
            // corrected.
            devol = null;
        }
        else
            dispose();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        devol = null;
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Writes the typed amount into the selected row after checking it against that row's stock.
     * Equal values pass: stock 5 accepts 5 but refuses 5.001 with a warning and leaves the row
     * unchanged. Zero passes when stock is not negative, and confirmo then leaves that row out.
     */
    private void btnModificarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnModificarActionPerformed
        int row = jTable1.getSelectedRow();
        if (row >= 0)
        {
            int conv = jTable1.convertRowIndexToModel(row);
            double stock = (Double) mgd.getValueAt(conv, 1);
            if (stock < txtConsumir.getValue())
                javax.swing.JOptionPane.showMessageDialog(null, "Stock insuficiente", "Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
            else
                mgd.setValueAt(txtConsumir.getValue(), conv, 2);
        }
    }//GEN-LAST:event_btnModificarActionPerformed

    /**
     * Takes a model index and copies the location, stock and current amount into the edit fields,
     * so txtConsumir starts from the amount already assigned.
     */
    private void elclick(int fila)
    {
        String loca = (String) mgd.getValueAt(fila, 0);
        double stock = (Double) mgd.getValueAt(fila, 1);
        double consu = (Double) mgd.getValueAt(fila, 2);
        txtLocacion.setText(loca);
        txtStock.setValue(stock);
        txtConsumir.setValue(consu);
    }

    /**
     * Runs on every selection change; with no row selected the index is -1 and nothing happens, so
     * the fields keep the last row's values and stay enabled.
     */
    class TableSelChange implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            int row = jTable1.getSelectedRow();
            if (row >= 0)
            {
                txtConsumir.setEnabled(true);
                btnModificar.setEnabled(true);
                // The view index is converted because elclick reads the model directly.
                int conv = jTable1.convertRowIndexToModel(row);
                elclick(conv);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnModificar;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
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
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel lblConsu;
    private javax.swing.JLabel lblConsu1;
    private javax.swing.JLabel lblConsu2;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlTit;
    private opus.ui.components.JOpusText txtArticuloDsc;
    private opus.ui.components.JOpusText txtArticuloId;
    private opus.ui.components.JOpusDecimal txtCantidad;
    private opus.ui.components.JOpusDecimal txtConsumir;
    private opus.ui.components.JOpusText txtDepositoDsc;
    private opus.ui.components.JOpusText txtDepositoId;
    private opus.ui.components.JOpusText txtLocacion;
    private opus.ui.components.JOpusDecimal txtStock;
    // End of variables declaration//GEN-END:variables
}
