/*
 * Shows a modal, undecorated dialog in which the user picks the selling price of one article from
 * its price lists, or types a manual price, and hands the chosen value back to the caller.
 * Construction builds the Swing form, fetches the article's price lists through ProductsController
 * and fills a table whose rows hold a description, a decimal-field panel and the backing
 * ArticuloLista in a model column hidden from view. The price column uses one shared object as
 * both renderer and editor, and the panels stored in the model are themselves the components
 * drawn, so typed values live in those panels until accept reads them. getPrecio blocks in
 * setVisible until accept, double-click, cancel or close disposes the dialog, then returns the
 * stored price, which is null after cancel or close.
 */
package puntoventa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import opus.domain.OpusParameters;
import opus.domain.products.Articulo;
import opus.domain.products.ArticuloLista;
import opus.domain.products.Articulos;
import opus.ui.components.JImagePanel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.UITools;
import opus.ui.tools.table.renderers.TableStringRenderer;
import opus.ws.persistence.ProductsController;

import utiles.StrUtils;

public class CambioPrecio extends javax.swing.JDialog {

    /**
     * Built in initComponents2 while objesPrincipal is still null; cargarGrilla later loads the
     * real rows with setDataVector.
     */
    private SpecialJTableModel modelPrincipal;
    private OpusParameters params;
    private Articulo articulo;
    private ProductsController prodController;
    private final String[] columnsNamePrincipal = {"Descripción Lista", "Importe", ""};
    /**
     * Objects for table.
     */
    private Object[][] objesPrincipal;
    /**
     * Clases for colunms.
     */
    private final Class[] columnsTypePrincipal = new Class[]{
        String.class,
        CompCellPanel.class,
        ArticuloLista.class};
    /**
     * Editable cells.
     */
    private final boolean[] canEditPrincipal = new boolean[]{
        false, false, false};
    
    /**
     * tipoCambio and moneda are only passed to the getArticulos2 lookup that fetches the article's
     * price lists.
     */
    private double tipoCambio;
    private String moneda;
    /**
     * Result returned by getPrecio: set from the selected row when a price is accepted, reset to
     * null by cancel and by the X button.
     */
    private Double precio;
    /**
     * Starting value of the Lista Manual row, which exists only when the chosen document type
     * allows manual prices.
     */
    private double precioDefecto;
    private Articulos articulos;
    /**
     * Decimal count used by every price field, both for its display pattern and for its limit on
     * typed decimals.
     */
    private int cantDecimales;
    private TableStringRenderer strRender;
    /**
     * Supplies the chosen document type whose flags decide the manual row, which field is enabled
     * and whether below-cost prices pass; cargarGrilla, CompCellPanel and controlo all read it, so
     * it must be set before the grid loads.
     */
    private VariablesGlobales globales;
    
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton jButton6;
    private JImagePanel jImagePanel4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlFoto;
    private javax.swing.JPanel pnlTit;
    private javax.swing.JTable tblPrecioLista;
    private opus.ui.components.JOpusText txtArticuloDsc;
    private opus.ui.components.JOpusText txtArticuloId;    

    public CambioPrecio(java.awt.Frame parent, boolean modal, Articulo articulo,
            OpusParameters params, String moneda, double tipoCambio, int cantDecimales,
            double precioDefecto, VariablesGlobales globales) throws Throwable
    {
        super(parent, modal);
        this.params = params;
        this.tipoCambio = tipoCambio;
        this.articulo = articulo;
        this.moneda = moneda;
        this.cantDecimales = cantDecimales;
        this.precioDefecto = precioDefecto;
        this.globales = globales;
        // The generated form must exist first, since initComponents2 attaches listeners to pnlTit
        // and fills tblPrecioLista.
        initComponents();
        initComponents2();
    }

