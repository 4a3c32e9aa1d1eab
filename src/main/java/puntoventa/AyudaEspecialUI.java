/*
 * Shows an undecorated Swing dialog with one picture button per product level and returns the
 * article code the user ends up choosing. The constructor first builds the fixed frame: a black
 * title bar with a close button and an empty content panel. It then fills that panel: all images
 * are fetched once from the media controller, and each level button gets its own image or the
 * fallback one. Pressing a level asks the products controller for that level's articles; a single
 * article is taken at once, otherwise a second dialog lists them. When built modal, getArticulo
 * blocks until the dialog is disposed and then returns the stored code, or null.
 */
package puntoventa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import opus.domain.OpusParameters;
import opus.domain.invoicing.AyudaEspecialPV;
import opus.domain.products.Articulo;
import opus.domain.products.Articulos;
import opus.newj.wild.ws.productsImages.ImagenRFGDTO;
import opus.ui.components.JImagePanel;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.UITools;
import opus.ws.persistence.ProductsController;
import opus.ws.persistence.products.ProductsMediaController;

/**
 * Clase AyudaEspecialUI
 * UI dialog para mostrar los niveles de productos, a partir de alli mostrara los articulos de cada nivel para seleccionar uno
 * Si el nivel tiene un unico articulo se selecciona directamente y se cierra
 */
public class AyudaEspecialUI extends JDialog{
    
    private OpusParameters params;
    /**
     * Levels to draw, one button each, in list order; the size also drives the scroll panel
     * height.
     */
    private ArrayList<AyudaEspecialPV> alayu;
    private ProductsMediaController medController;
    private ProductsController prodController;
    /**
     * Every image returned for the installation and enterprise, loaded once in cargoUI and
     * searched linearly by getImagen.
     */
    private ImagenRFGDTO imagenes[];
    /**
     * Fallback icon for levels without their own image, taken from the entry whose reference id is
     * "0000".
     */
    private byte[] generica;
    /**
     * Selected article id; stays null unless a level or the article list dialog yields one, so
     * closing with X returns null.
     */
    private String devol=null;
    private JButton jButton6;
    private JImagePanel jImagePanel4;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel lblTitulo;
    private JPanel pnlContenedor;
    private JPanel pnlTit;
    
    /**
     * método constructor de clase, se recibe lista de niveles para mostrar
     * @param parent Frame padre
     * @param modal si esta o no modal
     * @param params parametros
     * @param alayu lista de niveles
     * @throws Throwable exception
     */
    public AyudaEspecialUI(Frame parent, boolean modal,OpusParameters params,ArrayList<AyudaEspecialPV> alayu) throws Throwable{
        super(parent, modal);
        this.params = params;
        this.alayu = alayu;
        // Order matters: initComponents creates pnlTit and pnlContenedor, which initComponents2
        // and cargoUI then use; swapping the calls would dereference null fields.
        initComponents();
        initComponents2();
    }
        
    /**
     * For a modal dialog setVisible blocks until a dispose call, so devol is read only after the
     * user has chosen or closed the window.
     */
    public String getArticulo(){
        this.setVisible(true);
        return devol;
    }
    
