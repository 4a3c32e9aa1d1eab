/*
 * Tests checking out a sale along each payment path, with the errors each path rejects. cobro
 * presses F12 Cobrar and stores the pending Future and the payment dialog in fields. elijo clicks
 * a group button and then a payment-method button, optionally typing an amount, and confirmo
 * presses confirm and returns a Future, since confirming can open modal dialogs or messages.
 * Sub-dialogs are awaited with espero, filled with escribo and accepted. The payments the dialog
 * hands back to the sale are read from its private devol list through pagos and formatted by
 * medios, so both need cobro to have run first.
 */
package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.Ventanas.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import opus.domain.cash.ConstructorMP;
import opus.ui.components.JOpusDecimal;
import opus.ui.tools.IngresoChequeUI;
import opus.ui.tools.TarjetasUI;
import org.junit.Test;

/**
 * El cobro de la venta: F12 Cobrar abre los medios de pago y los medios que vuelven quedan en la
 * venta. Un caso por camino de pago (efectivo con vuelto, dos monedas con tarjeta a mano y
 * recargo, cheque, ticket, cupon, puntos, recarga, edicion), cada uno con los errores que su
 * codigo controla. Grupos de la terminal 99: 1 CONTADO (pesos, dolares, con recarga), 2 TARJETAS,
 * 3 OTROS (cheque, Mercado Pago, cupon), 4 TICKETS Y PUNTOS (cambio, saldo, puntos).
 */
public class PuntoVentaPagoTest extends PruebaPuntoVenta {

    /**
     * Future of the F12 press, set by cobro. Each test ends it with termino once the payment
     * dialog has closed.
     */
    private Future<Object> cobro;
    /**
     * Dialog opened by the last cobro call; pagos reads its devol list.
     */
    private MediosPagoUI mediosPago;

    @Test
    public void efectivoConVuelto() throws Exception {
        agrego("0002");
        MediosPagoUI mp = cobro();
        // 1000 cash on a 990 sale leaves 10 of change, shown by VueltoCaso1UI and returned as a
        // separate change entry.
        elijo(mp, 1, 1, 1000);
        Future<Object> f = confirmo(mp);
        VueltoCaso1UI vuelto = espero(VueltoCaso1UI.class);
        assertEquals(10, ((JOpusDecimal) campo(vuelto, "txtVuelto")).getValue(), 0.001);
        enEdt(((JButton) campo(vuelto, "btnConfirm"))::doClick);
        termino(f);
        termino(cobro);
        assertEquals("[11820001 00 1000.0, vuelto 11820001 00 10.0]", medios());
    }

    @Test
    public void vueltoDeLaOtraOpcionDeLaTerminal() throws Exception {
        VariablesGlobales globales = campo(pv, "globales");
        // With terminal option 2 the change is shown in VueltoCaso2UI instead, but the payments
        // returned are the same.
        globales.getInicioVentas().getDatosGenerales().setOpcionMP("2");
        agrego("0002");
        MediosPagoUI mp = cobro();
        elijo(mp, 1, 1, 1000);
        Future<Object> f = confirmo(mp);
        VueltoCaso2UI vuelto = espero(VueltoCaso2UI.class);
        enEdt(((JButton) campo(vuelto, "btnConfirm"))::doClick);
        termino(f);
        termino(cobro);
        assertEquals("[11820001 00 1000.0, vuelto 11820001 00 10.0]", medios());
    }

