/*
 * Shows a document's totals in a borderless dialog whose table has three columns: concept, amount
 * in the $ column and amount in the U$S column. The constructor builds the Swing components, then
 * initComponents2 creates the totals model and cargarGrilla fills it. cargoHashMap sums the line
 * amounts of mgd into exempt, basic and minimum VAT groups, and cargarGrilla then appends eleven
 * rows in a fixed order. Later rows are computed from earlier ones by reading the model at fixed
 * row indices, so that append order must be kept. Currency, exchange rate, global discount and the
 * document's VAT mode all come from the shared VariablesGlobales.
 */
package puntoventa;

import java.awt.Toolkit;
import java.util.HashMap;

import javax.swing.table.TableColumn;

import opus.domain.products.Articulo;
import opus.lang.tools.GenericJTableModel;
import opus.ui.listeners.MoveMouseListener;

public class VisorTotales extends javax.swing.JDialog {
    /**
     * Shared state read on every calculation: document currency id, original exchange rate, global
     * discount percentage, chosen document type with its VAT mode, and the basic and minimum
     * rates.
     */
    private VariablesGlobales globales;
    /**
     * Source lines: column 4 of each row is read as a Double amount and column 5 as the Articulo
     * whose VAT rate picks the group.
     */
    private opus.lang.tools.GenericJTableModel mgd;
    /**
     * Group totals keyed "CERO", "BAS" and "MIN", filled by cargoHashMap before any subtotal is
     * read; after it runs all three keys are present, with 0 for an empty group.
     */
    private HashMap<String, Double> hm = new HashMap();

    // MODELO DE GRILLA TOTALES
    private opus.lang.tools.GenericJTableModel modelPrincipal;
    /**
     * Column 1 holds amounts in the currency whose id is "00" and column 2 the other currency, as
     * putSubTotal places them.
     */
    private final String[] columnsNamePrincipal = {"Concepto", "$", "U$S"};
    private Object[][] objesPrincipal;
    /**
     * One class and one edit flag per column, in the same order as columnsNamePrincipal; every
     * edit flag is false.
     */
    private final Class[] columnsTypePrincipal = new Class[]{java.lang.String.class, java.lang.Double.class, java.lang.Double.class};
    private final boolean[] canEditPrincipal = new boolean[]{false, false, false};

    private final String[] conceptos = {"Sub Total Basico", "Sub Total Minimo", "Sub Total Exento", "SUB TOTAL", "Descuento (+%)", "Total Neto","IVA Básica","IVA Mínimo","Total IVA","Total General"};

    private opus.ui.tools.table.renderers.TableStringRenderer stringRender;
    private opus.ui.tools.table.renderers.TableDoubleRenderer dblRender;
    
    /**
     * Creates new form VisorTotales
     */
    public VisorTotales(java.awt.Frame parent, boolean modal, VariablesGlobales globales, opus.lang.tools.GenericJTableModel mgd) throws Throwable {
        // initComponents must run before initComponents2, because the latter uses pnlTit and
        // tblTotales, which initComponents creates.
        super(parent, modal);
        this.globales = globales;
        this.mgd = mgd;

        this.initComponents();
        this.initComponents2();
    }
    
    private void initComponents2() throws Throwable {
        // The dialog is undecorated, so pnlTit serves as its title bar and gets both mouse and
        // motion listeners from the same MoveMouseListener.
        MoveMouseListener mm = new MoveMouseListener(pnlTit);
        pnlTit.addMouseListener(mm);
        pnlTit.addMouseMotionListener(mm);
        java.awt.Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
        setIconImage(icon);
        setLocationRelativeTo(null);
        this.stringRender = new opus.ui.tools.table.renderers.TableStringRenderer();
        // Both amount columns are formatted with three decimals and thousands grouping.
        this.dblRender = new opus.ui.tools.table.renderers.TableDoubleRenderer("#,##0.000");
        // objesPrincipal is never assigned, so it is null here; cargarGrilla adds all the rows
        // afterwards with addRow.
        modelPrincipal = new GenericJTableModel(objesPrincipal, columnsNamePrincipal, canEditPrincipal, columnsTypePrincipal);

        this.cargarGrilla();
    }
    
