/*
 * Dialog that collects a person's data for one serie, prefilled from the serie passed in, and
 * returns a new Serie built from the fields. The constructor builds the widgets in initComponents
 * and then fills them in initComponents2, which needs every field to exist already. getDatos shows
 * the dialog and returns devol. Only confirmo sets devol, and only after its checks pass. The
 * Cancel button, the X button and closing the window all dispose without touching it, so the
 * caller gets null.
 */
package puntoventa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.domain.OpusParameters;
import opus.domain.products.Serie;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusCalendar;
import opus.ui.components.JOpusText;
import opus.ui.listeners.MoveMouseListener;
import utiles.StrUtils;

/**
 * Datos de la persona para la activacion de la linea de una serie: nombres, apellidos, plan, fecha
 * de activacion y documento. getDatos() devuelve una Serie nueva con esos datos, o null si se
 * cancela; la serie recibida no se cambia.
 */
public class SeleccionDatosSerieUI extends JDialog {

    /**
     * Read only to fill the form and the title; confirmo builds a separate object and never writes
     * to this one.
     */
    private Serie serie;
    /**
     * Null until confirmo passes every check; every other way out just disposes, so null means the
     * user backed out.
     */
    private Serie devol;

    public SeleccionDatosSerieUI(Frame parent, boolean modal, OpusParameters params, Serie serie) {
        super(parent, modal);
        this.serie = serie;
        // Order matters: initComponents2 uses pnlTitulo and the text fields, which initComponents
        // creates, so swapping these two calls would throw NullPointerException.
        initComponents();
        initComponents2();
    }

    public Serie getDatos() {
        // setVisible(true) blocks until dispose only when the dialog was built with modal true;
        // with modal false it returns at once and getDatos yields devol while it is still null.
        setVisible(true);
        return devol;
    }

    private void initComponents2() {
        // The dialog is undecorated, so the black title panel is the only bar it has; the same
        // listener is registered for both plain mouse events and motion events on it.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        lblTitulo.setText("Datos de la serie " + serie.getSerieId());
        // Una serie que ya tiene datos (se vuelve a marcar) los muestra para corregirlos.
        txtPrimerNombre.setText(serie.getPrimerNombre());
        txtSegundoNombre.setText(serie.getSegundoNombre());
        txtPrimerApellido.setText(serie.getPrimerApellido());
        txtSegundoApellido.setText(serie.getSegundoApellido());
        txtPlan.setText(serie.getPlan());
        // A serie without an activation date starts on the current date and time, so the calendar
        // never opens empty.
        txtFecha.setDate(serie.getFechaActivacion() != null ? serie.getFechaActivacion() : new Date());
        // Without a stored type the combo keeps its first item, CI. A non-editable JComboBox
        // ignores a stored value that is not one of its three items and keeps the previous
        // selection.
        if (serie.getTipoDocumento() != null) {
            cmbTipoDocumento.setSelectedItem(serie.getTipoDocumento());
        }
        txtNumeroDocumento.setText(serie.getNumeroDocumento());
        // Null centres the dialog on the screen; pack has already run in initComponents, so the
        // final size is used.
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        pnlTitulo = new JPanel();
        jImagePanel1 = new JImagePanel();
        lblTitulo = new JLabel();
        jPanel2 = new JPanel();
        jButton6 = new JButton();
        pnlCentro = new JPanel();
        txtPrimerNombre = new JOpusText();
        txtSegundoNombre = new JOpusText();
        txtPrimerApellido = new JOpusText();
        txtSegundoApellido = new JOpusText();
        txtPlan = new JOpusText();
        txtFecha = new JOpusCalendar();
        // confirmo compares these exact strings: CI and RUT get a check-digit test and PASAPORTE
        // gets none. Renaming an item here silently drops its check.
        cmbTipoDocumento = new JComboBox<>(new String[]{"CI", "PASAPORTE", "RUT"});
        txtNumeroDocumento = new JOpusText();
        pnlBotones = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(500, 380));
        // Must come before pack: setUndecorated throws IllegalComponentStateException once the
        // dialog is displayable, and pack makes it displayable.
        setUndecorated(true);

