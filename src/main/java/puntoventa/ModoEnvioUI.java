/*
 * Shows a modal, undecorated dialog where the user picks a delivery mode for the chosen document
 * type and then, depending on that mode, enters a date, a shift and a zone. The constructor builds
 * the form, wires the title panel, creates the lookup controller, fills the combo from
 * VariablesGlobales and rescales the panels. Choosing a mode toggles which rows are visible.
 * Confirm validates only what that mode asks for and packs it into a DatosEnvioDto, which
 * getModoEnvio returns once the dialog closes. Shift and zone codes are resolved to descriptions
 * through HelpDes, either on focus loss or from the search buttons, and a main method runs the
 * dialog with four sample modes.
 */
package puntoventa;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.domain.OpusParameters;
import opus.domain.invoicing.ModoEnvio;
import opus.domain.invoicing.TipoDocumento;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusCalendar;
import opus.ui.components.JOpusInteger;
import opus.ui.components.JOpusText;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tablas.selector.help.HelpDes;
import opus.ui.tools.responsivo.Resizeo;
import opus.ws.persistence.OpusBasicController;

import utiles.DateUtils;

/**
 * The user's answer lives only in devol, so callers read the result solely through getModoEnvio
 * after the dialog has been disposed.
 */
public class ModoEnvioUI extends JDialog
{

    /**
     * Session settings passed in by the caller; used to build basicController and handed directly
     * to the HelpDes search calls.
     */
    private OpusParameters params;
    /**
     * Created once in initComponents2 and shared by both focus-loss lookups, so it is null until
     * the constructor has finished.
     */
    private OpusBasicController basicController;
    /**
     * Height and width scale factors; they start at 1 and are replaced with the Resizeo values in
     * resizeo before any component is rescaled.
     */
    private double fh = 1;
    private double fw = 1;
    /**
     * Backs cmbModoEnvio; index 0 always holds the "***" prompt entry, which both the validation
     * and the visibility handler rely on.
     */
    private DefaultComboBoxModel combomodel;
    /**
     * Stays null unless Confirm passes validation, so Cancel, the X button or closing the window
     * makes getModoEnvio return null.
     */
    private DatosEnvioDto devol;
    /**
     * Supplies the selected TipoDocumento whose modes fill the combo; it must already hold a
     * document type, since seteoComponentes dereferences it without a null check.
     */
    private VariablesGlobales globales;

    /**
     * Order matters here: initComponents must create every widget before initComponents2 attaches
     * listeners, fills the combo and rescales panels. Any exception from those steps propagates to
     * the caller.
     */
    public ModoEnvioUI(java.awt.Frame parent, boolean modal, OpusParameters params, VariablesGlobales globales) throws Exception
    {
        super(parent, modal);
        this.params = params;
        this.globales = globales;
        initComponents();
        initComponents2();
    }

    /**
     * With a modal dialog, setVisible(true) returns only after dispose, so devol is read once the
     * user has finished; with modal false it returns at once and the result is still null.
     * Example: picking mode 002 with a valid date and confirming returns a DTO with id 002 and
     * that date, with turno and zona left unset.
     */
    public DatosEnvioDto getModoEnvio()
    {
        setVisible(true);

        return devol;
    }

    /**
     * Runs only after the generated layout exists. The same listener instance is registered for
     * both mouse and motion events on the title panel, which stands in for the native title bar
     * because the dialog is undecorated. Centring comes last so it uses the rescaled size; passing
     * null centres the dialog on the screen.
     */
    private void initComponents2() throws Exception
    {
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // Kept for the focus-loss lookups; the search buttons pass params directly instead of
        // using this controller.
        basicController = new OpusBasicController(params);
        seteoComponentes();
        resizeo();
        setLocationRelativeTo(null);
    }

