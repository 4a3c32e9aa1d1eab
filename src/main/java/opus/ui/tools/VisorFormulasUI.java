/*
 * Shows a read-only list of the production formula lines for one article. The constructor builds
 * the widgets, puts the article's description in the title, queries FORM keys that contain the
 * padded article code plus the formula, keeps only keys of the exact expected shape, and splits
 * each into formula and line columns. The dialog is modal and shown from the constructor, so the
 * constructor returns only once the user closes it.
 */
package opus.ui.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import opus.domain.OpusParameters;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusBasicController;
import utiles.GridUtils;
import utiles.StrUtils;

/**
 * Muestra las lineas de las formulas de produccion de un articulo (tabla FORM: articulo completado
 * hasta params.getLart(), formula y linea), solo de la formula dada o de todas si viene "". Se
 * muestra desde el constructor, modal, y no devuelve nada.
 */
public class VisorFormulasUI extends JDialog {

    public VisorFormulasUI(OpusParameters params, String articuloId, String formula) throws Exception {
        // No owner frame and modal, so setVisible at the end blocks until the dialog is disposed.
        super((java.awt.Frame) null, true);
        initComponents();
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        OpusBasicController basicController = new OpusBasicController(params);
        // A missing description (null) leaves just the article code in the title.
        String dsc = basicController.getDescripcionDeClave("STO", articuloId, "STO", "0001");
        lblTitulo.setText("Formulas de " + articuloId + " " + (dsc != null ? dsc : ""));
        GenericJTableModel modelo = new GenericJTableModel(null, new String[]{"Formula", "Linea", "Descripcion"},
                new boolean[]{false, false, false}, new Class[]{String.class, String.class, String.class});
        // Pads the code with spaces up to params.getLart() so it lines up with the fixed-width
        // key. For example, with getLart() of 15, "A12" becomes "A12" followed by 12 spaces.
        String ela = articuloId + StrUtils.dupeString2(" ", params.getLart() - articuloId.length());
        // La ayuda lista las claves que contienen el texto; quedan las del articulo (y formula).
        for (String[] clave : basicController.getClavesDeTabla("FORM", ela + formula, null, 0, 0)) {
            // Keys are the padded article plus 2 formula characters plus 2 line characters. With
            // ela 15 characters long and formula "01", a key of length 19 starting with ela+"01"
            // is kept. With formula "", every formula of the article passes the startsWith test.
            if (clave[0].length() == ela.length() + 4 && clave[0].startsWith(ela + formula)) {
                // Characters right after the article give the formula, e.g. "01", and the rest
                // gives the line, e.g. "03"; the third column is the key's description.
                modelo.addRow(new Object[]{clave[0].substring(ela.length(), ela.length() + 2),
                    clave[0].substring(ela.length() + 2), clave[1]});
            }
        }
        tblFormulas.setModel(modelo);
        // The model must be set before these calls so the column indexes 0 to 2 exist.
        GridUtils.columnProperties(tblFormulas, 0, "T", 0, 70);
        GridUtils.columnProperties(tblFormulas, 1, "T", 0, 60);
        GridUtils.columnProperties(tblFormulas, 2, "T", 0, 0);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents() {
        pnlTitulo = new JPanel();
        jImagePanel1 = new JImagePanel();
        lblTitulo = new JLabel();
        jPanel2 = new JPanel();
        jButton6 = new JButton();
        jScrollPane1 = new JScrollPane();
        tblFormulas = new JTable();
        pnlBotones = new JPanel();
        btnCerrar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(600, 350));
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
        pnlTitulo.add(lblTitulo, BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        jButton6.setBackground(new Color(153, 153, 153));
        jButton6.setFont(new Font("Tahoma", Font.BOLD, 10));
        jButton6.setText("X");
        jButton6.setFocusable(false);
        // Closes without returning anything, the same as the Cerrar button.
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        jPanel2.add(jButton6);
        pnlTitulo.add(jPanel2, BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        tblFormulas.setRowHeight(25);
        jScrollPane1.setViewportView(tblFormulas);
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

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

        pack();
    }

    private JButton btnCerrar;
    private JButton jButton6;
    private JImagePanel jImagePanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JLabel lblTitulo;
    private JPanel pnlBotones;
    private JPanel pnlTitulo;
    private JTable tblFormulas;
}
