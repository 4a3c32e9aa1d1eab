/*
 * Swing window for attaching photos to articles. At startup it fetches the pictures already stored
 * for the session's installation and enterprise from a remote IBelviVik service and lists them in
 * a table. The table model keeps a fourth, hidden column holding each row's ImgArticulosDTO.
 * Adding a photo reads a local file, Base64-encodes it behind a 20-character name prefix and
 * appends a row, without sending it yet. Deleting removes the row and calls the service at once,
 * while Confirmar sends every row still in the table through setPicture on a SwingWorker. The
 * volver flag, read through ejecutor, records whether the window was left by Reset or by a
 * completed save.
 */
package weldaRix;

import DTO.ImgArticulosDTO;

import BelviVik.IBelviVik;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;

import opus.contexts.InitialContexts;
import opus.domain.OpusParameters;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JOpusFrame;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.StandardHelp;
import opus.ui.tools.UITools;
import opus.ui.tools.table.renderers.TableCheckRenderer;
import opus.ui.tools.table.renderers.TableStringRenderer;
import opus.ui.tools.throwables.ShowThrowable;
import opus.ws.persistence.OpusBasicController;

import utiles.StrUtils;

/**
 * Undecorated frame with its own title bar and minimize/close buttons; the constructor builds the
 * widgets, connects to the service and shows itself.
 */
public class WeldaRix extends JOpusFrame {

    /**
     * Session values that supply installation, enterprise, user, terminal, article length and
     * format, and the service type used to pick the lookup in initComponents2.
     */
    private OpusParameters params;
    private OpusBasicController basicController;
    /**
     * Remote picture service used to load, save and delete pictures; it is assigned once in
     * initComponents2.
     */
    private IBelviVik config;
    /**
     * Pictures fetched once at startup; after cargarGrilla runs, the table model, not this list,
     * is what saving and validation read.
     */
    private ArrayList<ImgArticulosDTO> listPictures;
    /**
     * False by default; set to true by Reset or after every row has been saved, so a caller can
     * ask ejecutor how the window ended.
     */
    private boolean volver;
    private GenericJTableModel model;
    /**
     * The fourth name is empty because that column carries the DTO object and is removed from the
     * view, not from the model.
     */
    private final String[] columnsName = { "Articulo", "Es Principal", "Foto", "" };
    /**
     * Null when the model is first built; cargarGrilla fills it with one row per stored picture.
     */
    private Object[][] objes;
    private final Class[] columnsType = { String.class, Boolean.class, String.class, ImgArticulosDTO.class };
    /**
     * All false, so no cell can be edited and rows change only through the insert and delete
     * buttons.
     */
    private final boolean[] canEdit = new boolean[] { false, false, false, false };
    private TableStringRenderer stringRender;
    private TableCheckRenderer chkRender;
    /**
     * Absolute path of the file chosen in the file dialog; the empty string means no file is
     * chosen, which valida rejects.
     */
    private String foto = "";
    private InitialContexts contexts;

    /** Creates new form WeldaRix */
    public WeldaRix(OpusParameters params)
            throws Throwable {
        // initComponents must run first because initComponents2 uses the labels, text fields and
        // table it creates.
        this.params = params;
        initComponents();
        initComponents2();
        setVisible(true);
    }

