package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.Ventanas.*;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.sf.jasperreports.view.JasperViewer;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.cash.ConstructorMP;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentHeader;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JOpusCalendar;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
import opus.ws.persistence.OpusInvoiceController;
import org.junit.Test;
import terminalpos.TerminalSimulada;

/**
 * El cobro con tarjeta en la terminal (VISA DEL POS 2000: grupo 2 TARJETAS, medio 3) desde F12
 * Cobrar, en cada proveedor de los datos generales: P POS2000, R PosLink, N Transact. La terminal
 * es terminalpos.TerminalSimulada: aprueba en la segunda consulta, rechaza los importes que
 * terminan en 99 centesimos y pierde el enlace con los que terminan en 77.
 */
public class PuntoVentaPosTest extends PruebaPuntoVenta {

    /**
     * The F12 press, run on another thread. It is kept in a field so the helpers can wait for it
     * to end once its dialog closes.
     */
    private Future<Object> cobro;
    private MediosPagoUI mediosPago;
    /** El boton de confirmar el medio, apretado en otro hilo (abre la terminal). */
    private Future<Object> confirmado;

    /**
     * La venta aprobada se graba con el ticket de la terminal; el pedido y cada consulta quedan en
     * el registro de la terminal.
     */
    @Test
    public void ventaAprobadaEnPos2000ConSuRegistro() throws Exception {
        PayOrderPayMode pago = ventaConTarjeta("P", "Solicitud aprobada\nAPROBADA");
        // These are the pos2000_log rows for this transaction in id order: three rows for the
        // request and the polls, since the terminal approves on its second poll.
        assertEquals("1 0 , 7 10 , 7 0 00", registro(pago.getTransaccionIdPos()));
        assertEquals("VISA", pago.getEmisor());
    }

    @Test
    public void ventaAprobadaEnPosLink() throws Exception {
        ventaConTarjeta("R", "Solicitud aprobada\nAPROBADA");
    }

    @Test
    public void ventaAprobadaEnTransactConSuComprobante() throws Exception {
        ventaConTarjeta("N", "Solicitud aprobada\nAprobada");
        // ademas del documento, el comprobante de Transact (ImpresionNAD) queda en su visor
        espero(JasperViewer.class);
    }

    /** 100.99 termina en 99: la terminal la rechaza y el medio no entra. */
    @Test
    public void ventaRechazada() throws Exception {
        agrego("0002");
        // 100.99 ends in 99, so the simulated terminal rejects it.
        tarjeta(100.99);
        assertEquals("Solicitud rechazada\nDENEGADA", aprietoEnMensaje("OK"));
        termino(confirmado);
        // After the rejection no payment method is recorded, and the full 990 of the shirt is
        // still outstanding.
        assertEquals(0, ((List<?>) campo(mediosPago, "medios")).size());
        assertEquals(990, ((JOpusDecimal) campo(mediosPago, "txtMontoFaltante")).getValue(), 0.001);
    }

    /**
     * Se cae el enlace mientras la terminal espera la autorizacion: el cajero la escribe a mano
     * desde el comprobante.
     */
    @Test
    public void autorizacionAManoSiSeCaeElEnlace() throws Exception {
        agrego("0002");
        // 100.77 ends in 77, so the simulated terminal drops the link while waiting for the
        // authorization.
        tarjeta(100.77);
        assertEquals("Existe un problema de conexión para registrar la transacción", aprietoEnMensaje("Ingresar manual"));
        PosManualUI manual = espero(PosManualUI.class);
        enEdt(() -> {
            ((JOpusText) campo0(manual, "txtAutCode")).setText("A7731");
            ((JTextField) campo0(manual, "txtBatch")).setText("3");
            ((JTextField) campo0(manual, "txtTicket")).setText("812");
            ((JButton) campo0(manual, "btnAceptar")).doClick();
        });
        termino(confirmado);
        List<ConstructorMP> medios = campo(mediosPago, "medios");
        ConstructorMP mp = medios.get(0);
        // The code, batch and ticket typed by the cashier land on the payment method, along with
        // the amount that was charged.
        assertEquals("A7731 3 812 100.77", mp.getAutorizationCode() + " " + mp.getBatch() + " " + mp.getTicketPos() + " " + mp.getMontoMonMP());
    }

