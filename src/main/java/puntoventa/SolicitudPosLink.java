/*
 * Shows an undecorated waiting dialog while a background worker polls the POS link service for the
 * outcome of a card purchase, and hands the last purchase query response back to the caller.
 * llamador starts Worker1, whose doInBackground runs trabajo, and then makes the dialog visible.
 * trabajo queries every three seconds, updates the labels and, depending on the response code,
 * ends with approval, rejection, or a cancel or reverse through rollback. The result lives in the
 * shared field devol, which rejection, error and cancel paths set to null, so a null return means
 * no usable purchase. The cancel button and the worker share the escucho flag and the paso10 and
 * paso12 state.
 */
package puntoventa;

import auditorias.AuditoriaLocal;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import opus.domain.OpusParameters;
import opus.domain.invoicing.RespuestaPosItd;
import opus.domain.invoicing.RespuestaPosPOS;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.throwables.ShowThrowable;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.log.LoggerController;

import opustoposlink.OpusToPoslinkJava;

import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.CancelPurchaseRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.CancelPurchaseResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseQueryResponse;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.ReverseRequest;
import posli.org.datacontract.schemas._2004._07.posinterface_appwcf.ReverseResponse;

public class SolicitudPosLink extends javax.swing.JDialog {

    private OpusParameters params;
    /**
     * Transaction id copied into every query, cancel and reverse request, so all calls refer to
     * the same purchase.
     */
    private Long transaccion;
    /**
     * Service client; initComponents2 creates one from the configured IP and port when the caller
     * passes null.
     */
    private OpusToPoslinkJava otp;
    private VariablesGlobales globales;
    private int respuesta = 1000;
    /**
     * Shared result: written by the worker, cleared by the cancel button, and returned by llamador
     * once the dialog closes.
     */
    private PurchaseQueryResponse devol;
    /**
     * Set once a response code 12 has been seen; from then on, failures are undone with a reverse
     * ("R") instead of a cancel ("C"), and a connection exception offers retry or manual entry.
     */
    private boolean paso12 = false;
    /**
     * Checked by the cancel button before it calls rollback; code 10 sets it.
     */
    private boolean paso10 = true;
    private OpusCashController cashController;
    private String tranid;
    private String modo;
    private LoggerController logController;
    private Worker1 worker;
    /**
     * Polling keeps running while this is true; the cancel button clears it through setEscucho.
     */
    private boolean escucho = true;

    /**
     * Creates new form SolicitudPosLink
     */
    public SolicitudPosLink(java.awt.Frame parent, boolean modal, OpusParameters params, Long transaccion, OpusToPoslinkJava otp, VariablesGlobales globales, String tranid, LoggerController logController, String modo, BufferedWriter bw) throws Exception {
        // initComponents must run before initComponents2, because the second one sets the icon on
        // lblLoad, which the first one creates.
        super(parent, modal);
        this.params = params;
        this.transaccion = transaccion;
        this.otp = otp;
        this.globales = globales;
        this.tranid = tranid;
        this.logController = logController;
        this.modo = modo;
        initComponents();
        initComponents2();

    }

    /**
     * Starts polling and returns the final response, or null when the purchase was rejected,
     * failed or was cancelled.
     */
    public PurchaseQueryResponse llamador() {
        System.out.println("entre al llamador");
        worker = new Worker1();
        worker.execute();
        // When the dialog was built as modal, setVisible blocks here until dispose is called by
        // Worker1.done or by the cancel button, so devol is read only after the outcome is
        // settled.
        muestro();
        return devol;
    }

