/*
 * Small undecorated dialog that asks for one ticket number and hands it back as text. The
 * constructor builds the widgets, wires the title panel listener and centres the window.
 * getNroTicket shows the dialog. The Enter key in the field and the Accept button both go through
 * confirmo, which keeps the dialog open on an empty entry and otherwise stores the text in devol
 * and disposes. Cancel and closing the window dispose without setting devol, so the caller reads
 * null.
 */
package puntoventa;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.domain.OpusParameters;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusInteger;
import opus.ui.listeners.MoveMouseListener;

/**
 * Modal prompt for the number of the exchange or balance ticket given as payment. The caller
 * checks it (repeated in the document, validity, value); here only an empty entry is refused.
 */
public class SolicitudNroTicket extends JDialog {

    /**
     * Stays null unless confirmo() accepts the entry.
     */
    private String devol;

    public SolicitudNroTicket(Frame parent, boolean modal, OpusParameters params) {
        super(parent, modal);
        initComponents();
        // Registered after initComponents, because pnlTitulo exists only from then on.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        // Centres on screen; pack in initComponents has already sized the window.
        setLocationRelativeTo(null);
    }

    /**
     * Shows the dialog and returns the ticket number as typed (leading zeros kept), or null.
     */
    public String getNroTicket() {
        // Blocks until dispose only when the dialog was built with modal true; a non-modal dialog
        // returns at once and the result is still null.
        setVisible(true);
        return devol;
    }

    /**
     * Shared target of the Enter key in the field and the Accept button.
     */
    private void confirmo() {
        // The text is compared without trimming, so only a truly empty field is refused here.
        if (txtTicket.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Debe ingresar el nro. de ticket", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
        } else {
            // Stored exactly as typed and not parsed, so an entry like "0012" stays "0012".
            devol = txtTicket.getText();
            dispose();
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTitulo = new JPanel();
        jImagePanel2 = new JImagePanel();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jImagePanel1 = new JImagePanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        txtTicket = new JOpusInteger();
        jPanel4 = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        // Closing the window this way, like Cancel, leaves devol null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(500, 130));
        // Has to come before pack, which makes the dialog displayable; after that, setUndecorated
        // throws IllegalComponentStateException.
        setUndecorated(true);

        pnlTitulo.setBackground(new java.awt.Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // The title panel holds only the icon and the two brand labels, with no close button, so
        // Cancel is the visible way to back out.
        pnlTitulo.setPreferredSize(new java.awt.Dimension(400, 30));
        pnlTitulo.setLayout(new BorderLayout());

        jImagePanel2.setImgName("cuboT.png");
        jImagePanel2.setPreferredSize(new java.awt.Dimension(30, 28));
        pnlTitulo.add(jImagePanel2, BorderLayout.LINE_START);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

        // Font style 0 is Font.PLAIN; the 1 used for the next label is Font.BOLD.
        jLabel6.setFont(new java.awt.Font("Arial", 0, 24)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("OPUS");
        jPanel3.add(jLabel6);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 22)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 51));
        jLabel7.setText("Software");
        jPanel3.add(jLabel7);

        pnlTitulo.add(jPanel3, BorderLayout.CENTER);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        // This image panel is the body of the dialog: the prompt row goes in its NORTH and the
        // button row in its CENTER.
        jImagePanel1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jImagePanel1.setPreferredSize(new java.awt.Dimension(500, 100));
        jImagePanel1.setLayout(new BorderLayout());

        jPanel1.setPreferredSize(new java.awt.Dimension(498, 49));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 8));

        jLabel1.setText("Ingrese nro. de ticket");
        jPanel1.add(jLabel1);

        // Ten digits, the width of a ticket key on the server.
        txtTicket.setMaxCharacters(10);
        txtTicket.setPreferredSize(new java.awt.Dimension(150, 25));
        // keyPressed sees the Enter key code, so pressing Enter confirms without using the mouse.
        txtTicket.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    confirmo();
                }
            }
        });
        jPanel1.add(txtTicket);

        jImagePanel1.add(jPanel1, BorderLayout.NORTH);

        jPanel4.setPreferredSize(new java.awt.Dimension(498, 49));
        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        // If the image is missing from the classpath, getResource returns null and ImageIcon
        // throws, so the dialog fails to build.
        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
        btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmo();
            }
        });
        jPanel4.add(btnAceptar);

        btnCancelar.setIcon(new ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
        btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Leaves devol null, so getNroTicket returns null.
                dispose();
            }
        });
        jPanel4.add(btnCancelar);

        jImagePanel1.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAceptar;
    private JButton btnCancelar;
    private JImagePanel jImagePanel1;
    private JImagePanel jImagePanel2;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel pnlTitulo;
    private JOpusInteger txtTicket;
    // End of variables declaration//GEN-END:variables
}
