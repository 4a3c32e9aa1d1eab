/*
 * Modal dialog that edits the discount on one sale line for an article: it shows the current unit
 * price, one to three percentage discounts, their compounded total and the resulting unit price.
 * The constructor builds the widgets, then armoUI reads the chosen document type's discount
 * configuration to decide which discount rows are visible and editable, and seeds them from the
 * incoming DescuentosDto. Focus-lost handlers keep the total and the final price in step as the
 * user edits. Accepting runs confirmo, which checks the value locally and then through
 * OpusInvoiceController before storing the result in devol. getDescuento shows the dialog and
 * returns devol, which stays null on cancel or close.
 */
package puntoventa;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JOptionPane;

import opus.domain.OpusParameters;
import opus.domain.basic.RespuestaError;
import opus.domain.basic.Respuestas;
import opus.domain.products.Articulo;
import opus.lang.tools.OpusMath;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusInvoiceController;

/**
 * Callers construct the dialog and then call getDescuento; the constructor alone fills the fields
 * but does not show anything.
 */
public class DescuentoLineaUI extends javax.swing.JDialog {

    /**
     * Passed to OpusInvoiceController when it is built in initComponents2.
     */
    private OpusParameters params;
    /**
     * Built in initComponents2 and used only by confirmo for the remote discount check.
     */
    private OpusInvoiceController invController;
    /**
     * Supplies the id and description in the header, the suggested minimum discount and the
     * article id sent with the check.
     */
    private Articulo articulo;
    /**
     * Result read by getDescuento; set only when confirmo's check returns status "OK", and set
     * back to null by the cancel and X buttons.
     */
    private DescuentosDto devol;
    /**
     * Client id sent with the check when globales has no loyalty data.
     */
    private String cliente;
    /**
     * Passed unchanged as the third argument of getCtrlDescuentos.
     */
    private String venderor;
    /**
     * Base for every final-price calculation: price - price * percent / 100, so 200 with 28% gives
     * 144.
     */
    private double precioUnitario;
    /**
     * Also the source the fields are restored from when confirmation throws.
     */
    private DescuentosDto dtos; //datos comunicados por parametro
    /**
     * Supplies the chosen document type's discount configuration and the optional loyalty data.
     */
    private VariablesGlobales globales;
    /**
     * True until armoUI sees the second or third discount enabled; after that the total field, not
     * txtDto1, holds the discount that is checked, saved and applied to the price.
     */
    private boolean soloDto1 = true;

    /**
     * Stores the inputs, builds the generated layout and then wires the dialog to its data. Any
     * Throwable from the later setup steps reaches the caller.
     */
    public DescuentoLineaUI(java.awt.Frame parent, boolean modal,
            OpusParameters params,
            Articulo articulo,
            double precioUnitario,
            String cliente,
            String venderor,
            VariablesGlobales globales,
            DescuentosDto dtos) throws Throwable {
        super(parent, modal);
        this.articulo = articulo;
        this.cliente = cliente;
        this.venderor = venderor;
        this.precioUnitario = precioUnitario;
        this.params = params;
        this.globales = globales;
        this.dtos = dtos;
        // initComponents must run first because initComponents2 and armoUI use the widgets it
        // creates; in the other order they would hit null fields.
        initComponents();
        initComponents2();

    }

    /**
     * Adds window behaviour the form editor does not generate, creates the invoice controller,
     * then fills the fields from the constructor's arguments.
     */
    private void initComponents2() throws Throwable {
        // The dialog is undecorated, so this listener is attached to the black title panel for
        // both mouse and motion events.
        MoveMouseListener mm = new MoveMouseListener(pnlTit);
        pnlTit.addMouseListener(mm);
        pnlTit.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
        this.setIconImage(icon);
        // Passing null centers the dialog on the screen.
        this.setLocationRelativeTo(null);
        // Built here rather than in a field initializer because params is only set by the
        // constructor.
        this.invController = new OpusInvoiceController(params);
        armoUI();
        cargoCabezal();
    }

    /**
     * When the dialog is modal, setVisible blocks until a button or the Enter key disposes it, and
     * then devol is returned: null if the user cancelled, closed with X, or never passed confirmo.
     * If the dialog was built non-modal, setVisible returns at once and the result is whatever
     * devol holds at that moment.
     */
    public DescuentosDto getDescuento() {
        this.setVisible(true);
        return devol;
    }

