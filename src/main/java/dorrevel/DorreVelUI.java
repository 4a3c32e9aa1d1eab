/*
 * Builds an undecorated, maximised Swing window that looks up one document by number, TT and CM,
 * lists the tickets tied to it, and for the selected ticket lists its related documents. The
 * constructor creates both table models, builds the widgets, creates the controllers and scales
 * the layout, then sets column widths; setProperties must come last because it reads fw, which
 * resizeo sets. Loading runs btnCargar, then validoDoc (checks the fields and asks basicController
 * whether the key exists), then cargoData (queries invController), then cargoGrilla, which fills
 * the ticket grid. Selecting a ticket row runs TableSelChange, then clickTicket, then
 * cargoGrillaDocumentos. Each grid row keeps its domain object in a last column that is removed
 * from the view but stays in the model, and the three "Ver documento" buttons read it to build the
 * key that zoomDoc opens.
 */
package dorrevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import opus.domain.OpusParameters;
import opus.domain.invoicing.DocHelpHead;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentTicketDev;
import opus.domain.invoicing.OpusDocumentTicketDevDoc;
import opus.domain.invoicing.OpusDocuments;
import opus.domain.stock.RangoEspecial;
import opus.domain.stock.RangoPrincipal;
import opus.domain.stock.Rangos;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusFrame;
import opus.ui.components.JOpusInteger;
import opus.ui.components.JOpusText;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.DocumentHelpForm;
import opus.ui.tools.responsivo.Resizeo;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusInvoiceController;
import opus.ws.persistence.OpusLoginController;

import utiles.GridUtils;

import visormanejador.ManejadorVisualizacionSimple;

/**
 * Frame holding two read-only grids: tickets on top and, for the selected ticket, its documents
 * under "Canjes por ticket". All state lives in the two models and the three input fields.
 */
public class DorreVelUI extends JOpusFrame {
    private OpusParameters params;
    /**
     * Both start at 1.0, so any width set before resizeo runs is unscaled. resizeo overwrites them
     * with the Resizeo factors, and fw is then passed with every base column width in
     * setProperties.
     */
    private double fw = 1.0;
    private double fh = 1.0;
    private OpusInvoiceController invController;
    private OpusBasicController basicController;
    /**
     * Ticket grid model with ten columns. Column 9 holds the row's OpusDocumentTicketDev and is
     * typed Object. setProperties removes it from the JTable view, but the model keeps it, so
     * getValueAt(fila, 9) still returns the ticket. No row sorter is installed here, so a selected
     * view row index is also the model row index.
     */
    private final GenericJTableModel mgd;
    /**
     * Reused by every setDataVector call so the headers survive each reset. "TT" and "CM" appear
     * twice: once for the sale part and once for the return part.
     */
    private String[] columns = new String [] {
            "Nro.Ticket", "Tipo","Venta","TT","CM","Devol.","TT","CM","Artículo", ""
    };
    private Class[] columnType = new Class[] {
            java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class,
            java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class,
            java.lang.String.class, java.lang.Object.class
    };
    /**
     * All false, so no cell in the ticket grid can be edited.
     */
    private final boolean[] canEdit = new boolean [] {
            false,false,false,false,false,false,false,false,false,false
    };
    /**
     * Still null when the constructor passes it to the model; rows are only added later through
     * addRow.
     */
    private Object[][] objes;
    
