/*
 * A modal, undecorated dialog that shows the serial numbers of one article in a check-box table
 * and gives back the ones the user marks. The constructor stores its inputs, builds the widgets,
 * and initComponents2 then creates the table model, fills the header fields and loads the rows
 * from one of two sources depending on the manual and return settings. A listener on the model
 * reacts when a mark changes: it may undo the mark or ask for the holder's data through
 * SeleccionDatosSerieUI. In manual mode a text field lets the user add new series as
 * already-marked rows. getSeriesSeleccionadas shows the dialog, waits until it is disposed, and
 * returns the list that confirmo built on accept, or null otherwise.
 */
package puntoventa;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import opus.domain.OpusParameters;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.OpusDocumentSerie;
import opus.domain.products.Articulo;
import opus.domain.products.Serie;
import opus.lang.tools.GenericJTableModel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusBasicController;

import utiles.GridUtils;

public class SeleccionSeries extends javax.swing.JDialog {

    /**
     * Series offered for selection; in the normal mode each one becomes a table row. Cancel and
     * the close button set it to null, which does not change what getSeriesSeleccionadas returns.
     */
    private ArrayList<Serie> listSeries;
    /**
     * Result list, filled only by confirmo when the accept button is pressed; it stays null on
     * cancel or close, and getSeriesSeleccionadas returns null in that case.
     */
    private ArrayList<Serie> devol;
    /**
     * Model with three columns: series id, mark, and the Serie object for the row. The third
     * column is removed from the view by setProperties but is still read by model index
     * throughout.
     */
    private GenericJTableModel modelPrincipal;
    private OpusParameters params;
    private Articulo articulo;
    private OpusBasicController basicController;
    private String deposito;
    private VariablesGlobales globales;
    /**
     * When true, rows start marked: in the normal mode only those whose id is also in the
     * article's own series, in the manual or return mode every row.
     */
    private boolean yataba;
    /**
     * Selects loading rows from the article's own series instead of from listSeries, unless manual
     * mode already chose that source.
     */
    private boolean devolucion;
    /**
     * Read from the global sales settings in initComponents2; it controls whether the manual entry
     * widgets are visible and which row source is used.
     */
    private boolean manual;

    /**
     * The third column header is empty because that column only carries the Serie object and is
     * hidden from the view.
     */
    private final String[] columnsNamePrincipal = {"Serie ID", "M", ""};
    /**
     * Still null when the model is built in initComponents2; cargarGrilla or cargoDevolucion
     * replaces it with the real rows.
     */
    private Object[][] objesPrincipal;
    private final Class[] columnsTypePrincipal = new Class[]{String.class, Boolean.class, Serie.class};
    /**
     * Only the mark column can be edited, so the id and the Serie object cannot be changed from
     * the table.
     */
    private final boolean[] canEditPrincipal = new boolean[]{false, true, false};

    /**
     * Throws Throwable because the setup reaches the persistence controller and the global
     * settings. initComponents must run before initComponents2, which uses the widgets it creates.
     * The final setProperties finds the hidden column already removed and leaves the table
     * unchanged.
     */
    public SeleccionSeries(java.awt.Frame parent, boolean modal, ArrayList<Serie> listSeries, Articulo articulo, OpusParameters params, String deposito, VariablesGlobales globales, boolean yataba, boolean devolucion) throws Throwable {
        super(parent, modal);
        this.listSeries = listSeries;
        this.params = params;
        this.deposito = deposito;
        this.articulo = articulo;
        this.yataba = yataba;
        this.devolucion = devolucion;
        this.globales = globales;
        initComponents();
        initComponents2();
        setProperties();
    }