    /**
     * La devolucion por previo de la venta 000129, pagada con el ticket 46 de la terminal: el pago
     * se anula en la terminal y la anulacion queda en el registro.
     */
    @Test
    public void devolucionAnulaElPagoDelPrevio() throws Exception {
        // Index 2 is the document type that is saved as DEVOLUCION CONTADO, as the assertion below
        // checks.
        enEdt(() -> ((JComboBox<?>) campo0(pv, "cmbTipoDoc")).setSelectedIndex(2));
        Future<Object> f = aprieto(campo(pv, "btnPrevios"));
        MultiplesPreviosUIDeprecated previos = espero(MultiplesPreviosUIDeprecated.class);
        GenericJTableModel modelo = campo(previos, "mgd");
        // GregorianCalendar months start at 0, so this is 1 March 2025.
        enEdt(() -> {
            ((JOpusCalendar) campo0(previos, "txtFechaInicial")).setDate(new GregorianCalendar(2025, 2, 1).getTime());
            ((JButton) campo0(previos, "btnBuscar")).doClick();
            // Column 8 is the check box that takes the pending document into the sale.
            modelo.setValueAt(true, 0, 8);
            ((JButton) campo0(previos, "btnConfirmar")).doClick();
        });
        termino(f);
        cobro();
        elijo(990);
        confirmado = aprieto(campo(mediosPago, "btnConfirmMP"));
        espero(SolicitudPos2000.class);
        assertEquals("Solicitud aprobada\nAPROBADA", aprietoEnMensaje("OK"));
        PayOrderPayMode pago = grabado();
        assertEquals("DEVOLUCION CONTADO", ultimo().getHeader().getCodMovDesc());
        // The log has the same three-row shape as an approved sale, with a different type on the
        // first row for the annulment.
        assertEquals("3 0 , 7 10 , 7 0 00", registro(pago.getTransaccionIdPos()));
    }

    /**
     * Dos vouchers (300 y 200) y la edicion quita el de 200: POS2000 anula y Transact devuelve solo
     * ese, por sus 200. La X despues de la edicion deja en globales los vouchers que quedan, y el
     * ticket de cambio quitado se vuelve a ingresar.
     */
    @Test
    public void laEdicionQuitaSoloElVoucherQuitado() throws Exception {
        VariablesGlobales globales = campo(pv, "globales");
        agrego("0002");
        // Each pass opens F12, adds a 300 and a 200 voucher with that provider, removes the 200
        // one and closes with the X.
        for (String proveedor : new String[]{"P", "N"}) {
            globales.getInicioVentas().getDatosGenerales().setProveedorPos(proveedor);
            cobro();
            voucher(300);
            voucher(200);
            // The count is taken before the edit, so only the terminal operations caused by the
            // removal are compared.
            int antes = terminal().size();
            // In the POS2000 pass the 200 voucher is row 1. In the Transact pass the 300 kept by
            // the first pass comes first, which pushes it to row 2.
            quito(proveedor.equals("P") ? 1 : 2, proveedor);
            // 20000 cents is the removed 200.00. POS2000 voids it and Transact refunds it.
            assertEquals(proveedor.equals("P") ? "[ANU 20000]" : "[DEV 20000]", terminal().subList(antes, terminal().size()).toString());
            // This is the X of the payment dialog, which keeps the remaining vouchers in the
            // globals.
            enEdt(((JButton) campo0(mediosPago, "jButton6"))::doClick);
            termino(cobro);
        }
        // One 300 voucher is left from each of the two passes.
        assertEquals("[300.0, 300.0]", globales.getMedios().stream().map(ConstructorMP::getMontoMonMP).collect(Collectors.toList()).toString());
        cobro();
        PuntoVentaPagoTest.elijo(mediosPago, 4, 1, 100);
        PuntoVentaPagoTest.ticket(mediosPago, "00000101");
        // Rows 0 and 1 hold the two kept vouchers. The empty provider means no terminal message is
        // expected.
        quito(2, "");
        PuntoVentaPagoTest.elijo(mediosPago, 4, 1, 390);
        PuntoVentaPagoTest.ticket(mediosPago, "00000101");
        termino(cobro);
        // 300 + 300 + 390 = 990, the price of the shirt, so the sale is fully paid.
        assertEquals("[11828282 300.0, 11828282 300.0, 11820007 390.0]", ultimo().getPayments().stream().map(p -> p.getAccId() + " " + p.getMontoMonMP()).collect(Collectors.toList()).toString());
    }

