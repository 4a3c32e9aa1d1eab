/*
 * Shows every document returned by the invoice controller's help query in a sortable, filterable
 * table and hands back the one the user picks. The model is created first, then the widgets, which
 * attach it to the table. After that the rows are loaded and a TableRowSorter is installed, and
 * the search box re-applies a case-insensitive literal filter on each key release. A double click
 * or the confirm button runs confirmo, which copies number, terminal and movement code of the
 * selected row into a new DocHelpHead; X and cancel dispose with devol still null.
 */
package opus.ui.tools;

import java.awt.Frame;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import opus.domain.OpusParameters;
import opus.domain.invoicing.DocHelpHead;
import opus.domain.invoicing.OpusDocument;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusText;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusInvoiceController;

import utiles.GridUtils;

/**
 * Ayuda de documentos: lista los documentos grabados y devuelve el elegido (doble click o
 * Confirmar) como DocHelpHead, o null si se cancela.
 */
public class DocumentHelpForm extends JDialog {

    /**
     * Stays null unless confirmo runs.
     */
    private DocHelpHead devol;
    /**
     * Eight columns, each row filled from one OpusDocument; confirmo reads back columns 0 to 2.
     */
    private final GenericJTableModel mgd;
    /**
     * filtro dereferences it, so it must be set before the first filtro call in the constructor.
     */
    private TableRowSorter trsFiltro;

    /**
     * La ayuda modal de documentos. tipo "DOC" es la unica ayuda (todos los documentos grabados);
     * params no se usa, el controlador ya trae los suyos. patron es el filtro inicial de la lista.
     */
    public static DocHelpHead doHelp(String tipo, OpusInvoiceController invController, OpusParameters params, String patron) throws Exception {
        // With no parent frame, setLocationRelativeTo(null) in the constructor centers the dialog
        // on the screen.
        return new DocumentHelpForm(null, true, invController, patron).getDocumento();
    }

    public DocumentHelpForm(Frame parent, boolean modal, OpusInvoiceController invController, String patron) throws Exception {
        super(parent, modal);
        // new boolean[8] holds eight false values.
        mgd = new GenericJTableModel(null, new String[] { "Número", "TT", "CM", "Fecha", "Tipo", "Cliente", "Mon.", "Total" },
                new boolean[8], new Class[] { String.class, String.class, String.class, Date.class, String.class, String.class, String.class, Double.class });
        // Must run after mgd exists, because initComponents calls tblDocumentos.setModel(mgd), and
        // JTable rejects a null model with an IllegalArgumentException.
        initComponents();
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // One query brings all documents; any failure propagates out of the constructor.
        for (OpusDocument doc : invController.getDocumentosAyuda().getDocument()) {
            mgd.addRow(new Object[] { doc.getHeader().getNumber(), doc.getHeader().getTerminal(), doc.getHeader().getCodMovId(),
                doc.getHeader().getDate(), doc.getHeader().getCodMovDesc(), doc.getClientData().getClientDesc(),
                doc.getConditions().getCurrencySim(), doc.getAmounts().getTotalAmount() });
        }
        GridUtils.columnProperties(tblDocumentos, 0, "T", 0, 70);
        GridUtils.columnProperties(tblDocumentos, 1, "T", 0, 35);
        GridUtils.columnProperties(tblDocumentos, 2, "T", 0, 35);
        GridUtils.columnProperties(tblDocumentos, 3, "F", 0, 80);
        GridUtils.columnProperties(tblDocumentos, 4, "T", 0, 150);
        GridUtils.columnProperties(tblDocumentos, 5, "T", 0, 170);
        GridUtils.columnProperties(tblDocumentos, 6, "T", 0, 40);
        GridUtils.columnProperties(tblDocumentos, 7, "N", 2, 90);
        // From here on the user can sort by clicking a header and the filter hides rows, so view
        // and model row indexes can differ.
        trsFiltro = new TableRowSorter(mgd);
        tblDocumentos.setRowSorter(trsFiltro);
        // A programmatic setText fires no key event, so the explicit filtro call is what applies
        // the initial pattern before the first keystroke.
        txtPatron.setText(patron);
        filtro();
        setLocationRelativeTo(null);
    }

    /** Muestra la ayuda y devuelve el documento elegido, o null. */
    public DocHelpHead getDocumento() {
        setVisible(true);
        return devol;
    }

