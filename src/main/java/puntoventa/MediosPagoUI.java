package puntoventa;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import opus.domain.OpusParameters;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.Grupo;
import opus.domain.invoicing.Payment;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusAccountingController;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.OpusInvoiceController;
import opus.ws.persistence.log.LoggerController;

public class MediosPagoUI extends JDialog {

    private OpusParameters params;
    private OpusCashController cashController;
    private OpusBasicController basicController;
    private OpusAccountingController accController;
    private OpusInvoiceController invController;
    private LoggerController logController;
    /**
     * Maps each group button to the Grupo it shows.
     */
    private HashMap<JComponent, Grupo> hmgru = new HashMap<>();
    /**
     * Maps a UI component to its Payment.
     */
    private HashMap<JComponent, Payment> hmp = new HashMap<>();
    private ArrayList<Grupo> algrupos;
    private double montoTotal;
    private String monedaDocumento;
    private double tipoCambio;
    private ArrayList<ConstructorMP> medios;
    private ArrayList<ConstructorMP> mediosGlobales;
    /**
     * The list of chosen payment methods returned to the caller by getMedios.
     */
    private ArrayList<ConstructorMP> devol;    // es lo que devuelve
    private Payment constructor = new Payment();
    private VariablesGlobales globales;
    private double montoIva;
    private double montoRecargo = 0;
    private double porceRecargo = 0;
    private String fideliza = "N";
    private boolean tefidelizo = false;
    private double saldoPuntos;
    private JTable table;
    private boolean habCanje = false;

    // tabla de pagos
    private final GenericJTableModel mgd;

    private String[] columns = {"Medio pago", "Moneda", ""};
    private Class[] columnType = {String.class, String.class, Object.class};
    private final boolean canEdit[] = new boolean[]{false, false, false};
    private Object[][] objes;
    private JButton btnAtras1;
    private JButton btnAtras2;
    private JButton btnAtras3;
    private JButton btnConfirmGrilla;
    private JButton btnConfirmMP;
    private JButton btnEditarMedios;
    private JButton btnMedio1;
    private JButton btnMedio2;
    private JButton btnMedio3;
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
    private JOpusDecimal txtMontoMP;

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
        this.mediosGlobales = medios;
        this.globales = globales;
        this.montoIva = montoIva;
        this.table = table;
        // objes is still null here, so the model starts with no rows.
        mgd = new GenericJTableModel(objes, columns, canEdit, columnType);

        initComponents();
        initComponents2();

    }

    /**
     * The dialog is modal, so setVisible(true) blocks until it closes, and only then is devol
     * read. If it closes without devol being set, the caller gets null.
     */
    public ArrayList<ConstructorMP> getMedios() {
        setVisible(true);
        return devol;
    }

    private void initComponents2() throws Exception {

        // The title panel acts as the drag handle for moving the dialog.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // A null argument centers the dialog on the screen rather than on the parent frame.
        setLocationRelativeTo(null);
        cashController = new OpusCashController(params);
        basicController = new OpusBasicController(params);
        logController = new LoggerController(params);
        accController = new OpusAccountingController(params);
        invController = new OpusInvoiceController(params);
        if (mediosGlobales == null) {
            medios = new ArrayList<>();
        } else {
            // Shallow copy: the working list can grow or shrink without touching the caller's
            // list, but the ConstructorMP elements are shared with mediosGlobales.
            medios = (ArrayList<ConstructorMP>) mediosGlobales.clone();
        }
        // Loyalty stays "N" unless the globals give a non-empty type.
        if (globales.getTipoFidelizacion() != null && !globales.getTipoFidelizacion().equals("")) {
            fideliza = globales.getTipoFidelizacion();
        }
        // An existing Odoc overrides any loyalty type chosen above, so no loyalty handling happens
        // for that document.
        if (globales.getOdoc() != null) {
            fideliza = "N";
        }
        // All three sectors start hidden. Only sector 1 is then filled, so the user sees just the
        // group buttons first.
        escondoSector1();
        escondoSector2();
        escondoSector3(false);
        // Must run after escondoSector1, which hides all five group buttons; muestro1 then shows
        // only the ones in use.
        cargoSector1();
        calculoTotales();
    }

    private void cargoSector1() {
        // Only the first five groups get a button. Indexes 5 and up match no case in muestro1 and
        // are left out silently. An empty list leaves every group button hidden.
        for (int i = 0; i < algrupos.size(); i++) {
            muestro1(i, algrupos.get(i));
        }
    }

    private void escondoSector1() {
        jButton1.setVisible(false);
        jButton2.setVisible(false);
        jButton3.setVisible(false);
        jButton4.setVisible(false);
        jButton5.setVisible(false);
    }

    /**
     * Hides the payment-type buttons, the payment grid and the grid's back and confirm buttons.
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
     * Shows or hides the single-payment entry fields together. False hides them and true shows
     * them.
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
     * Links the button at position i to its group. hmgru is filled here so a click can find the
     * group from the button that was pressed.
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
}
