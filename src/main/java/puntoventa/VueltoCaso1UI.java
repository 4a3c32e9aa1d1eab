/*
 * Modal dialog that splits the change owed on a sale into one or more cash return entries,
 * possibly in different currencies. The constructor stores the totals and the caller's payment
 * list, builds the widgets, picks a starting currency from the cash entries in that list and shows
 * the outstanding change converted into it. Each confirmation, by button or Enter, takes the
 * amount typed in txtVuelto, finds a cash payment type in the current currency, records or adds to
 * a return entry in mediosaux and lowers the outstanding amount. Amounts move between currencies
 * through convierto, which uses rates looked up by getTipoCambio. Once 0.1 or less remains, the
 * staged entries are appended to the caller's list and cancelado turns false; callers read it from
 * cancelado(), which shows the dialog first. The currency button either toggles between currencies
 * or opens a popup of all of them, converting the outstanding amount each time and tracking the
 * current currency in monact.
 */
package puntoventa;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import opus.domain.OpusParameters;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.Payment;
import opus.ui.listeners.MoveMouseListener;

public class VueltoCaso1UI extends javax.swing.JDialog {

    /**
     * Read only in btnMonedaActionPerformed, where its short name picks which currency-change rule
     * the button follows.
     */
    private OpusParameters params;
    /**
     * Shared session state: supplies the global currency id and, through getInicioVentas, the
     * currency list with symbols and rates and the groups of payment types.
     */
    private VariablesGlobales globales;
    private double montoTotal;
    private double montoIngresado;
    private JPopupMenu popupMon;
    /**
     * The caller's list of payment entries; it is scanned to choose the starting currency and is
     * appended to only when the whole change has been assigned.
     */
    private ArrayList<ConstructorMP> medios;
    /**
     * Return entries staged while the dialog is open, at most one per payment id because repeats
     * add to the existing amount; they reach medios only on completion, so closing or cancelling
     * leaves the caller's list untouched.
     */
    private ArrayList<ConstructorMP> mediosaux = new ArrayList<ConstructorMP>();
    private double ingresado = 0;
    /**
     * Currency id in which txtFaltante is currently expressed; every conversion of the outstanding
     * amount starts from it and then moves it to the newly chosen id.
     */
    private String monact;
    /**
     * Starts true and is set to false only when ingresoMedio finishes assigning the change, so any
     * other way of closing reports a cancellation.
     */
    private boolean cancelado = true;
    /**
     * Starting currency chosen by cargoMonedaDefecto; the two-way toggle in cambioMonedaZentral
     * switches between it and the id "00".
     */
    private String mondef;

    /**
     * Order matters: fields are assigned before initComponents2 runs, because seteoComponentes
     * reads the totals and medios, and initComponents must come first so the widgets exist.
     */
    public VueltoCaso1UI(java.awt.Frame parent, boolean modal, OpusParameters params, VariablesGlobales globales, double montoTotal, double montoIngresado, ArrayList<ConstructorMP> medios) throws Exception {
        super(parent, modal);
        this.params = params;
        this.globales = globales;
        this.montoTotal = montoTotal;
        this.montoIngresado = montoIngresado;
        this.medios = medios;
        initComponents();
        initComponents2();
    }

    /**
     * Wires dragging onto pnlTitulo, since the dialog is undecorated and has no native title bar,
     * then fills the amounts and builds the currency popup.
     */
    private void initComponents2() throws Exception {
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        setLocationRelativeTo(null);
        seteoComponentes();
        creoPopupOtrasMon();
    }

    /**
     * Showing a modal dialog blocks until it is disposed, so the flag returned is the final
     * outcome; for example, after the close button it is still true, after a full assignment it is
     * false.
     */
    public boolean cancelado() {
        setVisible(true);
        return cancelado;
    }

    /**
     * Shows the totals in the global currency and the change converted into monact. Example with
     * monact equal to the global currency: total 150 and entered 200 give a change of 200 - 150 =
     * 50 in both txtVuelto and txtFaltante.
     */
    private void seteoComponentes() {
        cargoMonedaDefecto();
        getTipoCambio(mondef);
        txtMontoTotal.setValue(montoTotal);
        txtMontoIngresado.setValue(montoIngresado);
        // The difference is taken first and then converted; the conversion is a plain multiply or
        // divide, so converting each total and subtracting, as done for txtFaltante below, gives
        // the same figure.
        double mefalta = montoIngresado - montoTotal;
        txtVuelto.setValue(convierto(globales.getMonedaId(), monact, mefalta));

        double falta = convierto(globales.getMonedaId(), monact, montoTotal);
        double ingre = convierto(globales.getMonedaId(), monact, montoIngresado);
        txtFaltante.setValue(ingre - falta);

        txtVuelto.requestFocus();
    }

