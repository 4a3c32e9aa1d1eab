/*
 * Shows a read-only sheet for one account in an undecorated modal dialog. The constructor builds
 * the widgets, looks up the account's name and type through OpusBasicController, fills a
 * two-column table with the account's profile values from OpusAccountingController, picks the RUT
 * out of those rows, and then shows itself. Because the dialog is modal, the constructor returns
 * only after the user closes it with either of its two close buttons.
 */
package legajos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import opus.domain.OpusParameters;
import opus.domain.accounting.PerfilCta;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusAccountingController;
import opus.ws.persistence.OpusBasicController;
import utiles.GridUtils;

/**
 * Legajo de una cuenta, solo para ver: nombre, RUT, si es de credito o contado (campo 0460 de MAE)
 * y los valores guardados en sus perfiles. Se muestra desde el constructor, modal.
 */
public class LegajosClientes extends JDialog {

    public LegajosClientes(OpusParameters params, String cuenta) throws Exception {
        // A null owner with modal set to true makes setVisible(true) at the end block inside this
        // constructor until dispose() runs, so the caller gets control back only after the sheet
        // is closed.
        super((java.awt.Frame) null, true);
        initComponents();
        // The dialog is undecorated, so the title panel takes the same listener for both press
        // events and motion events.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        OpusBasicController basicController = new OpusBasicController(params);
        // Both lookups read fields of the account's MAE key. A null name is shown as an empty
        // string, and a type other than C or O leaves the type line blank.
        String nombre = basicController.getDescripcionDeClave("MAE", cuenta, "MAE", "0001");
        String tipo = basicController.getDescripcionDeClave("MAE", cuenta, "MAE", "0460");
        // The table starts with no rows, and neither column is editable, so it only displays
        // values.
        GenericJTableModel modelo = new GenericJTableModel(null, new String[]{"Dato", "Valor"},
                new boolean[]{false, false}, new Class[]{String.class, String.class});
        // El RUT es el valor del campo de perfil restringido a RUT.
        String rut = "";
        // Each profile adds one row with its title and value. If several profiles carry the RUT
        // restriction, the last one read wins; if none does, the RUT line stays empty. An
        // exception from any lookup leaves the constructor before the dialog is shown.
        for (PerfilCta perf : new OpusAccountingController(params).getValoresPerfilesCuenta(cuenta).getListPerfilCta()) {
            modelo.addRow(new Object[]{perf.getTitulo(), perf.getValor()});
            if ("RUT".equals(perf.getRestriccion())) {
                rut = perf.getValor();
            }
        }
        lblCuenta.setText("Cuenta: " + cuenta);
        lblNombre.setText("Nombre: " + (nombre != null ? nombre : ""));
        lblRut.setText("RUT: " + rut);
        // For example, a type of C shows "Tipo: Crédito", O shows "Tipo: Contado", and null or any
        // other code shows "Tipo: " with nothing after it.
        lblTipo.setText("Tipo: " + ("C".equals(tipo) ? "Crédito" : "O".equals(tipo) ? "Contado" : ""));
        // The model is set after all rows are added and before the column settings, because
        // setting a model rebuilds the table's columns.
        tblPerfiles.setModel(modelo);
        GridUtils.columnProperties(tblPerfiles, 0, "T", 0, 200);
        GridUtils.columnProperties(tblPerfiles, 1, "T", 0, 0);
        // Centering on null places the dialog in the middle of the screen. The size it centers
        // with is already known from pack() in initComponents.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents() {
        pnlTitulo = new JPanel();
        jImagePanel1 = new JImagePanel();
        lblTitulo = new JLabel();
        jPanel2 = new JPanel();
        jButton6 = new JButton();
        pnlCentro = new JPanel();
        pnlDatos = new JPanel();
        lblCuenta = new JLabel();
        lblNombre = new JLabel();
        lblRut = new JLabel();
        lblTipo = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblPerfiles = new JTable();
        pnlBotones = new JPanel();
        btnCerrar = new JButton();

        // Closing the dialog disposes it, which ends the blocking setVisible call in the
        // constructor.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(600, 420));
        setUndecorated(true);

        pnlTitulo.setBackground(new Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlTitulo.setPreferredSize(new Dimension(600, 30));
        pnlTitulo.setLayout(new BorderLayout());

        jImagePanel1.setImgName("cuboT.png");
        jImagePanel1.setPreferredSize(new Dimension(30, 28));
        pnlTitulo.add(jImagePanel1, BorderLayout.LINE_START);

        lblTitulo.setFont(new Font("Arial", Font.PLAIN, 20));
        lblTitulo.setForeground(new Color(255, 255, 255));
        lblTitulo.setHorizontalAlignment(JLabel.CENTER);
        lblTitulo.setText("Legajo del cliente");
        pnlTitulo.add(lblTitulo, BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        jButton6.setBackground(new Color(153, 153, 153));
        jButton6.setFont(new Font("Tahoma", Font.BOLD, 10));
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The X on the title bar and the Cerrar button below both just dispose the dialog.
                dispose();
            }
        });
        jPanel2.add(jButton6);
        pnlTitulo.add(jPanel2, BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlCentro.setLayout(new BorderLayout());
        pnlDatos.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        // Four rows, one per label, in the order they are added: cuenta, nombre, RUT and tipo.
        pnlDatos.setLayout(new GridLayout(4, 1, 0, 3));
        pnlDatos.add(lblCuenta);
        pnlDatos.add(lblNombre);
        pnlDatos.add(lblRut);
        pnlDatos.add(lblTipo);
        pnlCentro.add(pnlDatos, BorderLayout.PAGE_START);
        tblPerfiles.setRowHeight(25);
        jScrollPane1.setViewportView(tblPerfiles);
        pnlCentro.add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(pnlCentro, BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new Dimension(600, 50));
        pnlBotones.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));
        btnCerrar.setIcon(new ImageIcon(getClass().getResource("/images/cancelarRojo.png")));
        btnCerrar.setPreferredSize(new Dimension(40, 40));
        btnCerrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        pnlBotones.add(btnCerrar);
        getContentPane().add(pnlBotones, BorderLayout.PAGE_END);

        // Sizes the dialog from the preferred sizes, so the constructor can center it afterwards.
        pack();
    }

    private JButton btnCerrar;
    private JButton jButton6;
    private JImagePanel jImagePanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JLabel lblCuenta;
    private JLabel lblNombre;
    private JLabel lblRut;
    private JLabel lblTipo;
    private JLabel lblTitulo;
    private JPanel pnlBotones;
    private JPanel pnlCentro;
    private JPanel pnlDatos;
    private JPanel pnlTitulo;
    private JTable tblPerfiles;
}