    /**
     * Finishes setup once the form exists: makes the title panel draggable, sets the window icon,
     * centres the dialog, fetches the article's data and loads the header and grid; any failure in
     * the lookup propagates out of the constructor.
     */
    private void initComponents2() throws Throwable{
        MoveMouseListener mm = new MoveMouseListener(pnlTit);
        pnlTit.addMouseListener(mm);
        pnlTit.addMouseMotionListener(mm);

        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/images/cubito.png"));
        this.setIconImage(icon);

        // The dialog was already packed in initComponents, so its size is known when it is centred
        // on the screen.
        this.setLocationRelativeTo (null);
        this.modelPrincipal = new SpecialJTableModel(objesPrincipal, columnsNamePrincipal, this.columnsTypePrincipal);
        this.prodController = new ProductsController(params);
        // Looks the article up again by id; cargarGrilla uses only the first product returned and
        // its list of price lists.
        articulos = this.prodController.getArticulos2(articulo.getArticuloId(),
                moneda, "", tipoCambio, "", false, true, "");
        strRender = new TableStringRenderer();
        // The header reads articulo and the grid reads articulos, so both must be set above before
        // these run.
        cargoCabezal();
        cargarGrilla();
    }
    
    private void cargoCabezal() throws Exception{
        txtArticuloId.setText(articulo.getArticuloId());
        txtArticuloDsc.setText(articulo.getArticuloDsc());
    }    

    /**
     * Table model that reports each column's class from the array it is given and allows editing
     * in a single cell.
     */
    class SpecialJTableModel extends DefaultTableModel{
        private Object[][] vec;
        private Class[] columnType;

        public SpecialJTableModel(Object[][] vec, Object[] colNames, Class[] columnType) {
            super(vec, colNames);
            this.vec = vec;
            this.columnType = columnType;
        }

        @Override
        public Class getColumnClass(int c) {
            // columnType needs one entry per model column, including the ArticuloLista column that
            // the view hides.
            return columnType[c];
        }

        /**
         * Only the price of the first row can be edited.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Row 0 is Lista Manual when manual prices are allowed; otherwise it is the first
            // fetched list, whose field CompCellPanel then disables anyway.
            if(columnIndex == 1 && rowIndex == 0){
                return true;
            }else{
                return false;
            }    
        }

        
    }
    
    /**
     * One instance serves as both renderer and editor of the price column, so drawing and editing
     * work on the same CompCellPanel objects held in the model.
     */
    class SpecialCellEditorRender extends AbstractCellEditor implements TableCellRenderer,TableCellEditor{
        private Color alterBackColor = null;
        private Color alterForeColor = null;
        private int horizontalAlingnment = javax.swing.SwingConstants.LEFT;
        private CompCellPanel renderer;
        private CompCellPanel editor;
        private ArticuloLista artLista;
        
        public SpecialCellEditorRender() {
        }        
        
        public SpecialCellEditorRender(int row){
            renderer = new CompCellPanel(artLista, row);
            editor = new CompCellPanel(artLista, row);
        }

        public CompCellPanel getRenderer()
        {
            return renderer;
        }

        public void setRenderer( CompCellPanel renderer )
        {
            this.renderer = renderer;
        }

        public CompCellPanel getEditor()
        {
            return editor;
        }

        public void setEditor( CompCellPanel editor )
        {
            this.editor = editor;
        }                

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
            // The ArticuloLista is read straight from the model at index 2, which still exists
            // there after the view drops that column.
            artLista = (ArticuloLista)table.getModel().getValueAt(row, 2);
            // A Comp value gets a fresh panel built from the list once its value is copied in; a
            // CompCellPanel value is drawn as itself after its field's current number is copied
            // into the ArticuloLista.
            if (value instanceof Comp){
                artLista.setValor(((Comp)value).getValue());
                renderer = new CompCellPanel(artLista, row);
            }else{
                artLista.setValor(((CompCellPanel)value).getComponente().getValue());
                ((CompCellPanel)value).getComp().setValue(((CompCellPanel)value).getComponente().getValue());
                // Returning the stored panel means the field the user typed into is the very
                // component painted for that cell.
                renderer = (CompCellPanel)value;                
            }
            return renderer;            
        }
          
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
            // Three cases: a stored panel becomes the editor as is; a Comp loads its value into
            // the current editor or a new one built from the row's list; a null value builds a
            // panel from the model's list and price cells.
            if (value!=null && value instanceof CompCellPanel){
                editor = (CompCellPanel)value;
            }else if(value!=null){
                if (editor!=null){
                    editor.setComp((Comp)value);
                }else{
                    editor = new CompCellPanel((ArticuloLista)table.getModel().getValueAt(row, 2), row);
                    editor.setComp((Comp)value);                    
                }
            }else{
                editor = new CompCellPanel((ArticuloLista)table.getModel().getValueAt(row, 2), row);
                editor.setComp((Comp)table.getModel().getValueAt(row, 1));                
            }
            // Starting an edit always selects row 0, the only editable row, so accept afterwards
            // returns the edited price.
            tblPrecioLista.setRowSelectionAllowed(true);
            tblPrecioLista.setRowSelectionInterval(0, 0); 
            
