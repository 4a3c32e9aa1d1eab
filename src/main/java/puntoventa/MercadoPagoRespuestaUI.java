/*
 * Polls a Mercado Pago payment transaction until it is approved, canceled or abandoned, and
 * returns the approved response. llamador starts a SwingWorker that runs trabajo in the
 * background, then shows the dialog. When the dialog is modal, llamador waits until the dialog is
 * disposed, then returns devol. trabajo gets a JWT once, then loops while escucho is true, waiting
 * 3 s before each status query. An approved status stores the response and closes; a canceled
 * status warns and cancels; a failed query asks whether to retry. The worker thread and the event
 * thread share escucho, which is read and written only through synchronized accessors; cierro
 * clears it and disposes, ending both the loop and the wait in llamador.
 */
package puntoventa;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import mercadoPago.logic.Controller;
import mercadoPago.models.ResponseToPayDto;

import opus.domain.OpusParameters;
import opus.ui.components.JImagePanel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.throwables.ShowThrowable;

@SuppressWarnings("serial")
public class MercadoPagoRespuestaUI extends JDialog {

	private OpusParameters params;
	/**
	 * Transaction id sent with every status query and with the cancel request.
	 */
	private Long transaccion;
	private VariablesGlobales globales;
	private Worker1 	worker;
	/**
	 * Stays null unless an approved status arrives while still listening; cancelo sets it back to
	 * null.
	 */
	private ResponseToPayDto devol;
	private boolean escucho = true;
	/**
	 * Set by the manual query button, sent with the next status query, then reset to false after
	 * that query whether it succeeded or threw.
	 */
	private boolean consultaManual = false;

	private JButton btnCancelar;
	private JButton btnConsulta;
    private JImagePanel jImagePanel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel lblLoad;
    private JLabel lblProcesando;
    private JLabel lblRespuesta;


	public MercadoPagoRespuestaUI(java.awt.Frame parent, boolean modal,OpusParameters params, Long transaccion,VariablesGlobales globales) throws Exception {
		super(parent, modal);
		this.params = params;
		this.transaccion = transaccion;
		this.globales = globales;
		initComponents();
		initComponents2();
	}

	/**
	 * The worker must start before muestro, because a modal setVisible waits until dispose; that
	 * dispose comes from cierro, which the worker or the cancel path calls.
	 */
	public ResponseToPayDto llamador() {

		worker = new Worker1();
		worker.execute();
		muestro();
		return devol;
	}

	private void trabajo() throws Exception {

		// While prix is false, each pass waits 3000 ms before querying.
		boolean prix= false;
		// The token is fetched once and reused for every query; cancel is enabled only once it is
		// obtained, and if getJwtToken throws, the worker returns the exception and done shows it.
		String token = Controller.getJwtToken(globales);
		btnCancelar.setEnabled(true);

		while (isEscucho()) {

			try {
				if(!prix) {
					Thread.sleep(3000);
				}else {
					prix = false;
				}
			}catch(Exception e) {
			}
			// Re-checked after the wait so a close during the sleep skips the query.
			if(!isEscucho()) {
				break;
			}
			try {
				ResponseToPayDto respu = Controller.responseMPTransaction(globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago(), transaccion, token, consultaManual);

				// Only a non-null response whose message is "OK" counts; a null status within it
				// means the payment is still pending.
				if(respu!= null && respu.getMessage().equals("OK")) {
					if(respu.getObject().getStatus()== null) {
						lblRespuesta.setText("Esperando respuesta");
					}else {
						btnCancelar.setEnabled(false);
						lblRespuesta.setText(respu.getObject().getStatus());
						if(respu.getObject().getStatus().equals("approved")) {
							// The response is stored only if still listening, so an approved
							// result arriving after the dialog was closed is not returned.
							if(isEscucho()) {
								devol = respu;
							}
							cierro();
						}else {
							if(respu.getObject().getStatus().equals("canceled")) {
								JOptionPane.showMessageDialog(null, "Pago cancelado", "Atención!!!", JOptionPane.WARNING_MESSAGE);
								cancelo();
							}else {
								// Any status other than approved or canceled only updates the
								// label and re-enables cancel, and polling continues.
								if(respu.getObject().getStatus().equals("rejected")) {
									lblRespuesta.setText("Pago rechazado");
								}
								btnCancelar.setEnabled(true);
							}
						}
					}
				}else {
					// A null or non-OK response is treated like an exception: the user either
					// retries, and the loop continues, or cancels the transaction.
					lblRespuesta.setText("Error");
					boolean reintento = reintentar();
					if(!reintento) {
						cancelo();
					}
				}
				consultaManual= false;
			}catch(Exception ex) {
				lblRespuesta.setText("Error");
				boolean reintento = reintentar();
				if(!reintento) {
					cancelo();
				}
				consultaManual= false;
			}
		}
	}

	/**
	 * Option index 1 is "Cancelar" and returns false. "Reintentar", or closing the prompt (which
	 * gives -1), returns true, so dismissing the prompt retries.
	 */
	private boolean reintentar() {
		String[] options = new String[] {"Reintentar","Cancelar"};

		int seleccion = JOptionPane.showOptionDialog(null,
												   "Error al esperar la respuesta de Mercado Pago!!!, \n Desea reintentar o cancelar el proceso?",
													"Confirmar acción",
													JOptionPane.DEFAULT_OPTION,
													JOptionPane.QUESTION_MESSAGE,
													null, //do not use a custom Icon
													options, //the titles of buttons
													options[0]);
		if(seleccion==1) {
			return false;
		}else{
			return true;
		}

	}

