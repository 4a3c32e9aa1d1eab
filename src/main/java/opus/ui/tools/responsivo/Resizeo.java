package opus.ui.tools.responsivo;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Adapta las pantallas al tamano del monitor. Las pantallas estan disenadas para 1024 x 768; los
 * factores dicen cuanto mas ancho y mas alto es el monitor.
 */
public class Resizeo {

    private static final double ANCHO_DISENO = 1024d;
    private static final double ALTO_DISENO = 768d;

    public static double getFactorConversionAncho() {
        // For example, a screen 1920 wide gives 1920 / 1024 = 1.875.
        return Toolkit.getDefaultToolkit().getScreenSize().width / ANCHO_DISENO;
    }

    public static double getFactorConversionAlto() {
        return Toolkit.getDefaultToolkit().getScreenSize().height / ALTO_DISENO;
    }

    /**
     * Agranda (o achica) la ventana por los factores.
     */
    public static void resizeoPrincipal(Window ventana, double fw, double fh) {
        // Before the window is packed or shown its width is 0, so the preferred size is scaled
        // instead.
        Dimension d = ventana.getWidth() > 0 ? ventana.getSize() : ventana.getPreferredSize();
        Dimension nueva = escalo(d, fw, fh);
        // The minimum is scaled only if it was set explicitly; otherwise the layout computes it.
        if (ventana.isMinimumSizeSet()) {
            ventana.setMinimumSize(escalo(ventana.getMinimumSize(), fw, fh));
        }
        // The preferred size is set as well, so a later pack keeps the scaled size.
        ventana.setPreferredSize(nueva);
        ventana.setSize(nueva);
    }

    /**
     * Escala los tamanos de cada panel; la ventana los acomoda al validarse.
     */
    public static void resizeoComponentes(ArrayList<JPanel> paneles, double fw, double fh) {
        for (JPanel p : paneles) {
            // Only explicitly set sizes are scaled. Sizes the layout computes follow from the
            // contents.
            if (p.isPreferredSizeSet()) {
                p.setPreferredSize(escalo(p.getPreferredSize(), fw, fh));
            }
            if (p.isMinimumSizeSet()) {
                p.setMinimumSize(escalo(p.getMinimumSize(), fw, fh));
            }
            if (p.isMaximumSizeSet()) {
                p.setMaximumSize(escalo(p.getMaximumSize(), fw, fh));
            }
            p.revalidate();
        }
    }

    private static Dimension escalo(Dimension d, double fw, double fh) {
        // Each side is rounded separately. With factors 1.875 and 1.40625 (1920 x 1080), 600 x 30
        // becomes 1125 x 42.
        return new Dimension((int) Math.round(d.width * fw), (int) Math.round(d.height * fh));
    }
}
