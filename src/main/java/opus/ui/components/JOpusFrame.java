package opus.ui.components;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Ventana principal de los programas opus.
 */
public class JOpusFrame extends JFrame {

    /**
     * Cierra la ventana como lo haria su boton de cerrar: corren los windowClosing de la ventana
     * y despues la operacion de cierre que tenga (setDefaultCloseOperation).
     */
    public void close() {
        // With DO_NOTHING_ON_CLOSE the window stays open after this call.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}
