/*
 * Lists the production formulas of one article in an undecorated modal table and returns the
 * two-character number of the formula the user picks. The constructor queries table FORM once,
 * keeps only the name line of each of the article's formulas and fills the model. getFormula then
 * shows the dialog and, after it closes, returns devol. confirmo runs from the accept button, a
 * double click or Enter, and it is the only place that sets devol; the X and cancel buttons just
 * dispose and leave it null.
 */
package opus.ui.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import opus.domain.OpusParameters;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusBasicController;
import utiles.GridUtils;
import utiles.StrUtils;

/**
 * Busqueda de las formulas de produccion de un articulo. En la tabla FORM la clave es el articulo
 * completado con espacios hasta params.getLart(), el numero de formula (2) y la linea (2); la linea
 * 01 tiene el nombre de la formula. getFormula() devuelve el numero de la formula elegida, o null.
 */
public class BusquedaFormulaUI extends JDialog {

    /**
     * Number of the chosen formula; null until confirmo runs, so it stays null on cancel, on X and
     * when the table is empty.
     */
    private String devol;
    private GenericJTableModel modelo;

    /**
     * Builds and fills the dialog but does not show it; any failure of the query propagates to the
     * caller as the declared Exception.
     */
    public BusquedaFormulaUI(Frame parent, boolean modal, OpusParameters params, String articuloId, String articuloDsc) throws Exception {
        super(parent, modal);
        initComponents();
        // The window has no native title bar, so dragging the black title panel is how it is
        // moved; the listener needs both registrations, the press to record the start and the drag
        // to move.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        lblTitulo.setText("Formulas de " + articuloId + " " + articuloDsc);
        // Two String columns, formula number and name; rows are added only by the loop below.
        modelo = new GenericJTableModel(null, new String[]{"Formula", "Descripcion"},
                new boolean[]{false, false}, new Class[]{String.class, String.class});
        // Pads the article to the fixed width of the key prefix. Example: articuloId "A12" with
        // getLart() 6 gives ela as "A12" plus three spaces, six characters.
        String ela = articuloId + StrUtils.dupeString2(" ", params.getLart() - articuloId.length());
        // La ayuda lista las claves que contienen el texto; quedan las del articulo en su linea 01.
        for (String[] clave : new OpusBasicController(params).getClavesDeTabla("FORM", ela, null, 0, 0)) {
            // The three tests keep only the name lines of this article. The exact length, prefix
            // plus four, drops keys of any other shape; startsWith drops keys that hold the text
            // somewhere else; the "01" suffix keeps one line per formula. With ela "A12   ", the
            // key "A12   0301" passes and "A12   0302" fails on the suffix.
            if (clave[0].length() == ela.length() + 4 && clave[0].startsWith(ela) && clave[0].endsWith("01")) {
                modelo.addRow(new Object[]{clave[0].substring(ela.length(), ela.length() + 2), clave[1]});
            }
        }
        tblFormulas.setModel(modelo);
        GridUtils.columnProperties(tblFormulas, 0, "T", 0, 80);
        GridUtils.columnProperties(tblFormulas, 1, "T", 0, 0);
        // Preselecting the first row lets Enter or the accept button confirm at once; with no rows
        // nothing is selected and confirmo warns instead.
        if (modelo.getRowCount() > 0) {
            tblFormulas.setRowSelectionInterval(0, 0);
        }
        // A null argument centers the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * With modal true, setVisible blocks until dispose, so devol is final when it is returned;
     * with modal false it returns at once, before any choice.
     */
    public String getFormula() {
        setVisible(true);
        return devol;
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
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(550, 350));
        // Must be set while the window is not yet displayable; pack at the end of this method
        // makes it displayable, so this call must stay before it.
        setUndecorated(true);

        pnlTitulo.setBackground(new Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlTitulo.setPreferredSize(new Dimension(550, 30));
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
                // Closing from X leaves devol null.
                dispose();
            }
        });
        jPanel2.add(jButton6);
        pnlTitulo.add(jPanel2, BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        tblFormulas.setRowHeight(25);
        // Single selection makes getSelectedRow the one chosen row.
        tblFormulas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Doble clic o Enter eligen la fila, como el boton de confirmar.
        tblFormulas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    confirmo();
                }
            }
        });
        tblFormulas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming the key stops JTable's own Enter binding, which would otherwise
                    // also move the selection down a row.
                    evt.consume();
                    confirmo();
                }
            }
        });
        jScrollPane1.setViewportView(tblFormulas);
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new Dimension(550, 50));
        pnlBotones.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));
        // Icons are loaded from /images at the root of the classpath.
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
                // Cancel, like X, disposes without setting devol.
                dispose();
            }
        });
        pnlBotones.add(btnCancelar);
        getContentPane().add(pnlBotones, BorderLayout.PAGE_END);

        pack();
    }

    /**
     * Copies the formula number of the selected row into devol and closes; with no selection it
     * warns and keeps the dialog open.
     */
    private void confirmo() {
        int fila = tblFormulas.getSelectedRow();
        if (fila < 0) {
            JOptionPane.showMessageDialog(null, "Debe seleccionar una formula", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Maps the view row to the model row. No sorter is set here, so the two indexes match, but
        // the call stays correct if one is added.
        devol = (String) modelo.getValueAt(tblFormulas.convertRowIndexToModel(fila), 0);
        dispose();
    }

    private JButton btnAceptar;
    private JButton btnCancelar;
    private JButton jButton6;
    private JImagePanel jImagePanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JLabel lblTitulo;
    private JPanel pnlBotones;
    private JPanel pnlTitulo;
    private JTable tblFormulas;
}