    /** Deja las filas que contienen el texto escrito en cualquier columna, sin importar mayusculas. */
    private void filtro() {
        // Pattern.quote makes typed regex characters literal, so "A.1" matches only "A.1" and not
        // "AB1"; an empty box matches every row. Each column is tested against the value the
        // sorter takes from the model, which for Fecha and Total is the toString of the Date and
        // Double, not the text shown in the cell.
        trsFiltro.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(txtPatron.getText())));
    }

    /**
     * Builds the result from the selected row and closes; with no selection it warns and keeps the
     * dialog open.
     */
    private void confirmo() {
        int fila = tblDocumentos.getSelectedRow();
        if (fila < 0) {
            JOptionPane.showMessageDialog(this, "Debe seleccionar un documento", "Atención!!!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The selection is in view coordinates. If the filter hides model rows 0 to 2, view row 0
        // is model row 3, so reading the model without this conversion would return the wrong
        // document.
        int filaModelo = tblDocumentos.convertRowIndexToModel(fila);
        // Only number, terminal and movement code are set on the returned DocHelpHead.
        devol = new DocHelpHead();
        devol.setDocNumber((String) mgd.getValueAt(filaModelo, 0));
        devol.setDocTerminal((String) mgd.getValueAt(filaModelo, 1));
        devol.setDocCmov((String) mgd.getValueAt(filaModelo, 2));
        dispose();
    }

    private void initComponents() {
        pnlTitulo = new JPanel();
        pnlLogo = new JImagePanel();
        pnlCerrar = new JPanel();
        jButton6 = new JButton();
        lblTitulo = new JLabel();
        pnlCentro = new JPanel();
        pnlPatron = new JPanel();
        jLabel1 = new JLabel();
        txtPatron = new JOpusText();
        jScrollPane1 = new JScrollPane();
        tblDocumentos = new JTable();
        pnlPie = new JPanel();
        btnConfirmar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(720, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        pnlLogo.setImgName("cuboT.png"); // NOI18N
        pnlLogo.setPreferredSize(new java.awt.Dimension(30, 28));
        pnlTitulo.add(pnlLogo, java.awt.BorderLayout.LINE_START);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 20));
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("  Ayuda de documentos");
        pnlTitulo.add(lblTitulo, java.awt.BorderLayout.CENTER);

        pnlCerrar.setOpaque(false);
        pnlCerrar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));
        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        // X closes like cancel, leaving devol null.
        jButton6.addActionListener(evt -> dispose());
        pnlCerrar.add(jButton6);
        pnlTitulo.add(pnlCerrar, java.awt.BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        pnlCentro.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlPatron.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 8));
        jLabel1.setText("Buscar");
        pnlPatron.add(jLabel1);
        // The search text is limited to 40 characters.
        txtPatron.setMaxCharacters(40);
        txtPatron.setPreferredSize(new java.awt.Dimension(300, 25));
        // keyReleased is used because by then the document already holds the typed character; on
        // keyPressed the filter would see the previous text.
        txtPatron.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                filtro();
            }
        });
        pnlPatron.add(txtPatron);
        pnlCentro.add(pnlPatron, java.awt.BorderLayout.PAGE_START);

        tblDocumentos.setModel(mgd);
        tblDocumentos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // A double click confirms; this table has no Enter handler.
        tblDocumentos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    confirmo();
                }
            }
        });
        jScrollPane1.setPreferredSize(new java.awt.Dimension(700, 250));
        jScrollPane1.setViewportView(tblDocumentos);
        pnlCentro.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlPie.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));
        btnConfirmar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnConfirmar.setPreferredSize(new java.awt.Dimension(40, 40));
        // Confirm and cancel mirror the double click and the X button.
        btnConfirmar.addActionListener(evt -> confirmo());
        pnlPie.add(btnConfirmar);
        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(evt -> dispose());
        pnlPie.add(btnCancelar);
        pnlCentro.add(pnlPie, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(pnlCentro, java.awt.BorderLayout.CENTER);

        pack();
    }

    private JButton btnCancelar;
    private JButton btnConfirmar;
    private JButton jButton6;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JLabel lblTitulo;
    private JPanel pnlCentro;
    private JPanel pnlCerrar;
    private JImagePanel pnlLogo;
    private JPanel pnlPatron;
    private JPanel pnlPie;
    private JPanel pnlTitulo;
    private JTable tblDocumentos;
    private JOpusText txtPatron;
}
