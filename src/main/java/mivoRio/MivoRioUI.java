/*
 * Runs a cashier screen for pre-sales: it lists pending pre-sales, loads the lines of the one
 * picked, collects payment for it and saves it as a sale. The two table models and the shared
 * VariablesGlobales object carry state between steps: choosing a row puts the fetched document
 * into globales, Cobrar reads it back from there, and reloading the list clears it. Loading,
 * saving and printing go through the invoice, cash and product controllers and through static
 * helpers of PuntoVentaUI. The constructor must build the models before the widgets, and must
 * compute the scale factors before the column widths.
 */
package mivoRio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import opus.domain.OpusParameters;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.TicketPendiente;
import opus.domain.invoicing.TicketsPendientes;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusFrame;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.responsivo.Resizeo;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.OpusInvoiceController;
import opus.ws.persistence.OpusLoginController;
import opus.ws.persistence.ProductsController;

import puntoventa.PuntoVentaUI;
import puntoventa.VariablesGlobales;

import utiles.GridUtils;

/**
 * Caja de preventas. Lista las preventas pendientes; la elegida se carga con sus lineas, se cobra
 * con MediosPagoUIBack, se graba como venta de esta terminal (confirmoPreVenta), se imprime como en
 * el punto de venta y la lista se vuelve a cargar. La muestra Llamador (modo "3").
 */
public class MivoRioUI extends JOpusFrame {
    /**
     * Connection parameters passed to every controller; they also supply the enterprise, user and
     * terminal shown in the footer.
     */
    private OpusParameters params;
    /**
     * Width and height scale factors. They stay 1.0 until resizeo() reads the screen factors, and
     * setProperties() passes fw to every column width call.
     */
    private double fw = 1.0;
    private double fh = 1.0;
    private OpusInvoiceController invController;
    private OpusCashController cashController;
    private ProductsController prodController;
    /**
     * Shared with PuntoVentaUI's helpers. It holds the current document, whether it came from a
     * pre-sale, its key, the client, the payment media and the currency data.
     */
    private VariablesGlobales globales;
    /** Las preventas; la columna 7 guarda el TicketPendiente y solo se saca de la vista. */
    private final GenericJTableModel mgd;
    /**
     * Eight titles that match the eight classes and eight edit flags below; all three arrays must
     * keep the same length and order.
     */
    private String[] columns = new String [] {
            "Número", "TT", "CM", "Hora", "Cliente", "Moneda", "Importe", ""
    };
    /**
     * Importe is Double so it is handled as a number. Column 7 is Object because it holds the
     * ticket itself.
     */
    private Class[] columnType = new Class[] {
            java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class,
            java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Object.class
    };
    private final boolean[] canEdit = new boolean [] {
            false,false,false,false,false,false,false,false
    };
    /**
     * Las lineas de la preventa elegida, con la grilla de venta que lee MediosPagoUIBack: 1
     * cantidad, 2 precio, 3 % de descuento, 4 total de la linea y 5 el Articulo (fuera de la
     * vista).
     */
    private final GenericJTableModel mgd2;
    private String[] columns2 = new String [] {
            "Artículo", "Cantidad", "Precio", "% Dto.", "Total", ""
    };
    private Class[] columnType2 = new Class[] {
            java.lang.String.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
            java.lang.Double.class, java.lang.Object.class
    };
    private final boolean[] canEdit2 = new boolean [] {
            false,false,false,false,false,false
    };
    /**
     * Never assigned, so both models start with no rows.
     */
    private Object[][] objes;
    private JButton btnActualizar;
    private JButton btnCancelar;
    private JButton btnCobrar;
    private JButton jButton1;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel lblCliente;
    private JLabel lblDatosLogueo;
    private JLabel lblTitulo;
    private JPanel pnl1;
    private JPanel pnl2;
    private JPanel pnl4;
    private JPanel pnl5;
    private JImagePanel pnl6;
    private JPanel pnl7;
    private JPanel pnl8;
    private JPanel pnl9;
    private JPanel pnl10;
    private JPanel pnl11;
    private JPanel pnlCentro;
    private JPanel pnlPie;
    private JPanel pnlTitulo;
    private JTable tblPreventas;
    private JTable tblVenta;
    private JOpusDecimal txtIva;
    private JOpusDecimal txtTotal;

