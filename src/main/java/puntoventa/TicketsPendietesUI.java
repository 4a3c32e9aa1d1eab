/*
 * Shows a dialog that lists pending tickets fetched from the invoice web service and lets the user
 * pick one, delete one on the server or view its document. The constructor builds the table model,
 * lays out the form, loads the tickets into the model through cargoGrilla, scales the panels and
 * then sizes the columns. The caller then calls getPendiente, which shows the dialog only if
 * loading produced rows and returns the chosen ticket once the dialog is disposed. Each row keeps
 * its TicketPendiente in a fourth model column that is removed from the view, so every action
 * converts the selected view row to a model row and reads that column. A text field narrows the
 * rows by a case-insensitive pattern on the client column through a TableRowSorter shared with the
 * table.
 */
package puntoventa;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import opus.domain.OpusParameters;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.TicketPendiente;
import opus.domain.invoicing.TicketsPendientes;
import opus.lang.tools.GenericJTableModel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.responsivo.Resizeo;
import opus.ws.persistence.OpusInvoiceController;

import utiles.GridUtils;

import visormanejador.ManejadorVisualizacionSimple;

/**
 * Undecorated ticket chooser; its result is left in devol and read back by getPendiente after the
 * dialog is disposed.
 */
public class TicketsPendietesUI extends JDialog
{

    /**
     * Parameters used to build the invoice controller and passed on unchanged to the document
     * viewer.
     */
    private OpusParameters params;
    /**
     * Height and width scale factors; both stay 1 until resizeo reads the real ones, so any column
     * sizing done before that uses unscaled widths.
     */
    private double fh = 1d;
    private double fw = 1d;
    private OpusInvoiceController invController;
    /**
     * Ticket chosen with Confirmar; it stays null when the dialog is cancelled, closed with X, or
     * never shown.
     */
    private TicketPendiente devol;
    /**
     * Starts true and is set false by cargoGrilla when the service reports errors, returns no
     * tickets or throws; getPendiente then skips showing the dialog.
     */
    private boolean hay = true;

    /**
     * Sorter shared by the table and filtro; once a filter is set, view rows no longer match model
     * rows, which is why every action converts the selected index.
     */
    private TableRowSorter trsFiltro;

    /**
     * Built in the constructor before initComponents, because the generated code assigns it to
     * jTable1.
     */
    private final GenericJTableModel mgd;

    /**
     * Four model columns: client, time, document label, and an unnamed last one that holds the
     * TicketPendiente itself and is hidden from the view by setProperties.
     */
    private String[] columns = new String[]
    {
        "Cliente", "Hora", "Documento", ""
    };
    //types of the columns
    private Class[] columnType = new Class[]
    {
        String.class, String.class, String.class, Object.class
    };
    //Table editables
    private final boolean[] canEdit = new boolean[]   { false, false, false, false };

    /**
     * Initial data handed to the model; it is null here, and rows are appended later by
     * cargoGrilla.
     */
    private Object[][] objes = null;

    /**
     * The order of steps matters: the model must exist before initComponents, initComponents2
     * loads the rows and reads the scale factors, and setProperties runs last so column widths use
     * the real width factor. Because loading happens here, any warning about missing tickets
     * appears during construction, before the dialog is shown.
     */
    public TicketsPendietesUI(java.awt.Frame parent, boolean modal, OpusParameters params) throws Exception
    {
        super(parent, modal);
        this.params = params;
        mgd = new GenericJTableModel(objes, columns, canEdit, columnType);
        initComponents();
        initComponents2();

        // When rows were loaded, cargoGrilla has already hidden the fourth column, so this call
        // only reapplies widths with the updated fw; when no rows were loaded, this is the call
        // that hides it.
        setProperties();
    }

    /**
     * When the dialog was built modal, setVisible blocks until a button or the X disposes it, so
     * devol is already set on return. When loading failed or found nothing, no dialog is shown and
     * devol, still null, is returned at once.
     */
    public TicketPendiente getPendiente()
    {
        //solo se abre el di\u00e1logo si hay tickets pendientes
        if (hay)
        {
            setVisible(true);
        }
        return devol;
    }

