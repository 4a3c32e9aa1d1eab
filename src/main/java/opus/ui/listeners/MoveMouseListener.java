package opus.ui.listeners;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Mueve la ventana sin marco que contiene al componente cuando se lo arrastra con el mouse. Se
 * registra como MouseListener y como MouseMotionListener del panel de titulo.
 */
public class MoveMouseListener extends MouseAdapter {

    private final JComponent target;
    private Point inicioMouse;
    private Point inicioVentana;

    public MoveMouseListener(JComponent target) {
        this.target = target;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Window ventana = SwingUtilities.getWindowAncestor(target);
        if (ventana != null) {
            // Both points are in screen coordinates, so moving the window does not shift the
            // reference point.
            inicioMouse = e.getLocationOnScreen();
            inicioVentana = ventana.getLocation();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Window ventana = SwingUtilities.getWindowAncestor(target);
        // A drag with no earlier press inside a window is ignored.
        if (ventana != null && inicioMouse != null) {
            Point actual = e.getLocationOnScreen();
            // Adds the mouse offset to the start position. For example, window x 100, press at 300
            // and mouse now at 350 gives x 150.
            ventana.setLocation(inicioVentana.x + actual.x - inicioMouse.x,
                    inicioVentana.y + actual.y - inicioMouse.y);
        }
    }
}
