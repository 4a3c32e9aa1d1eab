/*
 * Runs a card purchase query against a POS service from a modal Swing dialog and hands the final
 * PurchaseQueryResponse, or null, back to the caller. llamador starts a SwingWorker that polls
 * processFinancialPurchaseQuery in trabajo while the dialog is on screen. Codes 10, 12 and up to
 * three consecutive 999s keep the loop polling. Code 0 is resolved against the POS answer table
 * held in globales, and any other code triggers rollback, which cancels or reverses the purchase.
 * The field devol is shared by the worker loop, the rollback logging, the cancel button and
 * llamador's return value, and every service call writes a log row through logController.
 */
package puntoventa;

import auditorias.AuditoriaLocal;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import opus.domain.OpusParameters;
import opus.domain.invoicing.RespuestaPosItd;
import opus.domain.invoicing.RespuestaPosPOS;
import opus.newj.wild.ws.logger.OpusPos2000LogDTO;
import opus.pos2000.itd.OpusToPos2000Java;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.throwables.ShowThrowable;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.log.LoggerController;

import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.CancelPurchaseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseQueryRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.ReverseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.CancelPurchaseResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.PurchaseQueryResponse;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSResponse.ReverseResponse;

/**
 * Undecorated dialog showing a loading animation, a status text, the last response code and a
 * cancel button while the query loop runs on a worker thread.
 */
public class SolicitudPos2000 extends javax.swing.JDialog {

    private OpusParameters params;
    private Long transaccion;
    private OpusToPos2000Java otp;
    private VariablesGlobales globales;
    private int respuesta = 1000;
    private PurchaseQueryResponse devol;
    /**
     * Becomes true once the service answers code 12; from then on rollbacks use reversal ("R")
     * instead of cancellation ("C"), and a connection error offers retry or manual entry instead
     * of an error trace.
     */
    private boolean paso12 = false;
    /**
     * Gates the rollback in btnCancelarActionPerformed; it starts true and is set to true again on
     * each code 10.
     */
    private boolean paso10 = true;
    private OpusCashController cashController;
    /**
     * Parsed with Integer.parseInt into every log row, so it must hold a decimal integer or
     * building the log entry throws.
     */
    private String tranid;
    private String modo;
    private LoggerController logController;
    private Worker1 worker;
    /**
     * Loop flag for trabajo, written by the cancel button on the event thread and read by the
     * worker thread, hence the synchronized accessors.
     */
    private boolean escucho = true;

