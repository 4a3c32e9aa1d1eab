/*
 * Opens a code-lookup dialog and, when modal, holds the caller until the user confirms a row or
 * cancels. getSelection builds the dialog. Its constructor creates the widgets, and
 * initComponents2 then sets up the model and runs the first query through cargar, so a query error
 * reaches the caller before anything is shown. From then on every change to the search text calls
 * filtrar, which reruns cargar with the current text and reports errors in a dialog instead of
 * throwing. Confirm with a selected row, a double click, Cancel or X each set devol and dispose
 * the dialog, and disposing is what lets setVisible in getSelection return.
 */
package opus.ui.tools;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import opus.domain.OpusParameters;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusText;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusBasicController;

/**
 * La ayuda estandar sobre una tabla de codigos: lista las claves con su descripcion y devuelve la
 * elegida como {clave, descripcion}, o null si se cancela. Lo escrito en el filtro se busca en la
 * clave y en la descripcion. Los dos enteros son la primera fila que se lista y cuantas filas (0
 * son todas): las tablas grandes (cuentas, articulos) listan 30 y el filtro encuentra el resto. El
 * tipo de ayuda "0" no restringe nada; "103" son las cuentas de clientes.
 */
public class StandardHelp extends JDialog {

    /**
     * Built once from the caller's parameters and used by every cargar call, the first load and
     * each filter change.
     */
    private final OpusBasicController basicController;
    private final String tabla;
    private final int desde;
    private final int cantidad;
    private final String tipoAyuda;
    /**
     * The result read by getSelection after the dialog closes: {code, description} on confirm,
     * null on cancel, and also null if the window is closed before anything is confirmed.
     */
    private String[] devol;
    /**
     * Created empty in initComponents2; each cargar replaces all of its rows, so it only ever
     * holds the latest query result.
     */
    private GenericJTableModel model;
    /**
     * Passed again to setDataVector on every load so the headers survive the data being replaced.
     */
    private final String[] columnsName = { "Código", "Descripción" };

