/*
 * Shows an undecorated selection dialog listing the code and description of each article it is
 * given, and returns the code the user picks. The constructor builds the widgets in initComponents
 * and then fills the table in initComponents2. getArticulo shows the dialog and reads devol
 * afterwards. Double click, Enter and the confirm button all go through confirmo, which stores the
 * selected row's code and disposes the dialog. The X and cancel buttons dispose it without setting
 * a value.
 */
package puntoventa;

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
import opus.domain.products.Articulo;
import opus.domain.products.Articulos;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.listeners.MoveMouseListener;
import utiles.GridUtils;

/**
 * Lista los articulos de un nivel de la ayuda especial para elegir uno. getArticulo() devuelve el
 * codigo del articulo elegido, o null si se cancela.
 */
public class ArticulosPorNivelUI extends JDialog {

    private String nivelId;
    private Articulos artis;
    private GenericJTableModel modelo;
    /**
     * Holds the chosen code. It stays null unless confirmo finds a selected row, which is how a
     * cancel reaches the caller.
     */
    private String devol;

    public ArticulosPorNivelUI(Frame parent, boolean modal, OpusParameters params, String nivelId, Articulos artis) {
        super(parent, modal);
        this.nivelId = nivelId;
        this.artis = artis;
        // initComponents must run first, because initComponents2 uses the title panel, label and
        // table that it creates.
        initComponents();
        initComponents2();
    }

    public String getArticulo() {
        // When the dialog is modal, setVisible blocks until dispose closes it, so devol is read
        // after the choice. When it is built non-modal, this returns at once with devol still
        // null.
        setVisible(true);
        return devol;
    }

    private void initComponents2() {
        // The undecorated window has no system title bar, so one listener object is registered for
        // both the mouse and the motion events of the black title panel.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        lblTitulo.setText("Articulos del nivel " + nivelId);
        modelo = new GenericJTableModel(null, new String[]{"Articulo", "Descripcion"},
                new boolean[]{false, false}, new Class[]{String.class, String.class});
        // Sin articulos (artis null o sin productos) la grilla queda vacia.
        if (artis != null && artis.getProductos() != null) {
            for (Articulo art : artis.getProductos()) {
                modelo.addRow(new Object[]{art.getArticuloId(), art.getArticuloDsc()});
            }
        }
        tblArticulos.setModel(modelo);
        GridUtils.columnProperties(tblArticulos, 0, "T", 0, 120);
        GridUtils.columnProperties(tblArticulos, 1, "T", 0, 0);
        // Preselecting the first row lets Enter or the confirm button work without a click. An
        // empty grid leaves nothing selected, so confirmo warns instead.
        if (modelo.getRowCount() > 0) {
            tblArticulos.setRowSelectionInterval(0, 0);
        }
        // A null reference centers the dialog on the screen; by this point pack has already run,
        // so the final size is used.
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        pnlTitulo = new JPanel();
        jImagePanel1 = new JImagePanel();
        lblTitulo = new JLabel();
        jPanel2 = new JPanel();
        jButton6 = new JButton();
        jScrollPane1 = new JScrollPane();
        tblArticulos = new JTable();
        pnlBotones = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(550, 400));
        // setUndecorated must come before the pack at the end of this method, because Swing
        // rejects it once the dialog is displayable.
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
        // Keeping the X button out of the focus cycle leaves keyboard focus on the table, where
        // the Enter handling lives.
        jButton6.setFocusable(false);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        jPanel2.add(jButton6);
        pnlTitulo.add(jPanel2, BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        tblArticulos.setRowHeight(25);
        tblArticulos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Doble clic o Enter eligen la fila, como el boton de confirmar.
        tblArticulos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    confirmo();
                }
            }
        });
        tblArticulos.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming Enter stops the table's own Enter binding, which moves the
                    // selection to the next row, from running after this listener.
                    evt.consume();
                    confirmo();
                }
            }
        });
        jScrollPane1.setViewportView(tblArticulos);
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new Dimension(550, 50));
        pnlBotones.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));
        // Icons load from /images on the classpath. A missing file gives a null URL here, and
        // building the icon then fails.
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

        pack();
    }

    /**
     * With no selected row it only warns and leaves the dialog open, so devol keeps its earlier
     * value.
     */
    private void confirmo() {
        int fila = tblArticulos.getSelectedRow();
        if (fila < 0) {
            JOptionPane.showMessageDialog(null, "Debe seleccionar un articulo", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The view row is mapped to the model row so that a sorted or filtered table still returns
        // the right article; column 0 holds the code.
        devol = (String) modelo.getValueAt(tblArticulos.convertRowIndexToModel(fila), 0);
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
    private JTable tblArticulos;
}
