/*
 * Collects four inputs in an undecorated Swing dialog (a formula number, a tolva code, a flete
 * code and a date) and returns them as a DatosProduccionDto. The constructor builds the widgets,
 * prefills them from an optional DatosProduccionDto, then scales and centers the dialog. A caller
 * then calls getDatos, which shows the dialog and returns whatever confirmo stored. Confirmar runs
 * controlo, which checks each code through basicController lookups and the date against today;
 * only when all checks pass does it fill devol and dispose. Cancelar and the X button dispose
 * without setting devol, while lookup buttons and focus-lost handlers fill the read-only
 * description fields.
 */
package puntoventa;

import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.domain.OpusParameters;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tablas.selector.help.HelpDes;
import opus.ui.tools.BusquedaFormulaUI;
import opus.ui.tools.VisorFormulasUI;
import opus.ws.persistence.OpusBasicController;

import utiles.DateUtils;
import utiles.StrUtils;

/**
 * Extends JDialog directly, so the parent frame and modal flag given to the constructor decide
 * whether getDatos blocks until the user finishes.
 */
public class PidoDatosProduccionUI extends javax.swing.JDialog {

    /**
     * Passed to the lookup helpers, the controller and the formula dialogs; its getLart() value is
     * the width the article id is padded to in the formula lookup key.
     */
    private OpusParameters params;
    /**
     * Created in initComponents2 from params and null before that, so controlo and the focus-lost
     * handlers depend on the constructor having finished.
     */
    private OpusBasicController basicController;
    /**
     * Result handed back by getDatos; only confirmo assigns it, after controlo passes, so Cancelar
     * and the X button leave it as it was (null on a first showing).
     */
    private DatosProduccionDto devol;
    /**
     * Scale factors read from Resizeo in resizeo(); they stay 1.0 until that runs.
     */
    private double fh = 1.0;
    private double fw = 1.0;
    private VariablesGlobales globales;
    /**
     * Article the data is for; it is padded into the formula lookup key and passed to the formula
     * search and viewer, and an empty id makes the formula search button do nothing.
     */
    private String articuloId;
    private String articuloDsc;
    /**
     * Optional initial values; when null, seteoComponentes leaves every code blank and sets the
     * date to today.
     */
    private DatosProduccionDto datos;
    
   /**
    * Order matters: initComponents must create the widgets before initComponents2 attaches
    * listeners to pnlTitulo and txtFecha and fills them. The dialog is not shown here; getDatos
    * does that.
    */
   public PidoDatosProduccionUI(Frame parent, boolean modal,OpusParameters params,String articuloId,String articuloDsc,DatosProduccionDto datos,VariablesGlobales globales) throws Exception{
        super(parent, modal);
        this.params = params;
        this.globales = globales;
        this.articuloId=articuloId;
        this.datos = datos;
        this.articuloDsc=articuloDsc;
        initComponents();
        initComponents2();
        
    } 
    /**
     * With a modal dialog, setVisible(true) blocks until confirmo, Cancelar or X disposes it, so
     * the value returned is the confirmed data or null. With a non-modal dialog it returns at
     * once, before any input.
     */
    public DatosProduccionDto getDatos(){
        setVisible(true);
        return devol;
    }
    private void initComponents2() throws Exception {
         /****************Muevo por la pantalla*******************/    
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // Must exist before any focus-lost handler or Confirmar click, since both call it.
        basicController = new OpusBasicController(params);      
        seteoComponentes();
        // Scaling before setLocationRelativeTo(null) matters: centering uses the current size, so
        // centering first would leave the rescaled dialog off center.
        resizeo();

        this.setLocationRelativeTo(null);
                

    }
    /**
     * Height and width factors come from Resizeo and are kept in fh and fw. The dialog itself is
     * scaled first, then each panel in the list by the same factors.
     */
    private void resizeo() {
        ArrayList<JPanel> alpaneles = new ArrayList<>();
        alpaneles.add(pnlPie);
        alpaneles.add(pnlCentro);
        alpaneles.add(pnlTitulo);
        alpaneles.add(pnl1);
        alpaneles.add(pnl2);
        alpaneles.add(pnl3);
        alpaneles.add(pnl4);
        alpaneles.add(pnl5);
        alpaneles.add(pnl6);
        fh = opus.ui.tools.responsivo.Resizeo.getFactorConversionAlto();
        fw = opus.ui.tools.responsivo.Resizeo.getFactorConversionAncho();
        opus.ui.tools.responsivo.Resizeo.resizeoPrincipal (this, fw, fh);
        opus.ui.tools.responsivo.Resizeo.resizeoComponentes (alpaneles, fw, fh) ;
    }
    private void seteoComponentes(){
        // Copies the codes and descriptions as plain strings without any lookup, so the
        // descriptions shown are whatever datos holds until a focus-lost handler or search
        // replaces them.
        if (datos != null){
            txtFormula.setText(datos.getFormula());
            txtTolvaId.setText(datos.getTolvaId());
            txtTolvaDsc.setText(datos.getTolvaDsc());
            txtFleteId.setText(datos.getFleteId());
            txtFleteDsc.setText(datos.getFleteDsc());
            txtFecha.setDate(datos.getFecha());
        }else{
            // New entry: the date starts at today, which passes the not-before-today check in both
            // the listener and controlo.
            txtFecha.setDate(new Date());
        }
        // Attached to the calendar's editor UI component rather than the calendar itself, so
        // leaving a typed date triggers the check.
        txtFecha.getDateEditor().getUiComponent().addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                
            }

