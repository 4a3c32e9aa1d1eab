/*
 * Shows an undecorated dialog where the user picks an account, sees that account's profile fields
 * in an editable table, and confirms them; getDatos opens it and returns what was accepted.
 * Construction runs the generated layout in initComponents and then initComponents2, which wires
 * the controllers, fills in the account and its description, and loads the grid when profiles were
 * passed in. Changing the account by leaving the field, using the lookup button or pressing Enter
 * runs document-type and account checks; when they pass, cargar fetches the profiles and
 * cargarGrilla rebuilds the table. Each row keeps a CompCellPanel in column 1, holding a component
 * chosen by the profile's data type, and its PerfilCta in hidden column 4, which the model,
 * renderers and editors read back by row. Accepting runs canClose and then armoDatos, whose array
 * becomes datos, while cancelling or the X button sets datos to null.
 */
package puntoventa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import legajos.LegajosClientes;

import opus.domain.OpusParameters;
import opus.domain.accounting.PerfilCta;
import opus.domain.accounting.PerfilesCta;
import opus.domain.invoicing.TipoDocumento;
import opus.tools.binding.ClassXMLBinding;
import opus.ui.components.ITextFieldOpus;
import opus.ui.components.JOpusCalendar;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusInteger;
import opus.ui.components.JOpusText;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.StandardHelp;
import opus.ui.tools.UITools;
import opus.ui.tools.table.renderers.TableStringRenderer;
import opus.ws.persistence.OpusAccountingController;
import opus.ws.persistence.OpusBasicController;

import utiles.DateUtils;
import utiles.StrUtils;

/**
 * The fields below hold the state shared by the table model, the inner renderers and editors, and
 * the validation methods.
 */
public class SolicitudCuenta extends javax.swing.JDialog {

    /**
     * Connection parameters passed to both controllers and to every help lookup; their short name
     * also selects installation-specific checks in controlInactivo and canClose.
     */
    private OpusParameters params;
    private OpusAccountingController accController;
    private OpusBasicController basicController;
    /**
     * Profile id passed to getPerfilesByCuentas in cargar and shown in the title of the
     * mandatory-field warning in armoDatos.
     */
    private String perfil;
    /**
     * Headers of the five model columns: label, value panel, description, lookup button and the
     * hidden PerfilCta; the last two headers are empty.
     */
    private final String[] columnsName = {"Dato", "Valor", "Descripción", "", ""};
    /**
     * Row data rebuilt by cargarGrilla, with one row per PerfilCta and five cells per row; null
     * means an empty grid.
     */
    private Object[][] objes;
    /**
     * Declared class for each model column, returned by getColumnClass; column 4 is PerfilCta
     * because every row stores its profile there.
     */
    private final Class[] columnsType = new Class[]{String.class, CompCellPanel.class, String.class, java.lang.Object.class, PerfilCta.class};
    private SpecialJTableModel model;
    /**
     * Profiles currently shown; cargar replaces them when the account changes, and cargarGrilla
     * reads them while building the rows.
     */
    private PerfilesCta perfilesByCuentas;
    private TableStringRenderer strRender;
    /**
     * Result returned by getDatos: null after cancel or the X button, otherwise the array built by
     * armoDatos.
     */
    private Object[] datos;
    /**
     * Account passed by the caller, shown in txtCuenta at start and used as its first previous
     * value.
     */
    private String cuenta;
    /**
     * dd/MM/yyyy format the renderer uses both to show calendar values and to store them as text.
     */
    private SimpleDateFormat sdf;
    /**
     * A single instance renders and edits column 1; KeyEditor calls fire on it, and canClose calls
     * its renderer to refresh each panel's value.
     */
    private SpecialCellEditorRender renderGenerico;
    /**
     * Model row of the panel being edited, set by the column 1 editor; -1 before any edit, which
     * selectNextRow turns into row 0 either way.
     */
    private int filaSeleccionada = -1;
    /**
     * Panel value captured when editing of a value cell starts.
     */
    private String valorPrevio;
    /**
     * Document type whose help code, client mode, client type and cash/credit flag decide which
     * accounts are accepted.
     */
    private TipoDocumento tipoDocSele;
    /**
     * Note of the last loaded profile row, returned as the fourth element of the result; empty
     * until a grid is loaded.
     */
    private String lanota = "";

    /**
     * The generated layout is built first because initComponents2 configures fields that
     * initComponents creates; any lookup failure inside initComponents2 propagates to the caller.
     */
    public SolicitudCuenta(Frame parent, boolean modal, OpusParameters params, String perfil, String cuenta, PerfilesCta perfilesByCuentas, TipoDocumento tipoDocSele) throws Throwable {
        super(parent, modal);
        this.params = params;
        this.perfil = perfil;
        this.cuenta = cuenta;
        this.perfilesByCuentas = perfilesByCuentas;
        this.tipoDocSele = tipoDocSele;

        initComponents();
        initComponents2();

    }
    
    /**
     * When the dialog is modal, setVisible blocks until a button or Enter disposes it, so the
     * value returned is the one those handlers stored in datos.
     */
    public Object[] getDatos() {
        this.setVisible(true);
        return datos;
    }

    /**
     * Finishes setup after the generated layout: drag support, icons, controllers, the initial
     * account and an empty five-column model, then the grid when profiles were passed in.
     */
    private void initComponents2() throws Throwable {

        // The dialog has no window decorations, so dragging the black title panel is what moves
        // the window.
        MoveMouseListener mm = new MoveMouseListener(pnlTit);
        pnlTit.addMouseListener(mm);
        pnlTit.addMouseMotionListener(mm);

        java.awt.Image icon = java.awt.Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
        this.setIconImage(icon);
        // Centering runs after pack in initComponents, so it uses the dialog's final size.
        this.setLocationRelativeTo(null);

        ImageIcon loadin = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/loading2aaa.gif")));
        this.lblLoad.setIcon(loadin);
        // The label is set as image observer so the animated loading image repaints while it is
        // shown.
        loadin.setImageObserver(lblLoad);

        sdf = new SimpleDateFormat("dd/MM/yyyy");

        renderGenerico = new SpecialCellEditorRender();

        // The loading label and its caption start hidden.
        this.lblLoad.setSize(27, 27);
        this.lblLoad.setVisible(false);
        this.lblProcesando.setVisible(false);

        this.accController = new OpusAccountingController(params);
        this.basicController = new OpusBasicController(params);
        strRender = new TableStringRenderer();
        this.txtCuenta.setText(cuenta);
        // Storing the initial account as the previous value keeps txtCuentaFocusLost from
        // reloading when the user leaves the field unchanged.
        txtCuenta.setPreviousValue(cuenta);
        // Fills the read-only description field with the account's description from the MAE table.
        txtCuentaDsc.setText(basicController.getDescripcionDeClave("MAE", cuenta, "MAE", "0001"));

        // objes is still null here, so the model starts with no rows.
        model = new SpecialJTableModel(objes, columnsName, columnsType);

        objes = null;
        // A null data vector keeps the five column names with zero rows, so the table builds its
        // column model before column 4 is hidden.
        model.setDataVector(objes, columnsName);
        tblGenerica.setModel(model);
        // column 4 holds the PerfilCta of each row and stays hidden
        tblGenerica.removeColumn(tblGenerica.getColumnModel().getColumn(4));

        // With no profiles, the grid stays empty until cargar loads them for a chosen account.
        if (perfilesByCuentas != null && perfilesByCuentas.getListPerfilCta().size() > 0) {
            cargarGrilla();
        }

    }

