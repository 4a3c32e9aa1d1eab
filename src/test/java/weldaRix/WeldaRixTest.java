package weldaRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pruebas.Ventanas.abro;
import static pruebas.Ventanas.busco;
import static pruebas.Ventanas.campo;
import static pruebas.Ventanas.enEdt;
import static pruebas.Ventanas.espero;
import static pruebas.Ventanas.mensaje;

import BelviVik.IBelviVik;
import DTO.ImgArticulosDTO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Future;
import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import opus.contexts.InitialContexts;
import opus.ui.tools.StandardHelp;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import pruebas.Ventanas;

/**
 * Las fotos de articulos por la ventana que arma el main de WeldaRix: elegir el articulo, la foto,
 * insertarla, confirmar y leerla en una ventana nueva. Las ventanas se cierran con dispose (la de
 * WeldaRix saldria del programa al cerrarse).
 */
public class WeldaRixTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @BeforeClass
    public static void base() {
        Ventanas.baseEnMemoria("weldaRixTest");
    }

    @Test
    public void fotoPrincipalConfirmadaSeVeAlVolverAAbrir() throws Exception {
        File png = imagen("pantalon.png");
        WeldaRix w = abroWeldaRix();
        // el articulo por la ayuda, buscado por su descripcion
        Future<Object> ayuda = abro(() -> {
            ((JButton) campo(w, "btnAyuArticulo")).doClick();
            return null;
        });
        StandardHelp help = espero(StandardHelp.class);
        JTextField filtro = campo(help, "txtFiltro");
        JButton aceptar = campo(help, "btnConfirmar");
        enEdt(() -> filtro.setText("pantal"));
        enEdt(aceptar::doClick);
        ayuda.get();
        assertEquals("0004", ((JTextField) campo(w, "txtArticulo")).getText());
        assertEquals("PANTALON DE VESTIR", ((JTextField) campo(w, "txtArticuloDsc")).getText());

        eligoEInserto(w, png, true);
        JButton confirmar = campo(w, "btnConfirmar");
        enEdt(confirmar::doClick);
        for (int i = 0; i < 200 && w.isDisplayable(); i++) {
            Thread.sleep(50);
        }
        assertFalse(w.isDisplayable());
        assertTrue(w.ejecutor());

        WeldaRix otra = abroWeldaRix();
        JTable grilla = campo(otra, "tblArticulos");
        assertEquals(1, grilla.getRowCount());
        assertEquals("0004", grilla.getValueAt(0, 0));
        assertEquals(true, grilla.getValueAt(0, 1));
        assertEquals("pantalon.png        ", grilla.getValueAt(0, 2));
        ImgArticulosDTO dto = (ImgArticulosDTO) grilla.getModel().getValueAt(0, 3);
        assertEquals("pantalon.png        " + Base64.getEncoder().encodeToString(Files.readAllBytes(png.toPath())), dto.getFoto());
        enEdt(otra::dispose);
    }

    @Test
    public void articuloInexistenteNoSeGuarda() throws Exception {
        File png = imagen("nada.png");
        WeldaRix w = abroWeldaRix();
        JTextField articulo = campo(w, "txtArticulo");
        enEdt(() -> articulo.setText("9999"));
        eligoEInserto(w, png, false);
        JButton confirmar = campo(w, "btnConfirmar");
        enEdt(confirmar::doClick);
        assertEquals("No existe el articulo 9999", mensaje());
        assertTrue(w.isShowing());
        assertFalse(w.ejecutor());
        IBelviVik fotos = (IBelviVik) new InitialContexts().initConfigWild("", null, IBelviVik.class);
        for (ImgArticulosDTO f : fotos.getPicturesByInstAndEnt(0, "0000")) {
            assertFalse(f.getArticulo().equals("9999"));
        }
        enEdt(w::dispose);
    }

    /** La ventana como la arma y muestra su main. */
    private WeldaRix abroWeldaRix() throws Exception {
        WeldaRix.main(new String[0]);
        return espero(WeldaRix.class);
    }

    private File imagen(String nombre) throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        File f = carpeta.newFile(nombre);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Elige el archivo en el dialogo de la lupa de la foto y aprieta Insertar Foto. */
    private void eligoEInserto(WeldaRix w, File png, boolean principal) throws Exception {
        Future<Object> eleccion = abro(() -> {
            ((JButton) campo(w, "btnBusquedaFoto")).doClick();
            return null;
        });
        JFileChooser fc = null;
        for (int i = 0; i < 200 && fc == null; i++) {
            for (Window v : Window.getWindows()) {
                if (v instanceof JDialog && v.isShowing() && fc == null) {
                    fc = busco(((JDialog) v).getContentPane(), JFileChooser.class);
                }
            }
            Thread.sleep(50);
        }
        JFileChooser elegidor = fc;
        enEdt(() -> {
            elegidor.setSelectedFile(png);
            elegidor.approveSelection();
        });
        eleccion.get();
        javax.swing.JCheckBox chk = campo(w, "chkPrincipal");
        JButton insertar = campo(w, "btnInsertarFoto");
        enEdt(() -> {
            chk.setSelected(principal);
            insertar.doClick();
        });
    }
}