    /** 20 dolares a 40.5 son 810 pesos; los 1770 que faltan van con tarjeta en 3 cuotas (5 %). */
    @Test
    public void dosMonedasYTarjetaAManoConRecargo() throws Exception {
        agrego("0002");
        agrego("0004");
        MediosPagoUI mp = cobro();
        // The sale is 990 + 1590 = 2580. Twenty dollars at 40.5 cover 810, which leaves 1770.
        elijo(mp, 1, 2, 20);
        termino(confirmo(mp));
        assertEquals(1770, ((JOpusDecimal) campo(mp, "txtMontoFaltante")).getValue(), 0.001);
        elijo(mp, 2, 1);
        // After a partial payment, choosing the next method fills in the outstanding amount on its
        // own.
        assertEquals(1770, ((JOpusDecimal) campo(mp, "txtMontoMP")).getValue(), 0.001);
        Future<Object> f = confirmo(mp);
        TarjetasUI tarjeta = espero(TarjetasUI.class);
        // Plan index 1 is the three-instalment plan that carries the 5 % surcharge.
        enEdt(() -> ((JComboBox<?>) campo0(tarjeta, "cmbPlanes")).setSelectedIndex(1));
        escribo(tarjeta, "txtDigitos", "4321");
        escribo(tarjeta, "txtAutorizacion", "A123");
        enEdt(((JButton) campo0(tarjeta, "btnAceptar"))::doClick);
        // 5 % of 1770 is 88.5, so the card payment is entered as 1770 + 88.5 = 1858.5.
        assertTrue(mensaje().contains("recargo de 88.5 pesos"));
        termino(f);
        termino(cobro);
        assertEquals("[11820002 01 20.0, 11820004 00 1858.5]", medios());
        ConstructorMP visa = pagos().get(1);
        assertEquals(88.5, visa.getRecargo(), 0.001);
        assertEquals("3", visa.getCuotas());
        assertEquals("4321", visa.getNroTarjeta());
    }

    @Test
    public void chequeSinPasarseDeLoQueSeDebe() throws Exception {
        agrego("0002");
        MediosPagoUI mp = cobro();
        // A 1000 cheque on a 990 sale is refused. Cheques get no change, so the amount is lowered
        // to 990 below.
        elijo(mp, 3, 1, 1000);
        Future<Object> f = confirmo(mp);
        assertTrue(mensaje().contains("no puede superar el total a cancelar"));
        termino(f);
        enEdt(() -> ((JOpusDecimal) campo0(mp, "txtMontoMP")).setValue(990.0));
        f = confirmo(mp);
        IngresoChequeUI cheque = espero(IngresoChequeUI.class);
        escribo(cheque, "txtBanco", "BROU");
        escribo(cheque, "txtNroCheque", "123456");
        enEdt(((JButton) campo0(cheque, "btnAceptar"))::doClick);
        termino(f);
        termino(cobro);
        assertEquals("[11820003 00 990.0]", medios());
        // consulta returns the bank and cheque number of the payment on the newest document,
        // joined by a space.
        assertEquals("BROU 123456", consulta("SELECT banco, nro_cheque FROM documento_pago WHERE nro_doc = (SELECT MAX(nro_doc) FROM documento)"));
    }

    /**
     * El ticket de cambio 00000101 vale 990: paga eso de los 1590. No se acepta dos veces en el
     * documento ni el 00000103, ya usado. Cerrar el dialogo deja la venta sin cobrar.
     */
    @Test
    public void ticketDeCambioUnaVezYSinUsar() throws Exception {
        agrego("0004");
        MediosPagoUI mp = cobro();
        elijo(mp, 4, 1);
        // Ticket 00000101 is worth 990, so 1590 − 990 = 600 is still owed.
        ticket(mp, "00000101");
        assertEquals(600, ((JOpusDecimal) campo(mp, "txtMontoFaltante")).getValue(), 0.001);
        elijo(mp, 4, 1);
        Future<Object> f = confirmo(mp);
        // Entering the same ticket twice in one document is refused. espero is called again to get
        // the same dialog for the accept button.
        escribo(espero(SolicitudNroTicket.class), "txtTicket", "00000101");
        enEdt(((JButton) campo0(espero(SolicitudNroTicket.class), "btnAceptar"))::doClick);
        assertEquals("Nro. de ticket ya ingresado en este documento", mensaje());
        termino(f);
        f = confirmo(mp);
        escribo(espero(SolicitudNroTicket.class), "txtTicket", "00000103");
        enEdt(((JButton) campo0(espero(SolicitudNroTicket.class), "btnAceptar"))::doClick);
        assertTrue(mensaje().contains("El ticket 00000103 ya fue usado"));
        termino(f);
        // jButton6 closes payments without finishing the sale. The label stays empty, but globales
        // still holds the accepted ticket and its 990 payment.
        enEdt(((JButton) campo0(mp, "jButton6"))::doClick);
        termino(cobro);
        assertEquals("", ((JLabel) campo(pv, "lblMedios")).getText());
        VariablesGlobales globales = campo(pv, "globales");
        assertEquals("[00000101]", globales.getAltickets().toString());
        assertEquals("00000101", globales.getMedios().get(0).getTicketDevolucion());
        assertEquals(990, globales.getMedios().get(0).getMontoMonMP(), 0.001);
    }