    /**
     * Collects the panels of the form, including the nested header and footer panels, and hands
     * the list to Resizeo along with the dialog itself; a panel added to the form later must also
     * be added here to be passed to the scaling call.
     */
    private void resizeo()
    {
        ArrayList<JPanel> alpaneles = new ArrayList();
        alpaneles.add(pnlPie);
        ((ArrayList) alpaneles).add(pnlCentro);
        alpaneles.add(pnlTitulo);
        alpaneles.add(pnl1);
        alpaneles.add(pnl2);
        alpaneles.add(pnl3);
        alpaneles.add(pnl4);
        ((ArrayList) alpaneles).add(pnl5);
        alpaneles.add(pnl6);
        // Both factors are read before use; the dialog is resized first, then each listed panel.
        fh = Resizeo.getFactorConversionAlto();
        fw = Resizeo.getFactorConversionAncho();
        Resizeo.resizeoPrincipal(this, fw, fh);
        Resizeo.resizeoComponentes(alpaneles, fw, fh);
    }

    /**
     * Starts with every date, shift and zone row hidden, because the prompt entry is selected and
     * no mode requirement applies yet; the item listener reveals rows later.
     */
    private void seteoComponentes()
    {
        lblFecha.setVisible(false);
        txtFecha.setVisible(false);
        lblTurno.setVisible(false);
        txtTurnoId.setVisible(false);
        txtTurnoDsc.setVisible(false);
        btnAyuTurno.setVisible(false);
        lblZona.setVisible(false);
        txtZonaId.setVisible(false);
        txtZonaDsc.setVisible(false);
        btnAyuZona.setVisible(false);

        // Defaults the date to now so a date-requiring mode already has a value; controlo still
        // checks for null in case the user clears it.
        txtFecha.setDate(new Date());


        // Builds the combo entries: a prompt ModoEnvio with id "***" first, then every mode of the
        // chosen document type in list order. If the type has no modes, the combo holds only the
        // prompt and Confirm can never pass validation.
        ArrayList<ModoEnvio> alenv = new ArrayList();
        ModoEnvio modo1 = new ModoEnvio();
        modo1.setEnvioId("***");
        modo1.setEnvioDsc("Seleccione modo de envío");
        alenv.add(modo1);
        if (globales.getTipoDocElegido().getModosEnvio() != null)
        {
            for (ModoEnvio menv : globales.getTipoDocElegido().getModosEnvio())
            {
                alenv.add(menv);
            }
        }
        // The combo now holds ModoEnvio objects, which the handlers cast back from
        // getSelectedItem.
        combomodel = new DefaultComboBoxModel(alenv.toArray());
        cmbModoEnvio.setModel(combomodel);
        // Selects the prompt explicitly so the dialog always opens with no mode chosen.
        cmbModoEnvio.setSelectedIndex(0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlPie = new JPanel();
        pnl1 = new JPanel();
        btnConfirmar = new JButton();
        btnCancelar1 = new JButton();
        pnl2 = new JPanel();
        pnl3 = new JPanel();
        pnlTitulo = new JPanel();
        pnl4 = new JPanel();
        jButton6 = new JButton();
        pnl5 = new JImagePanel();
        pnl6 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        lblTitulo = new JLabel();
        pnlCentro = new JImagePanel();
        lblModoEnvio = new JLabel();
        cmbModoEnvio = new JComboBox<>();
        lblFecha = new JLabel();
        txtFecha = new JOpusCalendar();
        lblTurno = new JLabel();
        txtZonaId = new JOpusText();
        txtZonaDsc = new JOpusText();
        btnAyuZona = new JButton();
        lblZona = new JLabel();
        txtTurnoId = new JOpusInteger();
        txtTurnoDsc = new JOpusText();
        btnAyuTurno = new JButton();

        // Closing the window disposes it, which ends the modal wait in getModoEnvio without
        // setting devol.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(600, 280));
        // With no system title bar, pnlTitulo and its X button are the only header and close
        // control.
        setUndecorated(true);

        pnlPie.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlPie.setMinimumSize(new java.awt.Dimension(600, 50));
        pnlPie.setPreferredSize(new java.awt.Dimension(600, 50));
        pnlPie.setLayout(new BorderLayout());

        pnl1.setPreferredSize(new java.awt.Dimension(250, 48));
        pnl1.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 10, 12));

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

        // Footer layout: pnl2 and pnl3 are empty fillers, while pnl1 at the line end holds Confirm
        // and Cancel right-aligned.
        pnlPie.add(pnl1, BorderLayout.LINE_END);

