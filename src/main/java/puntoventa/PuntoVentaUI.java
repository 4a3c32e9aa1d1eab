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
import opus.domain.accounting.PerfilCta;
import opus.domain.accounting.PerfilesCta;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.DatosFidelizacion;
import opus.domain.invoicing.DatosGenerales;
import opus.domain.invoicing.Grupo;
import opus.domain.invoicing.Moneda;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.PvtaPedidoCfe;
import opus.domain.invoicing.PvtaPedidoCfeResu;
import opus.domain.invoicing.TicketPendiente;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentAmounts;
import opus.domain.invoicing.OpusDocumentClientData;
import opus.domain.invoicing.OpusDocumentConditions;
import opus.domain.invoicing.OpusDocumentHeader;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.OpusDocumentPrevio;
import opus.domain.invoicing.OpusDocumentSerie;
import opus.domain.invoicing.Payment;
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
import opus.ws.persistence.OpusInvoiceController;
import opus.ws.persistence.OpusInvoiceController;
import opus.ws.persistence.OpusLoginController;
import opus.ws.persistence.ProductsController;

import promociones.PromoSeleccionUI;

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
    /** Perfil de los datos extra de las cuentas que muestra SolicitudCuenta. */
    private static final String PERFIL_CUENTA = "001";
    private String canalId = "";
    /** El nombre del cliente de la venta; null es el de su cuenta en MAE. */
    private String clienteDsc;
    private PerfilesCta perfilesCuenta;
    private PvtaPedidoCfe datosCfe;
    private DatosEnvioDto datosEnvio;
    private String tipoTicket;
    /** Las claves (numero + terminal + codigo de movimiento) de los previos cargados en la venta. */
    private ArrayList<String> previos = new ArrayList<>();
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
    private JButton btnCobrar;
    private JButton btnDescuento;
    private JButton btnEliminar;
    private JButton btnFidelizacion;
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
    private JLabel lblMedios;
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
    private JPanel pnlAcciones;
    private JPanel pnlBotonesVenta;
    private JLabel lblDatosVenta;
    private JButton btnVendedor;
    private JButton btnCanal;
    private JButton btnCuenta;
    private JButton btnCfe;
    private JButton btnEnvio;
    private JButton btnTicketDev;
    private JButton btnPendientes;
    private JButton btnPrevios;
    private JButton btnPromociones;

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
        globales = cargoGlobales(cashController, params);
        seteoComponentes();
        teclas();
        resizeo();
        setLocationRelativeTo(null);
    }

    /**
     * La venta empieza con el primer tipo de documento, en pesos ("00"), con el cliente por
     * defecto de la terminal (consumidor final, sin RUT), sin previo, sin medios de pago y sin
     * fidelizacion. El tipo de cambio es el de la otra moneda, el dolar: con el se pasan precios
     * y totales de una moneda a la otra. La caja de preventas arranca igual.
     */
    public static VariablesGlobales cargoGlobales(OpusCashController cashController, OpusParameters params) throws Exception {
        VariablesGlobales globales = new VariablesGlobales();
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
        return globales;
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
        atajo(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), btnCobrar);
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
     * Imprime un documento grabado: CreoSql llena sus tablas en memoria con el documento y corre la
     * consulta de la vista /reportes/documento.jrxml, y el reporte lleno se muestra en JasperViewer
     * (no modal; su boton Imprimir llega a las impresoras). El documento va completo, como lo da
     * getDocument (cabezal con fecha, cliente, importes, condiciones, lineas con su lista de
     * series); params necesita el nombre corto y globales la configuracion de inicio (los datos de
     * la empresa).
     */
    public static void imprimoDocumento(OpusParameters params, OpusDocument odoc, VariablesGlobales globales) throws Exception {
        net.sf.jasperreports.engine.design.JasperDesign d = net.sf.jasperreports.engine.xml.JRXmlLoader.load(
                PuntoVentaUI.class.getResourceAsStream("/reportes/documento.jrxml"));
        CreoSql cs = new CreoSql(odoc, d.getQuery().getText(), params, 0, globales);
        net.sf.jasperreports.engine.JasperPrint jp = net.sf.jasperreports.engine.JasperFillManager.fillReport(
                net.sf.jasperreports.engine.JasperCompileManager.compileReport(d), new java.util.HashMap<>(),
                new net.sf.jasperreports.engine.JRResultSetDataSource(cs.obtengoResultSet()));
        net.sf.jasperreports.view.JasperViewer.viewReport(jp, false);
    }

    /**
     * Graba la venta cobrada y la imprime. Los medios de pago van al documento como sus pagos (el
     * vuelto en efectivo, en negativo); el documento se arma con la grilla y la venta: cliente,
     * vendedor, canal, receptor del CFE, envio, ticket de la devolucion, moneda, los importes de la
     * ventana, las lineas con sus descuentos, series, locaciones, produccion y recargas, y los
     * previos. Se graba con la accion elegida; la venta queda limpia, y despues se lee grabado y se
     * imprime. Si no se pudo grabar, el error se muestra y la venta queda como estaba.
     */
    @SuppressWarnings("unchecked")
    private void grabo() {
        String clave;
        OpusInvoiceController invController = new OpusInvoiceController(params);
        try {
            DatosGenerales dg = globales.getInicioVentas().getDatosGenerales();
            OpusDocument doc = new OpusDocument();
            doc.setHeader(new OpusDocumentHeader());
            doc.getHeader().setSellerId(vendedorId);
            doc.getHeader().setCanalId(canalId);
            doc.getHeader().setCfe(datosCfe == null ? null : datosCfe.getResu());
            if (datosEnvio != null) {
                doc.getHeader().setEnvioId(datosEnvio.getModoEnvioId());
                doc.getHeader().setEnvioFecha(datosEnvio.getFechaEnvio());
                doc.getHeader().setEnvioTurno(datosEnvio.getTurno());
                doc.getHeader().setEnvioZona(datosEnvio.getZonaEntrega());
            }
            doc.getHeader().setTipoTicket(tipoTicket);
            doc.setClientData(new OpusDocumentClientData());
            doc.getClientData().setClientId(globales.getCuentaId());
            doc.getClientData().setClientDesc(clienteDsc != null ? clienteDsc
                    : basicController.getDescripcionDeClave("MAE", globales.getCuentaId(), "MAE", "0001"));
            doc.getClientData().setClientRut(globales.getRut());
            if (globales.getDatosFidelizacion() != null) {
                doc.getClientData().setDocumentoFidelizacion(globales.getDatosFidelizacion().getDocumento());
            }
            doc.setAmounts(new OpusDocumentAmounts());
            doc.getAmounts().setTotalAmount(montoTotal);
            doc.getAmounts().setIvaAmount(montoIva);
            doc.getAmounts().setNetAmount(OpusMath.redondear(montoTotal - montoIva, 2));
            doc.getAmounts().setIvaTasaBasica(dg.getTasaBasica());
            doc.getAmounts().setIvaTasaMinima(dg.getTasaMinima());
            doc.setConditions(new OpusDocumentConditions());
            doc.getConditions().setPayWayDsc(globales.getTipoDocElegido().getContadoCredito().equals("C") ? "CREDITO" : "CONTADO");
            doc.getConditions().setCurrencySim(globales.getMonedaSimb());
            // Tipo de IVA de la linea: 0 exento, 1 tasa basica, 2 tasa minima.
            doc.setItems(new ArrayList<>());
            for (int i = 0; i < mgd.getRowCount(); i++) {
                Articulo art = (Articulo) mgd.getValueAt(i, 5);
                OpusDocumentItem it = new OpusDocumentItem();
                it.setId(String.valueOf(i + 1));
                it.setProductId(art.getArticuloId());
                it.setProductDescription(art.getArticuloDsc());
                it.setQuantity((Double) mgd.getValueAt(i, 1));
                it.setPrice((Double) mgd.getValueAt(i, 2));
                it.setDiscountOrRiseValue((Double) mgd.getValueAt(i, 3));
                it.setTotal((Double) mgd.getValueAt(i, 4));
                it.setMontoDescuento(OpusMath.redondear(it.getTotal() - it.getQuantity() * it.getPrice(), 2));
                it.setTipoIva(art.getTasaIva() == 0 ? "0" : art.getTasaIva() == dg.getTasaMinima() ? "2" : "1");
                DescuentosDto dtos = (DescuentosDto) mgd.getValueAt(i, 6);
                it.setDto1(dtos.getDto1());
                it.setDto2(dtos.getDto2());
                it.setDto3(dtos.getDto3());
                it.setLocaciones((ArrayList<Locaciones>) mgd.getValueAt(i, 7));
                DatosProduccionDto prod = (DatosProduccionDto) mgd.getValueAt(i, 8);
                if (prod != null) {
                    it.setFormula(prod.getFormula());
                    it.setTolvaId(prod.getTolvaId());
                    it.setFleteId(prod.getFleteId());
                    it.setFechaProduccion(prod.getFecha());
                }
                it.setNrosRecarga(art.getNrosRecarga());
                it.setListSeries(new ArrayList<>());
                if (art.getListSeries() != null) {
                    for (Serie serie : art.getListSeries()) {
                        OpusDocumentSerie ser = new OpusDocumentSerie();
                        ser.setSerieId(serie.getSerieId());
                        ser.setPrimerNombre(serie.getPrimerNombre());
                        ser.setSegundoNombre(serie.getSegundoNombre());
                        ser.setPrimerApellido(serie.getPrimerApellido());
                        ser.setSegundoApellido(serie.getSegundoApellido());
                        ser.setTipoDocumento(serie.getTipoDocumento());
                        ser.setNumeroDocumento(serie.getNumeroDocumento());
                        ser.setPlan(serie.getPlan());
                        ser.setFechaActivacion(serie.getFechaActivacion());
                        it.getListSeries().add(ser);
                    }
                }
                doc.getItems().add(it);
            }
            doc.setPrevios(new ArrayList<>());
            for (String previo : previos) {
                OpusDocumentPrevio prev = new OpusDocumentPrevio();
                prev.setPrevNumDoc(previo.substring(0, 6));
                prev.setPrevTT(previo.substring(6, 8));
                prev.setPrevCM(previo.substring(8, 10));
                doc.getPrevios().add(prev);
            }
            doc.setPayments(pagos(globales.getMedios(), globales));
            clave = invController.grabo(doc, globales.getTipoDocElegido().getAccionId());
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return;
        }
        try {
            limpioVenta();
            OpusDocument grabado = invController.getDocument(clave);
            imprimoDocumento(params, grabado, globales);
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Los medios cobrados como pagos del documento, con los datos del cheque, la tarjeta, el cupon,
     * el ticket y las recargas. Descripcion y canje son los del medio en los grupos de la terminal y
     * el simbolo el de su moneda; el vuelto en efectivo sale de la caja y va en negativo. La caja de
     * preventas graba sus pagos igual.
     */
    public static ArrayList<PayOrderPayMode> pagos(ArrayList<ConstructorMP> medios, VariablesGlobales globales) {
        ArrayList<PayOrderPayMode> pagos = new ArrayList<>();
        for (ConstructorMP mp : medios) {
            PayOrderPayMode pago = new PayOrderPayMode();
            pago.setAccId(mp.getCuentaMPId());
            for (Grupo grupo : globales.getInicioVentas().getGrupos()) {
                for (Payment pay : grupo.getListPayments()) {
                    if (pay.getPagoId().equals(mp.getCuentaMPId())) {
                        pago.setAccDsc(pay.getPagoDsc());
                        pago.setEsCanje(pay.getEsCanje());
                    }
                }
            }
            for (Moneda mon : globales.getInicioVentas().getMonedas()) {
                if (mon.getMonedaId().equals(mp.getMoneda())) {
                    pago.setCurrSim(mon.getSimboloMon());
                }
            }
            pago.setMontoMonMP(mp.getDevolucion() && mp.isEsEfectivo() ? -mp.getMontoMonMP() : mp.getMontoMonMP());
            pago.setTransaccionIdPos(mp.getTransaccionIdPos());
            pago.setTicketPos(mp.getTicketPos());
            pago.setFechaTransaccionPos(mp.getFechaTransaccionPos());
            pago.setEmisor(mp.getEmisor());
            pago.setMerpMPagoPagoId(mp.getMerpMPagoPagoId());
            pago.setTicketDevolucion(mp.getTicketDevolucion());
            pago.setBanco(mp.getBanco());
            pago.setNroCheque(mp.getNroCheque());
            pago.setVtoCheque(mp.getVtoCheque());
            pago.setNroTarjeta(mp.getNroTarjeta());
            pago.setAutorizacion(mp.getAutorizationCode());
            pago.setCuotas(mp.getCuotas());
            pago.setRecargo(mp.getRecargo());
            pago.setCuponId(mp.getCuponId());
            pago.setRecargas(mp.getRecargas());
            pagos.add(pago);
        }
        return pagos;
    }

    /**
     * La venta siguiente empieza como al arrancar: sin lineas ni lo que dejaron las acciones de la
     * venta, con las variables de la venta cargadas de nuevo y el primer tipo de documento.
     */
    private void limpioVenta() throws Exception {
        mgd.setRowCount(0);
        vendedorId = "";
        globales = cargoGlobales(cashController, params);
        canalId = "";
        clienteDsc = null;
        perfilesCuenta = null;
        datosCfe = null;
        datosEnvio = null;
        tipoTicket = null;
        previos = new ArrayList<>();
        cmbTipoDoc.setSelectedIndex(0);
        lblCliente.setText("Cliente: " + globales.getCuentaId() + " "
                + basicController.getDescripcionDeClave("MAE", globales.getCuentaId(), "MAE", "0001"));
        lblMedios.setText("");
        btnFidelizacion.setText("Fidelización");
        calculoTotales();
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
        btnFidelizacion = new JButton();
        btnCobrar = new JButton();
        lblMedios = new JLabel();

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

        // Las acciones de la venta, en una fila bajo el encabezado, y lo que dejaron en la venta.
        pnlAcciones = new JPanel(new BorderLayout());
        pnlBotonesVenta = new JPanel(new GridLayout(2, 0, 4, 4));
        btnVendedor = botonVenta("Ctrl+E Vendedor", ctrl(KeyEvent.VK_E), this::btnVendedorActionPerformed);
        btnCanal = botonVenta("Ctrl+N Canal", ctrl(KeyEvent.VK_N), this::btnCanalActionPerformed);
        btnCuenta = botonVenta("Ctrl+L Cliente", ctrl(KeyEvent.VK_L), this::btnCuentaActionPerformed);
        btnCfe = botonVenta("Ctrl+F Datos CFE", ctrl(KeyEvent.VK_F), this::btnCfeActionPerformed);
        btnEnvio = botonVenta("Ctrl+M Envío", ctrl(KeyEvent.VK_M), this::btnEnvioActionPerformed);
        btnTicketDev = botonVenta("Ctrl+T Devolución", ctrl(KeyEvent.VK_T), this::btnTicketDevActionPerformed);
        btnPendientes = botonVenta("Ctrl+P Pendientes", ctrl(KeyEvent.VK_P), this::btnPendientesActionPerformed);
        btnPrevios = botonVenta("Ctrl+R Previos", ctrl(KeyEvent.VK_R), this::btnPreviosActionPerformed);
        btnPromociones = botonVenta("F11 Promociones", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), this::btnPromocionesActionPerformed);
        pnlAcciones.add(pnlBotonesVenta, BorderLayout.CENTER);
        lblDatosVenta = new JLabel(" ");
        lblDatosVenta.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        pnlAcciones.add(lblDatosVenta, BorderLayout.PAGE_END);
        pnl9.add(pnlAcciones, BorderLayout.PAGE_START);

        // Los medios de pago con que se cobro la venta.
        lblMedios.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        pnl9.add(lblMedios, BorderLayout.PAGE_END);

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

        btnFidelizacion.setText("Fidelización");
        btnFidelizacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFidelizacionActionPerformed(evt);
            }
        });
        pnl10.add(btnFidelizacion);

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

        btnCobrar.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        btnCobrar.setText("F12 Cobrar");
        btnCobrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCobrarActionPerformed(evt);
            }
        });
        pnl10.add(btnCobrar);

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
        habilitoAccionesVenta();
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
     * Las series del articulo en el deposito de venta que no tiene otra linea. Las que ya tiene la
     * linea empiezan marcadas (y son la lista en los modos a mano y devolucion, que la necesitan no
     * nula); las elegidas quedan en el Articulo y, si hay alguna, la cantidad pasa a ser cuantas son.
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
                ArrayList<Serie> disponibles = prodController.getSeries(art.getArticuloId(), deposito);
                for (int i = 0; i < mgd.getRowCount(); i++) {
                    Articulo otro = (Articulo) mgd.getValueAt(i, 5);
                    if (i != fila && otro.getListSeries() != null) {
                        for (Serie tomada : otro.getListSeries()) {
                            disponibles.removeIf(serie -> serie.getSerieId().equals(tomada.getSerieId()));
                        }
                    }
                }
                ArrayList<Serie> series = new SeleccionSeries(this, true, disponibles,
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

    /**
     * Un boton de las acciones de la venta, en la fila bajo el encabezado, con su tecla (escrita
     * en el boton).
     */
    private JButton botonVenta(String texto, KeyStroke tecla, ActionListener accion) {
        JButton boton = new JButton(texto);
        boton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        boton.addActionListener(accion);
        pnlBotonesVenta.add(boton);
        atajo(tecla, boton);
        return boton;
    }

    private static KeyStroke ctrl(int tecla) {
        return KeyStroke.getKeyStroke(tecla, java.awt.event.InputEvent.CTRL_DOWN_MASK);
    }

    /**
     * El envio se pide solo si el tipo de documento tiene modos de envio y el ticket de devolucion
     * solo en una devolucion; lo elegido con un tipo que no los tiene se descarta.
     */
    private void habilitoAccionesVenta() {
        TipoDocumento td = globales.getTipoDocElegido();
        btnEnvio.setEnabled(td.getModosEnvio() != null && !td.getModosEnvio().isEmpty());
        btnTicketDev.setEnabled(td.getEsDevolucion());
        if (!btnEnvio.isEnabled()) {
            datosEnvio = null;
        }
        if (!btnTicketDev.isEnabled()) {
            tipoTicket = null;
        }
        muestroDatosVenta();
    }

    /** El codigo con su descripcion en la tabla, o vacio si no hay codigo. */
    private String clave(String tabla, String codigo) throws Exception {
        if (codigo == null || codigo.equals("")) {
            return "";
        }
        String desc = basicController.getDescripcionDeClave(tabla, codigo, tabla, "0001");
        return codigo + (desc != null ? " " + desc : "");
    }

    private void muestroCliente() throws Exception {
        lblCliente.setText("Cliente: " + globales.getCuentaId() + " " + (clienteDsc != null ? clienteDsc
                : basicController.getDescripcionDeClave("MAE", globales.getCuentaId(), "MAE", "0001")));
    }

    /**
     * Lo que las acciones de la venta dejaron en ella, bajo sus botones: en una linea vendedor,
     * canal y receptor del CFE, en la otra envio, ticket de devolucion y documento previo.
     */
    private void muestroDatosVenta() {
        try {
            String sep = "&nbsp;&nbsp;&nbsp;&nbsp;";
            String texto = "Vendedor: " + clave("VEN", vendedorId) + sep + "Canal: " + clave("CANV", canalId);
            if (datosCfe != null) {
                texto += sep + "CFE: " + datosCfe.getResu().getPais() + " " + datosCfe.getResu().getNroDocR();
            }
            String texto2 = "";
            if (datosEnvio != null) {
                for (opus.domain.invoicing.ModoEnvio me : globales.getTipoDocElegido().getModosEnvio()) {
                    if (me.getEnvioId().equals(datosEnvio.getModoEnvioId())) {
                        texto2 += "Envío: " + me.getEnvioDsc();
                    }
                }
                if (datosEnvio.getFechaEnvio() != null) {
                    texto2 += " " + new java.text.SimpleDateFormat("dd/MM/yyyy").format(datosEnvio.getFechaEnvio());
                }
                texto2 += " " + clave("HOR", datosEnvio.getTurno()) + " " + clave("ZON", datosEnvio.getZonaEntrega()) + sep;
            }
            if (tipoTicket != null) {
                texto2 += "Devolución: " + tipoTicket + sep;
            }
            if (globales.isPorPrevio()) {
                String doc = globales.getDocPrevio();
                texto2 += "Previo: " + doc.substring(0, 6) + "/" + doc.substring(6, 8) + "/" + doc.substring(8);
            }
            lblDatosVenta.setText("<html>" + texto + "<br>" + texto2 + "</html>");
        }
        catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    private void btnVendedorActionPerformed(ActionEvent evt) {
        try {
            String vendedor = new SolicitudVendedorUI(this, true, params, vendedorId).getVendedor();
            if (vendedor != null) {
                vendedorId = vendedor;
                muestroDatosVenta();
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /** El dialogo del canal abre con el codigo del vendedor, como lo hace su codigo. */
    private void btnCanalActionPerformed(ActionEvent evt) {
        try {
            String canal = new SolicitudCanalVentaUI(this, true, params, vendedorId).getCanal();
            if (canal != null) {
                canalId = canal;
                muestroDatosVenta();
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * La cuenta elegida pasa a ser el cliente de la venta, con el nombre que dio el dialogo y el
     * RUT de su fila de perfil restringida a RUT; sus datos de perfil vuelven al dialogo la proxima
     * vez. Los datos del receptor del CFE se vuelven a pedir.
     */
    private void btnCuentaActionPerformed(ActionEvent evt) {
        try {
            Object[] datos = new SolicitudCuenta(this, true, params, PERFIL_CUENTA, globales.getCuentaId(), perfilesCuenta,
                    globales.getTipoDocElegido()).getDatos();
            if (datos != null) {
                perfilesCuenta = (PerfilesCta) datos[2];
                String rut = "";
                for (PerfilCta perf : perfilesCuenta.getListPerfilCta()) {
                    if ("RUT".equals(perf.getRestriccion()) && perf.getValor() != null) {
                        rut = perf.getValor();
                    }
                }
                globales.setCuentaId((String) datos[0]);
                globales.setRut(rut);
                clienteDsc = (String) datos[1];
                datosCfe = null;
                muestroCliente();
                muestroDatosVenta();
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * El receptor del CFE: la primera vez el del cliente (con RUT, un RUC de Uruguay para una
     * e-factura, 111; sin RUT, e-ticket, 101), despues el ya ingresado. Un RUC queda como RUT de la
     * venta.
     */
    private void btnCfeActionPerformed(ActionEvent evt) {
        try {
            PvtaPedidoCfe pedido = datosCfe;
            if (pedido == null) {
                boolean conRut = !globales.getRut().equals("");
                PvtaPedidoCfeResu resu = new PvtaPedidoCfeResu();
                resu.setTipoDocR(conRut ? "2" : "");
                resu.setPais("UY");
                resu.setNroDocR(globales.getRut());
                resu.setTipoCfe(conRut ? "111" : "101");
                resu.setPideDatos(true);
                pedido = new PvtaPedidoCfe();
                pedido.setResu(resu);
            }
            PvtaPedidoCfe datos = new PidoDatosCfeUI(this, true, params, pedido, globales).getDatos();
            if (datos != null) {
                datosCfe = datos;
                if (datos.getResu().getTipoDocR().equals("2")) {
                    globales.setRut(datos.getResu().getNroDocR());
                }
                muestroDatosVenta();
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    private void btnEnvioActionPerformed(ActionEvent evt) {
        try {
            DatosEnvioDto envio = new ModoEnvioUI(this, true, params, globales).getModoEnvio();
            if (envio != null) {
                datosEnvio = envio;
                muestroDatosVenta();
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /** Como se paga la devolucion: "N" sin ticket, "C" ticket de cambio, "S" ticket de saldo. */
    private void btnTicketDevActionPerformed(ActionEvent evt) {
        try {
            String tipo = new SolicitudTicketUI(this, true, params, globales).getTipoTicket();
            if (tipo != null) {
                tipoTicket = tipo;
                muestroDatosVenta();
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    private void btnPendientesActionPerformed(ActionEvent evt) {
        try {
            TicketPendiente pend = new TicketsPendietesUI(this, true, params).getPendiente();
            if (pend != null) {
                ArrayList<TicketPendiente> pendientes = new ArrayList<>();
                pendientes.add(pend);
                cargoPrevios(pendientes);
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /** Los documentos pendientes de la accion del tipo de documento, por rango de fechas. */
    private void btnPreviosActionPerformed(ActionEvent evt) {
        try {
            ArrayList<TicketPendiente> pendientes = new MultiplesPreviosUIDeprecated(this, true, params,
                    globales.getTipoDocElegido().getAccionId()).getPendiente();
            if (pendientes != null) {
                cargoPrevios(pendientes);
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * La venta pasa a hacerse por previo: sus lineas son las de los documentos (en lugar de las que
     * tenia), cada uno queda entre los previos de la venta y el primero como su documento previo,
     * con su cliente y su vendedor. Todo se lee antes de tocar la venta, asi un error la deja como
     * estaba.
     */
    private void cargoPrevios(ArrayList<TicketPendiente> pendientes) throws Throwable {
        OpusInvoiceController invController = new OpusInvoiceController(params);
        ArrayList<OpusDocument> docs = new ArrayList<>();
        ArrayList<Object[]> lineas = new ArrayList<>();
        for (TicketPendiente pend : pendientes) {
            OpusDocument doc = invController.getDocument(pend.getNumDoc() + pend.getTerminal() + pend.getCodMov());
            for (OpusDocumentItem it : doc.getItems()) {
                lineas.add(linea(articulo(it.getProductId()), it.getQuantity(), it.getPrice(), it.getDiscountOrRiseValue()));
            }
            docs.add(doc);
        }
        previos = new ArrayList<>();
        for (TicketPendiente pend : pendientes) {
            previos.add(pend.getNumDoc() + pend.getTerminal() + pend.getCodMov());
        }
        OpusDocument odoc = docs.get(0);
        globales.setPorPrevio(true);
        globales.setDocPrevio(odoc.getHeader().getNumber() + odoc.getHeader().getTerminal() + odoc.getHeader().getCodMovId());
        globales.setOdoc(odoc);
        globales.setCuentaId(odoc.getClientData().getClientId());
        globales.setRut(odoc.getClientData().getClientRut() != null ? odoc.getClientData().getClientRut() : "");
        clienteDsc = odoc.getClientData().getClientDesc();
        vendedorId = odoc.getHeader().getSellerId() != null ? odoc.getHeader().getSellerId() : "";
        perfilesCuenta = null;
        datosCfe = null;
        reemplazoLineas(lineas);
        muestroCliente();
        muestroDatosVenta();
    }

    /** El articulo con el codigo, como al agregarlo (precios en la moneda de la venta). */
    private Articulo articulo(String articuloId) throws Throwable {
        Articulos artis = prodController.getArticulos2(articuloId, globales.getMonedaId(), "",
                globales.getTipoCambioOriginal(), "", false, true, "");
        if (artis == null || artis.getProductos() == null || artis.getProductos().isEmpty()) {
            throw new Exception("Artículo inexistente: " + articuloId);
        }
        return (Articulo) artis.getProductos().get(0);
    }

    /** Una linea de la grilla; su total lo calcula reemplazoLineas. */
    private Object[] linea(Articulo art, double cantidad, double precio, double dto) {
        Object[] reg = new Object[9];
        reg[0] = art.getArticuloId() + " " + art.getArticuloDsc();
        reg[1] = cantidad;
        reg[2] = precio;
        reg[3] = dto;
        reg[4] = 0D;
        reg[5] = art;
        reg[6] = new DescuentosDto(dto, dto, 0, 0);
        reg[7] = new ArrayList<Locaciones>();
        reg[8] = null;
        return reg;
    }

    private void reemplazoLineas(ArrayList<Object[]> lineas) {
        mgd.setRowCount(0);
        for (Object[] reg : lineas) {
            mgd.addRow(reg);
        }
        for (int i = 0; i < mgd.getRowCount(); i++) {
            calculoLinea(i);
        }
        calculoTotales();
    }

    /**
     * Las promociones de los articulos de la venta: las automaticas se aplican solas y las demas se
     * eligen en el dialogo. Las lineas que vuelven reemplazan las de la grilla: cada una de las
     * originales conserva el articulo (con sus series y recargas), las locaciones y la produccion de
     * su linea, y las que separo una promocion traen el articulo de nuevo. Si ninguna promocion se
     * aplico, la venta queda como estaba.
     */
    private void btnPromocionesActionPerformed(ActionEvent evt) {
        try {
            ArrayList<OpusDocumentItem> items = new ArrayList<>();
            for (int i = 0; i < mgd.getRowCount(); i++) {
                Articulo art = (Articulo) mgd.getValueAt(i, 5);
                OpusDocumentItem it = new OpusDocumentItem();
                it.setProductId(art.getArticuloId());
                it.setQuantity((Double) mgd.getValueAt(i, 1));
                it.setPrice((Double) mgd.getValueAt(i, 2));
                it.setDiscountOrRiseValue((Double) mgd.getValueAt(i, 3));
                items.add(it);
            }
            ArrayList<OpusDocumentItem> devol = new PromoSeleccionUI(this, true, params, items, false).getDevol();
            if (devol == null) {
                return;
            }
            boolean aplico = false;
            for (OpusDocumentItem it : devol) {
                aplico = aplico || it.getPromociones() != null;
            }
            if (!aplico) {
                JOptionPane.showMessageDialog(this, "Ninguna promoción aplica a los artículos de la venta", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return;
            }
            boolean[] usada = new boolean[mgd.getRowCount()];
            ArrayList<Object[]> lineas = new ArrayList<>();
            for (OpusDocumentItem it : devol) {
                int fila = -1;
                for (int i = 0; i < usada.length && fila < 0; i++) {
                    if (!usada[i] && ((Articulo) mgd.getValueAt(i, 5)).getArticuloId().equals(it.getProductId())) {
                        fila = i;
                    }
                }
                if (fila < 0) {
                    lineas.add(linea(articulo(it.getProductId()), it.getQuantity(), it.getPrice(), it.getDiscountOrRiseValue()));
                }
                else {
                    usada[fila] = true;
                    Object[] reg = linea((Articulo) mgd.getValueAt(fila, 5), it.getQuantity(), it.getPrice(), it.getDiscountOrRiseValue());
                    if (it.getDiscountOrRiseValue() == (Double) mgd.getValueAt(fila, 3)) {
                        reg[6] = mgd.getValueAt(fila, 6);
                    }
                    reg[7] = mgd.getValueAt(fila, 7);
                    reg[8] = mgd.getValueAt(fila, 8);
                    lineas.add(reg);
                }
            }
            reemplazoLineas(lineas);
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Cobra la venta: los medios de pago reciben los grupos, el total y el IVA en la moneda de la
     * venta, el tipo de cambio, los medios ya cobrados y la grilla. Los medios que vuelven quedan
     * en globales y se muestran bajo la grilla; null deja la venta sin cobrar (lo que se cobro en
     * una terminal sigue en globales.getMedios() y vuelve al dialogo la proxima vez).
     */
    private void btnCobrarActionPerformed(ActionEvent evt) {
        try {
            ArrayList<ConstructorMP> medios = new MediosPagoUI(this, true, params, globales.getInicioVentas().getGrupos(),
                    montoTotal, globales.getMonedaId(), globales.getTipoCambioOriginal(), globales.getMedios(), globales,
                    montoIva, null, tblVenta).getMedios();
            lblMedios.setText("");
            if (medios != null) {
                globales.setMedios(medios);
                String texto = "Cobrado:";
                for (ConstructorMP mp : medios) {
                    texto += (texto.endsWith(":") ? " " : ", ") + (mp.getDevolucion() ? "vuelto" : mp.getCuentaMPDsc())
                            + " " + mp.getMonedaDsc() + " " + new java.text.DecimalFormat("#,##0.00").format(mp.getMontoMonMP());
                }
                lblMedios.setText(texto);
                grabo();
            }
        }
        catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * El documento de fidelizacion del cliente: con el la venta puede pagarse canjeando sus puntos
     * (tipo "P"); vacio, la venta queda sin fidelizacion.
     */
    private void btnFidelizacionActionPerformed(ActionEvent evt) {
        String documento = JOptionPane.showInputDialog(this, "Documento de fidelización del cliente", "Fidelización", JOptionPane.QUESTION_MESSAGE);
        if (documento != null) {
            DatosFidelizacion datos = null;
            if (!documento.trim().equals("")) {
                datos = new DatosFidelizacion();
                datos.setDocumento(documento.trim());
            }
            globales.setDatosFidelizacion(datos);
            globales.setTipoFidelizacion(datos == null ? "N" : "P");
            btnFidelizacion.setText(datos == null ? "Fidelización" : "Fidelización " + datos.getDocumento());
        }
    }
}