    /**
     * Finishes setup after the layout exists: wires dragging, icons and the login label, looks up
     * the remote service, then loads and shows the stored pictures.
     */
    private void initComponents2() throws Throwable {
        // The frame is undecorated, so this listener lets the user move the window by dragging the
        // black title panel.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(
                this.getClass().getResource("/images/cubito.png"));
        setIconImage(icon);
        setLocationRelativeTo(null);
        ImageIcon loadin = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                this.getClass().getResource("/images/loading2aaa.gif")));
        lblLoad.setIcon(loadin);
        // Registering the label as observer lets the animated loading image keep repainting while
        // it is visible during a save.
        loadin.setImageObserver(lblLoad);
        lblLoad.setSize(27, 27);
        lblLoad.setVisible(false);
        lblProcesando.setVisible(false);
        // Used only by txtFocusLost to look up the description of a typed article code.
        basicController = new OpusBasicController(params);
        txtArticulo.setMaxCharacters(params.getLart());
        txtArticulo.setArticleNumeric(params.isArtNum());
        lblDatosLogueo.setText(params.getEnterprise() + " " + params.getEntDescription() + "/"
                + params.getUser() + "/" + params.getTerminal());
        stringRender = new TableStringRenderer();
        chkRender = new TableCheckRenderer();
        contexts = new InitialContexts();
        // A service type of "W" selects the initConfigWild lookup name; null or any other value
        // falls back to initConfig with the shorter name.
        if (params.getTipoServWS() != null
                && params.getTipoServWS().equals("W")) {
            config = (IBelviVik) contexts.initConfigWild(
                    "OpusPersistence/OpusServerLogic/ImgArticulos!BelviVik.IBelviVik",
                    params, IBelviVik.class);
        } else {
            config = (IBelviVik) contexts.initConfig(
                    "ImgArticulos/remote", params, IBelviVik.class);
        }
        // The model is created over the null objes and then reset to no rows, so the table starts
        // empty with the four column names.
        model = new GenericJTableModel(objes, columnsName, canEdit, columnsType);
        model.setDataVector((Object[][]) null, columnsName);
        tblArticulos.setModel(model);
        // Hides the DTO column from view; the model still has it, so getModel().getValueAt(row, 3)
        // keeps working everywhere else.
        tblArticulos.removeColumn(tblArticulos.getColumnModel().getColumn(3));
        // A failed fetch is only printed, and the window still opens with an empty table.
        try {
            listPictures = config.getPicturesByInstAndEnt(
                    params.getInstallation(), params.getEnterprise());
            // A null or empty list leaves the empty grid that was set up above.
            if (listPictures != null && listPictures.size() > 0) {
                cargarGrilla();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears all rows and hides the DTO column again, because the view columns are rebuilt from
     * the model after the data is replaced.
     */
    private void deleteGrid() {
        model.setDataVector((Object[][]) null, columnsName);
        tblArticulos.setModel(model);
        tblArticulos.removeColumn(tblArticulos.getColumnModel().getColumn(3));
    }

    /**
     * Rebuilds the table from listPictures. Each row holds the article code, the principal flag,
     * the first 20 characters of the foto string and the DTO itself.
     */
    private void cargarGrilla() throws Throwable {
        deleteGrid();
        objes = new Object[listPictures.size()][4];
        for (int i = 0; i < listPictures.size(); i++) {
            objes[i][0] = listPictures.get(i).getArticulo();
            objes[i][1] = listPictures.get(i).isEsPrincipal();
            // The first 20 characters of foto are the padded file name written by
            // btnInsertarFotoActionPerformed, so only the name is shown and never the Base64 data;
            // a stored value shorter than 20 characters makes subSequence throw, and
            // initComponents2 prints that error.
            objes[i][2] = listPictures.get(i).getFoto().subSequence(0, 20);
            objes[i][3] = listPictures.get(i);
        }
        model.setDataVector(objes, columnsName);
        tblArticulos.setModel(model);
        // Setting the data rebuilds the view columns, so the DTO column has to be removed once
        // more before the renderers are applied.
        tblArticulos.removeColumn(tblArticulos.getColumnModel().getColumn(3));
        adjustColumns();
    }

    /**
     * View indexes 0 to 2 are article, principal and photo name, because the DTO column is already
     * gone from the view. Renderers live on the TableColumn objects, so this must run again
     * whenever the columns are rebuilt.
     */
    private void adjustColumns() {
        TableColumn tcol = tblArticulos.getColumnModel().getColumn(0);
        tcol.setCellRenderer(stringRender);
        tcol.setPreferredWidth(140);
        tcol = tblArticulos.getColumnModel().getColumn(1);
        tcol.setCellRenderer(chkRender);
        tcol.setPreferredWidth(40);
        tcol = tblArticulos.getColumnModel().getColumn(2);
        tcol.setCellRenderer(stringRender);
        tcol.setPreferredWidth(120);
    }

    /**
     * Builds the layout: the title bar at the top, the entry form, the action buttons and the
     * table in the centre, and the login data, progress indicator and Reset/Confirmar/Cancelar at
     * the bottom.
     */
    private void initComponents() {

        pnlTitulo = new javax.swing.JPanel();
        jImagePanel4 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTitulo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        pnlBottom = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnResetar = new javax.swing.JButton();
        btnConfirmar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jPanel10 = new javax.swing.JPanel();
        lblProcesando = new javax.swing.JLabel();
        lblLoad = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        lblDatosLogueo = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblArticulos = new javax.swing.JTable();
        jPanel8 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtArticulo = new opus.ui.components.JOpusArticle();
        txtArticuloDsc = new opus.ui.components.JOpusText();
        btnAyuArticulo = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        btnBusquedaFoto = new javax.swing.JButton();
        txtFoto = new opus.ui.components.JOpusText();
        chkPrincipal = new opus.ui.components.JOpusCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        btnVerFoto = new javax.swing.JButton();
        btnInsertarFoto = new javax.swing.JButton();
        btnEliminarFoto = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 500));
        // Without a native title bar, minimizing and closing are handled by the "_" and "X"
        // buttons added to pnlTitulo.
        setUndecorated(true);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMaximumSize(new java.awt.Dimension(800, 30));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(800, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(800, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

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

        pnlTitulo.add(jImagePanel4, java.awt.BorderLayout.LINE_START);

        jPanel3.setMaximumSize(new java.awt.Dimension(780, 30));
        jPanel3.setMinimumSize(new java.awt.Dimension(780, 30));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(450, 30));

        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        jPanel3.setLayout(flowLayout1);

        jLabel6.setFont(new java.awt.Font("Arial", 0, 24));
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("OPUS");
        jPanel3.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22));
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Software");
        jPanel3.add(jLabel7);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24));
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("                  Visor de Fotos");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(105, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jButton1.setBackground(new java.awt.Color(153, 153, 153));
        jButton1.setFont(new java.awt.Font("Tahoma", 1, 10));
        jButton1.setText("_");
        jButton1.setFocusable(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1);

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

        pnlTitulo.add(jPanel2, java.awt.BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        pnlBottom.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlBottom.setMaximumSize(new java.awt.Dimension(800, 50));
        pnlBottom.setMinimumSize(new java.awt.Dimension(800, 50));
        pnlBottom.setPreferredSize(new java.awt.Dimension(800, 50));
        pnlBottom.setLayout(new java.awt.BorderLayout());

        jPanel4.setPreferredSize(new java.awt.Dimension(280, 48));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 12));

        btnResetar.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/reset.png")));
        btnResetar.setMinimumSize(new java.awt.Dimension(25, 25));
        btnResetar.setPreferredSize(new java.awt.Dimension(25, 25));
        btnResetar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnResetarActionPerformed(evt);
            }
        });
        jPanel4.add(btnResetar);

        btnConfirmar.setBackground(java.awt.Color.black);
        btnConfirmar.setFont(new java.awt.Font("Tahoma", 1, 11));
        btnConfirmar.setForeground(java.awt.Color.white);
        btnConfirmar.setText("Confirmar");
        btnConfirmar.setMaximumSize(new java.awt.Dimension(100, 25));
        btnConfirmar.setMinimumSize(new java.awt.Dimension(100, 25));
        btnConfirmar.setPreferredSize(new java.awt.Dimension(100, 25));
        btnConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmarActionPerformed(evt);
            }
        });
        jPanel4.add(btnConfirmar);

        btnCancelar.setBackground(java.awt.Color.black);
        btnCancelar.setFont(new java.awt.Font("Tahoma", 1, 11));
        btnCancelar.setForeground(java.awt.Color.white);
        btnCancelar.setText("Cancelar");
        btnCancelar.setMaximumSize(new java.awt.Dimension(100, 25));
        btnCancelar.setMinimumSize(new java.awt.Dimension(100, 25));
        btnCancelar.setPreferredSize(new java.awt.Dimension(100, 25));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel4.add(btnCancelar);

        pnlBottom.add(jPanel4, java.awt.BorderLayout.LINE_END);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 12));

        lblProcesando.setText("Procesando");
        jPanel10.add(lblProcesando);
        jPanel10.add(lblLoad);

        pnlBottom.add(jPanel10, java.awt.BorderLayout.CENTER);

        jPanel5.setPreferredSize(new java.awt.Dimension(300, 48));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 16));

        lblDatosLogueo.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblDatosLogueo.setText("jLabel30");
        jPanel5.add(lblDatosLogueo);

        pnlBottom.add(jPanel5, java.awt.BorderLayout.LINE_START);

        getContentPane().add(pnlBottom, java.awt.BorderLayout.SOUTH);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel7.setMinimumSize(new java.awt.Dimension(798, 270));
        jPanel7.setPreferredSize(new java.awt.Dimension(798, 270));

        // Placeholder with no columns; initComponents2 replaces it with the GenericJTableModel.
        tblArticulos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblArticulos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblArticulosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblArticulos);

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(100, 100, 100)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 598, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(100, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel1.add(jPanel7, java.awt.BorderLayout.SOUTH);

        jPanel8.setMinimumSize(new java.awt.Dimension(798, 100));
        jPanel8.setPreferredSize(new java.awt.Dimension(798, 100));
        jPanel8.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText("Es Principal");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jLabel3, gridBagConstraints);

        txtArticulo.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticulo.setMinimumSize(new java.awt.Dimension(120, 25));
        txtArticulo.setPreferredSize(new java.awt.Dimension(120, 25));
        txtArticulo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtArticuloFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtArticulo, gridBagConstraints);

        txtArticuloDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticuloDsc.setEnabled(false);
        txtArticuloDsc.setMinimumSize(new java.awt.Dimension(320, 25));
        txtArticuloDsc.setPreferredSize(new java.awt.Dimension(320, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtArticuloDsc, gridBagConstraints);

        btnAyuArticulo.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/lupa.png")));
        btnAyuArticulo.setFocusable(false);
        btnAyuArticulo.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAyuArticulo.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuArticulo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuArticuloActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(btnAyuArticulo, gridBagConstraints);

        jLabel4.setText("Artículo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jLabel4, gridBagConstraints);

        btnBusquedaFoto.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/lupa.png")));
        btnBusquedaFoto.setFocusable(false);
        btnBusquedaFoto.setMinimumSize(new java.awt.Dimension(25, 25));
        btnBusquedaFoto.setPreferredSize(new java.awt.Dimension(25, 25));
        btnBusquedaFoto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBusquedaFotoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(btnBusquedaFoto, gridBagConstraints);

        txtFoto.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtFoto.setEnabled(false);
        txtFoto.setMinimumSize(new java.awt.Dimension(320, 25));
        txtFoto.setPreferredSize(new java.awt.Dimension(320, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtFoto, gridBagConstraints);

        chkPrincipal.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(chkPrincipal, gridBagConstraints);

        jLabel5.setText("Seleccionar Foto");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jLabel5, gridBagConstraints);

        jPanel1.add(jPanel8, java.awt.BorderLayout.PAGE_START);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 12));

        btnVerFoto.setBackground(java.awt.Color.black);
        btnVerFoto.setFont(new java.awt.Font("Tahoma", 1, 11));
        btnVerFoto.setForeground(java.awt.Color.white);
        btnVerFoto.setText("Ver Foto");
        btnVerFoto.setMaximumSize(new java.awt.Dimension(100, 25));
        btnVerFoto.setMinimumSize(new java.awt.Dimension(100, 25));
        btnVerFoto.setPreferredSize(new java.awt.Dimension(120, 25));
        btnVerFoto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVerFotoActionPerformed(evt);
            }
        });
        jPanel6.add(btnVerFoto);

        btnInsertarFoto.setBackground(java.awt.Color.black);
        btnInsertarFoto.setFont(new java.awt.Font("Tahoma", 1, 11));
        btnInsertarFoto.setForeground(java.awt.Color.white);
        btnInsertarFoto.setText("Insertar Foto");
        btnInsertarFoto.setMaximumSize(new java.awt.Dimension(100, 25));
        btnInsertarFoto.setMinimumSize(new java.awt.Dimension(100, 25));
        btnInsertarFoto.setPreferredSize(new java.awt.Dimension(120, 25));
        btnInsertarFoto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInsertarFotoActionPerformed(evt);
            }
        });
        jPanel6.add(btnInsertarFoto);

        btnEliminarFoto.setBackground(java.awt.Color.black);
        btnEliminarFoto.setFont(new java.awt.Font("Tahoma", 1, 11));
        btnEliminarFoto.setForeground(java.awt.Color.white);
        btnEliminarFoto.setText("Eliminar Foto");
        btnEliminarFoto.setMaximumSize(new java.awt.Dimension(100, 25));
        btnEliminarFoto.setMinimumSize(new java.awt.Dimension(100, 25));
        btnEliminarFoto.setPreferredSize(new java.awt.Dimension(120, 25));
        btnEliminarFoto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEliminarFotoActionPerformed(evt);
            }
        });
        jPanel6.add(btnEliminarFoto);

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        setState(java.awt.Frame.ICONIFIED);
    }

    /**
     * The "X" button and Cancelar both leave through the inherited close(), without saving and
     * without setting volver.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        close();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        close();
    }

    /**
     * Looks up the article in table "STO" with mask "STK"; because controla is false, an unknown
     * code keeps its text and the description is simply left as it was.
     */
    private void txtArticuloFocusLost(java.awt.event.FocusEvent evt) {
        txtFocusLost(evt, txtArticulo, txtArticuloDsc, "STO", "STK", false);
    }

    /**
     * Shared focus-lost lookup that fills textDsc with the description of the code typed in text.
     * It is skipped when focus leaves to another window (null opposite component) or when the
     * field is empty.
     */
    private void txtFocusLost(java.awt.event.FocusEvent evt,
                              JFormattedTextField text, JFormattedTextField textDsc,
                              String tabla, String mascara, boolean controla) {
        if (evt.getOppositeComponent() != null && !text.getText().equals("")) {
            try {
                String desc = basicController.getDescripcionDeClave(tabla, text.getText(), mascara, "0001");
                if (desc != null) {
                    textDsc.setText(desc);
                } else if (controla) {
                    text.setText("");
                    textDsc.setText("");
                    JOptionPane.showMessageDialog(null, "No existe el elemento en la tabla " + tabla, "Atención!!", JOptionPane.WARNING_MESSAGE);
                }

            } catch (Throwable ex) {
                text.setText("");
                textDsc.setText("");
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    /**
     * Opens the standard help selector for the given table. When the user picks an entry, clave[0]
     * is the code and clave[1] its description; a null result means nothing was chosen, so both
     * fields stay unchanged.
     */
    private void btnAyuActionPerformed(JFormattedTextField text,
                                       JFormattedTextField textDsc, String tabla) {
        try {
            String clave[] = StandardHelp.getSelection(this, true, params,
                    tabla, 0, 30, "0");
            if (clave != null) {
                text.setText(clave[0]);
                textDsc.setText(clave[1]);
            }
        } catch (Throwable ex) {
            text.setText("");
            textDsc.setText("");
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    private void btnAyuArticuloActionPerformed(java.awt.event.ActionEvent evt) {
        btnAyuActionPerformed(txtArticulo, txtArticuloDsc, "STO");
    }

    /**
     * Lets the user choose the photo file. txtFoto shows only the file name while foto keeps the
     * absolute path that btnInsertarFotoActionPerformed reads later. Cancelling clears both, so a
     * previous choice does not survive.
     */
    private void btnBusquedaFotoActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int resu = fc.showSaveDialog(this);
        if (resu == JFileChooser.APPROVE_OPTION) {
            String filename = fc.getSelectedFile().getName();
            String path = fc.getSelectedFile().getAbsolutePath();
            txtFoto.setText(filename);
            foto = path;
        } else {
            foto = "";
            txtFoto.setText(foto);
        }
    }

    /**
     * Returns volver. It stays false unless Reset was pressed or guardarDatos finished sending
     * every row.
     */
    public boolean ejecutor() {
        return volver;
    }

    /**
     * Leaves the window without saving; setting volver first lets the caller see the Reset request
     * after dispose.
     */
    private void btnResetarActionPerformed(java.awt.event.ActionEvent evt) {
        volver = true;
        dispose();
    }

    /**
     * Shows the progress label and disables the action buttons so the table cannot change while
     * the worker reads and saves it; Worker.done turns them back on.
     */
    private void btnConfirmarActionPerformed(java.awt.event.ActionEvent evt) {
        lblLoad.setVisible(true);
        lblProcesando.setVisible(true);
        btnVerFoto.setEnabled(false);
        btnInsertarFoto.setEnabled(false);
        btnEliminarFoto.setEnabled(false);
        btnConfirmar.setEnabled(false);
        btnCancelar.setEnabled(false);
        Worker wk = new Worker();
        wk.execute();
    }

    /**
     * Runs on the worker thread. It first copies the DTOs out of the table on the event thread,
     * then sends each one to setPicture. Rows loaded at startup are sent again along with new
     * ones.
     */
    private void guardarDatos() throws Throwable {
        final ArrayList<ImgArticulosDTO> filas = new ArrayList<ImgArticulosDTO>();
        // invokeAndWait blocks until the copy is finished, so the loop below sees the complete
        // list, and the Swing table is read only on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < tblArticulos.getRowCount(); i++) {
                    filas.add((ImgArticulosDTO) tblArticulos.getModel().getValueAt(i, 3));
                }
            }
        });
        for (ImgArticulosDTO fila : filas) {
            config.setPicture(fila);
        }
        // Reached only when every setPicture call returned. If one throws, the rows before it have
        // already been sent, volver stays false and the window stays open.
        volver = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dispose();
            }
        });
    }

    /**
     * Runs guardarDatos off the event thread and returns any failure as its result instead of
     * throwing it, so done can report it on the event thread.
     */
    public class Worker extends SwingWorker<Throwable, Object> {

        @Override
        protected Throwable doInBackground() {
            try {
                guardarDatos();
            } catch (Throwable e) {
                return e;
            }
            return null;
        }

        /**
         * Runs on the event thread. It restores the progress label and buttons before anything
         * else, so they come back even when the save failed.
         */
        @Override
        protected void done() {
            try {
                lblLoad.setVisible(false);
                lblProcesando.setVisible(false);
                btnVerFoto.setEnabled(true);
                btnInsertarFoto.setEnabled(true);
                btnEliminarFoto.setEnabled(true);
                btnConfirmar.setEnabled(true);
                btnCancelar.setEnabled(true);
                // get() returns the Throwable captured in doInBackground. Rethrowing it sends
                // every failure, including errors raised by get itself, to the same ShowThrowable
                // call.
                Throwable e = get();
                if (e != null) {
                    throw e;
                }
            } catch (Throwable e) {
                ShowThrowable.showThrowable(e);
            }
        }
    }

    /**
     * Shows the selected row's picture. The foto string is a 20-character padded file name
     * followed by Base64 data. The decoded bytes are written to the system temp directory under
     * that 20-character name and read back with ImageIO for VisorImagen. Errors are only printed.
     */
    private void btnVerFotoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (tblArticulos.getRowCount() > 0 && tblArticulos.getSelectedRow() >= 0) {
                ImgArticulosDTO aux = (ImgArticulosDTO) tblArticulos.getModel().getValueAt(tblArticulos.getSelectedRow(), 3);
                String pic = aux.getFoto();
                // The name keeps its padding spaces: a photo called "a.png" is written as "a.png"
                // followed by 15 spaces in the temp directory, overwriting any earlier file of the
                // same name.
                String nomarch = System.getProperty("java.io.tmpdir") + "/" + (pic.substring(0, 20));
                FileOutputStream fos = new FileOutputStream(nomarch);
                byte[] ba = decodeImage(pic.substring(20));
                fos.write(ba);
                fos.flush();
                fos.close();
                BufferedImage image = ImageIO.read(new File(nomarch));
                VisorImagen vi = new VisorImagen(this, true, image);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a photo row to the table only; nothing reaches the service until Confirmar. After
     * valida passes it reads the whole chosen file, Base64-encodes it and builds a DTO for the
     * session's installation and enterprise. It then clears the form so the next photo starts
     * empty.
     */
    private void btnInsertarFotoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (valida()) {
                Object[] reg = new Object[4];
                reg[0] = txtArticulo.getText();
                reg[1] = chkPrincipal.isSelected();
                reg[2] = txtFoto.getText();
                File file = new File(foto);
                FileInputStream imageInFile = new FileInputStream(file);
                // The buffer is sized from the file length and filled by one read call, so the
                // encoded data covers whatever that call returns.
                byte imageData[] = new byte[(int) file.length()];
                imageInFile.read(imageData);
                String imageDataString = encodeImage(imageData);
                // The file name is cut or padded to exactly 20 characters before the Base64 text:
                // "foto.jpg" (8 characters) gets 12 spaces, and "una_imagen_muy_larga.png" (24)
                // becomes "una_imagen_muy_larga". The viewer and cargarGrilla both rely on this
                // fixed width.
                reg[3] = new ImgArticulosDTO(params.getInstallation(), params.getEnterprise(), txtArticulo.getText(),
                        chkPrincipal.isSelected(), (txtFoto.getText().length()>20?txtFoto.getText().substring(0,20):txtFoto.getText()+StrUtils.dupeString(" ", 20-txtFoto.getText().length())) + imageDataString);
                // Column 2 of the new row shows the full txtFoto text, while the DTO stores the
                // 20-character form.
                model.addRow(reg);
                tblArticulos.setModel(model);
                txtArticulo.setText("");
                txtArticuloDsc.setText("");
                chkPrincipal.setSelected(false);
                txtFoto.setText("");
                foto = "";
                adjustColumns();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Standard Base64 alphabet with padding and no line breaks, which decodeImage reverses.
     */
    public String encodeImage(byte[] imageByteArray) {
        return Base64.getEncoder().encodeToString(imageByteArray);
    }

    public byte[] decodeImage(String imageDataString) {
        return Base64.getDecoder().decode(imageDataString);
    }

    /**
     * Requires an article code and a chosen file, and allows at most one principal photo per
     * article among the rows now in the table. For example, with article "0001" already marked
     * principal, a second principal "0001" is refused, but a non-principal "0001" is accepted.
     */
    private boolean valida() {
        if (txtArticulo.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Debe seleccionar un articulo", "Atención!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (foto.equals("")) {
            JOptionPane.showMessageDialog(this, "No se selecciono foto", "Atención!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        for (int i = 0; i < tblArticulos.getRowCount(); i++) {
            ImgArticulosDTO aux = (ImgArticulosDTO) tblArticulos.getModel().getValueAt(i, 3);
            if (chkPrincipal.isSelected()
                    && aux.isEsPrincipal()
                    && aux.getArticulo().equals(txtArticulo.getText())) {
                JOptionPane.showMessageDialog(this, "Ya existe el articulo " + txtArticulo.getText() + "\n con foto principal", "Atención!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the selected row and then calls deletePicture at once instead of waiting for
     * Confirmar. If the service call fails, the row is already gone from the table and only the
     * error dialog is shown.
     */
    private void btnEliminarFotoActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblArticulos.getRowCount() > 0 && tblArticulos.getSelectedRow() >= 0) {
            // The DTO is read before removeRow because the selected index points to a different
            // row, or to none, once the row is gone.
            ImgArticulosDTO artDto = (ImgArticulosDTO) tblArticulos.getModel().getValueAt(tblArticulos.getSelectedRow(), 3);
            model.removeRow(tblArticulos.getSelectedRow());
            tblArticulos.setModel(model);
            try {
                config.deletePicture(artDto);
            } catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    private void tblArticulosMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * Starts the window by itself with fixed demo parameters: service type "W" and numeric article
     * codes of up to 4 characters. Setting the Nimbus look before the frame is built makes every
     * component use it.
     */
    public static void main(String args[]) {
        UITools.setNimbusUI();
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    OpusParameters params = new OpusParameters("192.168.1.33:8080",
                            "/home/paquete/", "0000", "DEMO", "124", "99", "Jb");
                    params.setTipoServWS("W");
                    params.setLart(4);
                    params.setArtNum(true);
                    WeldaRix ar = new WeldaRix(params);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    ShowThrowable.showThrowable(ex);
                }
            }
        });
    }

    // Variables declaration - do not modify
    private javax.swing.JButton btnAyuArticulo;
    private javax.swing.JButton btnBusquedaFoto;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnConfirmar;
    private javax.swing.JButton btnEliminarFoto;
    private javax.swing.JButton btnInsertarFoto;
    private javax.swing.JButton btnResetar;
    private javax.swing.JButton btnVerFoto;
    private opus.ui.components.JOpusCheckBox chkPrincipal;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel4;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblDatosLogueo;
    /**
     * Animated loading image shown only while Worker is saving.
     */
    private javax.swing.JLabel lblLoad;
    private javax.swing.JLabel lblProcesando;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlBottom;
    private javax.swing.JPanel pnlTitulo;
    /**
     * Its model has four columns and its view has three, so row data is always read through
     * getModel() with column index 3 for the DTO.
     */
    private javax.swing.JTable tblArticulos;
    private opus.ui.components.JOpusArticle txtArticulo;
    private opus.ui.components.JOpusText txtArticuloDsc;
    /**
     * Displays just the chosen file name; the full path used for reading lives in foto.
     */
    private opus.ui.components.JOpusText txtFoto;
    // End of variables declaration
}
