/*
 * A payment dialog for a sales document. The cashier moves through three panels from left to
 * right: pick a Grupo, pick one of its Payment entries (buttons for up to three, a table for
 * more), then type an amount. Each confirmed entry becomes a ConstructorMP that is added to the
 * working list medios and handed to globales. The bottom bar shows the total, the paid amount and
 * the missing amount in the document currency, with each entry's surcharge taken out. Depending on
 * the flags of the chosen Payment, confirming may read a return ticket, run a sale, void or refund
 * on the card terminal through OpusToPos2000Java, call Mercado Pago, check a coupon, or open the
 * card or cheque dialogs. The field constructor holds the Payment picked last and the later steps
 * read it, so elijoMedio must run before an amount is confirmed; when the missing amount falls
 * within a small tolerance, or a change dialog accepts an overpayment, medios is cloned into
 * devol, the dialog closes and getMedios returns that list.
 */
package mivoRio;

import auditorias.AuditoriaLocal;

import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import mercadoPago.logic.Controller;
import mercadoPago.logic.MercadoPagoLogica;
import mercadoPago.models.DatosMPDto;
import mercadoPago.models.PaymentDataDto;
import mercadoPago.models.PaymentMPDto;
import mercadoPago.models.RefundMPDto;
import mercadoPago.models.RefundResponseMPDto;
import mercadoPago.models.ResponseToInsertDto;
import mercadoPago.models.ResponseToPayDto;

import opus.domain.MonedasPos;
import opus.domain.OpusParameters;
import opus.domain.accounting.Fidelizacion;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.basic.Respuestas;
import opus.domain.cash.ConstructorMP;
import opus.domain.cash.Plan;
import opus.domain.cash.Planes;
import opus.domain.invoicing.Cupon;
import opus.domain.invoicing.CuponArticulo;
import opus.domain.invoicing.CuponPVta;
import opus.domain.invoicing.Grupo;
import opus.domain.invoicing.Payment;
import opus.domain.invoicing.TicketDevolucion;
import opus.domain.invoicing.TicketDevolucionData;
import opus.domain.products.Articulo;
import opus.domain.stock.RangoPrincipal;
import opus.domain.stock.Rangos;
import opus.lang.tools.GenericJTableModel;
import opus.lang.tools.OpusMath;
import opus.newj.wild.ws.logger.OpusPos2000LogDTO;
import opus.pos2000.itd.OpusToPos2000Java;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.IngresoChequeUI;
import opus.ui.tools.TarjetasUI;
import opus.ui.tools.table.renderers.TableStringRenderer;
import opus.ws.persistence.OpusAccountingController;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.OpusInvoiceController;
import opus.ws.persistence.log.LoggerController;

import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRefundRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseVoidRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseQueryResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseRefundResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseVoidResponse;

import puntoventa.EdicionMediosPagoUI;
import puntoventa.MedioPagoRecargaUI;
import puntoventa.MercadoPagoRespuestaUI;
import puntoventa.SeleccionPlan;
import puntoventa.SolicitudCuponUI;
import puntoventa.SolicitudNroTicket;
import puntoventa.SolicitudPos2000;
import puntoventa.VariablesGlobales;
import puntoventa.VueltoCaso1UI;
import puntoventa.VueltoCaso2UI;

import utiles.DateUtils;
import utiles.StrUtils;

/**
 * An undecorated JDialog built from three side-by-side panels and a totals bar at the bottom. The
 * groups sit on the left, the medios of the chosen group in the centre, and amount entry on the
 * right. Which widgets are visible and enabled shows how far the cashier has got.
 */
public class MediosPagoUIBack extends javax.swing.JDialog {

    /**
     * Connection and enterprise settings. Each controller created in initComponents2 gets these,
     * and the code reads user, terminal, enterprise, branch and shortName from them.
     */
    private OpusParameters params = null;
    private OpusCashController cashController;
    private OpusBasicController basicController;
    private OpusAccountingController accController;
    private OpusInvoiceController invController;
    /**
     * Saves the terminal log row written after each call to the card terminal. It is also passed
     * to EdicionMediosPagoUI and SolicitudPos2000.
     */
    private LoggerController logController;

    /**
     * Links each of the five group buttons to the Grupo it shows. muestro1 fills it and the
     * jButton1 to jButton5 handlers read it.
     */
    private HashMap<JComponent, Grupo> hmgru = new HashMap<>();
    /**
     * Links btnMedio1 to btnMedio3 to the Payment they show. muestro2 fills it; it is cleared when
     * the cashier leaves the medios panel with btnAtras2.
     */
    private HashMap<JComponent, Payment> hmp = new HashMap<>();

    private ArrayList<Grupo> algrupos;
    /**
     * Amount to pay in the document currency. calculoTotales, calculoFaltante, validoMonto and
     * creoPurchaseRequest all measure the medios against this figure.
     */
    private double montoTotal;
    /**
     * Currency code of the document. It decides whether convierto and calculoFaltante convert at
     * all, and a value other than "00" narrows the tolerance in confirmo.
     */
    private String monedaDocumento;
    /**
     * Exchange rate used by the conversions in this dialog. It starts as the constructor argument
     * and getTipoCambio overwrites it each time a medio is opened in the amount panel.
     */
    private double tipoCambio;
    /**
     * Working list of confirmed medios. Each entry path appends to it and passes it to
     * globales.setMedios; calculoTotales and calculoFaltante add it up, and confirmo clones it
     * into devol.
     */
    private ArrayList<ConstructorMP> medios;
    /**
     * List given by the caller. Only a shallow ArrayList clone of it is edited, so adding or
     * removing entries here does not change the caller's list; the ConstructorMP objects
     * themselves are shared.
     */
    private ArrayList<ConstructorMP> mediosGlobales;

    /**
     * Result returned by getMedios. It is assigned only right before a successful dispose in
     * confirmo, vueltoOpcion1 or vueltoOpcion2, so every other way of closing leaves it null.
     */
    private ArrayList<ConstructorMP> devol;
    /**
     * Payment chosen last through elijoMedio. validoMonto, ingresoTicket, ingresoMP and the
     * builders read its flags and id, so it must hold the medio shown in the amount panel before
     * confirmoMP runs.
     */
    private Payment constructor = new Payment();
    private VariablesGlobales globales;

    /**
     * Tax amount of the document. It sets the tax refund flags sent to the terminal and stored on
     * POS medios, and creoPurchaseRequest prorates it.
     */
    private double montoIva;

    /**
     * Running sum of the surcharges that creoMpTarjeta computes for card medios.
     */
    private double montoRecargo = 0d;
    /**
     * Surcharge percentage of the plan picked in creoPurchaseRequest. registroVentaPos reads it to
     * show and add the surcharge, which only works because the request is built first.
     */
    private double porceRecargo = 0d;

    /**
     * Loyalty mode, "N" by default. initComponents2 replaces it with globales' tipoFidelizacion
     * when that is set, and forces it back to "N" when a previous document exists. Mode "P" lets
     * exchange medios redeem points; mode "N" ties them to the previous document.
     */
    private String fideliza = "N";

    /**
     * Set to true only after elijoMedio has read a points balance for an exchange medio in mode
     * "P". While it is true, validoMonto caps the amount at saldoPuntos.
     */
    private boolean tefidelizo = false;
    /**
     * Points balance in the chosen medio's currency, read by elijoMedio. It is 0 when the loyalty
     * query returns no client.
     */
    private double saldoPuntos;

    /**
     * The caller's table of sale lines. pidoCupon reads model columns 1, 3, 4 and 5 from it, and
     * it is passed on to MercadoPagoLogica.
     */
    private JTable table;

    /**
     * Model of the medios grid. It is created once in the constructor and refilled by cargoGrilla
     * through setDataVector.
     */
    private final GenericJTableModel mgd;
    /**
     * The third column has an empty header and holds the Payment object itself. setProperties
     * removes it from the view, while the model keeps it so btnConfirmGrilla can read it back.
     */
    private String[] columns = new String[]{"Medio pago",
        "Moneda", ""};
    private Class[] columnType = new Class[]{
        String.class, String.class, Object.class};
    /**
     * No cell of the grid can be edited; the only interaction is selecting a row.
     */
    private final boolean[] canEdit = new boolean[]{
        false, false, false};

    /**
     * Rows of the grid, null until cargoGrilla fills them with description, currency symbol and
     * Payment.
     */
    private Object[][] objes;

    /** Creates new form MediosPagoUIBack */
    public MediosPagoUIBack(java.awt.Frame parent, boolean modal, OpusParameters params,
            ArrayList<Grupo> algrupos, double montoTotal, String monedaDocumento, double tipoCambio,
            ArrayList<ConstructorMP> mediosGlobales, VariablesGlobales globales, double montoIva, BufferedWriter bw,
            JTable table) throws Exception {
        // The modal flag passed here decides whether show() in getMedios blocks until the dialog
        // is disposed.
        super(parent, modal);
        this.params = params;
        this.algrupos = algrupos;
        this.montoTotal = montoTotal;
        this.monedaDocumento = monedaDocumento;
        this.tipoCambio = tipoCambio;
        this.mediosGlobales = mediosGlobales;
        this.globales = globales;
        this.montoIva = montoIva;
        this.table = table;
        // The model has to exist before initComponents, which installs it on tblMPS. objes is
        // still null at this point, so the grid starts empty.
        mgd = new GenericJTableModel(objes, columns, canEdit, columnType);
        // initComponents creates the widgets that initComponents2 then hides, shows and fills, and
        // initComponents2 also needs the fields set above. Swapping the two calls would
        // dereference widgets that do not exist yet.
        initComponents();
        initComponents2();
    }

    /**
     * Shows the dialog and returns devol. With a modal dialog, show() blocks until dispose, so the
     * caller gets either the accepted list or null when the dialog was closed with X or with the
     * back button of the groups panel.
     */
    public ArrayList<ConstructorMP> getMedios() {
        show();
        return devol;
    }

    /**
     * Sets up the title bar so the undecorated window can be dragged, centres the window and
     * creates the five controllers from params. It then copies the caller's medios, sets the
     * loyalty mode, hides all three panels, shows the group buttons and displays the opening
     * totals.
     */
    private void initComponents2() throws Exception {
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        setLocationRelativeTo(null);
        this.cashController = new OpusCashController(params);
        this.basicController = new OpusBasicController(params);
        this.logController = new LoggerController(params);
        this.accController = new OpusAccountingController(params);
        this.invController = new OpusInvoiceController(params);

        if (mediosGlobales == null) {
            medios = new ArrayList<>();
        } else {
            // This is a shallow clone: entries added or removed later do not reach mediosGlobales,
            // but the ConstructorMP objects inside are the same ones the caller holds.
            medios = (ArrayList<ConstructorMP>) mediosGlobales.clone();
        }
        // A null or empty tipoFidelizacion keeps the default "N". Example: "P" with getOdoc() null
        // stays "P".
        if (globales.getTipoFidelizacion() != null && !globales.getTipoFidelizacion().equals("")) {
            fideliza = globales.getTipoFidelizacion();
        }
        // A previous document overrides the mode. Example: "P" becomes "N" here, so exchange
        // medios are checked against the previous document's exchange payment instead of a points
        // balance.
        if (globales.getOdoc() != null) {
            fideliza = "N";
        }

        // All panels start hidden. cargoSector1 then shows only the group buttons that have a
        // Grupo behind them.
        escondoSector1();
        escondoSector2();
        escondoSector3(false);

        cargoSector1();

        // Fills the bottom bar for any medios passed in, so a reopened dialog starts with the
        // correct missing amount.
        calculoTotales();

    }

    /**
     * Gives each group its position in the list. muestro1 has only five buttons, so groups after
     * the fifth are never shown.
     */
    private void cargoSector1() {
        for (int i = 0; i < algrupos.size(); i++) {
            muestro1(i, algrupos.get(i));
        }
    }

    /**
     * Hides all five group buttons; muestro1 shows them again one per Grupo.
     */
    private void escondoSector1() {
        jButton1.setVisible(false);
        jButton2.setVisible(false);
        jButton3.setVisible(false);
        jButton4.setVisible(false);
        jButton5.setVisible(false);
    }

    /**
     * Hides the medios buttons, the grid and its back and confirm buttons. It runs at start, on
     * back from the medios panel, and after a medio is accepted.
     */
    private void escondoSector2() {
        btnMedio1.setVisible(false);
        btnMedio2.setVisible(false);
        btnMedio3.setVisible(false);
        tblMPS.setVisible(false);
        jScrollPane1.setVisible(false);
        btnAtras2.setVisible(false);
        btnConfirmGrilla.setVisible(false);
    }

    /**
     * One flag shows or hides every widget of the amount panel. muestroSector3 passes true; back
     * and a successful confirmation pass false.
     */
    private void escondoSector3(boolean veo) {
        lblMoneda.setVisible(veo);
        lblMonto.setVisible(veo);
        lblMP.setVisible(veo);
        txtMedioPagoId.setVisible(veo);
        txtMedioPagoDsc.setVisible(veo);
        txtMonedaId.setVisible(veo);
        txtMonedaDsc.setVisible(veo);
        txtMontoMP.setVisible(veo);
        btnAtras3.setVisible(veo);
        btnConfirmMP.setVisible(veo);
        lblSaldoPuntos.setVisible(veo);
    }

