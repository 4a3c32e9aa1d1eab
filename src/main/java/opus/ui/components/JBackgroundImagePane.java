/*
 * Paints a given image stretched to the panel's full size behind its children, and repaints
 * whenever the image is replaced.
 */
package opus.ui.components;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel que pinta la imagen dada ocupando todo el panel.
 */
public class JBackgroundImagePane extends JPanel {

    private BufferedImage imagen;

    public void setBackground(BufferedImage imagen) {
        this.imagen = imagen;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // With a null image the panel shows only its normal background.
        if (imagen != null) {
            g.drawImage(imagen, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
