package puntoventa;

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
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import opus.domain.OpusParameters;
import opus.domain.invoicing.DatosGenerales;
import opus.domain.invoicing.Moneda;
import opus.domain.invoicing.TipoDocumento;
import opus.domain.products.Articulo;
import opus.domain.products.Articulos;
import opus.domain.products.Locaciones;
import opus.domain.products.Serie;
import opus.lang.tools.GenericJTableModel;
import opus.lang.tools.OpusMath;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusFrame;
import opus.ui.components.JOpusText;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.responsivo.Resizeo;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.OpusLoginController;
import opus.ws.persistence.ProductsController;

import utiles.GridUtils;

/**
 * Punto de venta, la ventana principal del programa. Arranca con la configuracion de la terminal,
 * arma la venta linea a linea en la grilla y abre el dialogo de cada linea con su boton o su
 * tecla. Se muestra sola desde el constructor, que es como la abre Llamador.
 */
public class PuntoVentaUI extends JOpusFrame {
    private OpusParameters params;
    private double fw = 1.0;
    private double fh = 1.0;
    private OpusBasicController basicController;
    private OpusCashController cashController;
    private ProductsController prodController;
    private VariablesGlobales globales;
    private String vendedorId = "";
    private double montoTotal;
    private double montoIva;
    /**
     * La venta. VisorTotales y los medios de pago leen las columnas por indice: 1 cantidad, 2
     * precio unitario, 3 % de descuento, 4 total de la linea (todas Double) y 5 el Articulo de la
     * linea. 6 a 8 guardan los DescuentosDto, las locaciones y los datos de produccion de la
     * linea. Las columnas 5 a 8 solo se sacan de la vista.
     */
    private final GenericJTableModel mgd;
    private String[] columns = new String [] {
            "Artículo", "Cantidad", "Precio", "% Dto.", "Total", "", "", "", ""
    };
    private Class[] columnType = new Class[] {
            java.lang.String.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
            java.lang.Double.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class,
            java.lang.Object.class
    };
    private final boolean[] canEdit = new boolean [] {
            false,false,false,false,false,false,false,false,false
    };
    private Object[][] objes;
    private JButton btnAgregar;
    private JButton btnAyuda;
    private JButton btnCancelar;
    private JButton btnDescuento;
    private JButton btnEliminar;
    private JButton btnLocaciones;
    private JButton btnPrecio;
    private JButton btnProduccion;
    private JButton btnRecargas;
    private JButton btnSeries;
    private JButton btnTotales;
    private JButton btnUnidades;
    private JComboBox<String> cmbTipoDoc;
    private JButton jButton1;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JLabel lblCliente;
    private JLabel lblDatosLogueo;
    private JLabel lblTitulo;
    private JPanel pnl1;
    private JPanel pnl10;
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
    private JTable tblVenta;
    private JOpusText txtArticulo;
    private JOpusDecimal txtIva;
    private JOpusDecimal txtNeto;
    private JOpusDecimal txtTotal;

    /**
     * El modelo tiene que existir antes de initComponents(), que lo pone en la grilla; la
     * configuracion de la terminal se carga en initComponents2() y setProperties() usa el factor
     * de pantalla que calcula resizeo().
     */
    public PuntoVentaUI(OpusParameters params) throws Throwable {
        this.params = params;
        mgd = new GenericJTableModel(objes, columns, canEdit, columnType);
        initComponents();
        initComponents2();
        setProperties();
        setVisible(true);
        txtArticulo.requestFocusInWindow();
    }

    private void initComponents2() throws Throwable {
        // Sin barra de titulo nativa, la ventana se mueve arrastrando este panel.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
        this.setIconImage(icon);
        basicController = new OpusBasicController(params);
        cashController = new OpusCashController(params);
        prodController = new ProductsController(params);
        cargoGlobales();
        seteoComponentes();
        teclas();
        resizeo();
        setLocationRelativeTo(null);
    }