    /**
     * Table model that returns the declared column classes and allows editing only in the value
     * and button columns, deciding by each row's PerfilCta in column 4.
     */
    class SpecialJTableModel extends DefaultTableModel {

        private Object[][] vec;
        private Class[] columnType;

        private PerfilesCta perfiles;

        /**
         * Passes the data and names to DefaultTableModel and keeps the class array for
         * getColumnClass.
         */
        public SpecialJTableModel(Object vec[][], Object colNames[], Class[] columnType) {
            super(vec, colNames);
            this.vec = vec;
            this.columnType = columnType;
        }

        @Override
        public Class getColumnClass(int c) {
            // Indexed by model column, so c runs from 0 to 4 against the five-entry columnsType
            // array.
            return columnType[c];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // An empty model reports no cell as editable. Column 3 is editable when the row's
            // profile names a lookup table, column 1 when the profile is editable, and no other
            // column ever is. For example, a profile with a non-empty table id and Editable false
            // makes column 3 editable but not column 1.
            if (getRowCount() > 0) {
                return (((columnIndex == 3)) && !(((PerfilCta) getValueAt(rowIndex, 4)).getTablaId().equals(""))) || ((columnIndex == 1) && (((PerfilCta) getValueAt(rowIndex, 4)).getEsEditable()));
            } else {
                return false;
            }
        }
    }

    private PerfilesCta getPerf() {
        String xml = "<PerfilesCta>"
                + "<Perfil IdPerfil=\"001\" Titulo=\"Descripcion\" Editable=\"true\" Obliagtorio=\"false\" Visible=\"true\" TablaCon=\"\" Busqueda=\"0\" TipoDato=\"B\" LargoDato=\"0\" Decimales=\"0\" TagDestino=\"DocCliDsc\" Valor=\"true\" />\n"
                + "<Perfil IdPerfil=\"002\" Titulo=\"Descripcion2\" Editable=\"false\" Obliagtorio=\"false\" Visible=\"true\" TablaCon=\"\" Busqueda=\"0\" TipoDato=\"T\" LargoDato=\"27\" Decimales=\"0\" TagDestino=\"DocCliDsc\" Valor=\"AAAASSSSSDDDDDFFFFF\" />\n"
                + "<Perfil IdPerfil=\"004\" Titulo=\"Descripcion4\" Editable=\"true\" Obliagtorio=\"false\" Visible=\"true\" TablaCon=\"\" Busqueda=\"0\" TipoDato=\"N\" LargoDato=\"6\" Decimales=\"2\" TagDestino=\"DocCliDsc\" Valor=\"200\" />\n"
                + "<Perfil IdPerfil=\"005\" Titulo=\"Descripcion5\" Editable=\"true\" Obliagtorio=\"false\" Visible=\"true\" TablaCon=\"MON\" Mascara=\"MON\" Busqueda=\"0\" TipoDato=\"N\" LargoDato=\"2\" Decimales=\"0\" TagDestino=\"DocCliDsc\" Valor=\"00\" />\n"
                + "<Perfil IdPerfil=\"006\" Titulo=\"Descripcion6\" Editable=\"true\" Obliagtorio=\"false\" Visible=\"true\" TablaCon=\"STO\" Mascara=\"STK\" Busqueda=\"0\" TipoDato=\"T\" LargoDato=\"4\" Decimales=\"0\" TagDestino=\"DocCliDsc\" Valor=\"0000\" />\n"
                + "<Perfil IdPerfil=\"007\" Titulo=\"Descripcion7\" Editable=\"true\" Obliagtorio=\"false\" Visible=\"true\" TablaCon=\"\" Busqueda=\"0\" TipoDato=\"D\" LargoDato=\"\" Decimales=\"0\" TagDestino=\"DocCliDsc\" Valor=\"01012016\" />\n"
                + "</PerfilesCta>";
        try {
            return (PerfilesCta) ClassXMLBinding.getObject(xml, PerfilesCta.class);
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return null;
        }
    }

    /**
     * Renders the lookup column: a gray button with the magnifier icon when the row's profile is
     * editable and names a lookup table, otherwise a new invisible button so the cell shows
     * nothing.
     */
    class ButtonRenderer extends JButton implements TableCellRenderer {

        public ButtonRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // The profile is read from the model's hidden column 4 at the rendered row.
            PerfilCta perf = (PerfilCta) table.getModel().getValueAt(row, 4);

