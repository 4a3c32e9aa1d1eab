/*
 * Shows a modal, borderless dialog that lists pending documents for a date range and returns the
 * ones the user ticks. The constructor builds the table model and widgets, scales them, and sets
 * default dates. Pressing Buscar calls cargoGrilla, which asks OpusInvoiceController for pending
 * tickets and loads one row per ticket. Each row keeps the TicketPendiente object in a hidden
 * model column. Confirmar collects the ticked rows into devol. getPendiente shows the dialog,
 * blocks until it closes, and then returns devol.
 */
package puntoventa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import opus.domain.OpusParameters;
import opus.domain.basic.RespuestaError;
import opus.domain.invoicing.TicketPendiente;
import opus.domain.invoicing.TicketsPendientes;
import opus.domain.stock.RangoPrincipal;
import opus.domain.stock.Rangos;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusCalendar;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.responsivo.Resizeo;
import opus.ws.persistence.OpusInvoiceController;

import utiles.DateUtils;
import utiles.GridUtils;

public class MultiplesPreviosUIDeprecated extends JDialog {
    private OpusParameters params;
    /**
     * Height scale factor, read from Resizeo in resizeo(). Until then it stays 1.0, meaning no
     * scaling.
     */
    private double fh = 1.0d;
    /**
     * Width scale factor, read from Resizeo in resizeo(). setProperties passes it to every column
     * width, so it must be set before setProperties runs.
     */
    private double fw = 1.0d;
    private OpusInvoiceController invController;
    /**
     * Holds the result of getPendiente. It is null until a confirm succeeds, and is reset to null
     * when Confirmar is pressed with nothing ticked. Cancelar and the close button leave it as it
     * was.
     */
    private ArrayList<TicketPendiente> devol;
    /**
     * Starts true so that the first getPendiente call shows the dialog. cargoGrilla sets it to
     * false on an empty result, an error status or an exception, so any later getPendiente call
     * returns without showing the dialog.
     */
    private boolean hay = true;

    /**
     * Row sorter over mgd. Because it is installed, view row indexes can differ from model
     * indexes, and confirmo must convert them.
     */
    private TableRowSorter trsFiltro;
    /**
     * Passed unchanged into each query as the RangoPrincipal initial action, so it decides which
     * pending documents the server returns.
     */
    private String accion;

    /**
     * Table model shared by jTable1, the sorter and cargoGrilla. It is built from columns, canEdit
     * and columnType, which must all have the same ten entries.
     */
    private final GenericJTableModel mgd;
    private String[] columns = {"Documento", "TT", "CM", "Fecha", "Cliente", "Descripción", "Moneda", "Importe", "M", ""};
    /**
     * Per-column value classes, matched to the columns array by index. Boolean at index 8 lets the
     * table show that column as a checkbox.
     */
    private Class[] columnType = {String.class, String.class, String.class, Date.class, String.class, String.class,
        String.class, Double.class, Boolean.class, Object.class};
    /**
     * Only index 8, the tick column, is editable, so the user can change nothing but the selection
     * mark.
     */
    private final boolean[] canEdit = {false, false, false, false, false, false, false, false, true, false};

    /**
     * Always null here, so the model starts with no rows. Rows are only added through cargoGrilla.
     */
    private Object[][] objes = null;

