/*
 * Shows an undecorated "Pase tarjeta" dialog while a SwingWorker polls the POS for the state of a
 * transaction, and returns the final response to the caller. llamador starts Worker1, which runs
 * trabajo on a background thread, and then shows the dialog. trabajo queries otp with the token
 * from respos every 3 seconds until the POS reports the transaction finished, the cancel button
 * clears escucho, or an error occurs. The worker thread, the cancel handler and llamador share
 * devol and escucho. devol is non-null at the end only for an approved transaction.
 */
package puntoventa;

import auditorias.AuditoriaLocal;

import com.opus.btb.transact.dtos.CabRespTransacDTO;
import com.opus.btb.transact.dtos.RespCancelTransac;
import com.opus.btb.transact.dtos.RespPostTransac;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import opus.domain.OpusParameters;
import opus.pos2000.itd.OpusToPos2000Java;
import opus.ui.components.JImagePanel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.throwables.ShowThrowable;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.log.LoggerController;

import opustotransactpos.OpusToTransactPosJava;

public class SolicitudPosTransact extends javax.swing.JDialog 
{
	private OpusParameters params;
	private Long transaccion;
	/**
	 * Client used for both the status query and the cancel call; both calls are keyed by the token
	 * number taken from respos.
	 */
	private OpusToTransactPosJava otp;
	private VariablesGlobales globales;
	private int respuesta=1000;
	/**
	 * Result handed back by llamador. The polling thread and the cancel handler both write it; it
	 * stays non-null only after a finished, approved response, and is null after a rejection, a
	 * cancellation or any exception.
	 */
	private CabRespTransacDTO devol;
	private OpusCashController cashController;
	private String tranid;
	private String modo;
	private LoggerController logController;
	private Worker1 worker;
	/**
	 * Loop flag for trabajo. Its accessors are synchronized so that a change made from another
	 * thread is seen by the polling thread. The cancel button sets it to false.
	 */
	private boolean escucho=true;
	/**
	 * Response of an earlier step; only its token number is read here.
	 */
	private RespPostTransac respos;
	
	/**
	 * Only stores collaborators and builds the UI; polling does not start until llamador is
	 * called.
	 */
	public SolicitudPosTransact(Frame parent, boolean modal,OpusParameters params, OpusToTransactPosJava otp, VariablesGlobales globales, String tranid, LoggerController lc, String modo, BufferedWriter bw, RespPostTransac respos) throws Exception
	{
	        super(parent, modal);
	        this.params=params;
	        this.transaccion=transaccion;
	        this.otp=otp;
	        this.globales=globales;
	        this.tranid=tranid;
	        this.logController = lc;
	        this.modo=modo;
	        this.respos=respos;
	        initComponents();
	        initComponents2();
	}
	/**
	 * Starts the background poll before showing the dialog. When the dialog is modal, setVisible
	 * blocks until it is disposed, either by Worker1.done through cierro or by the cancel button,
	 * and only then is devol read and returned.
	 */
	public CabRespTransacDTO llamador(){
	    System.out.println("entre al llamador");
	        worker = new Worker1();
	        worker.execute();
	        muestro();
	        return devol;
	}
	
	// Consulta el estado de la transaccion en el POS cada 3 segundos hasta que finaliza
	private void trabajo() throws IOException
	{
		try 
		{
			// prix starts false, so each pass waits 3000 ms before querying, the first pass
			// included; an interrupted sleep is swallowed and the query runs at once.
			boolean prix=false;
		
			while( isEscucho() )
			{
				try
				{
					if (!prix)
						Thread.sleep(3000);		
					else 
						prix=false;
				}
				catch(Exception ex)
				{		 
				} 
				
				// Blocking call to the POS; if it or any later step throws, the outer catch logs
				// the message, sets devol to null and the loop ends.
				devol = otp.consultarTransaccion(respos.getTokenNro());
				
				// Checked again after the query because cancel may have been pressed during the
				// sleep or the call; the late answer is then discarded so llamador returns null.
				if (!isEscucho())
				{
					devol=null;
					break;
				}
				
				int respuesta=devol.getRespuesta().getRespCodRespuesta();
			
				AuditoriaLocal.graboAuditoria("loopeando processFinancialPurchaseQuery con respuesta = " + respuesta);			
				lblRespuesta.setText(String.valueOf(respuesta));
		
				// Only a finished response ends the loop. Approved keeps devol as the result,
				// rejected clears it, and both first show the POS message to the user.
				if (devol.getRespuesta().getRespFinalizado())
				{		
					AuditoriaLocal.graboAuditoria("Antes de evaluar");
					AuditoriaLocal.graboAuditoria("Aprobada= " + devol.getRespuesta().getAprobada());
					if (devol.getRespuesta().getAprobada())
					{		
						JOptionPane.showMessageDialog(null, "Solicitud aprobada\n" + devol.getRespuesta().getMsgRespuesta());
						break;
					}
					else
					{
						JOptionPane.showMessageDialog(null, "Solicitud rechazada\n" +devol.getRespuesta().getMsgRespuesta());
						AuditoriaLocal.graboAuditoria("Solicitud rechazada: " + devol.getRespuesta().getMsgRespuesta() +  " - " +devol.getRespuesta().getCodRespuestaAdq());
						devol=null;
						break;				
					}
				} 
				else
				{
					// Cancel stays disabled until the POS has answered at least once without
					// finishing.
					btnCancelar.setEnabled(true);
					AuditoriaLocal.graboAuditoria("sigo consultando");
				}
			}
		} 
		catch ( Exception ex ) 
		{
			AuditoriaLocal.graboAuditoria("hay error en el pos transact ------------------------");
			AuditoriaLocal.graboAuditoria(ex.getMessage());
			devol=null;
					
		}  
	}
	/**
	 * doInBackground always returns null and only logs an IOException, so done normally calls
	 * cierro. If doInBackground ends with an unchecked exception, get() throws an
	 * ExecutionException; that goes to ShowThrowable and the dialog is not disposed.
	 */
	public class Worker1 extends SwingWorker<Throwable,Object> 
	{