    /**
     * initComponents must run before initComponents2, because initComponents2 sets the icon on
     * lblLoad, which initComponents creates.
     */
    public SolicitudPos2000(java.awt.Frame parent, boolean modal, OpusParameters params, Long transaccion, OpusToPos2000Java otp, VariablesGlobales globales, String tranid, LoggerController logController, String modo, BufferedWriter bw) throws Exception {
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
     * Starts the background loop and then shows the dialog; when the dialog is modal, setVisible
     * blocks until it is disposed, either by Worker1.done or by the cancel button. Only then is
     * devol read, so the caller gets the approved response or null.
     */
    public PurchaseQueryResponse llamador() {
        System.out.println("entre al llamador");
        worker = new Worker1();
        worker.execute();
        muestro();
        return devol;
    }

    /**
     * Polls the purchase status until a final answer arrives or escucho is cleared, deciding per
     * response code whether to keep polling, accept, or roll back. Each return path leaves devol
     * either as the approved response or as null.
     */
    private void trabajo() throws IOException {
        try {
            // Built once before the loop, so every poll sends the same transaction id and
            // timestamp.
            PurchaseQueryRequest req = getRequest();
            boolean prix = false;
            int el999 = 0;
            // Cleared by the cancel button; the check happens only at the top of each pass, so a
            // sleep or query already in progress finishes first.
            while (isEscucho()) {
                try {
                    if (!prix) {
                        // prix is never set to true here, so each pass waits 3 seconds before
                        // querying; an interrupted sleep is ignored and the query runs anyway.
                        Thread.sleep(3000);
                    } else {
                        prix = false;
                    }

                } catch (Exception b) {
                }

                // Overwrites devol on every pass, so the log row and the rollbacks below always
                // work with the latest answer.
                devol = otp.processFinancialPurchaseQuery(req);
                AuditoriaLocal.graboAuditoria("tiempo faltante para expirar la peticion = " + devol.getRemainingExpirationTime());

                GregorianCalendar fec = new GregorianCalendar();
                OpusPos2000LogDTO dtoLog2;
                Short tipo = 7;
                int respuesta = devol.getResponseCode();
                AuditoriaLocal.graboAuditoria("loopeando processFinancialPurchaseQuery con respuesta = " + respuesta);
                // Log row of type 7 for this query. An empty batch or ticket is stored as 0; a
                // non-numeric one throws NumberFormatException, which lands in the outer catch.
                dtoLog2 = new OpusPos2000LogDTO(
                        devol.getAuthorizationCode(),
                        String.valueOf(devol.getResponseCode()),
                        fec,
                        "",
                        devol.getIssuer(),
                        (devol.getBatch().equals("") ? 0 : Integer.parseInt(devol.getBatch())),
                        "",
                        (devol.getTicket().equals("") ? 0 : Integer.parseInt(devol.getTicket())),
                        req.getTransacctionId(),
                        true,
                        Long.parseLong(req.getPosID()),
                        devol.getPosResponseCode(),
                        0,
                        req.getBranch(),
                        devol.getCardNumber(),
                        params.getTerminal(),
                        tipo,
                        Integer.parseInt(tranid));
                logController.savePos200Log(dtoLog2);
                AuditoriaLocal.graboAuditoria("Pase el logguer");

                lblRespuesta.setText(String.valueOf(respuesta));
                System.out.println(String.valueOf(respuesta));
                // Code 0 means the service finished the operation; whether the card was approved
                // is decided by the POS response code looked up next.
                if (respuesta == 0) {
                    el999 = 0;
                    //la operacion se realizo
                    AuditoriaLocal.graboAuditoria("Antes de evaluar");
                    AuditoriaLocal.graboAuditoria("Lo que voy a evaluar" + devol.getResponseCode());
                    // The lookup is keyed by the POS response string, not by the numeric code just
                    // tested.
                    RespuestaPosPOS accion = evaluoResponseCode(devol.getPosResponseCode());
                    AuditoriaLocal.graboAuditoria("Despues de evaluar");
                    AuditoriaLocal.graboAuditoria("la accion respuesta vale" + (accion == null ? null : accion.getAccionRespuesta()));
                    // No table entry for that POS code: the user is told to contact an
                    // administrator and the caller receives null.
                    if (accion == null) {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                        devol = null;
                        AuditoriaLocal.graboAuditoria("accion de respuesta = null");
                        return;
                    }
                    // Only action "A" keeps devol; any other action nulls it. Both paths return,
                    // which ends the worker and lets done dispose the dialog.
                    if (accion.getAccionRespuesta().equals("A")) {
                        JOptionPane.showMessageDialog(null, "Solicitud aprobada\n" + accion.getDescripcionRespuesta());
                        AuditoriaLocal.graboAuditoria("Solicitud aprobada: " + accion.getAccionRespuesta());
                    } else {
                        JOptionPane.showMessageDialog(null, "Solicitud rechazada\n" + accion.getDescripcionRespuesta());
                        devol = null;
                        AuditoriaLocal.graboAuditoria("Solicitud rechazada: " + accion.getAccionRespuesta() + " - " + accion.getDescripcionRespuesta());
                    }
                    return;
                }
                // Code 10 keeps polling and enables cancel; it also resets the 999 counter so only
                // consecutive 999s count.
                if ((respuesta == 10)) {
                    el999 = 0;
                    paso10 = true;
                    btnCancelar.setEnabled(true);
                    AuditoriaLocal.graboAuditoria("respuesta 10");
                    continue;
                }
                // Code 12 hides the cancel button, so the user can no longer abort, and marks
                // paso12 so any later rollback reverses instead of cancelling.
                if (respuesta == 12) {
                    el999 = 0;
                    lblProcesando.setText("Esperando autorizaci\u00f3n");
                    btnCancelar.setVisible(false);
                    paso12 = true;
                    AuditoriaLocal.graboAuditoria("respuesta 12");
                    continue;
                }
                // Up to three consecutive 999 answers are tolerated: el999 goes 0 to 1 to 2 to 3
                // across three passes, and a fourth 999 in a row falls through to the error
                // handling below. Codes 0, 10 and 12 reset the counter.
                if (respuesta == 999) {
                    if (el999 < 3) {
                        btnCancelar.setEnabled(true);
                        AuditoriaLocal.graboAuditoria("respuesta 999");
                        el999++;
                        continue;
                    }
                }
                //mando a mostrar que error entre segun devResCode
                RespuestaPosItd accion = evaluoResponseItd(devol.getResponseCode());
                if (accion == null) {
                    JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                    AuditoriaLocal.graboAuditoria("rechazada con accion null");
                } else {
                    JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n " + accion.getDescripcionRespuesta());
                    AuditoriaLocal.graboAuditoria("rechazada con accion " + accion.getCodigoRespuesta() + " - " + accion.getDescripcionRespuesta());
                }
                // "C" requests a cancellation; once code 12 has been seen, a reversal ("R") is
                // used instead.
                String mm = "C";
                if (paso12) {
                    mm = "R";
                }
                System.out.println("Vamo a rollbackear");
                rollback(mm);
                // devol is cleared only after rollback, because rollback and reverso copy its
                // fields into their log rows.
                devol = null;
                return;
            }


        } catch (Exception ex) {
            // After code 12 the purchase may already be authorized, so a failure offers a retry or
            // manual entry rather than just discarding the result.
            if (paso12) {
                AuditoriaLocal.graboAuditoria("hay error en el pos200 ------------------------");
                AuditoriaLocal.graboAuditoria(ex.getMessage());
                String[] options = new String[2];
                options[0] = "Reintentar";
                options[1] = "Ingresar manual";
                // The default highlighted option is "Ingresar manual"; closing the dialog returns
                // -1, which also takes the manual branch.
                int seleccion = JOptionPane.showOptionDialog(null, "Existe un problema de conexi\u00f3n para registrar la transacci\u00f3n", "Confirmar acci\u00f3n", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                if (seleccion == 0) {
                    // Retrying calls trabajo again recursively: a new request with a fresh
                    // timestamp is built, el999 restarts at 0, and paso12 stays true.
                    trabajo();
                } else {
                    // Manual data overwrites fields of the last response in devol, so the caller
                    // receives that object with the manually entered values.
                    PosManualUI pui = new PosManualUI(null, true, params);
                    PosManualDto pdt = pui.getManual();
                    if (pdt != null) {
                        devol.setAuthorizationCode(pdt.getAutCode());
                        devol.setBatch(pdt.getBatch());
                        devol.setTicket(pdt.getTicket());
                        // The tax refund field is the flag 1 (refund) or 0 (no refund), then "#",
                        // then the value of getLey().
                        String devoiva = "";
                        if (pdt.isDevuelveIva()) {
                            devoiva = "1#" + pdt.getLey();
                        } else {
                            devoiva = "0#" + pdt.getLey();
                        }
                        devol.setTaxRefund(devoiva);
                    } else {
                        // A cancelled manual entry yields null for the caller.
                        devol = null;
                    }
                }
            } else {
                // Without code 12 having been seen, any exception just shows the trace and returns
                // null.
                OpusErrorTraceDialog.showErrorDialog(ex);
                devol = null;
            }

        }


    }

    /**
     * Bridges the polling loop to the event thread: doInBackground runs trabajo off the event
     * thread, and done closes the dialog afterwards, which releases the blocked setVisible call in
     * llamador.
     */
    public class Worker1 extends SwingWorker<Throwable, Object> {

        @Override
        protected Throwable doInBackground() {
            System.out.println("voy al trabajo");
            try {
                trabajo();
            } catch (IOException ex) {
                Logger.getLogger(SolicitudPos2000.class.getName()).log(Level.SEVERE, null, ex);
            }
            System.out.println("volvi del trabajo");
            return null;
        }

        @Override
        protected void done() {
            try {
                // get throws if doInBackground ended with an unchecked exception; the catch then
                // shows it and cierro is skipped.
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
     * Undoes the purchase on the service. "C" sends a cancellation, and a 999 answer to it falls
     * back to one reversal; any other value sends a reversal, retried while the answer is 999, for
     * at most three attempts. Non-zero final codes are shown using the numeric response table, and
     * exceptions are shown in a trace dialog, never rethrown.
     */
    private void rollback(String accion) {
        try {
            AuditoriaLocal.graboAuditoria("en roolback " + accion);
            if (accion.equals("C")) {
                // getCancelRequest may return null after showing its own error; the resulting
                // exception is caught below.
                CancelPurchaseRequest canreq = getCancelRequest();
                CancelPurchaseResponse can = otp.cancelFinancialPurchase(canreq);
                AuditoriaLocal.graboAuditoria("EN C: " + can.getResponseCode());
                GregorianCalendar fec = new GregorianCalendar();
                OpusPos2000LogDTO dtoLog;
                // Log row of type 8 for the cancellation; with no response in devol, blank and
                // zero placeholders are logged with the request identifiers.
                if (devol != null) {
                    dtoLog = new OpusPos2000LogDTO(
                            devol.getAuthorizationCode(),
                            String.valueOf(devol.getResponseCode()),
                            fec,
                            "",
                            devol.getIssuer(),
                            (devol.getBatch().equals("") ? 0 : Integer.parseInt(devol.getBatch())),
                            "",
                            (devol.getTicket().equals("") ? 0 : Integer.parseInt(devol.getTicket())),
                            canreq.getTransacctionId(),
                            true,
                            Long.parseLong(canreq.getPosID()),
                            devol.getPosResponseCode(),
                            0,
                            canreq.getBranch(),
                            devol.getCardNumber(),
                            params.getTerminal(),
                            (short) 8,
                            Integer.parseInt(tranid));
                    logController.savePos200Log(dtoLog);
                } else {
                    dtoLog = new OpusPos2000LogDTO("",
                            "",
                            fec,
                            "",
                            "",
                            0,
                            "",
                            0,
                            canreq.getTransacctionId(),
                            true,
                            Long.parseLong(canreq.getPosID()),
                            "",
                            0,
                            canreq.getBranch(),
                            "",
                            params.getTerminal(),
                            (short) 8,
                            Integer.parseInt(tranid));
                    logController.savePos200Log(dtoLog);
                }

                // A 999 on cancel gets one reversal; only a non-zero reversal code is reported,
                // and a reversal that also returns 999 is reported from the table.
                if (can.getResponseCode() == 999) {
                    int respue = reverso();
                    if (respue != 0) {
                        RespuestaPosItd rr = evaluoResponseItd(respue);
                        if (rr == null) {
                            JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                        } else {
                            JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n " + rr.getDescripcionRespuesta());
                        }
                    }
                } else if (can.getResponseCode() != 0) {
                    RespuestaPosItd rr = evaluoResponseItd(can.getResponseCode());
                    if (rr == null) {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n Contacte con un administrador");
                    } else {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n " + rr.getDescripcionRespuesta());
                    }
                }
            } else {
                // Reversal retries only while the answer is 999: for example 999, 999, 0 makes
                // three calls and shows nothing, while 999, 999, 999 stops after three calls and
                // reports 999.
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
                    } else {
                        JOptionPane.showMessageDialog(null, "Error al procesar solicitud\n " + rr.getDescripcionRespuesta());
                    }
                }
            }


        } catch (Exception ex) {
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Sends one reversal for this transaction, logs it as type 6 with the data in devol or blank
     * placeholders when devol is null, and returns the service's response code. Exceptions go to
     * the caller, rollback, which shows them.
     */
    private int reverso() throws Exception {
        // reverso la operacion
        ReverseRequest revreq = getReverseRequest();
        ReverseResponse revres = otp.processFinancialReverse(revreq);
        AuditoriaLocal.graboAuditoria("respcode vale " + revres.getResponseCode());
        GregorianCalendar fec = new GregorianCalendar();
        OpusPos2000LogDTO dtoLog;
        if (devol != null) {
            dtoLog = new OpusPos2000LogDTO(
                    devol.getAuthorizationCode(),
                    String.valueOf(devol.getResponseCode()),
                    fec,
                    "",
                    devol.getIssuer(),
                    (devol.getBatch().equals("") ? 0 : Integer.parseInt(devol.getBatch())),
                    "",
                    (devol.getTicket().equals("") ? 0 : Integer.parseInt(devol.getTicket())),
                    revreq.getTransacctionId(),
                    true,
                    Long.parseLong(revreq.getPosID()),
                    devol.getPosResponseCode(),
                    0,
                    revreq.getBranch(),
                    devol.getCardNumber(),
                    params.getTerminal(),
                    (short) 6,
                    Integer.parseInt(tranid));
            logController.savePos200Log(dtoLog);
        } else {
            dtoLog = new OpusPos2000LogDTO("",
                    String.valueOf(""),
                    fec,
                    "",
                    "",
                    0,
                    "",
                    0,
                    revreq.getTransacctionId(),
                    true,
                    Long.parseLong(revreq.getPosID()),
                    "",
                    0,
                    revreq.getBranch(),
                    "",
                    params.getTerminal(),
                    (short) 6,
                    Integer.parseInt(tranid));
            logController.savePos200Log(dtoLog);
        }

        return revres.getResponseCode();
    }

    private void cierro() {
        dispose();
    }

    private void muestro() {
        setVisible(true);
    }

    /**
     * Linear search of the POS answer list; returns the first entry whose code equals the given
     * string, or null when none matches.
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
     * Parses each entry's code as an integer while searching, so a non-numeric code in the table
     * throws before later entries are checked; returns null when no entry matches.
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

    /**
     * Needs lblLoad from initComponents. It centres the dialog on screen and sets the animated
     * loading icon; setImageObserver makes the label repaint as the animation advances. When no
     * service client was passed in, it creates one from the configured IP and port.
     */
    private void initComponents2() throws Exception {
        setLocationRelativeTo(null);
        this.cashController = new OpusCashController(params);
        ImageIcon loadin = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/loading2aaa.gif")));
        lblLoad.setIcon(loadin);
        loadin.setImageObserver(lblLoad);
        lblLoad.setSize(80, 80);
        if (otp == null) {
            otp = new OpusToPos2000Java(globales.getInicioVentas().getDatosGenerales().getIpPuerto());
        }
    }

    /**
     * Each builder reads the same POS, company, branch and cash-register identifiers from
     * globales, with the user from params. The timestamp pattern yyyyMMddHHmmssSSS gives 17
     * digits, from year down to milliseconds, taken when the builder runs. On failure the error is
     * shown and null is returned.
     */
    private PurchaseQueryRequest getRequest() {
        try {
            PurchaseQueryRequest req = new PurchaseQueryRequest();
            req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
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
     * Same fields as the query request, so a cancellation refers to the same transaction id as the
     * polled purchase.
     */
    private CancelPurchaseRequest getCancelRequest() {
        try {
            CancelPurchaseRequest req = new CancelPurchaseRequest();
            req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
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
     * Built anew for each reversal attempt, so every retry in rollback carries its own timestamp.
     */
    private ReverseRequest getReverseRequest() {
        try {
            ReverseRequest req = new ReverseRequest();
            req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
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
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jImagePanel1 = new opus.ui.components.JImagePanel();
        jPanel1 = new javax.swing.JPanel();
        lblLoad = new javax.swing.JLabel();
        lblProcesando = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        lblRespuesta = new javax.swing.JLabel();
        btnCancelar = new javax.swing.JButton();

        // The dialog is undecorated, so there is no title bar to close it; it is closed only
        // through dispose in Worker1.done or the cancel button.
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
        // Initial prompt; trabajo replaces it when code 12 arrives.
        lblProcesando.setText("Pase tarjeta");
        jPanel1.add(lblProcesando);

        jImagePanel1.add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setMinimumSize(new java.awt.Dimension(600, 40));
        jPanel2.setPreferredSize(new java.awt.Dimension(600, 40));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        lblRespuesta.setText("jLabel2");
        jPanel2.add(lblRespuesta);

        btnCancelar.setText("Cancelar");
        // Disabled until the service answers 10 or 999, and hidden once 12 arrives.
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

    /**
     * Stops the poll loop, rolls back (reversal if code 12 was seen, otherwise cancellation) while
     * paso10 is true, and closes with a null result. The rollback's service calls run here on the
     * event thread, so the dialog waits for them.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        setEscucho(false);
        System.out.println("cancelando paso10= " + paso10);
        String mm = "C";
        if (paso12) {
            mm = "R";
        }
        if (paso10) {
            rollback(mm);
        }
        devol = null;
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Synchronized so the worker thread sees the value written by the cancel button on the event
     * thread.
     */
    public synchronized boolean isEscucho() {
        return escucho;
    }

    public synchronized void setEscucho(boolean escucho) {
        this.escucho = escucho;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private opus.ui.components.JImagePanel jImagePanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblLoad;
    private javax.swing.JLabel lblProcesando;
    private javax.swing.JLabel lblRespuesta;
    // End of variables declaration//GEN-END:variables
}
