/*
 * Shows an undecorated dialog that asks for a phone or contract number and hands the typed text
 * back to the caller. The caller builds the dialog and calls getnroRecarga, which shows it and,
 * when the dialog is modal, waits until a button disposes it before returning the devol field. The
 * accept button and the Enter key both run controlo and then confirmo, which stores the text and
 * disposes. The X and cancel buttons set devol to null and dispose. A failed check shows a warning
 * and leaves the dialog open for another try.
 */
package puntoventa;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusInteger;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;

public class SeleccionNroRecargaUI extends JDialog {
	/**
	 * Result read by getnroRecarga: the accepted text, or null after X or cancel. It starts null,
	 * so it stays null if the dialog goes away by any other path before a confirm.
	 */
	private String devol;
	
	/**
	 * initComponents must run first, because initComponents2 adds listeners to pnlTit, which
	 * initComponents creates, and its centering uses the size set by pack.
	 */
	public SeleccionNroRecargaUI(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		initComponents2();
	}    
	private void initComponents2() {
		// One listener instance is added as both mouse and mouse-motion listener of the title
		// panel, which replaces the system title bar this undecorated dialog lacks.
		MoveMouseListener mm = new MoveMouseListener(pnlTit);
		pnlTit.addMouseListener(mm);
		pnlTit.addMouseMotionListener(mm);
	    Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/images/cubito.png"));
	    this.setIconImage(icon);
	    // A null argument centers the dialog on the screen; this runs after pack, so the packed
	    // size is used.
	    this.setLocationRelativeTo(null);
	}
	
	/**
	 * With modal set to true, setVisible blocks until dispose, so devol then holds the outcome; a
	 * non-modal dialog returns devol at once, before the user has acted.
	 */
	public String getnroRecarga() {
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
        txtNro = new JOpusInteger();
        jPanel5 = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        // The dialog is undecorated, so the X button in jPanel2 is its visible close control.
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
        lblTitulo.setText("                    Ingrese nro/contrato de recarga");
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

        jLabel8.setText("Nro de celular o contrato");
        jPanel4.add(jLabel8);

        txtNro.setMaxCharacters(9);
        txtNro.setPreferredSize(new java.awt.Dimension(150, 25));
        // Key presses are watched so that Enter in the field works like the accept button.
        txtNro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroKeyPressed(evt);
            }
        });
        jPanel4.add(txtNro);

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

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {                                         
    	devol = null;
    	dispose();
    }                                        

    /**
     * Any Throwable from controlo or confirmo goes to the error trace dialog, and this dialog
     * stays open, because dispose is only reached at the end of confirmo.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {                                           
    	boolean oki = true;
    	try {    		
    		oki = this.controlo();
    		if (oki) {
    			this.confirmo();    
    		}			
		} 
    	catch (Throwable ex) {
			OpusErrorTraceDialog.showErrorDialog(ex);
		}
    }

	/**
	 * Stores the raw field text, untrimmed, before disposing; dispose is what lets a modal
	 * getnroRecarga return, so the assignment has to come first.
	 */
	private void confirmo() throws Exception {
		devol =	(String) txtNro.getText();
		
		dispose();
	}
	/**
	 * Rejects three cases, each with the same warning: empty text or nine zeros; text
	 * Double.parseDouble cannot read, such as letters; and text that parses to zero. For example
	 * "12345678" parses to 12345678.0 and passes, while "000" passes the first test but parses to
	 * 0.0 and fails. The parsed number is only used for this zero test; the text itself becomes
	 * the result.
	 */
	private boolean controlo() {
		boolean oki = true;
		double valo;
    	if (txtNro.getText().equals("") || txtNro.getText().equals("000000000")) {    		
    		JOptionPane.showMessageDialog(null, "Debe ingresar un nro. válido", "Atención!!!", JOptionPane.WARNING_MESSAGE);
    		oki = false;
    	}
    	else {
    		try {
    			valo = Double.parseDouble(txtNro.getText());
    			if (valo == 0) {
    				JOptionPane.showMessageDialog(null, "Debe ingresar un nro. válido", "Atención!!!", JOptionPane.WARNING_MESSAGE);
    				oki = false;
    			}
			}
    		catch (Exception e) {
    			JOptionPane.showMessageDialog(null, "Debe ingresar un nro. válido", "Atención!!!", JOptionPane.WARNING_MESSAGE);
    			oki = false;
			}
    	}
    	return oki;		
	}

    /**
     * Cancel hands null back to the caller.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                            
    	devol = null;
    	dispose();
    }        

    /**
     * Enter repeats the accept button's steps exactly, so both paths validate and store the result
     * the same way; other keys are left to the field.
     */
    private void txtNroKeyPressed(java.awt.event.KeyEvent evt) {  
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
        	boolean oki = true;
        	try {    		
        		oki = this.controlo();
        		if (oki) {
        			this.confirmo();    
        		}			
    		} 
        	catch (Throwable ex) {
    			OpusErrorTraceDialog.showErrorDialog(ex);
    		}
        }
    }                                   

                   
    /**
     * All of these are built in initComponents; txtNro is the only one read later, by controlo and
     * confirmo.
     */
    private JButton btnAceptar;
    private JButton btnCancelar;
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
    private JOpusInteger txtNro;                 
}