    /**
     * Applies the document type's discount configuration: rows 2, 3 and total start hidden and
     * every field disabled, then each row is shown or made editable only if its own flag is set.
     */
    private void armoUI() {
        lblDto1.setText(globales.getTipoDocElegido().getDescuentosConfig().getNomDto1());
        lblDto2.setText(globales.getTipoDocElegido().getDescuentosConfig().getNomDto2());
        lblDto3.setText(globales.getTipoDocElegido().getDescuentosConfig().getNomDto3());

        lblDto2.setVisible(false);
        txtDto2.setVisible(false);
        lblDto3.setVisible(false);
        txtDto3.setVisible(false);
        lblDtoTotal.setVisible(false);
        txtDtoTotal.setVisible(false);

        // Editing is opt-in per field. txtDtoTotal is never re-enabled here, so the total is only
        // written by calculoDtoTotal or by the seeding below.
        txtDto1.setEnabled(false);
        txtDto2.setEnabled(false);
        txtDto3.setEnabled(false);
        txtDtoTotal.setEnabled(false);
        if (globales.getTipoDocElegido().getDescuentosConfig().getModDto1()) {
            txtDto1.setEnabled(true);
        }

        // Using the second discount also brings in the total row and switches the dialog out of
        // single-discount mode.
        if (globales.getTipoDocElegido().getDescuentosConfig().getUsaDto2()) {
            soloDto1 = false;
            lblDto2.setVisible(true);
            txtDto2.setVisible(true);
            lblDtoTotal.setVisible(true);
            txtDtoTotal.setVisible(true);
            if (globales.getTipoDocElegido().getDescuentosConfig().getModDto2()) {
                txtDto2.setEnabled(true);
            }
        }

        // The third discount also leaves single-discount mode, but does not show the total row by
        // itself; the total is still computed and used even while hidden.
        if (globales.getTipoDocElegido().getDescuentosConfig().getUsaDto3()) {
            soloDto1 = false;
            lblDto3.setVisible(true);
            txtDto3.setVisible(true);
            if (globales.getTipoDocElegido().getDescuentosConfig().getModDto3()) {
                txtDto3.setEnabled(true);
            }
        }
        txtPrecUnit.setValue(precioUnitario);
        // In single-discount mode the incoming total is loaded into txtDto1, so its only
        // percentage is that total. Example: price 50 and 10% gives 50 - 50 * 10 / 100 = 45; a
        // zero discount shows the price unchanged.
        if (soloDto1) {
            txtDto1.setValue(dtos.getDescuentoTotal());
            txtPrecUnitDto.setValue(txtDto1.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDto1.getValue().doubleValue() / 100);
        } else {
            // Each part is seeded separately and the total is taken from dtos as given, not
            // recomputed, until a focus-lost handler calls calculoDtoTotal.
            txtDto1.setValue(dtos.getDto1());
            txtDto2.setValue(dtos.getDto2());
            txtDto3.setValue(dtos.getDto3());
            txtDtoTotal.setValue(dtos.getDescuentoTotal());
            txtPrecUnitDto.setValue(txtDtoTotal.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDtoTotal.getValue().doubleValue() / 100);
        }
    }