    /**
     * The order of steps matters: the controller must exist before cargoCabezal looks up the
     * deposit description, and manual must be read before habManual and the choice of row source.
     */
    private void initComponents2() throws Throwable {
        // The same listener instance receives both click and drag events from the title panel,
        // because the dialog is undecorated and has no native title bar.
        MoveMouseListener mm = new MoveMouseListener(pnlTit);
        pnlTit.addMouseListener(mm);
        pnlTit.addMouseMotionListener(mm);

        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));

        setIconImage(icon);
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);

        modelPrincipal = new GenericJTableModel(objesPrincipal, columnsNamePrincipal, canEditPrincipal, columnsTypePrincipal);

        basicController = new OpusBasicController(params);

        // The listener is attached before any rows exist, so it is in place for every later change
        // to a mark.
        modelPrincipal.addTableModelListener(new TableChecklListener());

        cargoCabezal();

        manual = globales.getInicioVentas().getDatosGenerales().getSeriesManuales();

        habManual();

        // Manual mode and return mode both load the article's own series; only when neither
        // applies are the offered listSeries shown.
        if (manual) {
            cargoDevolucion();
        } else if (devolucion) {
            cargoDevolucion();
        } else {
            cargarGrilla();
        }
    }

    /**
     * Shows or hides the label, text field and insert button together, so manual entry is only
     * reachable when manual is true.
     */
    private void habManual() {
        lblSerie.setVisible(manual);
        txtSerie.setVisible(manual);
        btnInsertoSerie.setVisible(manual);
    }

    /**
     * Fills the read-only header with the article id and description and the deposit id, then
     * clears the manual entry field.
     */
    private void cargoCabezal() throws Exception {
        txtArticuloId.setText(articulo.getArticuloId());
        txtArticuloDsc.setText(articulo.getArticuloDsc());

        txtDepositoId.setText(deposito);

        // The deposit description comes from a keyed lookup through the controller; when it
        // returns null the description field is left as it was.
        String desc = basicController.getDescripcionDeClave("LUG", deposito, "LUG", "0001");
        if (desc != null) {
            txtDepositoDsc.setText(desc);
        }

        txtSerie.setText("");
    }

    /**
     * Builds one row per offered series. A row starts marked only if its id matches an id in the
     * article's series and yataba is true. For example, offered A, B, C with the article holding B
     * gives marks false, true, false when yataba is true, and all false when it is false.
     */
    private void cargarGrilla() throws Throwable {
        objesPrincipal = new Object[listSeries.size()][3];
        for (int i = 0; i < listSeries.size(); i++) {
            Serie serie = listSeries.get(i);

            objesPrincipal[i][0] = serie.getSerieId();
            boolean enco = false;

            // A null article series list means no row can match, so every row starts unmarked.
            if (articulo.getListSeries() != null) {
                for (int j = 0; j < articulo.getListSeries().size(); j++) {
                    if (listSeries.get(i).getSerieId().equals(((Serie) articulo.getListSeries().get(j)).getSerieId())) {
                        enco = true;
                    }
                }
            }

            if (enco && yataba) {
                objesPrincipal[i][1] = true;
            } else {
                objesPrincipal[i][1] = false;
            }
            objesPrincipal[i][2] = serie;
        }

        // Replacing the data and setting the model again regenerates the table columns, so
        // setProperties runs afterwards to hide the Serie column again.
        modelPrincipal.setDataVector(objesPrincipal, columnsNamePrincipal);

        tblSeries.setModel(modelPrincipal);

        setProperties();
    }

    /**
     * Builds one row per series already on the article. Because enco is fixed at true, each mark
     * simply equals yataba. The article's series list must be non-null here, since its size sets
     * the row count.
     */
    private void cargoDevolucion() {
        objesPrincipal = new Object[articulo.getListSeries().size()][3];
        for (int i = 0; i < articulo.getListSeries().size(); i++) {
            Serie serie = (Serie) articulo.getListSeries().get(i);

            objesPrincipal[i][0] = serie.getSerieId();
            boolean enco = true;

            if (enco && yataba) {
                objesPrincipal[i][1] = true;
            } else {
                objesPrincipal[i][1] = false;
            }
            objesPrincipal[i][2] = serie;
        }

        modelPrincipal.setDataVector(objesPrincipal, columnsNamePrincipal);

        tblSeries.setModel(modelPrincipal);

        setProperties();

    }

    /**
     * Formats the id and mark columns through GridUtils and then removes the third column from the
     * view only. The count check keeps repeated calls from removing a second column, so it can run
     * after every reload or insert.
     */
    private void setProperties() {
        GridUtils.columnProperties(tblSeries, 0, "T", 0, 0);
        GridUtils.columnProperties(tblSeries, 1, "B", 0, 50);
        if (tblSeries.getColumnCount() == 3) {
            TableColumn tcol2 = tblSeries.getColumnModel().getColumn(2);
            tblSeries.removeColumn(tcol2);
        }

    }

    /**
     * The dialog is modal, so setVisible does not return until one of the buttons disposes it.
     * Only the accept path fills devol; cancel and close leave it null, and the caller receives
     * null.
     */
    public ArrayList<Serie> getSeriesSeleccionadas() throws Throwable {
        setVisible(true); // bloquea hasta que el modal sea disposed
        if (devol != null) {
            return devol;
        } else {
            return null;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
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
        jScrollPane1 = new javax.swing.JScrollPane();
        tblSeries = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        txtSerie = new opus.ui.components.JOpusText();
        jLabel1 = new javax.swing.JLabel();
        txtArticuloId = new opus.ui.components.JOpusText();
        txtArticuloDsc = new opus.ui.components.JOpusText();
        pnlFoto = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtDepositoId = new opus.ui.components.JOpusText();
        txtDepositoDsc = new opus.ui.components.JOpusText();
        lblSerie = new javax.swing.JLabel();
        btnInsertoSerie = new javax.swing.JButton();

        // Disposing on close also ends the wait in getSeriesSeleccionadas.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(700, 400));
        // Without native decoration, the black title panel with its X button and drag listener
        // acts as the title bar.
        setUndecorated(true);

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

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("                      Selección de Series");
        jPanel3.add(lblTitulo);

        pnlTit.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(105, 28));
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

        pnlTit.add(jPanel2, java.awt.BorderLayout.LINE_END);

        getContentPane().add(pnlTit, java.awt.BorderLayout.PAGE_START);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setMinimumSize(new java.awt.Dimension(700, 370));
        jPanel1.setPreferredSize(new java.awt.Dimension(700, 370));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(598, 200));
        jPanel4.setPreferredSize(new java.awt.Dimension(698, 200));
        jPanel4.setLayout(new java.awt.BorderLayout());

        // A placeholder empty model; the loaders in initComponents2 replace it with
        // modelPrincipal.
        tblSeries.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Clicks on the table copy the mark into the row's Serie object (see
        // tblSeriesMouseClicked).
        tblSeries.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblSeriesMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblSeries);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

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

        jPanel6.setMinimumSize(new java.awt.Dimension(698, 108));
        jPanel6.setPreferredSize(new java.awt.Dimension(698, 108));
        jPanel6.setLayout(new java.awt.GridBagLayout());

        txtSerie.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtSerie.setMaxCharacters(25);
        txtSerie.setMinimumSize(new java.awt.Dimension(320, 25));
        txtSerie.setPreferredSize(new java.awt.Dimension(320, 25));
        // Of the three key handlers, only keyPressed does any work: Enter inserts the typed
        // series.
        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSerieKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtSerieKeyReleased(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(txtSerie, gridBagConstraints);

        jLabel1.setText("Artículo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(jLabel1, gridBagConstraints);

        txtArticuloId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticuloId.setEnabled(false);
        txtArticuloId.setFont(new java.awt.Font("Tahoma", 0, 12));
        txtArticuloId.setMinimumSize(new java.awt.Dimension(150, 30));
        txtArticuloId.setPreferredSize(new java.awt.Dimension(150, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(txtArticuloId, gridBagConstraints);

        txtArticuloDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticuloDsc.setEnabled(false);
        txtArticuloDsc.setFont(new java.awt.Font("Tahoma", 0, 12));
        txtArticuloDsc.setMinimumSize(new java.awt.Dimension(330, 30));
        txtArticuloDsc.setPreferredSize(new java.awt.Dimension(330, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(txtArticuloDsc, gridBagConstraints);

        pnlFoto.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlFoto.setMinimumSize(new java.awt.Dimension(150, 102));
        pnlFoto.setPreferredSize(new java.awt.Dimension(120, 102));

        javax.swing.GroupLayout pnlFotoLayout = new javax.swing.GroupLayout(pnlFoto);
        pnlFoto.setLayout(pnlFotoLayout);
        pnlFotoLayout.setHorizontalGroup(
            pnlFotoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 148, Short.MAX_VALUE)
        );
        pnlFotoLayout.setVerticalGroup(
            pnlFotoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(pnlFoto, gridBagConstraints);

        jLabel2.setText("Depósito");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(jLabel2, gridBagConstraints);

        txtDepositoId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDepositoId.setEnabled(false);
        txtDepositoId.setFont(new java.awt.Font("Tahoma", 0, 12));
        txtDepositoId.setMinimumSize(new java.awt.Dimension(60, 30));
        txtDepositoId.setPreferredSize(new java.awt.Dimension(60, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(txtDepositoId, gridBagConstraints);

        txtDepositoDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDepositoDsc.setEnabled(false);
        txtDepositoDsc.setFont(new java.awt.Font("Tahoma", 0, 12));
        txtDepositoDsc.setMinimumSize(new java.awt.Dimension(280, 30));
        txtDepositoDsc.setPreferredSize(new java.awt.Dimension(280, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(txtDepositoDsc, gridBagConstraints);

        lblSerie.setText("Serie");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(lblSerie, gridBagConstraints);

        // Hidden unless manual mode is on (habManual); it adds the typed series as a marked row.
        btnInsertoSerie.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnInsertoSerie.setMinimumSize(new java.awt.Dimension(25, 25));
        btnInsertoSerie.setPreferredSize(new java.awt.Dimension(25, 25));
        btnInsertoSerie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInsertoSerieActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(btnInsertoSerie, gridBagConstraints);

        jPanel1.add(jPanel6, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The X button behaves like cancel: devol stays null, so the caller gets null.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        listSeries = null;
        dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * confirmo must run before dispose, because dispose releases the waiting
     * getSeriesSeleccionadas, which then reads devol.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        confirmo();
        dispose();
    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * Walks every row, reading the mark and the hidden Serie object by model column, and adds a
     * new Serie for each marked row in table order. The id comes from column 0, and only the
     * holder fields that are non-null on the row's Serie are copied. For example, with three rows
     * of which rows 0 and 2 are marked, devol ends with two new Series, in that order.
     */
    private void confirmo() {
        devol = new ArrayList<Serie>();
        for (int i = 0; i < tblSeries.getRowCount(); i++) {
            boolean marcado = (boolean) modelPrincipal.getValueAt(i, 1);
            Serie laserue = (Serie) modelPrincipal.getValueAt(i, 2);
            if (marcado) {
                // A new object is built for each marked row, so the caller's list does not hold
                // the row objects themselves; fields left null keep whatever the Serie constructor
                // sets.
                Serie s1 = new Serie();
                s1.setSerieId((String) modelPrincipal.getValueAt(i, 0));
                if (laserue.getPrimerNombre() != null) {
                    s1.setPrimerNombre(laserue.getPrimerNombre());
                }
                if (laserue.getSegundoNombre() != null) {
                    s1.setSegundoNombre(laserue.getSegundoNombre());
                }
                if (laserue.getPrimerApellido() != null) {
                    s1.setPrimerApellido(laserue.getPrimerApellido());
                }
                if (laserue.getSegundoApellido() != null) {
                    s1.setSegundoApellido(laserue.getSegundoApellido());
                }

                if (laserue.getFechaActivacion() != null) {
                    s1.setFechaActivacion(laserue.getFechaActivacion());
                }

                if (laserue.getPlan() != null) {
                    s1.setPlan(laserue.getPlan());
                }

                if (laserue.getTipoDocumento() != null) {
                    s1.setTipoDocumento(laserue.getTipoDocumento());
                }

                if (laserue.getNumeroDocumento() != null) {
                    s1.setNumeroDocumento(laserue.getNumeroDocumento());
                }
                devol.add(s1);
            }
        }
    }

    /**
     * Same effect as the X button: devol is not built, so the caller receives null.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        listSeries = null;
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Acts only when a row is selected and the click is in the mark column; it copies that row's
     * current mark into the row's Serie through setFueSeleccionado. The Serie is read from the
     * model, because its column is no longer in the view.
     */
    private void tblSeriesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblSeriesMouseClicked
        if (tblSeries.getSelectedRow() >= 0 && tblSeries.getSelectedColumn() == 1) {

            Serie laserie = (Serie) tblSeries.getModel().getValueAt(tblSeries.getSelectedRow(), 2);
            laserie.setFueSeleccionado((boolean) (tblSeries.getValueAt(tblSeries.getSelectedRow(), 1)));
        }
    }//GEN-LAST:event_tblSeriesMouseClicked

    /**
     * Manual entry is refused when the document comes from a previous one and its document type
     * does not allow adding articles. Any error from the insert is shown in the error dialog, and
     * focus goes back to the entry field in every case.
     */
    private void btnInsertoSerieActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnInsertoSerieActionPerformed
        try {
            if (globales.isPorPrevio() && !globales.getTipoDocElegido().getPermiteAgregarArticulos()) {
                JOptionPane.showMessageDialog(null, "No se pueden agregar series en este tipo de documentos si es por previo", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            } else {
                insertoSerie();
            }
        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
        txtSerie.requestFocus();
    }//GEN-LAST:event_btnInsertoSerieActionPerformed

    private void txtSerieKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieKeyReleased
    }//GEN-LAST:event_txtSerieKeyReleased

    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieKeyTyped
    }//GEN-LAST:event_txtSerieKeyTyped

    /**
     * Enter applies the same previous-document check as the button before calling insertoSerie.
     */
    private void txtSerieKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieKeyPressed
        // Keys other than Enter only return focus to the field.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (globales.isPorPrevio() && !globales.getTipoDocElegido().getPermiteAgregarArticulos()) {
                    JOptionPane.showMessageDialog(null, "No se pueden agregar series en este tipo de documentos si es por previo", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                } else {
                    insertoSerie();
                }
            } catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
        txtSerie.requestFocus();
    }//GEN-LAST:event_txtSerieKeyPressed

    /**
     * After controloSerieManual passes, creates a Serie from the typed text. When the document
     * type collects series data, it asks for the holder's data first; a null answer still adds the
     * series, just without data. The row is added already marked, and the field is cleared for the
     * next entry.
     */
    private void insertoSerie() throws Throwable {
        boolean oki = controloSerieManual();
        if (oki) {
            Serie laserie = new Serie();
            laserie.setSerieId(txtSerie.getText());

            if (globales.getTipoDocElegido().getActivaDatosSeries()) {
                SeleccionDatosSerieUI datoser = new SeleccionDatosSerieUI(null, true, params, laserie);
                Serie losdatos = datoser.getDatos();
                if (losdatos != null) {
                    laserie.setPrimerNombre(losdatos.getPrimerNombre());
                    laserie.setSegundoNombre(losdatos.getSegundoNombre());
                    laserie.setPrimerApellido(losdatos.getPrimerApellido());
                    laserie.setSegundoApellido(losdatos.getSegundoApellido());
                    laserie.setPlan(losdatos.getPlan());
                    laserie.setFechaActivacion(losdatos.getFechaActivacion());
                    laserie.setTipoDocumento(losdatos.getTipoDocumento());
                    laserie.setNumeroDocumento(losdatos.getNumeroDocumento());
                }
            }

            // Only the first three entries are set, matching the id, mark and Serie columns.
            Object[] reg = new Object[15];
            reg[0] = txtSerie.getText();
            reg[1] = true;
            reg[2] = laserie;
            modelPrincipal.addRow(reg);
            // Called again so the table keeps the Serie column hidden after the row is added.
            setProperties();
            txtSerie.setText("");
        }
    }

    /**
     * Rejects an empty field and any id already present in the table, with a warning in either
     * case. The comparison is an exact String.equals with no trimming, so if "AB1" is already a
     * row, "AB1 " with a trailing space is accepted.
     */
    private boolean controloSerieManual() {

        if (txtSerie.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Debe insgresar serie", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        for (int i = 0; i < tblSeries.getRowCount(); i++) {
            String data = (String) modelPrincipal.getValueAt(i, 0);
            if (data.equals(txtSerie.getText())) {
                JOptionPane.showMessageDialog(null, "Serie ya ingresada", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnInsertoSerie;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblSerie;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlFoto;
    private javax.swing.JPanel pnlTit;
    private javax.swing.JTable tblSeries;
    private opus.ui.components.JOpusText txtArticuloDsc;
    private opus.ui.components.JOpusText txtArticuloId;
    private opus.ui.components.JOpusText txtDepositoDsc;
    private opus.ui.components.JOpusText txtDepositoId;
    private opus.ui.components.JOpusText txtSerie;
    // End of variables declaration//GEN-END:variables
     class TableChecklListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            if (e.getColumn() == 1) {
                int fila = tblSeries.getSelectedRow();
                boolean sele = (boolean) modelPrincipal.getValueAt(fila, 1);
                // In a flow from a previous document whose type allows only series from that
                // document, a mark on a series that controloSerie cannot find there is set back to
                // false.
                if(sele && globales.porPrevio && globales.getTipoDocElegido().getPermiteSoloSeriesEnPrevio()){
                    boolean oki = controloSerie(fila); 
                    if(!oki){
                        // Writing false here means both checks below see an unmarked row, so any
                        // further change event from this write does nothing.
                        modelPrincipal.setValueAt(false, fila, 1);
                    }
                }
                
                // Read again because the check above may have just cleared the mark.
                sele = (boolean) modelPrincipal.getValueAt(fila, 1);
                // When the document type collects series data, marking a row opens the data dialog
                // for that row's Serie. The eight holder fields are copied onto it when data comes
                // back; a null answer or any error clears the mark again, so a marked row always
                // has its dialog completed.
                if(sele && globales.getTipoDocElegido().getActivaDatosSeries()){
                    Serie laserie = (Serie)modelPrincipal.getValueAt(fila, 2);
                    try {
                        SeleccionDatosSerieUI datoser = new SeleccionDatosSerieUI(null, true, params, laserie);
                        Serie losdatos = datoser.getDatos();
                        if(losdatos != null){
                            laserie.setPrimerNombre(losdatos.getPrimerNombre());
                            laserie.setSegundoNombre(losdatos.getSegundoNombre());
                            laserie.setPrimerApellido(losdatos.getPrimerApellido());
                            laserie.setSegundoApellido(losdatos.getSegundoApellido());
                            laserie.setPlan(losdatos.getPlan());
                            laserie.setFechaActivacion(losdatos.getFechaActivacion());
                            laserie.setTipoDocumento(losdatos.getTipoDocumento());
                            laserie.setNumeroDocumento(losdatos.getNumeroDocumento());
                            // Updates column 2, which the listener ignores because it only handles
                            // column 1.
                            modelPrincipal.setValueAt(laserie, fila, 2);
                        }else{
                            modelPrincipal.setValueAt(false, fila, 1);
                        }
                        
                    } catch (Throwable ex) {
                        OpusErrorTraceDialog.showErrorDialog(ex);
                        modelPrincipal.setValueAt(false, fila, 1);
                    }
                    
                    
                }
            }
        }

   }
    
    /**
     * Returns true when any item in the current document has a product id equal to this article's
     * id and carries a series whose id equals the row's id. For example, if an item for article
     * 100 holds S1 and S2, row S2 passes and row S3 fails; series on items for other articles
     * never count.
     */
    private boolean controloSerie(int fila){
        String serie = (String)modelPrincipal.getValueAt(fila, 0);
        
        for(int i = 0;i < globales.getOdoc().getItems().size();i++){
            if(((OpusDocumentItem) globales.getOdoc().getItems().get(i)).getProductId().equals(articulo.getArticuloId())){
                for(int j = 0;j < ((OpusDocumentItem) globales.getOdoc().getItems().get(i)).getListSeries().size();j++){
                    if(((OpusDocumentSerie) ((OpusDocumentItem) globales.getOdoc().getItems().get(i)).getListSeries().get(j)).getSerieId().equals(serie)){
                        return true;
                    }
                }
            }
        }
        return false; 
    }

}