    /**
     * doInBackground returns any exception instead of throwing it; done gets it back through
     * get(), which yields null on a normal finish.
     */
    public class Worker1 extends SwingWorker<Throwable, Object> {

        @Override
        protected Throwable doInBackground() {
            try {
            	trabajo();
                return null;

            } catch (Exception ex) {
                return ex;
            }
        }

        /**
         * Runs on the event thread after trabajo ends; whether it finished normally or failed,
         * cierro is called so the dialog closes and llamador returns.
         */
        @Override
        protected void done() {
            try {
                Throwable e = get();
                System.out.println(e);
                if (e == null) {
                	cierro();
                } else {
                    throw e;
                }
            } catch (Throwable e) {
            	System.out.println("errorrr 11111");
                ShowThrowable.showThrowable(e);
            	cierro();
            }
        }
    }

	/**
	 * The flag is cleared before dispose so the polling loop stops at its next check.
	 */
	private void cierro() {
		setEscucho(false);
		dispose();
	}

	private void muestro() {

		setVisible(true);
	}


	/**
	 * devol is cleared only when the server cancel call succeeds; on failure a warning is shown
	 * and the dialog closes anyway.
	 */
	private void cancelo() {
		try {
			Controller.cancelMPTransaction(globales.getInicioVentas().getDatosGenerales().getUrlMercadoPago(),transaccion,globales);
			devol = null;
			cierro();
		}catch(Exception ex) {
			JOptionPane.showMessageDialog(null, "Error al cancelar la transacción", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			cierro();
		}
	}

	/**
	 * Setting the label as image observer lets the animated loading GIF repaint its frames in
	 * lblLoad.
	 */
	private void initComponents2() throws Exception {
		setLocationRelativeTo(null);
		ImageIcon loadin	= new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/loading2aaa.gif")));
		lblLoad.setIcon(loadin);
        loadin.setImageObserver(lblLoad);
        lblLoad.setSize(80,80);
	}

	private void initComponents() {

		jImagePanel1 = new JImagePanel();
		jPanel1 = new JPanel();
		lblLoad = new JLabel();
		lblProcesando = new JLabel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		lblRespuesta = new JLabel();
		btnCancelar = new JButton();
		jPanel4 = new JPanel();
		btnConsulta = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(600, 120));
		setUndecorated(true);

		jImagePanel1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jImagePanel1.setMinimumSize(new java.awt.Dimension(600, 120));
		jImagePanel1.setPreferredSize(new java.awt.Dimension(600, 120));
		jImagePanel1.setLayout(new java.awt.BorderLayout());

		jPanel1.setMinimumSize(new java.awt.Dimension(600, 80));
		jPanel1.setPreferredSize(new java.awt.Dimension(600, 80));
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		jPanel1.add(lblLoad);

		lblProcesando.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		lblProcesando.setText("Esperando aprobación");
		jPanel1.add(lblProcesando);

		jImagePanel1.add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setMinimumSize(new java.awt.Dimension(600, 40));
		jPanel2.setPreferredSize(new java.awt.Dimension(600, 40));
		jPanel2.setLayout(new java.awt.BorderLayout());

		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		lblRespuesta.setText("Esperando respuesta");
		jPanel3.add(lblRespuesta);

		btnCancelar.setText("Cancelar");
		// Starts disabled and is enabled by trabajo once the JWT has been obtained.
		btnCancelar.setEnabled(false);
		btnCancelar.setPreferredSize(new java.awt.Dimension(120, 25));
		btnCancelar.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	            btnCancelarActionPerformed(evt);
	        }
	    });

		jPanel3.add(btnCancelar);

		jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

		jPanel4.setPreferredSize(new java.awt.Dimension(180, 10));

		btnConsulta.setText("Consulta manual");
		btnConsulta.setPreferredSize(new java.awt.Dimension(150, 25));
		btnConsulta.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	            btnConsultaActionPerformed(evt);
	        }
	    });

		jPanel4.add(btnConsulta);

		jPanel2.add(jPanel4, java.awt.BorderLayout.WEST);

		jImagePanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

		getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
		cancelo();
	}

	private void btnConsultaActionPerformed(java.awt.event.ActionEvent evt) {

		try {
			consultaManual();
		}catch(Exception ex) {
			OpusErrorTraceDialog.showErrorDialog(ex);
		}
	}

	/**
	 * Only sets the flag and label; it does not cut short the 3 s wait, so the manual query goes
	 * out on the next poll.
	 */
	private void consultaManual() throws Exception {
		consultaManual = true;
		lblRespuesta.setText("Esperando respuesta manual");
	}

	/**
	 * Synchronized because the worker thread reads this flag while the event thread can clear it
	 * through cierro.
	 */
	public synchronized boolean isEscucho() {
		return escucho;
	}

	public synchronized void setEscucho(boolean escucho) {
		this.escucho = escucho;
	}
}
