/*
 * Lets a user choose manual promotions for a set of invoice lines and returns those lines
 * rewritten with discounts and promotion references. Construction fetches the promotions for the
 * lines' products and builds working tickets from the lines. It applies each automatic promotion
 * to them through teAplico and lists the remaining manual ones in a grid whose hidden last column
 * holds the Promocion. Selecting a row fills the footer, and Confirmar applies that promotion to
 * the chosen destination, prunes the pending list and redraws the grid. Once no manual promotion
 * remains, confirmo turns alconfaux into new items in devol and disposes the dialog; callers read
 * devol through getDevol.
 */
package promociones;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import opus.domain.OpusParameters;
import opus.domain.invoicing.ItemDestinoPromo;
import opus.domain.invoicing.ItemsForPromos;
import opus.domain.invoicing.ItemsRangoPromo;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.OpusDocumentItemPromo;
import opus.domain.invoicing.OpusDocumentSerie;
import opus.domain.invoicing.Promocion;
import opus.domain.remates.Product;
import opus.lang.tools.GenericJTableModel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusInvoiceController;

import utiles.GridUtils;

public class PromoSeleccionUI extends javax.swing.JDialog {

    /**
     * Connection settings; initComponents2 builds both controllers from them.
     */
    private OpusParameters params;
    /**
     * Supplies the promotion data in cargo, so it must be created before cargo runs, which
     * initComponents2 does.
     */
    private OpusInvoiceController invController; 
    private OpusBasicController basicController; 
    /**
     * The caller's lines, read in cargo for product ids and again in confirmo for coupon ids and
     * series.
     */
    private ArrayList<OpusDocumentItem> alitems;
    /**
     * Promotion data returned by getItemsForPromos for the products of alitems; read only in
     * cargo.
     */
    private ItemsForPromos items;
    /**
     * Baseline tickets built from alitems, used once in cargo to prune the promotions.
     */
    private ArrayList<ConfTicket> alconf;
    /**
     * Working tickets changed by every applied promotion; teAplico may append split-off entries,
     * and confirmo turns each entry, original or appended, into one output item.
     */
    private ArrayList<ConfTicket> alconfaux;
    /**
     * Promotions still pending, split into automatic and manual lists; pruned again after each
     * manual confirmation and read by getDevol and cargoGrilla.
     */
    private PromosForma forma2;
    /**
     * Destination combo model, replaced on each row selection and emptied by cargoDefectosPie.
     */
    private  DefaultComboBoxModel destmodel;
    /**
     * Result list; stays null until confirmo runs.
     */
    private ArrayList<OpusDocumentItem> devol;
    /**
     * When true, confirmo copies the series ids from the input lines onto the output items.
     */
    private boolean usaSeries;

    /**
     * Grid model whose fourth column holds the Promocion object itself; setProperties removes that
     * column from the view, but getValueAt on the model still reads it.
     */
    private final GenericJTableModel mgd;
    /**
     * The last header is empty because its column never shows in the view.
     */
    private String columns[]={
        "ArtOrigen","Descripción","Promoción",""
    };
    private Class columnType[]={
        String.class,String.class,String.class,Object.class
    };
    /**
     * Passed to the model as per-column editability, all false.
     */
    private final boolean[] canEdit={
        false,false,false,false
    };
    /**
     * Null initial data, so the grid has no rows until cargoGrilla fills it.
     */
    private Object[][] objes;
    /**
     * Creates new form PromoSeleccionUI
     */
    public PromoSeleccionUI(java.awt.Frame parent, boolean modal, OpusParameters params, ArrayList<OpusDocumentItem> alitems, boolean usaSeries) throws Exception {
        super(parent, modal);
        this.params=params;
        this.alitems=alitems;
        this.usaSeries=usaSeries;
        // The model must exist before initComponents, which binds jTable1 to it.
        mgd=new GenericJTableModel(objes,columns,canEdit,columnType);
        initComponents();
        // Builds the controllers and runs cargo, which may apply promotions, fill the grid or go
        // straight to confirmo; setProperties afterwards hides the promotion column.
        initComponents2();
        setProperties();
        
    }
    