    /**
     * Document grid model with five columns. Column 3 is typed Date, and column 4 holds the row's
     * OpusDocumentTicketDevDoc, which is removed from the view like column 9 of the ticket grid.
     */
    private final GenericJTableModel mgd2;
    private String[] columns2 = new String [] {
            "Número", "TT","CM","Fecha", ""
    };
    private Class[] columnType2 = new Class[] {
            java.lang.String.class, java.lang.String.class, java.lang.String.class,
            Date.class, java.lang.Object.class
    };
    private final boolean[] canEdit2 = new boolean [] {
            false,false,false,false,false
    };
    private Object[][] objes2;
    private JButton btnAyuDocumento;
    private JButton btnCancelar;
    private JButton btnCargar;
    private JButton jButton1;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JLabel lblDatosLogueo;
    private JLabel lblTitulo;
    private JPanel pnl1;
    private JPanel pnl10;
    private JPanel pnl11;
    private JPanel pnl2;
    private JPanel pnl3;
    private JPanel pnl4;
    private JPanel pnl5;
    private JImagePanel pnl6;
    private JPanel pnl7;
    private JPanel pnl8;
    private JPanel pnl9;
    private JPanel pnlCentro;
    private JPanel pnlPie;
    private JPanel pnlTitulo;
    private JTable tblDocumentos;
    private JTable tblTickets;
    private JOpusText txtCM;
    private JButton txtDocCanje;
    private JButton txtDocDev;
    private JButton txtDocVta;
    private JOpusInteger txtNroDoc;
    private JOpusText txtTT;
    
    
    /**
     * Order matters: the models must exist before initComponents calls setModel, and the
     * controllers are created before any button can be used. Any failure, including one from a
     * controller constructor, propagates to the caller as a Throwable.
     */
    public DorreVelUI(OpusParameters params) throws Throwable {
        this.params=params;
        // The models are final fields, so they are created here rather than inside initComponents,
        // which only attaches them to the tables.
        mgd = new GenericJTableModel(objes, columns, canEdit,columnType);
        mgd2=new GenericJTableModel(objes2, columns2, canEdit2, columnType2);
        initComponents();
        initComponents2();
        setProperties();
    }
    
    /**
     * Finishes setup that the layout code does not cover: dragging the window, the icon, the two
     * controllers, the selection listener, scaling and placement.
     */
    private void initComponents2() throws Throwable{
        // The window has no system title bar, so this listener lets the black title panel move it.
        // It is registered both as a mouse listener (for the press) and as a motion listener (for
        // the drag).
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
        this.setIconImage(icon);
        invController = new OpusInvoiceController(params);
        basicController = new OpusBasicController(params);
        seteoComponentes();
        resizeo();
        setLocationRelativeTo(null);
    }
    
    /**
     * Scales the frame and fourteen panels by screen factors, then maximises the window within the
     * usable screen area.
     */
    private void resizeo(){
        ArrayList<JPanel> alpaneles= new ArrayList<>();
        alpaneles.add(pnlPie);alpaneles.add(pnlCentro);alpaneles.add(pnlTitulo);alpaneles.add(pnl1);alpaneles.add(pnl2);
        // the image panel is not a JPanel, so it goes in through the raw list
        alpaneles.add(pnl3);alpaneles.add(pnl4);alpaneles.add(pnl5);((ArrayList) alpaneles).add(pnl6);alpaneles.add(pnl7);alpaneles.add(pnl8);
        alpaneles.add(pnl9);alpaneles.add(pnl10);alpaneles.add(pnl11);
        // Kept in fields because setProperties later scales column widths with fw. Reading them
        // here, before setProperties runs in the constructor, is what gives the first column
        // layout scaled widths.
        fh=Resizeo.getFactorConversionAlto();
        fw=Resizeo.getFactorConversionAncho();
        Resizeo.resizeoPrincipal(this, fw, fh);
        Resizeo.resizeoComponentes(alpaneles, fw, fh);
        setExtendedState(MAXIMIZED_BOTH);
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // getMaximumWindowBounds excludes taskbars and docks. Setting it as the maximised bounds
        // keeps the maximised undecorated frame from covering them.
        setMaximizedBounds(env.getMaximumWindowBounds());
    }
    
    private void seteoComponentes(){
        // Fires on every selection change, including when a reload clears the selection.
        // TableSelChange skips row -1, so clearing never reaches clickTicket.
        tblTickets.getSelectionModel().addListSelectionListener(
                new TableSelChange());
        // Shows the login context in the footer. For example, enterprise "E1", description "Main",
        // user "U" and terminal "T" give "E1 Main/U/T".
        lblDatosLogueo.setText(params.getEnterprise()+" "+params.getEntDescription()+"/"+params.getUser()+"/"+params.getTerminal());
    }
    
    /**
     * Resets inputs and both grids. It is called after a failed help lookup or load so no stale
     * rows stay next to an error.
     */
    private void clearUI(){
        txtNroDoc.setText("");
        txtTT.setText("");
        txtCM.setText("");
        // The cast picks the setDataVector overload that takes an array. Passing null data with
        // the column names empties the grid and keeps the headers.
        mgd.setDataVector((Object[][])null, columns);
        mgd2.setDataVector((Object[][])null, columns2);
    }
    