    /**
     * Fills the read-only header with the article's id and description.
     */
    private void cargoCabezal() throws Exception {
        txtArticuloId.setText(articulo.getArticuloId());
        txtArticuloDsc.setText(articulo.getArticuloDsc());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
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
        jLabel2 = new javax.swing.JLabel();
        lblDto1 = new javax.swing.JLabel();
        txtDto1 = new opus.ui.components.JOpusDecimal();
        txtPrecUnit = new opus.ui.components.JOpusDecimal();
        txtPrecUnitDto = new opus.ui.components.JOpusDecimal();
        jLabel7 = new javax.swing.JLabel();
        lblDto2 = new javax.swing.JLabel();
        txtDto2 = new opus.ui.components.JOpusDecimal();
        lblDto3 = new javax.swing.JLabel();
        txtDto3 = new opus.ui.components.JOpusDecimal();
        lblDtoTotal = new javax.swing.JLabel();
        txtDtoTotal = new opus.ui.components.JOpusDecimal();
        jPanel5 = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtArticuloId = new opus.ui.components.JOpusText();
        txtArticuloDsc = new opus.ui.components.JOpusText();
        pnlFoto = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(700, 400));
        // With no system title bar, pnlTit and its X button take its place.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(700, 400));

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
        // The leading spaces push the title to the right inside the left-aligned FlowLayout.
        lblTitulo.setText("                             Descuento de Linea");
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
        jPanel1.setMinimumSize(new java.awt.Dimension(700, 220));
        jPanel1.setPreferredSize(new java.awt.Dimension(700, 220));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(598, 50));
        jPanel4.setPreferredSize(new java.awt.Dimension(698, 50));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel2.setText("Precio Unitario Actual");
        // jPanel4 grid: row 1 current price, rows 2 to 4 the three discounts, row 5 the total, row
        // 6 the final price; column 0 holds labels, column 1 values.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(jLabel2, gridBagConstraints);

        lblDto1.setText("% Descuento");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(lblDto1, gridBagConstraints);

        txtDto1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Percentage fields display two decimals, so 12.5 shows as 12.50.
        txtDto1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtDto1.setMaxCharacters(5);
        txtDto1.setMaxDecim(2);
        txtDto1.setMinimumSize(new java.awt.Dimension(60, 25));
        txtDto1.setPreferredSize(new java.awt.Dimension(60, 25));
        // Leaving the first discount recomputes the final price and, in multi-discount mode, the
        // total.
        txtDto1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDto1FocusLost(evt);
            }
        });
        // Enter in this field can confirm the dialog; see txtDto1KeyPressed.
        txtDto1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDto1KeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(txtDto1, gridBagConstraints);

        txtPrecUnit.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Current price is display only; armoUI writes it once from precioUnitario.
        txtPrecUnit.setEnabled(false);
        txtPrecUnit.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtPrecUnit.setPreferredSize(new java.awt.Dimension(120, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(txtPrecUnit, gridBagConstraints);

        txtPrecUnitDto.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Final price is display only and rewritten by every recalculation.
        txtPrecUnitDto.setEnabled(false);
        txtPrecUnitDto.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtPrecUnitDto.setPreferredSize(new java.awt.Dimension(120, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(txtPrecUnitDto, gridBagConstraints);

        jLabel7.setText("Precio Unitario Final");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(jLabel7, gridBagConstraints);

        lblDto2.setText("% Descuento");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(lblDto2, gridBagConstraints);

        txtDto2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDto2.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtDto2.setMaxCharacters(5);
        txtDto2.setMaxDecim(2);
        txtDto2.setMinimumSize(new java.awt.Dimension(60, 25));
        txtDto2.setPreferredSize(new java.awt.Dimension(60, 25));
        txtDto2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDto2FocusLost(evt);
            }
        });
        txtDto2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDto2KeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(txtDto2, gridBagConstraints);

        lblDto3.setText("% Descuento");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(lblDto3, gridBagConstraints);

        txtDto3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDto3.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtDto3.setMaxCharacters(5);
        txtDto3.setMaxDecim(2);
        txtDto3.setMinimumSize(new java.awt.Dimension(60, 25));
        txtDto3.setPreferredSize(new java.awt.Dimension(60, 25));
        txtDto3.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDto3FocusLost(evt);
            }
        });
        txtDto3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDto3KeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(txtDto3, gridBagConstraints);

        lblDtoTotal.setText("Descuento total");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        // The larger top inset of 10 sets the total row apart from the individual discounts.
        gridBagConstraints.insets = new java.awt.Insets(10, 2, 2, 2);
        jPanel4.add(lblDtoTotal, gridBagConstraints);

        txtDtoTotal.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDtoTotal.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        txtDtoTotal.setMaxCharacters(5);
        txtDtoTotal.setMaxDecim(2);
        txtDtoTotal.setMinimumSize(new java.awt.Dimension(60, 25));
        txtDtoTotal.setPreferredSize(new java.awt.Dimension(60, 25));
        txtDtoTotal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDtoTotalFocusLost(evt);
            }
        });
        txtDtoTotal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDtoTotalKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(10, 2, 2, 2);
        jPanel4.add(txtDtoTotal, gridBagConstraints);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setMinimumSize(new java.awt.Dimension(598, 60));
        jPanel5.setPreferredSize(new java.awt.Dimension(598, 60));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
        // Accept runs confirmo and closes only if it succeeds.
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel5.add(btnAceptar);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        // Cancel clears devol and closes.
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

        jLabel1.setText("Artículo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(jLabel1, gridBagConstraints);

        txtArticuloId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticuloId.setEnabled(false);
        txtArticuloId.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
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
        txtArticuloDsc.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtArticuloDsc.setMinimumSize(new java.awt.Dimension(330, 30));
        txtArticuloDsc.setPreferredSize(new java.awt.Dimension(330, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(txtArticuloDsc, gridBagConstraints);

        pnlFoto.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlFoto.setMinimumSize(new java.awt.Dimension(150, 102));
        pnlFoto.setPreferredSize(new java.awt.Dimension(150, 102));

        // Empty framed area kept at 148 by 100 beside the article fields.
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
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(pnlFoto, gridBagConstraints);

        jPanel1.add(jPanel6, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The title-bar X behaves like cancel: devol is cleared so getDescuento returns null.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        devol = null;
        this.dispose();
}//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Errors thrown by confirmo, including failures of the remote check, are shown in the trace
     * dialog and the dialog stays open.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        try {
            boolean oki = confirmo();
            if (oki) {
                this.dispose();
            }
        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            // Focus goes back to the first discount so the user can retry.
            txtDto1.requestFocus();
            // Rolls the fields back to the values passed in through dtos, exactly as armoUI seeded
            // them, discarding the user's edits.
            if (soloDto1) {
                txtDto1.setValue(dtos.getDescuentoTotal());
                txtPrecUnitDto.setValue(txtDto1.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDto1.getValue().doubleValue() / 100);
            } else {
                txtDto1.setValue(dtos.getDto1());
                txtDto2.setValue(dtos.getDto2());
                txtDto3.setValue(dtos.getDto3());
                txtDtoTotal.setValue(dtos.getDescuentoTotal());
                txtPrecUnitDto.setValue(txtDtoTotal.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDtoTotal.getValue().doubleValue() / 100);
            }
        }
    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * Validates the discount that will be applied and stores it in devol only if the remote check
     * accepts it. Every rejection shows a warning, returns false and leaves devol untouched.
     * Order: upper bound, suggested minimum, then the remote call, so the controller is contacted
     * only for values that pass both local checks.
     */
    private boolean confirmo() throws Exception {
        // The value checked is the single percentage, or the compounded total when more than one
        // discount is in use; with 10 and 20 that is 28.
        double totdto = 0;
        if (soloDto1) {
            totdto = txtDto1.getValue();
        } else {
            totdto = txtDtoTotal.getValue();
        }
        // Exactly 100 is allowed; 100.01 is rejected.
        if (totdto > 100) {
            JOptionPane.showMessageDialog(null, "El descuento no puede superar el 100%", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        boolean oki = true;
        // A value equal to the suggested one passes: with a suggestion of 5, 4.99 is rejected and
        // 5 accepted.
        if (totdto < articulo.getDescuentoSugerido()) {
            JOptionPane.showMessageDialog(null, "El descuento no puede ser menor al sugerido (" + articulo.getDescuentoSugerido() + ")", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        String elcli = "";
        // The loyalty document takes precedence over the cliente given to the constructor.
        if (globales.getDatosFidelizacion() != null) {
            elcli = globales.getDatosFidelizacion().getDocumento();
        } else {
            elcli = cliente;
        }
        Respuestas resp = invController.getCtrlDescuentos(articulo.getArticuloId(), elcli, venderor, totdto);
        // Status is compared with the literal "OK"; any other status counts as a rejection and its
        // errors are shown.
        if (resp.getRespuesta().getStatus().equals("OK")) {
            if (soloDto1) {
                // Single mode saves the one percentage both as total and as first part, with zeros
                // for the other two.
                devol = new DescuentosDto(txtDto1.getValue(), txtDto1.getValue(), 0, 0);
            } else {
                // Fields are read again here, so the saved total is whatever calculoDtoTotal or
                // armoUI last put in txtDtoTotal.
                devol = new DescuentosDto(txtDtoTotal.getValue(), txtDto1.getValue(), txtDto2.getValue(), txtDto3.getValue());
            }
            return true;
        } else {
            String mensaje = "";
            // Error texts are joined with no separator into one message.
            for (int i = 0; i < resp.getRespuesta().getErrores().size(); i++) {
                mensaje += ((RespuestaError) resp.getRespuesta().getErrores().get(i)).getTexto();
            }
            JOptionPane.showMessageDialog(this, mensaje, "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        devol = null;
        this.dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * In multi-discount mode txtDto1 is one factor of the compounded total, so the total is
     * rebuilt before the price. The price uses the total as displayed after rounding.
     */
    private void txtDto1FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDto1FocusLost
        if (soloDto1) {
            txtPrecUnitDto.setValue(txtDto1.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDto1.getValue().doubleValue() / 100);
        } else {
            calculoDtoTotal();
            txtPrecUnitDto.setValue(txtDtoTotal.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDtoTotal.getValue().doubleValue() / 100);
        }
}//GEN-LAST:event_txtDto1FocusLost

    private void txtDto1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDto1KeyPressed
        // Key code 10 is Enter. Only single-discount mode confirms on Enter; with more rows Enter
        // here does nothing and the accept button must be used.
        if (evt.getKeyCode() == 10 && soloDto1) {
            try {
                boolean oki = confirmo();
                if (oki) {
                    this.dispose();
                }
            } catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
                txtDto1.requestFocus();
                // Only txtDto1 and the price are restored, since the other rows are hidden in this
                // mode.
                txtDto1.setValue(dtos.getDescuentoTotal());
                txtPrecUnitDto.setValue(txtDto1.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDto1.getValue().doubleValue() / 100);
            }
        }
    }//GEN-LAST:event_txtDto1KeyPressed

    /**
     * Same recomputation as txtDto1 in multi-discount mode; this field is visible only when the
     * second discount is enabled.
     */
    private void txtDto2FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDto2FocusLost
        calculoDtoTotal();
        txtPrecUnitDto.setValue(txtDtoTotal.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDtoTotal.getValue().doubleValue() / 100);
}//GEN-LAST:event_txtDto2FocusLost

    private void txtDto2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDto2KeyPressed
    }//GEN-LAST:event_txtDto2KeyPressed

    /**
     * Same recomputation for the third discount, visible only when it is enabled.
     */
    private void txtDto3FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDto3FocusLost
        calculoDtoTotal();
        txtPrecUnitDto.setValue(txtDtoTotal.getValue().doubleValue() == 0.0 ? precioUnitario : precioUnitario - precioUnitario * txtDtoTotal.getValue().doubleValue() / 100);
}//GEN-LAST:event_txtDto3FocusLost

    private void txtDto3KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDto3KeyPressed
    }//GEN-LAST:event_txtDto3KeyPressed

    private void txtDtoTotalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDtoTotalFocusLost
    }//GEN-LAST:event_txtDtoTotalFocusLost

    private void txtDtoTotalKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDtoTotalKeyPressed
    }//GEN-LAST:event_txtDtoTotalKeyPressed

    /**
     * Compounds the discounts instead of adding them: each enabled percentage becomes a remaining
     * fraction, the fractions are multiplied and the total is one minus the product. Example: 10,
     * 20 and 5 give 0.9 * 0.8 * 0.95 = 0.684, so the total is about 31.6, not 35. Rows whose flag
     * is off are skipped even if their field holds a value.
     */
    private void calculoDtoTotal() {
        double tot = 1 - txtDto1.getValue() / 100;
        if (globales.getTipoDocElegido().getDescuentosConfig().getUsaDto2()) {
            double tot2 = 1 - txtDto2.getValue() / 100;
            tot *= tot2;
        }
        if (globales.getTipoDocElegido().getDescuentosConfig().getUsaDto3()) {
            double tot3 = 1 - txtDto3.getValue() / 100;
            tot *= tot3;
        }
        // Turns the remaining fraction back into a percentage: 0.72 becomes 28.
        tot = (1 - tot) * 100;
        // Passed through OpusMath.redondear with 2 before it is shown and later saved by confirmo.
        tot = OpusMath.redondear(tot, 2);
        txtDtoTotal.setValue(tot);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JLabel lblDto1;
    private javax.swing.JLabel lblDto2;
    private javax.swing.JLabel lblDto3;
    private javax.swing.JLabel lblDtoTotal;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlFoto;
    private javax.swing.JPanel pnlTit;
    private opus.ui.components.JOpusText txtArticuloDsc;
    private opus.ui.components.JOpusText txtArticuloId;
    /**
     * Percentage inputs for the three discounts, read as doubles by confirmo and calculoDtoTotal.
     */
    private opus.ui.components.JOpusDecimal txtDto1;
    private opus.ui.components.JOpusDecimal txtDto2;
    private opus.ui.components.JOpusDecimal txtDto3;
    /**
     * Computed total, display only; in multi-discount mode it is the value checked and saved.
     */
    private opus.ui.components.JOpusDecimal txtDtoTotal;
    private opus.ui.components.JOpusDecimal txtPrecUnit;
    private opus.ui.components.JOpusDecimal txtPrecUnitDto;
    // End of variables declaration//GEN-END:variables
}
