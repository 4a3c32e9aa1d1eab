/*
 * Runs the payment step of a sale or return. The operator picks a group, then a method, then types
 * an amount; the dialog checks it, appends a ConstructorMP entry to medios and copies the list
 * into globales on success. Three panels act as steps, switched by the escondo, habilito and
 * muestro methods, and constructor holds the chosen Payment between them. Card methods use the
 * OpusToTransactPosJava, OpusToPoslinkJava or OpusToPos2000Java client chosen by provider code,
 * and void or refund when the previous document holds a terminal transaction. Once the remainder
 * is within tolerance, or a change dialog accepts an overpayment, devol gets a copy of medios for
 * getMedios.
 */
package puntoventa;
import auditorias.AuditoriaLocal;
import com.opus.btb.transact.dtos.CabRespTransacDTO;
import com.opus.btb.transact.dtos.RespPostTransac;
import com.opus.btb.transact.dtos.TransaccionDTO;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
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
import opus.domain.accounting.FidelizacionCliente;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.basic.RespuestaDato;
import opus.domain.basic.RespuestaError;
import opus.domain.basic.Respuestas;
import opus.domain.cash.ConstructorMP;
import opus.domain.cash.Plan;
import opus.domain.cash.Planes;
import opus.domain.invoicing.Cupon;
import opus.domain.invoicing.CuponArticulo;
import opus.domain.invoicing.CuponPVta;
import opus.domain.invoicing.Grupo;
import opus.domain.invoicing.Moneda;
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
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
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
import opustoposlink.OpusToPoslinkJava;
import opustotransactpos.OpusToTransactPosJava;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRefundRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseVoidRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseQueryResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseRefundResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseVoidResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction;
import utiles.DateUtils;
import utiles.StrUtils;

/**
 * Selecci&oacute;n de medio de pago
 *
 * Payment-methods dialog. Handles refunds and voids for card payments, on both
 * the Pos2000 and PosLink terminals, and records the resulting payment method.
 */
public class MediosPagoUI extends JDialog {

    /**
     * Session parameters. initComponents2 builds all five controllers from them, and their user id
     * goes into every terminal request built below.
     */
    private OpusParameters params;
    /**
     * Gives transaction and Mercado Pago numbers and plan lists, all fetched by key from the
     * chosen method id.
     */
    private OpusCashController cashController;
    /**
     * Used for keyed lookups (ticket values, method currency, card issuer, redemption flag), each
     * returning text that the callers compare or parse.
     */
    private OpusBasicController basicController;
    private OpusAccountingController accController;
    private OpusInvoiceController invController;
    private LoggerController logController;
    /**
     * Maps each visible group button to the Grupo it shows. muestro1 fills it and the five
     * jButtonN handlers read it back, so the label and the group always come from the same put.
     */
    private HashMap<JComponent, Grupo> hmgru = new HashMap<>();
    /**
     * Maps the method buttons of the second panel to their Payment. muestro2 overwrites entries
     * when another group is opened, and btnAtras2 clears the map when the operator goes back.
     */
    private HashMap<JComponent, Payment> hmp = new HashMap<>();
    private ArrayList<Grupo> algrupos;
    /**
     * Document total in the document currency. calculoTotales, calculoFaltante and validoMonto
     * measure entries against it, and the terminal requests send it converted and in hundredths.
     */
    private double montoTotal;
    /**
     * Currency code of the document. Throughout this class the code 00 is treated as pesos and any
     * other code as the foreign currency for conversion direction.
     */
    private String monedaDocumento;
    /**
     * Single exchange rate used by every conversion. It starts as the caller's value and is
     * replaced by getTipoCambio whenever muestroSector3 opens the amount form for a method.
     */
    private double tipoCambio;
    /**
     * Working list of entries. It starts as a copy of the caller's list or empty, grows by one on
     * each successful confirmation, and globales.setMedios is called with it after every change.
     */
    private ArrayList<ConstructorMP> medios;
    private ArrayList<ConstructorMP> mediosGlobales;
    /**
     * Stays null unless the dialog closes through confirmo or an accepted change dialog, so a
     * cancelled dialog makes getMedios return null.
     */
    private ArrayList<ConstructorMP> devol;    // es lo que devuelve
    /**
     * The Payment chosen last. elijoMedio sets it, and validation and every entry builder read its
     * id and its type flags (cash, cheque, POS, ticket, redemption and so on).
     */
    private Payment constructor = new Payment();
    private VariablesGlobales globales;
    /**
     * Tax of the document. It decides the tax-refund flag on terminal requests and entries and the
     * per-payment tax share sent to the terminal.
     */
    private double montoIva;
    /**
     * Running sum of card surcharges computed by creoMpTarjeta during this dialog.
     */
    private double montoRecargo = 0;
    /**
     * Surcharge percentage of the plan read last by creoPurchaseRequest or
     * creoPurchaseRequestPosLink. The sale recorders apply it to the stored amount and ask the
     * operator about it before charging.
     */
    private double porceRecargo = 0;
    /**
     * Loyalty mode. It starts as N, takes the type from globales when one is set, and is forced
     * back to N when a previous document is loaded. The checks treat P as points redemption.
     */
    private String fideliza = "N";
    /**
     * True after elijoMedio has read a points balance for a redemption method in points mode;
     * validoMonto then refuses amounts above saldoPuntos.
     */
    private boolean tefidelizo = false;
    /**
     * Points balance in the currency of the chosen method, shown in lblSaldoPuntos and used as the
     * redemption cap and minimum check.
     */
    private double saldoPuntos;
    /**
     * Caller's sale lines, read by column index: 1 quantity, 3 discount percentage, 4 line total
     * and 5 the Articulo. pidoCupon and creoObjetoTransact depend on this layout.
     */
    private JTable table;
    /**
     * Whether the loyalty customer may redeem points, taken from the first customer returned with
     * the balance.
     */
    private boolean habCanje = false;

    // tabla de pagos
    private final GenericJTableModel mgd;

    /**
     * The third column carries the Payment object itself. setProperties removes it from the view,
     * while the model keeps it so btnConfirmGrilla can read it back.
     */
    private String[] columns = {"Medio pago", "Moneda", ""};
    /**
     * Declared column classes. The Payment column is typed Object because it is never rendered.
     */
    private Class[] columnType = {String.class, String.class, Object.class};
    private final boolean canEdit[] = new boolean[]{false, false, false};
    /**
     * Row data rebuilt by cargoGrilla. It is still null when the constructor builds the model, so
     * the grid starts empty.
     */
    private Object[][] objes;

    /**
     * Keeps the caller's inputs, builds the widgets, then hides everything but the group buttons.
     * Controllers and the entry list are set up in initComponents2, not here.
     */
    public MediosPagoUI(Frame parent, boolean modal, OpusParameters params, ArrayList<Grupo> algrupos,
                        double montoTotal, String monedaDocumento, double tipoCambio, ArrayList<ConstructorMP> medios,
                        VariablesGlobales globales, double montoIva, BufferedWriter bw, JTable table)
            throws Exception {

        super(parent, modal);
        this.params = params;
        this.algrupos = algrupos;
        this.montoTotal = montoTotal;
        this.monedaDocumento = monedaDocumento;
        this.tipoCambio = tipoCambio;
        // Kept apart from medios so initComponents2 can work on a copy of the caller's list.
        this.mediosGlobales = medios;
        this.globales = globales;
        this.montoIva = montoIva;
        this.table = table;
        // Built before initComponents because that method binds tblMPS to this model; building it
        // later would leave the table without its model.
        mgd = new GenericJTableModel(objes, columns, canEdit, columnType);

        // initComponents2 needs the widgets made here, so the two calls must stay in this order.
        initComponents();
        initComponents2();

    }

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

