/*
 * Asks the user for a return option and hands it back as a one-letter code. getTipoTicket shows
 * the dialog and returns devol after it closes. The accept button runs confirmo, which maps the
 * chosen radio button to a code and lets controles decide whether the dialog may close. The codes
 * C and S need a previous document that has a stored ticket value and an unexpired date; both are
 * read through basicController using globales.getDocPrevio. Cancelling, or a confirmation that
 * fails, leaves devol null. main opens the dialog alone with sample parameters.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import opus.domain.OpusParameters;
import opus.ui.components.JImagePanel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ws.persistence.OpusBasicController;

import utiles.DateUtils;

public class SolicitudTicketUI extends javax.swing.JDialog {

    private OpusParameters params;
    /**
     * Created in initComponents2 from params; only controles uses it, for the two lookups on the
     * previous document.
     */
    private OpusBasicController basicController;
    /**
     * Code of the chosen option. It is N, C or S after a confirmation that passes controles. It
     * holds F only while confirmo runs with nothing selected. It is null at start, after cancel,
     * and after a failed confirmation.
     */
    private String devol = null;
    /**
     * Gives isPorPrevio and getDocPrevio to the C and S checks; main passes null here.
     */
    private VariablesGlobales globales;
    
    /**
     * initComponents must run first, since initComponents2 attaches listeners to pnlTitulo, which
     * initComponents creates.
     */
    public SolicitudTicketUI(java.awt.Frame parent, boolean modal, OpusParameters params, VariablesGlobales globales) throws Exception {
        super(parent, modal);
        this.params=params;
        this.globales=globales;
        initComponents();
        initComponents2();
    }
    /**
     * When the dialog is modal, setVisible blocks until one of the buttons disposes it, so the
     * returned value is whatever confirmo or the cancel path left in devol.
     */
    public String getTipoTicket(){
    	this.setVisible(true);
    	return this.devol;
    }
    private void initComponents2() throws Exception
    {
    	// The same listener is added for both mouse and motion events on pnlTitulo, the black
    	// panel drawn as the title bar, since the dialog is undecorated and has no system frame.
    	MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
		pnlTitulo.addMouseListener(mm);
		pnlTitulo.addMouseMotionListener(mm);
		
		// Built here rather than in the constructor body so a failure to create it surfaces as the
		// constructor's declared Exception.
		basicController=new OpusBasicController(params);	
		
		// Called after pack in initComponents so the final size is known when the dialog is
		// centered on the screen.
		this.setLocationRelativeTo(null);
    }
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        pnlTitulo = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jImagePanel2 = new opus.ui.components.JImagePanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jImagePanel1 = new opus.ui.components.JImagePanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        rdbNoGenera = new javax.swing.JRadioButton();
        rdbGeneraTicket = new javax.swing.JRadioButton();
        rdbGeneraSaldo = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Fixed 400x230 undecorated dialog: title bar on top (PAGE_START) and the options body in
        // the center.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(400, 230));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(400, 230));

        // Title bar, 30 px high: icon at LINE_START, the two brand labels in the center, and an
        // empty right-aligned panel at LINE_END.
        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlTitulo.setMinimumSize(new java.awt.Dimension(400, 30));
        pnlTitulo.setPreferredSize(new java.awt.Dimension(400, 30));
        pnlTitulo.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(90, 28));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));
        pnlTitulo.add(jPanel2, java.awt.BorderLayout.LINE_END);

        jImagePanel2.setImgName("cuboT.png");
        jImagePanel2.setPreferredSize(new java.awt.Dimension(30, 28));

        // Fixed gaps give the icon panel the same 30x28 size as its preferred size.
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

        pnlTitulo.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, java.awt.BorderLayout.PAGE_START);

        // Body panel: the option grid goes NORTH and the button row goes CENTER.
        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new java.awt.Dimension(400, 200));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(400, 100));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(398, 149));
        jPanel1.setPreferredSize(new java.awt.Dimension(398, 149));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // The label spans four grid columns in row 0; the three options sit in column 1, rows 1 to
        // 3, each with 2 px insets.
        jLabel2.setText("Seleccione opción de devolución");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel2, gridBagConstraints);

        // All three radio buttons share buttonGroup1, so at most one is selected. None is selected
        // at start, so accepting straight away leads to the F path in confirmo.
        buttonGroup1.add(rdbNoGenera);
        rdbNoGenera.setText("No genera ticket");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(rdbNoGenera, gridBagConstraints);

        buttonGroup1.add(rdbGeneraTicket);
        rdbGeneraTicket.setText("Devolución por cambio");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(rdbGeneraTicket, gridBagConstraints);

        buttonGroup1.add(rdbGeneraSaldo);
        rdbGeneraSaldo.setText("Devolución por saldo a favor");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(rdbGeneraSaldo, gridBagConstraints);

        jImagePanel1.add(jPanel1, java.awt.BorderLayout.NORTH);

        // Row of two 40x40 icon buttons, centered with 15 px gaps.
        jPanel4.setMinimumSize(new java.awt.Dimension(398, 49));
        jPanel4.setPreferredSize(new java.awt.Dimension(398, 49));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel4.add(btnAceptar);

        btnCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel4.add(btnCancelar);

        jImagePanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Leaves devol as it is, which is null, because a failed confirmation also resets it.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                            
        this.dispose();
    }                                           

    /**
     * Exceptions that escape confirmo are shown in the trace dialog, and the dialog stays open.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        try 
        {
			confirmo();
		} catch (Exception ex) {
			OpusErrorTraceDialog.showErrorDialog(ex);
		}
    }                                          
    /**
     * For example, with "Devolución por cambio" selected, devol becomes C, controles runs the
     * previous-document checks, and the dialog closes only if they all pass.
     */
    private void confirmo() throws Exception
    {
    	// F marks "nothing selected" and stays if no radio button is checked; controles then
    	// rejects it.
    	this.devol = "F";
    	if (rdbNoGenera.isSelected())
    		devol="N";
    	else if (rdbGeneraTicket.isSelected())
    		devol="C";
    	else if (rdbGeneraSaldo.isSelected())
    		devol="S";
    	// On failure devol goes back to null, so closing afterwards with cancel returns null, not
    	// the rejected code.
    	boolean oki=controles();
    	if (oki)
    		this.dispose();
    	else
    		this.devol = null;
    }
    private boolean controles()
    {
    	// The C and S checks run before the F check; N skips both blocks and returns true. Each
    	// failure shows a warning and returns false, which keeps the dialog open.
    	if (devol.equals("C") || devol.equals("S"))
    	{
    		// C and S are refused unless globales reports that the sale comes from a previous
    		// document.
    		if (!globales.isPorPrevio())
    		{
    			JOptionPane.showMessageDialog(null,"Solo se permiten tickets por previo","Atención!!!",JOptionPane.WARNING_MESSAGE);
    			return false;
    		}
    		// verifica que el documento previo haya generado un ticket regalo vigente
    		try 
    		{
				// First lookup for the previous document. A null result means no matching record
				// was found.
				String xfac1=basicController.getDescripcionDeClave("XFAC", globales.getDocPrevio(), "xxF", "0177");
				if (xfac1 == null )
				{
					JOptionPane.showMessageDialog(null,"Documento previo inexistente","Atención!!!",JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// An empty string, "0" or "0000" counts as no ticket, so the option is refused.
				if (xfac1.equals("") || xfac1.equals("0") || xfac1.equals("0000") )
				{
					JOptionPane.showMessageDialog(null,"Documento previo no genero ticket regalo","Atención!!!",JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// Second lookup for the same document. Its value must be present and is read as a
				// date in the next block.
				String xfac2=basicController.getDescripcionDeClave("XFAC", globales.getDocPrevio(), "xxF", "0181");
				if (xfac2 == null)
				{
					JOptionPane.showMessageDialog(null,"No se encontró el vencimiento del ticket","Atención!!!",JOptionPane.WARNING_MESSAGE);
					return false;
				}
				try
				{

					// The stored value is parsed as ddMMyyyy and shown back to the user as
					// dd/MM/yyyy. Any parse or compare failure ends in the generic date warning
					// instead of the outer error dialog.
					SimpleDateFormat formater = new SimpleDateFormat("ddMMyyyy");
					SimpleDateFormat formater2 = new SimpleDateFormat("dd/MM/yyyy");

					Date vto=formater.parse(xfac2);
					// A result of 1 is treated as expired and rejects the option; any other result
					// lets the checks continue.
					int comparo=DateUtils.comparoFechas(vto, new Date());
					if (comparo== 1)
					{
						JOptionPane.showMessageDialog(null,"Ticket de regalo vencido el " + formater2.format(vto),"Atención!!!",JOptionPane.WARNING_MESSAGE);
						return false;
					}
				}
				catch(Exception ex1)
				{
					JOptionPane.showMessageDialog(null,"Error al calcular la fecha de vencimiento del ticket","Atención!!!",JOptionPane.WARNING_MESSAGE);
					return false;
				}
				
				
			} catch (Exception e) 
    		{
				// Errors from the lookups themselves, outside the date block, reach here and are
				// shown with their trace.
				OpusErrorTraceDialog.showErrorDialog(e);
				return false;
			}
    	}
    	// Reached for every code that passed the checks above; only F is rejected here, so N, and
    	// C or S after passing their checks, return true.
    	if (devol.equals("F"))
    	{
    		JOptionPane.showMessageDialog(null,"Debe seleccionar un tipo de devolución","Atención!!!",JOptionPane.WARNING_MESSAGE);
    		return false;
    	}
    	return true;
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Picks the Nimbus look and feel when it is installed; if not, the default stays and
            // each setup exception is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(SolicitudTicketUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(SolicitudTicketUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(SolicitudTicketUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(SolicitudTicketUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                	// Fixed demo parameters; the dialog gets a null parent and null globales.
                	OpusParameters params=new OpusParameters("203.0.113.10:8888","/home/paquete/","0000","USUARIO","124","AP","Jb");
        			params.setLart(4);
        			params.setArtNum(true);
        			params.setEntDescription("La empresa 0000");
        			params.setShortName("DEMO");
        			params.setTipoServWS("W");
        			SolicitudTicketUI dialog;
        			dialog = new SolicitudTicketUI(null,true,params, null);
        			// Closing the window ends the process, since this launcher has no other
        			// window.
        			dialog.addWindowListener(new java.awt.event.WindowAdapter() {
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
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.ButtonGroup buttonGroup1;
    private opus.ui.components.JImagePanel jImagePanel1;
    private opus.ui.components.JImagePanel jImagePanel2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel pnlTitulo;
    private javax.swing.JRadioButton rdbGeneraSaldo;
    private javax.swing.JRadioButton rdbGeneraTicket;
    private javax.swing.JRadioButton rdbNoGenera;
    // End of variables declaration                   
}