    /**
     * Picks the starting currency from the caller's cash entries that are not returns; entries
     * with the return flag set, such as those this dialog creates, are skipped.
     */
    private void cargoMonedaDefecto() {
        mondef = globales.getMonedaId();
        boolean existe = false;
        int cant = 0;
        // Each matching entry overwrites mondef, so with several such entries the last one wins
        // unless the rule below applies. Example: entries in A and in the global currency give
        // cant 2 and existe true, so mondef becomes the global currency; a single entry in A
        // leaves mondef at A; no entries leave it at the global currency.
        for (int i = 0; i < medios.size(); i++) {
            if (medios.get(i).isEsEfectivo() && medios.get(i).getDevolucion() == false) {
                cant = cant + 1;
                if (medios.get(i).getMoneda().equals(globales.getMonedaId())) {
                    existe = true;
                }
                mondef = medios.get(i).getMoneda();
            }
        }
//Si hay mas de 1 moneda hay que verificar si el vuelto de la moneda base existe como medio
//sino utilizo el existente para el vuelto    
        if (cant > 1 && existe) {
            mondef = globales.getMonedaId();
        }
//Obtengo de las monedas fuertes
        for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
            // If mondef matches no currency in the list, the button keeps its default text and
            // monact is not set here.
            if (globales.getInicioVentas().getMonedas().get(i).getMonedaId().equals(mondef)) {
                btnMoneda.setText(globales.getInicioVentas().getMonedas().get(i).getSimboloMon());
                // Converts whatever txtFaltante holds from the global currency into mondef and
                // records mondef as the current currency.
                double faltante = convierto(globales.getMonedaId(), mondef, txtFaltante.getValue());
                txtFaltante.setValue(faltante);
                monact = mondef;
            }
        }

    }

    /**
     * Converts an amount between two currency ids using a single rate: the destination's rate when
     * the origin is "00", otherwise the origin's rate. Example with a rate of 40: from "00" to
     * that currency, 200 / 40 = 5; from that currency to "00", 5 * 40 = 200.
     */
    private double convierto(String monori, String mondes, double monco) {
        double valor = 0;
        double tc = 1;
        if (monori.equals("00")) {
            tc = getTipoCambio(mondes);
        } else {
            tc = getTipoCambio(monori);
        }
        // Same ids return the amount unchanged, whatever rate was found.
        if (monori.equals(mondes)) {
            return monco;
        } else {
            if (monori.equals("00")) {
                return (monco / tc);
            } else {
                return (monco * tc);
            }
        }
    }

    /**
     * Linear scan of the currency list; the first id match supplies the rate, and an id not in the
     * list yields 0.
     */
    private double getTipoCambio(String monmp) {
//busco las monedas
        double tc = 0;
        for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
            if (globales.getInicioVentas().getMonedas().get(i).getMonedaId().equals(monmp)) {
                tc = globales.getInicioVentas().getMonedas().get(i).getTipoCambio();
                break;
            }
        }
        return tc;
    }

    /**
     * One menu item per currency, labelled and commanded by its symbol; the listener matches the
     * command back to a currency by symbol to find its id.
     */
    private void creoPopupOtrasMon() {
        popupMon = new JPopupMenu();
        for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
            JMenuItem menuitem = new JMenuItem(globales.getInicioVentas().getMonedas().get(i).getSimboloMon());
            menuitem.setActionCommand(globales.getInicioVentas().getMonedas().get(i).getSimboloMon());
            menuitem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
//Cambio la moneda y el cargo
                    for (int j = 0; j < globales.getInicioVentas().getMonedas().size(); j++) {
                        if (globales.getInicioVentas().getMonedas().get(j).getSimboloMon().equals(ev.getActionCommand())) {
                            btnMoneda.setText(globales.getInicioVentas().getMonedas().get(j).getSimboloMon());
                            // Converts the outstanding amount from the current currency to the
                            // chosen one before monact is updated, so the origin of the conversion
                            // is still the old currency. Unlike the two-currency toggle, txtVuelto
                            // is left as it was.
                            double faltante = convierto(monact, globales.getInicioVentas().getMonedas().get(j).getMonedaId(), txtFaltante.getValue());
                            txtFaltante.setValue(faltante);
                            monact = globales.getInicioVentas().getMonedas().get(j).getMonedaId();
                        }
                    }
                }
            });
            popupMon.add(menuitem);
        }
    }

    /**
     * The popup is shown first so it gets realized, then moved to sit just below the button that
     * fired the event, in screen coordinates. popupMon is built by creoPopupOtrasMon in the
     * constructor.
     */
    public void muestroPopUpOtrasMon(ActionEvent ae) {
        Component b = (Component) ae.getSource();
//Muestro el popup de monedas
        Point p = b.getLocationOnScreen();
        popupMon.show(this, 0, 0);
        popupMon.setLocation(p.x, p.y + b.getHeight());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        lblMonto4 = new javax.swing.JLabel();
        txtFaltante = new opus.ui.components.JOpusDecimal();
        jPanel5 = new javax.swing.JPanel();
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
        btnCancelar = new javax.swing.JButton();
        jPanel8 = new javax.swing.JPanel();
        lblMonto1 = new javax.swing.JLabel();
        txtMontoTotal = new opus.ui.components.JOpusDecimal();
        lblMonto2 = new javax.swing.JLabel();
        txtMontoIngresado = new opus.ui.components.JOpusDecimal();
        lblMonto3 = new javax.swing.JLabel();
        txtVuelto = new opus.ui.components.JOpusDecimal();
        btnMoneda = new javax.swing.JButton();
        btnConfirm = new javax.swing.JButton();

        // Closing the window only disposes it, so cancelado stays true and no entries reach the
        // caller's list.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(600, 380));
        // Without a native frame, the title strip holds the drag handler and the X button that
        // closes the dialog.
        setUndecorated(true);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setMinimumSize(new java.awt.Dimension(600, 50));
        jPanel1.setPreferredSize(new java.awt.Dimension(600, 50));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setPreferredSize(new java.awt.Dimension(450, 48));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 12));

        lblMonto4.setText("Vuelto faltante en la moneda seleccionada");
        jPanel4.add(lblMonto4);

        txtFaltante.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Disabled so the outstanding amount is shown read-only and changes only through code; the
        // disabled text colour keeps it legible in black.
        txtFaltante.setEnabled(false);
        txtFaltante.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtFaltante.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtFaltante.setMaxCharacters(12);
        txtFaltante.setMaxDecim(3);
        txtFaltante.setMinimumSize(new java.awt.Dimension(120, 25));
        txtFaltante.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanel4.add(txtFaltante);

        jPanel1.add(jPanel4, java.awt.BorderLayout.LINE_END);

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        jPanel1.add(jPanel5, java.awt.BorderLayout.LINE_START);

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 58, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(600, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(600, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(90, 28));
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
        lblTitulo.setText("        Vuelto");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new java.awt.Dimension(600, 300));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(600, 300));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        jPanel7.setMinimumSize(new java.awt.Dimension(608, 80));
        jPanel7.setPreferredSize(new java.awt.Dimension(608, 80));

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(60, 60));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel7.add(btnCancelar);

        jImagePanel1.add(jPanel7, java.awt.BorderLayout.PAGE_END);

        jPanel8.setMinimumSize(new java.awt.Dimension(608, 218));
        jPanel8.setLayout(new java.awt.GridBagLayout());

        lblMonto1.setText("Monto total");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(lblMonto1, gridBagConstraints);

        txtMontoTotal.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoTotal.setEnabled(false);
        txtMontoTotal.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMontoTotal.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtMontoTotal.setMaxCharacters(12);
        txtMontoTotal.setMaxDecim(3);
        txtMontoTotal.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoTotal.setPreferredSize(new java.awt.Dimension(140, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtMontoTotal, gridBagConstraints);

        lblMonto2.setText("Monto ingresado");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(lblMonto2, gridBagConstraints);

        txtMontoIngresado.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMontoIngresado.setEnabled(false);
        txtMontoIngresado.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtMontoIngresado.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtMontoIngresado.setMaxCharacters(12);
        txtMontoIngresado.setMaxDecim(3);
        txtMontoIngresado.setMinimumSize(new java.awt.Dimension(120, 25));
        txtMontoIngresado.setPreferredSize(new java.awt.Dimension(140, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtMontoIngresado, gridBagConstraints);

        lblMonto3.setText("Vuelto");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(lblMonto3, gridBagConstraints);

        // The only amount field left enabled; the user types here how much change to give in the
        // current currency, and Enter confirms.
        txtVuelto.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtVuelto.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtVuelto.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtVuelto.setMaxCharacters(12);
        txtVuelto.setMaxDecim(3);
        txtVuelto.setMinimumSize(new java.awt.Dimension(120, 25));
        txtVuelto.setPreferredSize(new java.awt.Dimension(140, 30));
        txtVuelto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVueltoKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtVuelto, gridBagConstraints);

        btnMoneda.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        btnMoneda.setText("Moneda");
        btnMoneda.setMinimumSize(new java.awt.Dimension(90, 25));
        btnMoneda.setPreferredSize(new java.awt.Dimension(100, 30));
        btnMoneda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMonedaActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(btnMoneda, gridBagConstraints);

        btnConfirm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnConfirm.setPreferredSize(new java.awt.Dimension(30, 30));
        btnConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(btnConfirm, gridBagConstraints);

        jImagePanel1.add(jPanel8, java.awt.BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes set above before setLocationRelativeTo centres
        // it in initComponents2.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The title-bar X: disposes without touching medios, so cancelado() returns true.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        dispose();
}//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Same effect as the X button: the dialog closes as cancelled.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnConfirmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConfirmActionPerformed
        ingresoMedio();
    }//GEN-LAST:event_btnConfirmActionPerformed

    /**
     * Applies one amount of change in the current currency. Example: 100 outstanding, the user
     * confirms 60, leaving 40, which is above 0.1 so focus returns to txtVuelto; confirming 40
     * next leaves 0, so the staged entries are committed and the dialog closes.
     */
    private void ingresoMedio() {
        // An amount larger than what remains is rejected with a warning and no state changes.
        if (txtVuelto.getValue() > txtFaltante.getValue()) {
            JOptionPane.showMessageDialog(null, "El monto ingresado supera el monto a devolver", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        } else {
            // The payment id of this cash type is the key that merges repeated amounts in the same
            // currency into one staged entry.
            Payment pay = getMedioDeMoneda(monact);
            if (pay != null) {
//Establezco el monto para el vuelto
//Corroboro que no exista, para sumarizar
//Creo un ConstructorMP
                boolean enco = false;
                // Amounts for an already staged payment id are added to it; for example, 20 and
                // then 15 in the same currency give one entry of 35.
                for (int i = 0; i < mediosaux.size(); i++) {
                    if (mediosaux.get(i).getCuentaMPId().equals(pay.getPagoId())) {
                        double valo = mediosaux.get(i).getMontoMonMP();
                        mediosaux.get(i).setMontoMonMP(valo + txtVuelto.getValue());
                        enco = true;
                    }
                }
                if (!enco) {
                    ConstructorMP mp = new ConstructorMP();
                    mp.setCuentaMPId(pay.getPagoId());
                    mp.setCuentaMPDsc(pay.getPagoDsc());
                    // Marked as a cash return in monact, so cargoMonedaDefecto skips it if the
                    // same list is scanned again.
                    mp.setDevolucion(true);
                    mp.setEsEfectivo(true);
                    mp.setMoneda(monact);
                    mp.setMonedaDsc(pay.getSimboloMon());
                    mp.setMontoMonMP(txtVuelto.getValue());
                    mediosaux.add(mp);
                }
//Calculo el importe
                double falta = txtFaltante.getValue();
                double ingre = txtVuelto.getValue();
                txtFaltante.setValue(falta - ingre);
                // The 0.1 threshold lets small remainders count as done; for example, 0.05 left
                // after a conversion commits the change.
                if (txtFaltante.getValue() > 0.1) {
                    txtVuelto.requestFocus();
                } else {
                    // Only here do staged entries reach the caller's list, followed by clearing
                    // the cancelled flag and closing.
                    for (int i = 0; i < mediosaux.size(); i++) {
                        medios.add(mediosaux.get(i));
                    }
                    cancelado = false;
                    dispose();
                }
            } else {
                // Shown when getMedioDeMoneda finds no cash payment type in monact; nothing is
                // staged and the outstanding amount is kept.
                JOptionPane.showMessageDialog(null, "No existe medio de pago efectivo en la moneda seleccionada", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Scans the groups in order and, within each, the payment types in order; the first cash type
     * whose currency id matches is returned, or null when there is none.
     */
    private Payment getMedioDeMoneda(String mone) {
        for (int i = 0; i < globales.getInicioVentas().getGrupos().size(); i++) {
            for (int j = 0; j < globales.getInicioVentas().getGrupos().get(i).getListPayments().size(); j++) {
                if (globales.getInicioVentas().getGrupos().get(i).getListPayments().get(j).getEsEfectivo() && globales.getInicioVentas().getGrupos().get(i).getListPayments().get(j).getMonedaId().equals(mone)) {
                    return globales.getInicioVentas().getGrupos().get(i).getListPayments().get(j);
                }
            }
        }
        return null;
    }
    private void btnMonedaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMonedaActionPerformed
        // With that short name, the button only toggles between the starting currency and "00",
        // and does nothing when the starting currency is already "00"; otherwise cambioMoneda
        // applies.
        if (params.getShortName().equals("ZENTRAL")) {
            if (!mondef.equals("00")) {
                cambioMonedaZentral();
            }
        } else {
            cambioMoneda(evt);
        }
    }//GEN-LAST:event_btnMonedaActionPerformed

    /**
     * Switches the display between "00" and mondef, picking whichever of the two does not carry
     * the symbol currently on the button.
     */
    private void cambioMonedaZentral() {
//Obtengo el simbolo de la moneda 00
        String sim00 = "";
        for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
            if (globales.getInicioVentas().getMonedas().get(i).getMonedaId().equals("00")) {
                sim00 = globales.getInicioVentas().getMonedas().get(i).getSimboloMon();
                break;
            }
        }
        String desc = btnMoneda.getText();
        // The button text is captured before the loop, so setting a new text inside it does not
        // make the other currency match as well.
        for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
            if (globales.getInicioVentas().getMonedas().get(i).getMonedaId().equals("00") || globales.getInicioVentas().getMonedas().get(i).getMonedaId().equals(mondef)) {
                if (!globales.getInicioVentas().getMonedas().get(i).getSimboloMon().equals(desc)) {
                    btnMoneda.setText(globales.getInicioVentas().getMonedas().get(i).getSimboloMon());
                    double faltante = convierto(monact, globales.getInicioVentas().getMonedas().get(i).getMonedaId(), txtFaltante.getValue());
                    txtFaltante.setValue(faltante);
                    // Prefills txtVuelto with the whole converted remainder, so pressing Enter
                    // returns everything in the new currency.
                    txtVuelto.setValue(faltante);
                    txtVuelto.requestFocus();
                    monact = globales.getInicioVentas().getMonedas().get(i).getMonedaId();
                }
            }
        }

    }

    /**
     * With exactly two currencies the button toggles to the one whose symbol is not shown; with
     * any other count it opens the popup under the button.
     */
    private void cambioMoneda(ActionEvent evt) {
//Obtengo las fuertes
        if (globales.getInicioVentas().getMonedas().size() == 2) {
            // Compared against this captured text, so only the currency not shown when clicked is
            // selected even though the loop changes the button text.
            String desc = btnMoneda.getText();
            for (int i = 0; i < globales.getInicioVentas().getMonedas().size(); i++) {
                if (!globales.getInicioVentas().getMonedas().get(i).getSimboloMon().equals(desc)) {
                    btnMoneda.setText(globales.getInicioVentas().getMonedas().get(i).getSimboloMon());
                    double faltante = convierto(monact, globales.getInicioVentas().getMonedas().get(i).getMonedaId(), txtFaltante.getValue());
                    txtFaltante.setValue(faltante);
                    // As in the other toggle, the whole converted remainder is proposed as the
                    // amount to return.
                    txtVuelto.setValue(faltante);
                    txtVuelto.requestFocus();
                    monact = globales.getInicioVentas().getMonedas().get(i).getMonedaId();
                }
            }
        } else {
            muestroPopUpOtrasMon(evt);
        }
    }
    /**
     * Key code 10 is Enter (KeyEvent.VK_ENTER), which confirms the amount just like the green
     * button.
     */
    private void txtVueltoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVueltoKeyPressed
        if (evt.getKeyCode() == 10) {
            ingresoMedio();
        }
    }//GEN-LAST:event_txtVueltoKeyPressed

    private void confirmo() {
    }
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnConfirm;
    private javax.swing.JButton btnMoneda;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel1;
    private opus.ui.components.JImagePanel jImagePanel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JLabel lblMonto1;
    private javax.swing.JLabel lblMonto2;
    private javax.swing.JLabel lblMonto3;
    private javax.swing.JLabel lblMonto4;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlTitulo;
    /**
     * Outstanding change, always expressed in the currency held by monact.
     */
    private opus.ui.components.JOpusDecimal txtFaltante;
    private opus.ui.components.JOpusDecimal txtMontoIngresado;
    private opus.ui.components.JOpusDecimal txtMontoTotal;
    /**
     * Amount to apply on the next confirmation, read by ingresoMedio in the current currency.
     */
    private opus.ui.components.JOpusDecimal txtVuelto;
// End of variables declaration//GEN-END:variables
}