    /**
     * Sets scaled widths and removes the object columns from the views. It is called again after
     * every data reset because a structure change makes the JTable rebuild its columns from the
     * model, which puts the object column back and resets the widths.
     */
    private void setProperties(){
        GridUtils.columnProperties(tblTickets, 0, "T", 0, 90, fw);
        GridUtils.columnProperties(tblTickets, 1, "T", 0, 150, fw);
        GridUtils.columnProperties(tblTickets, 2, "T", 0, 90, fw);
        GridUtils.columnProperties(tblTickets, 3, "T", 0, 50, fw);
        GridUtils.columnProperties(tblTickets, 4, "T", 0, 50, fw);
        GridUtils.columnProperties(tblTickets, 5, "T", 0, 90, fw);
        GridUtils.columnProperties(tblTickets, 6, "T", 0, 50, fw);
        GridUtils.columnProperties(tblTickets, 7, "T", 0, 50, fw);
        GridUtils.columnProperties(tblTickets, 8, "T", 0, 0, fw);
        // The count check makes repeat calls harmless. After a rebuild the view has all 10 columns
        // and column 9 is removed. If no rebuild happened, the view has 9 columns and nothing is
        // removed, so a visible column is never dropped.
        if(tblTickets.getColumnCount()==10){
            TableColumn tcol9=tblTickets.getColumnModel().getColumn(9);
            tblTickets.removeColumn(tcol9);
        }
        
        GridUtils.columnProperties(tblDocumentos, 0, "T", 0, 90, fw);
        GridUtils.columnProperties(tblDocumentos, 1, "T", 0, 50, fw);
        GridUtils.columnProperties(tblDocumentos, 2, "T", 0, 50, fw);
        GridUtils.columnProperties(tblDocumentos, 3, "F", 0, 0, fw);
        // Same guard for the document grid: 5 columns means the object column is back and must be
        // removed, while 4 means it is already gone.
        if(tblDocumentos.getColumnCount()==5){
            TableColumn tcols4=tblDocumentos.getColumnModel().getColumn(4);
            tblDocumentos.removeColumn(tcols4);
        }
    }
    