    /**
     * Call only after construction: forma2 is set by cargo(), which runs in the constructor and
     * makes it fail when the lookup fails. If manual promotions remain, the dialog is shown, and it
     * blocks only when built as modal. devol is filled by confirmo(); if the user closes with
     * Cancelar or X, devol is never set and null is returned.
     */
    public ArrayList<OpusDocumentItem> getDevol()
    {
        if (this.forma2.getNoAutomaticas()!=null && this.forma2.getNoAutomaticas().size()>0)
        {
            this.setVisible(true);
        }
        else
        {
            // With nothing left to choose, confirmo builds devol from alconfaux without the dialog
            // ever being shown.
            confirmo();
        }
        
        return devol;

    }
    /**
     * Order matters here: the controllers are built before cargo, because cargo calls
     * invController for the promotion lookup.
     */
    private void initComponents2() throws Exception {
        //moveListener           
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);        
        // One MoveMouseListener instance receives both the press and the motion events of the
        // title panel, which acts as the title bar because the dialog is undecorated.
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        invController=new OpusInvoiceController(params);  
        basicController=new OpusBasicController(params);
        // A null reference component centers the dialog on the screen.
        this.setLocationRelativeTo(null);
        seteoComponentes();
        cargo();
        
    }
    
    private void seteoComponentes()
    {
        // Every selection change in the grid reaches TableSelChange, which fills the footer for
        // the selected promotion.
        jTable1.getSelectionModel().addListSelectionListener(new TableSelChange());
    }
    
    
    /**
     * Loads the promotions for the products in alitems, applies every automatic promotion, and
     * fills the grid. Any exception shows the error dialog and is rethrown, so construction fails.
     */
    private void cargo()
    {
        // The range carries only product ids, one Product per input line, so a product repeated in
        // alitems appears twice and an empty alitems gives an empty list.
        ItemsRangoPromo rango=new ItemsRangoPromo();
        ArrayList<Product> products=new ArrayList<>();
        // A null alitems yields an empty product list here.
        if (alitems!=null)
        {
            for (OpusDocumentItem it:alitems)
            {
                products.add(new Product(it.getProductId()));
            }    
        }
        
        rango.setProducts(products);
        try{
            items=invController.getItemsForPromos(rango);
            // Two separate calls give a baseline (alconf) for the first pruning and a working list
            // (alconfaux) that the promotions then change.
            alconf=PromoUtils.getArticulosOriginales(this.alitems);
            alconfaux=PromoUtils.getArticulosOriginales(this.alitems);
            //solo para ver
            
            for (ConfTicket tt:alconf)
            {
                System.out.println(tt.getArticuloId()+"//"+tt.getCantidad()+"//"+tt.getPrecioUnitario()+"//"+tt.getPorcDto()+"//"+tt.getMontoFinal()+"//"+tt.getCantidadConfirmada()+"//"+tt.getCantidadPendiente());
            }
            
            
            // Promotions are grouped per article, shaped into automatic and manual lists, then
            // pruned against the baseline tickets by eliminoPromos.
            PromoArtis partis=PromoUtils.getArticulosPromocion(items);
            PromosForma forma= PromoUtils.getPromosForma(items, partis);
            
            forma2= PromoUtils.eliminoPromos(forma,alconf);
            
            // Runs before any automatic promotion is applied, so completoArticulosSinPromo sees
            // the working tickets as built from alitems.
            ArrayList<String> involucrados=PromoUtils.getArticulosInvolucrados(forma2);
            System.out.println("-------Paso1---------");
            PromoUtils.completoArticulosSinPromo(involucrados, alconfaux);
            System.out.println("-------Paso2---------");
            
            // Each automatic promotion goes to its first destination article (auto=true), in list
            // order, so later promotions see the tickets changed by earlier ones.
            for (Promocion pf:forma2.getAutomaticas())
            {
                teAplico(pf, true,null);
            } 
            
            
            
            // Either lists the manual promotions or, when none remain, calls confirmo, which fills
            // devol and disposes the dialog while it is still being constructed.
            cargoGrilla();
            System.out.println("para debug");
            
            
        }catch(Exception ex)
        {
            // The trace dialog is shown first; cargo declares no checked exceptions, so the error
            // is wrapped in a RuntimeException and construction fails.
            OpusErrorTraceDialog.showErrorDialog(ex);
            throw new RuntimeException(ex);
        }
         
       
    }
   
    /**
     * Used by confirmo; dispose hides the window, so a modal setVisible call returns to its
     * caller.
     */
    private void cierro()
    {
        this.dispose();
    }
    
    // agrego o modifico los datos aplicados de una promocion
    private void teAplico(Promocion pf, boolean auto, String artdes)
    {    
        // Both indices stay -1 when no original ticket matches; the loop never breaks, so with
        // duplicate original lines for one article the last one wins.
        int indiceori=-1;
        int indicedes=-1;
        for (int i=0;i<alconfaux.size();i++)
        {
            // Only tickets marked original can be origin or destination, so entries appended by
            // aplicoPromo are skipped unless flagged original.
            if (alconfaux.get(i).isOriginal() && alconfaux.get(i).getArticuloId().equals(pf.getArtiOrigenAux()))
            {
                indiceori=i;
            }
            // With auto=true the destination is the promotion's first destination;
            // getDestinos().get(0) is evaluated for each original entry before auto is tested, so
            // every promotion passed in needs at least one destination.
            if (alconfaux.get(i).isOriginal() && alconfaux.get(i).getArticuloId().equals(pf.getDestinos().get(0).getProductId()) && auto)
            {
                indicedes=i;
            }
            else if (alconfaux.get(i).isOriginal() && alconfaux.get(i).getArticuloId().equals(artdes))
            {
                // With auto=false this matches the destination article picked in the combo.
                indicedes=i;
            }
        }
        // A promotion whose origin article has no original ticket leaves all tickets unchanged.
        if (indiceori!=-1)
        {
            // Origin and destination on the same ticket, for example buy ART6 and get ART6:
            // aplicoPromo receives null as destination and works on that one ticket.
            if (indiceori==indicedes)
            {
                ConfTicket desagregado=PromoUtils.aplicoPromo(alconfaux.get(indiceori), pf, null);
                if (desagregado!=null)
                {
                    if (pf.getDestinos()!=null)
                    {
                        
                    }
                    // A non-null return is a split-off ticket; it is appended after the scan, so
                    // it is a candidate only for later calls.
                    alconfaux.add(desagregado);
                }
                // The reference goes on the origin ticket, whose afectados list confirmo later
                // turns into the item's promotions.
                agregoRefePromo(pf,alconfaux.get(indiceori));
            }     
            else if (indicedes!=-1)
            {
                // Different tickets, for example origin ART6 at index 0 and destination ART7 at
                // index 1, are passed together; if the destination has no original ticket, nothing
                // is applied.
                ConfTicket desagregado=PromoUtils.aplicoPromo(alconfaux.get(indiceori), pf, alconfaux.get(indicedes));
                if (desagregado!=null)
                {
                    if (pf.getDestinos()!=null)
                    {
                        
                    }
                    alconfaux.add(desagregado);
                }
                agregoRefePromo(pf,alconfaux.get(indiceori)); 
            }
        }
        
    }
    
    /**
     * Records on the ticket one (promoId, destination article) pair for each destination of the
     * promotion, not only the chosen one; existing pairs are not added again, so applying a
     * promotion with destinations ART7 and ART8 twice leaves two entries, not four.
     */
    private void agregoRefePromo(Promocion pf, ConfTicket ct)
    {
        ArrayList<PromoItemsAfectadosDto> afes;
        boolean repe;
        if (ct.getAfectados()!=null)
        {
            // An existing list is extended in place; a null one is replaced by the new list when
            // it is set back at the end.
            afes=ct.getAfectados();
        }
        else
        {
            afes=new ArrayList<>();
        }
        for (ItemDestinoPromo desti:pf.getDestinos())
        {
            PromoItemsAfectadosDto elafe=new PromoItemsAfectadosDto();
            elafe.setArticuloId(desti.getProductId());
            elafe.setPromoId(pf.getPromocionId());
            repe=promoRepetida(afes,elafe);
            if (!repe)
                afes.add(elafe);
        }
        ct.setAfectados(afes);
    }
    
    /**
     * Rebuilds the grid from forma2, one row per manual promotion; when none remain it confirms
     * instead, which also closes the dialog.
     */
    private void cargoGrilla()
    {
        // Resets the model to no rows with the same headers before refilling it.
        mgd.setDataVector((Object[][])null, columns);
        if (forma2.getNoAutomaticas()!=null && forma2.getNoAutomaticas().size()>0)
        {
            for (Promocion pf:forma2.getNoAutomaticas())
            {
                Object[] reg=new Object[4];
                // Row layout: origin article id, its description, the short promotion text
                // (false), and the Promocion kept for later lookups.
                reg[0]=pf.getArtiOrigenAux();
                reg[1]=pf.getArtiOrigenAuxDsc();
                reg[2]=PromoUtils.getDescripcionPromo(pf,false);
                reg[3]=pf;
                mgd.addRow(reg);                
            }
            // Reapplied after the reset so the widths are set again and the promotion column is
            // removed from the view again if it came back.
            setProperties();
        }
        else
        {
            // Prints the working tickets, then confirms.
            imprimoTest();
            confirmo();
        }
    }
    
    /**
     * Sets the widths of the three visible columns through GridUtils and removes column 3 from the
     * view only; the model keeps it, so getValueAt(row, 3) still returns the Promocion.
     */
    private void setProperties()
    {
        GridUtils.columnProperties(jTable1, 0, "T", 0, 100);        
        GridUtils.columnProperties(jTable1, 1, "T", 0, 280);
        GridUtils.columnProperties(jTable1, 2, "T", 0, 0);
        // The count check keeps a repeated call from removing a visible column once column 3 is
        // already gone.
        if (jTable1.getColumnCount()==4)
        {
            TableColumn tcol3=jTable1.getColumnModel().getColumn(3);
            jTable1.removeColumn(tcol3);
        }
        
        
       
        
    }
        
  
    
    
   
    
    
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar1 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        pnlTitulo = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        jImagePanel2 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTitulo = new javax.swing.JLabel();
        jImagePanel1 = new opus.ui.components.JImagePanel();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel8 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtPromoId = new opus.ui.components.JOpusText();
        jLabel2 = new javax.swing.JLabel();
        txtPromoDsc = new opus.ui.components.JOpusText();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtDetalle = new opus.ui.components.JOpusTextArea();
        jLabel3 = new javax.swing.JLabel();
        // Declared for String items, but its models hold ItemDestinoPromo objects through a raw
        // DefaultComboBoxModel, and the confirm handler casts the selection back.
        cmbArtDes = new javax.swing.JComboBox<String>();
        btnConfirmoPromo = new javax.swing.JButton();

        // A close requested through the window system disposes the dialog without filling devol.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(1000, 480));
        // Undecorated, so pnlTitulo with its X button acts as the title bar.
        setUndecorated(true);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setMinimumSize(new java.awt.Dimension(1000, 50));
        jPanel1.setPreferredSize(new java.awt.Dimension(1000, 50));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setPreferredSize(new java.awt.Dimension(250, 48));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 12));

        btnCancelar1.setBackground(new java.awt.Color(0, 0, 0));
        btnCancelar1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        btnCancelar1.setForeground(new java.awt.Color(255, 255, 255));
        btnCancelar1.setText("Cancelar");
        btnCancelar1.setMinimumSize(new java.awt.Dimension(90, 25));
        btnCancelar1.setPreferredSize(new java.awt.Dimension(90, 25));
        btnCancelar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelar1ActionPerformed(evt);
            }
        });
        jPanel4.add(btnCancelar1);

        jPanel1.add(jPanel4, java.awt.BorderLayout.LINE_END);

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        jPanel1.add(jPanel5, java.awt.BorderLayout.LINE_START);

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 648, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 48, Short.MAX_VALUE)
        );

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(1000, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(1000, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(90, 28));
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

        pnlTitulo.add(jPanel2, java.awt.BorderLayout.LINE_END);

        jImagePanel2.setImgName("cuboT.png");
        jImagePanel2.setPreferredSize(new java.awt.Dimension(30, 28));

        javax.swing.GroupLayout jImagePanel2Layout = new javax.swing.GroupLayout(jImagePanel2);
        jImagePanel2.setLayout(jImagePanel2Layout);
        jImagePanel2Layout.setHorizontalGroup(
            jImagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        jImagePanel2Layout.setVerticalGroup(
            jImagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(jImagePanel2, java.awt.BorderLayout.LINE_START);

        jPanel3.setOpaque(false);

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
        lblTitulo.setText("                                Promociones");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new java.awt.Dimension(1000, 400));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(1000, 400));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Promociones posibles", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP));
        jPanel7.setPreferredSize(new java.awt.Dimension(1000, 200));
        jPanel7.setLayout(new java.awt.BorderLayout());

        // Binds the grid to mgd, which the constructor creates before calling initComponents.
        jTable1.setModel(mgd);
        jTable1.setRowHeight(20);
        jScrollPane1.setViewportView(jTable1);

        jPanel7.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jImagePanel1.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel8.setPreferredSize(new java.awt.Dimension(1000, 449));
        jPanel8.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Promoción");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jLabel1, gridBagConstraints);

        txtPromoId.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Display-only fields; the black disabled-text color keeps their content readable while
        // disabled.
        txtPromoId.setEnabled(false);
        txtPromoId.setMinimumSize(new java.awt.Dimension(110, 25));
        txtPromoId.setPreferredSize(new java.awt.Dimension(110, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtPromoId, gridBagConstraints);

        jLabel2.setText("Detalle");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jLabel2, gridBagConstraints);

        txtPromoDsc.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtPromoDsc.setEnabled(false);
        txtPromoDsc.setMinimumSize(new java.awt.Dimension(800, 25));
        txtPromoDsc.setPreferredSize(new java.awt.Dimension(800, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(txtPromoDsc, gridBagConstraints);

        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane2.setPreferredSize(new java.awt.Dimension(700, 50));

        txtDetalle.setColumns(20);
        txtDetalle.setRows(5);
        txtDetalle.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDetalle.setEnabled(false);
        txtDetalle.setMinimumSize(new java.awt.Dimension(600, 40));
        txtDetalle.setPreferredSize(new java.awt.Dimension(600, 40));
        jScrollPane2.setViewportView(txtDetalle);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jScrollPane2, gridBagConstraints);

        jLabel3.setText("Art. destino");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(jLabel3, gridBagConstraints);

        // The combo and Confirmar start disabled; elclick enables them when a row is selected.
        cmbArtDes.setEnabled(false);
        cmbArtDes.setMinimumSize(new java.awt.Dimension(400, 25));
        cmbArtDes.setPreferredSize(new java.awt.Dimension(400, 25));
        cmbArtDes.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbArtDesItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel8.add(cmbArtDes, gridBagConstraints);

        // The icon must be on the classpath under /images, since getResource returns null for a
        // missing resource.
        btnConfirmoPromo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnConfirmoPromo.setText("Confirmar");
        btnConfirmoPromo.setEnabled(false);
        btnConfirmoPromo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnConfirmoPromo.setPreferredSize(new java.awt.Dimension(120, 25));
        btnConfirmoPromo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmoPromoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 20, 2, 2);
        jPanel8.add(btnConfirmoPromo, gridBagConstraints);

        jImagePanel1.add(jPanel8, java.awt.BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without confirming, so devol keeps its value, which is null unless confirmo already
     * ran.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButton6ActionPerformed
    
    
    /**
     * Turns every working ticket into a new output item in alconfaux order, attaches coupons,
     * promotion references and series from the input, then disposes the dialog; a second run
     * replaces devol with a new list.
     */
    private void confirmo()
    {
        devol=new ArrayList<>();
        System.out.println("forma = "+forma2);
        for (ConfTicket ct:alconfaux)
        {
            System.out.println(ct.getArticuloId()+"//"+ct.getCantidad()+"//"+ct.getPrecioUnitario()+"//"+ct.getPorcDto()+"//"+ct.getMontoFinal()+"//"+ct.getCantidadConfirmada()+"//"+ct.getCantidadPendiente());
            OpusDocumentItem item=new OpusDocumentItem();
            // Only a positive percentage produces a discount: porcDto 10 gives "D", "P", 10, while
            // zero or a negative value leaves the item's discount fields at their defaults.
            if (ct.getPorcDto()>0)
            {
                item.setDiscountOrRise("D");
                item.setDiscountOrRiseMode("P");
                item.setDiscountOrRiseValue(ct.getPorcDto());
            }
            item.setPrice(ct.getPrecioUnitario());
            item.setProductId(ct.getArticuloId());
            item.setQuantity(ct.getCantidad());
            // The coupon comes from any input line with the same product and a coupon; the last
            // such line wins, and every split ticket of that product gets it.
            for (OpusDocumentItem ii:alitems)
            {
                if(ii.getProductId().equals(item.getProductId()) && ii.getCuponId()!=null)
                {
                    item.setCuponId(ii.getCuponId());
                }
            }
            ArrayList<OpusDocumentItemPromo> alpromos=new ArrayList<>();
            // Each recorded (promotion, destination) pair becomes one promotion reference on the
            // item.
            if (ct.getAfectados()!=null)
            {
                System.out.println("las refes -------------------------");
                for (PromoItemsAfectadosDto promo:ct.getAfectados())
                {
                    System.out.println("refes: "+promo.getArticuloId()+"//"+promo.getPromoId());
                    OpusDocumentItemPromo lapro=new OpusDocumentItemPromo();
                    lapro.setArticuloDestino(promo.getArticuloId());
                    lapro.setPromoId(promo.getPromoId());
                    alpromos.add(lapro);
                }
            }
            // Items without references keep their promotion list unset rather than empty.
            if (alpromos!=null && alpromos.size()>0)
            {
                item.setPromociones(alpromos);
            }
            devol.add(item);
        }
        // Series are copied as new objects holding only the serie id.
        for (OpusDocumentItem it:alitems)
        {
            // getListSeries is read only when usaSeries is true, and then it must be non-null for
            // every input line.
            if (usaSeries && it.getListSeries().size()>0)
            {
                ArrayList<OpusDocumentSerie> alseries=new ArrayList<>();
                for (int j=0;j<it.getListSeries().size();j++)
                {
                    OpusDocumentSerie s1=new OpusDocumentSerie();
                    s1.setSerieId(it.getListSeries().get(j).getSerieId());
                    alseries.add(s1);
                }
                // Series go only to the first output item with the same product; the other split
                // tickets of that product get none.
                for (OpusDocumentItem itdev:devol)
                {
                    if (itdev.getProductId().equals(it.getProductId()))
                    {
                        itdev.setListSeries(alseries);
                        break;
                    }
                }
            }


        }

        // Disposing ends a modal setVisible, so getDevol returns with devol already set.
        this.cierro();
        
    }
    
    /**
     * True when a pair with the same promotion id and article id is already in the list; promotion
     * ids are compared with equals, so the stored ids must be non-null, while article ids may be
     * null on either side.
     */
    private boolean promoRepetida(ArrayList<PromoItemsAfectadosDto> alpromos, PromoItemsAfectadosDto lapro)
    {
        for (PromoItemsAfectadosDto prp:alpromos)
        {
            if (prp.getPromoId().equals(lapro.getPromoId()) && java.util.Objects.equals(prp.getArticuloId(), lapro.getArticuloId()))
            {
                return true;
            }
        }
        return false;
    }
    
    
    

    /**
     * Same as the X button: closes without confirming.
     */
    private void btnCancelar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelar1ActionPerformed
        this.dispose();
    }//GEN-LAST:event_btnCancelar1ActionPerformed
    /**
     * Prints each working ticket's quantities and amounts to standard output.
     */
    private void imprimoTest()
    {
        System.out.println("*************** acaaaaaaaaaa ****************");
        for (int i=0;i<alconfaux.size();i++)
        {
        System.out.println(alconfaux.get(i).getArticuloId()+"//"+alconfaux.get(i).getCantidad()+"//"+alconfaux.get(i).getCantidadConfirmada()+"//"+alconfaux.get(i).getCantidadPendiente()+"//"+alconfaux.get(i).getMontoFinal()+"//"+
                                  alconfaux.get(i).getPrecioTotal()+"//"+alconfaux.get(i).getPrecioUnitario());            
        }

    }    
    
    
    private void cmbArtDesItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbArtDesItemStateChanged
        
    }//GEN-LAST:event_cmbArtDesItemStateChanged

    /**
     * Applies the selected row's promotion to the destination chosen in the combo, prunes forma2
     * against the changed working tickets and rebuilds the grid; cargoGrilla confirms and closes
     * when nothing manual remains.
     */
    private void btnConfirmoPromoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConfirmoPromoActionPerformed
        // The view row equals the model row because no sorter is installed on jTable1.
        int fila=jTable1.getSelectedRow();
        Promocion pf;
        if (fila>=0)
        {
            pf=(Promocion)mgd.getValueAt(fila, 3);
            // The cast works because the combo model holds ItemDestinoPromo objects, and the
            // button is enabled only after elclick has selected index 0.
            ItemDestinoPromo destino =(ItemDestinoPromo)(cmbArtDes.getSelectedItem());
            teAplico(pf,false,destino.getProductId());
            System.out.println("------------- aplicada una nueva -------------");
            for (ConfTicket tt:alconfaux)
            {
                System.out.println(tt.getArticuloId()+"//"+tt.getCantidad()+"//"+tt.getPrecioUnitario()+"//"+tt.getPorcDto()+"//"+tt.getMontoFinal()+"//"+tt.getCantidadConfirmada()+"//"+tt.getCantidadPendiente());
            }
        }
        // Pruning runs even with no row selected, and it uses alconfaux, not the baseline alconf
        // that cargo used.
        forma2=PromoUtils.eliminoPromos(forma2,alconfaux);
        if (forma2.getNoAutomaticas()!=null && forma2.getNoAutomaticas().size()>0)
        {
            cargoGrilla();
            // The rebuilt grid has no selection, and TableSelChange ignores row -1, so the footer
            // has to be cleared here.
            cargoDefectosPie();
        }
        else
        {
            cargoGrilla();
            cargoDefectosPie();
        }
        System.out.println("for debug");
        
        
        
        
    }//GEN-LAST:event_btnConfirmoPromoActionPerformed
    
    /**
     * Returns the footer to its empty, disabled state with an empty destination model.
     */
    private void cargoDefectosPie()
    {
    txtPromoId.setText("");
    txtPromoDsc.setText("");
    txtDetalle.setText("");
    cmbArtDes.setEnabled(false);
    btnConfirmoPromo.setEnabled(false);
    ArrayList<ItemDestinoPromo> aldes=new ArrayList<>();
    destmodel=new DefaultComboBoxModel(aldes.toArray());
    cmbArtDes.setModel(destmodel);    
    }
    
    
    /**
     * Reacts to every selection event, including those fired while a selection is still adjusting;
     * elclick only refills the footer, so repeated events reload the same values, and row -1
     * (nothing selected) is ignored.
     */
    class TableSelChange implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            int row = jTable1.getSelectedRow();
            if (row >= 0) {
                elclick(row);
            }
        }
    }      
    /**
     * Enables the footer controls and fills them from the Promocion in hidden column 3; the detail
     * box uses the long text (true), while the grid uses the short one (false).
     */
    private void elclick(int fila)
    {
    cmbArtDes.setEnabled(true);
    btnConfirmoPromo.setEnabled(true);
    Promocion promo=(Promocion)mgd.getValueAt(fila, 3);
    cargoComboDestinos(promo);
    txtPromoId.setText(promo.getPromocionId());
    txtPromoDsc.setText(promo.getDescripcion());
    txtDetalle.setText(PromoUtils.getDescripcionPromo(promo,true));
    
    }
    
    /**
     * Rebuilds the destination combo from the promotion's destinations in order and selects the
     * first; setSelectedIndex(0) throws IllegalArgumentException for a promotion with no
     * destinations.
     */
    private void cargoComboDestinos(Promocion promo)
    {
    ArrayList<ItemDestinoPromo> aldes=new ArrayList<>();
        for (ItemDestinoPromo dd:promo.getDestinos())
        {
            aldes.add(dd);
        }
    destmodel=new DefaultComboBoxModel(aldes.toArray());
    cmbArtDes.setModel(destmodel);
    cmbArtDes.setSelectedIndex(0);
    }
    
    
    
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Switches to Nimbus when it is installed; any failure is logged and the default look
            // and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(PromoSeleccionUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(PromoSeleccionUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(PromoSeleccionUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(PromoSeleccionUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    
                    // Builds the parameters and sample lines by hand so the dialog can run on its
                    // own.
                    OpusParameters params=new OpusParameters("203.0.113.10:8888","/home/usuario/","0000","OPERADOR","124","AP","Jb");
                    params.setLart(4);
                    params.setArtNum(false);
                    params.setTipoServWS("W");
                    params.setEntDescription("La empresa 0000");
                    params.setShortName("EMPRESA");
                    ArrayList<OpusDocumentItem> alitems=new ArrayList<>();
                    
                    OpusDocumentItem it1=new OpusDocumentItem();
                    OpusDocumentItem it2=new OpusDocumentItem();
                    OpusDocumentItem it3=new OpusDocumentItem();
                    OpusDocumentItem it4=new OpusDocumentItem();
                    OpusDocumentItem it5=new OpusDocumentItem();
                    OpusDocumentItem it6=new OpusDocumentItem();
                    OpusDocumentItem it7=new OpusDocumentItem();
                    OpusDocumentItem it8=new OpusDocumentItem();
                    OpusDocumentItem it9=new OpusDocumentItem();
                    OpusDocumentItem it0=new OpusDocumentItem();
                    
                    it1.setProductId("ART1");
                    it2.setProductId("ART2");
                    it3.setProductId("ART3");
                    it4.setProductId("ART4");
                    it5.setProductId("ART5");
                    it6.setProductId("ART6");
                    it7.setProductId("ART7");
                    it8.setProductId("ART8");
                    it9.setProductId("0002");
                    it0.setProductId("0004");
                    
                    it1.setQuantity(10);
                    it2.setQuantity(5);
                    it3.setQuantity(21);
                    it4.setQuantity(3);
                    it5.setQuantity(3);
                    it6.setQuantity(5);
                    it7.setQuantity(6);
                    it8.setQuantity(2);
                    it9.setQuantity(7);
                    it0.setQuantity(3);
                    
                    it1.setPrice(20);
                    it2.setPrice(100);
                    it3.setPrice(100);
                    it4.setPrice(50);
                    it5.setPrice(50);
                    it6.setPrice(60);
                    it7.setPrice(20);
                    it8.setPrice(20);
                    it9.setPrice(20);
                    it0.setPrice(20);
                    
                    it1.setDiscountOrRiseValue(0);
                    it2.setDiscountOrRiseValue(10);
                    it3.setDiscountOrRiseValue(0);
                    it4.setDiscountOrRiseValue(0);
                    it5.setDiscountOrRiseValue(0);
                    it6.setDiscountOrRiseValue(0);
                    it7.setDiscountOrRiseValue(0);
                    it8.setDiscountOrRiseValue(0);
                    it9.setDiscountOrRiseValue(0);
                    it0.setDiscountOrRiseValue(0);
                    
                    
                    // Ten lines are prepared, but only it6 and it7 are added, so the promotion
                    // lookup sees two products.
                    alitems.add(it6);
                    alitems.add(it7);
                    
                    // Modal, with series enabled; the constructor already loads the promotions and
                    // may confirm and dispose before setVisible is reached.
                    PromoSeleccionUI dialog = new PromoSeleccionUI(null, true, params, alitems,true);
                    // windowClosing fires only on a close request from the window system; dispose
                    // from the X or Cancelar buttons does not trigger it.
                    dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                        @Override
                        public void windowClosing(java.awt.event.WindowEvent e) {
                            System.exit(0);
                        }
                    });
                    dialog.setVisible(true);
                } catch (Exception ex) {
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
                
                
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar1;
    private javax.swing.JButton btnConfirmoPromo;
    private javax.swing.JComboBox<String> cmbArtDes;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel1;
    private opus.ui.components.JImagePanel jImagePanel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlTitulo;
    private opus.ui.components.JOpusTextArea txtDetalle;
    private opus.ui.components.JOpusText txtPromoDsc;
    private opus.ui.components.JOpusText txtPromoId;
    // End of variables declaration//GEN-END:variables
}
