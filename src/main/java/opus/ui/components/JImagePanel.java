package opus.ui.components;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel que pinta de fondo, ocupando todo el panel, la imagen /images/&lt;nombre&gt; del classpath.
 * Sin nombre, o si la imagen no esta, es un panel comun.
 */
public class JImagePanel extends JPanel {

    private Image imagen;

    public void setImgName(String imgName) {
        // The leading slash makes the name relative to the classpath root, not to this class's
        // package.
        URL url = imgName == null ? null : getClass().getResource("/images/" + imgName);
        imagen = url == null ? null : new ImageIcon(url).getImage();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (imagen != null) {
            // Stretched to the panel. Passing this as observer repaints while the image finishes
            // loading.
            g.drawImage(imagen, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
