/*
 * Drives each header dialog of the sale window as a user would. The test presses the button on a
 * worker thread and waits for the modal dialog. It first enters a value that must be refused and
 * closes the warning, then enters a valid value and checks the field or label left in
 * PuntoVentaUI. Any press that opens another modal goes through aprieto or abro, so the test
 * thread stays free to find the warning; termino then waits for that press to return. avisos and
 * hayMensaje clear chains of warnings, and enter simulates the Enter key.
 */
package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pruebas.Ventanas.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import legajos.LegajosClientes;
import opus.domain.invoicing.PvtaPedidoCfe;
import opus.ui.components.JOpusCalendar;
import opus.ui.components.JOpusInteger;
import opus.ui.components.JOpusText;
import org.junit.Test;

/**
 * Los datos de la venta que se piden desde la fila de acciones: vendedor, canal, cliente, receptor
 * del CFE, envio y ticket de devolucion. Cada uno queda en la venta; un dato rechazado por su
 * dialogo, seguido de cancelar, la deja como estaba.
 */
public class PuntoVentaCabezalTest extends PruebaPuntoVenta {

    /**
     * Holds the sale's shared globals, where the chosen account and its RUT end up.
     */
    private VariablesGlobales globales() throws Exception {
        return campo(pv, "globales");
    }

    @Test
    public void unVendedorInexistenteSeRechazaYElElegidoQuedaEnLaVenta() throws Exception {
        // The seller dialog is modal, so its button is pressed off the test thread. f completes
        // only after the dialog closes.
        Future<Object> f = aprieto(campo(pv, "btnVendedor"));
        SolicitudVendedorUI dialogo = espero(SolicitudVendedorUI.class);
        JOpusText txtVendedorId = campo(dialogo, "txtVendedorId");
        JButton btnAceptar = campo(dialogo, "btnAceptar");
        enEdt(() -> txtVendedorId.setText("999"));
        // Accept also goes through another thread, because the rejection warning is modal and
        // would block a call made with enEdt.
        Future<Object> acepto = aprieto(btnAceptar);
        // avisos also closes any repeat warning raised when the id field loses focus. This leaves
        // the dialog open for the second attempt.
        assertEquals("Vendedor inexistente", avisos());
        termino(acepto);
        // With a valid id, the click closes the dialog inside this EDT task, so no extra thread is
        // needed and f can finish.
        enEdt(() -> {
            txtVendedorId.setText("002");
            btnAceptar.doClick();
        });
        termino(f);
        assertEquals("002", campo(pv, "vendedorId"));
        // The sale label shows both the code and the name of the chosen seller.
        assertTrue(((JLabel) campo(pv, "lblDatosVenta")).getText().contains("Vendedor: 002 SEGUNDO VENDEDOR"));
    }

    @Test
    public void elCanalElegidoQuedaEnLaVenta() throws Exception {
        Future<Object> f = aprieto(campo(pv, "btnCanal"));
        SolicitudCanalVentaUI dialogo = espero(SolicitudCanalVentaUI.class);
        JOpusText txtCanalId = campo(dialogo, "txtCanalId");
        JButton btnAceptar = campo(dialogo, "btnAceptar");
        enEdt(() -> {
            txtCanalId.setText("002");
            btnAceptar.doClick();
        });
        termino(f);
        assertEquals("002", campo(pv, "canalId"));
    }