        GroupLayout pnl2Layout = new GroupLayout(pnl2);
        pnl2.setLayout(pnl2Layout);
        pnl2Layout.setHorizontalGroup(
            pnl2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        pnl2Layout.setVerticalGroup(
            pnl2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl2, BorderLayout.LINE_START);

        GroupLayout pnl3Layout = new GroupLayout(pnl3);
        pnl3.setLayout(pnl3Layout);
        pnl3Layout.setHorizontalGroup(
            pnl3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 248, Short.MAX_VALUE)
        );
        pnl3Layout.setVerticalGroup(
            pnl3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl3, BorderLayout.CENTER);

        getContentPane().add(pnlPie, BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(600, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(600, 30));
        pnlTitulo.setLayout(new BorderLayout());

        pnl4.setOpaque(false);
        pnl4.setPreferredSize(new java.awt.Dimension(90, 28));
        pnl4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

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

        pnlTitulo.add(pnl4, BorderLayout.LINE_END);

        // Image panel on the left of the title bar, loaded by name through JImagePanel.
        pnl5.setImgName("opus.png");
        pnl5.setPreferredSize(new java.awt.Dimension(30, 28));

        GroupLayout pnl5Layout = new GroupLayout(pnl5);
        pnl5.setLayout(pnl5Layout);
        pnl5Layout.setHorizontalGroup(
            pnl5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        pnl5Layout.setVerticalGroup(
            pnl5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(pnl5, BorderLayout.LINE_START);

        pnl6.setOpaque(false);
        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 5, 1);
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
        lblTitulo.setText("       Modo de Envío");
        pnl6.add(lblTitulo);

        pnlTitulo.add(pnl6, BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        pnlCentro.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlCentro.setMinimumSize(new java.awt.Dimension(600, 200));
        pnlCentro.setPreferredSize(new java.awt.Dimension(600, 200));
        pnlCentro.setLayout(new GridBagLayout());

        lblModoEnvio.setText("Modo de envío");
        // Grid rows are 1 mode, 2 date, 3 shift, 4 zone; columns are 0 label, 1 code field (the
        // combo spans 3, the date 2), 2 description, 3 search button.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(lblModoEnvio, gridBagConstraints);

        // The four "Item" strings set here are replaced by seteoComponentes before the dialog is
        // shown.
        cmbModoEnvio.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbModoEnvio.setPreferredSize(new java.awt.Dimension(220, 25));
        // Every item event re-evaluates row visibility from the current selection.
        cmbModoEnvio.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbModoEnvioItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(cmbModoEnvio, gridBagConstraints);

        lblFecha.setText("Fecha");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(lblFecha, gridBagConstraints);

        txtFecha.setPreferredSize(new java.awt.Dimension(120, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(txtFecha, gridBagConstraints);

        lblTurno.setText("Turno");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(lblTurno, gridBagConstraints);

        // The zone code is limited to three characters; the description beside it is filled only
        // by lookup.
        txtZonaId.setMaxCharacters(3);
        txtZonaId.setPreferredSize(new java.awt.Dimension(60, 25));
        txtZonaId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtZonaIdFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(txtZonaId, gridBagConstraints);

        txtZonaDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Disabled so the user cannot type a description; the black disabled text colour keeps the
        // looked-up value readable.
        txtZonaDsc.setEnabled(false);
        txtZonaDsc.setPreferredSize(new java.awt.Dimension(250, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(txtZonaDsc, gridBagConstraints);

        btnAyuZona.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        btnAyuZona.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuZona.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuZonaActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(btnAyuZona, gridBagConstraints);

        lblZona.setText("Zona");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(lblZona, gridBagConstraints);

        // The shift code is an integer field limited to two characters.
        txtTurnoId.setMaxCharacters(2);
        txtTurnoId.setPreferredSize(new java.awt.Dimension(60, 25));
        txtTurnoId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTurnoIdFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(txtTurnoId, gridBagConstraints);

        txtTurnoDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtTurnoDsc.setEnabled(false);
        txtTurnoDsc.setPreferredSize(new java.awt.Dimension(250, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(txtTurnoDsc, gridBagConstraints);

        btnAyuTurno.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        btnAyuTurno.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuTurno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuTurnoActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlCentro.add(btnAyuTurno, gridBagConstraints);

        getContentPane().add(pnlCentro, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

  /**
   * The title bar X discards any choice: the dialog is disposed without touching devol.
   */
  private void jButton6ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton6ActionPerformed
  {//GEN-HEADEREND:event_jButton6ActionPerformed
      dispose();
  }//GEN-LAST:event_jButton6ActionPerformed

  private void btnConfirmarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnConfirmarActionPerformed
  {//GEN-HEADEREND:event_btnConfirmarActionPerformed
      // Nothing is stored unless every check passes; on failure a warning is shown and the dialog
      // stays open for correction.
      if (controlo())
      {
          confirmo();
      }
  }//GEN-LAST:event_btnConfirmarActionPerformed

    /**
     * Checks run in order and stop at the first failure, each showing its own warning. Only the
     * requirements flagged on the selected mode are checked, so hidden fields holding old text
     * never block confirmation. Example: with mode 004 (shift only) the date is ignored, but an
     * empty shift code fails.
     */
    private boolean controlo()
    {
        // Index 0 is the "***" prompt, not a real mode.
        if (cmbModoEnvio.getSelectedIndex() == 0)
        {
            JOptionPane.showMessageDialog(null, "Debe seleccionar modo de envío", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // The cast holds because seteoComponentes fills the model with ModoEnvio objects only.
        ModoEnvio me = (ModoEnvio) cmbModoEnvio.getSelectedItem();

        // A null date is rejected here, before the comparison below can run on it.
        if(me.getPideFecha() && txtFecha.getDate() == null)
        {
            JOptionPane.showMessageDialog(null, "Debe ingresar fecha", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
       if(me.getPideFecha())
       {
           // Compares now with the entered date through DateUtils; a result of 2 is rejected with
           // the past-date warning, and any other result passes.
           int comparo = DateUtils.comparoFechas(new Date(), txtFecha.getDate());
           if(comparo == 2)
           {
                JOptionPane.showMessageDialog(null, "No se puede ingresar una fecha menor a la del día", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
           }
       }
        // Only emptiness is checked; whether the code resolved through HelpDes is not verified
        // here.
        if(me.getPideTurno() && txtTurnoId.getText().equals(""))
        {
            JOptionPane.showMessageDialog(null, "Debe ingresar turno", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The same rule holds for the zone: any non-empty code is enough.
        if(me.getPideZona() && txtZonaId.getText().equals(""))
        {
            JOptionPane.showMessageDialog(null, "Debe ingresar zona", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Must run only after controlo succeeds, because it casts the selection without checking index
     * 0. Only the values the mode asks for are copied, so a mode without date, shift or zone
     * leaves those DTO fields at their defaults.
     */
    private void confirmo()
    {
        devol = new DatosEnvioDto();
        ModoEnvio me = (ModoEnvio) cmbModoEnvio.getSelectedItem();
        devol.setModoEnvioId(me.getEnvioId());
        if(me.getPideFecha())
        {
            devol.setFechaEnvio(txtFecha.getDate());
        }
        if(me.getPideTurno())
        {
            devol.setTurno(txtTurnoId.getText());
        }
        if(me.getPideZona())
        {
            devol.setZonaEntrega(txtZonaId.getText());
        }
        // Disposing ends the modal wait in getModoEnvio, which then returns this filled devol.
        dispose();
    }

  /**
   * Cancel behaves like the X button and leaves devol untouched.
   */
  private void btnCancelar1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelar1ActionPerformed
  {//GEN-HEADEREND:event_btnCancelar1ActionPerformed
      dispose();
  }//GEN-LAST:event_btnCancelar1ActionPerformed

  /**
   * Rebuilds row visibility from the selected mode on each item event, so deselect and select
   * events both end in the state of the current selection. The prompt hides every optional row; a
   * real mode shows each row group whose Pide flag is true and hides the rest. Example: mode 003
   * shows the date and shift rows and hides the zone row.
   */
  private void cmbModoEnvioItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_cmbModoEnvioItemStateChanged
  {//GEN-HEADEREND:event_cmbModoEnvioItemStateChanged
      if (cmbModoEnvio.getSelectedIndex() == 0)
      {
          lblFecha.setVisible(false);
          txtFecha.setVisible(false);
          lblTurno.setVisible(false);
          txtTurnoId.setVisible(false);
          txtTurnoDsc.setVisible(false);
          btnAyuTurno.setVisible(false);
          lblZona.setVisible(false);
          txtZonaId.setVisible(false);
          txtZonaDsc.setVisible(false);
          btnAyuZona.setVisible(false);
      }
      else
      {
          ModoEnvio me = (ModoEnvio) cmbModoEnvio.getSelectedItem();
          if (me.getPideFecha())
          {
              lblFecha.setVisible(true);
              txtFecha.setVisible(true);
          }
          else
          {
              lblFecha.setVisible(false);
              txtFecha.setVisible(false);
          }
          if (me.getPideTurno())
          {
              lblTurno.setVisible(true);
              txtTurnoId.setVisible(true);
              txtTurnoDsc.setVisible(true);
              btnAyuTurno.setVisible(true);
          }
          else
          {
              lblTurno.setVisible(false);
              txtTurnoId.setVisible(false);
              txtTurnoDsc.setVisible(false);
              btnAyuTurno.setVisible(false);
          }
          if (me.getPideZona())
          {
              lblZona.setVisible(true);
              txtZonaId.setVisible(true);
              txtZonaDsc.setVisible(true);
              btnAyuZona.setVisible(true);
          }
          else
          {
              lblZona.setVisible(false);
              txtZonaId.setVisible(false);
              txtZonaDsc.setVisible(false);
              btnAyuZona.setVisible(false);
          }
      }
  }//GEN-LAST:event_cmbModoEnvioItemStateChanged

  /**
   * Resolves the typed shift code into its description when the field loses focus.
   */
  private void txtTurnoIdFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtTurnoIdFocusLost
  {//GEN-HEADEREND:event_txtTurnoIdFocusLost
      // A null opposite component means focus left to no component in this application, and the
      // lookup is skipped then.
      if (evt.getOppositeComponent() != null)
      {
          // Empty codes are skipped, so leaving the field blank raises no not-found message;
          // controlo reports the missing shift instead.
          if (!txtTurnoId.getText().equals(""))
          {
              HelpDes.descripcion(basicController, null, txtTurnoId, txtTurnoDsc, "HOR", "HOR", "Turno inexistente");
          }
      }

  }//GEN-LAST:event_txtTurnoIdFocusLost

  /**
   * Opens the HelpDes search with the "HOR" key, writing into the same id and description fields
   * the focus-loss lookup uses.
   */
  private void btnAyuTurnoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnAyuTurnoActionPerformed
  {//GEN-HEADEREND:event_btnAyuTurnoActionPerformed
      HelpDes.ayuda(params, null, txtTurnoId, txtTurnoDsc, "HOR", 0, 0, "0");
  }//GEN-LAST:event_btnAyuTurnoActionPerformed

  /**
   * Same focus-loss rule as the shift field, using the "ZON" key and its own not-found message.
   */
  private void txtZonaIdFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtZonaIdFocusLost
  {//GEN-HEADEREND:event_txtZonaIdFocusLost
      if (evt.getOppositeComponent() != null)
      {
          if (!txtZonaId.getText().equals(""))
          {
              HelpDes.descripcion(basicController, null, txtZonaId, txtZonaDsc, "ZON", "ZON", "Zona inexistente");
          }
      }
  }//GEN-LAST:event_txtZonaIdFocusLost

  /**
   * Same search as for the shift, keyed with "ZON" and writing into the zone fields.
   */
  private void btnAyuZonaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnAyuZonaActionPerformed
  {//GEN-HEADEREND:event_btnAyuZonaActionPerformed
      HelpDes.ayuda(params, null, txtZonaId, txtZonaDsc, "ZON", 0, 0, "0");
  }//GEN-LAST:event_btnAyuZonaActionPerformed

  /**
   * @param args the command line arguments
   */
  public static void main(String args[])
  {
      /* Set the Nimbus look and feel */
      //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
      try
      {
          // Tries the Nimbus look and feel; any failure is logged and the default look and feel
          // stays in place.
          for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
          {
              if ("Nimbus".equals(info.getName()))
              {
                  javax.swing.UIManager.setLookAndFeel(info.getClassName());
                  break;
              }
          }
      }
      catch (ClassNotFoundException ex)
      {
          java.util.logging.Logger.getLogger(ModoEnvioUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      }
      catch (InstantiationException ex)
      {
          java.util.logging.Logger.getLogger(ModoEnvioUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      }
      catch (IllegalAccessException ex)
      {
          java.util.logging.Logger.getLogger(ModoEnvioUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      }
      catch (javax.swing.UnsupportedLookAndFeelException ex)
      {
          java.util.logging.Logger.getLogger(ModoEnvioUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      }
      //</editor-fold>
      /* Create and display the dialog */
      java.awt.EventQueue.invokeLater(new Runnable()
      {

          // Builds the dialog on the event thread with a demo configuration.
          public void run()
          {
              try
              {
                  OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home/paquete/", "0000", "USUARIO", "124", "AP", "Jb");
                  params.setLart(4);
                  params.setArtNum(false);
                  params.setTipoServWS("W");
                  params.setEntDescription("La empresa 0000");
                  params.setShortName("DEMO");

                  // The four modes cover different combinations of the three flags: 001 asks for
                  // all three, 002 only the date, 003 date and shift, 004 only the shift, giving a
                  // five-entry combo once the prompt is added.
                  VariablesGlobales glob = new VariablesGlobales();
                  TipoDocumento td = new TipoDocumento();
                  ArrayList<ModoEnvio> modos = new ArrayList();
                  ModoEnvio m1 = new ModoEnvio();
                  m1.setEnvioId("001");
                  m1.setEnvioDsc("el modo 1");
                  m1.setPideFecha(true);
                  m1.setPideTurno(true);
                  m1.setPideZona(true);
                  ModoEnvio m2 = new ModoEnvio();
                  m2.setEnvioId("002");
                  m2.setEnvioDsc("el modo 2");
                  m2.setPideFecha(true);
                  m2.setPideTurno(false);
                  m2.setPideZona(false);
                  ModoEnvio m3 = new ModoEnvio();
                  m3.setEnvioId("003");
                  m3.setEnvioDsc("el modo 3");
                  m3.setPideFecha(true);
                  m3.setPideTurno(true);
                  m3.setPideZona(false);
                  ModoEnvio m4 = new ModoEnvio();
                  m4.setEnvioId("004");
                  m4.setEnvioDsc("el modo 4");
                  m4.setPideFecha(false);
                  m4.setPideTurno(true);
                  m4.setPideZona(false);

                  modos.add(m1);
                  modos.add(m2);
                  modos.add(m3);
                  modos.add(m4);

                  td.setModosEnvio(modos);
                  glob.setTipoDocElegido(td);


                  // Built as modal with no owner frame, so setVisible below blocks until the
                  // dialog is disposed.
                  ModoEnvioUI dialog = new ModoEnvioUI(null, true, params, glob);
                  // Only a window-closing event ends the process; Confirm, Cancel and X call
                  // dispose, which does not raise windowClosing.
                  dialog.addWindowListener(new java.awt.event.WindowAdapter()
                  {

                      public void windowClosing(java.awt.event.WindowEvent e)
                      {
                          System.exit(0);
                      }
                  });
                  dialog.setVisible(true);
              }
              catch (Exception ex)
              {
                  // Any exception from building the parameters or the dialog is shown through
                  // OpusErrorTraceDialog instead of escaping the runnable.
                  OpusErrorTraceDialog.showErrorDialog(ex);
              }
          }
      });
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnAyuTurno;
  private JButton btnAyuZona;
  private JButton btnCancelar1;
  private JButton btnConfirmar;
  /**
   * Declared with a String element type, yet after seteoComponentes it holds ModoEnvio objects,
   * hence the casts in the handlers.
   */
  private JComboBox<String> cmbModoEnvio;
  private JButton jButton6;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel lblFecha;
  private JLabel lblModoEnvio;
  private JLabel lblTitulo;
  private JLabel lblTurno;
  private JLabel lblZona;
  private JPanel pnl1;
  private JPanel pnl2;
  private JPanel pnl3;
  private JPanel pnl4;
  private JImagePanel pnl5;
  private JPanel pnl6;
  private JImagePanel pnlCentro;
  private JPanel pnlPie;
  private JPanel pnlTitulo;
  private JOpusCalendar txtFecha;
  private JOpusText txtTurnoDsc;
  private JOpusInteger txtTurnoId;
  private JOpusText txtZonaDsc;
  private JOpusText txtZonaId;
  // End of variables declaration//GEN-END:variables
}