    /** Editar medios de pago: quita la fila, contesta lo que pida la terminal del proveedor y confirma. */
    private void quito(int fila, String proveedor) throws Exception {
        // Removes the row, answers whatever the provider's terminal asks, and confirms the edit.
        Future<Object> f = aprieto(campo(mediosPago, "btnEditarMedios"));
        EdicionMediosPagoUI edicion = espero(EdicionMediosPagoUI.class);
        enEdt(() -> ((JTable) campo0(edicion, "jTable1")).setRowSelectionInterval(fila, fila));
        Future<Object> quito = aprieto(campo(edicion, "jButton1"));
        // Transact asks for a plan before its message, so the plan is accepted first.
        if (proveedor.equals("N")) {
            plan();
        }
        // A method that does not go through the terminal shows no message to answer.
        if (!proveedor.isEmpty()) {
            aprietoEnMensaje("OK");
        }
        // The removal must finish before the edit is confirmed.
        termino(quito);
        enEdt(((JButton) campo0(edicion, "btnConfirm"))::doClick);
        termino(f);
    }

    /** Un voucher aprobado por el monto, con el dialogo de medios de pago abierto. */
    private void voucher(double monto) throws Exception {
        elijo(monto);
        confirmado = aprieto(campo(mediosPago, "btnConfirmMP"));
        plan();
        aprietoEnMensaje("OK");
        termino(confirmado);
    }

    /** Las operaciones de la terminal simulada, por orden: tipo y centesimos. */
    @SuppressWarnings("unchecked")
    private static List<String> terminal() throws Exception {
        // The static map of operations in the simulated terminal, read with reflection.
        Field f = TerminalSimulada.class.getDeclaredField("operaciones");
        f.setAccessible(true);
        List<String> l = new ArrayList<>();
        // The map is copied into a TreeMap so the operations come out in ascending key order.
        for (TerminalSimulada.Operacion op : new TreeMap<>((Map<Long, TerminalSimulada.Operacion>) f.get(null)).values()) {
            l.add(op.tipo + " " + op.centavos);
        }
        return l;
    }

    /** Cambia el proveedor en los datos generales, cobra la camisa (990) con tarjeta y la graba. */
    private PayOrderPayMode ventaConTarjeta(String proveedor, String aprobada) throws Exception {
        VariablesGlobales globales = campo(pv, "globales");
        globales.getInicioVentas().getDatosGenerales().setProveedorPos(proveedor);
        agrego("0002");
        tarjeta(990);
        assertEquals(aprobada, aprietoEnMensaje("OK"));
        PayOrderPayMode pago = grabado();
        // This is the card account, charged with the full 990.
        assertEquals("11828282 990.0", pago.getAccId() + " " + pago.getMontoMonMP());
        // The new ticket must follow 46, the ticket already used by sale 000129 in the data.
        assertTrue(Integer.parseInt(pago.getTicketPos()) > 46);
        return pago;
    }

    /** F12 Cobrar, la tarjeta en la terminal por el monto, su plan de una cuota; espera la terminal. */
    private void tarjeta(double monto) throws Exception {
        cobro();
        elijo(monto);
        confirmado = aprieto(campo(mediosPago, "btnConfirmMP"));
        plan();
        // The waiting window of the provider's terminal must be on screen before any answer is
        // expected.
        assertTrue(esperoTerminal().isShowing());
    }