    /**
     * Resets the model's data while keeping the three column names, so the appends that follow
     * take the indices 0 to 10 that the later getValueAt lookups expect.
     */
    private void deleteGrid() {
        Object[][] vacia = null;
        modelPrincipal.setDataVector(vacia, columnsNamePrincipal);
        this.tblTotales.setModel(modelPrincipal);
    }
    
    /**
     * Resulting rows: 0 basic, 1 minimum, 2 exempt (all net of VAT), 3 subtotal, 4 discount, 5
     * net, 6 basic VAT, 7 minimum VAT, 8 exempt VAT, 9 total VAT, 10 grand total.
     */
    private void cargarGrilla() throws Throwable {
        this.deleteGrid();
        // The group sums must exist before the first putSubTotal, because getMontoMonDoc unboxes
        // hm.get and would fail on a missing key.
        this.cargoHashMap();
        // The 22 and 10 passed here are the rates used to split VAT, independent of the basic and
        // minimum rates used to group lines in cargoHashMap.
        this.putSubTotal("Sub Total Básico", "BAS", 22d, false);
        this.putSubTotal("Sub Total Mínimo", "MIN", 10d, false);
        this.putSubTotal("Sub Total Exento", "CERO", 0d, false);
        // "TOT" never reaches getMontoMonDoc; it sums rows 0 to 2, so it must come after the three
        // group rows.
        this.putSubTotal("SUB TOTAL", "TOT", 0D, false);
        this.putDescuento();
        this.putNeto();
        // The same groups again with devIva true, so these rows hold only the VAT part of each
        // group; the exempt one is always 0 because its rate is 0.
        this.putSubTotal("Sub Total Básico", "BAS", 22d, true);
        this.putSubTotal("Sub Total Mínimo", "MIN", 10d, true);
        this.putSubTotal("Sub Total Exento", "CERO", 0d, true);
        // "TOTIVA" sums rows 6 and 7 only; row 8, the exempt VAT, is left out.
        this.putSubTotal("Total IVA","TOTIVA", 0d, false);
        this.putTotal();
        this.tblTotales.setModel(modelPrincipal);
        this.adjustColumns();
    }
    
    /**
     * Grand total per column is row 5 (net) plus row 9 (total VAT), for example 900 + 120 = 1020.
     */
    private void putTotal() {
        double sub00 = (double) modelPrincipal.getValueAt(5, 1);
        double sub01 = (double) modelPrincipal.getValueAt(5, 2);
        double iva00 = (double) modelPrincipal.getValueAt(9, 1);
        double iva01 = (double) modelPrincipal.getValueAt(9, 2);
        
        Object[] reg = new Object[3];
        reg[0] = "Total General";
        reg[1] = sub00 + iva00;
        reg[2] = sub01 + iva01;
        modelPrincipal.addRow(reg);        
    }
    
    /**
     * Net per column is row 3 minus row 4, for example subtotal 1000 minus discount 100 gives 900.
     */
    private void putNeto() {
        double sub00 = (double) modelPrincipal.getValueAt(3, 1);
        double sub01 = (double) modelPrincipal.getValueAt(3, 2);
        double dto00 = (double) modelPrincipal.getValueAt(4, 1);
        double dto01 = (double) modelPrincipal.getValueAt(4, 2);
        
        Object[] reg = new Object[3];
        reg[0] = "Total Neto";
        reg[1] = sub00 - dto00;
        reg[2] = sub01 - dto01;
        modelPrincipal.addRow(reg);        
    }
    
    /**
     * Appends row 4, so row 3 must already exist; with no global discount the row is labelled
     * plainly and both amounts are 0.
     */
    private void putDescuento() {
        String conce = "";
        double dto00 = 0D;
        double dto01 = 0D;
        
        if (globales.getDtoGlobal() == 0) {
            conce = "Descuento";
        } else {
            conce = "Descuento " + globales.getDtoGlobal() + "%";
            double sub00 = (double) modelPrincipal.getValueAt(3, 1);
            double sub01 = (double) modelPrincipal.getValueAt(3, 2);
            // Each currency column is discounted separately, for example 1000 at 10% gives 1000 *
            // 10 / 100 = 100.
            dto00 = (sub00 * globales.getDtoGlobal()) / 100d;
            dto01 = (sub01 * globales.getDtoGlobal()) / 100d; 
        }
        
        Object[] reg = new Object[3];
        reg[0] = conce;
        reg[1] = dto00;
        reg[2] = dto01;
        modelPrincipal.addRow(reg);        
    }
    