        @Override
        protected Throwable doInBackground() 
        {
            System.out.println("voy al trabajo");
            try 
            {
                trabajo();
            } 
            catch (IOException ex) 
            {
                Logger.getLogger(SolicitudPosTransact.class.getName()).log(Level.SEVERE, null, ex);
            }
            System.out.println("volvi del trabajo");
            return null;
        }
        @Override
        protected void done()
        {
            try {
                Throwable e = get();
                System.out.println(e);
                if (e != null) {
                    throw e;
                }
                cierro();
            } catch (Throwable e) {
                System.out.println("errorrr 11111");
                ShowThrowable.showThrowable(e);
            }
        }
    }
	/**
	 * Disposing releases the blocked setVisible in llamador.
	 */
	private void cierro()
	{
    	this.dispose();
	}
	private void muestro()
	{
		this.setVisible(true);	
	}
	/**
	 * Runs after initComponents because it uses lblLoad. It centers the dialog on screen and loads
	 * the animated image, with lblLoad as the image observer so the label repaints as frames
	 * arrive.
	 */
	private void initComponents2() throws Exception
	{
		this.setLocationRelativeTo(null);
		cashController=new OpusCashController(params);
		ImageIcon loadin = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/loading2aaa.gif")));
		
		lblLoad.setIcon(loadin);
		loadin.setImageObserver(lblLoad);
		lblLoad.setSize(80,80);
		
		if (otp ==null){
			new OpusToPos2000Java(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
		}
	}
    private void initComponents() 
    {
    	jImagePanel1 = new JImagePanel();
        jPanel1 = new JPanel();
        lblLoad = new JLabel();
        lblProcesando = new JLabel();
        jPanel2 = new JPanel();
        lblRespuesta = new JLabel();
        btnCancelar = new JButton();

        // Undecorated, at least 600x120: the spinner and prompt sit on top, and the response code
        // label and cancel button are right-aligned below.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(600, 120));
        setUndecorated(true);

        jImagePanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new Dimension(600, 120));
        jImagePanel1.setPreferredSize(new Dimension(600, 120));
        jImagePanel1.setLayout(new BorderLayout());

        jPanel1.setMinimumSize(new Dimension(600, 80));
        jPanel1.setPreferredSize(new Dimension(600, 80));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.add(lblLoad);

        lblProcesando.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        lblProcesando.setText("Pase tarjeta");
        jPanel1.add(lblProcesando);

        jImagePanel1.add(jPanel1, BorderLayout.NORTH);

        jPanel2.setMinimumSize(new Dimension(600, 40));
        jPanel2.setPreferredSize(new Dimension(600, 40));
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Shows the latest response code; trabajo overwrites it on each pass.
        lblRespuesta.setText("0");
        jPanel2.add(lblRespuesta);

        btnCancelar.setText("Cancelar");
        btnCancelar.setEnabled(false);
        btnCancelar.setPreferredSize(new Dimension(120, 25));
        btnCancelar.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel2.add(btnCancelar);

        jImagePanel1.add(jPanel2, BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * setEscucho(false) comes first so that the polling loop, on its next check, drops any answer
     * and stops. devol ends null whatever the POS replies: code 0 closes quietly, any other code
     * shows the error text, and an exception shows the trace dialog.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) 
    {                                            
		RespCancelTransac canresp; 
		
		setEscucho(false);
		try {
			canresp = otp.cancelarTransaccion(respos.getTokenNro()); 

			if (canresp.getCodigoRespuesta() == 0)
				this.devol= null;
			else
			{
				this.devol= null;
				JOptionPane.showMessageDialog(null, canresp.getMensajeError());
			}

		} 
		catch (Exception ex1) 
		{
			OpusErrorTraceDialog.showErrorDialog(ex1);
			this.devol= null;
		}
		this.dispose();
    }                                           

    // Variables declaration - do not modify                     
    private JButton btnCancelar;
    private JImagePanel jImagePanel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblLoad;
    private JLabel lblProcesando;
    private JLabel lblRespuesta;
    // End of variables declaration 

	public synchronized boolean isEscucho() 
	{
		return escucho;
	}
	public synchronized void setEscucho(boolean escucho) 
	{
		this.escucho = escucho;
	}    
}