    /**
     * La venta empieza con el primer tipo de documento, en pesos ("00"), con el cliente por
     * defecto de la terminal (consumidor final, sin RUT), sin previo, sin medios de pago y sin
     * fidelizacion. El tipo de cambio es el de la otra moneda, el dolar: con el se pasan precios
     * y totales de una moneda a la otra.
     */
    private void cargoGlobales() throws Exception {
        globales = new VariablesGlobales();
        globales.setInicioVentas(cashController.getInicioVentas(params.getEnterprise(), params.getTerminal()));
        globales.setTipoDocElegido(globales.getInicioVentas().getTiposDocumento().get(0));
        globales.setMonedaId("00");
        for (Moneda mon : globales.getInicioVentas().getMonedas()) {
            if (mon.getMonedaId().equals("00")) {
                globales.setMonedaSimb(mon.getSimboloMon());
            }
            else {
                globales.setTipoCambioOriginal(mon.getTipoCambio());
                globales.setTcConv(mon.getTipoCambio());
            }
        }
        globales.setCuentaId(globales.getInicioVentas().getDatosGenerales().getClienteDefecto());
        globales.setRut("");
        globales.setTipoFidelizacion("N");
    }

    private void seteoComponentes() throws Exception {
        // Cada tipo de documento va al combo en el orden de la lista; el indice elegido es el de la
        // lista.
        for (TipoDocumento td : globales.getInicioVentas().getTiposDocumento()) {
            cmbTipoDoc.addItem(td.getAccionDsc());
        }
        lblCliente.setText("Cliente: " + globales.getCuentaId() + " "
                + basicController.getDescripcionDeClave("MAE", globales.getCuentaId(), "MAE", "0001"));
        lblDatosLogueo.setText(params.getEnterprise()+" "+params.getEntDescription()+"/"+params.getUser()+"/"+params.getTerminal());
        calculoTotales();
    }