    /**
     * The order of steps matters. mgd must exist before initComponents, which installs it on
     * jTable1. initComponents2 needs the widgets it creates. setProperties runs last because it
     * uses fw, which resizeo inside initComponents2 sets.
     */
    public MultiplesPreviosUIDeprecated(Frame parent, boolean modal, OpusParameters params , String accion) throws Exception {
        super(parent, modal);
        this.params = params;
        this.accion = accion;
        mgd = new GenericJTableModel(objes, columns, canEdit, columnType);
        initComponents();
        initComponents2();
        setProperties();
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks until dispose. The return value is the
     * ticked tickets after a successful Confirmar, or null after a cancel or close if nothing was
     * confirmed earlier. When hay is false, it returns devol straight away without showing
     * anything.
     */
    public ArrayList<TicketPendiente> getPendiente() {
        if (hay) {
            setVisible(true);
        }
        return devol;
    }

    /**
     * Inicializa variables y elementos auxiliares.
     */
    private void initComponents2() throws Exception {
        // The dialog is undecorated and has no native title bar, so the title panel gets both
        // mouse and motion listeners, which the dialog uses for dragging.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        
        invController = new OpusInvoiceController(params);
        // The sorter wraps the same mgd instance that cargoGrilla later fills, so rows added there
        // become sortable without rebuilding it.
        trsFiltro = new TableRowSorter(mgd);
        jTable1.setRowSorter(trsFiltro);
        // Default range: the start date comes from DateUtils.primerDiaDeUnaFecha applied to today,
        // and the end date is the current moment. Both calendars therefore hold values, which
        // Buscar requires.
        Date feci = DateUtils.primerDiaDeUnaFecha(new Date());
        Date fecf = new Date();

        txtFechaInicial.setDate(feci);
        txtFechaFinal.setDate(fecf);
        // Scaling runs before centring, so setLocationRelativeTo(null) centres the dialog at its
        // final scaled size.
        resizeo();
        setLocationRelativeTo(null);
    }

    /**
     * Resizea la UI.
     */
    private void resizeo() {
        // Lists every panel whose size Resizeo must scale. A panel added to the layout but not
        // listed here keeps its designed pixel size.
        ArrayList<JPanel> alpaneles = new ArrayList();
        alpaneles.add(pnlPie);
        alpaneles.add(pnlCentro);
        alpaneles.add(pnlTitulo);
        alpaneles.add(pnl1);
        alpaneles.add(pnl2);
        alpaneles.add(pnl3);
        alpaneles.add(pnl4);
        alpaneles.add(pnl5);
        alpaneles.add(pnl6);
        alpaneles.add(pnl7);
        alpaneles.add(pnl8);
        fh = Resizeo.getFactorConversionAlto();
        fw = Resizeo.getFactorConversionAncho();

        // Scales the dialog itself first, then each listed panel, using the same two factors.
        Resizeo.resizeoPrincipal(this, fw, fh);
        Resizeo.resizeoComponentes(alpaneles, fw, fh);
    }

    /**
     * Pone las propiedades de cada columna de la tabla y oculta la columna
     * que guarda el ticket.
     */
    private void setProperties() {
        // The arguments are the column index, a type code, a count, a base width, and fw. The type
        // codes T, F, N and B line up with the String, Date, Double and Boolean entries in
        // columnType. The amount column, index 7, is the only one given a count of 3.
        GridUtils.columnProperties(jTable1, 0, "T", 0, 80, fw);
        GridUtils.columnProperties(jTable1, 1, "T", 0, 40, fw);
        GridUtils.columnProperties(jTable1, 2, "T", 0, 40, fw);
        GridUtils.columnProperties(jTable1, 3, "F", 0, 120, fw);
        GridUtils.columnProperties(jTable1, 4, "T", 0, 100, fw);
        // The description column is given a base width of 0, while the other visible columns get
        // widths from 40 to 120.
        GridUtils.columnProperties(jTable1, 5, "T", 0, 0, fw);
        GridUtils.columnProperties(jTable1, 6, "T", 0, 60, fw);
        GridUtils.columnProperties(jTable1, 7, "N", 3, 120, fw);
        GridUtils.columnProperties(jTable1, 8, "B", 0, 40, fw);
        // removeColumn only takes column 9 out of the view's column model, so mgd still holds the
        // ticket there. The count check stops a repeat call, such as the one after loading, from
        // removing a second column once column 9 is already gone.
        if (jTable1.getColumnCount() == 10) {
            TableColumn tcol9 = jTable1.getColumnModel().getColumn(9);
            jTable1.removeColumn(tcol9);
        }
    }

    /**
     * Carga la grilla de tickets según el rango de fechas y la acción
     * recibida.
     */
    private void cargoGrilla() {
        try {
            // Clears all previous rows before querying, so each Buscar replaces the grid instead
            // of appending to it.
            mgd.setDataVector((Object[][]) null, columns);
            Rangos rangos = new Rangos();
            RangoPrincipal rp = new RangoPrincipal();
            rp.setFechaInicial(txtFechaInicial.getDate());
            rp.setFechaFinal(txtFechaFinal.getDate());
            rp.setAccionInicial(accion);
            rangos.setPrincipales(rp);
            TicketsPendientes tickets = invController.getPreviosPendientes(rangos);
            // Only a status of exactly "OK" counts as success. Any other status is treated as a
            // list of errors.
            if (tickets.getRespuesta().getStatus().equals("OK")) {
                // A null list and an empty list are both treated as "no documents".
                if (tickets.getTicketsPendientes() != null && tickets.getTicketsPendientes().size() > 0) {
                    for (TicketPendiente tt : tickets.getTicketsPendientes()) {
                        // Ten cells, matching the ten entries in columns. Index 8 starts unticked,
                        // and index 9 carries the whole ticket so confirmo can return it later.
                        Object[] reg = new Object[10];
                        reg[0] = tt.getNumDoc();
                        reg[1] = tt.getTerminal();
                        reg[2] = tt.getCodMov();
                        reg[3] = tt.getFecha();
                        reg[4] = tt.getCliente();
                        reg[5] = tt.getClienteDsc();
                        reg[6] = tt.getMonedaSimbolo();
                        reg[7] = tt.getImporte();
                        reg[8] = false;
                        reg[9] = tt;
                        mgd.addRow(reg);
                    }
                    // Reapplies column settings after loading, because resetting the data vector
                    // can rebuild the table's columns.
                    setProperties();
                } else {
                    JOptionPane.showMessageDialog(this, "Sin documentos pendientes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                    // Setting hay to false here does not close the open dialog; it only stops any
                    // later getPendiente call from showing it.
                    hay = false;
                }
            } else {
                // Joins every error text, each followed by a newline. For example, errors "A" and
                // "B" give "existen errores \nA\nB\n".
                String mensaje = "existen errores \n";
                for (int i = 0; i < tickets.getRespuesta().getErrores().size(); i++) {
                    mensaje = mensaje + ((RespuestaError) tickets.getRespuesta().getErrores().get(i)).getTexto() + "\n";
                }
                JOptionPane.showMessageDialog(this, mensaje, "Atención!!!", JOptionPane.WARNING_MESSAGE);
                hay = false;
            }
        } catch (Exception ex) {
            // Any exception from the query or from building rows ends up here. It is shown in a
            // trace dialog, and hay is set to false.
            OpusErrorTraceDialog.showErrorDialog(ex);
            hay = false;
        }
    }

    /**
     * Cierra el Dialog.
     */
    private void cerrar() {
        this.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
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
        pnl7 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        pnl8 = new JPanel();
        jLabel2 = new JLabel();
        txtFechaInicial = new JOpusCalendar();
        jLabel3 = new JLabel();
        txtFechaFinal = new JOpusCalendar();
        btnBuscar = new JButton();
        jLabel4 = new JLabel();

        // Closing through the window manager only disposes the dialog, which is what unblocks the
        // modal setVisible call in getPendiente.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(800, 380));
        // Removes the native frame, which is why pnlTitulo has its own close button and mouse-drag
        // listener.
        setUndecorated(true);

        pnlPie.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlPie.setMinimumSize(new Dimension(800, 50));
        pnlPie.setPreferredSize(new Dimension(800, 50));
        pnlPie.setLayout(new BorderLayout());

        pnl1.setPreferredSize(new Dimension(250, 48));
        pnl1.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 12));

        btnConfirmar.setBackground(new Color(0, 0, 0));
        btnConfirmar.setFont(new Font("Tahoma", 1, 11));
        btnConfirmar.setForeground(new Color(255, 255, 255));
        btnConfirmar.setText("Confirmar");
        btnConfirmar.setMinimumSize(new Dimension(90, 25));
        btnConfirmar.setPreferredSize(new Dimension(90, 25));
        btnConfirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnConfirmarActionPerformed(evt);
            }
        });
        pnl1.add(btnConfirmar);

        btnCancelar1.setBackground(new Color(0, 0, 0));
        btnCancelar1.setFont(new Font("Tahoma", 1, 11));
        btnCancelar1.setForeground(new Color(255, 255, 255));
        btnCancelar1.setText("Cancelar");
        btnCancelar1.setMinimumSize(new Dimension(90, 25));
        btnCancelar1.setPreferredSize(new Dimension(90, 25));
        btnCancelar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelar1ActionPerformed(evt);
            }
        });
        pnl1.add(btnCancelar1);

        pnlPie.add(pnl1, BorderLayout.LINE_END);

        pnl2.setPreferredSize(new Dimension(150, 48));
        pnl2.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 12));
        pnlPie.add(pnl2, BorderLayout.LINE_START);

        GroupLayout pnl3Layout = new GroupLayout(pnl3);
        pnl3.setLayout(pnl3Layout);
        pnl3Layout.setHorizontalGroup(pnl3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 398, Short.MAX_VALUE)
        );
        pnl3Layout.setVerticalGroup(pnl3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl3, BorderLayout.CENTER);

        getContentPane().add(pnlPie, BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new Dimension(800, 30));
        pnlTitulo.setPreferredSize(new Dimension(800, 30));
        pnlTitulo.setLayout(new BorderLayout());

        pnl4.setOpaque(false);
        pnl4.setPreferredSize(new Dimension(90, 28));
        pnl4.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));

        jButton6.setBackground(new Color(153, 153, 153));
        jButton6.setFont(new Font("Tahoma", 1, 10));
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        pnl4.add(jButton6);

        pnlTitulo.add(pnl4, BorderLayout.LINE_END);

        pnl5.setImgName("cuboT.png");
        pnl5.setPreferredSize(new Dimension(30, 28));

        GroupLayout pnl5Layout = new GroupLayout(pnl5);
        pnl5.setLayout(pnl5Layout);
        pnl5Layout.setHorizontalGroup(pnl5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        pnl5Layout.setVerticalGroup(pnl5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(pnl5, BorderLayout.LINE_START);

        pnl6.setOpaque(false);
        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        pnl6.setLayout(flowLayout1);

        jLabel6.setFont(new Font("Arial", 0, 24));
        jLabel6.setForeground(new Color(255, 255, 255));
        jLabel6.setText("OPUS");
        pnl6.add(jLabel6);

        jLabel7.setFont(new Font("Arial", 1, 22));
        jLabel7.setForeground(new Color(255, 0, 51));
        jLabel7.setText("Software");
        pnl6.add(jLabel7);

        lblTitulo.setFont(new Font("Arial", 0, 24));
        lblTitulo.setForeground(new Color(255, 255, 255));
        pnl6.add(lblTitulo);

        pnlTitulo.add(pnl6, BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlCentro.setMinimumSize(new Dimension(800, 300));
        pnlCentro.setPreferredSize(new Dimension(800, 300));
        pnlCentro.setLayout(new BorderLayout());

        pnl7.setMinimumSize(new Dimension(800, 200));
        pnl7.setPreferredSize(new Dimension(800, 200));
        pnl7.setLayout(new BorderLayout());

        // Installs the shared model, so the TableRowSorter built later in initComponents2 sorts
        // exactly these rows.
        jTable1.setModel(mgd);
        jScrollPane1.setViewportView(jTable1);

        pnl7.add(jScrollPane1, BorderLayout.CENTER);

        pnlCentro.add(pnl7, BorderLayout.CENTER);

        pnl8.setMinimumSize(new Dimension(800, 100));
        pnl8.setPreferredSize(new Dimension(800, 100));
        pnl8.setLayout(new GridBagLayout());

        jLabel2.setText("Fecha inicial");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnl8.add(jLabel2, gridBagConstraints);

        txtFechaInicial.setMinimumSize(new Dimension(120, 25));
        txtFechaInicial.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnl8.add(txtFechaInicial, gridBagConstraints);

        jLabel3.setText("Fecha final");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnl8.add(jLabel3, gridBagConstraints);

        txtFechaFinal.setMinimumSize(new Dimension(120, 25));
        txtFechaFinal.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnl8.add(txtFechaFinal, gridBagConstraints);

        btnBuscar.setText("Buscar");
        btnBuscar.setPreferredSize(new Dimension(120, 25));
        btnBuscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuscarActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The 200-pixel left inset pushes Buscar well to the right of the final-date calendar in
        // the same grid row.
        gridBagConstraints.insets = new Insets(2, 200, 2, 2);
        pnl8.add(btnBuscar, gridBagConstraints);

        jLabel4.setPreferredSize(new Dimension(150, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnl8.add(jLabel4, gridBagConstraints);

        pnlCentro.add(pnl8, BorderLayout.PAGE_START);

        getContentPane().add(pnlCentro, BorderLayout.CENTER);

        pack();
    }

    /**
     * The title-bar X button only disposes, so devol is left unchanged.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    private void btnConfirmarActionPerformed(ActionEvent evt) {
        confirmo();
    }

    /**
     * Confirma todos los documentos marcados.
     */
    private void confirmo() {
        // Builds a fresh list on every press, so rows ticked in an earlier search that is no
        // longer displayed are not carried over.
        devol = new ArrayList();
        // Walks rows in view order. Each view index is converted to a model index, because sorting
        // can reorder rows. For example, view row 0 may be model row 2, and reading mgd at 0 would
        // then give the wrong ticket.
        for (int i = 0; i < this.jTable1.getRowCount(); i++) {
            int conv = this.jTable1.convertRowIndexToModel(i);
            // Column 8 always holds a Boolean, because cargoGrilla sets false and the cell is an
            // editable checkbox, so unboxing it here is sound.
            boolean marcado = (Boolean) mgd.getValueAt(conv, 8);
            if (marcado) {
                // Reads the ticket from model column 9. That column is still in mgd even though
                // setProperties removed it from the view.
                TicketPendiente tt = (TicketPendiente) mgd.getValueAt(conv, 9);
                devol.add(tt);
            }
        }
        // Closes only when at least one row is ticked. Otherwise devol is set back to null and the
        // dialog stays open for another try.
        if (devol.size() > 0) {
            this.dispose();
        } else {
            devol = null;
            JOptionPane.showMessageDialog(this, "No seleccionó ningún documento", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void btnCancelar1ActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    private void btnBuscarActionPerformed(ActionEvent evt) {
        // Both calendars must hold a date before querying. Apart from this, the range is passed to
        // the server as entered.
        if (txtFechaInicial.getDate() != null && txtFechaFinal.getDate() != null) {
            cargoGrilla();
        } else {
            // The message has a null parent, so it is centred on the screen rather than on this
            // dialog.
            JOptionPane.showMessageDialog(null, "Debe ingresar fechas válidas", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses the Nimbus look and feel if it is installed. Any failure is logged, and the
            // default look and feel is kept.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MultiplesPreviosUIDeprecated.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MultiplesPreviosUIDeprecated.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MultiplesPreviosUIDeprecated.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MultiplesPreviosUIDeprecated.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Fixed sample parameters, used only by this standalone launcher.
                    OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home/usuario/", "0000", "OPERADOR", "124", "63", "XX");
                    params.setLart(4);
                    params.setArtNum(false);
                    params.setTipoServWS("W");
                    params.setEntDescription("La empresa 0000");
                    params.setShortName("DEMO");

                    // Opens with no parent frame, modal, and action "00", then shows the dialog
                    // directly instead of going through getPendiente.
                    MultiplesPreviosUIDeprecated dialog = new MultiplesPreviosUIDeprecated(null, true, params, "00");
                    dialog.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                            // Closing the window in this launcher ends the whole program.
                            System.exit(0);
                        }
                    }
                    );
                    dialog.setVisible(true);
                } catch (Exception ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
            }
        }
        );
    }

    /**
     * Widget fields are created in initComponents. They are null until that method runs, so
     * nothing may use them before it.
     */
    private JButton btnBuscar;
    private JButton btnCancelar1;
    private JButton btnConfirmar;
    private JButton jButton6;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JLabel lblTitulo;
    private JPanel pnl1;
    private JPanel pnl2;
    private JPanel pnl3;
    private JPanel pnl4;
    private JImagePanel pnl5;
    private JPanel pnl6;
    private JPanel pnl7;
    private JPanel pnl8;
    private JImagePanel pnlCentro;
    private JPanel pnlPie;
    private JPanel pnlTitulo;
    private JOpusCalendar txtFechaFinal;
    private JOpusCalendar txtFechaInicial;
}