    /**
     * conce selects the case: "TOT" and "TOTIVA" combine rows already in the model, and any other
     * value is a hm key whose amount comes from getMontoMonDoc.
     */
    private void putSubTotal(String desc, String conce, double iva, boolean devIva) {
        if (conce.equals("TOT")) {
            double basico00 = (double) modelPrincipal.getValueAt(0, 1);
            double basico01 = (double) modelPrincipal.getValueAt(0, 2);            
            
            double minimo00 = (double) modelPrincipal.getValueAt(1, 1);
            double minimo01 = (double) modelPrincipal.getValueAt(1, 2);
            
            double exento00 = (double) modelPrincipal.getValueAt(2, 1);
            double exento01 = (double) modelPrincipal.getValueAt(2, 2);
            
            Object[] reg = new Object[3];
            reg[0] = desc;
            reg[1] = basico00 + minimo00 + exento00;
            reg[2] = basico01 + minimo01 + exento01;
            modelPrincipal.addRow(reg);            
        } else if (conce.equals("TOTIVA")) {
            double basico00 = (double) modelPrincipal.getValueAt(6, 1);
            double basico01 = (double) modelPrincipal.getValueAt(6, 2);            
            
            double minimo00 = (double) modelPrincipal.getValueAt(7, 1);
            double minimo01 = (double) modelPrincipal.getValueAt(7, 2);
            
            Object[] reg = new Object[3];
            reg[0] = desc;
            reg[1] = basico00 + minimo00;
            reg[2] = basico01 + minimo01;
            modelPrincipal.addRow(reg);                                    
        } else {
            Object[] reg = new Object[3];
            reg[0] = desc;
            // The amount is computed in the document's currency and placed in its column, then the
            // other column is filled by converting that same value.
            if (globales.getMonedaId().equals("00")) {      
                reg[1] = this.getMontoMonDoc(conce, iva, devIva);
                reg[2] = this.convierto("00","01",((double)reg[1]));
            } else {
                reg[2] = this.getMontoMonDoc(conce, iva, devIva);
                reg[1] = this.convierto("01", "00", ((double)reg[2]));
            }
            modelPrincipal.addRow(reg);
        }
    }
    
    /**
     * Converts with the single original exchange rate: from "00" it divides and from any other id
     * it multiplies, so at rate 40 an amount of 1000 becomes 25 and 25 becomes 1000.
     */
    private double convierto(String monori, String mondes, double monco) {
        double valor = 0D;
        
        // Same currency ids mean no conversion; the value is returned unchanged.
        if (monori.equals(mondes)) {
            return (monco);
        } else if (monori.equals("00")) {       // voy a convertir peso a dolar
            return (monco / globales.getTipoCambioOriginal());
        } else {
            return (monco * globales.getTipoCambioOriginal());
        }
    }
    
    /**
     * Returns either the group's amount without VAT (devIva false) or only its VAT (devIva true),
     * depending on whether the document's VAT mode is "C" or "D".
     */
    private Double getMontoMonDoc(String conce, double iva, boolean devIva) {
        double valo = hm.get(conce);
        double monto = 0D;
        
        // Mode "C" treats valo as VAT-included and extracts the tax: 122 at rate 22 gives 122 * 22
        // / 122 = 22.
        if (globales.getTipoDocElegido().getModoIVA().equals("C")) {
            monto = (valo * iva) / (100d + iva);
        } else if (globales.getTipoDocElegido().getModoIVA().equals("D")) {
            monto = (valo * iva) / 100d;
        }
        
        if (!devIva) {
            // In mode "D" valo is already net, so it is returned as is; otherwise the extracted
            // VAT is subtracted, 122 - 22 = 100 in the example above, and with no recognised mode
            // the result is valo.
            return (globales.getTipoDocElegido().getModoIVA().equals("D") ? valo : valo - monto);
        } else {
            return (monto);
        }
    }
    
