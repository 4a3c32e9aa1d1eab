/*
 * Shows an undecorated dialog with a combo box of the plans from the Planes object given to the
 * constructor, and returns the chosen Plan to the caller. The constructor stores that object,
 * builds the widgets, then fills the combo box from its list and selects the first entry. getPlan
 * shows the dialog and, for a modal dialog, returns after a button disposes it: accept stores the
 * selected item, while X and cancel store null. No check is made on the selection beyond the cast
 * to Plan.
 */
package puntoventa;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import opus.domain.cash.Plan;
import opus.domain.cash.Planes;
import opus.ui.components.JImagePanel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;

public class SeleccionPlan extends JDialog {
	/**
	 * Chosen plan, or null after X or cancel; starts null.
	 */
	private Plan devol;
	/**
	 * Source of the combo items, read in initComponents2.
	 */
	private Planes plan;
	/**
	 * Holds the Plan objects themselves, so the combo box shows each by its toString text and
	 * getSelectedItem returns the Plan.
	 */
	private DefaultComboBoxModel planModel;
	
	/**
	 * plan must be assigned before initComponents2 reads it, and initComponents must run before
	 * initComponents2, since it creates pnlTit and cmbPlanes. Anything thrown while filling the
	 * list reaches the caller through the throws clause.
	 */
	public SeleccionPlan(Frame parent, boolean modal, Planes plan) throws Throwable {
		super(parent, modal);
		this.plan = plan;
		initComponents();
		initComponents2();
	}    
	private void initComponents2() throws Throwable {
        MoveMouseListener mm = new MoveMouseListener(pnlTit);
        pnlTit.addMouseListener(mm);
        pnlTit.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/images/cubito.png"));
        this.setIconImage(icon);
        
	    this.setLocationRelativeTo(null);

        // Replaces the placeholder Item 1 to Item 4 model set in initComponents with the plans.
        planModel = new DefaultComboBoxModel(plan.getPlanes().toArray());
        cmbPlanes.setModel(planModel);
        // setSelectedIndex(0) throws IllegalArgumentException on an empty list, so an empty Planes
        // makes the constructor fail instead of showing an empty dialog; otherwise the first plan
        // is preselected, so accept has an item to return.
        cmbPlanes.setSelectedIndex(0);
	}

	/**
	 * With modal set to true this returns only after dispose, so null means the user backed out.
	 */
	public Plan getPlan() {
		setVisible(true);
		return devol;
	}	

    private void initComponents() {
        pnlTit = new JPanel();
        jImagePanel4 = new JImagePanel();
        jPanel3 = new JPanel();
        lblTitulo = new JLabel();
        jPanel2 = new JPanel();
        jButton6 = new JButton();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jLabel8 = new JLabel();
        cmbPlanes = new JComboBox<>();
        jPanel5 = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(700, 150));
        setUndecorated(true);

        pnlTit.setBackground(new java.awt.Color(0, 0, 0));
        pnlTit.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTit.setMaximumSize(new java.awt.Dimension(600, 30));
        pnlTit.setMinimumSize(new java.awt.Dimension(600, 30));
        pnlTit.setPreferredSize(new java.awt.Dimension(600, 30));
        pnlTit.setLayout(new java.awt.BorderLayout());

        jImagePanel4.setImgName("cuboT.png"); // NOI18N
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

        lblTitulo.setFont(new java.awt.Font("Arial", 0, 24));
        lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
        lblTitulo.setText("                             Selección de plan");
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
        jPanel1.setMinimumSize(new java.awt.Dimension(700, 120));
        jPanel1.setPreferredSize(new java.awt.Dimension(700, 120));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(598, 50));
        jPanel4.setPreferredSize(new java.awt.Dimension(698, 50));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 12));

        jLabel8.setText("Plan a seleccionar");
        jPanel4.add(jLabel8);

        // Placeholder strings only; initComponents2 swaps in the real model before the dialog is
        // shown.
        cmbPlanes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbPlanes.setMinimumSize(new java.awt.Dimension(200, 25));
        cmbPlanes.setPreferredSize(new java.awt.Dimension(200, 25));
        jPanel4.add(cmbPlanes);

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

        jPanel1.add(jPanel5, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * X button: same as cancel, the caller gets null.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {                                         
    	devol = null;
    	dispose();
    }                                        

    /**
     * dispose runs only after confirmo succeeds; if it throws, the error trace dialog is shown and
     * this dialog stays open.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {                                           
    	try {
    		confirmo();
    		dispose();
		} 
    	catch (Throwable ex) {
			OpusErrorTraceDialog.showErrorDialog(ex);
		}
    }

	/**
	 * getSelectedItem returns Object, so the cast relies on every item being a Plan, as set up in
	 * initComponents2; the raw DefaultComboBoxModel lets Plan objects sit in a field typed
	 * JComboBox<String>.
	 */
	private void confirmo() throws Exception {
		devol =	(Plan) cmbPlanes.getSelectedItem();
	}

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                            
    	devol = null;
    	dispose();
    }                     
                   
    private JButton btnAceptar;
    private JButton btnCancelar;
    private JComboBox<String> cmbPlanes;
    private JButton jButton6;
    private JImagePanel jImagePanel4;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel lblTitulo;
    private JPanel pnlTit;          
}