            @Override
            public void focusLost(FocusEvent e) {
                // A comparoFechas result of 1 is the case the warning describes, a date before
                // today. The date is reset to today rather than left in place, so the field never
                // keeps a rejected value after losing focus.
                int comparo = DateUtils.comparoFechas(txtFecha.getDate(), new Date());
                if (comparo == 1) {
                    JOptionPane.showMessageDialog(null, "La fecha ingresada no puede ser menor a la del día", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    txtFecha.setDate(new Date());
                }
            }
        });
    }
    /**
     * Checks in a fixed order (flete, tolva, formula, date) and stops at the first failure after
     * one warning, so the user sees one problem per click. Each code must be non-blank, must not
     * be the zero code of its field width (four digits for flete, three for tolva, two for
     * formula) and must be found by getDescripcionDeClave. A lookup exception shows the error
     * dialog and also counts as failure.
     */
    private boolean controlo(){
        if (txtFleteId.getText().equals("")  || txtFleteId.getText().equals("0000")){
            JOptionPane.showMessageDialog(null, "Debe ingresar flete","Atención!!!",JOptionPane.WARNING_MESSAGE);
            return false;
        }
        try{
            // A null description means the code was not found under FTES; the description text
            // itself is not used here, and txtFleteDsc is not refreshed.
            String descflete = basicController.getDescripcionDeClave("FTES", txtFleteId.getText(),"FLE", "0001");
            if (descflete==null){
                JOptionPane.showMessageDialog(null, "Flete inexistente","Atención!!!",JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }catch(Exception ex){
            OpusErrorTraceDialog.showErrorDialog(ex);
            return false;
        }
        if (txtTolvaId.getText().equals("")  || txtTolvaId.getText().equals("000")){
            JOptionPane.showMessageDialog(null, "Debe ingresar tolva","Atención!!!",JOptionPane.WARNING_MESSAGE);
            return false;
        }
        try{
            // Same existence check for the tolva under TVAS. As with flete, only the null result
            // matters, and confirmo later copies whatever txtTolvaDsc shows.
            String desctolva = basicController.getDescripcionDeClave("TVAS", txtTolvaId.getText(),"tva", "0001");
            if (desctolva==null){
                JOptionPane.showMessageDialog(null, "Tolva inexistente","Atención!!!",JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }catch(Exception ex){
            OpusErrorTraceDialog.showErrorDialog(ex);
            return false;
        }
        if (txtFormula.getText().equals("")  || txtFormula.getText().equals("00")){
            JOptionPane.showMessageDialog(null, "Debe ingresar formula","Atención!!!",JOptionPane.WARNING_MESSAGE);
            return false;
        }
        try{
            // The formula key is the article id padded out to params.getLart() characters, then
            // the formula text, then 01. For example, with lart 4, article 12 and formula 07, dife
            // is 4 - 2 = 2; the padding built from that shortfall comes before 07 and 01 are
            // appended. With lart 4 and a four-character id, dife is 0.
            int largo = articuloId.length();
            int dife = params.getLart() - largo;
            String ela = articuloId+ StrUtils.dupeString2(" ", dife);
            String desc2 = basicController.getDescripcionDeClave("FORM", ela+txtFormula.getText()+"01", "FRM", "0001");
            if (desc2==null){
                JOptionPane.showMessageDialog(null, "Formula inexistente","Atención!!!",JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }catch(Exception ex){
            OpusErrorTraceDialog.showErrorDialog(ex);
            return false;
        }
         //COMPARO QUE NO SEA MENOR A HOY
        int comparo = DateUtils.comparoFechas(txtFecha.getDate(), new Date());
        // Repeats the date check because the focus listener only runs when the editor loses focus,
        // so a date set without that focus change reaches this point unchecked.
        if (comparo == 1) {
            JOptionPane.showMessageDialog(null, "La fecha ingresada no puede ser menor a la del día", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        return true;
    }
    
    /**
     * Builds three BorderLayout bands and then packs them: a black title bar at the top, a
     * GridBagLayout form in the center and a footer at the bottom with Confirmar and Cancelar on
     * the right.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlPie = new javax.swing.JPanel();
        pnl1 = new javax.swing.JPanel();
        btnConfirmar = new javax.swing.JButton();
        btnCancelar1 = new javax.swing.JButton();
        pnl2 = new javax.swing.JPanel();
        pnl3 = new javax.swing.JPanel();
        pnlTitulo = new javax.swing.JPanel();
        pnl4 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        pnl5 = new opus.ui.components.JImagePanel();
        pnl6 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTitulo = new javax.swing.JLabel();
        pnlCentro = new opus.ui.components.JImagePanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtFleteDsc = new opus.ui.components.JOpusText();
        btnAyuTolva = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        txtTolvaDsc = new opus.ui.components.JOpusText();
        txtFecha = new opus.ui.components.JOpusCalendar();
        jLabel4 = new javax.swing.JLabel();
        txtFormula = new opus.ui.components.JOpusInteger();
        btnAyuFlete = new javax.swing.JButton();
        btnAyuFormula = new javax.swing.JButton();
        btnVerFormula = new javax.swing.JButton();
        txtTolvaId = new opus.ui.components.JOpusInteger();
        txtFleteId = new opus.ui.components.JOpusInteger();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 280));
        // Without a native title bar, pnlTitulo, the drag listener and the X button take its
        // place. The 800x280 minimum equals the 30 + 200 + 50 heights of the title, center and
        // footer bands.
        setUndecorated(true);

        pnlPie.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlPie.setMinimumSize(new java.awt.Dimension(800, 50));
        pnlPie.setPreferredSize(new java.awt.Dimension(800, 50));
        pnlPie.setLayout(new java.awt.BorderLayout());

        pnl1.setPreferredSize(new java.awt.Dimension(250, 48));
        // Right-aligned flow keeps Confirmar and Cancelar at the footer's right edge whatever
        // width the dialog is scaled to.
        pnl1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 12));

        btnConfirmar.setBackground(new java.awt.Color(0, 0, 0));
        btnConfirmar.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        btnConfirmar.setForeground(new java.awt.Color(255, 255, 255));
        btnConfirmar.setText("Confirmar");
        btnConfirmar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnConfirmar.setPreferredSize(new java.awt.Dimension(90, 25));
        btnConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmarActionPerformed(evt);
            }
        });
        pnl1.add(btnConfirmar);

        btnCancelar1.setBackground(new java.awt.Color(0, 0, 0));
        btnCancelar1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        btnCancelar1.setForeground(new java.awt.Color(255, 255, 255));
        btnCancelar1.setText("Cancelar");
        btnCancelar1.setMinimumSize(new java.awt.Dimension(90, 25));
        btnCancelar1.setPreferredSize(new java.awt.Dimension(90, 25));
        btnCancelar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelar1ActionPerformed(evt);
            }
        });
        pnl1.add(btnCancelar1);

        pnlPie.add(pnl1, java.awt.BorderLayout.LINE_END);

        // pnl2 and pnl3 are empty spacers. Their 100 + 448 widths plus pnl1's 250 give 798, which
        // is the footer's 800 less its one-pixel border on each side.
        javax.swing.GroupLayout pnl2Layout = new javax.swing.GroupLayout(pnl2);
        pnl2.setLayout(pnl2Layout);
        pnl2Layout.setHorizontalGroup(
            pnl2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        pnl2Layout.setVerticalGroup(
            pnl2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl2, java.awt.BorderLayout.LINE_START);

        javax.swing.GroupLayout pnl3Layout = new javax.swing.GroupLayout(pnl3);
        pnl3.setLayout(pnl3Layout);
        pnl3Layout.setHorizontalGroup(
            pnl3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 448, Short.MAX_VALUE)
        );
        pnl3Layout.setVerticalGroup(
            pnl3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlPie, java.awt.BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(800, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(800, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        pnl4.setOpaque(false);
        pnl4.setPreferredSize(new java.awt.Dimension(90, 28));
        pnl4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        // Not focusable, so clicking it leaves focus where it is and no focus-lost lookup runs on
        // the way out.
        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        pnl4.add(jButton6);

        pnlTitulo.add(pnl4, java.awt.BorderLayout.LINE_END);

        pnl5.setImgName("cuboT.png");
        pnl5.setPreferredSize(new java.awt.Dimension(30, 28));

        javax.swing.GroupLayout pnl5Layout = new javax.swing.GroupLayout(pnl5);
        pnl5.setLayout(pnl5Layout);
        pnl5Layout.setHorizontalGroup(
            pnl5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        pnl5Layout.setVerticalGroup(
            pnl5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(pnl5, java.awt.BorderLayout.LINE_START);

        pnl6.setOpaque(false);
        // Baseline alignment keeps the 24-point and 22-point labels on one text line despite their
        // different fonts.
        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        pnl6.setLayout(flowLayout1);

        jLabel6.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("OPUS");
        pnl6.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Software");
        pnl6.add(jLabel7);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("       Datos para Orden de Producción");
        pnl6.add(lblTitulo);

        pnlTitulo.add(pnl6, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        pnlCentro.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlCentro.setMinimumSize(new java.awt.Dimension(800, 200));
        pnlCentro.setPreferredSize(new java.awt.Dimension(800, 200));
        pnlCentro.setLayout(new java.awt.GridBagLayout());

        // Grid rows 1 to 4 hold formula, tolva, flete and date. Column 0 has the labels, column 1
        // the codes, columns 2 and 3 the descriptions, and column 4 the tolva and flete search
        // buttons; the formula row puts its search and viewer buttons in columns 2 and 3 instead.
        jLabel1.setText("Tolva");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(jLabel1, gridBagConstraints);

        jLabel2.setText("Flete");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(jLabel2, gridBagConstraints);

        // Description fields are disabled so only lookups fill them, and the black disabled-text
        // color keeps them readable like normal text.
        txtFleteDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtFleteDsc.setEnabled(false);
        txtFleteDsc.setMinimumSize(new java.awt.Dimension(200, 25));
        txtFleteDsc.setPreferredSize(new java.awt.Dimension(320, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtFleteDsc, gridBagConstraints);

        btnAyuTolva.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        btnAyuTolva.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAyuTolva.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuTolva.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuTolvaActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        pnlCentro.add(btnAyuTolva, gridBagConstraints);

        jLabel3.setText("Fecha prometido");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(jLabel3, gridBagConstraints);

        txtTolvaDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtTolvaDsc.setEnabled(false);
        txtTolvaDsc.setMaxCharacters(20);
        txtTolvaDsc.setMinimumSize(new java.awt.Dimension(180, 25));
        txtTolvaDsc.setPreferredSize(new java.awt.Dimension(320, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtTolvaDsc, gridBagConstraints);

        txtFecha.setPreferredSize(new java.awt.Dimension(120, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtFecha, gridBagConstraints);

        jLabel4.setText("Nro. Formula");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(jLabel4, gridBagConstraints);

        // The 2, 3 and 4 character limits for formula, tolva and flete match the widths of the
        // zero codes that controlo and the focus handlers treat as empty.
        txtFormula.setMaxCharacters(2);
        txtFormula.setPreferredSize(new java.awt.Dimension(60, 25));
        txtFormula.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFormulaFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtFormula, gridBagConstraints);

        btnAyuFlete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        btnAyuFlete.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAyuFlete.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuFlete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuFleteActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(btnAyuFlete, gridBagConstraints);

        btnAyuFormula.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        btnAyuFormula.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAyuFormula.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuFormula.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuFormulaActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(btnAyuFormula, gridBagConstraints);

        btnVerFormula.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/zoom.png"))); // NOI18N
        // Not focusable, like the X button, so opening the viewer does not take focus from the
        // field being edited.
        btnVerFormula.setFocusable(false);
        btnVerFormula.setMinimumSize(new java.awt.Dimension(25, 25));
        btnVerFormula.setPreferredSize(new java.awt.Dimension(25, 25));
        btnVerFormula.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVerFormulaActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 2);
        pnlCentro.add(btnVerFormula, gridBagConstraints);

        txtTolvaId.setMaxCharacters(3);
        txtTolvaId.setPreferredSize(new java.awt.Dimension(60, 25));
        txtTolvaId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTolvaIdFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtTolvaId, gridBagConstraints);

        txtFleteId.setMaxCharacters(4);
        txtFleteId.setPreferredSize(new java.awt.Dimension(60, 25));
        txtFleteId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFleteIdFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlCentro.add(txtFleteId, gridBagConstraints);

        getContentPane().add(pnlCentro, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes set above; resizeo rescales it
        // afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only a passing controlo leads to confirmo; on failure the dialog stays open with the values
     * as entered.
     */
    private void btnConfirmarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConfirmarActionPerformed
        boolean oki = controlo();
        if(oki){
            confirmo();
        }        
    }//GEN-LAST:event_btnConfirmarActionPerformed
    private void confirmo(){
        // A new DTO is built instead of updating datos, so the caller's initial object is not
        // modified here. The descriptions are copied as currently displayed.
        devol = new DatosProduccionDto();
        devol.setFecha(txtFecha.getDate());
        devol.setFormula(txtFormula.getText());
        devol.setTolvaId(txtTolvaId.getText());
        devol.setTolvaDsc(txtTolvaDsc.getText());
        devol.setFleteId(txtFleteId.getText());
        devol.setFleteDsc(txtFleteDsc.getText());
        // dispose ends the modal wait in getDatos, which then returns devol.
        dispose();
    }
    private void btnAyuTolvaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAyuTolvaActionPerformed
        // Opens the search under TVAS, aimed at the tolva code and description fields so a choice
        // fills both.
        HelpDes.ayuda(this.params, null, txtTolvaId, txtTolvaDsc, "TVAS", 0, 0, "0");        
    }//GEN-LAST:event_btnAyuTolvaActionPerformed

    private void btnAyuFleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAyuFleteActionPerformed
         // Opens the search under FTES, aimed at the flete code and description fields.
         HelpDes.ayuda(this.params, null, txtFleteId, txtFleteDsc, "FTES", 0, 0,"0");
    }//GEN-LAST:event_btnAyuFleteActionPerformed

    private void btnAyuFormulaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAyuFormulaActionPerformed
        // Does nothing when no article is set, because the search is run for articuloId. A null
        // from getFormula leaves the field as it was, and a failure goes to the error dialog.
        if (!articuloId.equals("")){
            try {
                BusquedaFormulaUI bus = new BusquedaFormulaUI(null, true, params, articuloId, this.articuloDsc);
                String lafo = bus.getFormula();
                if (lafo!=null){
                    txtFormula.setText(lafo);
                }
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }//GEN-LAST:event_btnAyuFormulaActionPerformed

    private void btnVerFormulaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVerFormulaActionPerformed
        try {  
            // No reference to the viewer is kept; it receives the article id, and any exception
            // goes to the error dialog instead of escaping the event handler.
            new VisorFormulasUI(params,articuloId,"");
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }//GEN-LAST:event_btnVerFormulaActionPerformed

    private void txtFormulaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFormulaFocusLost
        
    }//GEN-LAST:event_txtFormulaFocusLost

    private void txtTolvaIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTolvaIdFocusLost
        // Looks up the description only when focus moved to another component and the code is
        // neither blank nor 000; otherwise the old description stays. The warning text is passed
        // for the case of an unknown code.
        if ((evt.getOppositeComponent() != null) &&  !txtTolvaId.getText().equals("")  && !txtTolvaId.getText().equals("000")){
            HelpDes.descripcion(basicController, null,txtTolvaId, txtTolvaDsc,"TVAS","tva","Tolva inexistente");            
        }
    }//GEN-LAST:event_txtTolvaIdFocusLost

    private void txtFleteIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFleteIdFocusLost
         // Same rule for flete, with 0000 as the empty code and FTES and FLE as the lookup keys,
         // matching what controlo checks on Confirmar.
         if ( (evt.getOppositeComponent() != null) &&  !txtFleteId.getText().equals("")  && !txtFleteId.getText().equals("0000")){
            HelpDes.descripcion(basicController, null, txtFleteId, txtFleteDsc,"FTES", "FLE","Flete inexistente");
        }
    }//GEN-LAST:event_txtFleteIdFocusLost

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        // Same as Cancelar: disposes without touching devol, so getDatos gets no new data.
        this.dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    private void btnCancelar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelar1ActionPerformed
        // devol keeps its previous value, so a first showing that is cancelled returns null from
        // getDatos.
        this.dispose();
    }//GEN-LAST:event_btnCancelar1ActionPerformed

    /**
    * @param args the command line arguments
    */
   public static void main(String args[]) {
       /* Set the Nimbus look and feel */
       //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
       /* If Nimbus is not available, stay with the default look and feel. */
       try {
           // Takes the first installed look and feel named Nimbus; if none matches, the loop ends
           // without any change.
           for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
               if ("Nimbus".equals(info.getName())) {
                   javax.swing.UIManager.setLookAndFeel(info.getClassName());
                   break;
               }
           }
       } catch (ClassNotFoundException ex) {
           // Each failure is only logged, and the dialog still opens with whatever look and feel
           // is active.
           java.util.logging.Logger.getLogger(PidoDatosProduccionUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
       } catch (InstantiationException ex) {
           java.util.logging.Logger.getLogger(PidoDatosProduccionUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
       } catch (IllegalAccessException ex) {
           java.util.logging.Logger.getLogger(PidoDatosProduccionUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
       } catch (javax.swing.UnsupportedLookAndFeelException ex) {
           java.util.logging.Logger.getLogger(PidoDatosProduccionUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
       }
       //</editor-fold>

       /* Create and display the dialog */
       java.awt.EventQueue.invokeLater(new Runnable() {
           public void run() {
               try {
                   // Builds parameters for a standalone demo run. setLart(4) sets the width the
                   // formula key pads article ids to, so the four-character article below needs no
                   // padding.
                   OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home/paquete/", "0000", "USUARIO", "124", "67", "67");
                   params.setLart(4);
                   params.setArtNum(false);
                   params.setTipoServWS("W");
                   params.setEntDescription("La empresa 0000");
                   params.setShortName("DEMO");
                   
                   
                   
                   // Passing null datos gives empty codes and today's date; passing null globales
                   // is accepted, since the dialog only stores that field.
                   PidoDatosProduccionUI dialog = new PidoDatosProduccionUI(null, true,params,"0002","El 0002",null,null);
                   dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                       public void windowClosing(java.awt.event.WindowEvent e) {
                           System.exit(0);
                       }
                   });
                   // Because the dialog is modal, this call blocks until the dialog is disposed.
                   dialog.setVisible(true);
               } catch (Exception ex) {
                   OpusErrorTraceDialog.showErrorDialog(ex);
               }
           }
       });
   }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAyuFlete;
    private javax.swing.JButton btnAyuFormula;
    private javax.swing.JButton btnAyuTolva;
    private javax.swing.JButton btnCancelar1;
    private javax.swing.JButton btnConfirmar;
    private javax.swing.JButton btnVerFormula;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnl1;
    private javax.swing.JPanel pnl2;
    private javax.swing.JPanel pnl3;
    private javax.swing.JPanel pnl4;
    private opus.ui.components.JImagePanel pnl5;
    private javax.swing.JPanel pnl6;
    private opus.ui.components.JImagePanel pnlCentro;
    private javax.swing.JPanel pnlPie;
    private javax.swing.JPanel pnlTitulo;
    /**
     * Read by seteoComponentes, controlo and confirmo. Its editor component carries the focus
     * listener that resets an earlier date to today.
     */
    private opus.ui.components.JOpusCalendar txtFecha;
    private opus.ui.components.JOpusText txtFleteDsc;
    private opus.ui.components.JOpusInteger txtFleteId;
    /**
     * Holds only the formula number; controlo combines it with the padded article id to form the
     * lookup key.
     */
    private opus.ui.components.JOpusInteger txtFormula;
    private opus.ui.components.JOpusText txtTolvaDsc;
    private opus.ui.components.JOpusInteger txtTolvaId;
    // End of variables declaration//GEN-END:variables
}