        pnlTitulo.setBackground(new Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlTitulo.setPreferredSize(new Dimension(500, 30));
        pnlTitulo.setLayout(new BorderLayout());

        jImagePanel1.setImgName("cuboT.png");
        jImagePanel1.setPreferredSize(new Dimension(30, 28));
        pnlTitulo.add(jImagePanel1, BorderLayout.LINE_START);

        lblTitulo.setFont(new Font("Arial", Font.PLAIN, 20));
        lblTitulo.setForeground(new Color(255, 255, 255));
        lblTitulo.setHorizontalAlignment(JLabel.CENTER);
        pnlTitulo.add(lblTitulo, BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        jButton6.setBackground(new Color(153, 153, 153));
        jButton6.setFont(new Font("Tahoma", Font.BOLD, 10));
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Same effect as Cancel: devol is left as it was, so getDatos returns null.
                dispose();
            }
        });
        jPanel2.add(jButton6);
        pnlTitulo.add(jPanel2, BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlCentro.setLayout(new GridBagLayout());
        // Caps on the typed length of each text field; the date and combo rows have no such limit.
        txtPrimerNombre.setMaxCharacters(30);
        txtSegundoNombre.setMaxCharacters(30);
        txtPrimerApellido.setMaxCharacters(30);
        txtSegundoApellido.setMaxCharacters(30);
        txtPlan.setMaxCharacters(20);
        txtNumeroDocumento.setMaxCharacters(15);
        // The first argument is the grid row and sets the vertical order; each call puts a label
        // in column 0 and its field in column 1 of that row.
        agregoFila(0, "Primer nombre", txtPrimerNombre);
        agregoFila(1, "Segundo nombre", txtSegundoNombre);
        agregoFila(2, "Primer apellido", txtPrimerApellido);
        agregoFila(3, "Segundo apellido", txtSegundoApellido);
        agregoFila(4, "Plan", txtPlan);
        agregoFila(5, "Fecha activación", txtFecha);
        agregoFila(6, "Tipo documento", cmbTipoDocumento);
        agregoFila(7, "Nro. documento", txtNumeroDocumento);
        getContentPane().add(pnlCentro, BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new Dimension(500, 50));
        pnlBotones.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));
        // getResource returns null if the image is missing from the classpath, and ImageIcon then
        // throws NullPointerException, so the dialog cannot be built.
        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/images/confirmarVerde.png")));
        btnAceptar.setPreferredSize(new Dimension(40, 40));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmo();
            }
        });
        pnlBotones.add(btnAceptar);
        btnCancelar.setIcon(new ImageIcon(getClass().getResource("/images/cancelarRojo.png")));
        btnCancelar.setPreferredSize(new Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        pnlBotones.add(btnCancelar);
        getContentPane().add(pnlBotones, BorderLayout.PAGE_END);

        // Sizes the window from the preferred sizes, but never below the 500 by 380 minimum set
        // above.
        pack();
    }

    /**
     * Adds one form row to pnlCentro's GridBagLayout. A JOpusText gets a width of 250 and any
     * other component 150, all 25 high. For example, row 6 puts "Tipo documento" at (0,6) and the
     * combo, 150 by 25, at (1,6). The label's right inset of 10 keeps it apart from its field.
     */
    private void agregoFila(int fila, String titulo, JComponent campo) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = fila;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 10);
        pnlCentro.add(new JLabel(titulo), gbc);
        campo.setPreferredSize(new Dimension(campo instanceof JOpusText ? 250 : 150, 25));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = fila;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        pnlCentro.add(campo, gbc);
    }

    /**
     * Pide primer nombre, primer apellido, fecha y numero de documento; una cedula o un RUT deben
     * tener su digito verificador correcto.
     */
    private void confirmo() {
        // The combo holds only Strings, and a non-editable combo with items always has a
        // selection, so tipo is never null in the equals calls below.
        String tipo = (String) cmbTipoDocumento.getSelectedItem();
        // The number is trimmed before both the check and the stored value, so " 1234567 " is
        // checked and saved as "1234567".
        String nro = txtNumeroDocumento.getText().trim();
        String aviso = null;
        // Checks run in this order and only the first failure is shown; second name, second
        // surname and plan may be left blank.
        if (txtPrimerNombre.getText().trim().equals("")) {
            aviso = "Debe ingresar primer nombre";
        } else if (txtPrimerApellido.getText().trim().equals("")) {
            aviso = "Debe ingresar primer apellido";
        } else if (txtFecha.getDate() == null) {
            aviso = "Debe ingresar fecha de activación";
        } else if (nro.equals("")) {
            aviso = "Debe ingresar número de documento";
        } else if ((tipo.equals("CI") && !StrUtils.isValidCI(nro)) || (tipo.equals("RUT") && !StrUtils.isValidRUT(nro))) {
            aviso = "Número de documento inválido";
        }
        if (aviso != null) {
            JOptionPane.showMessageDialog(null, aviso, "Atención!!!", JOptionPane.WARNING_MESSAGE);
            // Keeps the dialog open for correction, with devol unchanged.
            return;
        }
        // Only these eight values are set on the new Serie; nothing else, such as the serie id, is
        // copied from serie, so the caller must match the result to its own serie.
        devol = new Serie();
        devol.setPrimerNombre(txtPrimerNombre.getText().trim());
        devol.setSegundoNombre(txtSegundoNombre.getText().trim());
        devol.setPrimerApellido(txtPrimerApellido.getText().trim());
        devol.setSegundoApellido(txtSegundoApellido.getText().trim());
        devol.setPlan(txtPlan.getText().trim());
        devol.setFechaActivacion(txtFecha.getDate());
        devol.setTipoDocumento(tipo);
        devol.setNumeroDocumento(nro);
        // Closing the dialog here lets the waiting getDatos return the devol just built.
        dispose();
    }

    private JButton btnAceptar;
    private JButton btnCancelar;
    private JComboBox<String> cmbTipoDocumento;
    private JButton jButton6;
    private JImagePanel jImagePanel1;
    private JPanel jPanel2;
    private JLabel lblTitulo;
    private JPanel pnlBotones;
    private JPanel pnlCentro;
    private JPanel pnlTitulo;
    private JOpusCalendar txtFecha;
    private JOpusText txtNumeroDocumento;
    private JOpusText txtPlan;
    private JOpusText txtPrimerApellido;
    private JOpusText txtPrimerNombre;
    private JOpusText txtSegundoApellido;
    private JOpusText txtSegundoNombre;
}