    @Test
    public void unaCuentaInexistenteSeRechazaYLaElegidaEsElClienteConSuRut() throws Exception {
        // SolicitudCuenta compara el nombre corto de la instalacion
        ((opus.domain.OpusParameters) campo(pv, "params")).setShortName("DEMO");
        Future<Object> f = aprieto(campo(pv, "btnCuenta"));
        SolicitudCuenta dialogo = espero(SolicitudCuenta.class);
        JFormattedTextField txtCuenta = campo(dialogo, "txtCuenta");
        enEdt(() -> txtCuenta.setText("00000099"));
        // Enter on an unknown account raises a modal warning, so the key is dispatched from
        // another thread.
        Future<Object> enter = abro(() -> {
            enter(txtCuenta);
            return null;
        });
        assertEquals("No existe la cuenta seleccionada", avisos());
        termino(enter);
        // el boton de legajos muestra los datos de la cuenta
        enEdt(() -> txtCuenta.setText("00000023"));
        // The legajos window is modal too. Disposing it is what lets this press return.
        Future<Object> legajo = aprieto(campo(dialogo, "btnLegajos"));
        LegajosClientes legajos = espero(LegajosClientes.class);
        assertEquals("RUT: 210000000019", ((JLabel) campo(legajos, "lblRut")).getText());
        enEdt(legajos::dispose);
        termino(legajo);
        // Enter carga los datos de perfil de la cuenta y la confirma
        enEdt(() -> enter(txtCuenta));
        termino(f);
        assertEquals("00000023", globales().getCuentaId());
        assertEquals("210000000019", globales().getRut());
        assertEquals("Cliente: 00000023 CLIENTE DEMO S.A.", ((JLabel) campo(pv, "lblCliente")).getText());
        // otra vez, con la misma cuenta: el nombre en factura cambiado en la grilla queda con Enter
        f = aprieto(campo(pv, "btnCuenta"));
        SolicitudCuenta otra = espero(SolicitudCuenta.class);
        JTable tblGenerica = campo(otra, "tblGenerica");
        JFormattedTextField cuenta = campo(otra, "txtCuenta");
        enEdt(() -> {
            ((JOpusText) ((SolicitudCuenta.CompCellPanel) tblGenerica.getValueAt(0, 1)).getComponente()).setText("DEMO SUCURSAL");
            enter(cuenta);
        });
        termino(f);
        // Only the displayed name changes; the account code stays 00000023.
        assertEquals("Cliente: 00000023 DEMO SUCURSAL", ((JLabel) campo(pv, "lblCliente")).getText());
    }

    @Test
    public void unRucInvalidoSeRechazaYElReceptorQuedaEnLaVenta() throws Exception {
        Future<Object> f = aprieto(campo(pv, "btnCfe"));
        PidoDatosCfeUI dialogo = espero(PidoDatosCfeUI.class);
        JComboBox<?> cmbTipoDoc = campo(dialogo, "cmbTipoDoc");
        JOpusText txtNroDocumento = campo(dialogo, "txtNroDocumento");
        JButton btnConfirmar = campo(dialogo, "btnConfirmar");
        // el cliente por defecto no tiene RUT: el receptor empieza en C.I. de Uruguay
        assertEquals(1, cmbTipoDoc.getSelectedIndex());
        assertEquals("UY", ((JOpusText) campo(dialogo, "txtPaisId")).getText());
        enEdt(() -> {
            // With index 0 the number is checked as a RUC: 210000000010 is refused, and
            // 210000000019 is accepted afterwards in the same dialog.
            cmbTipoDoc.setSelectedIndex(0);
            txtNroDocumento.setText("210000000010");
        });
        Future<Object> confirmo = aprieto(btnConfirmar);
        assertEquals("RUC inválido", mensaje());
        termino(confirmo);
        enEdt(() -> {
            txtNroDocumento.setText("210000000019");
            btnConfirmar.doClick();
        });
        termino(f);
        PvtaPedidoCfe cfe = campo(pv, "datosCfe");
        // The receiver is stored with document type 2, country UY and CFE type 101. The RUT is
        // also copied into the globals.
        assertEquals("2", cfe.getResu().getTipoDocR());
        assertEquals("UY", cfe.getResu().getPais());
        assertEquals("101", cfe.getResu().getTipoCfe());
        assertEquals("210000000019", globales().getRut());
    }