    @Test
    public void cuponValidadoPorElServidor() throws Exception {
        agrego("0002");
        MediosPagoUI mp = cobro();
        elijo(mp, 3, 3, 500);
        Future<Object> f = confirmo(mp);
        // Coupon 0000000099 has expired and is refused. Coupon 0000000010 is accepted for 500, and
        // the remaining 490 is paid in cash.
        cupon("0000000099");
        assertTrue(mensaje().contains("El cupon 0000000099 vencio el 31/01/2020"));
        termino(f);
        f = confirmo(mp);
        cupon("0000000010");
        termino(f);
        elijo(mp, 1, 1, 490);
        termino(confirmo(mp));
        termino(cobro);
        assertEquals("[11820009 00 500.0, 11820001 00 490.0]", medios());
        assertEquals("0000000010", pagos().get(0).getCuponId());
    }

    /** El documento 12345678 tiene 500 puntos en pesos y puede canjearlos. */
    @Test
    public void puntosHastaElSaldoDelCliente() throws Exception {
        // Loyalty asks for the customer document in a plain JDialog. busco finds its text field,
        // and mensaje takes the message that follows.
        Future<Object> f = aprieto(campo(pv, "btnFidelizacion"));
        JDialog pregunta = espero(JDialog.class);
        enEdt(() -> busco(pregunta.getContentPane(), JTextField.class).setText("12345678"));
        mensaje();
        termino(f);
        agrego("0002");
        MediosPagoUI mp = cobro();
        // 600 in points is more than the 500 balance, so it is refused. Then 300 is accepted and
        // 990 − 300 = 690 is paid in cash.
        elijo(mp, 4, 3, 600);
        assertEquals("Saldo para canje: 500.0", ((JLabel) campo(mp, "lblSaldoPuntos")).getText());
        f = confirmo(mp);
        assertEquals("El monto ingresado supera el saldo de canje", mensaje());
        termino(f);
        enEdt(() -> ((JOpusDecimal) campo0(mp, "txtMontoMP")).setValue(300.0));
        termino(confirmo(mp));
        elijo(mp, 1, 1, 690);
        termino(confirmo(mp));
        termino(cobro);
        assertEquals("[11820010 00 300.0, 11820001 00 690.0]", medios());
    }

    @Test
    public void medioQuePideNumerosDeRecarga() throws Exception {
        agrego("0002");
        MediosPagoUI mp = cobro();
        // Method 3 of group 1 asks for recharge numbers before it is accepted.
        elijo(mp, 1, 3, 990);
        Future<Object> f = confirmo(mp);
        MedioPagoRecargaUI recarga = espero(MedioPagoRecargaUI.class);
        escribo(recarga, "txtNro1", "099123456");
        enEdt(((JButton) campo0(recarga, "btnAceptar"))::doClick);
        termino(f);
        termino(cobro);
        assertEquals("[11820011 00 990.0]", medios());
        assertEquals("[099123456]", pagos().get(0).getRecargas().toString());
    }