    /**
     * Builds the widget tree and sizes it with pack. The footer holds the login label and Salir.
     * The title bar holds minimise, close and the titles. The centre holds the input strip, the
     * ticket grid, and a bottom strip with the document grid and the three view buttons.
     */
    private void initComponents() {

        pnlPie = new JPanel();
        pnl1 = new JPanel();
        btnCancelar = new JButton();
        pnl2 = new JPanel();
        lblDatosLogueo = new JLabel();
        pnl3 = new JPanel();
        pnlTitulo = new JPanel();
        pnl4 = new JPanel();
        jButton1 = new JButton();
        jButton6 = new JButton();
        pnl6 = new JImagePanel();
        pnl5 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        lblTitulo = new JLabel();
        pnlCentro = new JPanel();
        pnl7 = new JPanel();
        pnl10 = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblDocumentos = new JTable();
        pnl11 = new JPanel();
        txtDocVta = new JButton();
        txtDocDev = new JButton();
        txtDocCanje = new JButton();
        pnl8 = new JPanel();
        jLabel1 = new JLabel();
        txtNroDoc = new JOpusInteger();
        jLabel3 = new JLabel();
        txtTT = new JOpusText();
        jLabel4 = new JLabel();
        txtCM = new JOpusText();
        btnAyuDocumento = new JButton();
        jLabel2 = new JLabel();
        btnCargar = new JButton();
        pnl9 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblTickets = new JTable();

        // On close the window listener below runs first, then the JVM exits, so the release call
        // in formWindowClosing happens before the process ends.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(980, 580));
        // Must stay before pack(), because a frame cannot change its decoration once it is
        // displayable. Without the system title bar, the panel buttons and MoveMouseListener
        // provide minimise, close and move.
        setUndecorated(true);
        setPreferredSize(new Dimension(980, 580));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pnlPie.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlPie.setMinimumSize(new Dimension(980, 50));
        pnlPie.setPreferredSize(new Dimension(980, 50));
        pnlPie.setLayout(new BorderLayout());

        pnl1.setPreferredSize(new Dimension(150, 48));
        pnl1.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 12));

        btnCancelar.setBackground(new Color(0, 0, 0));
        btnCancelar.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        btnCancelar.setForeground(new Color(255, 255, 255));
        btnCancelar.setText("Salir");
        btnCancelar.setMinimumSize(new Dimension(90, 25));
        btnCancelar.setPreferredSize(new Dimension(90, 25));
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        pnl1.add(btnCancelar);

        pnlPie.add(pnl1, BorderLayout.LINE_END);

        pnl2.setPreferredSize(new Dimension(350, 48));
        pnl2.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 12));

        lblDatosLogueo.setFont(new Font("Tahoma", 0, 12));
        lblDatosLogueo.setText("jLabel30");
        pnl2.add(lblDatosLogueo);

        pnlPie.add(pnl2, BorderLayout.LINE_START);

        GroupLayout pnl3Layout = new GroupLayout(pnl3);
        pnl3.setLayout(pnl3Layout);
        pnl3Layout.setHorizontalGroup(
            pnl3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 478, Short.MAX_VALUE)
        );
        pnl3Layout.setVerticalGroup(
            pnl3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl3, BorderLayout.CENTER);

        getContentPane().add(pnlPie, BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new Dimension(980, 30));
        pnlTitulo.setPreferredSize(new Dimension(980, 30));
        pnlTitulo.setLayout(new BorderLayout());

        pnl4.setOpaque(false);
        pnl4.setPreferredSize(new Dimension(105, 28));
        pnl4.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));

        jButton1.setBackground(new Color(153, 153, 153));
        jButton1.setFont(new Font("Tahoma", 1, 10)); // NOI18N
        jButton1.setText("_");
        jButton1.setFocusable(false);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        pnl4.add(jButton1);

        jButton6.setBackground(new Color(153, 153, 153));
        jButton6.setFont(new Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        pnl4.add(jButton6);

        pnlTitulo.add(pnl4, BorderLayout.LINE_END);

        pnl6.setImgName("opus.png");
        pnl6.setPreferredSize(new Dimension(30, 28));

        GroupLayout pnl6Layout = new GroupLayout(pnl6);
        pnl6.setLayout(pnl6Layout);
        pnl6Layout.setHorizontalGroup(
            pnl6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        pnl6Layout.setVerticalGroup(
            pnl6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(pnl6, BorderLayout.LINE_START);

        pnl5.setOpaque(false);
        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        pnl5.setLayout(flowLayout1);

        jLabel6.setFont(new Font("Arial", 0, 24)); // NOI18N
        jLabel6.setForeground(new Color(255, 255, 255));
        jLabel6.setText("OPUS");
        pnl5.add(jLabel6);

        jLabel7.setFont(new Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new Color(255, 0, 51));
        jLabel7.setText("Software");
        pnl5.add(jLabel7);

        lblTitulo.setFont(new Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new Color(255, 255, 255));
        lblTitulo.setText("                          Consulta de tickets");
        pnl5.add(lblTitulo);

        pnlTitulo.add(pnl5, BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlCentro.setMinimumSize(new Dimension(980, 500));
        pnlCentro.setPreferredSize(new Dimension(980, 500));
        pnlCentro.setLayout(new BorderLayout());

        pnl7.setPreferredSize(new Dimension(978, 200));
        pnl7.setLayout(new BorderLayout());

        pnl10.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Canjes por ticket", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        pnl10.setPreferredSize(new Dimension(350, 200));
        pnl10.setLayout(new BorderLayout());

        tblDocumentos.setModel(mgd2);
        jScrollPane3.setViewportView(tblDocumentos);

        pnl10.add(jScrollPane3, BorderLayout.CENTER);

        pnl7.add(pnl10, BorderLayout.WEST);

        pnl11.setLayout(new GridBagLayout());

        txtDocVta.setText("Ver documento de venta");
        txtDocVta.setPreferredSize(new Dimension(200, 25));
        txtDocVta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDocVtaActionPerformed(evt);
            }
        });
        // With default constraints this button takes the first cell. The other two use gridy 1 and
        // 2 in column 0, so the three stack vertically, centred in the panel.
        pnl11.add(txtDocVta, new GridBagConstraints());

        txtDocDev.setText("Ver documento de devolución");
        txtDocDev.setPreferredSize(new Dimension(200, 25));
        txtDocDev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDocDevActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnl11.add(txtDocDev, gridBagConstraints);

        txtDocCanje.setText("Ver documento de canje");
        txtDocCanje.setPreferredSize(new Dimension(200, 25));
        txtDocCanje.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDocCanjeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        pnl11.add(txtDocCanje, gridBagConstraints);

        pnl7.add(pnl11, BorderLayout.CENTER);

        pnlCentro.add(pnl7, BorderLayout.PAGE_END);

        pnl8.setPreferredSize(new Dimension(978, 50));
        pnl8.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 12));

        jLabel1.setText("Nro-Documento");
        pnl8.add(jLabel1);

        // Six characters, matching the "000000" value that validoDoc rejects as an empty number.
        txtNroDoc.setMaxCharacters(6);
        txtNroDoc.setPreferredSize(new Dimension(90, 25));
        pnl8.add(txtNroDoc);

        jLabel3.setText("TT");
        pnl8.add(jLabel3);

        txtTT.setMaxCharacters(2);
        txtTT.setPreferredSize(new Dimension(60, 25));
        pnl8.add(txtTT);

        jLabel4.setText("CM");
        pnl8.add(jLabel4);

        txtCM.setMaxCharacters(2);
        txtCM.setPreferredSize(new Dimension(60, 25));
        pnl8.add(txtCM);

        btnAyuDocumento.setIcon(new ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        btnAyuDocumento.setPreferredSize(new Dimension(25, 25));
        btnAyuDocumento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAyuDocumentoActionPerformed(evt);
            }
        });
        pnl8.add(btnAyuDocumento);

        jLabel2.setPreferredSize(new Dimension(150, 16));
        pnl8.add(jLabel2);

        btnCargar.setText("Cargar");
        btnCargar.setPreferredSize(new Dimension(120, 25));
        btnCargar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCargarActionPerformed(evt);
            }
        });
        pnl8.add(btnCargar);

        pnlCentro.add(pnl8, BorderLayout.PAGE_START);

        pnl9.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Tickets generados", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        pnl9.setLayout(new BorderLayout());

        tblTickets.setModel(mgd);
        jScrollPane2.setViewportView(tblTickets);

        pnl9.add(jScrollPane2, BorderLayout.CENTER);

        pnlCentro.add(pnl9, BorderLayout.CENTER);

        getContentPane().add(pnlCentro, BorderLayout.CENTER);

        pack();
    }

    /**
     * Minimises the frame; the title-bar "_" button stands in for the missing system control.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        this.setState(ICONIFIED);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The title-bar "X" and the footer "Salir" both end in the same close() call.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        close();
    }//GEN-LAST:event_jButton6ActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        close();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Opens the document help dialog and copies number, TT and CM into the fields only when a
     * result with a non-blank number comes back. A null or blank result leaves the fields as they
     * were. It does not load anything; the user still presses Cargar.
     */
    private void btnAyuDocumentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAyuDocumentoActionPerformed
        try {
            DocHelpHead dh = DocumentHelpForm.doHelp("DOC", invController,params,"");
            if(dh!=null && dh.getDocNumber()!=null && !dh.getDocNumber().trim().equals("")){
                txtNroDoc.setText(dh.getDocNumber());
                txtTT.setText(dh.getDocTerminal());
                txtCM.setText(dh.getDocCmov());
            }
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            clearUI();
        }
    }//GEN-LAST:event_btnAyuDocumentoActionPerformed

    /**
     * Loading happens only after every validation step has passed, so cargoData never runs with an
     * empty or unknown key.
     */
    private void btnCargarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCargarActionPerformed
        boolean oki=validoDoc();
        if(oki){
            cargoData();
        }
    }//GEN-LAST:event_btnCargarActionPerformed

    /**
     * Opens the sale document of the selected ticket. The key is number, terminal and movement
     * code joined with no separators: "001234", "01" and "05" give "0012340105". With no row
     * selected, only a warning is shown.
     */
    private void txtDocVtaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDocVtaActionPerformed
        int fila=tblTickets.getSelectedRow();
        if(fila>=0){
            OpusDocumentTicketDev tt=(OpusDocumentTicketDev)mgd.getValueAt(fila,9);
            zoomDoc(tt.getNroVenta()+tt.getTerVenta()+tt.getCmVenta());
        }
        else{
            JOptionPane.showMessageDialog(this, "Debe seleccionar un ticket", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_txtDocVtaActionPerformed

    /**
     * Same as the sale button, but the key comes from the return fields of the same ticket object
     * in model column 9.
     */
    private void txtDocDevActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDocDevActionPerformed
        int fila=tblTickets.getSelectedRow();
        if(fila>=0){
            OpusDocumentTicketDev tt=(OpusDocumentTicketDev)mgd.getValueAt(fila,9);
            zoomDoc(tt.getNroDev()+tt.getTerminalDev()+tt.getCodMovDev());
        }
        else{
            JOptionPane.showMessageDialog(this, "Debe seleccionar un ticket", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_txtDocDevActionPerformed

    /**
     * Uses the document grid, not the ticket grid, and builds the key from the
     * OpusDocumentTicketDevDoc kept in model column 4.
     */
    private void txtDocCanjeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDocCanjeActionPerformed
        int fila=tblDocumentos.getSelectedRow();
        if(fila>=0){
            OpusDocumentTicketDevDoc doc=(OpusDocumentTicketDevDoc)mgd2.getValueAt(fila,4);
            zoomDoc(doc.getNroDcumento()+doc.getTerminal()+doc.getCodigoMovimiento());
        }
        else{
            JOptionPane.showMessageDialog(this, "Debe seleccionar un documento de canje", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_txtDocCanjeActionPerformed

    /**
     * Runs before the exit triggered by EXIT_ON_CLOSE. A failure in liberoTT is only shown in a
     * dialog; it does not stop the window from closing.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        try {
            OpusLoginController logController = new OpusLoginController(params);
            logController.liberoTT();
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }//GEN-LAST:event_formWindowClosing

    /**
     * Builds a range whose initial and final values are equal for number, terminal and movement
     * code, so it matches a single key. The special range sets setEsTicketDevolucion(true).
     */
    private void cargoData() {
        Rangos rangos = new Rangos();
        RangoPrincipal rp = new RangoPrincipal();
        rp.setDocumentoInicial(txtNroDoc.getText());
        rp.setDocumentoFinal(txtNroDoc.getText());
        rp.setTerminalInicial(txtTT.getText());
        rp.setTerminalFinal(txtTT.getText());
        rp.setCodigoMovimientoInicial(txtCM.getText());
        rp.setCodigoMovimientoFinal(txtCM.getText());
        rangos.setPrincipales(rp);
        RangoEspecial resp = new RangoEspecial();
        resp.setEsTicketDevolucion(true);
        rangos.setEspecial(resp);
        try {
            OpusDocuments odocs = invController.getDocumentsFacts(rangos);
            // Only the first returned document is shown. If nothing matches, both grids are
            // emptied.
            if(odocs!=null && odocs.getDocument()!=null && odocs.getDocument().size()>0){
                cargoGrilla((OpusDocument)odocs.getDocument().get(0));
            }
            else{
                mgd.setDataVector((Object[][])null, columns);
                mgd2.setDataVector((Object[][])null, columns2);
                setProperties();
            }
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            clearUI();
        }
    }

    /**
     * Clears both grids first, so the document rows of a previously selected ticket do not stay
     * beside the new ticket list. It then adds one row per ticket, keeping the ticket itself in
     * column 9.
     */
    private void cargoGrilla(OpusDocument odoc) {
        mgd.setDataVector((Object[][])null, columns);
        mgd2.setDataVector((Object[][])null, columns2);
        if(odoc.getTicketsDev()!=null){
            for(OpusDocumentTicketDev tt :odoc.getTicketsDev()){
                Object[] reg=new Object[10];
                reg[0]=tt.getTicketId();
                // Only tipo "C" is shown as "Ticket de cambio"; any other value, including an
                // empty one, is shown as "Ticket de saldo".
                if(tt.getTipo().equals("C")){
                    reg[1]="Ticket de cambio";
                }
                else{
                    reg[1]="Ticket de saldo";
                }
                reg[2]=tt.getNroVenta();
                reg[3]=tt.getTerVenta();
                reg[4]=tt.getCmVenta();
                reg[5]=tt.getNroDev();
                reg[6]=tt.getTerminalDev();
                reg[7]=tt.getCodMovDev();
                reg[8]=tt.getArticuloDsc();
                reg[9]=tt;
                mgd.addRow(reg);
            }
        }
        // Re-applies widths and removes the object column again after the reset above rebuilt the
        // columns.
        setProperties();
    }

    /**
     * Checks the fields in order and stops at the first failure with one shared warning. An empty
     * number and "000000" are both rejected, then an empty TT, then an empty CM. Last, the joined
     * key is looked up, and a null description means the document does not exist. Any lookup
     * exception shows the error and returns false without touching the grids.
     */
    private boolean validoDoc() {
        if(txtNroDoc.getText().equals("") || txtNroDoc.getText().equals("000000")){
            JOptionPane.showMessageDialog(this,"Debe ingresar todos los datos del documento","Atención!!!",JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if(txtTT.getText().equals("")){
            JOptionPane.showMessageDialog(this,"Debe ingresar todos los datos del documento","Atención!!!",JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if(txtCM.getText().equals("")){
            JOptionPane.showMessageDialog(this,"Debe ingresar todos los datos del documento","Atención!!!",JOptionPane.WARNING_MESSAGE);
            return false;
        }
        try {
            // The key is built the same way as in the view buttons: number, TT and CM joined with
            // no separators.
            String eldoc=basicController.getDescripcionDeClave("FACT", txtNroDoc.getText()+
                                txtTT.getText()+
                                txtCM.getText(),"FA1","0001");
            if(eldoc!=null){
                return true;
            }
            else{
                JOptionPane.showMessageDialog(this,"Documento inexistente","Atención!!!",JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return false;
        }
    }

    /**
     * The row index comes from the view, which matches the model here, and column 9 of the model
     * holds the ticket object placed there by cargoGrilla.
     */
    private void clickTicket(int fila){
        OpusDocumentTicketDev ticket=(OpusDocumentTicketDev)mgd.getValueAt(fila,9);
        cargoGrillaDocumentos(ticket);
    }

    /**
     * Fetches the full document by its joined key and shows it in a separate viewer window. Errors
     * are only shown and leave this window's grids as they are.
     */
    private void zoomDoc(String doc) {
        try {
            OpusDocument odoc=invController.getDocument(doc);
            ManejadorVisualizacionSimple vis = new ManejadorVisualizacionSimple(params,false, odoc, false);
            vis.setVisible(true);
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Replaces the document grid with the documents of one ticket. If the ticket has a null
     * document list, the grid stays empty but still gets its widths and loses its object column.
     */
    private void cargoGrillaDocumentos(OpusDocumentTicketDev tt){
        mgd2.setDataVector((Object[][])null, columns2);
        if(tt.getDocuments()!=null){
            for(OpusDocumentTicketDevDoc doc :tt.getDocuments()){
                Object[] reg=new Object[5];
                reg[0]=doc.getNroDcumento();
                reg[1]=doc.getTerminal();
                reg[2]=doc.getCodigoMovimiento();
                reg[3]=doc.getFecha();
                reg[4]=doc;
                mgd2.addRow(reg);
            }
        }
        setProperties();
    }

    /**
     * Inner class so it can read tblTickets. It does not check whether the selection is still
     * adjusting, so dragging across rows reloads the document grid for each row passed.
     */
    class TableSelChange implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            int row=tblTickets.getSelectedRow();
            if(row>=0){
                clickTicket(row);
            }
        }
    }


    /**
     * Uses the Nimbus look and feel when it is installed and otherwise keeps the default; each
     * failure is only logged. The frame is then built on the event dispatch thread.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (ClassNotFoundException ex) {
            Logger.getLogger(DorreVelUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(DorreVelUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(DorreVelUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(DorreVelUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Literal connection and session parameters; the setters below add display and
                    // service options before the frame is built.
                    OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home/paquete", "0000", "USUARIO", "124", "99", "Jb");
                    params.setLart(4);
                    params.setArtNum(false);
                    params.setTipoServWS("W");
                    params.setShortName("MARKET");
                    new DorreVelUI(params).setVisible(true);
                }
                catch (Throwable ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
            }
        });
    }

}