    /**
     * Lines are grouped by comparing the article's rate with ==: 0 goes to "CERO", the basic rate
     * to "BAS" and the minimum rate to "MIN", and lines with any other rate are left out of every
     * total.
     */
    private void cargoHashMap() {
        boolean haycero = false;
        boolean haybas = false;
        boolean haymin = false;
        
        // Amounts of the same group accumulate, so two basic lines of 100 and 22 leave "BAS" at
        // 122.
        for (int i = 0; i < mgd.getRowCount(); i++) {
            Articulo arti = (Articulo) mgd.getValueAt(i, 5);
            if (arti.getTasaIva().doubleValue() == 0D) {
                if (!hm.containsKey("CERO")) {
                    hm.put("CERO",(Double) mgd.getValueAt(i, 4));
                    haycero = true;
                } else {
                    Double antes = hm.get("CERO");
                    Double nuevo = antes + (Double) mgd.getValueAt(i, 4);
                    hm.put("CERO", nuevo);
                }
            } else if (arti.getTasaIva().doubleValue() == globales.getInicioVentas().getDatosGenerales().getTasaBasica()) {
                if (!hm.containsKey("BAS")) {
                    hm.put("BAS",(Double) mgd.getValueAt(i, 4));
                    haybas = true;
                } else {
                    Double antes = hm.get("BAS");
                    Double nuevo = antes + (Double) mgd.getValueAt(i, 4);
                    hm.put("BAS", nuevo);
                }
            } else if (arti.getTasaIva().doubleValue() == globales.getInicioVentas().getDatosGenerales().getTasaMinima()) {
                if (!hm.containsKey("MIN")) {
                    hm.put("MIN",(Double) mgd.getValueAt(i, 4));
                    haymin = true;
                } else {
                    Double antes = hm.get("MIN");
                    Double nuevo = antes + (Double) mgd.getValueAt(i, 4);
                    hm.put("MIN", nuevo);
                }
            } 
        }
        // The flags are set only on a group's first line, so a group with no lines gets an
        // explicit 0 here and later lookups never miss a key.
        if (!haycero) { hm.put("CERO", 0D); }
        if (!haybas) { hm.put("BAS", 0D); }
        if (!haymin) { hm.put("MIN", 0D); }
    }    
    
    /**
     * Must run after tblTotales receives modelPrincipal, since the column model it reads comes
     * from the table's current model.
     */
    private void adjustColumns() throws Throwable {        
        TableColumn tcol;
        tcol = this.tblTotales.getColumnModel().getColumn(0);
        tcol.setCellRenderer(this.stringRender);

        tcol = this.tblTotales.getColumnModel().getColumn(1);        
        tcol.setPreferredWidth(90);
        // Both amount columns share the same decimal renderer and a preferred width of 90.
        tcol.setCellRenderer(this.dblRender);

        tcol = this.tblTotales.getColumnModel().getColumn(2);
        tcol.setPreferredWidth(90);
        tcol.setCellRenderer(this.dblRender);
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTit = new javax.swing.JPanel();
        jImagePanel4 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        lblTitulo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblTotales = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMaximumSize(new java.awt.Dimension(400, 500));
        setMinimumSize(new java.awt.Dimension(400, 500));
        // With the native frame removed, closing happens only through jButton6 or btnCancelar, and
        // moving through the listener on pnlTit.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(400, 500));

        pnlTit.setBackground(new java.awt.Color(0, 0, 0));
        pnlTit.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTit.setMaximumSize(new java.awt.Dimension(400, 30));
        pnlTit.setMinimumSize(new java.awt.Dimension(400, 30));
        pnlTit.setPreferredSize(new java.awt.Dimension(400, 30));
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
        lblTitulo.setText("                 Totales");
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
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel5.setMinimumSize(new java.awt.Dimension(400, 60));
        jPanel5.setPreferredSize(new java.awt.Dimension(400, 60));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel5.add(btnCancelar);

        jPanel1.add(jPanel5, java.awt.BorderLayout.SOUTH);

        tblTotales.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // This empty placeholder model is replaced by modelPrincipal in deleteGrid and again in
        // cargarGrilla.
        tblTotales.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblTotales.setRowHeight(20);
        jScrollPane1.setViewportView(tblTotales);

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The "X" button in the title panel closes and disposes the dialog.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * The cancel button does the same as the title panel's "X", disposing the dialog.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton jButton6;
    private opus.ui.components.JImagePanel jImagePanel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlTit;
    private javax.swing.JTable tblTotales;
    // End of variables declaration//GEN-END:variables
}