    @Test
    public void laEdicionQuitaUnMedio() throws Exception {
        agrego("0002");
        MediosPagoUI mp = cobro();
        elijo(mp, 1, 1, 500);
        termino(confirmo(mp));
        Future<Object> f = aprieto(campo(mp, "btnEditarMedios"));
        EdicionMediosPagoUI edicion = espero(EdicionMediosPagoUI.class);
        JTable grilla = campo(edicion, "jTable1");
        enEdt(() -> {
            // Selecting row 0 and pressing jButton1 removes the 500 cash payment. After
            // confirming, the full 990 is owed again.
            grilla.setRowSelectionInterval(0, 0);
            ((JButton) campo0(edicion, "jButton1")).doClick();
            ((JButton) campo0(edicion, "btnConfirm")).doClick();
        });
        termino(f);
        assertEquals(990, ((JOpusDecimal) campo(mp, "txtMontoFaltante")).getValue(), 0.001);
        elijo(mp, 1, 1, 990);
        termino(confirmo(mp));
        termino(cobro);
        assertEquals("[11820001 00 990.0]", medios());
    }

    /** Aprieta F12 Cobrar y espera los medios de pago. */
    private MediosPagoUI cobro() throws Exception {
        // Stores the Future and the dialog in fields so that termino(cobro) and pagos can use them
        // later.
        cobro = aprieto(campo(pv, "btnCobrar"));
        mediosPago = espero(MediosPagoUI.class);
        return mediosPago;
    }

    /** Aprieta el boton del grupo y el del medio (por orden, desde 1). */
    private static void elijo(MediosPagoUI mp, int grupo, int medio) throws Exception {
        // Buttons are found by index, group N as "jButtonN" and method N as "btnMedioN". The group
        // is clicked before the method in a single event-thread task.
        JButton btnGrupo = campo(mp, "jButton" + grupo);
        JButton btnMedio = campo(mp, "btnMedio" + medio);
        enEdt(() -> {
            btnGrupo.doClick();
            btnMedio.doClick();
        });
    }

    /** Elige el medio y escribe el monto. */
    static void elijo(MediosPagoUI mp, int grupo, int medio, double monto) throws Exception {
        elijo(mp, grupo, medio);
        JOpusDecimal txtMontoMP = campo(mp, "txtMontoMP");
        // The amount is typed after the method is chosen.
        enEdt(() -> txtMontoMP.setValue(monto));
    }

    private static Future<Object> confirmo(MediosPagoUI mp) throws Exception {
        // Returns the pending press, because confirming may wait on a sub-dialog or a message.
        return aprieto(campo(mp, "btnConfirmMP"));
    }

    static void ticket(MediosPagoUI mp, String nro) throws Exception {
        // Meant for a ticket that will be accepted: it waits for the confirm press to finish after
        // accepting the ticket.
        Future<Object> f = confirmo(mp);
        SolicitudNroTicket solicitud = espero(SolicitudNroTicket.class);
        escribo(solicitud, "txtTicket", nro);
        enEdt(((JButton) campo0(solicitud, "btnAceptar"))::doClick);
        termino(f);
    }

    private static void cupon(String nro) throws Exception {
        // Does not wait on the confirm Future, so the caller can first read a rejection message.
        SolicitudCuponUI solicitud = espero(SolicitudCuponUI.class);
        escribo(solicitud, "txtCupon", nro);
        enEdt(((JButton) campo0(solicitud, "btnAceptar"))::doClick);
    }

    private static void escribo(Object dialogo, String campo, String texto) throws Exception {
        JTextField txt = campo(dialogo, campo);
        // The text is set on the event thread because the field belongs to a visible dialog.
        enEdt(() -> txt.setText(texto));
    }


    /** Los medios que el cobro devolvio a la venta (getMedios). */
    private List<ConstructorMP> pagos() throws Exception {
        // The private devol list of the last payment dialog.
        return campo(mediosPago, "devol");
    }

    /** Los medios devueltos a la venta: medio, moneda y monto, y si son vuelto. */
    private String medios() throws Exception {
        List<String> lista = new ArrayList<>();
        for (ConstructorMP mp : pagos()) {
            // Each entry reads "[vuelto ]account currency amount"; for example, cash change looks
            // like "vuelto 11820001 00 10.0".
            lista.add((mp.getDevolucion() ? "vuelto " : "") + mp.getCuentaMPId() + " " + mp.getMoneda() + " " + mp.getMontoMonMP());
        }
        return lista.toString();
    }
}
