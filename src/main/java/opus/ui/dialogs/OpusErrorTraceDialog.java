package opus.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialogo de error: el mensaje y, debajo, la traza completa. Es modal; el programa sigue cuando
 * el usuario lo cierra.
 */
public class OpusErrorTraceDialog {

    /**
     * ex must not be null, because its stack trace is printed first.
     */
    public static void showErrorDialog(Throwable ex) {
        StringWriter traza = new StringWriter();
        ex.printStackTrace(new PrintWriter(traza));
        // The trace also goes to standard error, so it is kept after the dialog is closed.
        System.err.print(traza);
        // An exception without a message shows its class name instead of an empty heading.
        String mensaje = ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();

        JTextArea txtTraza = new JTextArea(traza.toString());
        txtTraza.setEditable(false);
        txtTraza.setFont(new Font("Monospaced", Font.PLAIN, 11));
        // Puts the caret at the start so the scroll pane opens at the top of the trace.
        txtTraza.setCaretPosition(0);
        JScrollPane scroll = new JScrollPane(txtTraza);
        scroll.setPreferredSize(new Dimension(600, 250));

        JPanel panel = new JPanel(new BorderLayout(0, 8));
        // El mensaje se parte en lineas al ancho de la traza, asi el dialogo cabe en la pantalla.
        JTextArea txtMensaje = new JTextArea(mensaje);
        txtMensaje.setEditable(false);
        txtMensaje.setOpaque(false);
        txtMensaje.setLineWrap(true);
        txtMensaje.setWrapStyleWord(true);
        // The width must be set first so that getPreferredSize returns the wrapped height for 600
        // pixels.
        txtMensaje.setSize(600, Short.MAX_VALUE);
        txtMensaje.setPreferredSize(new Dimension(600, txtMensaje.getPreferredSize().height));
        panel.add(txtMensaje, BorderLayout.NORTH);
        panel.add(scroll, BorderLayout.CENTER);
        JOptionPane.showMessageDialog(null, panel, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