    /**
     * Los modelos van antes de initComponents(), que los pone en las grillas. Las preventas se
     * cargan al abrirse la ventana (windowOpened), en el hilo de eventos.
     */
    public MivoRioUI(OpusParameters params) throws Throwable {
        this.params = params;
        mgd = new GenericJTableModel(objes, columns, canEdit, columnType);
        mgd2 = new GenericJTableModel(objes, columns2, canEdit2, columnType2);
        initComponents();
        // initComponents2 must run before setProperties. It sets fw and fh, which the column
        // widths use, and it creates globales and the controllers, which the windowOpened load
        // needs.
        initComponents2();
        setProperties();
    }

    private void initComponents2() throws Throwable {
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
        this.setIconImage(icon);
        invController = new OpusInvoiceController(params);
        cashController = new OpusCashController(params);
        prodController = new ProductsController(params);
        // Loads the global sale settings that later code reads: the payment groups, the currency
        // id and the original exchange rate.
        globales = PuntoVentaUI.cargoGlobales(cashController, params);
        // Acts only once the selection has settled. An empty selection (row -1), as after a
        // reload, loads nothing. The selected row index is used directly as the model row when
        // reading the hidden ticket column.
        tblPreventas.getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> {
            if (!e.getValueIsAdjusting() && tblPreventas.getSelectedRow() >= 0) {
                cargoPreventa((TicketPendiente) mgd.getValueAt(tblPreventas.getSelectedRow(), 7));
            }
        });
        // The footer shows the enterprise and its description, then the user, then the terminal,
        // separated by slashes.
        lblDatosLogueo.setText(params.getEnterprise()+" "+params.getEntDescription()+"/"+params.getUser()+"/"+params.getTerminal());
        resizeo();
        setLocationRelativeTo(null);
    }

    private void resizeo(){
        ArrayList<JPanel> alpaneles= new ArrayList<>();
        alpaneles.add(pnlPie);alpaneles.add(pnlCentro);alpaneles.add(pnlTitulo);alpaneles.add(pnl1);alpaneles.add(pnl2);
        alpaneles.add(pnl4);alpaneles.add(pnl5);((ArrayList) alpaneles).add(pnl6);alpaneles.add(pnl7);alpaneles.add(pnl8);
        alpaneles.add(pnl9);alpaneles.add(pnl10);alpaneles.add(pnl11);
        // The factors from Resizeo are kept in fw and fh for the column widths set afterwards.
        fh=Resizeo.getFactorConversionAlto();
        fw=Resizeo.getFactorConversionAncho();
        Resizeo.resizeoPrincipal(this, fw, fh);
        Resizeo.resizeoComponentes(alpaneles, fw, fh);
        setExtendedState(MAXIMIZED_BOTH);
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Limits maximized bounds to the usable screen area, which leaves out areas such as a
        // taskbar, so the undecorated frame does not cover them when maximized.
        setMaximizedBounds(env.getMaximumWindowBounds());
    }

    /**
     * Corre de nuevo despues de cada setDataVector, que vuelve a poner las columnas ocultas.
     */
    private void setProperties(){
        GridUtils.columnProperties(tblPreventas, 0, "T", 0, 90, fw);
        GridUtils.columnProperties(tblPreventas, 1, "T", 0, 50, fw);
        GridUtils.columnProperties(tblPreventas, 2, "T", 0, 50, fw);
        GridUtils.columnProperties(tblPreventas, 3, "T", 0, 70, fw);
        GridUtils.columnProperties(tblPreventas, 4, "T", 0, 300, fw);
        GridUtils.columnProperties(tblPreventas, 5, "T", 0, 70, fw);
        GridUtils.columnProperties(tblPreventas, 6, "N", 2, 120, fw);
        // The count check makes repeated calls harmless: once the ticket column is gone the view
        // has 7 columns, and removing index 7 would throw.
        if (tblPreventas.getColumnCount() == 8) {
            tblPreventas.removeColumn(tblPreventas.getColumnModel().getColumn(7));
        }
        GridUtils.columnProperties(tblVenta, 0, "T", 0, 400, fw);
        GridUtils.columnProperties(tblVenta, 1, "N", 3, 100, fw);
        GridUtils.columnProperties(tblVenta, 2, "N", 2, 110, fw);
        GridUtils.columnProperties(tblVenta, 3, "N", 2, 80, fw);
        GridUtils.columnProperties(tblVenta, 4, "N", 2, 120, fw);
        // The same guard for the Articulo column of the sale grid: it is removed only while all 6
        // columns are present.
        if (tblVenta.getColumnCount() == 6) {
            tblVenta.removeColumn(tblVenta.getColumnModel().getColumn(5));
        }
    }

    private void initComponents() {

        pnlPie = new JPanel();
        pnl1 = new JPanel();
        btnCancelar = new JButton();
        pnl2 = new JPanel();
        lblDatosLogueo = new JLabel();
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
        btnActualizar = new JButton();
        btnCobrar = new JButton();
        lblCliente = new JLabel();
        pnl8 = new JPanel();
        pnl9 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblPreventas = new JTable();
        pnl10 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblVenta = new JTable();
        pnl11 = new JPanel();
        jLabel1 = new JLabel();
        txtIva = new JOpusDecimal();
        jLabel2 = new JLabel();
        txtTotal = new JOpusDecimal();

        // Cerrar la ventana termina el programa; antes corre windowClosing.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(980, 580));
        setUndecorated(true);
        setPreferredSize(new Dimension(980, 580));
        // Loading waits until the window is open, after the constructor has created globales and
        // the controllers that cargoPreventas uses.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                cargoPreventas();
            }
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
        // Salir and the X button both call close() from the parent frame class.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close();
            }
        });
        pnl1.add(btnCancelar);

        pnlPie.add(pnl1, BorderLayout.LINE_END);

        pnl2.setPreferredSize(new Dimension(350, 48));
        pnl2.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 12));

        lblDatosLogueo.setFont(new Font("Tahoma", 0, 12));
        pnl2.add(lblDatosLogueo);

        pnlPie.add(pnl2, BorderLayout.LINE_START);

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
        // The underscore button minimizes the frame, since the undecorated frame has no native
        // title bar buttons.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setState(ICONIFIED);
            }
        });
        pnl4.add(jButton1);

        jButton6.setBackground(new Color(153, 153, 153));
        jButton6.setFont(new Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close();
            }
        });
        pnl4.add(jButton6);

        pnlTitulo.add(pnl4, BorderLayout.LINE_END);

        pnl6.setImgName("opus.png");
        pnl6.setPreferredSize(new Dimension(30, 28));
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
        lblTitulo.setText("                          Caja de preventas");
        pnl5.add(lblTitulo);

        pnlTitulo.add(pnl5, BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlCentro.setMinimumSize(new Dimension(980, 500));
        pnlCentro.setPreferredSize(new Dimension(980, 500));
        pnlCentro.setLayout(new BorderLayout());

        pnl7.setPreferredSize(new Dimension(978, 50));
        pnl7.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 12));

        btnActualizar.setText("Actualizar");
        btnActualizar.setPreferredSize(new Dimension(120, 25));
        btnActualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cargoPreventas();
            }
        });
        pnl7.add(btnActualizar);

        btnCobrar.setText("Cobrar");
        btnCobrar.setPreferredSize(new Dimension(120, 25));
        btnCobrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCobrarActionPerformed(evt);
            }
        });
        pnl7.add(btnCobrar);

        lblCliente.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        pnl7.add(lblCliente);

        pnlCentro.add(pnl7, BorderLayout.PAGE_START);

        // Two equal rows: the pending pre-sales above and the chosen pre-sale's lines below.
        pnl8.setLayout(new GridLayout(2, 1));

        pnl9.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Preventas pendientes", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        pnl9.setLayout(new BorderLayout());

        tblPreventas.setModel(mgd);
        tblPreventas.setRowHeight(25);
        jScrollPane1.setViewportView(tblPreventas);

        pnl9.add(jScrollPane1, BorderLayout.CENTER);

        pnl8.add(pnl9);

        pnl10.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Artículos de la preventa", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        pnl10.setLayout(new BorderLayout());

        tblVenta.setModel(mgd2);
        tblVenta.setRowHeight(25);
        jScrollPane2.setViewportView(tblVenta);

        pnl10.add(jScrollPane2, BorderLayout.CENTER);

        pnl8.add(pnl10);

        pnlCentro.add(pnl8, BorderLayout.CENTER);

        pnl11.setPreferredSize(new Dimension(978, 50));
        pnl11.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 12));

        jLabel1.setText("IVA");
        pnl11.add(jLabel1);

        // Disabled fields are read-only; the black disabled text color keeps the amounts readable.
        // With the #,##0.00 pattern a value of 1234.5 shows as 1,234.50, using the default
        // locale's separators.
        txtIva.setDisabledTextColor(new Color(0, 0, 0));
        txtIva.setEnabled(false);
        txtIva.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtIva.setPreferredSize(new Dimension(120, 25));
        pnl11.add(txtIva);

        jLabel2.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel2.setText("Total");
        pnl11.add(jLabel2);

        txtTotal.setDisabledTextColor(new Color(0, 0, 0));
        txtTotal.setEnabled(false);
        txtTotal.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtTotal.setPreferredSize(new Dimension(140, 25));
        pnl11.add(txtTotal);

        pnlCentro.add(pnl11, BorderLayout.PAGE_END);

        getContentPane().add(pnlCentro, BorderLayout.CENTER);

        pack();
    }

    /**
     * Libera la terminal al cerrar. Un error solo se muestra: la ventana se cierra igual.
     */
    private void formWindowClosing(WindowEvent evt) {
        try {
            OpusLoginController logController = new OpusLoginController(params);
            // EXIT_ON_CLOSE ends the program only after this listener returns, so this call and
            // any error dialog finish before the exit.
            logController.liberoTT();
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Vuelve a cargar la lista de preventas pendientes y deja la caja sin preventa elegida.
     */
    private void cargoPreventas() {
        try {
            // Both models are cleared first, so a failed load leaves the grids empty instead of
            // showing old rows.
            mgd.setDataVector((Object[][]) null, columns);
            mgd2.setDataVector((Object[][]) null, columns2);
            setProperties();
            // Dropping the document makes Cobrar warn until a new pre-sale is chosen, so a sale
            // that was just saved cannot be charged again.
            globales.setOdoc(null);
            globales.setPorPrevio(false);
            lblCliente.setText("");
            txtIva.setValue(0d);
            txtTotal.setValue(0d);
            // A null result or a status other than OK leaves the list empty with no message. An
            // exception shows the error dialog.
            TicketsPendientes tps = new ProcesandoCargaPreVentas(this, true, params, invController).llamador();
            if (tps != null && tps.getRespuesta().getStatus().equals("OK")) {
                for (TicketPendiente tp : tps.getTicketsPendientes()) {
                    // Values go in column order: number, tp.getTerminal under TT, tp.getCodMov
                    // under CM, time, client, currency symbol and amount, then the ticket itself
                    // in hidden column 7.
                    mgd.addRow(new Object[] {tp.getNumDoc(), tp.getTerminal(), tp.getCodMov(), tp.getHora(),
                            tp.getCliente(), tp.getMonedaSimbolo(), tp.getImporte(), tp});
                }
            }
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Carga el documento de la preventa en la grilla de venta, con el Articulo de cada linea, y lo
     * deja en globales como documento previo de un cobro nuevo.
     */
    private void cargoPreventa(TicketPendiente tp) {
        try {
            // Cleared before the fetch, so if getDocument or an article lookup throws, globales
            // holds no document and Cobrar warns instead of charging the previous pre-sale.
            globales.setOdoc(null);
            globales.setPorPrevio(false);
            // The key joins number, terminal and movement code with nothing between them; for
            // example "000123", "05" and "VT" give "00012305VT".
            String clave = tp.getNumDoc() + tp.getTerminal() + tp.getCodMov();
            OpusDocument odoc = invController.getDocument(clave);
            mgd2.setDataVector((Object[][]) null, columns2);
            for (OpusDocumentItem it : odoc.getItems()) {
                // Each line looks up its article in the sale currency at the original exchange
                // rate and keeps only the first product returned, which MediosPagoUIBack later
                // reads from hidden column 5. An empty result makes get(0) throw, and the catch
                // below shows the error.
                mgd2.addRow(new Object[] {it.getProductId() + " " + it.getProductDescription(), it.getQuantity(), it.getPrice(),
                        it.getDiscountOrRiseValue(), it.getTotal(),
                        prodController.getArticulos2(it.getProductId(), globales.getMonedaId(), "",
                                globales.getTipoCambioOriginal(), "", false, true, "").getProductos().get(0)});
            }
            setProperties();
            // globales is filled only after every line has loaded, so it never points at a
            // half-loaded pre-sale.
            globales.setOdoc(odoc);
            globales.setPorPrevio(true);
            globales.setDocPrevio(clave);
            globales.setCuentaId(odoc.getClientData().getClientId());
            // A null RUT is stored as an empty string.
            globales.setRut(odoc.getClientData().getClientRut() == null ? "" : odoc.getClientData().getClientRut());
            // Loading any pre-sale discards the payment media kept from an earlier unfinished
            // charge. Those media come back to the dialog only while the loaded pre-sale stays the
            // same.
            globales.setMedios(null);
            globales.setAltickets(null);
            lblCliente.setText("Cliente: " + odoc.getClientData().getClientId() + " " + odoc.getClientData().getClientDesc());
            txtIva.setValue(odoc.getAmounts().getIvaAmount());
            txtTotal.setValue(odoc.getAmounts().getTotalAmount());
        }
        catch (Exception ex) {
            // After a failure the sale grid may keep some lines of the new pre-sale, but globales
            // holds no document, so Cobrar refuses to charge.
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Cobra la preventa elegida, la graba con sus pagos, muestra el numero de la venta nueva, vuelve
     * a cargar la lista e imprime la venta. Sin medios (atras o X) no se graba; los ya cobrados en
     * una terminal quedan en globales y vuelven al dialogo la proxima vez.
     */
    private void btnCobrarActionPerformed(ActionEvent evt) {
        // The document comes from globales, not from the table selection, so only a pre-sale that
        // loaded without error can be charged.
        OpusDocument odoc = globales.getOdoc();
        if (odoc == null) {
            JOptionPane.showMessageDialog(this, "Debe seleccionar una preventa", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            // The dialog gets the document's total and IVA, the sale currency and rate, the media
            // already kept in globales, and tblVenta, whose hidden column 5 holds each line's
            // Articulo.
            ArrayList<ConstructorMP> medios = new MediosPagoUIBack(this, true, params, globales.getInicioVentas().getGrupos(),
                    odoc.getAmounts().getTotalAmount(), globales.getMonedaId(), globales.getTipoCambioOriginal(),
                    globales.getMedios(), globales, odoc.getAmounts().getIvaAmount(), null, tblVenta).getMedios();
            // Null means the user backed out: nothing is saved and the media kept from before stay
            // as they were.
            if (medios == null) {
                return;
            }
            // The media are kept before saving, so if the save fails or is abandoned, the same
            // media come back next time for this pre-sale.
            globales.setMedios(medios);
            // PuntoVentaUI.pagos turns the chosen media into the document's payments.
            odoc.setPayments(PuntoVentaUI.pagos(medios, globales));
            String clave = new ProcesandoGrabacionPreVenta(this, true, params, invController, odoc).llamador();
            // A null key means nothing was saved. The pre-sale stays loaded with its media for
            // another try.
            if (clave == null) {
                return;
            }
            // The key is split into six characters, two characters, and the rest, so "00012305VT"
            // shows as 000123/05/VT. A key shorter than eight characters throws here, and the
            // error dialog then shows after the save has already happened.
            JOptionPane.showMessageDialog(this, "Se grabó el documento " + clave.substring(0, 6) + "/" + clave.substring(6, 8)
                    + "/" + clave.substring(8), "Caja de preventas", JOptionPane.INFORMATION_MESSAGE);
            // Reloading first clears the screen and the global document. Printing then reads the
            // saved sale back by its new key instead of using the local pre-sale document.
            cargoPreventas();
            PuntoVentaUI.imprimoDocumento(params, invController.getDocument(clave), globales);
        }
        catch (Exception ex) {
            // Errors from the dialog, the save, the reload or the print all end up here; a print
            // failure comes after the sale is already saved.
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }
}