    /**
     * Binds position i to one of the five buttons: it shows the button, labels it with the group
     * description and records the pair in hmgru. Example: with three groups, jButton1 to jButton3
     * appear, jButton4 and jButton5 stay hidden, and an i of 5 or more falls to default and is
     * ignored.
     */
    private void muestro1(int i, Grupo grupo) {
        switch (i) {
            case 0:
                jButton1.setVisible(true);
                jButton1.setText(grupo.getGrupoDsc());
                hmgru.put(jButton1, grupo);
                break;
            case 1:
                jButton2.setVisible(true);
                jButton2.setText(grupo.getGrupoDsc());
                hmgru.put(jButton2, grupo);
                break;
            case 2:
                jButton3.setVisible(true);
                jButton3.setText(grupo.getGrupoDsc());
                hmgru.put(jButton3, grupo);
                break;
            case 3:
                jButton4.setVisible(true);
                jButton4.setText(grupo.getGrupoDsc());
                hmgru.put(jButton4, grupo);
                break;
            case 4:
                jButton5.setVisible(true);
                jButton5.setText(grupo.getGrupoDsc());
                hmgru.put(jButton5, grupo);
                break;
            default:
                break;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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

        // Disposal on close ends the modal show() in getMedios, leaving devol as it was.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(1050, 480));
        // Without a native title bar, the window is dragged through the MoveMouseListener that
        // initComponents2 attaches to pnlTitulo, and closed with jButton6.
        setUndecorated(true);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setMinimumSize(new java.awt.Dimension(1050, 50));
        jPanel1.setPreferredSize(new java.awt.Dimension(1050, 50));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(750, 49));
        jPanel4.setPreferredSize(new java.awt.Dimension(750, 48));
        jPanel4.setLayout(new java.awt.FlowLayout(1, 10, 12));

        lblMonto1.setText("Monto a cancelar");
        jPanel4.add(lblMonto1);

        txtMontoACancelar.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoACancelar.setEnabled(false);
        // Read-only figure with grouping and two decimals. Only calculoTotales sets it.
        txtMontoACancelar.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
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

        txtMontoFaltante.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoFaltante.setEnabled(false);
        txtMontoFaltante.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtMontoFaltante.setMaxCharacters(12);
        txtMontoFaltante.setMaxDecim(2);
        txtMontoFaltante.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoFaltante.setPreferredSize(new java.awt.Dimension(120, 25));
        jPanel4.add(txtMontoFaltante);

        jPanel1.add(jPanel4, java.awt.BorderLayout.LINE_END);

        jPanel5.setPreferredSize(new java.awt.Dimension(200, 48));
        jPanel5.setLayout(new java.awt.FlowLayout(0, 10, 12));

        btnEditarMedios.setText("Editar medios de pago");
        btnEditarMedios.setPreferredSize(new java.awt.Dimension(160, 25));
        btnEditarMedios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarMediosActionPerformed(evt);
            }
        });
        jPanel5.add(btnEditarMedios);

        jPanel1.add(jPanel5, java.awt.BorderLayout.LINE_START);

        jPanel6.setLayout(new java.awt.FlowLayout(1, 10, 12));
        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(1050, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(1050, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(90, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(2, 5, 2));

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

        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(0, 5, 1);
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

        btnAtras1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnAtras1.setPreferredSize(new java.awt.Dimension(60, 60));
        btnAtras1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtras1ActionPerformed(evt);
            }
        });
        jPanel11.add(btnAtras1);

        jPanel7.add(jPanel11, java.awt.BorderLayout.CENTER);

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

        // Installs the shared model mgd on the grid, which is why mgd is created before
        // initComponents runs.
        tblMPS.setModel(mgd);
        tblMPS.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblMPSMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblMPS);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel12.add(jScrollPane1, gridBagConstraints);

        btnMedio1.setText("jButton7");
        btnMedio1.setMinimumSize(new java.awt.Dimension(280, 60));
        btnMedio1.setPreferredSize(new java.awt.Dimension(280, 60));
        btnMedio1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMedio1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel12.add(btnMedio1, gridBagConstraints);

        btnMedio2.setText("jButton7");
        btnMedio2.setMinimumSize(new java.awt.Dimension(280, 60));
        btnMedio2.setPreferredSize(new java.awt.Dimension(280, 60));
        btnMedio2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMedio2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // btnMedio2 is in row 0 and btnMedio1 in row 1. The first Payment of a group, which
        // muestro2 binds to btnMedio1, therefore appears in the second row.
        jPanel12.add(btnMedio2, gridBagConstraints);

        btnMedio3.setText("jButton7");
        btnMedio3.setMinimumSize(new java.awt.Dimension(280, 60));
        btnMedio3.setPreferredSize(new java.awt.Dimension(280, 60));
        btnMedio3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMedio3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel12.add(btnMedio3, gridBagConstraints);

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

        jImagePanel1.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel9.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel9.setMinimumSize(new java.awt.Dimension(350, 480));
        jPanel9.setPreferredSize(new java.awt.Dimension(350, 480));
        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel14.setMinimumSize(new java.awt.Dimension(348, 320));
        jPanel14.setPreferredSize(new java.awt.Dimension(348, 320));
        jPanel14.setLayout(new java.awt.GridBagLayout());

        lblMP.setText("Medio de pago");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(lblMP, gridBagConstraints);

        lblMoneda.setText("Moneda");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(lblMoneda, gridBagConstraints);

        lblMonto.setText("Monto");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(100, 2, 2, 2);
        jPanel14.add(lblMonto, gridBagConstraints);

        txtMedioPagoId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMedioPagoId.setEnabled(false);
        txtMedioPagoId.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMedioPagoId.setMinimumSize(new java.awt.Dimension(90, 25));
        txtMedioPagoId.setPreferredSize(new java.awt.Dimension(90, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(txtMedioPagoId, gridBagConstraints);

        txtMedioPagoDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMedioPagoDsc.setEnabled(false);
        txtMedioPagoDsc.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMedioPagoDsc.setMinimumSize(new java.awt.Dimension(230, 25));
        txtMedioPagoDsc.setPreferredSize(new java.awt.Dimension(230, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(txtMedioPagoDsc, gridBagConstraints);

        txtMonedaId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMonedaId.setEnabled(false);
        txtMonedaId.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMonedaId.setMinimumSize(new java.awt.Dimension(50, 25));
        txtMonedaId.setPreferredSize(new java.awt.Dimension(50, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(txtMonedaId, gridBagConstraints);

        txtMonedaDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMonedaDsc.setEnabled(false);
        txtMonedaDsc.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMonedaDsc.setMinimumSize(new java.awt.Dimension(100, 25));
        txtMonedaDsc.setPreferredSize(new java.awt.Dimension(100, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel14.add(txtMonedaDsc, gridBagConstraints);

        txtMontoMP.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoMP.setEnabled(false);
        txtMontoMP.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat(""))));
        txtMontoMP.setMaxCharacters(12);
        txtMontoMP.setMaxDecim(2);
        txtMontoMP.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoMP.setPreferredSize(new java.awt.Dimension(120, 25));
        // Gaining focus stores the current amount so confirmoMP can put it back when a check
        // fails. Losing focus does nothing.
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
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(100, 2, 2, 2);
        jPanel14.add(txtMontoMP, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(10, 2, 2, 2);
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

        jImagePanel1.add(jPanel9, java.awt.BorderLayout.EAST);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without accepting anything. devol has not been assigned on this path, so getMedios
     * returns null.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * All five group buttons do the same thing: fetch their Grupo from hmgru, lock the groups
     * panel and fill the medios panel for that group.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Grupo grupo = hmgru.get(jButton1);
        habilitosector1(false);
        cargoSector2(grupo);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        Grupo grupo = hmgru.get(jButton2);
        habilitosector1(false);
        cargoSector2(grupo);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        Grupo grupo = hmgru.get(jButton3);
        habilitosector1(false);
        cargoSector2(grupo);
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        Grupo grupo = hmgru.get(jButton4);
        habilitosector1(false);
        cargoSector2(grupo);
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        Grupo grupo = hmgru.get(jButton5);
        habilitosector1(false);
        cargoSector2(grupo);
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Enables or disables the group buttons and the cancel button together, so only one panel
     * takes clicks at a time.
     */
    private void habilitosector1(boolean hab) {
        jButton1.setEnabled(hab);
        jButton2.setEnabled(hab);
        jButton3.setEnabled(hab);
        jButton4.setEnabled(hab);
        jButton5.setEnabled(hab);
        btnAtras1.setEnabled(hab);
    }

    /**
     * Enables or disables every control of the medios panel together. elijoMedio locks it while
     * the amount panel is open, and btnAtras3 unlocks it.
     */
    private void habilitoSector2(boolean hab) {
        btnMedio1.setEnabled(hab);
        btnMedio2.setEnabled(hab);
        btnMedio3.setEnabled(hab);
        tblMPS.setEnabled(hab);
        btnAtras2.setEnabled(hab);
        btnConfirmGrilla.setEnabled(hab);
    }

    /**
     * Cancel on the groups panel closes the dialog without a result.
     */
    private void btnAtras1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAtras1ActionPerformed
        dispose();
    }//GEN-LAST:event_btnAtras1ActionPerformed

    /**
     * A group with more than three payments uses the grid and its confirm button; a group with
     * three or fewer gets one button per payment. Example: four payments show the table and
     * btnConfirmGrilla; two payments show btnMedio1 and btnMedio2. btnMedio3 keeps the visibility
     * escondoSector2 last gave it.
     */
    private void cargoSector2(Grupo grupo) {
        btnAtras2.setVisible(true);
        if (grupo.getListPayments().size() > 3) {
            btnMedio1.setVisible(false);
            btnMedio2.setVisible(false);
            btnMedio3.setVisible(false);
            tblMPS.setVisible(true);
            jScrollPane1.setVisible(true);
            cargoGrilla(grupo);
            btnConfirmGrilla.setVisible(true);
        } else {
            for (int i = 0; i < grupo.getListPayments().size(); i++) {
                muestro2(i, grupo.getListPayments().get(i));
            }
            tblMPS.setVisible(false);
            jScrollPane1.setVisible(false);
            btnConfirmGrilla.setVisible(false);
        }
        // The panel is enabled only after the right widgets have been made visible.
        habilitoSector2(true);
    }

    /**
     * Binds position i to btnMedio1, btnMedio2 or btnMedio3, labels the button with the Payment
     * description and records it in hmp. Indexes above 2 do not arrive here, because cargoSector2
     * switches to the grid for more than three payments.
     */
    private void muestro2(int i, Payment pay) {
        switch (i) {
            case 0:
                btnMedio1.setVisible(true);
                btnMedio1.setText(pay.getPagoDsc());
                hmp.put(btnMedio1, pay);
                break;
            case 1:
                btnMedio2.setVisible(true);
                btnMedio2.setText(pay.getPagoDsc());
                hmp.put(btnMedio2, pay);
                break;
            case 2:
                btnMedio3.setVisible(true);
                btnMedio3.setText(pay.getPagoDsc());
                hmp.put(btnMedio3, pay);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one row per Payment (description, currency symbol, the Payment itself), loads the
     * rows into mgd, then runs setProperties to set the renderers and hide the Payment column
     * again after each fill.
     */
    private void cargoGrilla(Grupo grupo) {
        if (grupo.getListPayments().size() > 0) {
            objes = new Object[grupo.getListPayments().size()][3];
        } else {
            // Only an empty list reaches this branch, and then the loop below does not run.
            objes = null;
        }
        for (int i = 0; i < grupo.getListPayments().size(); i++) {
            objes[i][0] = grupo.getListPayments().get(i).getPagoDsc();
            objes[i][1] = grupo.getListPayments().get(i).getSimboloMon();
            objes[i][2] = grupo.getListPayments().get(i);
        }
        mgd.setDataVector(objes, columns);
        setProperties();
    }

    /**
     * Puts TableStringRenderer on the two text columns, fixes the currency column at 80 pixels,
     * and removes the Payment column from the view only, so the model still holds it.
     */
    private void setProperties() {
        TableColumn tcol0 = tblMPS.getColumnModel().getColumn(0);
        tcol0.setCellRenderer(new TableStringRenderer());
        TableColumn tcol1 = tblMPS.getColumnModel().getColumn(1);
        tcol1.setCellRenderer(new TableStringRenderer());
        tcol1.setPreferredWidth(80);
        tcol1.setMinWidth(80);
        tcol1.setMaxWidth(80);

        // The count check stops a second column from being removed when the view already has only
        // two.
        if (tblMPS.getColumnCount() == 3) {
            TableColumn tcol2 = tblMPS.getColumnModel().getColumn(2);
            tblMPS.removeColumn(tcol2);
        }
    }

    /**
     * Back from the medios panel: re-enables the groups, hides the medios widgets and drops the
     * button-to-Payment links, so a stale Payment cannot be picked.
     */
    private void btnAtras2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAtras2ActionPerformed
        habilitosector1(true);
        escondoSector2();
        hmp.clear();
    }//GEN-LAST:event_btnAtras2ActionPerformed

    /**
     * The three medio buttons pass their Payment straight to elijoMedio. The exchange checks in
     * btnConfirmGrillaActionPerformed are not applied on this path.
     */
    private void btnMedio1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMedio1ActionPerformed
        Payment pay = hmp.get(btnMedio1);
        elijoMedio(pay);
    }//GEN-LAST:event_btnMedio1ActionPerformed

    private void btnMedio2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMedio2ActionPerformed
        Payment pay = hmp.get(btnMedio2);
        elijoMedio(pay);
    }//GEN-LAST:event_btnMedio2ActionPerformed

    private void btnMedio3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMedio3ActionPerformed
        Payment pay = hmp.get(btnMedio3);
        elijoMedio(pay);
    }//GEN-LAST:event_btnMedio3ActionPerformed

    /**
     * Reads the Payment of the selected row; with no row selected it does nothing. A non-exchange
     * Payment, or any Payment in mode "P", goes ahead. In mode "P" an exchange Payment is still
     * refused when globales already holds a medio whose account esMPCanje reports as exchange.
     * Outside mode "P", an exchange Payment is accepted only when the previous document has an
     * exchange payment; otherwise a message says it is reserved for point exchanges.
     */
    private void btnConfirmGrillaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConfirmGrillaActionPerformed
        if (tblMPS.getSelectedRow() >= 0) {
            // Reads the model rather than the table view, because column 2 exists only in the
            // model. The view row index can be used directly since no row sorter is set on tblMPS.
            Payment pay = (Payment) mgd.getValueAt(tblMPS.getSelectedRow(), 2);
            if (fideliza.equals("P") || !pay.getEsCanje()) {
                boolean pasa = true;
                if (fideliza.equals("P") && pay.getEsCanje() && globales.getMedios() != null) {
                    // Any single medio in globales whose account is an exchange account sets pasa
                    // to false.
                    for (int i = 0; i < globales.getMedios().size(); i++) {
                        if (esMPCanje(globales.getMedios().get(i).getCuentaMPId())) {
                            JOptionPane.showMessageDialog(null, "Ya hay medio de pago canje ingresado",
                                    "Atención!!!", JOptionPane.WARNING_MESSAGE);
                            pasa = false;
                        }
                    }
                }
                if (pasa) {
                    elijoMedio(pay);
                }
            } else {
                boolean tedejo = false;
                // The first exchange payment found in the previous document is enough to allow the
                // choice.
                if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                    for (int i = 0; i < globales.getOdoc().getPayments().size(); i++) {
                        if (globales.getOdoc().getPayments().get(i).getEsCanje()) {
                            tedejo = true;
                            break;
                        }
                    }
                }
                if (tedejo) {
                    elijoMedio(pay);
                } else {
                    JOptionPane.showMessageDialog(null, "Este medio de pago solo puede elegirse para canje de puntos");
                }

            }
        }
    }//GEN-LAST:event_btnConfirmGrillaActionPerformed

    private void tblMPSMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblMPSMouseClicked
        if (evt.getClickCount() == 2) {
            // A double click applies the same exchange checks as the confirm button, which does
            // nothing when no row is selected.
            btnConfirmGrillaActionPerformed(null);
        }

    }//GEN-LAST:event_tblMPSMouseClicked

    /**
     * Back from the amount panel hides it and re-enables the medios panel. The groups panel stays
     * disabled until btnAtras2 or a confirmation.
     */
    private void btnAtras3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAtras3ActionPerformed
        escondoSector3(false);
        habilitoSector2(true);
    }//GEN-LAST:event_btnAtras3ActionPerformed

    /**
     * Runs the amount checks in a fixed order; each failure shows its own warning and returns
     * false. The order is: refund not above the previous POS amount, points minimum, points
     * balance, exchange amount equal to the previous document, and the cap on non-cash medios.
     * Cash medios skip only that last cap.
     */
    private boolean validoMonto() {
        // For a refund document built from a previous one and paid with a POS medio, the entered
        // amount may not exceed what the same account paid there. Example: previous card payment
        // 800; entering 900 fails, entering 800 passes.
        if (globales.getTipoDocElegido().getEsDevolucion() && constructor.getEsPos()
                && globales.isPorPrevio()) {
            String mpactual = constructor.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        double impoant = elmp.getMontoMonMP();
                        double impoactual = txtMontoMP.getValue();
                        if (impoactual > impoant) {
                            JOptionPane.showMessageDialog(null, "El monto ingresado es mayor al ingresado en el documento previo",
                                    "Atención!!!", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        //verifico si alcanza el mínimo para canjear puntos
        if (constructor.getEsCanje() && fideliza.equals("P")) {
            // A minimum of 0 means there is no minimum. Example: minimum 500 with saldoPuntos 300
            // fails, and a minimum of 0 never fails here.
            double minimo = constructor.getMinimoFidelizacion();
            if (minimo != 0d && minimo > saldoPuntos) {
                JOptionPane.showMessageDialog(null, "No alcanza el minimo de fidelizacion",
                        "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        //verifico si el canje de puntos no va por encima del saldo de puntos
        if (tefidelizo) {
            // tefidelizo is true only in mode "P" after a balance lookup succeeded, so this cap
            // applies only to point redemption. Example: balance 300, entry 301 fails.
            if (txtMontoMP.getValue() > saldoPuntos) {
                JOptionPane.showMessageDialog(null, "El monto ingresado supera el saldo de canje",
                        "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        //verifico si se eligio medio de canje y hay necesidad en el previo
        if (constructor.getEsCanje() && fideliza.equals("N")) {
            // Mode "N" with an exchange medio needs a previous document to take the amount from.
            if (globales.getOdoc() == null) {
                JOptionPane.showMessageDialog(null, "No puede elegir medio de pago para canje",
                        "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            //lo que tengo que canjear por puntos
            double impo = 0d;
            // Takes the amount of the first exchange payment in the previous document and ignores
            // any later ones.
            for (int i = 0; i < globales.getOdoc().getPayments().size(); i++) {
                if (globales.getOdoc().getPayments().get(i).getEsCanje()) {
                    impo = globales.getOdoc().getPayments().get(i).getMontoMonMP();
                    break;
                }
            }

            // The amount must match the previous exchange amount exactly. Example: previous 250,
            // so 250.00 passes and 249.99 fails; without an exchange payment impo stays 0 and the
            // check always fails.
            if (impo == 0d || impo != txtMontoMP.getValue()) {
                JOptionPane.showMessageDialog(null, "El importe ingresado difiere del ingresado en el canje del previo ("
                        + impo + ")", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        double faltante = txtMontoFaltante.getValue();
        String lamo = txtMonedaId.getText();
        // The entered amount converted into the document currency for the cap below.
        double tengo = convierto(lamo, monedaDocumento, txtMontoMP.getValue());
        if (constructor.getEsEfectivo()) {
            return true;
        } else {
            // Adds up the non-cash medios already entered, in document currency and without their
            // surcharge, then adds the new amount.
            double totnoefectivo = 0d;
            for (int i = 0; i < medios.size(); i++) {
                if (!medios.get(i).isEsEfectivo()) {
                    double conve = convierto(medios.get(i).getMoneda(), monedaDocumento, medios.get(i).getMontoMonMP());
                    double porcereca = medios.get(i).getPorcRecargo();
                    // Takes out the surcharge included in the stored amount. Example: 525 stored
                    // at 5 percent gives 525 × 100 / 105 = 500.
                    conve = (conve * 100d) / (100d + porcereca);
                    totnoefectivo += conve;
                }
            }
            double vaser = totnoefectivo + tengo;
            // Margin allowed above the total before the non-cash sum is refused; one shortName
            // value raises it to 50.
            double dife = 0.5d;

            if (params.getShortName().equals("ZENTRAL")) {
                dife = 50d;
            }
            // Example: total 1000 and an earlier card worth 500 net. A new card of 501 gives 1001,
            // above 1000.5, and is refused; a new card of 500.4 passes.
            if (vaser > montoTotal + dife) {
                JOptionPane.showMessageDialog(null, "La suma de medios de pago que no sean en efectivo \n no puede superar el total a cancelar",
                        "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Converts an amount with tipoCambio. Equal codes return the amount unchanged; otherwise only
     * the origin code decides the direction. Example with rate 40: 4000 from "00" to "01" gives
     * 100, and 100 from "01" to "00" gives 4000.
     */
    private double convierto(String monori, String mondes, double monco) {
        double valor = 0d;
        if (monori.equals(mondes)) {
            return monco;
        } else {
            if (monori.equals("00")) {//divido
                return monco / tipoCambio;
            } else {
                return monco * tipoCambio;
            }
        }
    }

    /**
     * Runs the whole confirmation and shows any Exception or Throwable in the trace dialog, so
     * nothing escapes from the button handler.
     */
    private void btnConfirmMPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConfirmMPActionPerformed
        try {
            confirmoMP();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }//GEN-LAST:event_btnConfirmMPActionPerformed

    /**
     * Pressing Enter in the amount field does the same as the confirm button.
     */
    private void txtMontoMPKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMontoMPKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                confirmoMP();
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            } catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }

    }//GEN-LAST:event_txtMontoMPKeyPressed

    /**
     * Remembers the value before editing. confirmoMP casts it to Double to restore the field when
     * a check fails.
     */
    private void txtMontoMPFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMontoMPFocusGained
        txtMontoMP.setPreviousValue(txtMontoMP.getValue());
    }//GEN-LAST:event_txtMontoMPFocusGained

    private void txtMontoMPFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMontoMPFocusLost
    }//GEN-LAST:event_txtMontoMPFocusLost

    /**
     * Opens the editor and reports any failure in the trace dialog.
     */
    private void btnEditarMediosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditarMediosActionPerformed
        try {
            editoMedios();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }//GEN-LAST:event_btnEditarMediosActionPerformed

    /**
     * Gives EdicionMediosPagoUI the working list and the three totals on screen. A null result
     * means the edit was dropped, and nothing changes.
     */
    private void editoMedios() throws Exception {
        EdicionMediosPagoUI edit = new EdicionMediosPagoUI(null, true, params,
                medios, txtMontoACancelar.getValue(), txtMontoCancelado.getValue(),
                txtMontoFaltante.getValue(), globales, logController, null, montoIva);
        ArrayList<ConstructorMP> almp = edit.getMedios();
        if (almp != null) {
            // Replaced with a clone of the edited list, which globales then holds.
            medios = (ArrayList<ConstructorMP>) almp.clone();
            globales.setMedios(medios);
            // The totals are recomputed because the editor may have changed or removed entries.
            calculoTotales();
        }
    }

    /**
     * Chains four steps: validoTicket, validoMonto, ingresoTicket and ingresoMP. If one of the
     * first three fails, the amount typed before is put back in the field; if ingresoMP fails, the
     * typed amount stays for another try. On success the totals are refreshed, the panels return
     * to the groups, and confirmo decides whether the dialog can close.
     */
    private void confirmoMP() throws Exception, Throwable {
        boolean okiti = validoTicket();
        if (okiti) {
            boolean oki = validoMonto();
            System.out.println("Valide monto ok= " + oki);
            if (oki) {
                // Runs after validoMonto and before ingresoMP. The checks see the typed amount,
                // while the medio is built from the amount as ingresoTicket may have lowered it to
                // the ticket value.
                boolean itoki = ingresoTicket();
                if (itoki) {
                    boolean toki = ingresoMP();
                    System.out.println("Volvi del ingresomo ok= " + toki);
                    if (toki) {
                        calculoTotales();
                        escondoSector3(false);
                        escondoSector2();
                        habilitosector1(true);
                        System.out.println("Al confirmo");
                        // Whether the document is settled is checked only after a medio has been
                        // added.
                        confirmo();
                    }
                } else {
                    txtMontoMP.setValue(((Double) txtMontoMP.getPreviousValue()).doubleValue());
                }
            } else {
                txtMontoMP.setValue(((Double) txtMontoMP.getPreviousValue()).doubleValue());
            }
        } else {
            txtMontoMP.setValue(((Double) txtMontoMP.getPreviousValue()).doubleValue());
        }
    }

    /**
     * Acts only outside ticket-return documents, and only for medios flagged as exchange or
     * balance tickets; every other case returns true untouched. It asks for the ticket number,
     * refuses numbers repeated in this document or rejected by the server, and records the number
     * in globales and on constructor. It then replaces the amount with the ticket value, capped at
     * the typed amount.
     */
    private boolean ingresoTicket() {
        if (!globales.getTipoDocElegido().getEsTicketDevolucion()) {
            if (constructor.getEsTicketCambio() || constructor.getEsTicketSaldo()) {
                try {
                    //pido n de ticket
                    SolicitudNroTicket solti = new SolicitudNroTicket(null, true, params);
                    // Null means the number dialog was cancelled.
                    String elti = solti.getNroTicket();
                    if (elti == null) {
                        return false;
                    } else {
                        //controlo si fue ingresado en esta misma factura
                        boolean norepe = controlTicketRepetido(elti);
                        if (!norepe) {
                            return false;
                        } else {
                            //controlo si ya fue usado
                            boolean valido = controlValidezTicket(elti);
                            if (!valido) {
                                return false;
                            } else {
                                //si todo funcionó muestro el valor
                                if (globales.getAltickets() == null) {
                                    globales.setAltickets(new ArrayList<String>());
                                }
                                globales.getAltickets().add(elti);
                                constructor.setTicketDevolucion(elti);
                                // The lookup result is parsed as the ticket amount below; null
                                // means the ticket was not found.
                                String valti = basicController.getDescripcionDeClave("TIKD", elti, "tDv", "0007");
                                //valti es lo que tenía mi ticket
                                if (valti != null) {
                                    // A non-numeric lookup value throws here; the catch below
                                    // shows it and returns false.
                                    double monrea = Double.parseDouble(valti);
                                    if (monrea == 0d) {
                                        JOptionPane.showMessageDialog(null, "Ticket sin valor", "Atención!!!",
                                                JOptionPane.WARNING_MESSAGE);
                                        return false;
                                    }
                                    double ante = txtMontoMP.getValue();
                                    // The second lookup gives the ticket's currency code, which is
                                    // compared with the medio's currency.
                                    String monti = basicController.getDescripcionDeClave("TIKD", elti, "tDv", "0027");
                                    String moni = txtMonedaId.getText();
                                    // Same currency: the value is capped at the typed amount.
                                    // Example: a ticket worth 500 with 300 typed keeps 300; a
                                    // ticket worth 200 with 300 typed sets 200.
                                    if (monti.equals(moni)) {
                                        //comparo los importes de los tickets
                                        if (monrea > ante) {
                                            monrea = ante;
                                        }
                                        txtMontoMP.setValue(OpusMath.redondear(monrea, 2));
                                        return true;
                                    } else {
                                        //comparo
                                        double elvalo = 0d;
                                        // Different currencies: with rate 40 and medio currency
                                        // "00", a ticket of 10 becomes 400; otherwise the value is
                                        // divided, so 4000 becomes 100. The result is then capped
                                        // at the typed amount and rounded to two decimals.
                                        if (moni.equals("00")) {//ticket dolares
                                            elvalo = monrea * tipoCambio;
                                        } else {
                                            elvalo = monrea / tipoCambio;
                                        }
                                        if (elvalo > ante) {
                                            elvalo = ante;
                                        }
                                        txtMontoMP.setValue(OpusMath.redondear(elvalo, 2));
                                        return true;
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(null, "El nro. de ticket ingresado no existe", "Atención!!!",
                                            JOptionPane.WARNING_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false with a warning when the number is already in globales' ticket list for this
     * document. A null list means no ticket has been entered yet.
     */
    private boolean controlTicketRepetido(String nroticket) {
        if (globales.getAltickets() != null) {
            for (String tt : globales.getAltickets()) {
                if (tt.equals(nroticket)) {
                    JOptionPane.showMessageDialog(null, "Nro. de ticket ya ingresado en este documento",
                            "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends ticket number, typed amount, medio, currency and previous document to
     * invController.validoTicketDevolucion. Status "OK" passes; otherwise every error text is
     * joined into one message. An exception is shown and counts as invalid.
     */
    private boolean controlValidezTicket(String nroTicket) {
        try {
            TicketDevolucion td = new TicketDevolucion();
            TicketDevolucionData tdata = new TicketDevolucionData();
            tdata.setImporte(txtMontoMP.getValue());
            tdata.setMedioPagoId(constructor.getPagoId());
            tdata.setMoneda(constructor.getMonedaId());
            tdata.setNroDocumentoPrevio(globales.getDocPrevio());
            tdata.setTicketId(nroTicket);
            td.setTicketData(tdata);

            Respuestas res = invController.validoTicketDevolucion(td);
            if (res.getRespuesta().getStatus().equals("OK")) {
                return true;
            } else {
                String mensaje = "existen errores \n";
                for (int i = 0; i < res.getRespuesta().getErrores().size(); i++) {
                    mensaje = mensaje + res.getRespuesta().getErrores().get(i).getTexto() + "\n";
                }
                JOptionPane.showMessageDialog(this, mensaje);
                return false;
            }
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
        return false;
    }

    /**
     * On ticket-return documents only one medio is allowed, so any existing entry blocks a new one
     * and an empty list goes on to controlesTicketDevo. Other document types pass.
     */
    private boolean validoTicket() {
        if (globales.getTipoDocElegido().getEsTicketDevolucion()) {
            if (medios.size() > 0) {
                JOptionPane.showMessageDialog(null, "Solo se permite un único medio de pago para tickets de devolución!!!",
                        "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            } else {
                return controlesTicketDevo();
            }
        }
        return true;
    }

    /**
     * Return tickets are accepted only on documents based on a previous one; otherwise the warning
     * at the end is shown. A null, "", "0" or "0000" first lookup ends the check with true. Any
     * other value leads to a second lookup, read as a ddMMyyyy date and compared with today
     * through DateUtils.comparoFechas; a result of 1 is refused as expired.
     */
    private boolean controlesTicketDevo() {
        //solo se permiten tickets por previo
        if (globales.isPorPrevio()) {
            try {
                String xfac1 = basicController.getDescripcionDeClave("XFAC", globales.getDocPrevio(),
                        "xxF", "0177");
                if (xfac1 == null) {
                    return true;
                } else {
                    if (xfac1.equals("") || xfac1.equals("0") || xfac1.equals("0000")) {
                        return true;
                    } else {
                        String xfac2 = basicController.getDescripcionDeClave("XFAC", globales.getDocPrevio(),
                                "xxF", "0181");
                        if (xfac2 == null) {
                            JOptionPane.showMessageDialog(null, "No se encontró el vencimiento del ticket",
                                    "Atención!!!", JOptionPane.WARNING_MESSAGE);
                            return false;
                        } else {
                            try {
                                // formater reads the stored date; formater2 only formats it as
                                // dd/MM/yyyy for the expiry message.
                                SimpleDateFormat formater = new SimpleDateFormat("ddMMyyyy");
                                SimpleDateFormat formater2 = new SimpleDateFormat("dd/MM/yyyy");
                                //xfac2 es la fecha de vencimiento
                                Date vto = formater.parse(xfac2);
                                int comparo = DateUtils.comparoFechas(vto, new Date());
                                if (comparo != 1) {
                                    return true;
                                } else {
                                    JOptionPane.showMessageDialog(null, "Ticket de regalo vencido el " + formater2.format(vto),
                                            "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                    return false;
                                }
                            } catch (Exception ex) {
                                // A date that cannot be parsed is reported as a calculation error,
                                // and the ticket is refused.
                                JOptionPane.showMessageDialog(null, "Error al calcular la fecha de vencimiento del ticket",
                                        "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
                return false;
            }
        }
        JOptionPane.showMessageDialog(null, "Solo se permiten tickets por previo",
                "Atención!!!", JOptionPane.WARNING_MESSAGE);
        return false;

    }

    /**
     * Looks in the previous document for the first payment that has a non-empty POS transaction id
     * and the same account as the chosen medio; that payment is then voided or refunded instead of
     * a new sale being charged. Returns null outside documents based on a previous one, or when
     * nothing matches.
     */
    private PayOrderPayMode devuelvoVoucher() {
        if (globales.isPorPrevio()) {
            //hay previo
            if (globales.getOdoc().getPayments() != null) {
                for (int i = 0; i < globales.getOdoc().getPayments().size(); i++) {
                    if (globales.getOdoc().getPayments().get(i).getTransaccionIdPos() != null
                            && !globales.getOdoc().getPayments().get(i).getTransaccionIdPos().equals("")
                            && constructor.getPagoId().equals(globales.getOdoc().getPayments().get(i).getAccId())) {
                        return globales.getOdoc().getPayments().get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns the confirmed amount into a ConstructorMP according to constructor's flags, tested in
     * this order: cash, cheque, POS terminal, Mercado Pago, promo coupon, and otherwise a card
     * entered through TarjetasUI. Each successful path appends to medios and passes the list to
     * globales. A cancelled dialog or a refused operation returns false and adds nothing.
     */
    private boolean ingresoMP() throws Exception, Throwable {
        // When the discount flag in globales is set, the medio must have the matching card flag
        // and must be the only entry in the list.
        if (globales.isUsoDtoBBVA()) {
            if (!constructor.getEsBBVA()) {
                JOptionPane.showMessageDialog(null, "El medio de pago debe ser tarjeta BBVA!!!",
                        "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            } else {
                if (medios.size() > 0) {
                    JOptionPane.showMessageDialog(null, "Al usar descuento BBVA solo se permite un único medio de pago y debe ser tarjeta BBVA!!!",
                            "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        // Cash entries are built from the panel fields. A medio that asks for recharge numbers is
        // dropped when that dialog returns null.
        if (constructor.getEsEfectivo()) {
            ConstructorMP mp = creoMpEfectivo();
            mp.setEsPos2000(false);
            mp.setTicketDevolucion(constructor.getTicketDevolucion());
            if (constructor.getSolicitaNroRecarga()) {
                ArrayList<String> recargas = pidoRecarga();
                if (recargas == null) {
                    return false;
                } else {
                    mp.setRecargas(recargas);
                }
            }
            medios.add(mp);
            globales.setMedios(medios);
            return true;
        } else {
            // A cancelled cheque dialog leaves mp null, and the method falls through to the final
            // false.
            if (constructor.getEsCheque()) {
                ConstructorMP mp = creoMpCheque();
                if (mp != null) {
                    mp.setEsPos2000(false);
                    mp.setTicketDevolucion(constructor.getTicketDevolucion());
                    medios.add(mp);
                    globales.setMedios(medios);
                    return true;
                }
            } else {

                if (constructor.getEsPos()) {
                    //es pos
                    AuditoriaLocal.graboAuditoria("Medio de pago elegido es pos");
                    // Takes a fresh transaction number from the server before contacting the
                    // terminal. It becomes the invoice number of a sale request, the id stored on
                    // the medio, and the number in the log row.
                    Respuestas tranid = cashController.getNextPosTransactionNumber(params.getEnterprise(),
                            params.getUser(), params.getHash(), params.getTerminal(), true);
                    AuditoriaLocal.graboAuditoria("tranid de opus = " + tranid);
                    // Terminal bridge built from the address and port held in the sales start-up
                    // data.
                    OpusToPos2000Java otp = new OpusToPos2000Java(globales.getInicioVentas().getDatosGenerales().getIpPuerto());

                    //aca va la devolucion
                    PayOrderPayMode devpos = devuelvoVoucher();
                    // A matching previous voucher turns the operation into a void or refund;
                    // otherwise a new sale is charged.
                    if (devpos != null) {
                        return registroDevoPos(tranid, otp, devpos);
                    } else {
                        AuditoriaLocal.graboAuditoria("a registrar venta pos");
                        return registroVentaPos(tranid, otp);
                    }
                } else {
                    // Only one Mercado Pago medio is allowed per document. Refund documents branch
                    // to devuelvoMercadoPago before any new number is requested.
                    if (constructor.getEsMercadoPago()) {
                        //hago cosas mercadopago
                        if (hayOtroMercadoPago()) {
                            return false;
                        } else {
                            if (globales.getTipoDocElegido().getEsDevolucion()) {
                                return devuelvoMercadoPago();
                            }
                            AuditoriaLocal.graboAuditoria("Medio de pago elegido es mercado pago, valor = " + txtMontoMP.getValue());
                            // The reference number from the server identifies the order. It is
                            // stored in globales and on the medio only after Mercado Pago accepts
                            // the insert.
                            Respuestas tranmpid = cashController.getNumeroMercadoPago(params.getEnterprise(),
                                    params.getUser(), params.getHash(), params.getTerminal(), true);
                            DatosMPDto datosmp = new DatosMPDto();
                            datosmp.setAccionDsc(globales.getTipoDocElegido().getAccionDsc());
                            datosmp.setCajaId(globales.getInicioVentas().getDatosGenerales().getCajaId());
                            datosmp.setClienteId(globales.getInicioVentas().getDatosGenerales().getClienteMercadoPago());
                            datosmp.setErpRefe(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                            datosmp.setTotalAmount(txtMontoMP.getValue());
                            datosmp.setTotalfactura(montoTotal);
                            datosmp.setMonedafactura(monedaDocumento);
                            datosmp.setTipocambio(tipoCambio);
                            datosmp.setUrl(globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago());
                            datosmp.setGlobales(globales);
                            // Registers the order with Mercado Pago. A null response ends with
                            // false and no message; a message other than "OK" shows an error.
                            ResponseToInsertDto respu = MercadoPagoLogica.getInsertResponse(params, table, datosmp, globales);
                            if (respu != null) {
                                if (respu.getMessage().equals("OK")) {
                                    globales.setErpReferenceMercadoPago(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                                    AuditoriaLocal.graboAuditoria("A esperar respuesta de pago por parte de Mercado Pago");
                                    // MercadoPagoRespuestaUI waits for the payment result of the
                                    // inserted order. A null result adds nothing and returns
                                    // false; otherwise the payment data becomes the medio.
                                    MercadoPagoRespuestaUI mpres = new MercadoPagoRespuestaUI(null, true, params, respu.getObject(), globales);
                                    ResponseToPayDto lare = mpres.llamador();
                                    if (lare != null) {
                                        creoMPMercadoPago(lare.getObject().getPaymentData(),
                                                tranmpid.getRespuesta().getDatos().get(0).getTexto(),
                                                String.valueOf(respu.getObject()));
                                        return true;
                                    } else {
                                        return false;
                                    }
                                } else {
                                    AuditoriaLocal.graboAuditoria("Mercado pago respondió rechazando el inserto");
                                    JOptionPane.showMessageDialog(null, "Error al registrar la venta en Mercado pago",
                                            "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                    return false;
                                }
                            } else {
                                AuditoriaLocal.graboAuditoria("Medio de pago elegido es mercado pago");
                                return false;
                            }
                        }
                    } else if (constructor.getEscuponPromo()) {
                        // When the start-up data does not allow multiple coupons, a second coupon
                        // in the same document is refused.
                        if (globales.getInicioVentas().getDatosGenerales().getMultipleCupon() == false
                                && globales.isCuponIngresado()) {
                            JOptionPane.showMessageDialog(null, "Ya existe un cupón en el documento",
                                    "Atención!!!", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                        boolean okicu = pidoCupon();
                        if (okicu) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        // Any other medio is handled as a card entered through TarjetasUI. A
                        // cancelled card dialog or a declined surcharge leaves mp null.
                        ConstructorMP mp = creoMpTarjeta();
                        if (mp != null) {
                            mp.setEsPos2000(false);
                            mp.setTicketDevolucion(constructor.getTicketDevolucion());
                            medios.add(mp);
                            globales.setMedios(medios);
                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }

    /**
     * Returns the recharge numbers from MedioPagoRecargaUI; a null result makes ingresoMP refuse
     * the cash entry.
     */
    private ArrayList<String> pidoRecarga() {
        MedioPagoRecargaUI mpreca = new MedioPagoRecargaUI(null, true);
        if (mpreca != null) {
            return mpreca.getNrosRecarga();
        }
        return null;
    }

    /**
     * Returns true, after a message, when globales already holds a Mercado Pago medio. A null
     * globales or an empty list counts as none.
     */
    private boolean hayOtroMercadoPago() {
        if (globales != null && globales.getMedios() != null && globales.getMedios().size() > 0) {
            for (ConstructorMP mp : globales.getMedios()) {
                if (mp.isEsMercadopago()) {
                    JOptionPane.showMessageDialog(this, "Ya existe un medio de pago tipo Mercado Pago");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refunds against the Mercado Pago payment of the previous document. It takes the amount and
     * payment id of the last previous payment with a non-zero Mercado Pago id and refuses amounts
     * above it. It then requests a new reference number and sends a RefundMPDto through
     * Controller.refundMPTransaction. Only an "OK" message with status "approved" adds a medio; an
     * exception is shown and the method returns false.
     */
    private boolean devuelvoMercadoPago() throws Exception {
        if (hayOtroMercadoPago()) {
            return false;
        } else {
            String mpactual = constructor.getPagoId();
            double montoante = 0d;
            String mercaid = "";
            boolean encontrado = false;
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    // The id must be non-empty and parse to a number other than 0. The loop does
                    // not stop at the first match, so the last matching payment wins.
                    if (elmp.getMerpMPagoPagoId() != null && !elmp.getMerpMPagoPagoId().equals("")
                            && Double.parseDouble(elmp.getMerpMPagoPagoId()) != 0d) {
                        montoante = elmp.getMontoMonMP();
                        mercaid = elmp.getMerpMPagoPagoId();
                        encontrado = true;
                    }
                }
                if (!encontrado) {
                    JOptionPane.showMessageDialog(null, "No existe medio de pago tipo Mercado Pago en el documento previo");
                    return false;
                } else {
                    // Example: the previous Mercado Pago payment was 600, so a refund of 650 is
                    // refused and 600 or less goes ahead.
                    if (txtMontoMP.getValue() > montoante) {
                        JOptionPane.showMessageDialog(null, "El monto a devolver no puede ser mayor a lo pagado en el previo por Mercado Pago");
                        return false;
                    } else {
                        Respuestas tranmpid = cashController.getNumeroMercadoPago(params.getEnterprise(),
                                params.getUser(), params.getHash(), params.getTerminal(), true);
                        RefundMPDto data = new RefundMPDto();
                        data.setAmount(txtMontoMP.getValue());
                        data.setClientId(Long.parseLong(globales.getInicioVentas().getDatosGenerales().getClienteMercadoPago()));
                        data.setErpEnterpriseId(params.getEnterprise());
                        data.setErpPosId(globales.getInicioVentas().getDatosGenerales().getCajaId());
                        data.setErpReference(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                        data.setErpStoreId(params.getBranch());
                        data.setPaimentId(Long.parseLong(mercaid));
                        data.setTitle("Devolucion ");
                        try {
                            RefundResponseMPDto respu = Controller.refundMPTransaction(globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago(),
                                    data, globales);
                            if (respu != null && respu.getMessage().equals("OK")) {
                                if (respu.getObject().getStatus().equals("approved")) {
                                    //creo la existencia
                                    ConstructorMP mp = new ConstructorMP();
                                    // The refund medio stores the reference number, the cloud
                                    // transaction id, the refund id, the date and the payment id
                                    // returned, with transaction type "1" and devolucion false.
                                    mp.setTranOpusId(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                                    mp.setTranBDId(respu.getObject().getTransactionCluoudId().toString());
                                    mp.setMerpDataid(respu.getObject().getId().toString());
                                    mp.setMerpFechaCreado(respu.getObject().getDate_created());
                                    mp.setEsMercadopago(true);
                                    mp.setMerpMPagoPagoId(respu.getObject().getPayment_id().toString());
                                    mp.setCuentaMPId(constructor.getPagoId());
                                    mp.setMontoMonMP(txtMontoMP.getValue());
                                    mp.setMoneda(txtMonedaId.getText());
                                    mp.setTipoTransaccionPos("1");
                                    mp.setEsPos2000(false);
                                    mp.setDevolucion(false);
                                    medios.add(mp);
                                    globales.setMedios(medios);
                                    return true;
                                } else {
                                    JOptionPane.showMessageDialog(null, "Devolución rechazada por Mercado Pago",
                                            "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                    return false;
                                }
                            } else {
                                JOptionPane.showMessageDialog(null, "Error al pedir la devolución a Mercado Pago",
                                        "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                return false;
                            }
                        } catch (Exception ex) {
                            OpusErrorTraceDialog.showErrorDialog(ex);
                        }
                    }
                }
            } else {
                JOptionPane.showMessageDialog(null, "No existe medio de pago tipo Mercado Pago en el documento previo");
                return false;
            }
        }
        return false;
    }

    /**
     * Copies the payment data returned after the order into a new medio: collector and payer
     * details, status, dates and references, plus the typed amount and currency. It is added to
     * medios and passed to globales like the other paths.
     */
    private void creoMPMercadoPago(PaymentDataDto resu, String tranopusid, String trndid) {
        ConstructorMP mp = new ConstructorMP();
        mp.setTranOpusId(tranopusid);
        mp.setTranBDId(trndid);
        mp.setMerpAppId(resu.getApplication_id());
        mp.setMerpCollectorEmail(resu.getCollector().getEmail());
        mp.setMerpCollectorId(resu.getCollector().getId().toString());
        mp.setMerpCollectorNickname(resu.getCollector().getNickname());
        mp.setMerpDataid(resu.getId());
        mp.setMerpExternalRef(resu.getExternal_reference());
        mp.setMerpFechaCreado(resu.getDate_created());
        mp.setMerpFechaUltimaModificacion(resu.getLast_updated());
        mp.setMerpInformacionAdicional(resu.getAdditional_info());
        mp.setMerpMarketplace(resu.getMarketplace());
        mp.setMerpMontoDevuelto(resu.getRefunded_amount());
        mp.setMerpMontoPago(resu.getPaid_amount());
        mp.setMerpNotificationUrl(resu.getNotification_url());
        mp.setMerpOrderStatus(resu.getOrder_status());
        mp.setMerpPayerEmail(resu.getPayer().getEmail());
        mp.setMerpPayerId(resu.getPayer().getId().toString());
        mp.setMerpPreferenceId(resu.getPreference_id());
        mp.setMerpSiteId(resu.getSite_id());
        mp.setMerpSponsorId(resu.getSponsor_id());
        mp.setMerpStatus(resu.getStatus());
        mp.setEsMercadopago(true);
        // Each approved payment overwrites the payment id, detail and type, so the last approved
        // one is kept. With none approved, those fields stay unset.
        for (PaymentMPDto mpdt : resu.getPayments()) {
            if (mpdt.getStatus().equals("approved")) {
                mp.setMerpMPagoPagoId(mpdt.getId().toString());
                mp.setMerpMPagoStatusDetail(mpdt.getStatus_detail());
                mp.setMerpMPagoTipo(mpdt.getOperation_type());
            }
        }
        mp.setCuentaMPId(constructor.getPagoId());
        mp.setMontoMonMP(txtMontoMP.getValue());
        mp.setMoneda(txtMonedaId.getText());
        mp.setTipoTransaccionPos("1");
        mp.setEsPos2000(false);
        mp.setDevolucion(false);
        medios.add(mp);
        globales.setMedios(medios);
    }

    /**
     * Asks for a coupon number; null means cancelled and returns false. Otherwise it sends the
     * document action, customer, coupon, mode "M", amount and one line per sale row to
     * invController.getDatosCupon. Status "OK" adds a coupon medio with the typed amount; any
     * other status joins the error texts into one warning.
     */
    private boolean pidoCupon() throws Exception {
        SolicitudCuponUI soli = new SolicitudCuponUI(null, true);
        String nrocupon = soli.getCupon();
        if (nrocupon != null) {
            //VALIDO EL CUPON. SI NO ES BUENO RETORNO FALSE
            Cupon rangocupon = new Cupon();

            CuponPVta cpv = new CuponPVta();
            cpv.setAccionId(globales.getTipoDocElegido().getAccionId());
            cpv.setClienteId(globales.getCuentaId());
            cpv.setCuponId(nrocupon);
            cpv.setModo("M");
            cpv.setMontoMP(txtMontoMP.getValue());
            ArrayList<CuponArticulo> cuparts = new ArrayList<>();
            // Reads the caller's sale table by model column: column 5 is cast to Articulo, columns
            // 1, 3 and 4 to Double for quantity, discount percentage and line total.
            for (int i = 0; i < table.getRowCount(); i++) {
                Articulo art = (Articulo) table.getModel().getValueAt(i, 5);
                double canti = (Double) table.getModel().getValueAt(i, 1);
                double pordto = (Double) table.getModel().getValueAt(i, 3);
                double total = (Double) table.getModel().getValueAt(i, 4);

                CuponArticulo ca = new CuponArticulo();
                ca.setArticuloId(art.getArticuloId());
                ca.setCantidad(canti);
                ca.setPorcDto(pordto);
                ca.setPrecioTotal(total);
                // A coupon already attached to an article is sent with its line.
                if (art.getCuponId() != null) {
                    ca.setCuponId(art.getCuponId());
                }
                cuparts.add(ca);
            }
            cpv.setArticulos(cuparts);
            rangocupon.setCupon(cpv);
            Cupon cupon = invController.getDatosCupon(rangocupon);
            if (cupon.getRespuesta().getStatus().equals("OK")) {
                ConstructorMP mp = new ConstructorMP();
                double montori = txtMontoMP.getValue();
                mp.setCuentaMPDsc(txtMedioPagoDsc.getText());
                mp.setCuentaMPId(txtMedioPagoId.getText());
                mp.setDevolucion(false);
                mp.setMoneda(txtMonedaId.getText());
                mp.setMonedaDsc(txtMonedaDsc.getText());
                mp.setMontoMonMP(montori);
                mp.setEsEfectivo(constructor.getEsEfectivo());
                mp.setCuponId(nrocupon);
                mp.setEscuponPromo(true);
                medios.add(mp);
                globales.setMedios(medios);
                return true;
            } else {
                String mensaje = "";
                for (int i = 0; i < cupon.getRespuesta().getErrores().size(); i++) {
                    mensaje = mensaje + cupon.getRespuesta().getErrores().get(i).getTexto() + "\n";
                }
                JOptionPane.showMessageDialog(this, mensaje, "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true when either the void or the refund tried after it added a medio.
     */
    private boolean registroDevoPos(Respuestas tranid, OpusToPos2000Java otp, PayOrderPayMode mpp) throws RemoteException, Exception, Throwable {
        //primero intento anular; si falla hago una devolucion
        boolean oki = true;
        oki = anuloPos(tranid, otp, mpp);
        if (!oki) {
            // The refund needs its own transaction number, so a second one is taken from the
            // server after the void fails.
            Respuestas tranid2 = cashController.getNextPosTransactionNumber(params.getEnterprise(),
                    params.getUser(), params.getHash(), params.getTerminal(), true);
            oki = devuelvoPos(tranid2, otp, mpp);
        }
        return oki;

    }

    /**
     * Voids the previous voucher on the terminal by its ticket number and logs the attempt with
     * operation code 3. On response code 0 it opens SolicitudPos2000 in mode "A" to fetch the
     * result. A returned query builds a refund medio of type "3" linked to the previous
     * transaction id; a null query or any other response code returns false.
     */
    private boolean anuloPos(Respuestas tranid, OpusToPos2000Java otp, PayOrderPayMode mpp) throws Throwable {
        PurchaseVoidRequest req = creoVoidByTicket(mpp);
        if (req != null) {
            PurchaseVoidResponse pr = otp.processFinancialPurchaseVoidByTicket(req);
            GregorianCalendar fec = new GregorianCalendar();
            OpusPos2000LogDTO dtoLog = new OpusPos2000LogDTO("",
                    String.valueOf(pr.getResponseCode()), fec,
                    "", mpp.getEmisor(), 0, "", 0, pr.getTransacctionId(), true,
                    Long.parseLong(req.getPosID()), "", 0, req.getBranch(), "", params.getTerminal(),
                    (short) 3, Integer.parseInt(tranid.getRespuesta().getDatos().get(0).getTexto()));
            // The log row is saved before the response code is checked, so failed attempts are
            // logged too.
            logController.savePos200Log(dtoLog);
            if (pr.getResponseCode() == 0) {
                SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params, pr.getTransacctionId(), otp, globales,
                        tranid.getRespuesta().getDatos().get(0).getTexto(), logController, "A", null);
                PurchaseQueryResponse pq = p2000.llamador();
                if (pq == null) {
                    System.out.println("pq es null");
                    return false;
                } else {
                    System.out.println("Volvi de la ventana con pq= " + pq.getAuthorizationCode());
                    ConstructorMP mp = new ConstructorMP();
                    mp.setCuentaMPId(constructor.getPagoId());
                    mp.setXnet(true);
                    mp.setTransaccionIdPos(tranid.getRespuesta().getDatos().get(0).getTexto());
                    mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
                    mp.setAutorizationCode(pq.getAuthorizationCode());
                    mp.setTicketPos(pq.getTicket());
                    mp.setFechaTransaccionPos(pq.getTransactionDate());
                    mp.setHoraTransaccionPos(pq.getTransactionHour());
                    mp.setPrevioIdPos("");
                    mp.setMontoMonMP(txtMontoMP.getValue());
                    mp.setMoneda(txtMonedaId.getText());
                    mp.setBatch(pq.getBatch());
                    mp.setAditionalData(pq.getAditionalData());
                    mp.setTipoTransaccionPos("3");
                    mp.setTarjetaDscPos(pq.getCardOwnerName());
                    mp.setVtoTarjetaPos(pq.getExpirationDate());
                    mp.setCedulaPos(pq.getCi());
                    mp.setNombreClientePos(pq.getCardOwnerName());
                    mp.setMontoIva(montoIva);
                    mp.setTicketDevolucion(constructor.getTicketDevolucion());
                    // Tax refund flag of the medio. With a customer RUT it is 1 only when
                    // StrUtils.isValidRUT rejects the RUT and the tax is non-zero; without a RUT
                    // it is 1 whenever the tax is non-zero. Example: no RUT and montoIva 100 gives
                    // 1; a valid RUT gives 0.
                    if (globales.getRut() != null && !globales.getRut().equals("")) {
                        // compruebo que no sea un rut real
                        boolean valerut = StrUtils.isValidRUT(globales.getRut());
                        if (!valerut && montoIva != 0d) {
                            mp.setDevolucionImpuestosPos(1d);
                        } else {
                            mp.setDevolucionImpuestosPos(0d);
                        }
                    } else {
                        if (montoIva == 0d) {
                            mp.setDevolucionImpuestosPos(0d);
                        } else {
                            mp.setDevolucionImpuestosPos(1d);
                        }
                    }
                    mp.setTaxAmount(pq.getTaxAmount());
                    // The terminal's tax refund text may carry a second part after "#". Example:
                    // "A#19" stores "A" and "19"; "A" alone stores "A" and an empty second part;
                    // "A#" stores "A" and an empty second part.
                    String tr = pq.getTaxRefund();
                    int posi = tr.indexOf("#");
                    String ley = "";
                    if (posi + 1 < tr.length()) {
                        ley = tr.substring(posi + 1);
                    }
                    if (posi < 0) {
                        mp.setTaxRefund(pq.getTaxRefund());
                        mp.setDevolucionLeyPos("");
                    } else {
                        mp.setTaxRefund(tr.substring(0, posi));
                        mp.setDevolucionLeyPos(ley);
                    }
                    // An empty or missing tax amount counts as 0; any other value must parse as a
                    // double.
                    if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                        mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
                    } else {
                        mp.setImpuestosPos(0d);
                    }
                    mp.setMerchantPos(pq.getMerchant());
                    mp.setNroPos(req.getPosID());
                    mp.setFinanciera(pq.getAcquirerId());
                    mp.setEmisor(pq.getIssuer());
                    mp.setCodTarjetaPos("");
                    mp.setNroTarjeta(pq.getCardNumber());
                    mp.setTarjeta(pq.getCardNumber());
                    mp.setPrevioIdPos(mpp.getTransaccionIdPos());
                    mp.setEsPos2000(true);
                    mp.setDevolucion(true);
                    medios.add(mp);
                    globales.setMedios(medios);
                    System.out.println("Medio pago creado");
                    return true;
                }
            } else {
                JOptionPane.showMessageDialog(null, "Error al registrar la venta", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;

            }
        }
        return false;

    }

    /**
     * Refunds the previous voucher with a PurchaseRefundRequest and logs the attempt with
     * operation code 4. On response code 0 it queries through SolicitudPos2000 in mode "D". The
     * medio has type "4", keeps the plan and quotas of the request, and links to the previous
     * transaction id. Code 999 shows a retry message; other codes show a generic error.
     */
    private boolean devuelvoPos(Respuestas tranid, OpusToPos2000Java otp, PayOrderPayMode mpp) throws Throwable {
        PurchaseRefundRequest req = creoPurchaseRefundRequest(mpp);
        if (req != null) {
            System.out.println("Volvi del purchaserequestdevo " + req.getAmount());
            PurchaseRefundResponse pr = otp.processFinancialPurchaseRefund(req);
            GregorianCalendar fec = new GregorianCalendar();
            OpusPos2000LogDTO dtoLog = new OpusPos2000LogDTO("",
                    String.valueOf(pr.getResponseCode()), fec,
                    "", mpp.getEmisor(), 0, "", 0, pr.getTransacctionId(), true,
                    Long.parseLong(req.getPosID()), "", 0, req.getBranch(), "", params.getTerminal(),
                    (short) 4, Integer.parseInt(tranid.getRespuesta().getDatos().get(0).getTexto()));
            logController.savePos200Log(dtoLog);
            if (pr.getResponseCode() == 0) {
                SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params, pr.getTransacctionId(), otp, globales,
                        tranid.getRespuesta().getDatos().get(0).getTexto(), logController, "D", null);
                PurchaseQueryResponse pq = p2000.llamador();
                if (pq == null) {
                    System.out.println("pq es null");
                    return false;
                } else {
                    System.out.println("Volvi de la ventana con pq= " + pq.getAuthorizationCode());
                    ConstructorMP mp = new ConstructorMP();
                    mp.setCuentaMPId(constructor.getPagoId());
                    mp.setXnet(true);
                    mp.setTransaccionIdPos(tranid.getRespuesta().getDatos().get(0).getTexto());
                    mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
                    mp.setAutorizationCode(pq.getAuthorizationCode());
                    mp.setTicketPos(pq.getTicket());
                    mp.setFechaTransaccionPos(pq.getTransactionDate());
                    mp.setHoraTransaccionPos(pq.getTransactionHour());
                    mp.setPrevioIdPos("");
                    mp.setMontoMonMP(txtMontoMP.getValue());
                    // Plan and quotas come from the request, where creoPurchaseRefundRequest took
                    // or asked for them.
                    mp.setClavePos2000(String.valueOf(req.getPlan()));
                    mp.setCuotas(String.valueOf(req.getQuotas()));
                    mp.setMoneda(txtMonedaId.getText());
                    mp.setBatch(pq.getBatch());
                    mp.setAditionalData(pq.getAditionalData());
                    mp.setTipoTransaccionPos("4");
                    mp.setTarjetaDscPos(pq.getCardOwnerName());
                    mp.setVtoTarjetaPos(pq.getExpirationDate());
                    mp.setCedulaPos(pq.getCi());
                    mp.setNombreClientePos(pq.getCardOwnerName());
                    mp.setMontoIva(montoIva);
                    mp.setTicketDevolucion(constructor.getTicketDevolucion());
                    if (globales.getRut() != null && !globales.getRut().equals("")) {
                        // compruebo que no sea un rut real
                        boolean valerut = StrUtils.isValidRUT(globales.getRut());
                        if (!valerut && montoIva != 0d) {
                            mp.setDevolucionImpuestosPos(1d);
                        } else {
                            mp.setDevolucionImpuestosPos(0d);
                        }
                    } else {
                        if (montoIva == 0d) {
                            mp.setDevolucionImpuestosPos(0d);
                        } else {
                            mp.setDevolucionImpuestosPos(1d);
                        }
                    }
                    mp.setTaxAmount(pq.getTaxAmount());
                    String tr = pq.getTaxRefund();
                    int posi = tr.indexOf("#");
                    String ley = "";
                    if (posi + 1 < tr.length()) {
                        ley = tr.substring(posi + 1);
                    }
                    if (posi < 0) {
                        mp.setTaxRefund(pq.getTaxRefund());
                        mp.setDevolucionLeyPos("");
                    } else {
                        mp.setTaxRefund(tr.substring(0, posi));
                        mp.setDevolucionLeyPos(ley);
                    }
                    if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                        mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
                    } else {
                        mp.setImpuestosPos(0d);
                    }
                    mp.setMerchantPos(pq.getMerchant());
                    mp.setNroPos(req.getPosID());
                    mp.setFinanciera(pq.getAcquirerId());
                    mp.setEmisor(pq.getIssuer());
                    mp.setCodTarjetaPos("");
                    mp.setNroTarjeta(pq.getCardNumber());
                    mp.setTarjeta(pq.getCardNumber());
                    mp.setPrevioIdPos(mpp.getTransaccionIdPos());
                    mp.setEsPos2000(true);
                    mp.setDevolucion(true);
                    medios.add(mp);
                    globales.setMedios(medios);
                    System.out.println("Medio pago creado");
                    return true;
                }
            } else {
                // Code 999 asks the cashier to try again. Both failure messages return false and
                // leave medios unchanged.
                if (pr.getResponseCode() == 999) {
                    JOptionPane.showMessageDialog(null, "Hubo un error momentáneo en la comunicación, intente nuevamente",
                            "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;

                } else {
                    JOptionPane.showMessageDialog(null, "Error al registrar la venta", "Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        return false;

    }

    /**
     * Charges a new sale on the terminal. creoPurchaseRequest sets porceRecargo, any surcharge is
     * then confirmed with the cashier, and the purchase is sent and logged with operation code 1.
     * On response code 0 the result is read back through SolicitudPos2000 in mode "V". The medio
     * stores the amount including the surcharge; the totals divide it back out, so they count the
     * net amount.
     */
    private boolean registroVentaPos(Respuestas tranid, OpusToPos2000Java otp) throws RemoteException, Exception, Throwable {
        PurchaseRequest req = creoPurchaseRequest(tranid);
        if (req != null) {
            AuditoriaLocal.graboAuditoria("genere request con posid = " + req.getPosID() + "/ Suc = " + req.getBranch()
                    + "/ Caja = " + req.getClientAppId() + "/ plan = " + req.getPlan() + "/ issuer = " + req.getIssuer());
            double elmontomp = txtMontoMP.getValue();
            // Example: 1000 with a 5 percent plan gives a surcharge of 50, shown in the prompt.
            double reca = (elmontomp * porceRecargo) / 100d;
            if (reca != 0d) {
                String simo = "";
                if (txtMonedaId.getText().equals("00")) {
                    simo = "pesos";
                } else {
                    simo = "dolares";
                }
                // Index 1 is "No" and cancels before the terminal is contacted. Any other return
                // value, including -1 when the prompt is closed, continues.
                String[] options = {"Si", "No"};
                int seleccion = JOptionPane.showOptionDialog(null,
                        "El medio de pago seleccionado tiene un recargo de "
                        + reca + " " + simo + "\n Desea contiuar de todas formas?", "Confirmar acción",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, options[1]);
                if (seleccion == 1) {
                    return false;
                }
            }
            System.out.println("Volvi del purchaserequest " + req.getAmount());
            // From here on the terminal has been contacted, so the log row is saved before the
            // response code is checked.
            PurchaseResponse pr = otp.processFinancialPurchase(req);
            GregorianCalendar fec = new GregorianCalendar();
            OpusPos2000LogDTO dtoLog = new OpusPos2000LogDTO("",
                    String.valueOf(pr.getResponseCode()), fec,
                    "", req.getIssuer(), 0, "", 0, pr.getTransacctionId(), true,
                    Long.parseLong(req.getPosID()), "", 0, req.getBranch(), "", params.getTerminal(),
                    (short) 1, Integer.parseInt(tranid.getRespuesta().getDatos().get(0).getTexto()));
            logController.savePos200Log(dtoLog);
            AuditoriaLocal.graboAuditoria("cree processFinancialPurchase con responseCode = " + pr.getResponseCode());
            if (pr.getResponseCode() == 0) {
                SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params, pr.getTransacctionId(), otp, globales,
                        tranid.getRespuesta().getDatos().get(0).getTexto(), logController, "V", null);
                PurchaseQueryResponse pq = p2000.llamador();

                AuditoriaLocal.graboAuditoria("Volvi del pos");
                if (pq == null) {
                    AuditoriaLocal.graboAuditoria("pq es null");
                    return false;
                } else {
                    System.out.println("Volvi de la ventana con pq= " + pq.getAuthorizationCode());
                    ConstructorMP mp = new ConstructorMP();
                    //aca agrego el recargo del medio de pago
                    Double finalisimo = txtMontoMP.getValue();
                    double recargo = 0d;
                    if (porceRecargo != 0d) {
                        recargo = (finalisimo * porceRecargo) / 100d;
                    }
                    //sumo al total el recargo
                    finalisimo = finalisimo * (1d + (porceRecargo / 100d));
                    // Example: 1000 at 5 percent stores 1050 as the amount and 50 as the
                    // surcharge; calculoTotales later gives back 1050 × 100 / 105 = 1000.
                    mp.setRecargo(recargo);
                    mp.setPorcRecargo(porceRecargo);

                    mp.setCuentaMPId(constructor.getPagoId());
                    mp.setXnet(true);
                    mp.setTransaccionIdPos(tranid.getRespuesta().getDatos().get(0).getTexto());
                    mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
                    mp.setAutorizationCode(pq.getAuthorizationCode());
                    mp.setTicketPos(pq.getTicket());
                    mp.setFechaTransaccionPos(pq.getTransactionDate());
                    mp.setHoraTransaccionPos(pq.getTransactionHour());
                    mp.setPrevioIdPos("");
                    mp.setMontoMonMP(finalisimo);
                    mp.setTicketDevolucion(constructor.getTicketDevolucion());
                    mp.setClavePos2000(String.valueOf(req.getPlan()));
                    mp.setCuotas(String.valueOf(req.getQuotas()));
                    mp.setMoneda(txtMonedaId.getText());
                    mp.setBatch(pq.getBatch());
                    mp.setAditionalData(pq.getAditionalData());
                    mp.setTipoTransaccionPos("1");
                    mp.setTarjetaDscPos(pq.getCardOwnerName());
                    mp.setVtoTarjetaPos(pq.getExpirationDate());
                    mp.setCedulaPos(pq.getCi());
                    mp.setNombreClientePos(pq.getCardOwnerName());
                    mp.setMontoIva(montoIva);
                    if (globales.getRut() != null && !globales.getRut().equals("")) {
                        // compruebo que no sea un rut real
                        boolean valerut = StrUtils.isValidRUT(globales.getRut());
                        if (!valerut && montoIva != 0d) {
                            mp.setDevolucionImpuestosPos(1d);
                        } else {
                            mp.setDevolucionImpuestosPos(0d);
                        }
                    } else {
                        if (montoIva == 0d) {
                            mp.setDevolucionImpuestosPos(0d);
                        } else {
                            mp.setDevolucionImpuestosPos(1d);
                        }
                    }
                    mp.setTaxAmount(pq.getTaxAmount());
                    String tr = pq.getTaxRefund();
                    int posi = tr.indexOf("#");
                    String ley = "";
                    if (posi + 1 < tr.length()) {
                        ley = tr.substring(posi + 1);
                    }
                    if (posi < 0) {
                        mp.setTaxRefund(pq.getTaxRefund());
                        mp.setDevolucionLeyPos("");
                    } else {
                        mp.setTaxRefund(tr.substring(0, posi));
                        mp.setDevolucionLeyPos(ley);
                    }
                    if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                        mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
                    } else {
                        mp.setImpuestosPos(0d);
                    }
                    mp.setMerchantPos(pq.getMerchant());
                    mp.setNroPos(req.getPosID());
                    mp.setFinanciera(pq.getAcquirerId());
                    mp.setEmisor(pq.getIssuer());
                    // The card code is the issuer sent in the request, while the issuer field
                    // below comes from the query response.
                    mp.setCodTarjetaPos(req.getIssuer());
                    mp.setNroTarjeta(pq.getCardNumber());
                    mp.setTarjeta(pq.getCardNumber());
                    mp.setEsPos2000(true);
                    mp.setDevolucion(false);
                    mp.setPorcRecargo(porceRecargo);
                    medios.add(mp);
                    globales.setMedios(medios);
                    AuditoriaLocal.graboAuditoria("Medio pago creado");
                    return true;
                }
            } else {
                // Code 999 asks the cashier to try again; both failures return false and leave
                // medios unchanged.
                if (pr.getResponseCode() == 999) {
                    JOptionPane.showMessageDialog(null, "Hubo un error momentáneo en la comunicación, intente nuevamente",
                            "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;

                } else {
                    JOptionPane.showMessageDialog(null, "Error al registrar la venta", "Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Opens TarjetasUI for the medio and typed amount; the card it returns carries its surcharge
     * percentage. The stored amount is the typed amount plus the surcharge, and a surcharge has to
     * be accepted in the Si/No prompt or null is returned. Example: 2000 at 10 percent stores 2200
     * with a surcharge of 200.
     */
    private ConstructorMP creoMpTarjeta() throws Exception {
        ConstructorMP mpaux = new ConstructorMP();
        mpaux.setCuentaMPId(txtMedioPagoId.getText());
        mpaux.setMoneda(txtMonedaId.getText());
        TarjetasUI tar = new TarjetasUI(null, true, params, globales.getInicioVentas().getDatosGenerales().getCajaId(),
                globales.getInicioVentas().getDatosGenerales().getSucursalId(), mpaux,
                globales.getTipoDocElegido().getPerfilNMVS(), true, txtMontoMP.getValue());

        ConstructorMP mp = tar.getTarjeta();
        if (mp != null) {
            double montori = txtMontoMP.getValue();
            double porce = mp.getPorcRecargo();
            double recargo = 0d;
            if (porce != 0d) {
                recargo = (montori * porce) / 100d;
            }
            // The medio keeps both the gross amount and the percentage, so calculoTotales can
            // strip the surcharge again: 2200 × 100 / 110 = 2000.
            double tot = montori + recargo;
            montoRecargo += recargo;
            mp.setCuentaMPDsc(txtMedioPagoDsc.getText());
            mp.setCuentaMPId(txtMedioPagoId.getText());
            mp.setDevolucion(false);
            mp.setMoneda(txtMonedaId.getText());
            mp.setMonedaDsc(txtMonedaDsc.getText());
            mp.setMontoMonMP(tot);
            mp.setEsEfectivo(constructor.getEsEfectivo());
            mp.setRecargo(recargo);
            mp.setPorcRecargo(porce);
            if (recargo != 0d) {
                String simo = "";
                if (txtMonedaId.getText().equals("00")) {
                    simo = "pesos";
                } else {
                    simo = "dolares";
                }
                String[] options = {"Si", "No"};
                int seleccion = JOptionPane.showOptionDialog(null,
                        "El medio de pago seleccionado tiene un recargo de "
                        + recargo + " " + simo + "\n Desea contiuar de todas formas?", "Confirmar acción",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, options[1]);
                if (seleccion == 1) {
                    return null;
                }
            }
            return mp;
        }
        return null;

    }

    /**
     * Builds a cash medio directly from the amount panel fields, with no surcharge and no external
     * call.
     */
    private ConstructorMP creoMpEfectivo() {
        ConstructorMP mp = new ConstructorMP();
        mp.setCuentaMPDsc(txtMedioPagoDsc.getText());
        mp.setCuentaMPId(txtMedioPagoId.getText());
        mp.setDevolucion(false);
        mp.setMoneda(txtMonedaId.getText());
        mp.setMonedaDsc(txtMonedaDsc.getText());
        mp.setMontoMonMP(txtMontoMP.getValue());
        mp.setEsEfectivo(constructor.getEsEfectivo());
        return mp;
    }

    /**
     * Returns true only when the lookup for the account returns "S". Null, any other value, or a
     * failed lookup count as not an exchange account.
     */
    private boolean esMPCanje(String mpId) {
        try {
            String ec = basicController.getDescripcionDeClave("MEPA", mpId, "CMP", "0240");
            if (ec == null || !ec.equals("S")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Opens IngresoChequeUI for the account and amount. A returned cheque gets the panel's
     * account, currency and amount; null means the dialog was cancelled.
     */
    private ConstructorMP creoMpCheque() throws Exception {
        //pedir los datos del cheque
        IngresoChequeUI ch = new IngresoChequeUI(null, true, params,
                null, true, txtMedioPagoId.getText(), txtMontoMP.getValue(),
                globales.getTipoDocElegido().getPerfilNMVS());
        ConstructorMP mp = ch.getCheque();
        if (mp != null) {
            mp.setCuentaMPDsc(txtMedioPagoDsc.getText());
            mp.setCuentaMPId(txtMedioPagoId.getText());
            mp.setDevolucion(false);
            mp.setMoneda(txtMonedaId.getText());
            mp.setMonedaDsc(txtMonedaDsc.getText());
            mp.setMontoMonMP(txtMontoMP.getValue());
            mp.setEsEfectivo(constructor.getEsEfectivo());
            return mp;
        }
        return null;
    }

    /**
     * Builds the refund request from the start-up data, the current time to the millisecond, and
     * the previous ticket number and date. The amount is sent in hundredths with no surcharge. A
     * single plan is used directly and several open SeleccionPlan; no plans or a cancelled choice
     * return null. The currency depends on a lookup on the medio account.
     */
    private PurchaseRefundRequest creoPurchaseRefundRequest(PayOrderPayMode mp) throws Exception, Throwable {
        PurchaseRefundRequest req = new PurchaseRefundRequest();
        req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
        req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        req.setUserId(params.getUser());
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
        req.setTicketNumber(mp.getTicketPos());
        req.setOriginalTransactionDateyyMMdd(mp.getFechaTransaccionPos());
        Double finalisimo = txtMontoMP.getValue();
        Double fin2 = finalisimo * 100d;
        // The amount is sent in hundredths, rounded. Example: 123.456 gives "12346".
        Integer fin3 = (int) Math.round(fin2);
        req.setAmount(String.valueOf(fin3));
        Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
        int cuotas = 0, elplan = 0;
        Plan pl = null;
        if (plan != null && plan.getPlanes().size() > 0) {
            if (plan.getPlanes().size() == 1) {
                String cuo = plan.getPlanes().get(0).getCuotas();
                cuotas = Integer.valueOf(cuo);
                elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
                pl = plan.getPlanes().get(0);
            } else {
                SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
                pl = selpla.getPlan();
                if (pl == null) {
                    return null;
                } else {
                    cuotas = Integer.valueOf(pl.getCuotas());
                    elplan = Integer.valueOf(pl.getPlanTarjeta());
                }
            }
            req.setQuotas(cuotas);
            req.setPlan(elplan);
        } else {
            JOptionPane.showMessageDialog(null, "Medio de pago sin planes",
                    "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        // A lookup value of "00" selects MonedasPos.Pesos; anything else selects Dolares.
        String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
        if (monmp.equals("00")) {
            req.setCurrency(MonedasPos.Pesos);
        } else {
            req.setCurrency(MonedasPos.Dolares);
        }
        return req;

    }

    /**
     * A void request needs only the terminal identity, the time and the previous ticket number; no
     * amount or plan is sent.
     */
    private PurchaseVoidRequest creoVoidByTicket(PayOrderPayMode mp) throws Exception, Throwable {
        PurchaseVoidRequest req = new PurchaseVoidRequest();
        req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
        req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        req.setUserId(params.getUser());
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
        req.setTicketNumber(mp.getTicketPos());
        return req;
    }

    /**
     * Builds the sale request: terminal identity, time, plan and quotas, amount with the plan
     * surcharge in hundredths, currency, tax refund fields, the invoice number from tranid, and
     * the issuer of the plan's card. It also stores the plan surcharge in porceRecargo for
     * registroVentaPos. Returns null when the medio has no plans or the plan choice is cancelled.
     */
    private PurchaseRequest creoPurchaseRequest(Respuestas tranid) throws Exception, Throwable {
        PurchaseRequest req = new PurchaseRequest();
        req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
        req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        req.setUserId(params.getUser());
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
        //se muestra la ventana de elección de planes
        Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
        int cuotas = 0, elplan = 0;
        Plan pl = null;
        // A single plan is used as is; several open SeleccionPlan, and a null choice ends the
        // request.
        if (plan != null && plan.getPlanes().size() > 0) {
            if (plan.getPlanes().size() == 1) {
                String cuo = plan.getPlanes().get(0).getCuotas();
                cuotas = Integer.valueOf(cuo);
                elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
                pl = plan.getPlanes().get(0);
            } else {
                SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
                pl = selpla.getPlan();
                if (pl == null) {
                    return null;
                } else {
                    cuotas = Integer.valueOf(pl.getCuotas());
                    elplan = Integer.valueOf(pl.getPlanTarjeta());
                }
            }
            String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
            req.setQuotas(cuotas);
            req.setPlan(elplan);
            Double finalisimo = txtMontoMP.getValue();
            double porce = pl.getRecargo();
            porceRecargo = pl.getRecargo();
            // Example: 200 with a 5 percent plan becomes 210 and is sent as "21000"; Math.round
            // rounds the hundredths to the nearest unit.
            finalisimo = finalisimo * (1d + (porce / 100d));
            Double fin2 = finalisimo * 100d;
            Integer fin3 = (int) Math.round(fin2);
            req.setAmount(String.valueOf(fin3));
            if (monmp.equals("00")) {
                req.setCurrency(MonedasPos.Pesos);
            } else {
                req.setCurrency(MonedasPos.Dolares);
            }
            String elmides = basicController.getDescripcionDeClave("MEPA", txtMedioPagoId.getText(), "CMP", "0246");
            // TaxRefound is set to 0, 1 or 3 by the same RUT and tax rule used for the stored
            // medio. The value 3 is used only when the account lookup returns "S", and then
            // TaxAmount is also filled.
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                // compruebo que no sea un rut real
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0d) {
                    req.setTaxRefound(1);
                    if (elmides.equals("S")) {

                        req.setTaxRefound(3);
                        double inciva = 0d;
                        double elmontototal = montoTotal;
                        double elivatotal = montoIva;
                        // Total and tax are converted into the medio's currency before prorating.
                        // A rate of 0 toward the non-"00" currency leaves both at 0, so the tax
                        // amount sent is 0.
                        if (!monmp.equals(monedaDocumento)) {
                            //convierto
                            if (monmp.equals("00")) {
                                //paso a pesos
                                elmontototal = montoTotal * tipoCambio;
                                elivatotal = montoIva * tipoCambio;
                            } else {//paso a dolares
                                elmontototal = 0d;
                                elivatotal = 0d;
                                if (tipoCambio != 0d) {
                                    elmontototal = montoTotal / tipoCambio;
                                    elivatotal = montoIva / tipoCambio;
                                }
                            }
                        }
                        // This medio's share of the tax. Example: total 1220, tax 220 and 610 paid
                        // give 110, sent as "11000"; intValue truncates instead of rounding.
                        if (elmontototal != 0d) {
                            inciva = (elivatotal * txtMontoMP.getValue()) / elmontototal;
                        }
                        Double inciva2 = inciva * 100d;
                        Integer inciva3 = inciva2.intValue();
                        req.setTaxAmount(String.valueOf(inciva3));
                    }
                } else {
                    req.setTaxRefound(0);
                }
            } else {
                if (montoIva == 0d) {
                    req.setTaxRefound(0);
                } else {
                    req.setTaxRefound(1);
                    if (elmides.equals("S")) {
                        req.setTaxRefound(3);
                        double inciva = 0d;
                        double elmontototal = montoTotal;
                        double elivatotal = montoIva;
                        if (!monmp.equals(monedaDocumento)) {
                            //convierto
                            if (monmp.equals("00")) {
                                //paso a pesos
                                elmontototal = montoTotal * tipoCambio;
                                elivatotal = montoIva * tipoCambio;
                            } else {//paso a dolares
                                elmontototal = 0d;
                                elivatotal = 0d;
                                if (tipoCambio != 0d) {
                                    elmontototal = montoTotal / tipoCambio;
                                    elivatotal = montoIva / tipoCambio;
                                }
                            }
                        }
                        if (elmontototal != 0d) {
                            inciva = (elivatotal * txtMontoMP.getValue()) / elmontototal;
                        }
                        Double inciva2 = inciva * 100d;
                        Integer inciva3 = inciva2.intValue();
                        req.setTaxAmount(String.valueOf(inciva3));
                    }
                }
            }
            req.setInvoiceNumber(tranid.getRespuesta().getDatos().get(0).getTexto());
            //setear el campo issuer
            String issuer = basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0067");
            // A null issuer lookup sends an empty issuer.
            if (issuer != null) {
                req.setIssuer(issuer);
            } else {
                req.setIssuer("");
            }
            return req;
        } else {
            JOptionPane.showMessageDialog(null, "Medio de pago sin planes",
                    "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return null;
        }

    }

    /**
     * Makes pay the current medio. For an exchange medio in mode "P" it looks up the customer's
     * points by document number and shows the balance in the medio's currency; a lookup error
     * clears the label and turns off the points cap. It then fills the amount panel and locks the
     * medios panel.
     */
    private void elijoMedio(Payment pay) {
        constructor = pay;
        if (fideliza.equals("P") && pay.getEsCanje()) {
            //obtengo la cédula para ver los puntos
            Rangos rangos = new Rangos();
            RangoPrincipal rp = new RangoPrincipal();
            rp.setCedulaInicial(globales.getDatosFidelizacion().getDocumento());
            rp.setCedulaFinal(globales.getDatosFidelizacion().getDocumento());
            rangos.setPrincipales(rp);
            try {
                Fidelizacion lafide = accController.getFidelizacion(rangos);
                tefidelizo = true;
                if (lafide.getClientes() != null && lafide.getClientes().size() > 0) {
                    // Currency "00" reads the pesos balance and any other code the dollars
                    // balance; the first client returned is used.
                    if (pay.getMonedaId().equals("00")) {
                        saldoPuntos = lafide.getClientes().get(0).getSaldo().getSaldoPesos();
                    } else {
                        saldoPuntos = lafide.getClientes().get(0).getSaldo().getSaldoDolares();
                    }
                } else {
                    saldoPuntos = 0d;
                }
                lblSaldoPuntos.setText("Saldo para canje: " + saldoPuntos);
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
                tefidelizo = false;
                lblSaldoPuntos.setText("");
            }
        } else {
            lblSaldoPuntos.setText("");
            tefidelizo = false;
        }

        muestroSector3(pay);
        habilitoSector2(false);
    }

    /**
     * Fills the amount panel from pay and blocks typing on ticket-return documents. It refreshes
     * tipoCambio and pre-fills the missing amount in the medio's currency, rounded to two
     * decimals.
     */
    private void muestroSector3(Payment pay) {
        escondoSector3(true);
        txtMedioPagoId.setText(pay.getPagoId());
        txtMedioPagoDsc.setText(pay.getPagoDsc());
        txtMonedaId.setText(pay.getMonedaId());
        txtMonedaDsc.setText(pay.getSimboloMon());
        if (globales.getTipoDocElegido().getEsTicketDevolucion()) {
            txtMontoMP.setEnabled(false);
        } else {
            txtMontoMP.setEnabled(true);
            txtMontoMP.requestFocus();
        }
        // With globales in "00" the rate of the medio's currency is used; otherwise the rate of
        // globales' own currency. Example: document in "00" with a medio in "01" uses the "01"
        // rate.
        if (globales.getMonedaId().equals("00")) {
            getTipoCambio(pay.getMonedaId());
        } else {
            getTipoCambio(globales.getMonedaId());
        }
        // Example: 1000 still missing in "00", a medio in "01" and rate 40 pre-fill 25.00.
        txtMontoMP.setValue(OpusMath.redondear(calculoFaltante(txtMonedaId.getText()), 2));

    }

    /**
     * Keeps the rate of the last currency in the list that matches. If none matches, tipoCambio
     * keeps its previous value.
     */
    private void getTipoCambio(String mondes) {
        for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
            if (globales.getInicioVentas().getMonedas().get(i).getMonedaId().equals(mondes)) {
                tipoCambio = globales.getInicioVentas().getMonedas().get(i).getTipoCambio();
            }
        }
    }

    /**
     * Adds up the confirmed medios in document currency without their surcharges, subtracts that
     * from montoTotal, and converts the rest into the requested currency. Example: document in
     * "01" for 100, nothing paid, rate 40: asked for "00" it returns 4000.
     */
    private double calculoFaltante(String moneda) {
        double resto = 0d;
        double total = 0d;
        for (int i = 0; i < medios.size(); i++) {
            //se descuenta el recargo del monto del medio
            double valme = medios.get(i).getMontoMonMP();
            double porce = medios.get(i).getPorcRecargo();
            valme = (valme * 100d) / (100d + porce);
            String lamo = medios.get(i).getMoneda();
            if (lamo.equals(monedaDocumento)) {
                total += valme;
            } else {
                if (lamo.equals("00")) {
                    valme = valme / tipoCambio;
                    total += valme;
                } else {
                    valme = valme * tipoCambio;
                    total += valme;
                }
            }
        }
        resto = montoTotal - total;
        if (moneda.equals(monedaDocumento)) {
            return resto;
        } else {
            if (moneda.equals("00")) {
                return resto * tipoCambio;
            } else {
                return resto / tipoCambio;
            }
        }
    }

    /**
     * Computes the same sum as calculoFaltante and shows it in the three bottom fields. The total
     * is shown as given; the paid and missing amounts go through OpusMath.redondear with 1. A
     * negative missing amount means an overpayment, which confirmo turns into a change dialog.
     */
    private void calculoTotales() {
        double resto = 0d;
        double total = 0d;
        for (int i = 0; i < medios.size(); i++) {
            double valme = medios.get(i).getMontoMonMP();
            double porce = medios.get(i).getPorcRecargo();
            valme = (valme * 100d) / (100d + porce);
            String lamo = medios.get(i).getMoneda();
            int signo = 1;
            if (lamo.equals(monedaDocumento)) {
                total += (valme * signo);
            } else {
                if (lamo.equals("00")) {
                    valme = valme / tipoCambio;
                    total += (valme * signo);
                } else {
                    valme = valme * tipoCambio;
                    total += (valme * signo);
                }
            }
        }
        resto = montoTotal - total;
        txtMontoACancelar.setValue(montoTotal);
        // The paid and missing fields use 1 in the rounding call while the amount field uses 2,
        // and confirmo and validoMonto read the missing field as displayed.
        txtMontoCancelado.setValue(OpusMath.redondear(total, 1));
        txtMontoFaltante.setValue(OpusMath.redondear(resto, 1));
    }

    /**
     * Decides whether the document is settled. The tolerance is 0.50, becomes 50 for one
     * shortName, and becomes 0.02 whenever the document currency is not "00", overriding both. A
     * missing amount strictly inside the tolerance closes the dialog with the list; at or below
     * the negative tolerance the change dialog opens; above the tolerance the dialog stays open
     * for another medio.
     */
    private void confirmo() throws Exception {
        double limitepos = 0.50d;
        if (params.getShortName().equals("ZENTRAL")) {
            limitepos = 50d;
        }
        //limite menor para documentos que no son en pesos
        if (!monedaDocumento.equals("00")) {
            // Example in "00": 0.30 missing closes, -5 asks about change, 5 waits. In another
            // currency, 0.05 missing already waits for another medio.
            limitepos = 0.02d;
        }

        double limiteneg = limitepos * -1;
        System.out.println("en confirmo con " + txtMontoFaltante.getValue() + "//" + limitepos + "//"
                + txtMontoFaltante.getValue() + "//" + limiteneg);
        double faltante = txtMontoFaltante.getValue();
        // Both bounds are exclusive, so a missing amount exactly equal to the tolerance does not
        // close the dialog.
        if (faltante < limitepos && faltante > limiteneg) {
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            System.out.println("al dispose de medios de pago");
            dispose();
        } else {
            //si el faltante es negativo muestro el vuelto
            if (txtMontoFaltante.getValue() <= limiteneg) {
                //me fijo si es opción 1 o 2 de vuelto
                pidoVuelto();
            }
        }
    }

    /**
     * Start-up option "1" uses VueltoCaso1UI; any other value uses VueltoCaso2UI.
     */
    private void pidoVuelto() throws Exception {
        if (globales.getInicioVentas().getDatosGenerales().getOpcionMP().equals("1")) {
            //vueltoCaso1
            vueltoOpcion1();
        } else {
            //vueltoCaso2
            vueltoOpcion2();
        }
    }

    /**
     * Accepted change closes the dialog and returns the list. Cancelled change removes the last
     * medio added, the one that made the total go over.
     */
    private void vueltoOpcion1() throws Exception {
        VueltoCaso1UI vue1 = new VueltoCaso1UI(null, true, params, globales, txtMontoACancelar.getValue(),
                txtMontoCancelado.getValue(), medios);
        boolean cancelado = vue1.cancelado();
        if (!cancelado) {
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            dispose();
        } else {
            eliminoUltimoMedio();
        }
    }

    /**
     * Same flow as vueltoOpcion1, using VueltoCaso2UI and its cancelado2 result.
     */
    private void vueltoOpcion2() throws Exception {
        VueltoCaso2UI vue2 = new VueltoCaso2UI(null, true, params, globales, txtMontoACancelar.getValue(),
                txtMontoCancelado.getValue(), medios);
        boolean cancelado = vue2.cancelado2();
        if (!cancelado) {
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            dispose();
        } else {
            eliminoUltimoMedio();
        }
    }

    /**
     * Removes the newest entry; an empty list is left as it is.
     */
    private void eliminoUltimoMedio() {
        int cant = medios.size();
        if (cant != 0) {
            medios.remove(cant - 1);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /*
         * Set the Nimbus look and feel
         */
// <editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /*
         * If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Picks Nimbus when it is installed. A failure is only logged and the default look is
            // kept.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUIBack.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUIBack.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUIBack.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUIBack.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /*
         * Create and display the dialog
         */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                try {
                    OpusParameters params = new OpusParameters("203.0.113.10:8888",
                            "/home/paquete/", "0000", "USUARIO", "124", "AP", "Jb");
                    params.setLart(4);
                    params.setArtNum(true);
                    params.setEntDescription("La empresa 0000");
                    params.setShortName("SACOA");
                    //algrupos
                    ArrayList<Grupo> algrupos = new ArrayList<>();
                    // Three groups with two, three and four payments cover both medios layouts:
                    // the first two groups get buttons, the third uses the grid.
                    Grupo gr1 = new Grupo();
                    gr1.setGrupoId("01");
                    gr1.setGrupoDsc("CONTADOS");
                    ArrayList<Payment> alpay1 = new ArrayList<>();
                    Payment p1 = new Payment();
                    p1.setPagoId("11820001");
                    p1.setPagoDsc("CAJA MONEDA NACIONAL");
                    p1.setMonedaId("00");
                    p1.setSimboloMon("UYU");
                    p1.setEsEfectivo(true);
                    p1.setEsCheque(false);
                    alpay1.add(p1);
                    Payment p2 = new Payment();
                    p2.setPagoId("11820002");
                    p2.setPagoDsc("CAJA DOLARES");
                    p2.setMonedaId("01");
                    p2.setSimboloMon("USD");
                    p2.setEsEfectivo(true);
                    p2.setEsCheque(false);
                    alpay1.add(p2);
                    gr1.setListPayments(alpay1);
                    algrupos.add(gr1);
                    Grupo gr2 = new Grupo();
                    gr2.setGrupoId("02");
                    gr2.setGrupoDsc("TARJETAS DE CREDITO");
                    ArrayList<Payment> alpay2 = new ArrayList<>();
                    Payment p3 = new Payment();
                    p3.setPagoId("11820004");
                    p3.setPagoDsc("TARJETA VISA PESOS");
                    p3.setMonedaId("00");
                    p3.setSimboloMon("UYU");
                    p3.setEsEfectivo(false);
                    p3.setEsCheque(false);
                    alpay2.add(p3);
                    Payment p4 = new Payment();
                    p4.setPagoId("11820005");
                    p4.setPagoDsc("TARJETA VISA DOLARES");
                    p4.setMonedaId("01");
                    p4.setSimboloMon("USD");
                    p4.setEsEfectivo(false);
                    p4.setEsCheque(false);
                    alpay2.add(p4);
                    Payment p5 = new Payment();
                    p5.setPagoId("12312300");
                    p5.setPagoDsc("MASTER DOLARES");
                    p5.setMonedaId("01");
                    p5.setSimboloMon("USD");
                    p5.setEsEfectivo(false);
                    p5.setEsCheque(false);
                    alpay2.add(p5);
                    gr2.setListPayments(alpay2);
                    algrupos.add(gr2);
                    Grupo gr3 = new Grupo();
                    gr3.setGrupoId("03");
                    gr3.setGrupoDsc("OTROS");
                    ArrayList<Payment> alpay3 = new ArrayList<>();
                    Payment p6 = new Payment();
                    p6.setPagoId("11420000");
                    p6.setPagoDsc("EL QUE SE ME ANTONJA");
                    p6.setMonedaId("00");
                    p6.setSimboloMon("UYU");
                    p6.setEsCheque(false);
                    p6.setEsEfectivo(true);
                    alpay3.add(p6);
                    Payment p7 = new Payment();
                    p7.setPagoId("11828282");
                    p7.setPagoDsc("VISA DEL POS 2000");
                    p7.setMonedaId("00");
                    p7.setSimboloMon("UYU");
                    p7.setEsEfectivo(false);
                    p7.setEsCheque(false);
                    alpay3.add(p7);
                    Payment p8 = new Payment();
                    p8.setPagoId("12210000");
                    p8.setPagoDsc("CHEQUES A COBRAR");
                    p8.setMonedaId("00");
                    p8.setSimboloMon("UYU");
                    p8.setEsEfectivo(false);
                    p8.setEsCheque(false);
                    alpay3.add(p8);
                    Payment p9 = new Payment();
                    p9.setPagoId("21111117");
                    p9.setPagoDsc("CHEQUES");
                    p9.setMonedaId("00");
                    p9.setSimboloMon("UYU");
                    p9.setEsCheque(true);
                    p9.setEsEfectivo(false);
                    alpay3.add(p9);
                    gr3.setListPayments(alpay3);
                    algrupos.add(gr3);
                    double monto = 1000d;
                    // Opens with total 1000 in "00", rate 30, tax 100, no earlier medios, no
                    // globales and no sale table.
                    MediosPagoUIBack dialog = new MediosPagoUIBack(null, true, params, algrupos, monto, "00", 30d, null, null, 100d, null, null);
                    dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                        // Closing the window ends the process.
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
    private javax.swing.JButton btnAtras1;
    private javax.swing.JButton btnAtras2;
    private javax.swing.JButton btnAtras3;
    private javax.swing.JButton btnConfirmGrilla;
    private javax.swing.JButton btnConfirmMP;
    private javax.swing.JButton btnEditarMedios;
    private javax.swing.JButton btnMedio1;
    private javax.swing.JButton btnMedio2;
    private javax.swing.JButton btnMedio3;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel1;
    private opus.ui.components.JImagePanel jImagePanel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblMP;
    private javax.swing.JLabel lblMoneda;
    private javax.swing.JLabel lblMonto;
    private javax.swing.JLabel lblMonto1;
    private javax.swing.JLabel lblMonto2;
    private javax.swing.JLabel lblMonto3;
    private javax.swing.JLabel lblSaldoPuntos;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlTitulo;
    /**
     * Grid of the medios panel; its model is mgd, and its third column exists only in the model.
     */
    private javax.swing.JTable tblMPS;
    private opus.ui.components.JOpusText txtMedioPagoDsc;
    private opus.ui.components.JOpusText txtMedioPagoId;
    private opus.ui.components.JOpusText txtMonedaDsc;
    private opus.ui.components.JOpusText txtMonedaId;
    private opus.ui.components.JOpusDecimal txtMontoACancelar;
    private opus.ui.components.JOpusDecimal txtMontoCancelado;
    /**
     * Holds the missing amount as rounded by calculoTotales; confirmo reads it to decide whether
     * to close.
     */
    private opus.ui.components.JOpusDecimal txtMontoFaltante;
    /**
     * Amount being entered. confirmoMP restores its value from before editing when a check fails,
     * and ingresoTicket may overwrite it with a ticket value.
     */
    private opus.ui.components.JOpusDecimal txtMontoMP;
    // End of variables declaration//GEN-END:variables

}
