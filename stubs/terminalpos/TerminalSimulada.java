/*
 * STAND-IN for the card terminal itself (the PINpad that the POS2000/ITD, PosLink and Transact
 * services drive). It is simulated in memory, shared by the whole process (static state), so the
 * clients built by different dialogs (opus.pos2000.itd.OpusToPos2000Java,
 * opustoposlink.OpusToPoslinkJava, opustotransactpos.OpusToTransactPosJava) see the same terminal.
 * Nothing is dialled: the address the clients get is ignored.
 *
 * Rules:
 * - Every operation (sale, void, refund) is remembered under the transaction id it is given. Its
 *   first query answers that the terminal waits for the card (ITD code 10, Transact "not
 *   finished"); the next query finishes it.
 * - REFUSED SALE: a sale whose amount in cents ends in 99 (e.g. 100.99 -> "10099") finishes with
 *   POS code "05" (Transact: finished, not approved). Any other sale, and every void and refund,
 *   finishes approved with POS code "00", a ticket, batch "1" and an authorisation code made from
 *   the transaction id and the amount.
 * - A void or refund names the sale by the ticket given on its approval; an unknown ticket, or one
 *   of a sale already voided or reversed, is refused at once (ITD code 1).
 * - Cancel acts on an unfinished operation; reverse on any operation not already cancelled or
 *   reversed. An unknown transaction id answers ITD code 1, an operation in the wrong state 2.
 * - LOST LINK: a sale whose amount in cents ends in 77 (e.g. 100.77) waits for the authorisation
 *   after the card (ITD code 12); the next query fails as a broken link to the terminal (an
 *   exception), and the queries after it finish the sale approved. POS2000 and PosLink then offer
 *   to retry or to type the authorisation by hand (PosManualUI); Transact drops the payment.
 * - The terminal already holds the card sales of the demo data (datos.sql), approved in the open
 *   batch: ticket 45 (invoice 1001, 1580.00, document 000123/99/01) and ticket 46 (invoice 1002,
 *   990.00, document 000129/99/01), so a return made from those documents can void or refund them.
 *
 * Codes the POS answer tables must hold: POS "00" action "A", POS "05" action "R"; ITD 1
 * "Transaccion inexistente", 2 "Operacion no permitida en el estado de la transaccion", 999
 * (the callers' "momentary communication error", never produced here).
 */