    private void initComponents2() throws Throwable{
        // The dialog is set undecorated, so there is no native title bar; one listener instance is
        // registered for both press and motion events on the custom title panel.
        MoveMouseListener mm = new MoveMouseListener(pnlTit);
        this.pnlTit.addMouseListener(mm);
        this.pnlTit.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/images/cubito.png"));
	this.setIconImage(icon);
        medController = new ProductsMediaController(params);
        prodController = new ProductsController(params);
        // Runs after both controllers exist because cargoUI calls each of them.
        cargoUI();
        this.setLocationRelativeTo(null);
    }
    /**
     * obtenemos la imagen del nivel que venimos a dibujar
     * @param clave identificacion del nivel para la imagen deseada
     * @return array de bytes con la imagen
     */
    private byte[] getImagen(String clave){
        // Returns the first image whose reference id equals the key, or null when the image array
        // was never loaded or nothing matches.
        byte[] imagen=null;
        if (imagenes!=null){
            for (ImagenRFGDTO ii:imagenes){
                if (ii.getReferenciaId().equals(clave)){
                    imagen = ii.getImagen();                    
                    break;
                }
            }    
        }
        return imagen;
    }
    /**
     * método que invoca de metodos operativos para dibujar los niveles de ayudas
     * @throws Exception generico
     */
    private void cargoUI() throws Exception{
        // One remote call fetches all images; each button then looks up its own image locally
        // instead of making a request per level.
        imagenes = this.medController.getAllRFGImages(this.params.getInstallation(),this.params.getEnterprise());
        this.generica = this.getImagen("0000");
        // A missing fallback image only warns and disposes; construction carries on with the rest
        // of the method.
        if (this.generica==null){
            JOptionPane.showMessageDialog(null, "No hay configurada imagen generica", "Atención!!!",JOptionPane.WARNING_MESSAGE);
            this.dispose();
        }
        // Row count is the ceiling of size/3. For 11 levels: 11/3 = 3.67, intValue gives 3,
        // remainder 0.67 is non-zero, so 4 rows and a height of 720. An empty list gives 0 rows.
        int cant = this.alayu.size();
        Double fild = cant/3D;
        int fili = fild.intValue();
        int filas = fili;
        double resto = fild-fili;
        if (resto!=0)
            filas++;
        // 180 pixels per row leaves room for a 150-pixel button plus the 20-pixel vertical gap;
        // the width stays at 600 because horizontal scrolling is turned off below.
        int alto = filas*180;
        JPanel pnl = new JPanel(null);
        pnl.setPreferredSize(new Dimension(600,alto));
        // Replaces the null layout passed to the constructor, so buttons flow and wrap rather than
        // needing absolute positions.
        pnl.setLayout(new FlowLayout(FlowLayout.CENTER,50,20));
        for (int i=0;i<this.alayu.size();i++){
            JButton btn = new JButton(this.alayu.get(i).getNivelDsc());
            byte[] laimagen = this.getImagen(this.alayu.get(i).getNivelId());
            if (laimagen!=null)
                btn.setIcon(new ImageIcon(laimagen));
            else
                btn.setIcon(new ImageIcon(this.generica));
            // Puts the level description centred under the icon.
            btn.setHorizontalTextPosition(SwingConstants.CENTER);
            btn.setVerticalTextPosition(SwingConstants.BOTTOM);
            // The level id travels in the action command and is read back in the listener to query
            // articles and to open the article list.
            btn.setActionCommand(this.alayu.get(i).getNivelId());
            btn.setPreferredSize(new Dimension(150,150));
            btn.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e){
                    try{
                        Articulos artis = prodController.ayudaEspecialPV(btn.getActionCommand());
                        // Null, a null product list, zero or several articles all open the list
                        // dialog, which receives the same result object, possibly null; only
                        // exactly one article skips it.
                        if (artis==null || artis.getProductos()==null || artis.getProductos().size()!=1){
                            ArticulosPorNivelUI pn = new ArticulosPorNivelUI(null,true,params,btn.getActionCommand(),artis);
                            String arti = pn.getArticulo();
                            // A null answer means nothing was picked in the list dialog, so this
                            // dialog stays open for another level.
                            if (arti!=null){
                                devol = arti;
                                cierro();
                            }
                        }else{
                            // The single article is cast to Articulo to read its id, then the
                            // dialog closes so getArticulo can return it.
                            devol = ((Articulo) artis.getProductos().get(0)).getArticuloId();
                            AyudaEspecialUI.this.dispose();
                            
                        }
                    }catch(Throwable ex){
                        OpusErrorTraceDialog.showErrorDialog(ex);
                    }
                }
            });
            pnl.add(btn);
        }
        // Only vertical scrolling is allowed, so levels beyond the visible rows are reached by
        // scrolling down.
        JScrollPane scrollPane = new JScrollPane(pnl);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Added without a constraint, the scroll pane takes the BorderLayout centre and fills the
        // container.
        this.pnlContenedor.add(scrollPane);
    }
    
    private void cierro(){
        this.dispose();
    }

    private void initComponents() {
        this.pnlTit = new JPanel();
        this.jImagePanel4 = new JImagePanel();
        this.jPanel3 = new JPanel();
        this.lblTitulo = new JLabel();
        this.jPanel2 = new JPanel();
        this.jButton6 = new JButton();
        this.pnlContenedor = new JPanel();
        // Disposing, not just hiding, is what releases a blocked getArticulo call.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setMinimumSize(new Dimension(700, 400));
        // Must be set before pack and before the dialog is first shown; the dark pnlTit replaces
        // the system title bar.
        this.setUndecorated(true);
        this.pnlTit.setBackground(new Color(0, 0, 0));
        this.pnlTit.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        this.pnlTit.setMaximumSize(new Dimension(600, 30));
        this.pnlTit.setMinimumSize(new Dimension(600, 30));
        this.pnlTit.setPreferredSize(new Dimension(600, 30));
        this.pnlTit.setLayout(new BorderLayout());
        this.jImagePanel4.setImgName("cuboT.png");
        this.jImagePanel4.setPreferredSize(new Dimension(30, 28));
        GroupLayout jImagePanel4Layout = new GroupLayout(this.jImagePanel4);
        this.jImagePanel4.setLayout(jImagePanel4Layout);
        
        jImagePanel4Layout.setHorizontalGroup(
            jImagePanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        jImagePanel4Layout.setVerticalGroup(
            jImagePanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );
        this.pnlTit.add(this.jImagePanel4, BorderLayout.LINE_START);
        this.jPanel3.setMaximumSize(new Dimension(780, 30));
        this.jPanel3.setMinimumSize(new Dimension(780, 30));
        this.jPanel3.setOpaque(false);
        this.jPanel3.setPreferredSize(new Dimension(450, 30));
        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEADING, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        this.jPanel3.setLayout(flowLayout1);
        this.lblTitulo.setFont(new Font("Arial", Font.PLAIN, 24));
        this.lblTitulo.setForeground(new Color(255, 255, 255));
        this.lblTitulo.setText("                         Ayuda de articulos");
        this.jPanel3.add(this.lblTitulo);
        this.pnlTit.add(this.jPanel3, BorderLayout.CENTER);
        this.jPanel2.setOpaque(false);
        this.jPanel2.setPreferredSize(new Dimension(105, 28));
        this.jPanel2.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 2));
        this.jButton6.setBackground(new Color(153, 153, 153));
        this.jButton6.setFont(new Font("Tahoma", Font.BOLD, 10));
        this.jButton6.setText("X");
        this.jButton6.setFocusable(false);
        this.jButton6.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // The X button only disposes, so devol keeps whatever it held, normally null.
                AyudaEspecialUI.this.jButton6ActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.jButton6);
        this.pnlTit.add(this.jPanel2, BorderLayout.LINE_END);
        this.getContentPane().add(this.pnlTit, BorderLayout.PAGE_START);
        this.pnlContenedor.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        this.pnlContenedor.setMinimumSize(new Dimension(600, 550));
        this.pnlContenedor.setPreferredSize(new Dimension(600, 550));
        this.pnlContenedor.setLayout(new BorderLayout());
        this.getContentPane().add(this.pnlContenedor, BorderLayout.CENTER);
        // Sizes the dialog from the preferred sizes above, no smaller than the 700 by 400 minimum.
        this.pack();
    }

    private void jButton6ActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    public static void main(final String args[]) {
        // The look and feel is set before any component is created, so every widget uses it.
        UITools.setNimbusUI();
        
        // Swing components are built and shown on the event dispatch thread.
        EventQueue.invokeLater(new Runnable(){
            @Override
            public void run(){
                try{
                    // Demo launcher: connection parameters plus eleven sample levels, enough to
                    // need four rows and a scroll bar.
                    OpusParameters params = new OpusParameters("192.168.1.33:8080",
                            "/home/paquete",
                            "0000",
                            "USUARIO01",
                            "PASSWORD_PLACEHOLDER",
                            "99",
                            "Jb");
                    params.setTipoServWS("W");
                    params.setInstallation(0);
                    ArrayList<AyudaEspecialPV> alayu = new ArrayList<>();
                    AyudaEspecialPV ayu1 = new AyudaEspecialPV();
                    ayu1.setNivelId("01");
                    ayu1.setNivelDsc("Ramo 01");
                    AyudaEspecialPV ayu2 = new AyudaEspecialPV();
                    ayu2.setNivelId("02");
                    ayu2.setNivelDsc("Ramo 02");
                    AyudaEspecialPV ayu3 = new AyudaEspecialPV();
                    ayu3.setNivelId("03");
                    ayu3.setNivelDsc("Ramo 03");
                    AyudaEspecialPV ayu4 = new AyudaEspecialPV();
                    ayu4.setNivelId("04");
                    ayu4.setNivelDsc("Ramo 04");
                    AyudaEspecialPV ayu5 = new AyudaEspecialPV();
                    ayu5.setNivelId("05");
                    ayu5.setNivelDsc("Ramo 05");
                    AyudaEspecialPV ayu6 = new AyudaEspecialPV();
                    ayu6.setNivelId("06");
                    ayu6.setNivelDsc("Ramo 06");
                    AyudaEspecialPV ayu7 = new AyudaEspecialPV();
                    ayu7.setNivelId("07");
                    ayu7.setNivelDsc("Ramo 07");
                    AyudaEspecialPV ayu8 = new AyudaEspecialPV();
                    ayu8.setNivelId("08");
                    ayu8.setNivelDsc("Ramo 08");
                    AyudaEspecialPV ayu9 = new AyudaEspecialPV();
                    ayu9.setNivelId("09");
                    ayu9.setNivelDsc("Ramo 09");
                    AyudaEspecialPV ayu10 = new AyudaEspecialPV();
                    ayu10.setNivelId("10");
                    ayu10.setNivelDsc("Ramo 10");
                    AyudaEspecialPV ayu11 = new AyudaEspecialPV();
                    ayu11.setNivelId("11");
                    ayu11.setNivelDsc("Ramo 11");
                    alayu.add(ayu1);
                    alayu.add(ayu2);
                    alayu.add(ayu3);
                    alayu.add(ayu4);
                    alayu.add(ayu5);
                    alayu.add(ayu6);
                    alayu.add(ayu7);
                    alayu.add(ayu8);
                    alayu.add(ayu9);
                    alayu.add(ayu10);
                    alayu.add(ayu11);                
                    AyudaEspecialUI cambioPrecio = new AyudaEspecialUI(null, true,params,alayu);
                    // Calls setVisible directly, so the chosen article is not read; getArticulo
                    // would return it.
                    cambioPrecio.setVisible(true);
                }catch(Throwable ex){
                    OpusErrorTraceDialog.showErrorDialog(ex);
                }
            }
        });
    }   

}