    @Test
    public void elEnvioSePideConElTipoQueTieneModosYNoAceptaUnaFechaPasada() throws Exception {
        JButton btnEnvio = campo(pv, "btnEnvio");
        // Shipping starts disabled and is only pressed after cmbTipoDoc moves to index 1.
        assertFalse(btnEnvio.isEnabled());
        JComboBox<?> cmbTipo = campo(pv, "cmbTipoDoc");
        enEdt(() -> cmbTipo.setSelectedIndex(1));
        Future<Object> f = aprieto(btnEnvio);
        ModoEnvioUI dialogo = espero(ModoEnvioUI.class);
        JComboBox<?> cmbModoEnvio = campo(dialogo, "cmbModoEnvio");
        JOpusCalendar txtFecha = campo(dialogo, "txtFecha");
        JButton btnConfirmar = campo(dialogo, "btnConfirmar");
        // One day is 24 x 3600 x 1000 = 86400000 ms; moving that far back and forward from now
        // gives dates strictly before and after today.
        Date ayer = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
        Date manana = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        enEdt(() -> {
            // 0 es "Seleccione", 1 RETIRO EN LOCAL, 2 ENVIO A DOMICILIO (fecha, turno y zona)
            cmbModoEnvio.setSelectedIndex(2);
            txtFecha.setDate(ayer);
            // campo throws checked exceptions, which a Runnable cannot throw, so they are
            // rewrapped as runtime exceptions.
            try {
                ((JOpusInteger) campo(dialogo, "txtTurnoId")).setText("02");
                ((JOpusText) campo(dialogo, "txtZonaId")).setText("001");
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        Future<Object> confirmo = aprieto(btnConfirmar);
        // The past date is refused while the dialog stays open, so the same dialog receives the
        // next date.
        assertEquals("No se puede ingresar una fecha menor a la del día", mensaje());
        termino(confirmo);
        enEdt(() -> {
            txtFecha.setDate(manana);
            btnConfirmar.doClick();
        });
        termino(f);
        DatosEnvioDto envio = campo(pv, "datosEnvio");
        assertEquals("002", envio.getModoEnvioId());
        // Mode index 2 is stored as id 002, and the date is the same Date that was given, compared
        // with equals.
        assertEquals(manana, envio.getFechaEnvio());
        assertEquals("02", envio.getTurno());
        assertEquals("001", envio.getZonaEntrega());
        // volver a un tipo sin modos de envio lo descarta
        enEdt(() -> cmbTipo.setSelectedIndex(0));
        // Selecting type 0 again sets datosEnvio back to null.
        assertNull(campo(pv, "datosEnvio"));
    }

    @Test
    public void laDevolucionSinPrevioSoloPuedeSerSinTicket() throws Exception {
        JComboBox<?> cmbTipo = campo(pv, "cmbTipoDoc");
        // Index 2 of the type combo is the type that enables the return ticket request.
        enEdt(() -> cmbTipo.setSelectedIndex(2));
        Future<Object> f = aprieto(campo(pv, "btnTicketDev"));
        SolicitudTicketUI dialogo = espero(SolicitudTicketUI.class);
        JButton btnAceptar = campo(dialogo, "btnAceptar");
        enEdt(() -> {
            try {
                ((JRadioButton) campo(dialogo, "rdbGeneraTicket")).setSelected(true);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        Future<Object> acepto = aprieto(btnAceptar);
        // Choosing to generate a ticket is refused, so only the no-ticket choice can close the
        // dialog.
        assertEquals("Solo se permiten tickets por previo", mensaje());
        termino(acepto);
        enEdt(() -> {
            try {
                ((JRadioButton) campo(dialogo, "rdbNoGenera")).setSelected(true);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            btnAceptar.doClick();
        });
        termino(f);
        // The no-ticket choice is stored as tipoTicket N.
        assertEquals("N", campo(pv, "tipoTicket"));
    }

    /**
     * Cierra el aviso que se muestra y los que le siguen: el campo que tenia el foco lo pierde
     * contra el aviso y su propio control puede avisar otra vez. Devuelve el texto del primero.
     */
    private static String avisos() throws Exception {
        String texto = mensaje();
        // The 300 ms pause gives a focus-triggered second warning time to appear. Without it, the
        // loop could end early and leave a modal open.
        Thread.sleep(300);
        // Each further warning is closed and its text dropped; only the first text is returned.
        while (hayMensaje()) {
            mensaje();
            Thread.sleep(300);
        }
        return texto;
    }

    /**
     * Searches like mensaje but neither waits nor closes anything. It returns true only while a
     * showing JDialog contains a JOptionPane.
     */
    private static boolean hayMensaje() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && busco(((JDialog) w).getContentPane(), JOptionPane.class) != null) {
                return true;
            }
        }
        return false;
    }

    private static void enter(JFormattedTextField campo) {
        // Sends a KEY_PRESSED Enter with no modifiers straight to the field, reaching its key
        // listeners as a real key press would. Every caller runs it on the EDT, through enEdt or
        // abro.
        campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
    }
}
