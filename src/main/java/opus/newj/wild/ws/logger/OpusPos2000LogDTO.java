/*
 * Carries one record of an operation with the POS terminal for logging; it is built once through
 * the constructor and afterwards only read back through getters. The constructor takes its
 * eighteen values in field order, so callers must match that positional order exactly. Several
 * neighbouring parameters share a type, such as the String ones, and a swapped pair would still
 * compile without any warning.
 */
package opus.newj.wild.ws.logger;

import java.util.GregorianCalendar;

/**
 * Registro de una operacion con el POS (POS2000) para LoggerController.savePos200Log.
 * tipoLog: 1 venta, 3 anulacion, 4 devolucion, 6 reverso, 7 consulta, 8 cancelacion.
 * campo4, campo7, campo10 y campo13 van siempre "", "", true y 0 en las llamadas.
 */
public class OpusPos2000LogDTO {

    private String authorizationCode;
    private String responseCode;
    /**
     * The calendar is kept by reference, not copied, so changes made to it after construction show
     * up through getFecha.
     */
    private GregorianCalendar fecha;
    private String campo4;
    private String issuer;
    private int batch;
    private String campo7;
    private int ticket;
    /**
     * transactionId is the only boxed number, so it can be null, while every other numeric field
     * always holds a primitive value.
     */
    private Long transactionId;
    private boolean campo10;
    private long posId;
    private String posResponseCode;
    private int campo13;
    private String branch;
    /**
     * The card number is stored and returned exactly as given, and this class applies no masking
     * or formatting to it.
     */
    private String cardNumber;
    private String terminal;
    /**
     * tipoLog is a short, so a caller passing an int literal or variable needs an explicit cast,
     * for example (short) 1 for a sale.
     */
    private short tipoLog;
    private int transaccionOpus;

    public OpusPos2000LogDTO(String authorizationCode, String responseCode, GregorianCalendar fecha, String campo4, String issuer, int batch,
            String campo7, int ticket, Long transactionId, boolean campo10, long posId, String posResponseCode,
            int campo13, String branch, String cardNumber, String terminal, short tipoLog, int transaccionOpus) {
        this.authorizationCode = authorizationCode;
        this.responseCode = responseCode;
        this.fecha = fecha;
        this.campo4 = campo4;
        this.issuer = issuer;
        this.batch = batch;
        this.campo7 = campo7;
        this.ticket = ticket;
        this.transactionId = transactionId;
        this.campo10 = campo10;
        this.posId = posId;
        this.posResponseCode = posResponseCode;
        this.campo13 = campo13;
        this.branch = branch;
        this.cardNumber = cardNumber;
        this.terminal = terminal;
        this.tipoLog = tipoLog;
        this.transaccionOpus = transaccionOpus;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public GregorianCalendar getFecha() {
        return fecha;
    }

    public String getCampo4() {
        return campo4;
    }

    public String getIssuer() {
        return issuer;
    }

    public int getBatch() {
        return batch;
    }

    public String getCampo7() {
        return campo7;
    }

    public int getTicket() {
        return ticket;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public boolean isCampo10() {
        return campo10;
    }

    public long getPosId() {
        return posId;
    }

    public String getPosResponseCode() {
        return posResponseCode;
    }

    public int getCampo13() {
        return campo13;
    }

    public String getBranch() {
        return branch;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getTerminal() {
        return terminal;
    }

    public short getTipoLog() {
        return tipoLog;
    }

    public int getTransaccionOpus() {
        return transaccionOpus;
    }
}