    /**
     * Polling loop run on the worker thread. Codes 10 and 12 mean the service is still waiting and
     * the loop continues. Code 0 means a final POS answer that is looked up in the configured
     * table. Code 999 is tolerated a few times, and any other code ends in rollback.
     */
    private void trabajo() throws IOException {
        try {
            // The request, including its timestamp, is built once and the same object is sent on
            // every poll.
            PurchaseQueryRequest req = getRequest();
            boolean prix = false;
            int el999 = 0;
            while (isEscucho()) {
                try {
                    if (!prix) {
                        // Each pass waits three seconds before querying, so a purchase answered
                        // immediately is still seen only after that delay.
                        Thread.sleep(3000);
                    } else {
                        prix = false;
                    }
                } catch (Exception ex) {
                }
                devol = otp.processFinancialPurchaseQuery(req);
                AuditoriaLocal.graboAuditoria("tiempo faltante para expirar la peticion = " + devol.getRemainingExpirationTime());
                // This local variable hides the field of the same name; only the local value
                // drives the branches below.
                int respuesta = devol.getResponseCode();

                AuditoriaLocal.graboAuditoria("loopeando processFinancialPurchaseQuery con respuesta = "+respuesta);
                AuditoriaLocal.graboAuditoria("Pase el logguer");
                lblRespuesta.setText(String.valueOf(respuesta));
                System.out.println(String.valueOf(respuesta));
                if (respuesta == 0) {
                    el999 = 0;
                    AuditoriaLocal.graboAuditoria("Antes de evaluar");
                    AuditoriaLocal.graboAuditoria("Lo que voy a evaluar" +devol.getResponseCode());
                    // On code 0 the decision comes from the POS-level code, not from the service
                    // code, which is matched as a string against the configured POS responses.
                    RespuestaPosPOS accion=evaluoResponseCode(devol.getPosResponseCode());
                    AuditoriaLocal.graboAuditoria("Despues de evaluar");
                    AuditoriaLocal.graboAuditoria("la accion respuesta vale" + (accion == null ? null : accion.getAccionRespuesta()));

                    if (accion == null) {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                        devol=null;
                        AuditoriaLocal.graboAuditoria("accion de respuesta = null");
                        return;
                    }
                    // Only action "A" keeps devol; any other configured action counts as a
                    // rejection and clears it.
                    if (accion.getAccionRespuesta().equals("A")) {
                        JOptionPane.showMessageDialog(null, "Solicitud aprobada\n" + accion.getDescripcionRespuesta());
                        AuditoriaLocal.graboAuditoria("Solicitud aprobada: "+ accion.getAccionRespuesta());
                    } else {
                        JOptionPane.showMessageDialog(null, "Solicitud rechazada\n" + accion.getDescripcionRespuesta());
                        devol=null;
                        AuditoriaLocal.graboAuditoria("Solicitud rechazada: "+accion.getAccionRespuesta()+" - "+accion.getDescripcionRespuesta());
                    }
                    return;
                }
                // Code 10 resets the 999 counter and enables Cancel, so the cashier can abort
                // before authorization starts.
                if (respuesta == 10) {
                    el999 = 0;
                    paso10=true;
                    btnCancelar.setEnabled(true);
                    AuditoriaLocal.graboAuditoria("respuesta 10");
                    continue;
                }
                // Code 12 means authorization is under way, so Cancel is hidden and paso12
                // switches any later rollback to a reverse.
                if (respuesta == 12) {
                    el999 = 0;
                    lblProcesando.setText("Esperando autorización");
                    btnCancelar.setVisible(false);
                    paso12 = true;
                    AuditoriaLocal.graboAuditoria("respuesta 12");
                    continue;
                }
                // The counter counts consecutive 999s, because codes 0, 10 and 12 reset it. With
                // 999 four times in a row, el999 goes 0→1→2→3 on the first three (each continues),
                // and the fourth falls through to the error path.
                if (respuesta == 999) {
                    //el 999 se reintenta hasta 3 veces, despues se hace rollback
                    if (el999 < 3) {
                        btnCancelar.setEnabled(true);
                        AuditoriaLocal.graboAuditoria("respuesta 999");
                        el999++;
                        continue;
                    }
                }
                //aca llego con error: se cancela, o se reversa si ya se esperaba autorizacion
                RespuestaPosItd accion = evaluoResponseItd(devol.getResponseCode());
                if (accion == null) {
                    JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                    AuditoriaLocal.graboAuditoria("rechazada con accion null");
                } else {
                    JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n " + accion.getDescripcionRespuesta());
                    AuditoriaLocal.graboAuditoria("rechazada con accion "+accion.getCodigoRespuesta() + " - " + accion.getDescripcionRespuesta());
                }

                // Before authorization ("C") the purchase is cancelled; after code 12 ("R") it is
                // reversed.
                String mm = "C";
                if (paso12) {
                    mm = "R";
                }
                System.out.println("Vamo a rollbackear");
                rollback(mm);
                devol=null;
                return;
            }
        } catch (Exception ex) {
            // A failure after authorization began may leave a charged card, so the cashier either
            // retries or types the voucher data by hand instead of simply dropping the purchase.
            if (paso12) {
                AuditoriaLocal.graboAuditoria("hay error en el pos200 ------------------------");
                AuditoriaLocal.graboAuditoria(ex.getMessage());
                // 0 = Reintentar, 1 = Ingresar manual
                String[] options = {"Reintentar", "Ingresar manual"};
                int seleccion = JOptionPane.showOptionDialog(null, "Existe un problema de conexión para registrar la transacción", "Confirmar acción", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                if (seleccion == 0) {
                    // The retry recurses into a fresh trabajo call with a new request and the 999
                    // counter reset, while paso12 stays true.
                    trabajo();
                }
                else {
                    PosManualUI pui = new PosManualUI(null, true, params);
                    PosManualDto pdt = pui.getManual();
                    if (pdt != null) {
                        //se llena el devol con los datos ingresados a mano
                        devol.setAuthorizationCode(pdt.getAutCode());
                        devol.setBatch(pdt.getBatch());
                        devol.setTicket(pdt.getTicket());
                        String devoiva = "";
                        if (pdt.isDevuelveIva()) {
                            // The tax refund field is encoded as a flag, "1" if VAT is returned
                            // and "0" if not, then "#" and the law value from the manual form,
                            // e.g. flag 1 with law X gives "1#X".
                            devoiva = "1#" + pdt.getLey();
                        } else {
                            devoiva = "0#" + pdt.getLey();
                        }
                        devol.setTaxRefund(devoiva);
                    } else {
                        devol = null;
                    }

                }
            } else {
                OpusErrorTraceDialog.showErrorDialog(ex);
                devol = null;
            }

        }
    }

    /**
     * Runs trabajo off the event thread so the modal dialog can stay on screen while polling
     * blocks.
     */
    public class Worker1 extends SwingWorker<Throwable, Object> {
        public Worker1() {

        }

        @Override
        protected Throwable doInBackground() {
            System.out.println("voy al trabajo");
            try {
                trabajo();
            } catch (IOException ex) {
                Logger.getLogger(SolicitudPosLink.class.getName()).log(Level.SEVERE, null, ex);
            }
            System.out.println("volvi del trabajo");
            return null;
        }

        @Override
        protected void done() {
            try {
                // get returns the null produced above, so execution normally reaches cierro. Only
                // an exception thrown by get itself, or a non-null result, lands in the catch and
                // is shown instead of closing.
                Throwable e = get();
                System.out.println(e);

                if (e != null) {
                    throw e;
                }
                // Disposing here releases the blocked setVisible in llamador.
                cierro();
            } catch (Throwable e) {
                System.out.println("errorrr 11111");
                ShowThrowable.showThrowable(e);

            }
        }
    }

    /**
     * Undoes the purchase on the service. "C" tries a cancel, and any other value takes the
     * reverse branch. Errors are reported to the cashier, and exceptions are shown in the error
     * dialog rather than thrown.
     */
    private void rollback(String accion) {
        try {
            AuditoriaLocal.graboAuditoria("en roolback " + accion);
            if (accion.equals("C")) {
                //se intenta cancelar; si da 999 se pide reverso
                CancelPurchaseRequest canreq = getCancelRequest();
                CancelPurchaseResponse can = otp.cancelFinancialPurchase(canreq);
                AuditoriaLocal.graboAuditoria("EN C: "+can.getResponseCode());

                // A cancel answered with 999 is escalated to a single reverse; only a non-zero
                // reverse result produces a message.
                if (can.getResponseCode() == 999) {
                    int respue = reverso();
                    if (respue != 0) {
                        RespuestaPosItd rr = evaluoResponseItd(respue);
                        if (rr == null) {
                            JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                        }
                        else {
                            JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n " + rr.getDescripcionRespuesta());
                        }
                    }
                } else if (can.getResponseCode() != 0) {
                    RespuestaPosItd rr = evaluoResponseItd(can.getResponseCode());
                    if (rr == null) {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                    }
                    else {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n " + rr.getDescripcionRespuesta());
                    }
                }
            } else {
                //el reverso se pide hasta 3 veces mientras devuelva 999
                int respreve = reverso();
                if (respreve == 999) {
                    respreve = reverso();
                    if (respreve == 999) {
                        respreve = reverso();
                    }
                }
                if (respreve != 0) {
                    RespuestaPosItd rr = evaluoResponseItd(respreve);
                    if (rr == null) {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                    }
                    else {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n " + rr.getDescripcionRespuesta());
                    }
                }
            }

        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Each call builds a new reverse request with a fresh timestamp and returns the raw service
     * response code.
     */
    private int reverso() throws Exception {
        ReverseRequest revreq = getReverseRequest();
        ReverseResponse revres = otp.processFinancialReverse(revreq);
        AuditoriaLocal.graboAuditoria("respcode vale "+revres.getResponseCode());
        return revres.getResponseCode();
    }

    private void cierro() {
        this.dispose();
    }

    private void muestro() {
        this.setVisible(true);
    }

    /**
     * Linear search of the configured POS response list for the first entry whose code equals the
     * given string. It returns null when nothing matches, including when the argument is null.
     */
    private RespuestaPosPOS evaluoResponseCode(String respuesta) {
        for (int i = 0; i < globales.getInicioVentas().getRespuestaPos().getRespuestasPos().size(); i++) {
            if (globales.getInicioVentas().getRespuestaPos().getRespuestasPos().get(i).getCodigoRespuesta().equals(respuesta)) {
                return globales.getInicioVentas().getRespuestaPos().getRespuestasPos().get(i);
            }
        }
        return null;
    }

    /**
     * Same search over the ITD list by numeric code. Each configured code is parsed with
     * Integer.valueOf, so a non-numeric entry throws NumberFormatException before any later entry
     * is checked.
     */
    private RespuestaPosItd evaluoResponseItd(int respuesta) {
        for (int i = 0; i < globales.getInicioVentas().getRespuestaPos().getRespuestasItd().size(); i++) {
            int glob = Integer.valueOf(globales.getInicioVentas().getRespuestaPos().getRespuestasItd().get(i).getCodigoRespuesta());
            if (respuesta == glob) {
                return globales.getInicioVentas().getRespuestaPos().getRespuestasItd().get(i);
            }
        }
        return null;
    }

    private void initComponents2() throws Exception {
        this.setLocationRelativeTo(null);
        cashController = new OpusCashController(params);
        ImageIcon loadin = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/loading2aaa.gif")));
        lblLoad.setIcon(loadin);
        // Registering the label as image observer lets the animated GIF repaint its frames inside
        // lblLoad.
        loadin.setImageObserver(lblLoad);
        lblLoad.setSize(80, 80);
        if (otp == null) {
            otp = new OpusToPoslinkJava(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
        }
    }

    /**
     * Builds the identification common to all three request types: POS number, company, branch,
     * cash register, user, the current time as 17 digits (year, month, day, hour, minute, second,
     * millisecond) and the transaction id. On any exception it shows the error and returns null.
     */
    private PurchaseQueryRequest getRequest() {
        try {

            PurchaseQueryRequest req = new PurchaseQueryRequest();

            req.setPosID((globales.getInicioVentas().getDatosGenerales().getNumeroPos()));
            req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
            req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
            req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
            req.setUserId(params.getUser());
            SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
            req.setTransacctionId(transaccion);
            return req;
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return null;
        }
    }

    /**
     * Same fields as getRequest, packed into a cancel request; null on failure.
     */
    private CancelPurchaseRequest getCancelRequest() {
        try {

            CancelPurchaseRequest req = new CancelPurchaseRequest();

            req.setPosID((globales.getInicioVentas().getDatosGenerales().getNumeroPos()));
            req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
            req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
            req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
            req.setUserId(params.getUser());
            SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
            req.setTransacctionId(transaccion);
            return req;
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return null;
        }
    }

    /**
     * Same fields as getRequest, packed into a reverse request; null on failure.
     */
    private ReverseRequest getReverseRequest() {
        try {

            ReverseRequest req = new ReverseRequest();

            req.setPosID((globales.getInicioVentas().getDatosGenerales().getNumeroPos()));
            req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
            req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());
            req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
            req.setUserId(params.getUser());
            SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
            req.setTransacctionId(transaccion);
            return req;
        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
            return null;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jImagePanel1 = new opus.ui.components.JImagePanel();
        jPanel1 = new javax.swing.JPanel();
        lblLoad = new javax.swing.JLabel();
        lblProcesando = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        lblRespuesta = new javax.swing.JLabel();
        btnCancelar = new javax.swing.JButton();

        // A fixed 600×120 frameless dialog: the top row holds the spinner and a large prompt, and
        // the bottom row holds the last response code and the Cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(600, 120));
        setUndecorated(true);

        jImagePanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setMinimumSize(new java.awt.Dimension(600, 120));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(600, 120));
        jImagePanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(600, 80));
        jPanel1.setPreferredSize(new java.awt.Dimension(600, 80));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanel1.add(lblLoad);

        lblProcesando.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        lblProcesando.setText("Pase tarjeta");
        jPanel1.add(lblProcesando);

        jImagePanel1.add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setMinimumSize(new java.awt.Dimension(600, 40));
        jPanel2.setPreferredSize(new java.awt.Dimension(600, 40));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        lblRespuesta.setText("jLabel2");
        jPanel2.add(lblRespuesta);

        btnCancelar.setText("Cancelar");
        // Cancel starts disabled; the worker enables it on code 10 or 999 and hides it on code 12.
        btnCancelar.setEnabled(false);
        btnCancelar.setPreferredSize(new java.awt.Dimension(120, 25));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel2.add(btnCancelar);

        jImagePanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Clearing the flag stops the polling loop at its next check, so the worker does not keep
        // querying after the purchase is undone.
        setEscucho(false);
                System.out.println("cancelando paso10= " + paso10);
                String mm = "C";
                if (paso12) {
                    mm = "R";
                }
                // Rollback is sent only when paso10 is set, with a reverse instead of a cancel if
                // authorization had already started.
                if (paso10) {
                    rollback(mm);
                }
                devol = null;
                // devol is cleared before dispose, so llamador, unblocked by dispose, returns null
                // for a cancelled purchase.
                dispose();

    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private opus.ui.components.JImagePanel jImagePanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblLoad;
    private javax.swing.JLabel lblProcesando;
    private javax.swing.JLabel lblRespuesta;
    // End of variables declaration//GEN-END:variables

    public synchronized boolean isEscucho() {
        return escucho;
    }

    public synchronized void setEscucho(boolean escucho) {
        this.escucho = escucho;
    }
}