    /**
     * Cada boton de linea tiene su tecla, escrita en el boton: F2 a F10 en orden, y Supr elimina la
     * linea. La grilla usa F2 (editar) y F8 (ir al encabezado) cuando tiene el foco; se los saca
     * para que lleguen a la ventana.
     */
    private void teclas() {
        JButton[] botones = {btnAyuda, btnUnidades, btnPrecio, btnDescuento, btnSeries,
                btnLocaciones, btnProduccion, btnRecargas, btnTotales};
        for (int i = 0; i < botones.length; i++) {
            atajo(KeyStroke.getKeyStroke(KeyEvent.VK_F2 + i, 0), botones[i]);
        }
        atajo(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), btnEliminar);
        tblVenta.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
        tblVenta.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "none");
    }

    private void atajo(KeyStroke tecla, final JButton boton) {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(tecla, boton.getText());
        getRootPane().getActionMap().put(boton.getText(), new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                boton.doClick();
            }
        });
    }

    /**
     * Escala la ventana y los paneles por los factores de pantalla y la maximiza.
     */
    private void resizeo(){
        ArrayList<JPanel> alpaneles= new ArrayList<>();
        alpaneles.add(pnlPie);alpaneles.add(pnlCentro);alpaneles.add(pnlTitulo);alpaneles.add(pnl1);alpaneles.add(pnl2);
        // el panel de la imagen no es un JPanel, asi que entra por la lista cruda
        alpaneles.add(pnl3);alpaneles.add(pnl4);alpaneles.add(pnl5);((ArrayList) alpaneles).add(pnl6);alpaneles.add(pnl7);
        alpaneles.add(pnl8);alpaneles.add(pnl9);alpaneles.add(pnl10);
        fh=Resizeo.getFactorConversionAlto();
        fw=Resizeo.getFactorConversionAncho();
        Resizeo.resizeoPrincipal(this, fw, fh);
        Resizeo.resizeoComponentes(alpaneles, fw, fh);
        setExtendedState(MAXIMIZED_BOTH);
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        setMaximizedBounds(env.getMaximumWindowBounds());
    }

    /**
     * Los anchos van por el factor de pantalla, asi que corre despues de resizeo(). Las columnas 5
     * a 8 se sacan solo de la vista: el modelo las conserva y getValueAt(fila, 5) sigue dando el
     * Articulo.
     */
    private void setProperties(){
        GridUtils.columnProperties(tblVenta, 0, "T", 0, 400, fw);
        GridUtils.columnProperties(tblVenta, 1, "N", 3, 100, fw);
        GridUtils.columnProperties(tblVenta, 2, "N", 2, 110, fw);
        GridUtils.columnProperties(tblVenta, 3, "N", 2, 80, fw);
        GridUtils.columnProperties(tblVenta, 4, "N", 2, 120, fw);
        while (tblVenta.getColumnCount() > 5) {
            tblVenta.removeColumn(tblVenta.getColumnModel().getColumn(5));
        }
    }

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
        pnl8 = new JPanel();
        jLabel1 = new JLabel();
        cmbTipoDoc = new JComboBox<>();
        jLabel2 = new JLabel();
        txtArticulo = new JOpusText();
        btnAgregar = new JButton();
        lblCliente = new JLabel();
        pnl9 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblVenta = new JTable();
        pnl7 = new JPanel();
        btnAyuda = new JButton();
        btnUnidades = new JButton();
        btnPrecio = new JButton();
        btnDescuento = new JButton();
        btnSeries = new JButton();
        btnLocaciones = new JButton();
        btnProduccion = new JButton();
        btnRecargas = new JButton();
        btnTotales = new JButton();
        btnEliminar = new JButton();
        pnl10 = new JPanel();
        jLabel3 = new JLabel();
        txtNeto = new JOpusDecimal();
        jLabel4 = new JLabel();
        txtIva = new JOpusDecimal();
        jLabel5 = new JLabel();
        txtTotal = new JOpusDecimal();

        // Cerrar la ventana termina el programa; antes corre windowClosing.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(980, 580));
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
        lblTitulo.setText("                          Punto de venta");
        pnl5.add(lblTitulo);

        pnlTitulo.add(pnl5, BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlCentro.setMinimumSize(new Dimension(980, 500));
        pnlCentro.setPreferredSize(new Dimension(980, 500));
        pnlCentro.setLayout(new BorderLayout());

        pnl8.setPreferredSize(new Dimension(978, 50));
        pnl8.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 12));

        jLabel1.setText("Tipo de documento");
        pnl8.add(jLabel1);

        cmbTipoDoc.setPreferredSize(new Dimension(180, 25));
        cmbTipoDoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbTipoDocActionPerformed(evt);
            }
        });
        pnl8.add(cmbTipoDoc);

        jLabel2.setText("Artículo");
        pnl8.add(jLabel2);

        txtArticulo.setMaxCharacters(20);
        txtArticulo.setPreferredSize(new Dimension(120, 25));
        txtArticulo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        pnl8.add(txtArticulo);

        btnAgregar.setText("Agregar");
        btnAgregar.setPreferredSize(new Dimension(100, 25));
        btnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        pnl8.add(btnAgregar);

        lblCliente.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        pnl8.add(lblCliente);

        pnlCentro.add(pnl8, BorderLayout.PAGE_START);

        pnl9.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Venta", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        pnl9.setLayout(new BorderLayout());

        tblVenta.setModel(mgd);
        tblVenta.setRowHeight(25);
        jScrollPane1.setViewportView(tblVenta);

        pnl9.add(jScrollPane1, BorderLayout.CENTER);

        pnlCentro.add(pnl9, BorderLayout.CENTER);

        pnl7.setPreferredSize(new Dimension(190, 400));
        pnl7.setLayout(new GridLayout(0, 1, 5, 5));

        btnAyuda.setText("F2 Ayuda especial");
        btnAyuda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAyudaActionPerformed(evt);
            }
        });
        pnl7.add(btnAyuda);

        btnUnidades.setText("F3 Unidades");
        btnUnidades.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUnidadesActionPerformed(evt);
            }
        });
        pnl7.add(btnUnidades);

        btnPrecio.setText("F4 Precio");
        btnPrecio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrecioActionPerformed(evt);
            }
        });
        pnl7.add(btnPrecio);

        btnDescuento.setText("F5 Descuento");
        btnDescuento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDescuentoActionPerformed(evt);
            }
        });
        pnl7.add(btnDescuento);

        btnSeries.setText("F6 Series");
        btnSeries.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSeriesActionPerformed(evt);
            }
        });
        pnl7.add(btnSeries);

        btnLocaciones.setText("F7 Locaciones");
        btnLocaciones.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLocacionesActionPerformed(evt);
            }
        });
        pnl7.add(btnLocaciones);

        btnProduccion.setText("F8 Producción");
        btnProduccion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProduccionActionPerformed(evt);
            }
        });
        pnl7.add(btnProduccion);

        btnRecargas.setText("F9 Recargas");
        btnRecargas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRecargasActionPerformed(evt);
            }
        });
        pnl7.add(btnRecargas);

        btnTotales.setText("F10 Totales");
        btnTotales.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTotalesActionPerformed(evt);
            }
        });
        pnl7.add(btnTotales);

        btnEliminar.setText("Supr Eliminar línea");
        btnEliminar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEliminarActionPerformed(evt);
            }
        });
        pnl7.add(btnEliminar);

        pnlCentro.add(pnl7, BorderLayout.LINE_END);

        pnl10.setPreferredSize(new Dimension(978, 50));
        pnl10.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 12));

        jLabel3.setText("Neto");
        pnl10.add(jLabel3);

        txtNeto.setDisabledTextColor(new Color(0, 0, 0));
        txtNeto.setEnabled(false);
        txtNeto.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtNeto.setPreferredSize(new Dimension(120, 25));
        pnl10.add(txtNeto);

        jLabel4.setText("IVA");
        pnl10.add(jLabel4);

        txtIva.setDisabledTextColor(new Color(0, 0, 0));
        txtIva.setEnabled(false);
        txtIva.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtIva.setPreferredSize(new Dimension(120, 25));
        pnl10.add(txtIva);

        jLabel5.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel5.setText("Total");
        pnl10.add(jLabel5);

        txtTotal.setDisabledTextColor(new Color(0, 0, 0));
        txtTotal.setEnabled(false);
        txtTotal.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtTotal.setPreferredSize(new Dimension(140, 25));
        pnl10.add(txtTotal);

        pnlCentro.add(pnl10, BorderLayout.PAGE_END);

        getContentPane().add(pnlCentro, BorderLayout.CENTER);

        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        this.setState(ICONIFIED);
    }

    private void jButton6ActionPerformed(ActionEvent evt) {
        close();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        close();
    }

    /**
     * Libera la terminal al cerrar. Un error solo se muestra: la ventana se cierra igual.
     */
    private void formWindowClosing(WindowEvent evt) {
        try {
            OpusLoginController logController = new OpusLoginController(params);
            logController.liberoTT();
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * El tipo de documento elegido vale para lo que se haga desde ahora; los totales se vuelven a
     * calcular porque el modo de IVA puede cambiar.
     */
    private void cmbTipoDocActionPerformed(ActionEvent evt) {
        globales.setTipoDocElegido(globales.getInicioVentas().getTiposDocumento().get(cmbTipoDoc.getSelectedIndex()));
        calculoTotales();
    }

    private void btnAgregarActionPerformed(ActionEvent evt) {
        if (!txtArticulo.getText().trim().equals("")) {
            agregoArticulo(txtArticulo.getText().trim());
            txtArticulo.setText("");
        }
        txtArticulo.requestFocusInWindow();
    }

    /**
     * Agrega una linea con el articulo: una unidad al precio de su primera lista (ya en la moneda
     * de la venta) y sin descuento. El articulo de recarga pide antes el numero a recargar y sin
     * numero no se agrega. La linea nueva queda elegida para los botones de linea.
     */
    private void agregoArticulo(String articuloId) {
        try {
            Articulos artis = prodController.getArticulos2(articuloId, globales.getMonedaId(), "",
                    globales.getTipoCambioOriginal(), "", false, true, "");
            if (artis == null || artis.getProductos() == null || artis.getProductos().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Artículo inexistente", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return;
            }
            Articulo art = (Articulo) artis.getProductos().get(0);
            if (art.getArticuloId().equals(globales.getInicioVentas().getDatosGenerales().getArticuloRecarga())) {
                String nro = new SeleccionNroRecargaUI(this, true).getnroRecarga();
                if (nro == null) {
                    return;
                }
                art.setNrosRecarga(new ArrayList<>());
                art.getNrosRecarga().add(nro);
            }
            Object[] reg = new Object[9];
            reg[0] = art.getArticuloId() + " " + art.getArticuloDsc();
            reg[1] = 1D;
            reg[2] = art.getListasPrecios().isEmpty() ? 0D : art.getListasPrecios().get(0).getValor();
            reg[3] = 0D;
            reg[4] = 0D;
            reg[5] = art;
            reg[6] = new DescuentosDto(0, 0, 0, 0);
            reg[7] = new ArrayList<Locaciones>();
            reg[8] = null;
            mgd.addRow(reg);
            int fila = mgd.getRowCount() - 1;
            tblVenta.setRowSelectionInterval(fila, fila);
            calculoLinea(fila);
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * La linea elegida, o -1 con un aviso. La grilla no se ordena, asi que la fila de la vista es
     * la del modelo.
     */
    private int filaElegida() {
        int fila = tblVenta.getSelectedRow();
        if (fila < 0) {
            JOptionPane.showMessageDialog(this, "Debe seleccionar una línea", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        }
        return fila;
    }

    /**
     * Total de la linea = cantidad x precio menos el descuento, a dos decimales.
     */
    private void calculoLinea(int fila) {
        double cantidad = (Double) mgd.getValueAt(fila, 1);
        double precio = (Double) mgd.getValueAt(fila, 2);
        double dto = (Double) mgd.getValueAt(fila, 3);
        mgd.setValueAt(OpusMath.redondear(cantidad * precio * (1 - dto / 100), 2), fila, 4);
        calculoTotales();
    }

    /**
     * El IVA de cada linea va por la tasa de su articulo. Con modo de IVA "C" el total de la linea
     * ya lo incluye (neto = total - IVA); con "D" se le agrega (neto = total), como en VisorTotales.
     */
    private void calculoTotales() {
        boolean incluido = globales.getTipoDocElegido().getModoIVA().equals("C");
        double neto = 0;
        double iva = 0;
        for (int i = 0; i < mgd.getRowCount(); i++) {
            double total = (Double) mgd.getValueAt(i, 4);
            double tasa = ((Articulo) mgd.getValueAt(i, 5)).getTasaIva();
            double ivaLinea = incluido ? total * tasa / (100 + tasa) : total * tasa / 100;
            neto += incluido ? total - ivaLinea : total;
            iva += ivaLinea;
        }
        montoIva = OpusMath.redondear(iva, 2);
        montoTotal = OpusMath.redondear(neto + iva, 2);
        txtNeto.setValue(OpusMath.redondear(neto, 2));
        txtIva.setValue(montoIva);
        txtTotal.setValue(montoTotal);
    }

    private void btnEliminarActionPerformed(ActionEvent evt) {
        int fila = filaElegida();
        if (fila >= 0) {
            mgd.removeRow(fila);
            calculoTotales();
        }
    }

    /**
     * El articulo elegido en los niveles se agrega como si se hubiera escrito su codigo.
     */
    private void btnAyudaActionPerformed(ActionEvent evt) {
        try {
            String arti = new AyudaEspecialUI(this, true, params, globales.getInicioVentas().getNivelesAyuda()).getArticulo();
            if (arti != null) {
                agregoArticulo(arti);
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    private void btnUnidadesActionPerformed(ActionEvent evt) {
        int fila = filaElegida();
        if (fila >= 0) {
            try {
                Double unidades = new CambioUnidadesUI(this, true, (Articulo) mgd.getValueAt(fila, 5), "#,##0.000", 3,
                        (Double) mgd.getValueAt(fila, 1), globales).getUnidades();
                if (unidades != null) {
                    mgd.setValueAt(unidades, fila, 1);
                    calculoLinea(fila);
                }
            }
            catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    private void btnPrecioActionPerformed(ActionEvent evt) {
        int fila = filaElegida();
        if (fila >= 0) {
            try {
                Double precio = new CambioPrecio(this, true, (Articulo) mgd.getValueAt(fila, 5), params, globales.getMonedaId(),
                        globales.getTipoCambioOriginal(), 2, (Double) mgd.getValueAt(fila, 2), globales).getPrecio();
                if (precio != null) {
                    mgd.setValueAt(precio, fila, 2);
                    calculoLinea(fila);
                }
            }
            catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    /**
     * Los descuentos de la linea vuelven al dialogo la proxima vez; el total va a la columna 3.
     */
    private void btnDescuentoActionPerformed(ActionEvent evt) {
        int fila = filaElegida();
        if (fila >= 0) {
            try {
                DescuentosDto dtos = new DescuentoLineaUI(this, true, params, (Articulo) mgd.getValueAt(fila, 5),
                        (Double) mgd.getValueAt(fila, 2), globales.getCuentaId(), vendedorId, globales,
                        (DescuentosDto) mgd.getValueAt(fila, 6)).getDescuento();
                if (dtos != null) {
                    mgd.setValueAt(dtos.getDescuentoTotal(), fila, 3);
                    mgd.setValueAt(dtos, fila, 6);
                    calculoLinea(fila);
                }
            }
            catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    /**
     * Las series del articulo en el deposito de venta. Las que ya tiene la linea empiezan marcadas
     * (y son la lista en los modos a mano y devolucion, que la necesitan no nula); las elegidas
     * quedan en el Articulo y, si hay alguna, la cantidad pasa a ser cuantas son.
     */
    private void btnSeriesActionPerformed(ActionEvent evt) {
        int fila = filaElegida();
        if (fila >= 0) {
            try {
                Articulo art = (Articulo) mgd.getValueAt(fila, 5);
                String deposito = globales.getInicioVentas().getDatosGenerales().getDepositoId();
                boolean yataba = art.getListSeries() != null && !art.getListSeries().isEmpty();
                if (art.getListSeries() == null) {
                    art.setListSeries(new ArrayList<>());
                }
                ArrayList<Serie> series = new SeleccionSeries(this, true, prodController.getSeries(art.getArticuloId(), deposito),
                        art, params, deposito, globales, yataba, globales.getTipoDocElegido().getEsDevolucion()).getSeriesSeleccionadas();
                if (series != null) {
                    art.setListSeries(series);
                    if (!series.isEmpty()) {
                        mgd.setValueAt((double) series.size(), fila, 1);
                        calculoLinea(fila);
                    }
                }
            }
            catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    /**
     * El reparto de la cantidad de la linea en las locaciones del deposito de venta; el anterior
     * vuelve al dialogo la proxima vez.
     */
    @SuppressWarnings("unchecked")
    private void btnLocacionesActionPerformed(ActionEvent evt) {
        int fila = filaElegida();
        if (fila >= 0) {
            try {
                Articulo art = (Articulo) mgd.getValueAt(fila, 5);
                DatosGenerales dg = globales.getInicioVentas().getDatosGenerales();
                ArrayList<Locaciones> locas = new IngresoLocacionesUI(this, true, params, (ArrayList<Locaciones>) mgd.getValueAt(fila, 7),
                        prodController.getLocaciones(art.getArticuloId(), dg.getDepositoId()), art.getArticuloId(), dg.getDepositoId(),
                        (Double) mgd.getValueAt(fila, 1), basicController).getLocaciones();
                if (locas != null) {
                    mgd.setValueAt(locas, fila, 7);
                }
            }
            catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    private void btnProduccionActionPerformed(ActionEvent evt) {
        int fila = filaElegida();
        if (fila >= 0) {
            try {
                Articulo art = (Articulo) mgd.getValueAt(fila, 5);
                DatosProduccionDto datos = new PidoDatosProduccionUI(this, true, params, art.getArticuloId(), art.getArticuloDsc(),
                        (DatosProduccionDto) mgd.getValueAt(fila, 8), globales).getDatos();
                if (datos != null) {
                    mgd.setValueAt(datos, fila, 8);
                }
            }
            catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    /**
     * El dialogo no cambia el articulo: la lista editada se le pone aca.
     */
    private void btnRecargasActionPerformed(ActionEvent evt) {
        int fila = filaElegida();
        if (fila >= 0) {
            try {
                Articulo art = (Articulo) mgd.getValueAt(fila, 5);
                ArrayList<String> nros = new ModificoNroRecargaUI(this, true, art).getNrosRecarga();
                if (nros != null) {
                    art.setNrosRecarga(nros);
                }
            }
            catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    private void btnTotalesActionPerformed(ActionEvent evt) {
        try {
            new VisorTotales(this, true, globales, mgd).setVisible(true);
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }
}