        // Closing the window disposes the dialog without touching devol, which is the cancel path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(1050, 480));
        // No system title bar. initComponents2 makes pnlTitulo draggable, and jButton6 acts as the
        // close box.
        setUndecorated(true);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setMinimumSize(new java.awt.Dimension(1050, 50));
        jPanel1.setPreferredSize(new java.awt.Dimension(1050, 50));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(750, 49));
        jPanel4.setPreferredSize(new java.awt.Dimension(750, 48));
        // Bottom strip with the three totals, filled by calculoTotales.
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 12));

        lblMonto1.setText("Monto a cancelar");
        jPanel4.add(lblMonto1);

        // The totals are disabled but keep black text, so the read-only values stay readable.
        txtMontoACancelar.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoACancelar.setEnabled(false);
        // Two-decimal grouping format for display; calculoTotales stores values rounded to one
        // decimal, which this shows with a trailing zero.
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

        // Remaining amount, shown larger and in blue. confirmo and validoMonto read its value
        // back, so it works both as display and as state.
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

        jPanel1.add(jPanel4, java.awt.BorderLayout.LINE_END);

        jPanel5.setPreferredSize(new java.awt.Dimension(200, 48));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 12));

        // Opens EdicionMediosPagoUI on the current entries, through btnEditarMediosActionPerformed
        // and editoMedios.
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

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        // Black title bar that initComponents2 wires for dragging.
        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(1050, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(1050, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(90, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        // Close button of the title bar, wired to dispose without results.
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
        // Leading spaces push the title text to the right within the flow layout.
        lblTitulo.setText("                                 Medios de pago");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        // Holds the three step panels: groups on the west, methods in the centre and the amount
        // form on the east.
        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new java.awt.Dimension(1050, 400));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(1050, 400));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        // First panel, with up to five group buttons above and the cancel button below.
        jPanel7.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel7.setMinimumSize(new java.awt.Dimension(350, 480));
        jPanel7.setPreferredSize(new java.awt.Dimension(350, 480));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel10.setMinimumSize(new java.awt.Dimension(298, 320));
        jPanel10.setPreferredSize(new java.awt.Dimension(298, 320));
        jPanel10.setLayout(new java.awt.GridBagLayout());

        // Placeholder text, replaced by muestro1 when the button is shown.
        jButton5.setText("jButton1");
        jButton5.setMinimumSize(new java.awt.Dimension(280, 60));
        jButton5.setPreferredSize(new java.awt.Dimension(280, 60));
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        // Group buttons are stacked by GridBag row. jButton1 is added with default constraints and
        // the others get rows one to four.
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

        // Cancel from the first panel. It closes the dialog with no result.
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

        // Second panel, showing either up to three method buttons or the grid, with back and
        // confirm buttons below.
        jPanel8.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel8.setMinimumSize(new java.awt.Dimension(350, 480));
        jPanel8.setPreferredSize(new java.awt.Dimension(350, 480));
        jPanel8.setLayout(new java.awt.BorderLayout());

        jPanel12.setMinimumSize(new java.awt.Dimension(296, 320));
        jPanel12.setPreferredSize(new java.awt.Dimension(296, 320));
        jPanel12.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(300, 300));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 300));

        // The table shares mgd, so setDataVector in cargoGrilla refreshes it directly.
        tblMPS.setModel(mgd);
        // Clicks go to tblMPSMouseClicked, which treats a double click as confirming the selected
        // row.
        tblMPS.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblMPSMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblMPS);

        // The grid sits in row three below the three method button rows; cargoSector2 shows one
        // arrangement or the other.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        jPanel12.add(jScrollPane1, gridBagConstraints1);

        // Placeholder text, replaced by muestro2.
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

        // Back from the second panel to group selection.
        btnAtras2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnAtras2.setPreferredSize(new java.awt.Dimension(60, 60));
        btnAtras2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtras2ActionPerformed(evt);
            }
        });
        jPanel13.add(btnAtras2);

        // Confirms the row selected in the grid; visible only when the grid is shown.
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

        // Third panel, the amount form for the chosen method.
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
        // A large top inset separates the amount row from the method and currency rows.
        gridBagConstraints1.insets = new java.awt.Insets(100, 2, 2, 2);
        jPanel14.add(lblMonto, gridBagConstraints1);

        // Method id and description are display only; muestroSector3 fills them and the entry
        // builders read them back as text.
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

        // Currency id of the method. Conversions, the surcharge prompt and the ticket value logic
        // compare this text with the code 00.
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

        // Amount input. It allows at most twelve characters and two decimals, and its previous
        // value serves as the undo point for rejected confirmations.
        txtMontoMP.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoMP.setEnabled(false);
        txtMontoMP.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat(""))));
        txtMontoMP.setMaxCharacters(12);
        txtMontoMP.setMaxDecim(2);
        txtMontoMP.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoMP.setPreferredSize(new java.awt.Dimension(120, 25));
        // Gaining focus stores the current amount as the previous value that confirmoMP restores
        // when a check fails.
        txtMontoMP.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtMontoMPFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMontoMPFocusLost(evt);
            }
        });
        // Enter in the amount field confirms just like the green button.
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
        gridBagConstraints1.insets = new java.awt.Insets(100, 2, 2, 2);
        jPanel14.add(txtMontoMP, gridBagConstraints1);

        // Shows the points balance for redemption methods; elijoMedio sets or clears the text.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(10, 2, 2, 2);
        jPanel14.add(lblSaldoPuntos, gridBagConstraints);

        jPanel9.add(jPanel14, java.awt.BorderLayout.PAGE_START);

        jPanel15.setMinimumSize(new java.awt.Dimension(348, 70));
        jPanel15.setPreferredSize(new java.awt.Dimension(348, 70));

        // Back from the amount form to method selection, keeping the entries already made.
        btnAtras3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnAtras3.setPreferredSize(new java.awt.Dimension(60, 60));
        btnAtras3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtras3ActionPerformed(evt);
            }
        });
        jPanel15.add(btnAtras3);

        // Runs the full confirmation pipeline through btnConfirmMPActionPerformed.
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

        // Sizes the dialog from the preferred sizes set above before initComponents2 positions it.
        pack();
    }// </editor-fold>

    /**
     * Shows the dialog and returns the confirmed entries. With a modal dialog setVisible returns
     * only after dispose, so devol is settled by then; it is null after a cancel.
     */
    public ArrayList<ConstructorMP> getMedios() {
        setVisible(true);
        return devol;
    }

    /**
     * Runs after the widgets exist. It wires dragging, creates the five controllers from params,
     * copies the caller's entries, settles the loyalty mode, and leaves only the group buttons
     * visible with fresh totals.
     */
    private void initComponents2() throws Exception {

        // The same listener receives both click and drag events on the title bar, which moves the
        // undecorated dialog.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // A null reference component centres the dialog on the screen.
        setLocationRelativeTo(null);
        cashController = new OpusCashController(params);
        basicController = new OpusBasicController(params);
        logController = new LoggerController(params);
        accController = new OpusAccountingController(params);
        invController = new OpusInvoiceController(params);
        // ArrayList.clone is shallow: adding or removing entries here leaves the caller's list
        // untouched, but the ConstructorMP objects themselves are shared with it.
        if (mediosGlobales == null) {
            medios = new ArrayList<>();
        } else {
            medios = (ArrayList<ConstructorMP>) mediosGlobales.clone();
        }
        // A null or empty loyalty type keeps the default N.
        if (globales.getTipoFidelizacion() != null && !globales.getTipoFidelizacion().equals("")) {
            fideliza = globales.getTipoFidelizacion();
        }
        // Documents built from a previous document run without points mode, whatever loyalty type
        // is configured.
        if (globales.getOdoc() != null) {
            fideliza = "N";
        }
        // Everything starts hidden, and cargoSector1 then reveals one button per group.
        escondoSector1();
        escondoSector2();
        escondoSector3(false);
        cargoSector1();
        // Fills the three totals fields, which later checks read back, so they must be set before
        // the first confirmation.
        calculoTotales();
    }

    /**
     * muestro1 handles indices zero to four only, so groups beyond the fifth get no button.
     */
    private void cargoSector1() {
        for (int i = 0; i < algrupos.size(); i++) {
            muestro1(i, algrupos.get(i));
        }
    }

    /**
     * Hides the group buttons; cargoSector1 shows the ones it fills.
     */
    private void escondoSector1() {
        jButton1.setVisible(false);
        jButton2.setVisible(false);
        jButton3.setVisible(false);
        jButton4.setVisible(false);
        jButton5.setVisible(false);
    }

    /**
     * Hides every widget of the second panel, including the grid and its confirm button, so the
     * panel starts blank whichever layout is used next.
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
     * One flag for the whole amount form: true shows it, false hides it, including the points
     * label.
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
     * Index zero to four selects jButton1 to jButton5. The label and the map entry are set
     * together, so the click handler finds the group that the button shows.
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
        }
    }

    /**
     * Close button of the title bar. It disposes without setting devol, so getMedios returns null.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Each group button locks the first panel and fills the second from its own Grupo; the five
     * handlers differ only in the button they read.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton1);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton2);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton3);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton4);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    private void jButton5ActionPerformed(ActionEvent evt) {
        Grupo grupo = hmgru.get(jButton5);
        habilitosector1(false);
        cargoSector2(grupo);
    }

    /**
     * The group buttons and the cancel button move together, so the operator cannot change group
     * or leave while a group is open.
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
     * Locks or unlocks the method buttons, grid, back and confirm together; elijoMedio locks them
     * while the amount form is open.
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
     * Cancel from the first panel, closing with devol still null.
     */
    private void btnAtras1ActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Groups with more than three methods use the grid, the rest get one button each. Example:
     * four payments show the grid and its confirm button; two payments show btnMedio1 and
     * btnMedio2.
     */
    private void cargoSector2(Grupo grupo) {
        btnAtras2.setVisible(true);
        if (grupo.getListPayments().size() > 3) {
            btnMedio1.setVisible(false);
            btnMedio2.setVisible(false);
            btnMedio3.setVisible(false);
            tblMPS.setVisible(true);
            jScrollPane1.setVisible(true);
            // Grid path. The table is refilled each time, so switching groups replaces the rows.
            cargoGrilla(grupo);
            btnConfirmGrilla.setVisible(true);
        } else {
            // Button path. muestro2 shows and labels one button per payment, up to three.
            for (int i = 0; i < grupo.getListPayments().size(); i++) {
                muestro2(i, grupo.getListPayments().get(i));
            }
            tblMPS.setVisible(false);
            jScrollPane1.setVisible(false);
            btnConfirmGrilla.setVisible(false);
        }
        // Unlocked here since elijoMedio and habilitoSector2 may have left the panel disabled
        // after an earlier method.
        habilitoSector2(true);
    }

    /**
     * Index zero to two selects btnMedio1 to btnMedio3, setting the label and the map entry
     * together.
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
        }
    }

    /**
     * Rebuilds the grid rows as description, currency symbol and the Payment itself. Data is null
     * only for an empty group, which this path never receives because cargoSector2 calls it only
     * for more than three payments.
     */
    private void cargoGrilla(Grupo grupo) {
        if (grupo.getListPayments().size() > 0) {
            objes = new Object[grupo.getListPayments().size()][3];
        } else {
            objes = null;
        }
        for (int i = 0; i < grupo.getListPayments().size(); i++) {
            objes[i][0] = grupo.getListPayments().get(i).getPagoDsc();
            objes[i][1] = grupo.getListPayments().get(i).getSimboloMon();
            objes[i][2] = grupo.getListPayments().get(i);
        }
        // setDataVector rebuilds the table columns, which is why setProperties runs after it to
        // restore renderers and hide the third column again.
        mgd.setDataVector(objes, columns);
        setProperties();
    }

    /**
     * Puts the string renderer on both visible columns, fixes the currency column at 80 pixels,
     * and removes the Payment column from the view only. The count check stops a second call from
     * removing a visible column.
     */
    private void setProperties() {
        TableColumn tcol0 = (TableColumn) tblMPS.getColumnModel().getColumn(0);
        tcol0.setCellRenderer(new TableStringRenderer());
        TableColumn tcol1 = (TableColumn) tblMPS.getColumnModel().getColumn(1);
        tcol1.setCellRenderer(new TableStringRenderer());
        tcol1.setPreferredWidth(80);
        tcol1.setMinWidth(80);
        tcol1.setMaxWidth(80);
        if (tblMPS.getColumnCount() == 3) {
            TableColumn tcol2 = (TableColumn) tblMPS.getColumnModel().getColumn(2);
            tblMPS.removeColumn(tcol2);
        }
    }

    /**
     * Back from the second panel. It unlocks groups, hides methods, and drops the button map so no
     * button still points at the old group's payments.
     */
    private void btnAtras2ActionPerformed(ActionEvent evt) {
        habilitosector1(true);
        escondoSector2();
        hmp.clear();
    }

    /**
     * Takes the method on the first button. When the document comes from a previous one and the
     * check applies, methods absent from the previous document are refused; otherwise elijoMedio
     * opens the amount form.
     */
    private void btnMedio1ActionPerformed(ActionEvent evt) {
        Payment pay = hmp.get(btnMedio1);
        boolean oki = true;
        if (medios != null) {
            boolean yaesta = false;
            String mpactual = pay.getPagoId();
            for (ConstructorMP mm : medios) {
                if (mm.getCuentaMPId().equals(mpactual)) {
                    yaesta = true;
                }
            }
        }
        // The previous-document check runs only when isPorPrevio holds and
        // getNoAgregarMPsNoPrevios returns false. It compares the chosen id with each previous
        // payment's account id.
        if (globales.isPorPrevio() && !globales.getTipoDocElegido().getExtendido().getNoAgregarMPsNoPrevios() && oki) {
            String mpactual = pay.getPagoId();
            // With no previous document, or one without payments, the method passes unchecked.
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                boolean enco = false;
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        enco = true;
                    }
                }
                if (!enco) {
                    JOptionPane.showMessageDialog(null, "El medio de pago no está en el previo");
                    oki = false;
                }
            }
        }
        // elijoMedio may still refuse, for example a loyalty customer not enabled for redemption.
        if (oki) {
            elijoMedio(pay);
        }
    }

    /**
     * Same checks as the first button, applied to the payment of the second button.
     */
    private void btnMedio2ActionPerformed(ActionEvent evt) {
        Payment pay = hmp.get(btnMedio2);
        boolean oki = true;
        if (medios != null) {
            boolean yaesta = false;
            String mpactual = pay.getPagoId();
            for (ConstructorMP mm : medios) {
                if (mm.getCuentaMPId().equals(mpactual)) {
                    yaesta = true;
                }
            }
        }
        if (globales.isPorPrevio() && !globales.getTipoDocElegido().getExtendido().getNoAgregarMPsNoPrevios() && oki) {
            String mpactual = pay.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                boolean enco = false;
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        enco = true;
                    }
                }
                if (!enco) {
                    JOptionPane.showMessageDialog(null, "El medio de pago no está en el previo");
                    oki = false;
                }
            }
        }
        if (oki) {
            elijoMedio(pay);
        }
    }

    /**
     * Same checks as the first button, applied to the payment of the third button.
     */
    private void btnMedio3ActionPerformed(ActionEvent evt) {
        Payment pay = hmp.get(btnMedio3);
        boolean oki = true;
        if (medios != null) {
            boolean yaesta = false;
            String mpactual = pay.getPagoId();
            for (ConstructorMP mm : medios) {
                if (mm.getCuentaMPId().equals(mpactual)) {
                    yaesta = true;
                }
            }
        }
        if (globales.isPorPrevio() && !globales.getTipoDocElegido().getExtendido().getNoAgregarMPsNoPrevios() && oki) {
            String mpactual = pay.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                boolean enco = false;
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        enco = true;
                    }
                }
                if (!enco) {
                    JOptionPane.showMessageDialog(null, "El medio de pago no está en el previo");
                    oki = false;
                }
            }
        }
        if (oki) {
            elijoMedio(pay);
        }
    }

    /**
     * Grid version of the method buttons with added redemption rules. Outside points mode a
     * redemption method needs a redemption payment in the previous document; in points mode a
     * second redemption entry among globales' entries is refused.
     */
    private void btnConfirmGrillaActionPerformed(ActionEvent evt) {
        // Nothing happens when no row is selected.
        if (tblMPS.getSelectedRow() >= 0) {
            // Column two is read from the model because the view no longer shows it; the selected
            // view row is used as the model row.
            Payment pay = (Payment) mgd.getValueAt(tblMPS.getSelectedRow(), 2);
            boolean oki = true;
            if (medios != null) {
                boolean yaesta = false;
                String mpactual = pay.getPagoId();
                for (ConstructorMP mm : medios) {
                    if (mm.getCuentaMPId().equals(mpactual)) {
                        yaesta = true;
                    }
                }
            }
            if (globales.isPorPrevio() && !globales.getTipoDocElegido().getExtendido().getNoAgregarMPsNoPrevios() && oki) {
                String mpactual = pay.getPagoId();
                if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                    boolean enco = false;
                    for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                        if (elmp.getAccId().equals(mpactual)) {
                            enco = true;
                        }
                    }
                    if (!enco) {
                        JOptionPane.showMessageDialog(null, "El medio de pago no está en el previo");
                        oki = false;
                    }
                }
            }
            if (oki) {
                // Redemption method outside points mode: allowed only to repeat a redemption
                // already present in the previous document.
                if (!fideliza.equals("P") && pay.getEsCanje()) {
                    boolean tedejo = false;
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
                } else {
                    boolean pasa=true;
                    // esMPCanje asks the server once per recorded entry; a failed lookup counts as
                    // not redemption, so that entry does not block.
                    if (fideliza.equals("P") && pay.getEsCanje() && globales.getMedios()!=null){
                        for (int i = 0; i < globales.getMedios().size(); i++) {
                            if (esMPCanje(globales.getMedios().get(i).getCuentaMPId())) {
                                JOptionPane.showMessageDialog(null,"Ya hay medio de pago canje ingresado","Atención!!!",JOptionPane.WARNING_MESSAGE);
                                pasa = false;
                            }
                        }
                    }
                    if (pasa){
                        elijoMedio(pay);
                    }
                }
            }
        }
    }

    private void tblMPSMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // A double click applies the same previous-document and redemption checks as the
            // confirm button, which does nothing when no row is selected.
            btnConfirmGrillaActionPerformed(null);
        }
    }

    /**
     * Back from the amount form. It hides the form and reopens method selection, leaving
     * constructor and the recorded entries as they are.
     */
    private void btnAtras3ActionPerformed(ActionEvent evt) {
        escondoSector3(false);
        habilitoSector2(true);
    }

    /**
     * Checks the typed amount in order: the previous document's amount for the same method, the
     * redemption minimum and balance, the previous redemption amount outside points mode, and the
     * non-cash total. Each failure warns and returns false; cash skips only the last check.
     */
    private boolean validoMonto() {
        // POS returns based on a previous document may not exceed what that method paid there.
        // Example: previous 500, typed 600 is refused, 500 passes.
        if ((globales.getTipoDocElegido().getEsDevolucion() && constructor.getEsPos()) && globales.isPorPrevio()) {
            String mpactual = constructor.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        double impoant = elmp.getMontoMonMP();
                        double impoactual = txtMontoMP.getValue();
                        if (impoactual > impoant) {
                            JOptionPane.showMessageDialog(null, "El monto ingresado es mayor al ingresado en el documento previo", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        // Same cap, applied to any method when the document type forbids raising previous amounts.
        if (globales.isPorPrevio() && globales.getTipoDocElegido().getExtendido().getNoAumentarImposMpsPrevio()) {
            String mpactual = constructor.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) {
                        double impoant = elmp.getMontoMonMP();
                        double impoactual = txtMontoMP.getValue();
                        if (impoactual > impoant) {
                            JOptionPane.showMessageDialog(null, "El monto ingresado es mayor al ingresado en el documento previo", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        // Points mode: a nonzero minimum above the balance blocks redemption. Example: minimum 100
        // and balance 80 refuses; a minimum of 0 means no minimum.
        if (constructor.getEsCanje() && fideliza.equals("P")) {
            double minimo = constructor.getMinimoFidelizacion();
            if (minimo != 0 && minimo > saldoPuntos) {
                JOptionPane.showMessageDialog(null, "No alcanza el minimo de fidelizacion", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }

        }
        // tefidelizo is set by elijoMedio, so this caps the amount at the balance in the method's
        // currency. Example: balance 300, typed 350 is refused.
        if (tefidelizo && txtMontoMP.getValue() > saldoPuntos) {
            JOptionPane.showMessageDialog(null, "El monto ingresado supera el saldo de canje", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Without loyalty, a redemption method needs a previous document, and the amount must
        // equal that document's first redemption payment. Example: previous redemption 250, typed
        // 250 passes, 200 fails; with no redemption found impo stays 0 and the check fails.
        if (constructor.getEsCanje() && fideliza.equals("N")) {
            if (globales.getOdoc() == null) {
                JOptionPane.showMessageDialog(null, "No puede elegir medio de pago para canje", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            } else {
                double impo = 0;
                for (int i = 0; i < globales.getOdoc().getPayments().size(); i++) {
                    if (globales.getOdoc().getPayments().get(i).getEsCanje()) {
                        impo = globales.getOdoc().getPayments().get(i).getMontoMonMP();
                        break;
                    }
                }
                if (impo == 0 || impo != txtMontoMP.getValue()) {
                    JOptionPane.showMessageDialog(null, "El importe ingresado difiere del ingresado en el canje del previo (" + impo + ")", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        // tengo is the new amount in document currency; falta and lamo hold the current remainder
        // and the method currency.
        double tengo = 0;
        double falta = txtMontoFaltante.getValue();
        String lamo = txtMonedaId.getText();
        tengo = convierto(lamo, monedaDocumento, txtMontoMP.getValue());
        // Cash may exceed the total, since confirmo turns the excess into change.
        if (constructor.getEsEfectivo()) {
            return true;
        } else {
            // Non-cash entries are summed net of their surcharge in document currency. Example:
            // 1100 with a 10 percent surcharge counts as 1100 * 100 / 110 = 1000.
            double totnoefectivo = 0;
            for (int i = 0; i < medios.size(); i++) {
                if (!medios.get(i).isEsEfectivo()) {
                    double conve = convierto(medios.get(i).getMoneda(), monedaDocumento, medios.get(i).getMontoMonMP());
                    double porcereca = medios.get(i).getPorcRecargo();
                    conve = conve * 100 / (100 + porcereca);
                    totnoefectivo += conve;
                }
            }
            double vaser = totnoefectivo + tengo;
            // Allowed excess over the total is 0.5, or 50 for the short name tested below.
            // Example: total 1000, non-cash 700, a new 300.4 gives 1000.4 and passes; 301 gives
            // 1001 and fails.
            double dife = 0.5;
            if (params.getShortName().equals("ZENTRAL")){
                dife=50;
            }
            if (vaser > montoTotal + dife) {
                JOptionPane.showMessageDialog(null, "La suma de medios de pago que no sean en efectivo \n no puede superar el total a cancelar", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Only the source code sets the direction: from 00 it divides by the rate, from any other code
     * it multiplies; the target only matters for the equality test. Example at rate 40: 4000 in 00
     * becomes 100, and 100 in the other currency becomes 4000.
     */
    private double convierto(String monori, String mondes, double monco) {
        double valor = 0;
        if (monori.equals(mondes)) {
            return monco;
        }
        if (monori.equals("00")) {
            return monco / tipoCambio;
        } else {
            return monco * tipoCambio;
        }
    }

    /**
     * Any failure, Errors included, ends in the trace dialog instead of escaping to the event
     * thread.
     */
    private void btnConfirmMPActionPerformed(ActionEvent evt) {
        try {
            confirmoMP();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Key code 10 is Enter, which confirms through the same path and error handling as the button.
     */
    private void txtMontoMPKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == 10) {
            try {
                confirmoMP();
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            } catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    /**
     * Snapshot of the amount that confirmoMP restores after a rejection.
     */
    private void txtMontoMPFocusGained(FocusEvent evt) {
        txtMontoMP.setPreviousValue(txtMontoMP.getValue());
    }

    private void txtMontoMPFocusLost(FocusEvent evt) {
    }

    /**
     * Errors from the editor dialog are shown without closing this dialog.
     */
    private void btnEditarMediosActionPerformed(ActionEvent evt) {
        try {
            editoMedios();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Opens the editor on the current entries and totals. A non-null result replaces medios with a
     * copy, publishes it to globales and recomputes the totals; null leaves everything as it was.
     */
    private void editoMedios() throws Exception {
        EdicionMediosPagoUI edit = new EdicionMediosPagoUI(null, true, params, medios, txtMontoACancelar.getValue(), txtMontoCancelado.getValue(), txtMontoFaltante.getValue(), globales, logController, null, montoIva);
        ArrayList<ConstructorMP> almp = edit.getMedios();
        if (almp != null) {
            medios = (ArrayList<ConstructorMP>) almp.clone();
            globales.setMedios(medios);
            calculoTotales();
        }
    }

    /**
     * Pipeline of the amount form: return-ticket checks, amount checks, ticket capture, entry
     * creation, then totals and the closing check. A rejection in the first three steps restores
     * the previous amount; a failure inside ingresoMP keeps what ingresoTicket set.
     */
    private void confirmoMP() throws Exception, Throwable {
        boolean okiti = validoTicket();
        if (okiti) {
            boolean oki = validoMonto();
            System.out.println("Valide monto ok= " + oki);
            if (oki) {
                boolean itoki = ingresoTicket();
                if (itoki) {
                    boolean toki = ingresoMP();
                    System.out.println("Volvi del ingresomo ok= " + toki);
                    if (toki) {
                        // Totals are recomputed before confirmo because it reads the remainder
                        // from txtMontoFaltante.
                        calculoTotales();
                        // Resets the panels to group selection so the next method can be chosen if
                        // the dialog stays open.
                        escondoSector3(false);
                        escondoSector2();
                        habilitosector1(true);
                        System.out.println("Al confirmo");
                        // May close the dialog, open the change dialog on overpayment, or do
                        // nothing while an amount is still owed.
                        confirmo();
                    }
                } else {
                    txtMontoMP.setValue((double) txtMontoMP.getPreviousValue());
                }
            } else {
                txtMontoMP.setValue((double) txtMontoMP.getPreviousValue());
            }
        } else {
            txtMontoMP.setValue((double) txtMontoMP.getPreviousValue());
        }
    }

    /**
     * For exchange or balance ticket methods outside ticket-return documents, it asks for the
     * ticket, rejects repeats and invalid tickets, then replaces the amount with the ticket's
     * value, capped at the typed amount. Other methods pass straight through.
     */
    private boolean ingresoTicket() {
        // Saved first, so a rejection later in confirmoMP restores this amount.
        txtMontoMP.setPreviousValue(txtMontoMP.getValue());
        if (!globales.getTipoDocElegido().getEsTicketDevolucion() && (constructor.getEsTicketCambio() || constructor.getEsTicketSaldo())) {
            try {
                SolicitudNroTicket solti = new SolicitudNroTicket(null, true, params);
                String elti = solti.getNroTicket();
                // A null number means the operator cancelled the prompt.
                if (elti != null) {
                    boolean norepe = controlTicketRepetido(elti);
                    if (!norepe) {
                        return false;
                    } else {
                        boolean valido = controlValidezTicket(elti);
                        if (valido) {
                            // The number is recorded in globales before its value is looked up, so
                            // a ticket later found empty or missing still counts as entered for
                            // this document.
                            if (globales.getAltickets() == null) {
                                globales.setAltickets(new ArrayList<String>());
                            }
                            globales.getAltickets().add(elti);
                            constructor.setTicketDevolucion(elti);
                            // The first lookup gives the ticket value as text, and the one below
                            // gives its currency; null means the ticket does not exist.
                            String valti = basicController.getDescripcionDeClave("TIKD", elti, "tDv", "0007");
                            if (valti != null) {
                                // parseDouble throws on non-numeric text, which the catch below
                                // reports and turns into false.
                                double monrea = Double.parseDouble(valti);
                                if (monrea == 0) {
                                    JOptionPane.showMessageDialog(null, "Ticket sin valor", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                    return false;
                                } else {
                                    double ante = txtMontoMP.getValue();
                                    String monti = basicController.getDescripcionDeClave("TIKD", elti, "tDv", "0027");
                                    String moni = txtMonedaId.getText();
                                    // Same currency: the value is capped at the typed amount.
                                    // Example: ticket 300 and typed 250 gives 250; ticket 200
                                    // gives 200.
                                    if (monti.equals(moni)) {
                                        if (monrea > ante) {
                                            monrea = ante;
                                        }
                                        txtMontoMP.setValue(OpusMath.redondear(monrea, 2));
                                        txtMontoMP.setPreviousValue(OpusMath.redondear(monrea, 2));
                                    } else {
                                        // Different currency: a 00 method multiplies the ticket
                                        // value by the rate, others divide. Example at rate 40:
                                        // ticket 10 for a 00 method gives 400, then the cap
                                        // applies.
                                        double elvalo = 0;
                                        if (moni.equals("00")) {
                                            elvalo = monrea * tipoCambio;
                                        } else {
                                            elvalo = monrea / tipoCambio;
                                        }
                                        if (elvalo > ante) {
                                            elvalo = ante;
                                        }
                                        txtMontoMP.setValue(OpusMath.redondear(elvalo, 2));
                                        txtMontoMP.setPreviousValue(OpusMath.redondear(elvalo, 2));
                                    }
                                    return true;
                                }
                            } else {
                                JOptionPane.showMessageDialog(null, "El nro. de ticket ingresado no existe", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                return false;
                            }
                        } else {
                            return false;
                        }

                    }
                } else {
                    return false;
                }
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the ticket numbers already taken in this document; a match warns and refuses.
     */
    private boolean controlTicketRepetido(String nroticket) {
        if (globales.getAltickets() != null) {
            for (String tt : globales.getAltickets()) {
                if (tt.equals(nroticket)) {
                    JOptionPane.showMessageDialog(null, "Nro. de ticket ya ingresado en este documento", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends ticket, amount, method, currency and previous document number to the invoice
     * controller. Status OK accepts; otherwise every error text goes into one message, and an
     * exception also counts as invalid.
     */
    private boolean controlValidezTicket(String nroTicket) {
        try {
            TicketDevolucion td = new TicketDevolucion();
            TicketDevolucionData tdata = new TicketDevolucionData();
            tdata.setImporte( txtMontoMP.getValue());
            tdata.setMedioPagoId(constructor.getPagoId());
            tdata.setMoneda(constructor.getMonedaId());
            tdata.setNroDocumentoPrevio(globales.getDocPrevio());
            tdata.setTicketId(nroTicket);
            td.setTicketData(tdata);
            Respuestas res = invController.validoTicketDevolucion(td);
            if(res.getRespuesta().getStatus().equals("OK") ){
                return true;
            }else{
                // si hay errores los muestro por pantalla
                String nl="\n";
                String men="existen errores "+nl;
                for(int i=0; i < res.getRespuesta().getErrores().size(); i++){
                    men+=((RespuestaError)res.getRespuesta().getErrores().get(i)).getTexto()+nl;
                }
                JOptionPane.showMessageDialog(this, men);
                return false;
            }
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return false;
        }
    }

    /**
     * Only ticket-return document types need the return-ticket checks.
     */
    private boolean validoTicket(){
        if(globales.getTipoDocElegido().getEsTicketDevolucion()){
            return controlesTicketDevo();
        }else{
            return true;
        }
    }

    /**
     * Ticket returns must come from a previous document. If the first lookup gives no marker
     * (null, empty, 0 or 0000) the return passes; otherwise the second lookup must give an expiry
     * date in ddMMyyyy that DateUtils does not report as past.
     */
    private boolean controlesTicketDevo() {
      if(globales.isPorPrevio()){
            try {
                String xfac1 = basicController.getDescripcionDeClave("XFAC",
                    globales.getDocPrevio(), "xxF", "0177");
                if(xfac1 == null){
                    return true;
                }else{
                    if(xfac1.equals("") || xfac1.equals("0") || xfac1.equals("0000") ){
                        return true;
                    }
                }
                String xfac2 = basicController.getDescripcionDeClave("XFAC",
                    globales.getDocPrevio(), "xxF", "0181");
                if(xfac2 == null){
                    JOptionPane.showMessageDialog(null,
                            "No se encontró el vencimiento del ticket","Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                    return false;
                }else{
                    try {
                        SimpleDateFormat formater = new  SimpleDateFormat("ddMMyyyy");
                        SimpleDateFormat formater2 = new  SimpleDateFormat("dd/MM/yyyy");
                        Date vto = formater.parse(xfac2);
                        // A result of 1 from comparoFechas is treated as expired; any other result
                        // lets the return through.
                        int comparo = DateUtils.comparoFechas(vto, new Date());
                        if( comparo == 1  ){
                            JOptionPane.showMessageDialog(null,
                                    "Ticket de regalo vencido el "+formater2.format(vto),"Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                            return false;
                        }else{
                            return true;
                        }
                    } catch (Exception e) {
                         JOptionPane.showMessageDialog(null,"Error al calcular la fecha de vencimiento del ticket",
                                "Atención!!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                         return false;
                    }
                }
            } catch (Exception e) {
                OpusErrorTraceDialog.showErrorDialog(e);
                return false;
            }
        }else{
              JOptionPane.showMessageDialog(null, "Solo se permiten tickets por previo",
                      "Atención!!!",JOptionPane.WARNING_MESSAGE);
              return false;
        }
    }

    /**
     * Finds the previous document's payment for the same method that carries a terminal
     * transaction id. Returning it makes ingresoMP void or refund instead of selling; the first
     * match wins.
     */
    private PayOrderPayMode devuelvoVoucher(){
        // devolver null si no se debe llamar a la devolucion pos2000
        if(globales.isPorPrevio()
            && globales.getOdoc().getPayments()!=null){
            for(int i=0; i< globales.getOdoc().getPayments().size(); i++){
                if(globales.getOdoc().getPayments().get(i).getTransaccionIdPos()!=null 
                   && !globales.getOdoc().getPayments().get(i).getTransaccionIdPos().equals("") 
                   && constructor.getPagoId().equals( globales.getOdoc().getPayments().get(i).getAccId() )
                   ){
                        return globales.getOdoc().getPayments().get(i);
                }
            }
        }
        return null;
    }
    
    /**
     * Builds the entry for the chosen method type, tested in this order: cash, cheque, POS card,
     * Mercado Pago, promo coupon, then a card through TarjetasUI. Each branch appends to medios
     * and publishes it only on success.
     */
    private boolean ingresoMP() throws Exception, Throwable{
        // While this document-level card discount is on, only that card type is accepted, and only
        // as the single entry.
        if(globales.isUsoDtoBBVA()){
            if(!constructor.getEsBBVA()){
                    JOptionPane.showMessageDialog(null,
                        "El medio de pago debe ser tarjeta "+globales.getInicioVentas().getDatosGenerales().getNombreProvDto()+"!!!",
                        "Atención!!!",JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if(medios.size()>0){
                    JOptionPane.showMessageDialog(null,
                        "Al usar descuento "+globales.getInicioVentas().getDatosGenerales().getNombreProvDto()+" solo se permite un único medio de pago y debe ser tarjeta "+globales.getInicioVentas().getDatosGenerales().getNombreProvDto()+"!!!",
                        "Atención!!!",JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
            if(constructor.getEsEfectivo()){
                ConstructorMP mp= creoMpEfectivo();
                mp.setEsPos2000(false);
                mp.setTicketDevolucion(constructor.getTicketDevolucion());
                // Methods that need recharge numbers collect them first; a null result drops the
                // entry.
                if(constructor.getSolicitaNroRecarga()){
                    ArrayList<String> recargas= pidoRecarga();
                    if(recargas==null)
                        return false;
                    else{
                        mp.setRecargas(recargas);
                    }
                }
                medios.add(mp);
                globales.setMedios(medios);
                return true;
            }else  if(constructor.getEsCheque()){
                ConstructorMP mp= creoMpCheque();
                if(mp !=null){
                    mp.setEsPos2000(false);
                    mp.setTicketDevolucion(constructor.getTicketDevolucion());
                    medios.add(mp);
                    globales.setMedios(medios);
                    return true;
                }else   
                    return false;
            }else   if(constructor.getEsPos()){
                        AuditoriaLocal.graboAuditoria("Medio de pago elegido es pos");
                        // A new transaction number is taken before the provider branch; it
                        // identifies the operation toward the terminal and in the logs.
                        Respuestas tranid = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(), params.getHash(), params.getTerminal(),true);
                        AuditoriaLocal.graboAuditoria("tranid de opus = "+tranid);
                        // Provider code N selects the OpusToTransactPosJava client, R selects
                        // OpusToPoslinkJava, and any other code OpusToPos2000Java; each gets the
                        // configured address.
                        if(globales.getInicioVentas().getDatosGenerales().getProveedorPos().equals("N")){
                            OpusToTransactPosJava otp= new OpusToTransactPosJava(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
                            PayOrderPayMode devpos=devuelvoVoucher();
                            if(devpos!=null){
                                AuditoriaLocal.graboAuditoria("a registrar devolucion pos");
                                return registroPosTransact(tranid, otp, devpos, "DEV");
                            }else{
                                AuditoriaLocal.graboAuditoria("a registrar venta pos");
                                return registroPosTransact(tranid, otp, null,"VTA");
                            }
                        }else if(globales.getInicioVentas().getDatosGenerales().getProveedorPos().equals("R")){
                            OpusToPoslinkJava otp= new OpusToPoslinkJava(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
                            PayOrderPayMode devpos=devuelvoVoucher();
                            if(devpos!=null){
                                AuditoriaLocal.graboAuditoria("a registrar devolucion pos");
                                return registroDevoPosLink(tranid, otp, devpos);
                            }else{
                                AuditoriaLocal.graboAuditoria("a registrar venta pos");
                                return registroVentaPosLink(tranid, otp);
                            }
                        }else{
                            OpusToPos2000Java otp= new OpusToPos2000Java(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
                            PayOrderPayMode devpos=devuelvoVoucher();
                            if(devpos!=null){
                                AuditoriaLocal.graboAuditoria("a registrar devolucion pos");
                                return registroDevoPos(tranid, otp, devpos);
                            }else{
                                AuditoriaLocal.graboAuditoria("a registrar venta pos");
                                return registroVentaPos(tranid, otp);
                            }
                        }
                    }else if(constructor.getEsMercadoPago()){
                        // Only one Mercado Pago entry is allowed per document, checked against
                        // globales' entries.
                        if(hayOtroMercadoPago()){
                            return false;
                        }else{
                            if(globales.getTipoDocElegido().getEsDevolucion()){
                                return devuelvoMercadoPago();
                            }else{
                                AuditoriaLocal.graboAuditoria("Medio de pago elegido es mercado pago, valor = "+txtMontoMP.getValue());
                                // Sale path: takes a Mercado Pago number, posts the order with
                                // document totals and rate, waits in MercadoPagoRespuestaUI for
                                // the payment, and records an entry only when a response arrives.
                                Respuestas tranmpid = cashController.getNumeroMercadoPago(
                                    params.getEnterprise(),
                                    params.getUser(), 
                                    params.getHash(), 
                                    params.getTerminal(), true);
                                DatosMPDto datosmp= new DatosMPDto();
                                datosmp.setAccionDsc( globales.getTipoDocElegido().getAccionDsc());
                                datosmp.setCajaId(globales.getInicioVentas().getDatosGenerales().getCajaId());
                                        datosmp.setClienteId(globales.getInicioVentas().getDatosGenerales().getClienteMercadoPago());
                                        // The text of the first data element is the reference
                                        // stored in the entry and in globales.
                                        datosmp.setErpRefe(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                                        datosmp.setTotalAmount(txtMontoMP.getValue());
                                        datosmp.setTotalfactura(montoTotal);
                                        datosmp.setMonedafactura(monedaDocumento);
                                        datosmp.setTipocambio(tipoCambio);
                                        datosmp.setUrl(globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago());
                                        datosmp.setGlobales(globales);
                                ResponseToInsertDto respu= MercadoPagoLogica.getInsertResponse(params, table, datosmp, globales);
                                if(respu!=null){
                                    // Only the message OK proceeds; any other message is reported
                                    // as a failed insert.
                                    if(respu.getMessage().equals("OK")){
                                        globales.setErpReferenceMercadoPago(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                                        AuditoriaLocal.graboAuditoria("A esperar respuesta de pago por parte de Mercado Pago");
                                        MercadoPagoRespuestaUI mpres = new MercadoPagoRespuestaUI(null, true,params,respu.getObject(), globales);
                                        ResponseToPayDto lare=mpres.llamador();
                                        if(lare!=null){
                                                    creoMPMercadoPago(lare.getObject().getPaymentData(),
                                                        tranmpid.getRespuesta().getDatos().get(0).getTexto(),
                                                        String.valueOf(respu.getObject()));
                                        }else{
                                            return false;
                                        }
                                        return true;
                                    }else{
                                        AuditoriaLocal.graboAuditoria("Mercado pago respondió rechazando el inserto");
                                        JOptionPane.showMessageDialog(null, "Error al registrar la venta en Mercado pago",
                                                "Atención!!!",JOptionPane.WARNING_MESSAGE);
                                        return false;
                                    }
                                }else{
                                    AuditoriaLocal.graboAuditoria("Medio de pago elegido es mercado pago");
                                    return false;
                                }
                            }
                        }
                    }else if(constructor.getEscuponPromo()){
                        // A coupon is allowed when multiple coupons are configured or none has
                        // been entered yet.
                        if(globales.getInicioVentas().getDatosGenerales().getMultipleCupon() || !globales.isCuponIngresado() ){
                            boolean okicu=pidoCupon();
                            if(okicu){
                                return true;
                            }else{
                                return false;
                            }
                        }else{
                            JOptionPane.showMessageDialog(null, 
                                "Ya existe un cupón en el documento",
                                "Atención!!!",javax.swing.JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }else{
                        // Remaining methods go through TarjetasUI; a null card or a declined
                        // surcharge cancels.
                        ConstructorMP mp= creoMpTarjeta();
                        if(mp !=null){
                            mp.setEsPos2000(false);
                            mp.setTicketDevolucion(constructor.getTicketDevolucion());
                            medios.add(mp);
                            globales.setMedios(medios);
                            return true;
                        }else
                            return false;
                    }
    }
    
    /**
     * Opens the recharge prompt and returns its numbers; ingresoMP treats null as cancel.
     */
    private ArrayList<String> pidoRecarga() {
        MedioPagoRecargaUI mpreca= new MedioPagoRecargaUI(null, true);
        if(mpreca==null){
            return null;
        }else{
            return mpreca.getNrosRecarga();
        }
    }

    /**
     * True, after a message, when globales already holds a Mercado Pago entry; a null or empty
     * list means none.
     */
    private boolean hayOtroMercadoPago() {
                    // si ya hay algún mercado pago ingresado saco mensaje y retorno
        if( globales!=null && globales.getMedios()!=null && globales.getMedios().size() > 0 ){
            for(ConstructorMP mp : globales.getMedios()){
                if( mp.isEsMercadopago() ) {
                    JOptionPane.showMessageDialog(this,
                            "Ya existe un medio de pago tipo Mercado Pago");
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Refund against the previous document. It finds that document's Mercado Pago payment, refuses
     * larger amounts, requests the refund, and records an entry only for an OK message with
     * approved status.
     */
    private boolean devuelvoMercadoPago() throws Exception {
        if(hayOtroMercadoPago()){
            return false;
        }else{
            constructor.getPagoId();
            double montoante=0L;
            String mercaid="";

            boolean encontrado=false;
            // When several previous payments carry a nonzero id, the last one found supplies the
            // amount and id.
            if( globales.getOdoc()!=null && globales.getOdoc().getPayments()!=null){
                for(PayOrderPayMode elmp : globales.getOdoc().getPayments()){
                    if(    elmp.getMerpMPagoPagoId() != null
                        && !elmp.getMerpMPagoPagoId().equals("")
                        && Double.parseDouble(elmp.getMerpMPagoPagoId())!=0
                         ){
                        montoante=elmp.getMontoMonMP();
                        mercaid=elmp.getMerpMPagoPagoId();
                        encontrado=true;
                    }
                }
                if(!encontrado){
                    JOptionPane.showMessageDialog(null, "No existe medio de pago tipo Mercado Pago en el documento previo");
                    return false;
                }else{
                    // Example: previous Mercado Pago 800, refund 900 is refused, 800 or less
                    // proceeds.
                    if(txtMontoMP.getValue() > montoante){
                        JOptionPane.showMessageDialog(null, 
                                "El monto a devolver no puede ser mayor a lo pagado en el previo por Mercado Pago");
                        return false;
                    }else{
                        Respuestas tranmpid = cashController.getNumeroMercadoPago(
                                params.getEnterprise(),
                                params.getUser(), 
                                params.getHash(), 
                                params.getTerminal(), true);
                        RefundMPDto data=new RefundMPDto();
                        data.setAmount(txtMontoMP.getValue());
                        // The configured client id must be numeric, or parseLong throws before the
                        // request is sent.
                        data.setClientId(Long.parseLong(globales.getInicioVentas().getDatosGenerales().getClienteMercadoPago()));
                        data.setErpEnterpriseId(params.getEnterprise());
                        data.setErpPosId(globales.getInicioVentas().getDatosGenerales().getCajaId());
                        data.setErpReference(tranmpid.getRespuesta().getDatos().get(0).getTexto());
                        data.setErpStoreId(params.getBranch());
                        data.setPaimentId(Long.parseLong(mercaid));
                        data.setTitle("Devolucion ");
                        try {
                            RefundResponseMPDto respu=Controller.refundMPTransaction(
                                    globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago(), 
                                    data, globales);
                            if(respu!=null && respu.getMessage().equals("OK")){
                                if(respu.getObject().getStatus().equals("approved") ){
                        // Alta del medio de pago
                                        ConstructorMP mp= new  ConstructorMP();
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
                                    }else{
                                        JOptionPane.showMessageDialog(null, 
                                            "Devolución rechazada por Mercado Pago",
                                                    "Atención!!!",JOptionPane.WARNING_MESSAGE);
                                        return false;
                                    }
                                }else{
                                    JOptionPane.showMessageDialog(null, "Error al pedir la devolución a Mercado Pago",
                                            "Atención!!!",JOptionPane.WARNING_MESSAGE);
                                    return false;
                                }
                            } catch (Exception ex) {
                                OpusErrorTraceDialog.showErrorDialog(ex);
                                return false;
                            }
                        }
                    }
                }else{
                    JOptionPane.showMessageDialog(null, "No existe medio de pago tipo Mercado Pago en el documento previo");
                    return false;
                }
            }
        }

    /**
     * Copies the payment data into a new entry. Only approved payments set the payment id, status
     * detail and type, and a later approved one overwrites an earlier one; amount and currency
     * come from the form.
     */
    private void creoMPMercadoPago(PaymentDataDto resu, String tranopusid, String trndid ){
        ConstructorMP mp= new  ConstructorMP();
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
        for( PaymentMPDto mpdt : resu.getPayments()){
            if( mpdt.getStatus().equals("approved") ){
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

    // @return true si se agregó el cupón o sea que se cierra sin cancelar
    private boolean pidoCupon() throws Exception {
        // Null from the prompt means cancel, so nothing is recorded.
        SolicitudCuponUI soli= new SolicitudCuponUI(null, true);
        String nrocupon =  soli.getCupon();
        if(nrocupon!=null){
          // The request carries the coupon, customer, document action and every sale line, so the
          // server can check the coupon against the articles.
          Cupon rangocupon= new Cupon();  
          CuponPVta cpv= new CuponPVta();
          cpv.setAccionId(globales.getTipoDocElegido().getAccionId() );
          cpv.setClienteId(globales.getCuentaId() );
          cpv.setCuponId(nrocupon);
          cpv.setModo("M");
          cpv.setMontoMP(txtMontoMP.getValue());
          ArrayList<CuponArticulo> cuparts= new ArrayList<>();
          for(int i=0; i< table.getRowCount(); i++){
              // Cells are cast to Articulo and double, so a row with other types in these columns
              // throws ClassCastException.
              Articulo art=(Articulo)table.getModel().getValueAt(i, 5);
              double canti=(double)table.getModel().getValueAt(i,1);
              double pordto=(double)table.getModel().getValueAt(i,3);
              double total=(double)(Double) table.getModel().getValueAt(i, 4);
              CuponArticulo ca= new CuponArticulo();
              ca.setArticuloId(art.getArticuloId());
              ca.setCantidad(canti);
              ca.setPorcDto(pordto);
              ca.setPrecioTotal(total);
              if(art.getCuponId()!=null)
                  ca.setCuponId(art.getCuponId());
              cuparts.add(ca);
          }
          cpv.setArticulos(cuparts);
          rangocupon.setCupon(cpv);
          Cupon cupon= invController.getDatosCupon(rangocupon);
          // OK records a coupon entry with the typed amount; otherwise all error texts are joined
          // into one warning.
          if(cupon.getRespuesta().getStatus().equals("OK")){
                ConstructorMP mp= new  ConstructorMP();
                double montori=txtMontoMP.getValue();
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
          }else{
              String mensaje="";
              for(int i=0; i < cupon.getRespuesta().getErrores().size(); i++){
                  mensaje += ((RespuestaError)cupon.getRespuesta().getErrores().get(i)).getTexto()+"\n";
              }
              JOptionPane.showMessageDialog(this, mensaje,"Atención!!!",JOptionPane.WARNING_MESSAGE);
              return false;
          }
        }else{
            return false;
        }
    }

    // @ return true si finalmente anulé o devolví en el pos
    private boolean registroDevoPos( Respuestas tranid, OpusToPos2000Java otp, PayOrderPayMode mpp ) throws RemoteException, Exception, Throwable{
        // primero intento anular y si no se pudo pido un nuevo tranid
        // y hago la devolucion
        boolean oki=true;
        // Tries the void first; only if that fails is a new transaction number taken for the
        // refund, so void and refund never share a number.
        oki=anuloPos( tranid, otp, mpp);
        if(!oki){
            tranid = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(), params.getHash(), params.getTerminal(),true);
            oki=devuelvoPos( tranid, otp, mpp);
        }
        return oki;
    }

    /**
     * PosLink return: queries the terminal's current batch. A sale still in the batch is voided,
     * otherwise it is refunded with a new transaction number.
     */
    private boolean registroDevoPosLink(Respuestas tranid, OpusToPoslinkJava otp, 
                                        PayOrderPayMode mpp) throws RemoteException, Exception, Throwable {

        boolean oki = true;

        QueryTransactionsCurrentBatchRequest requ = new  QueryTransactionsCurrentBatchRequest();
        requ.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        requ.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        requ.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        requ.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());


        // The response must contain a transactions list; the loop reads it without a null check.
        QueryTransactionsCurrentBatchResponse respu = otp.processCurrentTransactionsBatchQuery(requ);
        boolean anulo = false;
        // The match compares the sale's own transaction number (sent as the invoice number when it
        // was sold) with each batch entry's invoice number, as plain strings. A zero-padded or
        // otherwise reformatted number would not match, and the code would fall through to a refund.
        for(QueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction rr : respu.getTransactions().getQueryTransactionsCurrentBatchResponseQueryTransactionsCurrentBatchTransaction())
        {
          if(mpp.getTransaccionIdPos().equals(rr.getInvoiceNumber()))
          {
               anulo=true;
               break;
          }

        }
        // The void reuses the number taken in ingresoMP, while the refund gets a fresh one.
        if(anulo)
        {
            oki = anuloPosLink(tranid, otp, mpp);
        }
        else
        {

            Respuestas tranid2 = cashController.getNextPosTransactionNumber(params.getEnterprise(), params.getUser(),
                                                                                 params.getHash(),
                                                                                 params.getTerminal(), true);
                oki = devuelvoPosLink(tranid2, otp, mpp);

        }
        return oki;

    }
    /**
     * Pos2000 void by ticket. It logs the response, waits in SolicitudPos2000 in mode A, and on
     * code 0 with a query result records a return entry of type 3 linked to the previous
     * transaction.
     */
    private boolean anuloPos(Respuestas tranid, OpusToPos2000Java otp, 
                                        PayOrderPayMode mpp) throws Throwable {

        // creoVoidByTicket does not return null, so the request always goes out.
        PurchaseVoidRequest req = creoVoidByTicket(mpp);
        if(req==null)
        {
            return false;
        }
        PurchaseVoidResponse pr = otp.processFinancialPurchaseVoidByTicket(req);

        // LOGUEO
        GregorianCalendar fec = new GregorianCalendar();
        // The log record takes operation type 3 and the transaction number as an int, so parseInt
        // throws on a non-numeric number.
        OpusPos2000LogDTO dtoLog =
            new OpusPos2000LogDTO("", String.valueOf(pr.getResponseCode()), fec, "",
                                  mpp.getEmisor(), 0, "", 0,
                                  pr.getTransacctionId(), true,
                                  Long.parseLong(req.getPosID()), "", 0,
                                  req.getBranch(), "", params.getTerminal(),
                                  (short) 3,
                                  Integer.parseInt(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto()));
        logController.savePos200Log(dtoLog);


        if(pr.getResponseCode()==0)
        {
            SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params,
                                                      pr.getTransacctionId(),
                                                      otp, globales,((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(),logController,"A",null);
            // Null means no result came back from the terminal window, and nothing is recorded.
            PurchaseQueryResponse pq = p2000.llamador();
            if(pq==null)
            {
                System.out.println("pq es null");
                return false;
            }
            else
            {
            System.out.println("Volvi de la ventana con pq= "+pq.getAuthorizationCode());

            ConstructorMP mp = new ConstructorMP();
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);
            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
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
            // Tax-refund flag: 1 when the tax is nonzero and the customer id is missing or not a
            // valid RUT, 0 otherwise. Example: invalid RUT and tax 22 gives 1; valid RUT gives 0;
            // no RUT and tax 0 gives 0.
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0) {
                    mp.setDevolucionImpuestosPos(1);
                } else {
                    mp.setDevolucionImpuestosPos(0);
                }
            } else {
                if (montoIva == 0) {
                    mp.setDevolucionImpuestosPos(0);
                } else {
                    mp.setDevolucionImpuestosPos(1);
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            // The text after # goes to DevolucionLeyPos and the part before it to TaxRefund.
            // Example: 12.50#ABC gives 12.50 and ABC; without # the whole text is kept and the law
            // text is empty.
            String tr = pq.getTaxRefund();
            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
                ley = tr.substring(posi + 1);
            }
            if (posi < 0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
                mp.setTaxRefund(tr.substring(0, posi));
                mp.setDevolucionLeyPos(ley);
            }
            // An empty or missing tax amount is stored as 0.
            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
            mp.setCodTarjetaPos("");
            mp.setNroTarjeta(pq.getCardNumber());
            mp.setTarjeta(pq.getCardNumber());
            // Links the entry to the previous document's transaction, replacing the empty value
            // set above.
            mp.setPrevioIdPos(mpp.getTransaccionIdPos());
            mp.setEsPos2000(true);
            mp.setDevolucion(true);
            medios.add(mp);
            globales.setMedios(medios);
            System.out.println("Medio pago creado");
            return true;
            }

        }
        else
        {

            JOptionPane.showMessageDialog(null,
                                          "Error al registrar la venta",
                                          "Atención!!!", 2);
            return false;
        }
    }
    /**
     * Pos2000 refund from the previous payment's ticket, date and plan. It logs with type 4, waits
     * in mode D, and records a return entry of type 4 that also keeps plan and installments.
     */
    private boolean devuelvoPos(Respuestas tranid, OpusToPos2000Java otp, PayOrderPayMode mpp) 
                                    throws Throwable {

        // Null means no plan or a cancelled plan choice; the warning, if any, was already shown.
        PurchaseRefundRequest req = creoPurchaseRefundRequest(mpp);
        
        if(req==null)
        {
            return false;
        }
        System.out.println("Volvi del purchaserequestdevo "+req.getAmount());

        // Code 0 proceeds, 999 is reported as a momentary communication error the operator can
        // retry, and any other code as a general failure.
        PurchaseRefundResponse pr = otp.processFinancialPurchaseRefund(req);

        // LOGUEO
        GregorianCalendar fec = new GregorianCalendar();
        OpusPos2000LogDTO dtoLog =
            new OpusPos2000LogDTO("", String.valueOf(pr.getResponseCode()), fec, "",
                                  mpp.getEmisor(), 0, "", 0,
                                  pr.getTransacctionId(), true,
                                  Long.parseLong(req.getPosID()), "", 0,
                                  req.getBranch(), "", params.getTerminal(),
                                  (short) 4,
                                  Integer.parseInt(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto()));
        logController.savePos200Log(dtoLog);


        if(pr.getResponseCode()==0)
        {
            SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params,
                                                      pr.getTransacctionId(),
                                                      otp, globales,((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(),logController,"D",null);
            PurchaseQueryResponse pq = p2000.llamador();
            if(pq==null)
            {
                System.out.println("pq es null");
                return false;
            }
            else
            {

            System.out.println("Volvi de la ventana con pq= "+pq.getAuthorizationCode());
            ConstructorMP mp = new ConstructorMP();
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);
            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
            mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
            mp.setAutorizationCode(pq.getAuthorizationCode());
            mp.setTicketPos(pq.getTicket());
            mp.setFechaTransaccionPos(pq.getTransactionDate());
            mp.setHoraTransaccionPos(pq.getTransactionHour());
            mp.setPrevioIdPos("");
            mp.setMontoMonMP(txtMontoMP.getValue());
            // Plan and installments are kept as text from the request, so the return records what
            // was sent.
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
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0) {
                    mp.setDevolucionImpuestosPos(1);
                } else {
                    mp.setDevolucionImpuestosPos(0);
                }
            } else {
                if (montoIva == 0) {
                    mp.setDevolucionImpuestosPos(0);
                } else {
                    mp.setDevolucionImpuestosPos(1);
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            String tr = pq.getTaxRefund();
            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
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
                mp.setImpuestosPos(0);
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

        }
        else if (pr.getResponseCode()==999)
        {
            JOptionPane.showMessageDialog(null,
                                          "Hubo un error momentáneo en la comunicación, intente nuevamente",
                                          "Atención!!!", 2);
            return false;

        }
        else
        {

            JOptionPane.showMessageDialog(null,
                                          "Error al registrar la venta",
                                          "Atención!!!", 2);
            return false;
        }
    }


    /**
     * PosLink void, with the same flow and entry fields as anuloPos but no log record.
     */
    private boolean anuloPosLink(Respuestas tranid,OpusToPoslinkJava otp, PayOrderPayMode mpp) throws Throwable {

        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest req = creoVoidByTicketPosLink(mpp);
        if(req==null)
        {
            return false;
        }
        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidResponse pr = otp.processFinancialPurchaseVoidByTicket(req);
        if(pr.getResponseCode()==0)
        {
            SolicitudPosLink plink = new SolicitudPosLink(null, true, params,
                                                      pr.getTransacctionId(),
                                                      otp, globales,((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(),logController,"A",null);
            posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryResponse pq = plink.llamador();
            if(pq==null)
            {
                System.out.println("pq es null");
                return false;
            }
            else
            {
            System.out.println("Volvi de la ventana con pq= "+pq.getAuthorizationCode());

            ConstructorMP mp = new ConstructorMP();
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);
            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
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
            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0) {
                    mp.setDevolucionImpuestosPos(1);
                } else {
                    mp.setDevolucionImpuestosPos(0);
                }
            } else {
                if (montoIva == 0) {
                    mp.setDevolucionImpuestosPos(0);
                } else {
                    mp.setDevolucionImpuestosPos(1);
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            String tr = pq.getTaxRefund();
            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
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
                mp.setImpuestosPos(0);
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

        }
        else
        {

            JOptionPane.showMessageDialog(null,
                                          "Error al registrar la anulación",
                                          "Atención!!!", 2);
            return false;
        }
    }
    /**
     * PosLink refund, with the same flow and entry fields as devuelvoPos but no log record.
     */
    private boolean devuelvoPosLink(Respuestas tranid, OpusToPoslinkJava otp, PayOrderPayMode mpp) throws Throwable {

        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest req = creoPurchaseRefundRequestPosLink(mpp);
        if(req==null)
        {
            return false;
        }
        System.out.println("Volvi del purchaserequestdevo "+req.getAmount());

        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundResponse pr = otp.processFinancialPurchaseRefund(req);

        if(pr.getResponseCode()==0)
        {
            SolicitudPosLink plink = new SolicitudPosLink(null, true, params,
                                                      pr.getTransacctionId(),
                                                      otp, globales,((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(),logController,"D",null);
            posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryResponse pq = plink.llamador();
            if(pq==null)
            {
                System.out.println("pq es null");
                return false;
            }
            else
            {
            System.out.println("Volvi de la ventana con pq= "+pq.getAuthorizationCode());
            ConstructorMP mp = new ConstructorMP();
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);
            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
            mp.setTarnsaccionPos2000(String.valueOf(pr.getTransacctionId()));
            mp.setAutorizationCode(pq.getAuthorizationCode());
            mp.setTicketPos(pq.getTicket());
            mp.setFechaTransaccionPos(pq.getTransactionDate());
            mp.setHoraTransaccionPos(pq.getTransactionHour());
            mp.setPrevioIdPos("");
            mp.setMontoMonMP(txtMontoMP.getValue());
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
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0) {
                    mp.setDevolucionImpuestosPos(1);
                } else {
                    mp.setDevolucionImpuestosPos(0);
                }
            } else {
                if (montoIva == 0) {
                    mp.setDevolucionImpuestosPos(0);
                } else {
                    mp.setDevolucionImpuestosPos(1);
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            String tr = pq.getTaxRefund();
            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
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
                mp.setImpuestosPos(0);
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

        }
        else if (pr.getResponseCode()==999)
        {
            JOptionPane.showMessageDialog(null,
                                          "Hubo un error momentáneo en la comunicación, intente nuevamente",
                                          "Atención!!!", 2);
            return false;

        }
        else
        {

            JOptionPane.showMessageDialog(null,
                                          "Error al registrar la devolución",
                                          "Atención!!!", 2);
            return false;
        }
    }

    /**
     * Used for both sales and returns through the OpusToTransactPosJava client: builds the
     * request, asks about the surcharge, posts it, waits in SolicitudPosTransact, prints the
     * voucher and records the entry. Any Throwable is shown and gives false.
     */
    private boolean registroPosTransact(Respuestas tranid, OpusToTransactPosJava otp,PayOrderPayMode mpp,String modo) {

        try {
            // hago aqui la llamada al Servicio Web (posTransact) que va a ir a transact para registrar la transaccion
            TransaccionDTO req = creoObjetoTransact(tranid,modo,mpp);
            if (req == null) {
                return false;
            }
                   

            // Antes de comenzar la transaccion en el pos deberia pedir al usuario si esta Ok aceptar el recargo si es para alguno de los medios de pago
            double elmontomp = txtMontoMP.getValue();
            // Example: 1000 at 10 percent asks about a surcharge of 100 in pesos or dollars by the
            // method currency.
            double reca = elmontomp * porceRecargo/100;

            if (reca!=0.0) {

                String simo = "";
                if (txtMonedaId.getText().equals("00")) simo = "pesos";
                else simo ="dolares";

                String[] options = {"Si", "No"};
                int seleccion = JOptionPane.showOptionDialog(null,
                    "El medio de pago seleccionado tiene un recargo de " + reca + " "+simo + "\n Desea contiuar de todas formas?"
                    , "Confirmar acción",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);
                // Only No, option index 1, cancels; closing the prompt returns -1 and the
                // transaction goes ahead.
                if (seleccion == 1) {
                        return false;
                }
            }

          // Posting happens before any terminal wait; a nonzero code shows the service's own error
          // text.
          RespPostTransac respos = otp.postearTransaccion(req);

            if (respos.getCodigoRespuesta() == 0) { //me fije si salio todo bien y disparo el pos para darle bola y mandarle plata

               SolicitudPosTransact postran = new SolicitudPosTransact(null, true, params, otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "V", null,respos);
                // Null means no result came back from the terminal window, so nothing is printed
                // or recorded.
                CabRespTransacDTO pq = postran.llamador();

                if (pq == null) {
                    AuditoriaLocal.graboAuditoria("pq es null");
                    return false;
                }
                // The voucher is printed before the entry is built; a print error is shown but
                // does not stop the entry.
                imprimoPosTransact(pq);

                ConstructorMP mp = new ConstructorMP();

                // The stored amount includes the surcharge. Example: 1000 at 10 percent gives
                // recargo 100 and a stored 1100, which calculoTotales divides by 1.1 back to 1000.
                Double finalisimo = txtMontoMP.getValue();
                double recargo = 0.0;
                if (porceRecargo != 0.0) {
                    recargo = finalisimo * porceRecargo/100;
                }
                // mas lo que sea si aplica
                finalisimo = finalisimo * (1 + porceRecargo/100);

                //datos para nmvs
                mp.setRecargo(recargo);
                mp.setPorcRecargo(porceRecargo);
                mp.setCuentaMPId(constructor.getPagoId());
                mp.setXnet(true);

                mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
                mp.setTarnsaccionPos2000(String.valueOf(respos.getTokenNro()));
                mp.setAutorizationCode(pq.getRespuesta().getCodRespuestaAdq());
                // Pattern 0 prints the numeric ticket without decimals, so 1234.0 becomes 1234.
                DecimalFormat df1 = new DecimalFormat("0");
                mp.setTicketPos(df1.format(pq.getRespuesta().getTicket()));
                mp.setFechaTransaccionPos(pq.getRespuesta().getDatos().getExtTransaccionFecha());
                mp.setHoraTransaccionPos(pq.getRespuesta().getDatos().getExtTransaccionHora());
                mp.setPrevioIdPos("");
                mp.setMontoMonMP(finalisimo);
                mp.setTicketDevolucion(constructor.getTicketDevolucion());
                mp.setClavePos2000(String.valueOf(req.getPlanId()));
                mp.setCuotas(String.valueOf(req.getCuotas()));
                mp.setMoneda(txtMonedaId.getText());
                mp.setBatch(String.valueOf(pq.getRespuesta().getLote()));
                // una transaccion de devolucion va con 3, una venta con 1
                if (modo.equals("DEV")){
                    mp.setTipoTransaccionPos("3");

                }else {
                    mp.setTipoTransaccionPos("1");
                }

                mp.setTarjetaDscPos(pq.getRespuesta().getDatos().getExtTarjetaNombre());
                mp.setVtoTarjetaPos(pq.getRespuesta().getDatos().getExtTarjetaVencimiento());
                mp.setCedulaPos(pq.getRespuesta().getDatos().getExtTarjetaDocIdentidad());
                mp.setNombreClientePos(pq.getRespuesta().getDatos().getExtTarjetaTitular());
                mp.setMontoIva(montoIva);


                // Same tax-refund rule as the Pos2000 entries: 1 for nonzero tax without a valid
                // RUT, otherwise 0.
                if (globales.getRut() != null && !globales.getRut().equals("")) {
                    //me fijo si el rut esta bien porque sino todo va en la cajita del medio
                    boolean valerut = StrUtils.isValidRUT(globales.getRut());
                    if (!valerut && montoIva != 0.0) {//1 todo en la cajita del medio, 0 es que no le devuelvo nada

                        mp.setDevolucionImpuestosPos(1.0);

                    } else {
                        mp.setDevolucionImpuestosPos(0.0);
                    }

                } else {//no tengo rut o es CF
                    if (montoIva==0.0){
                        mp.setDevolucionImpuestosPos(0.0);
                    }else{
                       mp.setDevolucionImpuestosPos(1.0); 
                    }
                }
                // This response already separates law number and amount, so no # splitting is
                // needed.
                mp.setDevolucionLeyPos(pq.getRespuesta().getDatos().getDecretoLeyNro());
                 mp.setTaxRefund(String.valueOf(pq.getRespuesta().getDatos().getDecretoLeyMonto()));
                mp.setMerchantPos(pq.getRespuesta().getDatos().getExtMerchantId());
                mp.setNroPos(req.getTermCod());
                mp.setFinanciera(String.valueOf(pq.getRespuesta().getTarjetaId()));
                mp.setEmisor(String.valueOf(pq.getRespuesta().getDatos().getEmisorId()));
                // The card code comes from the request, the card number from the response.
                mp.setCodTarjetaPos(String.valueOf(req.getTarjetaId()));
                mp.setNroTarjeta(pq.getRespuesta().getDatos().getTarjetaNro());


                mp.setTarjeta(pq.getRespuesta().getDatos().getTarjetaNro());
               
                mp.setEsPos2000(true);
                mp.setDevolucion(false);
                mp.setPorcRecargo(porceRecargo);

                medios.add(mp);
                globales.setMedios(medios);
                return true;
            } else {
                JOptionPane.showMessageDialog(null, respos.getMensajeError(), "Atención!!!", 2);
                return false;

            }



        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);

            return false;
        }




    }

    /**
     * Splits the voucher at #BR# into the two texts ImpresionNAD prints. Example: AAA#BR#BBB
     * prints AAA and BBB.
     */
    private void imprimoPosTransact(CabRespTransacDTO cabpos){
            String impre = cabpos.getRespuesta().getVoucher();
                // If the marker is missing, the whole voucher is printed as the first text and
                // the second text is empty.
                int posi = impre.indexOf("#BR#");
                String texto1 = impre;
                String texto2 = "";
                if (posi >= 0) {
                    texto1 = impre.substring(0, posi);
                    texto2 = impre.substring(posi +4);
                }
                try {
                    ImpresionNAD.imprimoNad(params, texto1, texto2);
                } catch (Exception ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
    }

    private boolean registroVentaPos(Respuestas tranid, OpusToPos2000Java otp) throws RemoteException, Exception, Throwable {
       // aqui hago todo lo que corresponde al pos
        PurchaseResponse pr;
        // Building the request may open the plan choice and sets porceRecargo, which the prompt
        // below uses.
        PurchaseRequest req = creoPurchaseRequest(tranid);
        if (req == null) {
            return false;
        }
        AuditoriaLocal.graboAuditoria("genere request con posid = " + req.getPosID()+"/ Suc = "+req.getBranch()+"/ Caja = "+req.getClientAppId()+
                "/ plan = "+req.getPlan()+"/ issuer = "+req.getIssuer());
        
        // Antes de comenzar la transaccion en el pos deberia pedir al usuario si esta Ok aceptar el recargo si es para alguno de los medios de pago
        double elmontomp = txtMontoMP.getValue();
        double reca = elmontomp * porceRecargo/100;

        if (reca!=0.0) {

            String simo = "";
            if (txtMonedaId.getText().equals("00")) simo = "pesos";
            else simo ="dolares";

            String[] options = {"Si", "No"};
            int seleccion = JOptionPane.showOptionDialog(null,
                "El medio de pago seleccionado tiene un recargo de " + reca + " "+simo + "\n Desea contiuar de todas formas?"
                , "Confirmar acción",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[1]);
            if (seleccion == 1) {
                    return false;
            }
        }
        System.out.println("Volvi del purchaserequest " + req.getAmount());

        // Sends the sale and logs the response code with operation type 1 before checking it.
        pr = otp.processFinancialPurchase(req);
        GregorianCalendar fec = new GregorianCalendar();
        OpusPos2000LogDTO dtoLog = new OpusPos2000LogDTO("", String.valueOf(pr.getResponseCode()), fec, "", req.getIssuer(), 0, "", 0, pr.getTransacctionId(), true, Long.parseLong(req.getPosID()), "", 0, req.getBranch(), "", params.getTerminal(), (short) 1, Integer.parseInt((((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto())));
        logController.savePos200Log(dtoLog);
        AuditoriaLocal.graboAuditoria("cree processFinancialPurchase con responseCode = "+pr.getResponseCode());
        if (pr.getResponseCode().intValue() == 0) {

            // Mode V waits in SolicitudPos2000 for the sale result.
            SolicitudPos2000 p2000 = new SolicitudPos2000(null, true, params, pr.getTransacctionId(), otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "V", null);
            PurchaseQueryResponse pq = p2000.llamador();
            AuditoriaLocal.graboAuditoria("Volvi del pos");

            if (pq == null) {
                AuditoriaLocal.graboAuditoria("pq es null");
                return false;
            }
            System.out.println("Volvi de la ventana con pq=" + " " + pq.getAuthorizationCode());
            ConstructorMP mp = new ConstructorMP();

            // Stored amount with surcharge. Example: 500 at 5 percent gives recargo 25 and a
            // stored 525.
            Double finalisimo = txtMontoMP.getValue();
            double recargo = 0.0;
            if (porceRecargo != 0.0) {
                recargo = finalisimo * porceRecargo/100;
            }
            // mas lo que sea si aplica
            finalisimo = finalisimo * (1 + porceRecargo/100);

            //datos para nmvs
            mp.setRecargo(recargo);
            mp.setPorcRecargo(porceRecargo);
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);

            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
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
                //me fijo si el rut esta bien porque sino todo va en la cajita del medio
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0.0) {//1 todo en la cajita del medio, 0 es que no le devuelvo nada

                    mp.setDevolucionImpuestosPos(1.0);

                } else {
                    mp.setDevolucionImpuestosPos(0.0);
                }

            } else {//no tengo rut o es CF
                if (montoIva==0.0){
                    mp.setDevolucionImpuestosPos(0.0);
                }else{
                   mp.setDevolucionImpuestosPos(1.0); 
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            String tr = pq.getTaxRefund();
            //aca quiero separar el taxrefund cuando viene un # con Paycheck

            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
                ley = tr.substring((posi + 1));

            }
            if (posi<0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
            mp.setTaxRefund(tr.substring(0, posi));
            mp.setDevolucionLeyPos(ley);
            }


            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0.0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
            // The card code stores the issuer sent in the request.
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
        } else {

            // 999 is reported as a momentary communication error the operator can retry; other
            // codes as a general failure.
            if (pr.getResponseCode().intValue() == 999) {

                JOptionPane.showMessageDialog(null, "Hubo un error momentáneo en la comunicación, intente nuevamente", "Atención!!!", 2);
                return false;

            } else {
                
                JOptionPane.showMessageDialog(null, "Error al registrar la venta", "Atención!!!", 2);
                return false;
            }
        }

    }

    /**
     * PosLink sale, with the same flow and entry fields as registroVentaPos but no log record.
     */
    private boolean registroVentaPosLink(Respuestas tranid, OpusToPoslinkJava otp) throws RemoteException, Exception, Throwable {
       // aqui hago todo lo que corresponde al pos
        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseResponse pr;
        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest req = creoPurchaseRequestPosLink(tranid);
        if (req == null) {
            return false;
        }
        AuditoriaLocal.graboAuditoria("genere request con posid = " + req.getPosID()+"/ Suc = "+req.getBranch()+"/ Caja = "+req.getClientAppId()+
                "/ plan = "+req.getPlan()+"/ issuer = "+req.getIssuer());

        // Antes de comenzar la transaccion en el pos deberia pedir al usuario si esta Ok aceptar el recargo si es para alguno de los medios de pago
        double elmontomp = txtMontoMP.getValue();
        double reca = elmontomp * porceRecargo/100;

        if (reca!=0.0) {

            String simo = "";
            if (txtMonedaId.getText().equals("00")) simo = "pesos";
            else simo ="dolares";

            String[] options = {"Si", "No"};
            int seleccion = JOptionPane.showOptionDialog(null,
                "El medio de pago seleccionado tiene un recargo de " + reca + " "+simo + "\n Desea contiuar de todas formas?"
                , "Confirmar acción",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[1]);
            if (seleccion == 1) {
                    return false;
            }
        }

        System.out.println("Volvi del purchaserequest " + req.getAmount());

        // Code 0 proceeds to the terminal wait; the code is written to the local audit either way.
        pr = otp.processFinancialPurchase(req);


        AuditoriaLocal.graboAuditoria("cree processFinancialPurchase con responseCode = "+pr.getResponseCode());
        if (pr.getResponseCode().intValue() == 0) {

            SolicitudPosLink plink = new SolicitudPosLink(null, true, params, pr.getTransacctionId(), otp, globales, ((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto(), logController, "V", null);
            posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryResponse pq = plink.llamador();
            AuditoriaLocal.graboAuditoria("Volvi del pos");

            if (pq == null) {
                AuditoriaLocal.graboAuditoria("pq es null");
                return false;
            }
            System.out.println("Volvi de la ventana con pq=" + " " + pq.getAuthorizationCode());
            ConstructorMP mp = new ConstructorMP();

            Double finalisimo = txtMontoMP.getValue();
            double recargo = 0.0;
            if (porceRecargo != 0.0) {
                recargo = finalisimo * porceRecargo/100;
            }
            // mas lo que sea si aplica
            finalisimo = finalisimo * (1 + porceRecargo/100);

            //datos para nmvs
            mp.setRecargo(recargo);
            mp.setPorcRecargo(porceRecargo);
            mp.setCuentaMPId(constructor.getPagoId());
            mp.setXnet(true);

            mp.setTransaccionIdPos(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());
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
                //me fijo si el rut esta bien porque sino todo va en la cajita del medio
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (!valerut && montoIva != 0.0) {//1 todo en la cajita del medio, 0 es que no le devuelvo nada

                    mp.setDevolucionImpuestosPos(1.0);

                } else {
                    mp.setDevolucionImpuestosPos(0.0);
                }

            } else {//no tengo rut o es CF
                if (montoIva==0.0){
                    mp.setDevolucionImpuestosPos(0.0);
                }else{
                   mp.setDevolucionImpuestosPos(1.0); 
                }
            }
            mp.setTaxAmount(pq.getTaxAmount());
            String tr = pq.getTaxRefund();
            //aca quiero separar el taxrefund cuando viene un # con Paycheck

            int posi = tr.indexOf("#");
            String ley = "";
            if ((posi + 1) < tr.length()) {
                ley = tr.substring((posi + 1));

            }
            if (posi<0) {
                mp.setTaxRefund(pq.getTaxRefund());
                mp.setDevolucionLeyPos("");
            } else {
            mp.setTaxRefund(tr.substring(0, posi));
            mp.setDevolucionLeyPos(ley);
            }


            if (pq.getTaxAmount() != null && !pq.getTaxAmount().equals("")) {
                mp.setImpuestosPos(Double.parseDouble(pq.getTaxAmount()));
            } else {
                mp.setImpuestosPos(0.0);
            }
            mp.setMerchantPos(pq.getMerchant());
            mp.setNroPos(req.getPosID());
            mp.setFinanciera(pq.getAcquirerId());
            mp.setEmisor(pq.getIssuer());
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
        } else {

            if (pr.getResponseCode().intValue() == 999) {

                JOptionPane.showMessageDialog(null, "Hubo un error momentáneo en la comunicación, intente nuevamente", "Atención!!!", 2);
                return false;

            } else {

                System.out.println("el codigo que viene es "+ pr.getResponseCode() );
                JOptionPane.showMessageDialog(null, "Error al registrar la venta", "Atención!!!", 2);
                return false;
            }
        }

    }

 

    /**
     * TarjetasUI supplies the card details and the surcharge percentage. The stored amount
     * includes the surcharge. Example: 500 at 6 percent gives recargo 30 and a stored 530; a No on
     * the prompt returns null.
     */
    private ConstructorMP creoMpTarjeta() throws Exception {
        ConstructorMP mpaux = new ConstructorMP();
        mpaux.setCuentaMPId(txtMedioPagoId.getText());
        mpaux.setMoneda(txtMonedaId.getText());

        TarjetasUI tar = new TarjetasUI(null, true, params, globales.getInicioVentas().getDatosGenerales().getCajaId(), globales.getInicioVentas().getDatosGenerales().getSucursalId(), mpaux, globales.getTipoDocElegido().getPerfilNMVS(), true, txtMontoMP.getValue());
        ConstructorMP mp = tar.getTarjeta();
        if (mp != null) {
            // hay que calcularle el recargo

            double montori = txtMontoMP.getValue();
            double porce = mp.getPorcRecargo();
            double recargo = 0.0;
            if (porce != 0.0) {
                recargo = montori * porce/100;
            }
            double tot = montori + recargo;
            // Added before the operator answers the surcharge prompt.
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

            if (recargo != 0.0) {

                String simo = "";
                if (txtMonedaId.getText().equals("00")) simo = "pesos";
                else simo ="dolares";

                String[] options = {"Si", "No"};
                int seleccion = JOptionPane.showOptionDialog(null,
                    "El medio de pago seleccionado tiene un recargo de " + recargo + " "+simo + "\n Desea contiuar de todas formas?"
                    , "Confirmar acción",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);
                // Only No, option index 1, cancels; closing the prompt keeps the card.
                if (seleccion == 1) {
                        return null;
                }
            }
            return mp;
        }
        return null;
    }

	/**
	 * Plain entry from the form fields: method, currency and amount, with the cash flag copied
	 * from constructor.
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
	 * 
	 * @param mpId el id de medio de pago a verificar
	 * @return true si se puede canjear, false en caso contrario
	 */
	private boolean esMPCanje(String mpId) {
		// Only the lookup text S marks a redemption method; null, other text or an exception count
		// as not.
		try {
			String ec = basicController.getDescripcionDeClave("MEPA",
					mpId, "CMP", "0240");
			if (ec == null || !ec.equals("S"))
				return false;
			else
				return true;

		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * IngresoChequeUI collects the cheque details; the form's method, currency and amount then
	 * overwrite the matching fields of the result.
	 */
	private ConstructorMP creoMpCheque() throws Exception  {
		IngresoChequeUI ch = new IngresoChequeUI(null, true, params, null,
				true, txtMedioPagoId.getText(), txtMontoMP.getValue(),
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
		} else {
			return null;
		}

	}

	/**
	 * Pos2000 refund request: terminal identity, user, timestamp, original ticket and date, amount
	 * in hundredths, and a plan. One plan is used directly, several open SeleccionPlan where
	 * cancel gives null, and none warns and gives null.
	 */
	private PurchaseRefundRequest creoPurchaseRefundRequest(PayOrderPayMode mp) throws Exception, Throwable {
		PurchaseRefundRequest req = new PurchaseRefundRequest();

		req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
		req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
		req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());

		req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
		req.setUserId(params.getUser());
		// Timestamp pattern down to milliseconds, built at request time.
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
		req.setTicketNumber(mp.getTicketPos());
		req.setOriginalTransactionDateyyMMdd(mp.getFechaTransaccionPos());
		Double finalisimo = txtMontoMP.getValue();
		// The terminal amount is an integer count of hundredths sent as text: 150.75 becomes
		// "15075". It is rounded, so a product that falls just below a whole number keeps its cent.
		Double fin2 = finalisimo * 100;
		Integer fin3 = (int) Math.round(fin2);
		req.setAmount(String.valueOf(fin3));
		Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
		int cuotas = 0;
		int elplan = 0;
		Plan pl = null;
		if (plan != null) {
			if (plan.getPlanes().size() > 0) {
				// A single plan is taken without asking; its installments and plan number must be
				// numeric text.
				if (plan.getPlanes().size() == 1) {
					String cuo = plan.getPlanes().get(0).getCuotas();
					cuotas = Integer.valueOf(cuo);
					elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
					pl = plan.getPlanes().get(0);
				} else {
					SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
					pl = selpla.getPlan();

					if (pl != null) {
						cuotas = Integer.valueOf(pl.getCuotas());
						elplan = Integer.valueOf(pl.getPlanTarjeta());
					} else {
						return null;
					}
				}

				req.setQuotas(cuotas);
				req.setPlan(elplan);
				// Method currency 00 maps to Pesos and any other value to Dolares; a null lookup
				// would throw on equals.
				String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
				if (monmp.equals("00"))
					req.setCurrency(MonedasPos.Pesos);
				else
					req.setCurrency(MonedasPos.Dolares);

				return req;
			} else {
				JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}
	
	/**
	 * PosLink refund request with the same fields and plan rules as creoPurchaseRefundRequest.
	 */
	private posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest creoPurchaseRefundRequestPosLink(PayOrderPayMode mp) throws Exception, Throwable {
		posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest req = new posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest();
		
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
		// Amount in hundredths, rounded. Example: 150.75 becomes 15075.
		Double fin2 = finalisimo * 100;
		Integer fin3 = (int) Math.round(fin2);
		req.setAmount(String.valueOf(fin3));
		Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
		int cuotas = 0;
		int elplan = 0;
		Plan pl = null;
		if (plan != null) {
			if (plan.getPlanes().size() > 0) {
				if (plan.getPlanes().size() == 1) {
					String cuo = plan.getPlanes().get(0).getCuotas();
					cuotas = Integer.valueOf(cuo);
					elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
					pl = plan.getPlanes().get(0);
				} else {
					SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
					pl = selpla.getPlan();

					if (pl != null) {
						cuotas = Integer.valueOf(pl.getCuotas());
						elplan = Integer.valueOf(pl.getPlanTarjeta());
					} else {
						return null;
					}
				}

				req.setQuotas(cuotas);
				req.setPlan(elplan);
				String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
				if (monmp.equals("00"))
					req.setCurrency(MonedasPos.Pesos);
				else
					req.setCurrency(MonedasPos.Dolares);

				return req;
			} else {
				JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}
	
	/**
	 * Void request for Pos2000: terminal identity, user, timestamp and the original ticket, with
	 * no amount or plan.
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
	 * PosLink void request with the same fields as creoVoidByTicket.
	 */
	private posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest creoVoidByTicketPosLink(PayOrderPayMode mp) throws Exception, Throwable {
		posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest req = new posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest();
		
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
	 * Builds the TransaccionDTO: plan and installments, tax flag, issuer and card type by lookup,
	 * document totals converted to the method currency in hundredths, the taxable amount, the
	 * transaction number as invoice number, and for returns the original ticket.
	 */
	private TransaccionDTO creoObjetoTransact(Respuestas tranid, String modo, PayOrderPayMode medpa) throws Exception, Throwable {

		TransaccionDTO tdt = new TransaccionDTO();
		Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
		// / antes de informar de valorescon sumo a todo el tema de planes para
		// obtebnerlos
		int cuotas = 0;
		int elplan = 0;
		Plan pl = null;
		if (plan != null) {
			if (plan.getPlanes().size() > 0) {
				if (plan.getPlanes().size() == 1) {
					String cuo = plan.getPlanes().get(0).getCuotas();
					cuotas = Integer.valueOf(cuo);
					elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
					pl = plan.getPlanes().get(0);
				} else {
					SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
					pl = selpla.getPlan();
					if (pl != null) {
						cuotas = Integer.valueOf(pl.getCuotas());
						elplan = Integer.valueOf(pl.getPlanTarjeta());
					} else {
						return null;
					}

				}

				tdt.setCuotas(cuotas);
				// Tax flag: 1 for nonzero tax without a valid RUT, otherwise 0.
				if (globales.getRut() != null && !globales.getRut().equals("")) {
					boolean valerut = StrUtils.isValidRUT(globales.getRut());
					if (!valerut && montoIva != 0) {
						tdt.setDecretoLey(1);
					} else {
						tdt.setDecretoLey(0);
					}

				} else {
					if (montoIva == 0) {
						tdt.setDecretoLey(0);
					} else {
						tdt.setDecretoLey(1);
					}

				}
				// Issuer id looked up from the plan's card; a missing value sends 0.
				String xtar = basicController.getDescripcionDeClave("XTAR", pl.getTarjeta(), "xTA", "0001");
				if (xtar != null)
					tdt.setEmisorId(Integer.parseInt(xtar));
				else
					tdt.setEmisorId(0);
				tdt.setEmpCod(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
				tdt.setEmpHash(globales.getInicioVentas().getDatosGenerales().getHashPos());
				// The invoice counts as consumer-final unless a valid RUT is present.
				boolean consfinal = true;
				if (globales.getRut() != null && !globales.getRut().equals("")) {
					boolean valerut = StrUtils.isValidRUT(globales.getRut());
					if (valerut) {
						consfinal = false;
					}
				}
				tdt.setFacturaConsumidorFinal(consfinal);
				double elmontototal = montoTotal;
				double elivatotal = montoIva;

				String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
				// Totals move to the method's currency. Example at rate 40: total 100 in a non-00
				// document with a 00 method gives 4000; the reverse divides, and a zero rate
				// leaves 0.
				if (!monmp.equals(monedaDocumento)) {
					if (monmp.equals("00")) {
						elmontototal = montoTotal * tipoCambio;
						elivatotal = montoIva * tipoCambio;

					} else {
						elmontototal = 0;
						elivatotal = 0;
						if (tipoCambio != 0) {
							elmontototal = montoTotal / tipoCambio;
							elivatotal = montoIva / tipoCambio;
						}
					}
				}
				// Amounts go out in hundredths as doubles, not rounded. Example: 1234.5 becomes
				// 123450.0.
				tdt.setFacturaMonto(elmontototal * 100);
				// Taxable amount is total minus tax minus the lines whose article has a zero tax
				// rate, each converted the same way. Example: total 1220, tax 220 and one exempt
				// line of 100 give 900; with no tax it is 0.
				double montogravado = 0;
				if (elivatotal == 0)
					montogravado = 0;
				else {
					montogravado = elmontototal - elivatotal;

					for (int i = 0; i < table.getRowCount(); i++) {
						Articulo art = (Articulo) table.getModel().getValueAt(i, 5);
						double total = (Double) table.getModel().getValueAt(i, 4);
						if (art.getTasaIva().doubleValue() == 0) {
							// el articulo no gravado
							double descugra = total;
							if (!monmp.equals(monedaDocumento)) {
								if (monmp.equals("00")) {
									descugra = total * tipoCambio;
								} else {
									if (tipoCambio != 0) {
										descugra = total / tipoCambio;
									}

								}

							}
							montogravado = montogravado - descugra;

						}

					}

				}
				tdt.setFacturaMontoGravado(montogravado * 100);
				tdt.setFacturaMontoIVA(elivatotal * 100);
				// The transaction number doubles as the invoice number and is parsed as a double.
				tdt.setFacturaNro(Double.parseDouble(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto()));
				// The ISO currency field gets one fixed code for method currency 00 and another
				// for any other currency.
				if (monmp.equals("00")) {
					tdt.setMonedaISO("0858");
				} else {
					tdt.setMonedaISO("0840");
				}
				// Payment amount in hundredths, without surcharge.
				tdt.setMonto(txtMontoMP.getValue() * 100);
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
				if (issuer != null)
					tdt.setTarjetaId(Integer.parseInt(issuer));
				else
					tdt.setTarjetaId(0);
				// C sends CRE; anything else, including null, sends DEB.
				String debcre = basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0104");
				if (debcre != null && debcre.equals("C")) {
					tdt.setTarjetaTipo("CRE");
				} else {
					{
						tdt.setTarjetaTipo("DEB");
					}
				}
				tdt.setTermCod(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
				// Returns only: the original ticket must be integer text or parseInt throws.
				if (medpa != null)
					tdt.setTicketOriginal(Integer.parseInt(medpa.getTicketPos()));

				return tdt;
			} else {
				JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
				return null;
			}

		} else {
			JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}

	/**
	 * Pos2000 sale request: plan choice, amount with the plan surcharge in hundredths, currency,
	 * tax refund mode and per-payment tax, invoice number and issuer. It also stores the plan's
	 * surcharge in porceRecargo for the recorders and prompts.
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
		Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
		// / antes de informar de valorescon sumo a todo el tema de planes para
		// obtebnerlos
		int cuotas = 0;
		int elplan = 0;
		Plan pl = null;
		if (plan != null) {
			if (plan.getPlanes().size() > 0) {
				if (plan.getPlanes().size() == 1) {
					String cuo = plan.getPlanes().get(0).getCuotas();
					cuotas = Integer.valueOf(cuo);
					elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
					pl = plan.getPlanes().get(0);
				} else {
					SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
					pl = selpla.getPlan();
					if (pl != null) {
						cuotas = Integer.valueOf(pl.getCuotas());
						elplan = Integer.valueOf(pl.getPlanTarjeta());
					} else {
						return null;
					}

				}

				String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
				req.setQuotas(cuotas);
				req.setPlan(elplan);
				Double finalisimo = txtMontoMP.getValue();

				// Example: 1000 with a plan surcharge of 5 gives 1050, sent as 105000.
				double porce = pl.getRecargo();
				this.porceRecargo = pl.getRecargo();
				finalisimo = finalisimo * (1 + porce / 100);
				Double fin2 = finalisimo * 100;
				// Rounded to whole cents, so a value like 12.34 * 100 that comes out as 1233.9999
				// is sent as 1234 cents.
				Integer fin3 = (int) Math.round(fin2);
				req.setAmount(String.valueOf(fin3));
				if (monmp.equals("00")) {
					req.setCurrency(MonedasPos.Pesos);
				} else {
					req.setCurrency(MonedasPos.Dolares);
				}

				// A lookup result of S turns TaxRefound 1 into 3 and adds this payment's tax
				// share; elmides must not be null where it is tested.
				String elmides = basicController.getDescripcionDeClave("MEPA", txtMedioPagoId.getText(), "CMP", "0246");
				// With a RUT, an invalid one and nonzero tax give 1 or 3, and a valid one gives 0;
				// without a RUT, zero tax gives 0 and otherwise 1 or 3.
				if (globales.getRut() != null && !globales.getRut().equals("")) {
					boolean valerut = StrUtils.isValidRUT(globales.getRut());
					if (!valerut && montoIva != 0) {
						req.setTaxRefound(1);
						if (elmides.equals("S")) {
							req.setTaxRefound(3);
							double inciva = 0;
							double elmontototal = montoTotal;
							double elivatotal = montoIva;

							if (!monmp.equals(monedaDocumento)) {
								if (monmp.equals("00")) {
									elmontototal = montoTotal * tipoCambio;
									elivatotal = montoIva * tipoCambio;

								} else {
									elmontototal = 0;
									elivatotal = 0;
									if (tipoCambio != 0) {
										elmontototal = montoTotal / tipoCambio;
										elivatotal = montoIva / tipoCambio;
									}
								}
							}
							// Tax share of this payment is tax times payment over total, then
							// hundredths truncated by intValue. Example: total 1220, tax 220 and
							// payment 610 give 110, sent as 11000.
							if (elmontototal != 0)
								inciva = elivatotal * txtMontoMP.getValue() / elmontototal;
							Double inciva2 = inciva * 100;
							Integer inciva3 = inciva2.intValue();
							req.setTaxAmount(String.valueOf(inciva3));
						}
					} else {
						req.setTaxRefound(0);
					}

				} else {
					if (montoIva == 0) {
						req.setTaxRefound(0);
					} else {
						req.setTaxRefound(1);
						if (elmides.equals("S")) {
							req.setTaxRefound(3);
							double inciva = 0;
							double elmontototal = montoTotal;
							double elivatotal = montoIva;

							if (!monmp.equals(monedaDocumento)) {
								if (monmp.equals("00")) {
									elmontototal = montoTotal * tipoCambio;
									elivatotal = montoIva * tipoCambio;

								} else {
									elmontototal = 0;
									elivatotal = 0;
									if (tipoCambio != 0) {
										elmontototal = montoTotal / tipoCambio;
										elivatotal = montoIva / tipoCambio;
									}
								}
							}
							if (elmontototal != 0)
								inciva = elivatotal * txtMontoMP.getValue() / elmontototal;
							Double inciva2 = inciva * 100;
							Integer inciva3 = inciva2.intValue();
							req.setTaxAmount(String.valueOf(inciva3));
						}
					}
				}
				// The transaction number is sent as invoice number; registroDevoPosLink later
				// matches batch entries by it.
				req.setInvoiceNumber(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());

				// Issuer code from the plan's card; a missing value sends empty text.
				String issuer = basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0067");
				if (issuer != null)
					req.setIssuer(issuer);
				else
					req.setIssuer("");
				return req;
			} else {
				JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}

    /**
     * PosLink sale request with the same plan, amount, surcharge and tax rules as
     * creoPurchaseRequest. It also mirrors TaxAmount into AmountToApplyTax and IVAAmount and sends
     * the invoice total in hundredths.
     */
    private posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest creoPurchaseRequestPosLink(Respuestas tranid) throws Exception, Throwable {

        posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest req = new posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRequest();

        req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
        req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
        req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
        req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
        req.setUserId(params.getUser());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        req.setTransactionDateTimeyyyyMMddHHmmssSSS(format.format(new Date()));

        Planes plan = (Planes) cashController.getPlanes(txtMedioPagoId.getText());

        int cuotas = 0;
        int elplan = 0;
        Plan pl = null;

        // Null or empty plan lists share one warning branch here.
        if (plan != null && plan.getPlanes().size() > 0) {
            if (plan.getPlanes().size() == 1) {

                String cuo = ((Plan) plan.getPlanes().get(0)).getCuotas();
                cuotas = Integer.valueOf(cuo);
                elplan = Integer.valueOf(((Plan) plan.getPlanes().get(0)).getPlanTarjeta());
                pl = (Plan) plan.getPlanes().get(0);

            } else {
                SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
                pl = selpla.getPlan();
                if (pl == null) {
                    return null;
                }
                cuotas = Integer.valueOf(pl.getCuotas());
                elplan = Integer.valueOf(pl.getPlanTarjeta());
            }

            String monmp = (String) basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");

            req.setQuotas(cuotas);
            req.setPlan(elplan);

            Double finalisimo = (Double) this.txtMontoMP.getValue();
            double porce = pl.getRecargo();
            // Stored for the surcharge prompt and the entry built after the sale.
            porceRecargo = pl.getRecargo();
            finalisimo = finalisimo * (1 + (porce / 100));
            Double fin2 = finalisimo * 100;
            // The amount goes out in cents as a whole number, rounded. Example: 1100.00 becomes
            // "110000", and 12.346 becomes "1235".
            Integer fin3 = (int) Math.round(fin2);
            req.setAmount(String.valueOf(fin3));

            if (monmp.equals("00")) {
                req.setCurrency(MonedasPos.Pesos);
            } else {
                req.setCurrency(MonedasPos.Dolares);
            }

            String elmides = (String) basicController.getDescripcionDeClave("MEPA", txtMedioPagoId.getText(), "CMP", "0246");

            if (globales.getRut() != null && !globales.getRut().equals("")) {
                boolean valerut = StrUtils.isValidRUT(globales.getRut());
                if (valerut == false) {
                    if (montoIva == 0) {
                        req.setTaxRefound(0);
                    } else {
                        req.setTaxRefound(1);
                        if (elmides.equals("S")) {
                            req.setTaxRefound(3);
                            double inciva = 0;
                            double elmontototal = montoTotal;
                            double elivatotal = montoIva;
                            if (!monmp.equals(monedaDocumento)) {  //si no son iguales convierto a la moneda del medio de pago
                                if (monmp.equals("00")) { //el documento es en dolares, paso a pesos
                                    elmontototal = montoTotal * tipoCambio;
                                    elivatotal = montoIva * tipoCambio;
                                } else {
                                    elmontototal = 0;
                                    elivatotal = 0;
                                    if (tipoCambio != 0) {
                                        elmontototal = montoTotal / tipoCambio;
                                        elivatotal = montoIva / tipoCambio;
                                    }
                                }
                            }
                            if (elmontototal != 0) {
                                inciva = (elivatotal * txtMontoMP.getValue()) / elmontototal;
                            }
                            Double inciva2 = inciva * 100;
                            Integer inciva3 = inciva2.intValue();
                            req.setTaxAmount(String.valueOf(inciva3));
                        }
                    }
                } else { //es con rut
                    req.setTaxRefound(0);
                }
            } else { //no es con rut
                if (montoIva == 0) {
                    req.setTaxRefound(0);
                } else {
                    req.setTaxRefound(1);
                    if (elmides.equals("S")) {
                        req.setTaxRefound(3);
                        double inciva = 0;
                        double elmontototal = montoTotal;
                        double elivatotal = montoIva;
                        if (!monmp.equals(monedaDocumento)) {  //si no son iguales convierto a la moneda del medio de pago
                            if (monmp.equals("00")) { //el documento es en dolares, paso a pesos
                                elmontototal = montoTotal * tipoCambio;
                                elivatotal = montoIva * tipoCambio;
                            } else {
                                elmontototal = 0;
                                elivatotal = 0;
                                if (tipoCambio != 0) {
                                    elmontototal = montoTotal / tipoCambio;
                                    elivatotal = montoIva / tipoCambio;
                                }
                            }
                        }
                        if (elmontototal != 0) {
                            inciva = (elivatotal * txtMontoMP.getValue()) / elmontototal;
                        }
                        Double inciva2 = inciva * 100;
                        Integer inciva3 = inciva2.intValue();
                        req.setTaxAmount(String.valueOf(inciva3));
                    }
                }
            }

            req.setInvoiceNumber(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());

            String issuer = (String) basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0067");

            if (issuer != null) {
                req.setIssuer(issuer);
            } else {
                req.setIssuer("");
            }

            // Defaults to 0 when no per-payment tax was set, so the two copies below are never
            // null.
            if (req.getTaxAmount() == null) {
                req.setTaxAmount("0");
            }

            req.setAmountToApplyTax(req.getTaxAmount());
            req.setIVAAmount(req.getTaxAmount());

            // The invoice total is also sent in cents, rounded by DecimalFormat like the payment
            // amount above.
            double elmo = montoTotal * 100;
            DecimalFormat df0 = new DecimalFormat("#0");
            req.setInvoiceAmount(df0.format(elmo));
        } else {
            JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);

            return null;
        }

        return req;
    }

    /**
     * Makes the payment current. For points redemption it reads the customer's balance in the
     * method's currency and refuses customers not enabled for redemption; otherwise it clears the
     * label. On success it opens the amount form and locks method selection.
     */
    private void elijoMedio(Payment pay) {
        constructor = pay;
        boolean okidoki = true;


        if (fideliza.equals("P") && pay.getEsCanje()) {

            Rangos rangos = new Rangos();
            RangoPrincipal rp = new RangoPrincipal();
            // The same document number at both ends of the range selects a single customer.
            rp.setCedulaInicial(globales.getDatosFidelizacion().getDocumento());
            rp.setCedulaFinal(globales.getDatosFidelizacion().getDocumento());
            rangos.setPrincipales(rp);
            try {
                Fidelizacion lafide = accController.getFidelizacion(rangos);
                // Set before the result is checked, so an empty result caps the amount at a zero
                // balance and validoMonto refuses any positive amount.
                tefidelizo = true;
                if (lafide.getClientes() != null && lafide.getClientes().size() > 0) {
                    if (pay.getMonedaId().equals("00")) {
                        saldoPuntos = ((FidelizacionCliente) lafide.getClientes().get(0)).getSaldo().getSaldoPesos();
                    } else {
                        saldoPuntos = ((FidelizacionCliente) lafide.getClientes().get(0)).getSaldo().getSaldoDolares();
                    }
                    habCanje = ((FidelizacionCliente) lafide.getClientes().get(0)).getHabCanje();
                    if (habCanje == false) {
                        JOptionPane.showMessageDialog(null, "No habilitado para consumir puntos", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                        okidoki = false;
                    }
                } else {
                    saldoPuntos = 0;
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
        if (okidoki) {
            muestroSector3(pay);
            habilitoSector2(false);
        }

    }

    /**
     * Fills the form and proposes the remainder in the method's currency, or the previous
     * document's amount for the same method when the type inherits amounts and it fits. Ticket
     * methods lock the amount because ingresoTicket sets it.
     */
    private void muestroSector3(Payment pay) {
        escondoSector3(true);
        txtMedioPagoId.setText(pay.getPagoId());
        txtMedioPagoDsc.setText(pay.getPagoDsc());
        txtMonedaId.setText(pay.getMonedaId());
        txtMonedaDsc.setText(pay.getSimboloMon());
        if (constructor.getEsTicketCambio() || constructor.getEsTicketSaldo()) {
            txtMontoMP.setEnabled(false);
        } else {
            txtMontoMP.setEnabled(true);
            txtMontoMP.requestFocus();
        }

        // In a 00 session the rate of the method's currency is used, otherwise the session
        // currency's rate.
        if (globales.getMonedaId().equals("00")) {
            getTipoCambio(pay.getMonedaId());
        } else {
            getTipoCambio(globales.getMonedaId());
        }

        // Example: total 1000 in 00, nothing paid, a non-00 method at rate 40 gives 1000 / 40 =
        // 25.00.
        double mefalta = OpusMath.redondear(calculoFaltante(txtMonedaId.getText()), 2);
        double elimpo = mefalta;
        if (globales.getTipoDocElegido().getExtendido().getHeredaMontoMediosPago() && globales.isPorPrevio()) {
            double heredo = 0;
            boolean enco = false;
            String mpactual = constructor.getPagoId();
            if (globales.getOdoc() != null && globales.getOdoc().getPayments() != null) {
                for (PayOrderPayMode elmp : globales.getOdoc().getPayments()) {
                    if (elmp.getAccId().equals(mpactual)) { //si es el mismo medio
                        heredo = elmp.getMontoMonMP();
                        enco = true;
                    }
                }
            }
            // The inherited amount is used only if it fits. Example: previous 300 with 250
            // remaining keeps 250; previous 200 proposes 200.
            if (enco && heredo <= mefalta) {
                elimpo = heredo;
            }
        }
        txtMontoMP.setValue(elimpo);

    }

    /**
     * The last matching currency wins; with no match the current rate stays.
     */
    private void getTipoCambio(String mondes) {
        for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
            if (((Moneda) globales.getInicioVentas().getMonedas().get(i)).getMonedaId().equals(mondes)) {
                tipoCambio = ((Moneda) globales.getInicioVentas().getMonedas().get(i)).getTipoCambio();
            }
        }
    }

    /**
     * Sums entries net of surcharge in document currency, subtracts them from the total, and
     * converts the remainder with the same direction rules as convierto. Example: total 1000 in 00
     * with one entry 10 in another currency at rate 40 leaves 600.
     */
    private double calculoFaltante(String moneda) {
        double resto = 0;
        double total = 0;

        for (int i = 0; i < medios.size(); i++) {
            double valme = medios.get(i).getMontoMonMP();
            double porce = medios.get(i).getPorcRecargo();
            valme = valme * 100 / (100 + porce);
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
     * Same netting as calculoFaltante, but it shows the paid and remaining amounts rounded to one
     * decimal, which confirmo compares. Example: total 1000 with one 00 entry of 1100 at 10
     * percent shows paid 1000 and remaining 0.
     */
    private void calculoTotales() {
        double resto = 0;
        double total = 0;

        for (int i = 0; i < medios.size(); i++) {
            double valme = medios.get(i).getMontoMonMP();
            double porce = medios.get(i).getPorcRecargo();
            valme = valme * 100 / (100 + porce);
            String lamo = medios.get(i).getMoneda();
            int signo = 1;
            if (lamo.equals(monedaDocumento)) {
                total = total + (valme * signo);
            } else {
                if (lamo.equals("00")) {
                    valme = valme / tipoCambio;
                    total = total + (valme * signo);
                } else {
                    valme = valme * tipoCambio;
                    total = total + (valme * signo);
                }
            }
        }
        resto = montoTotal - total;
        txtMontoACancelar.setValue(montoTotal);
        txtMontoCancelado.setValue(OpusMath.redondear(total, 1));
        txtMontoFaltante.setValue(OpusMath.redondear(resto, 1));
    }

    /**
     * Closes when the remainder is within the tolerance: 0.5, 50 for the short name tested, or
     * 0.02 in any non-00 document, which overrides both. Example in 00: remainder -0.3 closes, -20
     * opens the change dialog, and 100 waits for another method.
     */
    private void confirmo() throws Exception {
        double limitepos = 0.5;
        if (params.getShortName().equals("ZENTRAL")) {
            limitepos = 50;
        }
        if (!monedaDocumento.equals("00")) {
            limitepos = 0.02;
        }
        double limiteneg = limitepos * -1;
        System.out.println("en confirmo con " + txtMontoFaltante.getValue() + "//" + limitepos + "//" + txtMontoFaltante.getValue() + "//" + limiteneg);
        double faltante = (Double) txtMontoFaltante.getValue();
        if (faltante < limitepos && faltante > limiteneg) { //acepto dentro del margen de tolerancia
            // devol gets a copy, so later changes to medios do not reach the list returned to the
            // caller.
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            System.out.println("al dispose de medios de pago");
            this.dispose();
        } else {
            if (txtMontoFaltante.getValue() <= limiteneg) {
                pidoVuelto();
            }
        }
    }

    /**
     * Option 1 uses VueltoCaso1UI and any other setting uses VueltoCaso2UI; both get the totals
     * and the current entries.
     */
    private void pidoVuelto() throws Exception {
        if (globales.getInicioVentas().getDatosGenerales().getOpcionMP().equals("1")) {
            vueltoOpcion1();
        } else {
            vueltoOpcion2();
        }
    }

    /**
     * Accepting the change closes with the entries; cancelling drops the last entry, which is the
     * one confirmoMP just added.
     */
    private void vueltoOpcion1() throws Exception {

        boolean cancelado;
        VueltoCaso1UI vue1 = new VueltoCaso1UI(null, true, params, globales, (Double) txtMontoACancelar.getValue(), (Double) txtMontoCancelado.getValue(), medios);
        cancelado = vue1.cancelado();
        if (cancelado == false) {
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            this.dispose();
        } else {
            eliminoUltimoMedio();
        }

    }

    /**
     * Same as vueltoOpcion1, using VueltoCaso2UI.
     */
    private void vueltoOpcion2() throws Exception {
        boolean cancelado;
        VueltoCaso2UI vue2 = new VueltoCaso2UI(null, true, params, globales, (Double) txtMontoACancelar.getValue(), (Double) txtMontoCancelado.getValue(), medios);
        cancelado = vue2.cancelado2();
        if (cancelado == false) {
            devol = new ArrayList<>();
            devol = (ArrayList<ConstructorMP>) medios.clone();
            this.dispose();
        } else {
            eliminoUltimoMedio();
        }
    }

    /**
     * An empty list is left untouched.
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
        /* Set the Nimbus look and feel */
        try {
            // Uses Nimbus when it is installed; failures are only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MediosPagoUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sample parameters for a standalone run.
                    OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home/paquete/", "0000", "DEMO", "124", "AP", "Jb");

                    params.setLart(4);
                    params.setArtNum(true);
                    params.setEntDescription("La empresa " + "0000");
                    params.setShortName("TIENDA");
                    ArrayList<Grupo> algrupos = new ArrayList<>();

                    // Three sample groups: two cash methods, three cards, and a mixed group of
                    // four that is shown in the grid.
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

                    double monto = 1000;

                    // Sample call: total 1000 in 00 at rate 30, tax 100, with no prior entries,
                    // globales or sale table.
                    MediosPagoUI dialog = new MediosPagoUI(null, true, params, algrupos, monto, "00", 30.00, null, null, 100.00, null, null);

                    // Closing the sample window ends the process.
                    dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                        @Override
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

    // Variables declaration - do not modify
    private JButton btnAtras1;
    private JButton btnAtras2;
    private JButton btnAtras3;
    private JButton btnConfirmGrilla;
    private JButton btnConfirmMP;
    private JButton btnEditarMedios;
    /**
     * Method buttons, filled in order by muestro2.
     */
    private JButton btnMedio1;
    private JButton btnMedio2;
    private JButton btnMedio3;
    /**
     * Group buttons, filled in order by muestro1.
     */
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
    /**
     * Amount input of the third panel, with the previous-value snapshot used by confirmoMP.
     */
    private JOpusDecimal txtMontoMP;
    // End of variables declaration
}