            return editor;
        }

        @Override
        public Object getCellEditorValue() {
            // The editor panel itself is the edited value, so the table writes the panel back into
            // column 1 and later reads go through its getComp.
            return editor;
        }
        
        @Override
        public boolean shouldSelectCell(EventObject anEvent) {
            // Returning false stops the click that starts editing from also selecting the cell.
            return false;
        }        
    }    
    
    /**
     * Per-row panel wrapping one formatted decimal field for the row's price; cargarGrilla creates
     * one per row and stores it in the model, and accept reads the chosen price from its field.
     */
    class CompCellPanel extends javax.swing.JPanel{
        private static final long serialVersionUID = 1L;
        private opus.ui.components.JOpusDecimal componente = null;
        private Comp comp;
        private int row;
        private ArticuloLista artLista;
        
        public opus.ui.components.JOpusDecimal getComponente(){
            return componente;            
        }
        
        public void setComponente(opus.ui.components.JOpusDecimal componente){
            this.componente = componente;            
        }
        
        public CompCellPanel(ArticuloLista artLista,int row){        
            this.row = row;
            this.artLista = artLista;
            comp = new Comp(artLista.getValor(),row);
            this.setLayout(new BorderLayout());
            componente = null;
            // With cantDecimales 2 the pattern is "#,##0.00", so in a locale with comma grouping
            // 1234.5 shows as 1,234.50.
            String formatter = "#,##0." + StrUtils.dupeString("0",cantDecimales);
            componente = new opus.ui.components.JOpusDecimal();
            componente.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat(formatter))));
            // Typed input is capped at 12 characters and at cantDecimales digits after the decimal
            // point.
            componente.setMaxCharacters(12);
            componente.setMaxDecim(cantDecimales);
            componente.setDisabledTextColor(java.awt.Color.black);
            componente.setValue(artLista.getValor());
            // Every field gets its own Action, so Enter in any of them takes focus back to the
            // dialog and selects row 0.
            componente.addActionListener(new Action());
            // The field is enabled only for row 0 and only when the document type allows manual
            // prices; every other row just shows its list's price.
            boolean dejamanual = globales.getTipoDocElegido().getPermitePrecioManual();
            if (dejamanual)
                enableUpper(row==0);
            else
                enableUpper(false);
            this.add(componente, BorderLayout.CENTER);
        }
        
        private void enableUpper(boolean enable){            
            componente.setEnabled(enable);
        }
        
        public void setComp(Comp comp){
            componente.setValue(comp.getValue());
        }
        
        public Comp getComp(){
            // Builds a new Comp on each call from the field's current value, so changing the
            // returned Comp never changes the field.
            return new Comp(componente.getValue(),row);
        }
    }
    
    /**
     * Enter handler for the price fields: focus moves from the field to the dialog and row 0
     * becomes the selection that accept uses.
     */
    class Action implements ActionListener{

        @Override
        public void actionPerformed(ActionEvent e){
            CambioPrecio.this.requestFocusInWindow();       
            tblPrecioLista.setRowSelectionAllowed(true);
            tblPrecioLista.setRowSelectionInterval(0, 0);
        }
    }
    
    /**
     * Holder pairing a price with its row index; the renderer and editor accept it as a cell value
     * in place of a CompCellPanel.
     */
    class Comp{
        public Double value;
        int fila;
        
        public Comp(Double value, int fila){
            this.value = value;
            this.fila = fila;
        }

        public int getFila() {
            return fila;
        }

        public void setFila(int fila) {
            this.fila = fila;
        }

        public Double getValue() {
            return value;
        }

        public void setValue(Double value) {
            this.value = value;
        }
    }
    
    /**
     * Builds the rows from the first fetched product's price lists, with sumo shifting them down
     * one place when a Lista Manual row goes first; for example, with 3 lists and manual prices
     * allowed the array has 4 rows and list i lands at row i+1.
     */
    private void cargarGrilla() throws Throwable{
        boolean dejamanual = this.globales.getTipoDocElegido().getPermitePrecioManual();
        // This throws when the lookup returned no products, and that failure propagates out of the
        // constructor.
        ArrayList<ArticuloLista> listasPrecios = ((Articulo) this.articulos.getProductos().get(0)).getListasPrecios();
        int sumo = 0;
        if (dejamanual){
            this.objesPrincipal = new Object[listasPrecios.size()+1][3];
            // The manual row has no fetched list, so a new ArticuloLista is made to hold
            // precioDefecto and back the editable field.
            ArticuloLista artLista = new ArticuloLista();
            artLista.setListaDsc("Lista Manual");
            artLista.setValor(precioDefecto);
            this.objesPrincipal[0][0] = "Lista Manual";
            CompCellPanel comp = new CompCellPanel(artLista,0);
            this.objesPrincipal[0][1] = comp;
            this.objesPrincipal[0][2] = artLista;            
            sumo = 1;
        }else
            this.objesPrincipal = new Object[listasPrecios.size()][3];
        
        for (int i=0; i<listasPrecios.size();i++){
            ArticuloLista artLista = listasPrecios.get(i);
            // Each row keeps description, price panel and ArticuloLista at model indexes 0, 1 and
            // 2, the order the renderer and editor rely on.
            this.objesPrincipal[i+sumo][0] = listasPrecios.get(i).getListaDsc();
            CompCellPanel comp = new CompCellPanel(artLista,i+sumo);
            this.objesPrincipal[i+sumo][1] = comp;
            this.objesPrincipal[i+sumo][2] = artLista;
        }
            
        // Swaps in the real rows; the model keeps the three column classes given when it was
        // built.
        this.modelPrincipal.setDataVector(objesPrincipal, columnsNamePrincipal);
        this.tblPrecioLista.setModel(modelPrincipal);
        // Column 2 leaves the view only, so view columns 0 and 1 still match model columns 0 and 1
        // while the ArticuloLista stays reachable through the model.
        this.tblPrecioLista.removeColumn(this.tblPrecioLista.getColumnModel().getColumn(2));
        
        TableColumn tcol = this.tblPrecioLista.getColumnModel().getColumn(0);
        tcol.setPreferredWidth(200);
        tcol.setCellRenderer(strRender);

        tcol = this.tblPrecioLista.getColumnModel().getColumn(1);        
        // A single object is shared as renderer and editor so both see the same panels stored in
        // the model.
        SpecialCellEditorRender sp = new SpecialCellEditorRender();
        tcol.setCellRenderer(sp);
        tcol.setCellEditor(sp);
        tcol.setPreferredWidth(150);
    }
    
    /**
     * Blocks in setVisible while the modal dialog is open and returns precio once the dialog has
     * been disposed.
     */
    public Double getPrecio()throws Throwable{
        setVisible(true);
        return precio;
    }

    /**
     *
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTit = new javax.swing.JPanel();
        jImagePanel4 = new JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        lblTitulo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrecioLista = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtArticuloId = new opus.ui.components.JOpusText();
        txtArticuloDsc = new opus.ui.components.JOpusText();
        pnlFoto = new javax.swing.JPanel();

        // The window has no decorations; the X button and the drag listener that initComponents2
        // adds to pnlTit take the title bar's place.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(700, 400));
        setUndecorated(true);

        pnlTit.setBackground(new java.awt.Color(0, 0, 0));
        pnlTit.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTit.setMaximumSize(new java.awt.Dimension(600, 30));
        pnlTit.setMinimumSize(new java.awt.Dimension(600, 30));
        pnlTit.setPreferredSize(new java.awt.Dimension(600, 30));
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

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("                           Cambio de Precio");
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
                jButton6ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton6);

        pnlTit.add(jPanel2, java.awt.BorderLayout.LINE_END);

        getContentPane().add(pnlTit, java.awt.BorderLayout.PAGE_START);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setMinimumSize(new java.awt.Dimension(700, 370));
        jPanel1.setPreferredSize(new java.awt.Dimension(700, 370));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(598, 200));
        jPanel4.setPreferredSize(new java.awt.Dimension(698, 200));

        // Empty placeholder model that cargarGrilla replaces with modelPrincipal.
        tblPrecioLista.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblPrecioLista.setRowHeight(25);
        tblPrecioLista.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblPrecioListaMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblPrecioLista);

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 173, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setMinimumSize(new java.awt.Dimension(598, 60));
        jPanel5.setPreferredSize(new java.awt.Dimension(598, 60));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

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

        jPanel1.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel6.setMinimumSize(new java.awt.Dimension(698, 108));
        jPanel6.setPreferredSize(new java.awt.Dimension(698, 108));
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Artículo");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(jLabel1, gridBagConstraints);

        txtArticuloId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticuloId.setEnabled(false);
        txtArticuloId.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtArticuloId.setMinimumSize(new java.awt.Dimension(150, 30));
        txtArticuloId.setPreferredSize(new java.awt.Dimension(150, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(txtArticuloId, gridBagConstraints);

        txtArticuloDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtArticuloDsc.setEnabled(false);
        txtArticuloDsc.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        txtArticuloDsc.setMinimumSize(new java.awt.Dimension(330, 30));
        txtArticuloDsc.setPreferredSize(new java.awt.Dimension(330, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(txtArticuloDsc, gridBagConstraints);

        pnlFoto.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlFoto.setMinimumSize(new java.awt.Dimension(150, 102));
        pnlFoto.setPreferredSize(new java.awt.Dimension(150, 102));

        javax.swing.GroupLayout pnlFotoLayout = new javax.swing.GroupLayout(pnlFoto);
        pnlFoto.setLayout(pnlFotoLayout);
        pnlFotoLayout.setHorizontalGroup(
            pnlFotoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 148, Short.MAX_VALUE)
        );
        pnlFotoLayout.setVerticalGroup(
            pnlFotoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel6.add(pnlFoto, gridBagConstraints);

        jPanel1.add(jPanel6, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Works like cancel: a null precio tells the caller no price was chosen.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        precio = null;
        dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        // Nothing happens without a selected row; starting an edit always selects row 0.
        if (this.tblPrecioLista.getSelectedRow()>=0){
            boolean oki = controlo();
            if (oki) {
                // Column 1 is the price panel in both the view and the model, since only column 2
                // was removed from the view.
                precio = ((CompCellPanel)tblPrecioLista.getValueAt(tblPrecioLista.getSelectedRow(), 1)).getComp().getValue();
                dispose();
            }
        }
    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * Compares the selected row's price with the article's cost unless the document type allows
     * below-cost prices, showing a warning and returning false when it is lower; for example, with
     * a cost of 80 a price of 75 is refused and 80 passes, since only a strictly lower price
     * fails.
     */
    private boolean controlo() {
        if (!globales.getTipoDocElegido().getPermitePrecioBajoCosto()) {
            double prec = ((CompCellPanel)tblPrecioLista.getValueAt(tblPrecioLista.getSelectedRow(), 1)).getComp().getValue();
            double costo = this.articulo.getCosto();
            if (prec < costo) {
                JOptionPane.showMessageDialog(null, "Precio bajo costo (costo = " + costo + ")", "Atención!!!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    
    /**
     * Leaves precio null so getPrecio reports that no price was chosen.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        precio = null;
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void tblPrecioListaMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblPrecioListaMouseClicked
        if (this.tblPrecioLista.getSelectedRow() >= 0) {
            if (evt.getClickCount() == 2) {
                // A double-click returns the selected row's price after the same below-cost check
                // that the accept button runs.
                if (!controlo()) {
                    return;
                }
                precio = ((CompCellPanel)tblPrecioLista.getValueAt(tblPrecioLista.getSelectedRow(), 1)).getComp().getValue();
                dispose();
            }
        }
    }//GEN-LAST:event_tblPrecioListaMouseClicked

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launcher: builds sample connection parameters and a sample article, opens the
        // dialog, prints the returned price and sends any failure to the error trace dialog.
        UITools.setNimbusUI();
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    OpusParameters params = new OpusParameters("192.168.1.33:8080","/home/paquete",
                                                                "0000","USUARIO","PASSWORD","99","Jb");
                    params.setTipoServWS("W");
                    Articulo art = new Articulo();
                    art.setArticuloId("0009");
                    art.setArticuloDsc("asdasdasdasdasd");
                    // The final argument fills globales, which cargarGrilla reads for the
                    // document-type flags while the dialog is being built.
                    CambioPrecio cambioPrecio = new CambioPrecio(null, true, art, params, "00", 0.000000, 2, 500.000000, null);
                    Double prec = cambioPrecio.getPrecio();
                    System.out.println(prec);
                    
                } catch (Throwable ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
            }
        });
    }


}