    private StandardHelp(Window parent, boolean modal, OpusParameters params, String tabla,
                         int desde, int cantidad, String tipoAyuda) throws Exception {
        // APPLICATION_MODAL blocks input to every other window of the application while the help
        // is open; MODELESS leaves them usable.
        super(parent, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.basicController = new OpusBasicController(params);
        this.tabla = tabla;
        this.desde = desde;
        this.cantidad = cantidad;
        this.tipoAyuda = tipoAyuda;
        // The order matters: initComponents2 uses pnlTitulo, tblClaves and txtFiltro, which are
        // null until initComponents assigns them.
        initComponents();
        initComponents2();
    }

    public static String[] getSelection(Window parent, boolean modal, OpusParameters params,
                                        String tabla, int desde, int cantidad) throws Exception {
        // Shorthand for the common case, fixing tipoAyuda at "0".
        return getSelection(parent, modal, params, tabla, desde, cantidad, "0");
    }

    public static String[] getSelection(Window parent, boolean modal, OpusParameters params,
                                        String tabla, int desde, int cantidad, String tipoAyuda) throws Exception {
        // If the first query fails, the exception comes out of the constructor and no dialog is
        // shown.
        StandardHelp ayuda = new StandardHelp(parent, modal, params, tabla, desde, cantidad, tipoAyuda);
        // For a modal dialog this call returns only after dispose(), so devol already holds the
        // user's choice on the next line.
        ayuda.setVisible(true);
        return ayuda.devol;
    }

    private void initComponents2() throws Exception {
        // The dialog has no system title bar (setUndecorated), so one listener instance is
        // registered for both click and motion events on the custom title panel.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/images/cubito.png"));
        setIconImage(icon);
        lblTitulo.setText("Ayuda " + tabla);
        // The model starts with no data, both columns read-only and typed as String, which matches
        // the casts in btnConfirmarActionPerformed.
        model = new GenericJTableModel(null, columnsName, new boolean[] { false, false },
                new Class[] { String.class, String.class });
        tblClaves.setModel(model);
        // Una falla en la primera carga la recibe quien pidio la ayuda.
        cargar();
        // Registered after the first load, so building the dialog does not run the query twice.
        // Each insert, remove or attribute change of the search text runs a new query.
        txtFiltro.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                filtrar();
            }

            public void removeUpdate(DocumentEvent e) {
                filtrar();
            }

            public void changedUpdate(DocumentEvent e) {
                filtrar();
            }
        });
        setLocationRelativeTo(null);
    }

    /**
     * Lista las claves que tienen el filtro y deja elegida la primera, asi Confirmar la toma sin
     * tocar la grilla.
     */
    private void cargar() throws Exception {
        // The search text, help type and row window go to the controller, and the returned list
        // becomes a String[][]. For example, an empty filter with desde 0 and cantidad 30 loads
        // the first 30 keys. Replacing the data drops any selection, which is why the first row is
        // selected again below.
        model.setDataVector(basicController.getClavesDeTabla(tabla, txtFiltro.getText(), tipoAyuda, desde, cantidad)
                .toArray(new String[0][]), columnsName);
        tblClaves.getColumnModel().getColumn(0).setPreferredWidth(120);
        tblClaves.getColumnModel().getColumn(1).setPreferredWidth(400);
        // With an empty result nothing is selected, so Confirm does nothing until the filter is
        // changed.
        if (model.getRowCount() > 0) {
            tblClaves.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * DocumentListener methods cannot throw checked exceptions, so errors are shown here. If the
     * query fails, setDataVector is not reached and the table keeps the previous rows.
     */
    private void filtrar() {
        try {
            cargar();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Builds a black title bar (icon, title, X) over a panel holding the search row, the
     * scrollable table and the Confirm/Cancel buttons.
     */
    private void initComponents() {
        pnlTitulo = new JPanel();
        jImagePanel4 = new JImagePanel();
        jPanel3 = new JPanel();
        lblTitulo = new JLabel();
        jPanel2 = new JPanel();
        jButton6 = new JButton();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        txtFiltro = new JOpusText();
        jScrollPane1 = new JScrollPane();
        tblClaves = new JTable();
        jPanel5 = new JPanel();
        btnConfirmar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(600, 450));
        // Removes the system frame, so the custom title bar and its X button are the on-screen way
        // to close it.
        setUndecorated(true);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(600, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jImagePanel4.setImgName("cuboT.png");
        jImagePanel4.setPreferredSize(new java.awt.Dimension(30, 28));
        pnlTitulo.add(jImagePanel4, java.awt.BorderLayout.LINE_START);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1));

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24));
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(105, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10));
        jButton6.setText("X");
        jButton6.setFocusable(false);
        // X behaves exactly like Cancel and leaves devol null.
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel2.add(jButton6);

        pnlTitulo.add(jPanel2, java.awt.BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 8));

        jLabel1.setText("Buscar");
        jPanel4.add(jLabel1);

        txtFiltro.setPreferredSize(new java.awt.Dimension(300, 25));
        jPanel4.add(txtFiltro);

        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        // Single selection makes getSelectedRow the one row that Confirm returns.
        tblClaves.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblClaves.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // El doble click elige la fila como Confirmar.
                if (evt.getClickCount() == 2) {
                    // The event argument is not used by the confirm handler, so null is passed.
                    btnConfirmarActionPerformed(null);
                }
            }
        });
        jScrollPane1.setViewportView(tblClaves);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btnConfirmar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png")));
        btnConfirmar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmarActionPerformed(evt);
            }
        });
        jPanel5.add(btnConfirmar);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png")));
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel5.add(btnCancelar);

        jPanel1.add(jPanel5, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Sin fila elegida (la lista quedo vacia) no devuelve nada y la ayuda sigue abierta.
     */
    private void btnConfirmarActionPerformed(java.awt.event.ActionEvent evt) {
        // No sorter is installed, so the view row index equals the model row index used below.
        int fila = tblClaves.getSelectedRow();
        if (fila >= 0) {
            // The casts hold because the model is filled only from the String[][] built in cargar.
            devol = new String[] { (String) model.getValueAt(fila, 0), (String) model.getValueAt(fila, 1) };
            dispose();
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears any earlier value, so cancelling always yields null.
        devol = null;
        dispose();
    }

    private JButton btnCancelar;
    private JButton btnConfirmar;
    private JButton jButton6;
    private JImagePanel jImagePanel4;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JLabel lblTitulo;
    private JPanel pnlTitulo;
    private JTable tblClaves;
    /**
     * Its text is read by cargar on every load and is also the filter sent with the first query.
     */
    private JOpusText txtFiltro;
}