    /** El primer plan de la tarjeta. */
    private static void plan() throws Exception {
        enEdt(((JButton) campo0(espero(SeleccionPlan.class), "btnAceptar"))::doClick);
    }

    private void cobro() throws Exception {
        cobro = aprieto(campo(pv, "btnCobrar"));
        mediosPago = espero(MediosPagoUI.class);
    }

    private void elijo(double monto) throws Exception {
        enEdt(() -> {
            ((JButton) campo0(mediosPago, "jButton2")).doClick();
            ((JButton) campo0(mediosPago, "btnMedio3")).doClick();
            ((JOpusDecimal) campo0(mediosPago, "txtMontoMP")).setValue(monto);
        });
    }

    private static Window esperoTerminal() throws Exception {
        // Polls every 50 ms for up to 10 seconds (200 × 50 ms).
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // There is one waiting window class per provider, so any of them counts.
                if (w.isShowing() && (w instanceof SolicitudPos2000 || w instanceof SolicitudPosLink || w instanceof SolicitudPosTransact)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No se mostro la espera de la terminal");
    }

    /**
     * Espera (la terminal consulta cada 3 segundos) el mensaje que se muestra, aprieta su boton con
     * el texto dado y devuelve el texto del mensaje.
     */
    private static String aprietoEnMensaje(String boton) throws Exception {
        // Polls for up to 20 seconds (400 × 50 ms), which covers several of the terminal's
        // 3-second polls.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane op = busco(((JDialog) w).getContentPane(), JOptionPane.class);
                    if (op != null) {
                        // The buttons of a JOptionPane sit in nested panels, so they are collected
                        // recursively.
                        for (JButton b : botones(op)) {
                            if (b.getText().equals(boton)) {
                                enEdt(b::doClick);
                                // The text is read from the pane after the click, since the pane
                                // object is still held.
                                return String.valueOf(op.getMessage());
                            }
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No se mostro el mensaje con " + boton);
    }

    /**
     * Every JButton inside the container, at any depth, in component order.
     */
    private static List<JButton> botones(java.awt.Container c) {
        List<JButton> l = new ArrayList<>();
        for (java.awt.Component h : c.getComponents()) {
            if (h instanceof JButton) {
                l.add((JButton) h);
            } else if (h instanceof java.awt.Container) {
                l.addAll(botones((java.awt.Container) h));
            }
        }
        return l;
    }

    /** Termina el cobro, cierra el impreso y da el unico pago del documento grabado. */
    private PayOrderPayMode grabado() throws Exception {
        // The confirm press runs inside the F12 dialog, so it is awaited first. The printed
        // document opens only after that.
        termino(confirmado);
        termino(cobro);
        enEdt(espero(JasperViewer.class)::dispose);
        OpusDocument doc = ultimo();
        // A single card payment must cover the whole sale.
        assertEquals(1, doc.getPayments().size());
        return doc.getPayments().get(0);
    }

    private OpusDocument ultimo() throws Exception {
        OpusInvoiceController inv = new OpusInvoiceController(campo(pv, "params"));
        // The first entry of the help list is taken as the last document saved. It is fetched by
        // number, terminal and movement code joined together.
        OpusDocumentHeader cab = inv.getDocumentosAyuda().getDocument().get(0).getHeader();
        return inv.getDocument(cab.getNumber() + cab.getTerminal() + cab.getCodMovId());
    }

    /** Las filas del registro de la terminal de la transaccion: tipo, codigo y codigo del POS. */
    private static String registro(String tranOpus) throws Exception {
        // tran_opus is compared as a number, so the transaction id text is parsed first.
        return consulta("SELECT tipo, cod_respuesta, cod_respuesta_pos FROM pos2000_log WHERE tran_opus = ? ORDER BY id", Integer.parseInt(tranOpus));
    }
}