            if (perf.getEsEditable() && perf.getTablaId() != null && !perf.getTablaId().equals("")) {
                if (value != null && value instanceof JButton) {
                    ((JButton) value).setBackground(Color.GRAY);
                }
                // The renderer itself is the returned component, so one button instance paints
                // every visible lookup cell.
                JButton btn = this;
                btn.setBackground(Color.GRAY);
                btn.setMinimumSize(new Dimension(25, 25));
                btn.setIcon(new ImageIcon(getClass().getResource("/images/lupa.png")));
                btn.setPreferredSize(new Dimension(25, 25));

                return btn;
            } else {
                JButton btn = new JButton();
                btn.setVisible(false);
                return btn;
            }

        }
    }

    /**
     * Editor for the lookup column. Clicking the button ends editing, and the table then calls
     * getCellEditorValue, which opens the standard help for the row's table and writes the chosen
     * key and description into the row.
     */
    class ButtonEditor extends DefaultCellEditor {

        protected JButton button;
        private String label;

        private boolean isPushed;

        /**
         * The check box only satisfies DefaultCellEditor's constructor; the cell is actually
         * edited through the button created here.
         */
        public ButtonEditor(JCheckBox checkBox) {
            super(checkBox);
            button = new JButton();
            button.setOpaque(true);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Stopping the edit makes the table ask for getCellEditorValue, which is where
                    // the help window opens.
                    fireEditingStopped();
                }
            });
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            PerfilCta perf = (PerfilCta) table.getModel().getValueAt(row, 4);

            button.setBackground(Color.GRAY);
            button.setIcon(new ImageIcon(getClass().getResource("/images/lupa.png")));
            button.setMinimumSize(new Dimension(25, 25));
            button.setPreferredSize(new Dimension(25, 25));

            // Marks that an edit began, so the next getCellEditorValue call performs the lookup
            // exactly once.
            isPushed = true;

            // Rows without an editable lookup table still get the button, but it is hidden.
            if (perf.getEsEditable() && perf.getTablaId() != null && !perf.getTablaId().equals("")) {
                button.setVisible(true);
            } else {
                button.setVisible(false);
            }

            return button;
        }

        public Object getCellEditorValue() {
            // Only an edit started by getTableCellEditorComponent opens the help; stopCellEditing
            // clears the flag first, so an edit ended from outside the button skips the lookup.
            if (isPushed) {

                // Uses the table's selected row, which the click on the button cell has just
                // selected.
                PerfilCta perf = (PerfilCta) model.getValueAt(tblGenerica.getSelectedRow(), 4);

                if (perf != null && perf.getEsEditable() && perf.getTablaId() != null && !perf.getTablaId().equals("")) {

                    try {
                        // A null result means nothing was chosen; otherwise index 0 is the chosen
                        // key and index 1 its description.
                        String clave[] = getAyudaEstandar(perf.getTablaId());

                        // The key goes into the profile, into the panel's value and into its text
                        // field, so the renderer, canClose and armoDatos all see the same value.
                        if (clave != null) {
                            ((PerfilCta) tblGenerica.getModel().getValueAt(tblGenerica.getSelectedRow(), 4)).setValor(clave[0]);
                            Object valueAt = tblGenerica.getValueAt(tblGenerica.getSelectedRow(), 1);

                            ((CompCellPanel) valueAt).setValue(clave[0]);
                            ((JFormattedTextField) ((CompCellPanel) valueAt).getComponente()).setText(clave[0]);

                            // Storing the same panel back fires a model update, so the value cell
                            // repaints with the new text.
                            tblGenerica.setValueAt(valueAt, tblGenerica.getSelectedRow(), 1);

                            // The description column receives the description returned by the
                            // help.
                            tblGenerica.setValueAt(clave[1], tblGenerica.getSelectedRow(), 2);
                        }
                    } catch (Exception ex) {
                        OpusErrorTraceDialog.showErrorDialog(ex);
                    }
                }
            }
            // The flag is cleared on every path, so a later call without a new edit does nothing.
            isPushed = false;
            return label;
        }

        public boolean stopCellEditing() {
            // Clearing the flag before the superclass fires editingStopped keeps the resulting
            // getCellEditorValue call from opening the help.
            isPushed = false;
            return super.stopCellEditing();
        }

    }

    /**
     * Opens the standard selection window over this dialog for the given table and returns its
     * key/description pair.
     */
    private String[] getAyudaEstandar(String tabla) throws Exception {
        return StandardHelp.getSelection(this, true, params, tabla, 0, 0, "0");
    }

    /**
     * Renderer and editor for the value column. Editing hands the table the row's CompCellPanel
     * itself, so the user types into the live component inside it. Rendering draws a fresh panel
     * with a label or check box copied from that component and, as a side effect, writes the
     * component's current value into the panel and into the row's PerfilCta.
     */
    class SpecialCellEditorRender extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

        /**
         * Background for even rows; null falls back to a light gray.
         */
        private Color alterBackColor = null;
        /**
         * Label text color, applied after the selection colors, so when it is set it also
         * overrides them on selected rows.
         */
        private Color alterForeColor = null;
        /**
         * Alignment for text and date labels; decimal values are right-aligned regardless.
         */
        private int horizontalAlingnment = SwingConstants.LEFT;

        /**
         * Profile of the row rendered last.
         */
        private PerfilCta perfil;
        /**
         * Panel handed out by the last getTableCellEditorComponent call and returned as the editor
         * value.
         */
        private CompCellPanel editor;

        public SpecialCellEditorRender() {
        }

        public Color getAlterBackColor() {
            return alterBackColor;
        }

        public void setAlterBackColor(Color alterBackColor) {
            this.alterBackColor = alterBackColor;
        }

        public Color getAlterForeColor() {
            return alterForeColor;
        }

        public void setAlterForeColor(Color alterForeColor) {
            this.alterForeColor = alterForeColor;
        }

        public int getHorizontalAlingnment() {
            return horizontalAlingnment;
        }

        public void setHorizontalAlingnment(int horizontalAlingnment) {
            this.horizontalAlingnment = horizontalAlingnment;
        }

        public PerfilCta getPerfil() {
            return perfil;
        }

        public void setPerfil(PerfilCta perfil) {
            this.perfil = perfil;
        }

        public EventListenerList getListenerList() {
            return listenerList;
        }

        public void setListenerList(EventListenerList listenerList) {
            this.listenerList = listenerList;
        }

        public ChangeEvent getChangeEvent() {
            return changeEvent;
        }

        public void setChangeEvent(ChangeEvent changeEvent) {
            this.changeEvent = changeEvent;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Reads the row's profile so the synced value can be written back into it.
            perfil = (PerfilCta) table.getModel().getValueAt(row, 4);

            String aux = "";
            // Converts the component's state to text: a JOpusDecimal gives String.valueOf of its
            // value rather than its formatted text, other text fields give their text, a check box
            // gives true or false, and a calendar gives its date in dd/MM/yyyy.
            if (value != null && value instanceof CompCellPanel) {
                if (((CompCellPanel) value).getComponente() instanceof JFormattedTextField) {
                    if (((CompCellPanel) value).getComponente() instanceof JOpusDecimal) {
                        aux = String.valueOf(((JOpusDecimal) ((CompCellPanel) value).getComponente()).getValue());
                    } else {
                        aux = ((JFormattedTextField) ((CompCellPanel) value).getComponente()).getText();
                    }
                } else if (((CompCellPanel) value).getComponente() instanceof JCheckBox) {
                    aux = ((JCheckBox) ((CompCellPanel) value).getComponente()).isSelected() ? "true" : "false";
                } else if (((CompCellPanel) value).getComponente() instanceof JOpusCalendar) {
                    aux = sdf.format(((JOpusCalendar) ((CompCellPanel) value).getComponente()).getDate());
                }
                ((CompCellPanel) value).setValue(aux);
                // The text becomes both the panel value and the profile's valor, which is how
                // edits reach canClose and armoDatos.
                perfil.setValor(((CompCellPanel) value).getValue());
            }

            // A new panel is built on each call, so the live component is never placed in a
            // rendered cell.
            JPanel c = new JPanel();
            c.setLayout(new BorderLayout());
            Component componente = ((CompCellPanel) value).getComponente();

            if (componente instanceof JFormattedTextField) {
                JLabel la = new JLabel();
                // Selected rows use the table's selection colors. Unselected odd rows are
                // transparent and even rows get alterBackColor or the light gray; for example, row
                // 3 (3 % 2 = 1) is transparent and row 4 is gray.
                if (isSelected) {
                    c.setBackground(table.getSelectionBackground());
                    c.setForeground(table.getSelectionForeground());
                    la.setForeground(table.getSelectionForeground());
                } else {
                    if (row % 2 != 0) {
                        c.setOpaque(false);
                    } else {
                        if (alterBackColor != null) {
                            c.setBackground(alterBackColor);
                        } else {
                            c.setBackground(new Color(242, 242, 242));
                        }
                    }
                }

                // Decimal fields show String.valueOf of their value; other text fields show their
                // text.
                if (componente instanceof JOpusDecimal) {
                    la.setText(String.valueOf(((JOpusDecimal) componente).getValue()));
                } else {
                    la.setText(((JFormattedTextField) componente).getText());
                }

                la.setFont(table.getFont());
                // Numbers from a JOpusDecimal are right-aligned whatever horizontalAlingnment
                // says.
                la.setHorizontalAlignment((componente instanceof JOpusDecimal) ? JLabel.RIGHT : horizontalAlingnment);
                if (alterForeColor != null) {
                    la.setForeground(alterForeColor);
                }
                c.add(la, BorderLayout.CENTER);
            } else if (componente instanceof JCheckBox) {
                if (isSelected) {
                    c.setBackground(table.getSelectionBackground());
                    c.setForeground(table.getSelectionForeground());
                } else {
                    if (row % 2 != 0) {
                        c.setOpaque(false);
                    } else {
                        if (alterBackColor != null) {
                            c.setBackground(alterBackColor);
                        } else {
                            c.setBackground(new Color(242, 242, 242));
                        }
                    }
                }
                // A copy of the selection state is drawn; the live check box stays inside its
                // CompCellPanel.
                JCheckBox jc = new JCheckBox();
                jc.setSelected(((JCheckBox) componente).isSelected());
                jc.setHorizontalAlignment(SwingConstants.CENTER);
                c.add(jc, BorderLayout.CENTER);
            } else if (componente instanceof JOpusCalendar) {
                JLabel la = new JLabel();
                if (isSelected) {
                    c.setBackground(table.getSelectionBackground());
                    c.setForeground(table.getSelectionForeground());
                    la.setForeground(table.getSelectionForeground());
                } else {
                    if (row % 2 != 0) {
                        c.setOpaque(false);
                    } else {
                        if (alterBackColor != null) {
                            c.setBackground(alterBackColor);
                        } else {
                            c.setBackground(new Color(242, 242, 242));
                        }
                    }
                }

                // Dates are shown in the same dd/MM/yyyy pattern used for the stored value.
                la.setText(sdf.format(((JOpusCalendar) componente).getDate()));

                la.setFont(table.getFont());
                la.setHorizontalAlignment(horizontalAlingnment);
                if (alterForeColor != null) {
                    la.setForeground(alterForeColor);
                }
                c.add(la, BorderLayout.CENTER);
            }

            return c;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            // The table's stored value for column 1 is the CompCellPanel, and that panel is
            // returned as the editor component itself.
            editor = (CompCellPanel) value;

            // Remembers which row is being edited, so selectNextRow can move on from it, along
            // with the value the row had when editing began.
            filaSeleccionada = ((CompCellPanel) value).getRow();
            valorPrevio = ((CompCellPanel) value).getValue();

            return (Component) value;
        }

        /**
         * Sends editing-stopped, which makes the table store the panel back and remove the editor,
         * and then editing-canceled to any listeners still registered.
         */
        public void fire() {
            fireEditingStopped();
            fireEditingCanceled();
        }

        @Override
        public Object getCellEditorValue() {
            // Returns the same panel that was being edited, so the table keeps that object in the
            // cell.
            return editor;
        }

        @Override
        public boolean shouldSelectCell(EventObject anEvent) {
            // Clicking a value cell to edit it also selects it.
            return true;
        }

    }

    /**
     * Moves editing to the next editable row after filaSeleccionada, wrapping from the last row to
     * row 0. The search then runs forward only to the end, so if no editable row lies at or after
     * the start, nothing is selected. Example: with four rows, filaSeleccionada 3, row 0 read-only
     * and row 1 editable, the start wraps to 0 and row 1 is edited.
     */
    private void selectNextRow() throws Throwable {
        if (filaSeleccionada == (tblGenerica.getRowCount() - 1)) {
            filaSeleccionada = 0;
        } else {
            filaSeleccionada++;
        }

        for (int i = filaSeleccionada; i < tblGenerica.getRowCount(); i++) {
            if (((PerfilCta) tblGenerica.getModel().getValueAt(i, 4)).getEsEditable()) {
                tblGenerica.changeSelection(i, 1, false, false);
                // editCellAt installs the row's CompCellPanel as the editor component.
                tblGenerica.editCellAt(i, 1);
                Component editorComponent = tblGenerica.getEditorComponent();

                // Focus goes to the component inside the panel, because the text and the key
                // listener live on that inner component.
                if (editorComponent instanceof CompCellPanel) {
                    ((CompCellPanel) editorComponent).getComponente().requestFocus();
                }
                break;
            }
        }
    }

    /**
     * Key listener added to every value component: Tab or Enter ends the current edit and opens
     * the next editable row.
     */
    class KeyEditor implements KeyListener {

        @Override
        public void keyTyped(KeyEvent e) {

        }

        public void keyPressed(KeyEvent e) {
            try {

                if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The current edit must end before selectNextRow starts another one on the
                    // next row.
                    renderGenerico.fire();
                    selectNextRow();
                }

            } catch (Throwable ex) {
                // Failures while moving are shown in the error dialog and do not propagate out of
                // the key event.
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {

        }
    }

    /**
     * Looks up the typed key in a table and returns its description, or null. When controla is
     * true, a missing key shows a warning and restores the field's previous value; an exception
     * also restores it after the error is shown. The field must implement ITextFieldOpus so its
     * previous value can be read.
     */
    private String genericFocusLost(JFormattedTextField txtID, String tabla, String mascara, boolean controla) {

        try {
            String dsc = basicController.getDescripcionDeClave(tabla, txtID.getText(), mascara, "0001");
            if (dsc != null) {
                return dsc;
            } else {
                if (controla) {
                    javax.swing.JOptionPane.showMessageDialog(this, "Campo " + txtID.getText() + " no encontrado en la tabla " + tabla, "Atención!!", javax.swing.JOptionPane.WARNING_MESSAGE);
                    String pre = ((ITextFieldOpus) txtID).getPreviousValue().toString();
                    txtID.setText(pre);
                    return null;
                } else {
                    return null;
                }
            }
        } catch (Throwable ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);

            String pre = ((ITextFieldOpus) txtID).getPreviousValue().toString();
            txtID.setText(pre);
            return null;
        }

    }

    /**
     * Value-cell panel for one row: builds the editing component from the profile's data type,
     * seeds it with the profile's valor, and remembers the row so its focus listeners can update
     * that row's cells.
     */
    class CompCellPanel extends JPanel {
        
        private static final long serialVersionUID = 1L;
        
        /**
         * The live editing component; it is null only during construction.
         */
        private Component componente = null;
        private PerfilCta perfil;
        /**
         * Text form of the current value; it starts as the profile's valor and the renderer
         * refreshes it.
         */
        private String value;
        /**
         * Model row this panel belongs to, fixed when cargarGrilla creates it.
         */
        private int row;

        public Component getComponente() {
            return componente;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public void setComponente(Component componente) {
            this.componente = componente;
        }

        public CompCellPanel(final PerfilCta perfil, final int row) {
            this.row = row;
            this.perfil = perfil;
            this.value = perfil.getValor();
            this.setLayout(new BorderLayout());

            componente = null;
            this.value = perfil.getValor();
            // The data type selects the component: T gives a JOpusText, N with no decimals a
            // JOpusInteger, N with decimals a JOpusDecimal, B a check box and D a calendar. Both
            // text kinds are limited to getLargoDato characters.
            if (perfil.getTipoDato().equals("T") || (perfil.getTipoDato().equals("N") && perfil.getCantDecimales() == 0)) {
                if (perfil.getTipoDato().equals("T")) {
                    componente = new JOpusText();
                    ((JOpusText) componente).setMaxCharacters(perfil.getLargoDato());
                } else {
                    componente = new JOpusInteger();
                    ((JOpusInteger) componente).setMaxCharacters(perfil.getLargoDato());
                }
                ((JFormattedTextField) componente).setText(perfil.getValor());
            } else if ((perfil.getTipoDato().equals("N")) && (perfil.getCantDecimales() > 0)) {
                // The decimal field gets a DecimalFormat pattern with thousands grouping and the
                // profile's decimal count, plus matching length and decimal limits.
                String formatter = "#,##0." + StrUtils.dupeString("0", perfil.getCantDecimales());

                componente = new JOpusDecimal();
                ((JOpusDecimal) componente).setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(formatter))));
                ((JOpusDecimal) componente).setMaxCharacters(perfil.getLargoDato());
                ((JOpusDecimal) componente).setMaxDecim(perfil.getCantDecimales());
                // A valor that does not parse as a number, such as abc, makes the field start at
                // 0; a valor of 200 starts it at 200.0.
                try {
                    ((JOpusDecimal) componente).setValue(Double.parseDouble(perfil.getValor()));
                } catch (Throwable ex) {
                    ((JOpusDecimal) componente).setValue(0);
                }

            } else if (perfil.getTipoDato().equals("B")) {
                // The box is checked only when valor equals true ignoring case: TRUE checks it,
                // and any other text leaves it clear.
                componente = new JCheckBox();
                ((JCheckBox) componente).setSelected(perfil.getValor().toLowerCase().equals("true") ? true : false);
                ((JCheckBox) componente).setHorizontalAlignment(SwingConstants.CENTER);
            } else if (perfil.getTipoDato().equals("D")) {
                componente = new JOpusCalendar();
                ((JOpusCalendar) componente).setDate(DateUtils.convertStringToDate(perfil.getValor()));
            }

            // Rows with a lookup table validate the typed key on focus loss; these listeners treat
            // the component as a text field.
            if (perfil.getTablaId() != null && !perfil.getTablaId().equals("")) {
                componente.addFocusListener(new FocusListener() {
                    // Saving the text on focus gain gives genericFocusLost and the else branch
                    // below a value to restore.
                    @Override
                    public void focusGained(FocusEvent e) {
                        ((ITextFieldOpus) componente).setPreviousValue(((JFormattedTextField) componente).getText());
                    }

                    @Override
                    public void focusLost(FocusEvent e) {
                        // A found key puts its description in column 2. Otherwise the panel stored
                        // in column 1 has its text reset to the saved value and is stored back so
                        // the cell repaints.
                        String dsc = genericFocusLost((JFormattedTextField) componente, perfil.getTablaId(), perfil.getMascara(), true);
                        if (dsc != null) {
                            tblGenerica.setValueAt(dsc, row, 2);
                        } else {
                            CompCellPanel valueAt = (CompCellPanel) tblGenerica.getValueAt(row, 1);
                            ((JFormattedTextField) valueAt.getComponente()).setText(((ITextFieldOpus) componente).getPreviousValue().toString());
                            tblGenerica.setValueAt(valueAt, row, 1);
                        }
                    }
                });
            }
            
            // Rows restricted to RUT accept an empty value or a valid RUT; an invalid one triggers
            // a warning and is replaced by the text saved on focus gain.
            if (perfil.getRestriccion() != null && perfil.getRestriccion().equals("RUT")) {
                componente.addFocusListener(new FocusListener() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        ((ITextFieldOpus) componente).setPreviousValue(((JFormattedTextField) componente).getText());
                    }

                    @Override
                    public void focusLost(FocusEvent e) {
                        String elrut = ((JFormattedTextField) componente).getText();
                        if (!elrut.equals("")) {
                            boolean valerut = utiles.StrUtils.isValidRUT(elrut);
                            if (!valerut) {
                                JOptionPane.showMessageDialog(null, "Rut inválido", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                                CompCellPanel valueAt = (CompCellPanel) tblGenerica.getValueAt(row, 1);
                                ((JFormattedTextField) valueAt.getComponente()).setText(((ITextFieldOpus) componente).getPreviousValue().toString());
                                tblGenerica.setValueAt(valueAt, row, 1);
                            }
                        }
                    }
                });
            }
            
            // Disabled text stays black so read-only values remain readable.
            if(componente instanceof JFormattedTextField){
                ((JFormattedTextField)componente).setDisabledTextColor(Color.black);
            }
            
            // Every component gets Tab/Enter navigation, whatever its type.
            componente.addKeyListener(new KeyEditor());

            // Profiles that are not editable get a disabled component.
            enableUpper(perfil.getEsEditable());

            add(componente, BorderLayout.CENTER);
        }

        private void enableUpper(boolean enable) {
            componente.setEnabled(enable);
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        pnlTit = new javax.swing.JPanel();
        jImagePanel4 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTitulo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        pnlBottom = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        lblProcesando = new javax.swing.JLabel();
        lblLoad = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        btnLegajos = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtCuentaDsc = new opus.ui.components.JOpusText();
        btnAyuCuenta = new javax.swing.JButton();
        txtCuenta = new opus.ui.components.JOpusInteger();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGenerica = new javax.swing.JTable();

        // Disposing the dialog ends a blocking getDatos call with whatever datos holds at that
        // moment.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(700, 400));
        // Without decorations, the title panel, its drag listener and the X button take the place
        // of the window frame.
        setUndecorated(true);

        pnlTit.setBackground(new java.awt.Color(0, 0, 0));
        pnlTit.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTit.setMaximumSize(new java.awt.Dimension(700, 30));
        pnlTit.setMinimumSize(new java.awt.Dimension(700, 30));
        pnlTit.setPreferredSize(new java.awt.Dimension(700, 30));
        pnlTit.setLayout(new java.awt.BorderLayout());

        jImagePanel4.setImgName("cuboT.png");
        jImagePanel4.setPreferredSize(new java.awt.Dimension(30, 28));

        javax.swing.GroupLayout jImagePanel4Layout = new javax.swing.GroupLayout(jImagePanel4);
        jImagePanel4.setLayout(jImagePanel4Layout);
        jImagePanel4Layout.setHorizontalGroup(
            jImagePanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        jImagePanel4Layout.setVerticalGroup(
            jImagePanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTit.add(jImagePanel4, java.awt.BorderLayout.LINE_START);

        jPanel3.setMaximumSize(new java.awt.Dimension(780, 30));
        jPanel3.setMinimumSize(new java.awt.Dimension(780, 30));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(450, 30));

        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        jPanel3.setLayout(flowLayout1);

        jLabel6.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("OPUS");
        jPanel3.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Software");
        jPanel3.add(jLabel7);

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("       Solicitud de Cuenta");
        jPanel3.add(lblTitulo);

        pnlTit.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(105, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jButton6.setBackground(new java.awt.Color(153, 153, 153));
        jButton6.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton6.setText("X");
        jButton6.setFocusable(false);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The X button behaves like cancel.
                jButton6ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton6);

        pnlTit.add(jPanel2, java.awt.BorderLayout.LINE_END);

        getContentPane().add(pnlTit, java.awt.BorderLayout.PAGE_START);

        pnlBottom.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlBottom.setMaximumSize(new java.awt.Dimension(700, 50));
        pnlBottom.setMinimumSize(new java.awt.Dimension(700, 50));
        pnlBottom.setPreferredSize(new java.awt.Dimension(700, 50));
        pnlBottom.setLayout(new java.awt.BorderLayout());

        jPanel10.setMinimumSize(new java.awt.Dimension(290, 50));
        jPanel10.setPreferredSize(new java.awt.Dimension(260, 38));
        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 12));

        lblProcesando.setText("Procesando");
        jPanel10.add(lblProcesando);
        jPanel10.add(lblLoad);

        pnlBottom.add(jPanel10, java.awt.BorderLayout.WEST);

        jPanel5.setMinimumSize(new java.awt.Dimension(200, 50));
        jPanel5.setPreferredSize(new java.awt.Dimension(250, 48));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel5.add(btnAceptar);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel5.add(btnCancelar);

        pnlBottom.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel6.setPreferredSize(new java.awt.Dimension(260, 48));
        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 12));

        btnLegajos.setText("Legajos");
        btnLegajos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLegajosActionPerformed(evt);
            }
        });
        jPanel6.add(btnLegajos);

        pnlBottom.add(jPanel6, java.awt.BorderLayout.EAST);

        getContentPane().add(pnlBottom, java.awt.BorderLayout.SOUTH);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(698, 100));
        jPanel4.setPreferredSize(new java.awt.Dimension(698, 100));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Cuenta");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(jLabel1, gridBagConstraints);

        txtCuentaDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtCuentaDsc.setEnabled(false);
        txtCuentaDsc.setMinimumSize(new java.awt.Dimension(280, 25));
        txtCuentaDsc.setPreferredSize(new java.awt.Dimension(280, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(txtCuentaDsc, gridBagConstraints);

        btnAyuCuenta.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lupa.png"))); // NOI18N
        btnAyuCuenta.setFocusable(false);
        btnAyuCuenta.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAyuCuenta.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAyuCuenta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAyuCuentaActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(btnAyuCuenta, gridBagConstraints);

        // Accounts are typed with at most eight characters.
        txtCuenta.setMaxCharacters(8);
        txtCuenta.setMinimumSize(new java.awt.Dimension(100, 25));
        txtCuenta.setPreferredSize(new java.awt.Dimension(100, 25));
        // Focus gain saves the previous value; focus loss validates and reloads only when the text
        // changed.
        txtCuenta.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCuentaFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCuentaFocusLost(evt);
            }
        });
        // Ctrl+A opens the account help, and Enter validates and accepts.
        txtCuenta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCuentaKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel4.add(txtCuenta, gridBagConstraints);

        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        // Placeholder model, which initComponents2 replaces with the five-column
        // SpecialJTableModel.
        tblGenerica.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Single-cell selection keeps getSelectedRow pointing at the row whose button or value
        // cell was clicked.
        tblGenerica.setCellSelectionEnabled(true);
        tblGenerica.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        tblGenerica.setRowHeight(25);
        tblGenerica.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(tblGenerica);
        tblGenerica.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel1.add(jPanel7, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAyuCuenta;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnLegajos;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblLoad;
    private javax.swing.JLabel lblProcesando;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlBottom;
    private javax.swing.JPanel pnlTit;
    private javax.swing.JTable tblGenerica;
    private opus.ui.components.JOpusInteger txtCuenta;
    private opus.ui.components.JOpusText txtCuentaDsc;
    // End of variables declaration                   

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        // Leaving datos null makes getDatos report that nothing was chosen.
        datos = null;
        this.dispose();
    }

    /**
     * Validates the account in text only when the opposite component is known and the text is not
     * empty. A key missing from the table clears both fields and warns when controla is true. A
     * found key must pass, in order, the help-code prefix rule, the client-mode prefix rule, the
     * credit check and the inactivity check before its description is shown and cargar reloads the
     * grid; the first failure clears both fields.
     */
    private void txtFocusLost(java.awt.event.FocusEvent evt, javax.swing.JFormattedTextField text, javax.swing.JFormattedTextField textDsc, String tabla, String mascara, boolean controla) {
        if (evt.getOppositeComponent() != null) {

            if (!text.getText().equals("")) {
                try {
                    String desc = basicController.getDescripcionDeClave(tabla, text.getText(), mascara, "0001");

                    if (desc != null) {

                        // With help code 103, the account in txtCuenta must start with 00 or 01;
                        // for example, 02000015 is rejected as an incorrect client.
                        if (tipoDocSele.getAyudaCliente().equals("103") && !txtCuenta.getText().startsWith("00") && !txtCuenta.getText().startsWith("01")) {
                            text.setText("");
                            textDsc.setText("");
                            JOptionPane.showMessageDialog(null, "Cliente Incorrecto", "Atención!!", JOptionPane.WARNING_MESSAGE);
                        } else if (tipoDocSele.getModoCliente().equals("V") && !text.getText().startsWith("0")) {
                            text.setText("");
                            textDsc.setText("");
                            JOptionPane.showMessageDialog(null, "La cuenta debe comenzar con 0", "Atención!!", JOptionPane.WARNING_MESSAGE);
                        } else if (tipoDocSele.getModoCliente().equals("C") && !text.getText().startsWith("9")) {
                            text.setText("");
                            textDsc.setText("");
                            JOptionPane.showMessageDialog(null, "La cuenta debe comenzar con 9", "Atención!!", JOptionPane.WARNING_MESSAGE);
                        } else if (tipoDocSele.getTipoCliente().equals("C")) {
                            try {
                                String lac = basicController.getDescripcionDeClave("MAE", text.getText(), "MAE", "0401");
                                if (lac == null) {
                                    text.setText("");
                                    textDsc.setText("");
                                    JOptionPane.showMessageDialog(null, "Posición 401 del MAE sin configurar", "Atención!!", JOptionPane.WARNING_MESSAGE);
                                } else if (lac.equals("C")) {
                                    // Only an account that also passes controlInactivo gets its
                                    // description and profiles.
                                    boolean oki = controlInactivo();
                                    if (oki) {
                                        textDsc.setText(desc);
                                        cargar();
                                    }
                                } else {
                                    text.setText("");
                                    textDsc.setText("");
                                    JOptionPane.showMessageDialog(null, "Cliente Solo Contado", "Atención!!", JOptionPane.WARNING_MESSAGE);
                                }
                            } catch (Exception e) {
                                text.setText("");
                                textDsc.setText("");
                                JOptionPane.showMessageDialog(null, "Error al leer la posición 401 del MAE", "Atención!!", JOptionPane.WARNING_MESSAGE);
                            }
                        } else {
                            boolean oki = controlInactivo();
                            if (oki) {
                                textDsc.setText(desc);
                                cargar();
                            }
                        }
                    } else {
                        // A missing key is accepted silently when controla is false.
                        if (controla) {
                            text.setText("");
                            textDsc.setText("");
                            JOptionPane.showMessageDialog(null, "No existe el elemento en la tabla " + tabla, "Atención!!", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                } catch (Throwable ex) {
                    // Any failure in the lookups clears both fields before the error is shown.
                    text.setText("");
                    textDsc.setText("");
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
            }
        }
    }

    /**
     * Opens the standard help for the account table, passing the document type's help code as its
     * last argument, and fills key and description from the selection. It then applies the same
     * client-mode, credit and inactivity checks as txtFocusLost, but not the help-code prefix
     * rule. A passing account reloads the grid through cargar, a failing one clears both fields,
     * and a null selection changes nothing.
     */
    private void btnAyuActionPerformed(javax.swing.JFormattedTextField text, javax.swing.JFormattedTextField textDsc, String tabla) {

        try {
            String tbus = "0";
            String[] clave;

            tbus = tipoDocSele.getAyudaCliente();

            clave = StandardHelp.getSelection(this, true, params, tabla, 0, 30, tbus);

            if (clave != null) {
                text.setText(clave[0]);
                textDsc.setText(clave[1]);

                if (tipoDocSele.getModoCliente().equals("V") && !text.getText().startsWith("0")) {
                    text.setText("");
                    textDsc.setText("");
                    JOptionPane.showMessageDialog(null, "La cuenta debe comenzar con 0", "Atención!!", JOptionPane.WARNING_MESSAGE);
                } else if (tipoDocSele.getModoCliente().equals("C") && !text.getText().startsWith("9")) {
                    text.setText("");
                    textDsc.setText("");
                    JOptionPane.showMessageDialog(null, "La cuenta debe comenzar con 9", "Atención!!", JOptionPane.WARNING_MESSAGE);
                } else if (tipoDocSele.getTipoCliente().equals("C")) {

                    try {
                        String lac = basicController.getDescripcionDeClave("MAE", text.getText(), "MAE", "0401");
                        if (lac == null) {
                            text.setText("");
                            textDsc.setText("");
                            JOptionPane.showMessageDialog(null, "Posición 401 del MAE sin configurar", "Atención!!", JOptionPane.WARNING_MESSAGE);
                        } else if (lac.equals("C")) {
                            boolean oki = controlInactivo();
                            if (oki) {
                                cargar();
                            }
                        } else {
                            text.setText("");
                            textDsc.setText("");
                            JOptionPane.showMessageDialog(null, "Cliente Solo Contado", "Atención!!", JOptionPane.WARNING_MESSAGE);
                        }
                    } catch (Exception e) {
                        text.setText("");
                        textDsc.setText("");
                        JOptionPane.showMessageDialog(null, "Error al leer la posición 401 del MAE", "Atención!!", JOptionPane.WARNING_MESSAGE);
                    }

                } else {
                    boolean oki = controlInactivo();
                    if (oki) {
                        cargar();
                    }
                }
            }
        } catch (Throwable ex) {
            text.setText("");
            textDsc.setText("");
            OpusErrorTraceDialog.showErrorDialog(ex);
        }

    }

    private void btnAyuCuentaActionPerformed(java.awt.event.ActionEvent evt) {
        // The lookup button validates the account the same way as Ctrl+A.
        btnAyuActionPerformed(txtCuenta, txtCuentaDsc, "MAE");
    }

    private void txtCuentaFocusLost(java.awt.event.FocusEvent evt) {
        // Skips validation when the text equals the literal compared here, or still equals the
        // value saved on focus gain, so leaving the field unchanged does not reload the grid.
        if (!txtCuenta.getText().equals("00000000") && !txtCuenta.getText().equals(txtCuenta.getPreviousValue())) {
            txtFocusLost(evt, txtCuenta, txtCuentaDsc, "MAE", "MAE", true);
        }
    }

    private void txtCuentaKeyPressed(java.awt.event.KeyEvent evt) {
        // Ctrl+A opens the help. Enter first runs canClose against the grid as currently shown; if
        // that passes and the account exists, the description is refreshed, the grid reloads only
        // if the text changed since focus gain, and then the result is built and the dialog
        // closes.
        if (evt.isControlDown()) {
            if (evt.getKeyCode() == KeyEvent.VK_A) {
                btnAyuActionPerformed(txtCuenta, txtCuentaDsc, "MAE");
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER && canClose()) {
            try {
                String desc = basicController.getDescripcionDeClave("MAE", txtCuenta.getText(), "MAE", "0001");
                if (desc != null) {
                    txtCuentaDsc.setText(desc);
                    if (!txtCuenta.getText().equals(txtCuenta.getPreviousValue())) {
                        cargar();
                    }
                    // armoDatos can still return null on an empty mandatory field, and getDatos
                    // then returns that null.
                    datos = armoDatos();
                    this.dispose();
                } else {
                    JOptionPane.showMessageDialog(null, "No existe la cuenta seleccionada", "Atención!!", JOptionPane.WARNING_MESSAGE);
                }
            } catch (Throwable ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog closes only after every canClose check passes.
        if (canClose()) {
            datos = armoDatos();
            this.dispose();
        }
    }
    
    /**
     * Returns false, after a warning, only when the installation short name is one of two specific
     * values and the account's MAE lookup at that installation's position returns S. Any exception
     * during that lookup lets the account pass, and every other installation passes
     * unconditionally.
     */
    private boolean controlInactivo() {

        if (params.getShortName().equals("CADOREL")) {

            try {
                String inac = basicController.getDescripcionDeClave("MAE", txtCuenta.getText(), "MAE", "0475");
                if (inac.equals("S")) {
                    JOptionPane.showMessageDialog(null, "Cliente Inactivo", "Atención!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            } catch (Exception ex) {
                return true;
            }
        }
        
        if (params.getShortName().equals("AIROS")) {

            try {
                String inac = basicController.getDescripcionDeClave("MAE", txtCuenta.getText(), "MAE", "0460");
                if (inac.equals("S")) {
                    JOptionPane.showMessageDialog(null, "Cliente Inactivo", "Atención!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            } catch (Exception ex) {
                return true;
            }
        }

        return true;
    }

    /**
     * Runs every check needed before accepting, warning and returning false at the first failure:
     * inactivity, the document type's account-prefix and credit rules, mandatory value cells, one
     * installation's cash/credit match, and RUT validity of restricted rows.
     */
    private boolean canClose() {

        boolean oki = controlInactivo();
        if (!oki) {
            return false;
        }

        if (tipoDocSele.getAyudaCliente().equals("103") && !txtCuenta.getText().startsWith("00") && !txtCuenta.getText().startsWith("01")) {
            JOptionPane.showMessageDialog(null, "Cliente Incorrecto", "Atención!!", JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (tipoDocSele.getModoCliente().equals("V") && !txtCuenta.getText().startsWith("0")) {
            JOptionPane.showMessageDialog(null, "La cuenta debe comenzar con 0", "Atención!!", JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (tipoDocSele.getModoCliente().equals("C") && !txtCuenta.getText().startsWith("9")) {
            JOptionPane.showMessageDialog(null, "La cuenta debe comenzar con 9", "Atención!!", JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (tipoDocSele.getTipoCliente().equals("C")) {
            try {
                String lac = basicController.getDescripcionDeClave("MAE", txtCuenta.getText(), "MAE", "0401");
                if (lac == null) {
                    JOptionPane.showMessageDialog(null, "Posición 401 del MAE sin configurar", "Atención!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                } else if (!lac.equals("C")) {
                    JOptionPane.showMessageDialog(null, "Cliente Solo Contado", "Atención!!", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Error al leer la posición 401 del MAE", "Atención!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        // Mandatory rows fail when their panel value is null or empty.
        for (int i = 0; i < tblGenerica.getModel().getRowCount(); i++) {

            PerfilCta perf = (PerfilCta) tblGenerica.getModel().getValueAt(i, 4);
            CompCellPanel comp = (CompCellPanel) tblGenerica.getValueAt(i, 1);

            // Emptiness is read from the panel value, which is refreshed here from the live
            // component through the renderer before it is checked.
            renderGenerico.getTableCellRendererComponent(tblGenerica, comp, false, false, i, 1);
            if (perf.getEsObligatorio() && (comp.getValue() == null || comp.getValue().equals(""))) {
                JOptionPane.showMessageDialog(this, "Hay campos obligatorios vacios en la columna Valor", "Atención", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        
        // For one installation, the client type read with MAE position argument 0460 must match
        // the document's cash/credit flag when both are C or O. Example: client C with document O
        // gives the warning about a contado document and a credito client, while client X, or a
        // document flag other than C or O, skips the comparison. A null client type warns, and an
        // exception fails the check.
        if(params.getShortName().equals("LAYVA")){

            try {
                String tipocli = basicController.getDescripcionDeClave("MAE", txtCuenta.getText(), "MAE", "0460");
                if(tipocli == null){
                    JOptionPane.showMessageDialog(this, "Tipo de cliente sin configurar en la 460 del MAE", "Atención", JOptionPane.WARNING_MESSAGE);
                    return false;
                } else {
                    boolean controlo = false;
                    String cli = "", doc = "";
                    if(tipocli.equals("C")){
                        controlo = true;
                        cli = "credito";
                    } else 
                    if(tipocli.equals("O")){
                        controlo = true;
                        cli = "contado";
                    }
                    
                    if(controlo){
                        if(tipoDocSele.getContadoCredito().equals("C")){
                            controlo = true;
                            doc = "credito";
                        } else
                        if(tipoDocSele.getContadoCredito().equals("O")){
                            controlo = true;
                            doc = "contado";
                        } else {
                            controlo = false;
                        }
                    }
                    
                    if(controlo && !tipocli.equals(tipoDocSele.getContadoCredito())){
                        JOptionPane.showMessageDialog(this, "Cliente inválido (tipo de documento "+doc+" y cliente "+cli+")", "Atención", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                }
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
                return false;
            }
        }
        
        // Uses the panel values refreshed by the renderer in the mandatory loop; an empty RUT is
        // allowed.
        for (int i = 0; i < tblGenerica.getModel().getRowCount(); i++) {

            PerfilCta perf = (PerfilCta) tblGenerica.getModel().getValueAt(i, 4);
            CompCellPanel comp = (CompCellPanel) tblGenerica.getValueAt(i, 1);
            
            if (perf.getRestriccion() != null && perf.getRestriccion().equals("RUT")) {
                String elrut = comp.getValue();
                if (!elrut.equals("")) {
                    boolean valerut = utiles.StrUtils.isValidRUT(elrut);
                    if (!valerut) {
                        JOptionPane.showMessageDialog(null, "Rut inválido", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Builds the result array: [0] the account, [1] the description, [2] a new PerfilesCta holding
     * every row's profile in table order with its panel value, and [3] lanota. Returns null, after
     * a warning naming the field, if a mandatory value is empty.
     */
    private Object[] armoDatos() {

        Object[] data = new Object[4];

        data[0] = txtCuenta.getText();
        data[1] = txtCuentaDsc.getText();

        PerfilesCta listPerfiles = new PerfilesCta();
        for (int i = 0; i < tblGenerica.getModel().getRowCount(); i++) {

            PerfilCta perf = (PerfilCta) tblGenerica.getModel().getValueAt(i, 4);
            CompCellPanel comp = (CompCellPanel) tblGenerica.getValueAt(i, 1);
            // A row targeting DocCliDsc replaces the account description; when several rows do,
            // the last one wins.
            if (perf.getTagDestino().equals("DocCliDsc")) {
                data[1] = comp.getValue();
            }

            if (perf.getEsObligatorio() && (comp.getValue() == null || comp.getValue().equals(""))) {
                JOptionPane.showMessageDialog(rootPane, perf.getTitulo() + " es obligatorio", "Perfil " + perfil, JOptionPane.WARNING_MESSAGE);
                return null;
            }

            // The panel value is written into the profile before the profile is collected.
            perf.setValor(comp.getValue());

            listPerfiles.getListPerfilCta().add(perf);
        }

        data[2] = listPerfiles;
        data[3] = lanota;
        return data;

    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Cancel makes getDatos return null.
        datos = null;
        this.dispose();
    }

    private void txtCuentaFocusGained(java.awt.event.FocusEvent evt) {
        // The saved value is what txtCuentaFocusLost and the Enter handler compare against to
        // detect a changed account.
        txtCuenta.setPreviousValue(txtCuenta.getText());
    }

    private void btnLegajosActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Errors while opening the client records are shown in the error dialog.
            legajos();
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Opens the client records window only for an account whose MAE description exists; otherwise
     * shows a warning.
     */
    private void legajos() throws Exception {

        String desc = basicController.getDescripcionDeClave("MAE", txtCuenta.getText(), "MAE", "0001");

        if (desc != null) {
            new LegajosClientes(params, txtCuenta.getText());
        } else {
            JOptionPane.showMessageDialog(null, "Cuenta inexistente", "Atención!!!", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Fetches the profiles for this dialog's profile id and the current account, then rebuilds the
     * grid. When none come back, the user is told and the rows already shown are left as they
     * were.
     */
    private void cargar() throws Throwable {

        perfilesByCuentas = accController.getPerfilesByCuentas(perfil, txtCuenta.getText());
        if (perfilesByCuentas != null && perfilesByCuentas.getListPerfilCta().size() > 0) {
            cargarGrilla();
        } else {
            JOptionPane.showMessageDialog(this, "Esta cuenta no tiene datos para mostrar", "Información", JOptionPane.INFORMATION_MESSAGE);
        }

    }
    
    /**
     * setDataVector makes the table rebuild its columns from the model, so column 4 must be hidden
     * again and the per-column renderers set afterwards.
     */
    private void deleteGrid() {
        objes = null;
        model.setDataVector(objes, columnsName);
        tblGenerica.setModel(model);
        tblGenerica.removeColumn(tblGenerica.getColumnModel().getColumn(4));
    }
    
    /**
     * Replaces the grid with one row per profile (title, a new CompCellPanel, the lookup
     * description, a button and the profile itself), then reassigns the renderers, editors and
     * widths that the rebuild dropped.
     */
    private void cargarGrilla() throws Throwable {

        deleteGrid();

        objes = new Object[perfilesByCuentas.getListPerfilCta().size()][5];

        for (int i = 0; i < perfilesByCuentas.getListPerfilCta().size(); i++) {

            PerfilCta perf = (PerfilCta) perfilesByCuentas.getListPerfilCta().get(i);

            // Each row overwrites lanota, so the last profile's note is the one kept.
            lanota = perf.getNota();

            objes[i][0] = perf.getTitulo();

            // The row index lets the panel's focus listeners update its own row later.
            objes[i][1] = new CompCellPanel(perf, i);

            String desc = "";
            // Descriptions are looked up only for rows that name a table; the others show an empty
            // description.
            if (!perf.getTablaId().equals("")) {
                desc = basicController.getDescripcionDeClave(perf.getTablaId(), perf.getValor(), perf.getMascara(), "0001");
            }
            objes[i][2] = desc;

            JButton boton = new JButton();
            if (perf.getEsEditable() && perf.getTablaId() != null && !perf.getTablaId().equals("")) {
                objes[i][3] = boton;
            } else {
                objes[i][3] = "";
            }

            // Column 3 holds a button in every row; the renderer and editor decide from the
            // profile whether it is shown.
            objes[i][3] = boton;

            objes[i][4] = perf;

        }

        // Columns are recreated here, so the settings below must come after this call.
        model.setDataVector(objes, columnsName);

        tblGenerica.setModel(model);

        TableColumn tcol = tblGenerica.getColumnModel().getColumn(0);
        tcol.setCellRenderer(strRender);
        tcol.setPreferredWidth(100);

        tcol = tblGenerica.getColumnModel().getColumn(1);
        // The same object renders and edits column 1, so display and editing share its state.
        tcol.setCellRenderer(renderGenerico);
        tcol.setCellEditor(renderGenerico);
        tcol.setPreferredWidth(180);

        tcol = tblGenerica.getColumnModel().getColumn(2);
        tcol.setPreferredWidth(270);
        tcol.setCellRenderer(strRender);

        tcol = tblGenerica.getColumnModel().getColumn(3);
        tcol.setCellRenderer(new ButtonRenderer());
        tcol.setCellEditor(new ButtonEditor(new JCheckBox()));
        // Hiding column 4 after configuring the others keeps view indexes 0 to 3 aligned with the
        // model columns; tcol still refers to the button column for the width set next.
        tblGenerica.removeColumn(tblGenerica.getColumnModel().getColumn(4));
        tcol.setPreferredWidth(50);

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        UITools.setNimbusUI();

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Standalone launch with fixed connection parameters, a profile id and an
                    // initial account, passing no preloaded profiles and no document type.
                    OpusParameters params = new OpusParameters("192.168.1.33:8080", "/home/paquete", "0000", "USUARIO", "PASSWORD", "99", "Jb");
                    params.setTipoServWS("W");

                    new SolicitudCuenta(null, true, params, "001", "00000023", null, null).setVisible(true);
                } catch (Throwable ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
            }
        });
    }

}