    private void initComponents2() throws Exception
    {
        //ffuncionalidad para poder mover la ventana clikeando con el mouse en el panel titulo
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        // Needed because the dialog has no native title bar to drag.
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);

        // Must be built before cargoGrilla, which calls the web service through it.
        invController = new OpusInvoiceController(params);
        // Attached before the rows load, so rows added to the model later appear through the
        // sorter.
        trsFiltro = new TableRowSorter(mgd);
        jTable1.setRowSorter(trsFiltro);
        // Runs before resizeo, so the setProperties call inside it still sees fw equal to 1.
        cargoGrilla();
        resizeo();
        // Centering comes after resizing, so it places the scaled dialog.
        setLocationRelativeTo(null);
    }

    /**
     * Applies the scale factors first to the dialog itself, then to every panel in the list; a
     * panel left out of the list is not passed to resizeoComponentes.
     */
    private void resizeo()
    {
        //ArrayList que contiene todos los paneles para resizear, para mayor comodidad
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

        //capturo los factores de conversion para resizear
        fh = Resizeo.getFactorConversionAlto();
        fw = Resizeo.getFactorConversionAncho();

        Resizeo.resizeoPrincipal(this, fw, fh);

        Resizeo.resizeoComponentes(alpaneles, fw, fh);
    }

    /**
     * Sizes the three visible columns, scaling by fw, then removes the fourth column from the view
     * only. removeColumn works on the column model, so the table model still holds the
     * TicketPendiente at index 3 for getValueAt. After the first removal the count is 3, so a
     * repeated call skips the block instead of asking for a column that is no longer in the view.
     */
    private void setProperties()
    {
        GridUtils.columnProperties(jTable1, 0, "T", 0, 0, fw);
        GridUtils.columnProperties(jTable1, 1, "T", 0, 130, fw);
        GridUtils.columnProperties(jTable1, 2, "T", 0, 180, fw);

        if (jTable1.getColumnCount() == 4)
        {
            //borro la ultima columna
            TableColumn tcol = (TableColumn) jTable1.getColumnModel().getColumn(3);
            jTable1.removeColumn(tcol);
        }
    }

    /**
     * Fetches the pending tickets and appends one row per ticket. With an OK status and at least
     * one ticket it sizes the columns; otherwise it shows a warning and clears hay. Exceptions
     * from the call go to the error dialog and also clear hay.
     */
    private void cargoGrilla()
    {

        try
        {
            //invocacion al webService
            TicketsPendientes tickets = invController.getTicketsPendientes();
            // Any status other than the exact text OK takes the error branch.
            if (tickets.getRespuesta().getStatus().equals("OK"))
            {
                // A null list and an empty list are both treated as having no tickets.
                if (tickets.getTicketsPendientes() != null && tickets.getTicketsPendientes().size() > 0)
                {
                    for (int i = 0; i < tickets.getTicketsPendientes().size(); i++)
                    {
                        Object[] reg = new Object[4];
                        reg[0] = tickets.getTicketsPendientes().get(i).getCliente();
                        reg[1] = tickets.getTicketsPendientes().get(i).getHora();
                        // The label joins number, terminal and movement code with slashes, so
                        // number 15, terminal 3 and code FC give 15/3/FC; it is only for display,
                        // and the actions use the ticket object stored in reg[3].
                        reg[2] = tickets.getTicketsPendientes().get(i).getNumDoc() + "/" + tickets.getTicketsPendientes().get(i).getTerminal() + "/" + tickets.getTicketsPendientes().get(i).getCodMov();
                        // Kept in the model column that the view hides, so actions can recover the
                        // full ticket from any row.
                        reg[3] = tickets.getTicketsPendientes().get(i);
                        mgd.addRow(reg);
                    }
                    setProperties();
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "No hay tickets pendientes", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
                    hay = false;
                }
            }
            else
            {
                // Builds a header line and then one line per error text, so errors A and B produce
                // the header followed by A and B on their own lines.
                String mensaje = "existen errores \n";
                for (int i = 0; i < tickets.getRespuesta().getErrores().size(); i++)
                {
                    mensaje += tickets.getRespuesta().getErrores().get(i).getTexto() + "\n";
                }
                JOptionPane.showMessageDialog(this, mensaje, "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
                hay = false;
            }
        }
        catch (Exception ex)
        {
            OpusErrorTraceDialog.showErrorDialog(ex);
            hay = false;
        }

    }

    /**
     * Closes the dialog
     */
    private void cerrar()
    {
        dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        pnlPie = new javax.swing.JPanel();
        pnl1 = new javax.swing.JPanel();
        btnConfirmar = new javax.swing.JButton();
        btnCancelar1 = new javax.swing.JButton();
        pnl2 = new javax.swing.JPanel();
        btnEliminar = new javax.swing.JButton();
        btnVerDoc = new javax.swing.JButton();
        pnl3 = new javax.swing.JPanel();
        pnlTitulo = new javax.swing.JPanel();
        pnl4 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        pnl5 = new opus.ui.components.JImagePanel();
        pnl6 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTitulo = new javax.swing.JLabel();
        pnlCentro = new opus.ui.components.JImagePanel();
        pnl7 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        pnl8 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtPatron = new opus.ui.components.JOpusText();

        // A window close request disposes the dialog, which ends a modal setVisible call in
        // getPendiente with devol unchanged.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(500, 280));
        // With no native decorations, the title panel and its X button supply dragging and
        // closing.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(600, 280));

        pnlPie.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlPie.setMinimumSize(new java.awt.Dimension(500, 50));
        pnlPie.setPreferredSize(new java.awt.Dimension(500, 50));
        pnlPie.setLayout(new java.awt.BorderLayout());

        pnl1.setPreferredSize(new java.awt.Dimension(250, 48));
        pnl1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 12));

        btnConfirmar.setBackground(new java.awt.Color(0, 0, 0));
        btnConfirmar.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        btnConfirmar.setForeground(new java.awt.Color(255, 255, 255));
        btnConfirmar.setText("Confirmar");
        btnConfirmar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnConfirmar.setPreferredSize(new java.awt.Dimension(90, 25));
        btnConfirmar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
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
        btnCancelar1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelar1ActionPerformed(evt);
            }
        });
        pnl1.add(btnCancelar1);

        pnlPie.add(pnl1, java.awt.BorderLayout.LINE_END);

        pnl2.setPreferredSize(new java.awt.Dimension(250, 48));
        pnl2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 12));

        btnEliminar.setText("Eliminar");
        btnEliminar.setPreferredSize(new java.awt.Dimension(90, 25));
        btnEliminar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnEliminarActionPerformed(evt);
            }
        });
        pnl2.add(btnEliminar);

        btnVerDoc.setText("Ver Doc.");
        btnVerDoc.setPreferredSize(new java.awt.Dimension(100, 25));
        btnVerDoc.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnVerDocActionPerformed(evt);
            }
        });
        pnl2.add(btnVerDoc);

        pnlPie.add(pnl2, java.awt.BorderLayout.LINE_START);

        // Empty filler in the footer center that stretches between the left and right button
        // groups.
        javax.swing.GroupLayout pnl3Layout = new javax.swing.GroupLayout(pnl3);
        pnl3.setLayout(pnl3Layout);
        pnl3Layout.setHorizontalGroup(
            pnl3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        pnl3Layout.setVerticalGroup(
            pnl3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        pnlPie.add(pnl3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlPie, java.awt.BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(500, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(500, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        // Transparent so the black title background shows behind the close button and the labels.
        pnl4.setOpaque(false);
        pnl4.setPreferredSize(new java.awt.Dimension(90, 28));
        pnl4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton6ActionPerformed(evt);
            }
        });
        pnl4.add(jButton6);

        pnlTitulo.add(pnl4, java.awt.BorderLayout.LINE_END);

        pnl5.setImgName("cuboT.png");
        pnl5.setPreferredSize(new java.awt.Dimension(30, 28));

        javax.swing.GroupLayout pnl5Layout = new javax.swing.GroupLayout(pnl5);
        pnl5.setLayout(pnl5Layout);
        pnl5Layout.setHorizontalGroup(
            pnl5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        pnl5Layout.setVerticalGroup(
            pnl5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(pnl5, java.awt.BorderLayout.LINE_START);

        pnl6.setOpaque(false);
        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1);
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
        // No text is set on this label in the shown code.
        pnl6.add(lblTitulo);

        pnlTitulo.add(pnl6, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        pnlCentro.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlCentro.setMinimumSize(new java.awt.Dimension(600, 200));
        pnlCentro.setPreferredSize(new java.awt.Dimension(500, 200));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnl7.setMinimumSize(new java.awt.Dimension(498, 150));
        pnl7.setPreferredSize(new java.awt.Dimension(498, 150));
        pnl7.setLayout(new java.awt.BorderLayout());

        // The model created in the constructor; initComponents2 attaches the sorter to the table
        // afterwards.
        jTable1.setModel(mgd);
        jScrollPane1.setViewportView(jTable1);

        pnl7.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlCentro.add(pnl7, java.awt.BorderLayout.CENTER);

        pnl8.setMinimumSize(new java.awt.Dimension(498, 50));
        pnl8.setPreferredSize(new java.awt.Dimension(498, 50));
        pnl8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 12));

        jLabel1.setText("Patr\u00f3n");
        pnl8.add(jLabel1);

        txtPatron.setMaxCharacters(40);
        txtPatron.setMinimumSize(new java.awt.Dimension(350, 25));
        txtPatron.setPreferredSize(new java.awt.Dimension(350, 25));
        // The filter is reapplied on every key release, so the rows follow the text as it is typed
        // or erased.
        txtPatron.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                txtPatronKeyReleased(evt);
            }
        });
        pnl8.add(txtPatron);

        pnlCentro.add(pnl8, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(pnlCentro, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes; resizeo then scales it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton6ActionPerformed
    {//GEN-HEADEREND:event_jButton6ActionPerformed
        // Disposes without setting devol, so getPendiente returns null.
        dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    private void btnConfirmarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnConfirmarActionPerformed
    {//GEN-HEADEREND:event_btnConfirmarActionPerformed
        confirmo();
    }//GEN-LAST:event_btnConfirmarActionPerformed

    /**
     * Reads the ticket from the hidden model column of the selected row, stores it for
     * getPendiente and closes. With no selection it warns and keeps the dialog open.
     */
    private void confirmo()
    {
        int fila = jTable1.getSelectedRow();
        if (fila >= 0)
        {
            //la tabla puede estar filtrada, paso al indice del modelo
            int filaModelo = jTable1.convertRowIndexToModel(fila);
            // Index 3 exists in the model even though the view shows only three columns.
            devol = (TicketPendiente) mgd.getValueAt(filaModelo, 3);
            dispose();
        }
        else
        {
            //no hay fila seleccionada
            JOptionPane.showMessageDialog(this, "Debe seleccionar un ticket", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void btnCancelar1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelar1ActionPerformed
    {//GEN-HEADEREND:event_btnCancelar1ActionPerformed
        // Same effect as the X button: devol is left as it was.
        dispose();
    }//GEN-LAST:event_btnCancelar1ActionPerformed

    /**
     * Deletes the selected ticket on the server and then drops its row. The row is removed only
     * after the web service call returns without an exception; on failure the row stays and the
     * error dialog shows the exception.
     */
    private void btnEliminarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnEliminarActionPerformed
    {//GEN-HEADEREND:event_btnEliminarActionPerformed
        int fila = jTable1.getSelectedRow();
        if (fila >= 0)
        {
            try
            {
                //la tabla puede estar filtrada, paso al indice del modelo
                int filaModelo = jTable1.convertRowIndexToModel(fila);
                //elimino la fila
                TicketPendiente pend = (TicketPendiente) mgd.getValueAt(filaModelo, 3);
                //llamada al web service
                invController.setTicketsPendientes(pend.getNumDoc(), pend.getTerminal(), pend.getCodMov(), "", "A", "");

                // Uses the model index because removeRow acts on the model; the sorter then drops
                // the matching view row.
                mgd.removeRow(filaModelo);
            }
            catch (Exception ex)
            {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
        else
        {
            //no hay fila seleccionada
            JOptionPane.showMessageDialog(this, "Debe seleccionar un ticket", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
        }

    }//GEN-LAST:event_btnEliminarActionPerformed

    private void txtPatronKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtPatronKeyReleased
    {//GEN-HEADEREND:event_txtPatronKeyReleased
        filtro();
    }//GEN-LAST:event_txtPatronKeyReleased

    /**
     * Fetches the selected ticket's document and opens it in a viewer, while this dialog stays
     * open with its selection.
     */
    private void btnVerDocActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnVerDocActionPerformed
    {//GEN-HEADEREND:event_btnVerDocActionPerformed
        int fila = jTable1.getSelectedRow();
        if (fila >= 0)
        {
            try
            {
                //la tabla puede estar filtrada, paso al indice del modelo
                int filaModelo = jTable1.convertRowIndexToModel(fila);
                TicketPendiente pend = (TicketPendiente) mgd.getValueAt(filaModelo, 3);
                // The key is built with the + operator from the number, terminal and code, not
                // from the slash-separated label shown in the table.
                String doc = pend.getNumDoc() + pend.getTerminal() + pend.getCodMov();
                OpusDocument odoc = invController.getDocument(doc);
                //veo el documento
                ManejadorVisualizacionSimple vis = new ManejadorVisualizacionSimple(params, false, odoc, false);
                vis.setVisible(true);
            }
            catch (Exception ex)
            {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
        else
        {
            //no hay fila seleccionada
            JOptionPane.showMessageDialog(this, "Debe seleccionar un ticket", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_btnVerDocActionPerformed

    /**
     * Matches a case-insensitive regular expression against column 0 (the client) only; time and
     * document are not searched. The pattern may match anywhere in the cell, so ana matches
     * Mariana and ANA SRL, and empty text leaves just the flag, which matches every row.
     */
    public void filtro()
    {
        trsFiltro.setRowFilter(RowFilter.regexFilter("(?i)" + txtPatron.getText(), 0));
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try
        {
            // Uses Nimbus when it is installed; otherwise the default look stays and any failure
            // while switching is logged.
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
            java.util.logging.Logger.getLogger(TicketsPendietesUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (InstantiationException ex)
        {
            java.util.logging.Logger.getLogger(TicketsPendietesUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (IllegalAccessException ex)
        {
            java.util.logging.Logger.getLogger(TicketsPendietesUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (javax.swing.UnsupportedLookAndFeelException ex)
        {
            java.util.logging.Logger.getLogger(TicketsPendietesUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {

                try
                {
                    // Fixed parameter values so the dialog can be launched on its own.
                    OpusParameters params = new OpusParameters("203.0.113.10:8888", "/home/paquete/", "0000", "DEMO", "124", "63", "Jb");
                    params.setLart(4);
                    params.setArtNum(false);
                    params.setTipoServWS("W");
                    params.setEntDescription("La empresa 0000");
                    params.setShortName("EMPRESA");
                    // Construction already loads the tickets, so a failing service shows its
                    // warning here before the dialog appears.
                    TicketsPendietesUI dialog = new TicketsPendietesUI(null, true, params);
                    dialog.addWindowListener(new java.awt.event.WindowAdapter()
                    {
                        public void windowClosing(java.awt.event.WindowEvent e)
                        {
                            // The buttons call dispose, which does not send windowClosing, so this
                            // exit runs only on a window close request.
                            System.exit(0);
                        }
                    });
                    // Calls setVisible directly instead of getPendiente, so the dialog is shown
                    // even when hay is false.
                    dialog.setVisible(true);
                }
                catch (Exception ex)
                {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }

            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar1;
    private javax.swing.JButton btnConfirmar;
    private javax.swing.JButton btnEliminar;
    private javax.swing.JButton btnVerDoc;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Shows mgd with its fourth column removed from the view; view row indexes differ from model
     * indexes once a filter is set.
     */
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnl1;
    private javax.swing.JPanel pnl2;
    private javax.swing.JPanel pnl3;
    private javax.swing.JPanel pnl4;
    private opus.ui.components.JImagePanel pnl5;
    private javax.swing.JPanel pnl6;
    private javax.swing.JPanel pnl7;
    private javax.swing.JPanel pnl8;
    private opus.ui.components.JImagePanel pnlCentro;
    private javax.swing.JPanel pnlPie;
    private javax.swing.JPanel pnlTitulo;
    /**
     * Its text is the pattern that filtro applies to the client column.
     */
    private opus.ui.components.JOpusText txtPatron;
    // End of variables declaration//GEN-END:variables
}