package terminalpos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TerminalSimulada {

    public static final int FINALIZADA = 0;
    public static final int INEXISTENTE = 1;
    public static final int NO_PERMITIDA = 2;
    public static final int ESPERANDO_TARJETA = 10;
    public static final int ESPERANDO_AUTORIZACION = 12;
    public static final String POS_APROBADA = "00";
    public static final String POS_DENEGADA = "05";

    private static final Map<Long, Operacion> operaciones = new HashMap<>();
    private static long proximoId = 1;
    private static int proximoTicket = 47;

    static {
        ventaDeLaDemo(158000, "1001", "45", "250310");
        ventaDeLaDemo(99000, "1002", "46", "250319");
    }

    /**
     * One operation on the terminal. tipo: "VTA" sale, "ANU" void, "DEV" refund. estado: "P"
     * pending, "A" approved, "R" refused, "C" cancelled, "V" reversed.
     */
    public static class Operacion {
        public final long id;
        public final String tipo;
        public final long centavos;
        public final String factura;
        public final String issuer;
        public final int devuelveIva;
        public final String impuesto;
        final Operacion venta;
        int consultas;
        boolean anulada;
        /** True while a sale waits for the authorisation (after the card, before the answer). */
        public boolean autorizando;
        public String estado = "P";
        public String codigoPos = "";
        public String autorizacion = "";
        public String ticket = "";
        public String lote = "";
        public String fecha = "";
        public String hora = "";
        public String tarjeta = "";

        Operacion(long id, String tipo, long centavos, String factura, String issuer, int devuelveIva, String impuesto, Operacion venta) {
            this.id = id;
            this.tipo = tipo;
            this.centavos = centavos;
            this.factura = factura;
            this.issuer = issuer;
            this.devuelveIva = devuelveIva;
            this.impuesto = impuesto;
            this.venta = venta;
        }

        /** True while the terminal still waits for the card. */
        public boolean esperando() {
            return estado.equals("P");
        }
    }

    /** A sale; returns its transaction id. */
    public static synchronized long venta(long centavos, String factura, String issuer, int devuelveIva, String impuesto) {
        Operacion op = new Operacion(proximoId++, "VTA", centavos, factura, issuer == null ? "" : issuer, devuelveIva, impuesto, null);
        operaciones.put(op.id, op);
        return op.id;
    }

    /** A void of the sale with this ticket; null when there is no such sale to void. */
    public static synchronized Long anulacion(String ticket) {
        Operacion venta = ventaDelTicket(ticket);
        if (venta == null) {
            return null;
        }
        Operacion op = new Operacion(proximoId++, "ANU", venta.centavos, venta.factura, venta.issuer, 0, "", venta);
        operaciones.put(op.id, op);
        return op.id;
    }

    /** A refund against the sale with this ticket; null when there is no such sale. */
    public static synchronized Long devolucion(String ticket, long centavos) {
        Operacion venta = ventaDelTicket(ticket);
        if (venta == null) {
            return null;
        }
        Operacion op = new Operacion(proximoId++, "DEV", centavos, venta.factura, venta.issuer, 0, "", null);
        operaciones.put(op.id, op);
        return op.id;
    }

    /**
     * The state of an operation as a query sees it: the first query of a pending operation leaves
     * it waiting for the card, the next one finishes it. Null for an unknown id.
     */
    public static synchronized Operacion consulta(long id) {
        Operacion op = operaciones.get(id);
        if (op == null || !op.esperando()) {
            return op;
        }
        op.consultas++;
        if (esVenta(op) && op.centavos % 100 == 77 && op.consultas <= 3) {
            op.autorizando = op.consultas == 2;
            if (op.consultas == 3) {
                throw new IllegalStateException("Se perdio la conexion con la terminal");
            }
            return op;
        }
        op.autorizando = false;
        if (op.consultas > 1) {
            Date ahora = new Date();
            op.fecha = new SimpleDateFormat("yyMMdd").format(ahora);
            op.hora = new SimpleDateFormat("HHmmss").format(ahora);
            op.tarjeta = String.format("450000******%04d", op.id % 10000);
            if (esVenta(op) && op.centavos % 100 == 99) {
                op.estado = "R";
                op.codigoPos = POS_DENEGADA;
            } else {
                op.estado = "A";
                op.codigoPos = POS_APROBADA;
                op.autorizacion = String.format("%06d", (op.id * 7919 + op.centavos) % 1000000);
                op.ticket = String.valueOf(proximoTicket++);
                op.lote = "1";
                if (op.venta != null) {
                    op.venta.anulada = true;
                }
            }
        }
        return op;
    }

    public static synchronized int cancela(long id) {
        Operacion op = operaciones.get(id);
        if (op == null) {
            return INEXISTENTE;
        }
        if (!op.esperando()) {
            return NO_PERMITIDA;
        }
        op.estado = "C";
        return FINALIZADA;
    }

    public static synchronized int reversa(long id) {
        Operacion op = operaciones.get(id);
        if (op == null) {
            return INEXISTENTE;
        }
        if (op.estado.equals("C") || op.estado.equals("V")) {
            return NO_PERMITIDA;
        }
        op.estado = "V";
        return FINALIZADA;
    }

    /** Invoice numbers of the approved sales of the open batch that were not voided or reversed. */
    public static synchronized List<String> facturasDelLote() {
        List<String> l = new ArrayList<>();
        for (Operacion op : operaciones.values()) {
            if (esVenta(op) && op.estado.equals("A") && !op.anulada) {
                l.add(op.factura);
            }
        }
        return l;
    }

    private static void ventaDeLaDemo(long centavos, String factura, String ticket, String fecha) {
        Operacion op = new Operacion(proximoId++, "VTA", centavos, factura, "VISA", 0, "", null);
        op.estado = "A";
        op.codigoPos = POS_APROBADA;
        op.autorizacion = String.format("%06d", (op.id * 7919 + op.centavos) % 1000000);
        op.ticket = ticket;
        op.lote = "1";
        op.fecha = fecha;
        op.hora = "101500";
        op.tarjeta = String.format("450000******%04d", op.id % 10000);
        operaciones.put(op.id, op);
    }

    private static boolean esVenta(Operacion op) {
        return op.tipo.equals("VTA");
    }

    private static Operacion ventaDelTicket(String ticket) {
        for (Operacion op : operaciones.values()) {
            if (esVenta(op) && op.estado.equals("A") && !op.anulada && op.ticket.equals(ticket)) {
                return op;
            }
        }
        return null;
    }
}
