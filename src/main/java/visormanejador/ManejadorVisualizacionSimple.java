/*
 * Builds a read-only view of one document entirely inside the constructor, then leaves showing it
 * to the caller. The header and client fields become bold-titled labels in a three-column grid.
 * The item lines and payments fill two table models whose columns are formatted through GridUtils,
 * and the amounts become an HTML totals block. Nothing from the document is kept afterwards; the
 * fields hold only widgets. The X button and Cerrar both dispose the window.
 */
package visormanejador;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentHeader;
import opus.domain.invoicing.OpusDocumentItem;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.listeners.MoveMouseListener;

import utiles.GridUtils;

/**
 * Ventana de solo lectura que muestra un documento: cabezal, cliente, lineas, pagos y totales. La
 * muestra quien la crea, con setVisible(true).
 */
public class ManejadorVisualizacionSimple extends JDialog {

    /**
     * Formats the three totals with grouping and two decimals, so 1234.5 prints as 1,234.50.
     */
    private static final DecimalFormat IMPORTE = new DecimalFormat("#,##0.00");

    /**
     * modal: si bloquea la ventana que la abre hasta cerrarse. Sin modal queda sobre la ventana
     * activa y se puede seguir usando esa (aunque sea un dialogo modal). maximizada: ocupa la
     * pantalla util en vez de su tamano normal centrado. params no se usa: el documento ya viene
     * armado.
     */
    public ManejadorVisualizacionSimple(OpusParameters params, boolean modal, OpusDocument odoc, boolean maximizada) {
        // The owner is whatever window has focus when this is built. If none has it, the owner is
        // null and the dialog has no parent.
        super(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        // initComponents creates pnlTitulo, so the drag listener can only be registered after it.
        initComponents(odoc);
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        if (maximizada) {
            // Applied after the pack in initComponents, so it replaces the packed size with the
            // usable screen area.
            setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        } else {
            setLocationRelativeTo(null);
        }
    }

    /**
     * Keeps "null" out of the joined texts; a seller id 7 with no description shows as "7 ".
     */
    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    private void dato(String titulo, String valor) {
        // The grid has three columns and no fixed row count, so labels fill left to right, three
        // per row. Eight fields give three rows, and nine when a previous document exists.
        pnlDatos.add(new JLabel("<html><b>" + titulo + ":</b> " + nvl(valor) + "</html>"));
    }

    private void initComponents(OpusDocument odoc) {
        OpusDocumentHeader cab = odoc.getHeader();
        pnlTitulo = new JPanel(new BorderLayout());
        pnlDatos = new JPanel(new GridLayout(0, 3, 10, 4));
        tblItems = new JTable();
        tblPagos = new JTable();
        lblTotales = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);

        pnlTitulo.setBackground(new Color(0, 0, 0));
        pnlTitulo.setPreferredSize(new Dimension(820, 30));
        JImagePanel pnlLogo = new JImagePanel();
        pnlLogo.setImgName("cuboT.png"); // NOI18N
        pnlLogo.setPreferredSize(new Dimension(30, 28));
        pnlTitulo.add(pnlLogo, BorderLayout.LINE_START);
        // The title joins number, terminal and movement code with slashes, as in 000126/99/01,
        // followed by the movement description.
        JLabel lblTitulo = new JLabel("  Documento " + cab.getNumber() + "/" + cab.getTerminal() + "/" + cab.getCodMovId()
                + "  " + nvl(cab.getCodMovDesc()));
        lblTitulo.setFont(new Font("Arial", 0, 20));
        lblTitulo.setForeground(new Color(255, 255, 255));
        pnlTitulo.add(lblTitulo, BorderLayout.CENTER);
        JPanel pnlCerrar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        pnlCerrar.setOpaque(false);
        JButton jButton6 = new JButton("X");
        jButton6.setBackground(new Color(153, 153, 153));
        jButton6.setFont(new Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setFocusable(false);
        jButton6.addActionListener(evt -> dispose());
        pnlCerrar.add(jButton6);
        pnlTitulo.add(pnlCerrar, BorderLayout.LINE_END);
        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        JPanel pnlCentro = new JPanel(new BorderLayout(5, 5));
        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        pnlDatos.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
        // A missing date shows as an empty value rather than failing the format.
        dato("Fecha", cab.getDate() == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(cab.getDate()));
        dato("Vendedor", nvl(cab.getSellerId()) + " " + nvl(cab.getSellerDsc()));
        dato("Forma de pago", odoc.getConditions().getPayWayDsc());
        dato("Cliente", nvl(odoc.getClientData().getClientId()) + " " + nvl(odoc.getClientData().getClientDesc()));
        dato("RUT", odoc.getClientData().getClientRut());
        dato("Teléfono", odoc.getClientData().getClientTelephone());
        dato("Dirección", odoc.getClientData().getClientAddress());
        dato("Localidad", odoc.getClientData().getClientLocality());
        // Only the first entry of the previous-document list is shown, and only when the list has
        // one.
        if (odoc.getPrevios() != null && !odoc.getPrevios().isEmpty()) {
            dato("Documento previo", odoc.getPrevios().get(0).getPrevNumDoc() + "/" + odoc.getPrevios().get(0).getPrevTT()
                    + "/" + odoc.getPrevios().get(0).getPrevCM());
        }
        pnlCentro.add(pnlDatos, BorderLayout.PAGE_START);

        // The column classes mark the four numeric columns as Double. Each row built below must
        // keep the header order.
        GenericJTableModel mItems = new GenericJTableModel(null, new String[] { "Línea", "Artículo", "Descripción", "Cantidad", "Precio", "% Dto.", "Total" },
                new boolean[7], new Class[] { String.class, String.class, String.class, Double.class, Double.class, Double.class, Double.class });
        for (OpusDocumentItem it : odoc.getItems()) {
            mItems.addRow(new Object[] { it.getId(), it.getProductId(), it.getProductDescription(), it.getQuantity(),
                it.getPrice(), it.getDiscountOrRiseValue(), it.getTotal() });
        }
        tblItems.setModel(mItems);
        // Widths are the base pixel values, since the short form of columnProperties uses a factor
        // of 1. Quantity gets three decimals and price, discount and total get two.
        GridUtils.columnProperties(tblItems, 0, "T", 0, 40);
        GridUtils.columnProperties(tblItems, 1, "T", 0, 80);
        GridUtils.columnProperties(tblItems, 2, "T", 0, 260);
        GridUtils.columnProperties(tblItems, 3, "N", 3, 80);
        GridUtils.columnProperties(tblItems, 4, "N", 2, 100);
        GridUtils.columnProperties(tblItems, 5, "N", 2, 60);
        GridUtils.columnProperties(tblItems, 6, "N", 2, 100);
        JScrollPane scrItems = new JScrollPane(tblItems);
        scrItems.setBorder(BorderFactory.createTitledBorder("Líneas"));
        scrItems.setPreferredSize(new Dimension(800, 220));
        pnlCentro.add(scrItems, BorderLayout.CENTER);

        GenericJTableModel mPagos = new GenericJTableModel(null, new String[] { "Medio de pago", "Mon.", "Monto" },
                new boolean[3], new Class[] { String.class, String.class, Double.class });
        for (PayOrderPayMode pago : odoc.getPayments()) {
            // Account id and description share one cell; the currency symbol and amount have their
            // own cells.
            mPagos.addRow(new Object[] { nvl(pago.getAccId()) + " " + nvl(pago.getAccDsc()), pago.getCurrSim(), pago.getMontoMonMP() });
        }
        tblPagos.setModel(mPagos);
        GridUtils.columnProperties(tblPagos, 0, "T", 0, 260);
        GridUtils.columnProperties(tblPagos, 1, "T", 0, 40);
        GridUtils.columnProperties(tblPagos, 2, "N", 2, 100);
        JScrollPane scrPagos = new JScrollPane(tblPagos);
        scrPagos.setBorder(BorderFactory.createTitledBorder("Pagos"));
        scrPagos.setPreferredSize(new Dimension(450, 120));

        // The document currency symbol plus a space prefixes every total, as in "$ 1,234.50".
        String mon = nvl(odoc.getConditions().getCurrencySim()) + " ";
        lblTotales.setText("<html><table>"
                + "<tr><td>Neto</td><td align=right>" + mon + IMPORTE.format(odoc.getAmounts().getNetAmount()) + "</td></tr>"
                + "<tr><td>IVA</td><td align=right>" + mon + IMPORTE.format(odoc.getAmounts().getIvaAmount()) + "</td></tr>"
                + "<tr><td><b>Total</b></td><td align=right><b>" + mon + IMPORTE.format(odoc.getAmounts().getTotalAmount())
                + "</b></td></tr></table></html>");
        lblTotales.setFont(new Font("Tahoma", 0, 14));
        btnCerrar = new JButton("Cerrar");
        btnCerrar.setBackground(new Color(0, 0, 0));
        btnCerrar.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        btnCerrar.setForeground(new Color(255, 255, 255));
        btnCerrar.setPreferredSize(new Dimension(90, 25));
        btnCerrar.addActionListener(evt -> dispose());
        JPanel pnlTotales = new JPanel(new BorderLayout());
        pnlTotales.add(lblTotales, BorderLayout.CENTER);
        JPanel pnlBoton = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 8));
        pnlBoton.add(btnCerrar);
        pnlTotales.add(pnlBoton, BorderLayout.PAGE_END);
        // Payments take the footer's center and grow with the window, while the totals and the
        // Cerrar button stay at the right.
        JPanel pnlPie = new JPanel(new BorderLayout(10, 0));
        pnlPie.add(scrPagos, BorderLayout.CENTER);
        pnlPie.add(pnlTotales, BorderLayout.LINE_END);
        pnlCentro.add(pnlPie, BorderLayout.PAGE_END);

        getContentPane().add(pnlCentro, BorderLayout.CENTER);
        // The packed size is final unless the constructor then maximizes the window.
        pack();
    }

    private JButton btnCerrar;
    private JLabel lblTotales;
    private JPanel pnlDatos;
    private JPanel pnlTitulo;
    private JTable tblItems;
    private JTable tblPagos;
}
