/*
 * Shows a BufferedImage in an undecorated dialog with a black title bar and a bottom bar holding a
 * Cancelar button. The constructor stores the image, then builds the fixed layout in
 * initComponents. initComponents2 then adds drag listeners to the title bar, sets the window icon
 * and places the image as a bordered background in the centre. It finally centres the dialog on
 * screen and shows it. Both buttons only dispose the dialog and return nothing to the caller.
 */
package weldaRix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import opus.ui.components.JBackgroundImagePane;
import opus.ui.components.JImagePanel;
import opus.ui.listeners.MoveMouseListener;

public class VisorImagen extends JDialog {

	/**
	 * Must be assigned before initComponents2 runs, since that method paints it as the background.
	 */
	private BufferedImage image;

	// Carga imagen
	public VisorImagen( Frame parent, boolean modal, BufferedImage image ) throws Exception {
		super( parent, modal );
		this.image = image;
		// initComponents must run first, because initComponents2 uses pnlTitulo and relies on pack
		// having sized the dialog.
		initComponents();
		initComponents2();
	}

	private void initComponents2() throws Exception {
		// The dialog has no system title bar, so this listener on pnlTitulo is registered for both
		// mouse and mouse-motion events.
		MoveMouseListener mm = new MoveMouseListener( this.pnlTitulo );
		this.pnlTitulo.addMouseListener( mm );
		this.pnlTitulo.addMouseMotionListener( mm );
		Image icon = Toolkit.getDefaultToolkit().getImage( getClass().getResource( "/images/cubito.png" ) );
		this.setIconImage( icon );
		JBackgroundImagePane background = new JBackgroundImagePane();
		background.setBackground( image );
		Border blackline = BorderFactory.createLineBorder( Color.black );
		background.setBorder( blackline );
		// CENTER takes the space left between the title and bottom bars added at PAGE_START and
		// PAGE_END.
		this.add( background, BorderLayout.CENTER );
		// Centres on screen. It comes after pack so the final size is known, and before setVisible
		// so the dialog appears in place.
		this.setLocationRelativeTo( null );
		// For a modal dialog this call blocks, so the constructor returns only after the dialog is
		// disposed.
		this.setVisible( true );
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

		this.pnlBottom = new JPanel();
		this.jPanel4 = new JPanel();
		this.btnCancelar = new JButton();
		this.jPanel8 = new JPanel();
		this.lblLoad = new JLabel();
		this.pnlTitulo = new JPanel();
		this.jImagePanel2 = new JImagePanel();
		this.jPanel3 = new JPanel();
		this.jPanel2 = new JPanel();
		this.jButton6 = new JButton();

		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		setMinimumSize( new Dimension( 400, 300 ) );
		// Must be set before pack makes the dialog displayable, or Swing throws
		// IllegalComponentStateException.
		setUndecorated( true );

		this.pnlBottom.setBorder( BorderFactory.createLineBorder( new Color( 0, 0, 0 ) ) );
		this.pnlBottom.setMaximumSize( new Dimension( 300, 30 ) );
		this.pnlBottom.setMinimumSize( new Dimension( 300, 30 ) );
		this.pnlBottom.setPreferredSize( new Dimension( 300, 30 ) );
		this.pnlBottom.setLayout( new BorderLayout() );

		this.jPanel4.setPreferredSize( new Dimension( 250, 48 ) );
		this.jPanel4.setLayout( new FlowLayout( FlowLayout.RIGHT, 10, 2 ) );

		this.btnCancelar.setBackground( Color.black );
		this.btnCancelar.setFont( new Font( "Tahoma", 1, 11 ) );
		this.btnCancelar.setForeground( Color.white );
		this.btnCancelar.setText( "Cancelar" );
		this.btnCancelar.setMaximumSize( new Dimension( 100, 25 ) );
		this.btnCancelar.setMinimumSize( new Dimension( 100, 25 ) );
		this.btnCancelar.setPreferredSize( new Dimension( 100, 25 ) );
		this.btnCancelar.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent evt ) {
				btnCancelarActionPerformed( evt );
			}
		} );
		this.jPanel4.add( this.btnCancelar );

		this.pnlBottom.add( this.jPanel4, BorderLayout.LINE_END );

		this.jPanel8.setPreferredSize( new Dimension( 300, 48 ) );
		this.jPanel8.setLayout( new FlowLayout( FlowLayout.LEFT, 10, 12 ) );
		// lblLoad gets no text here and stays empty.
		this.jPanel8.add( this.lblLoad );

		this.pnlBottom.add( this.jPanel8, BorderLayout.LINE_START );
		getContentPane().add( this.pnlBottom, BorderLayout.PAGE_END );

		this.pnlTitulo.setBackground( new Color( 0, 0, 0 ) );
		this.pnlTitulo.setBorder( BorderFactory.createLineBorder( new Color( 0, 0, 0 ) ) );
		this.pnlTitulo.setMaximumSize( new Dimension( 300, 30 ) );
		this.pnlTitulo.setMinimumSize( new Dimension( 300, 30 ) );
		this.pnlTitulo.setPreferredSize( new Dimension( 300, 30 ) );
		this.pnlTitulo.setLayout( new BorderLayout() );

		this.jImagePanel2.setImgName( "cuboT.png" );
		this.jImagePanel2.setPreferredSize( new Dimension( 30, 28 ) );

		// The gaps set a preferred size of 30 by 28 but allow stretching up to Short.MAX_VALUE.
		javax.swing.GroupLayout jImagePanel2Layout = new javax.swing.GroupLayout( this.jImagePanel2 );
		this.jImagePanel2.setLayout( jImagePanel2Layout );
		jImagePanel2Layout.setHorizontalGroup( jImagePanel2Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGap( 0, 30, Short.MAX_VALUE ) );
		jImagePanel2Layout.setVerticalGroup( jImagePanel2Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGap( 0, 28, Short.MAX_VALUE ) );

		this.pnlTitulo.add( this.jImagePanel2, BorderLayout.LINE_START );

		// A transparent, empty filler in the centre of the title bar.
		this.jPanel3.setMaximumSize( new Dimension( 780, 30 ) );
		this.jPanel3.setMinimumSize( new Dimension( 780, 30 ) );
		this.jPanel3.setOpaque( false );
		this.jPanel3.setPreferredSize( new Dimension( 780, 30 ) );
		FlowLayout flowLayout1 = new FlowLayout( FlowLayout.LEFT, 5, 1 );
		flowLayout1.setAlignOnBaseline( true );
		this.jPanel3.setLayout( flowLayout1 );

		this.pnlTitulo.add( this.jPanel3, BorderLayout.CENTER );

		this.jPanel2.setOpaque( false );
		this.jPanel2.setPreferredSize( new Dimension( 105, 28 ) );
		this.jPanel2.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 2 ) );

		this.jButton6.setBackground( new Color( 153, 153, 153 ) );
		this.jButton6.setFont( new Font( "Tahoma", 1, 10 ) );
		this.jButton6.setText( "X" );
		// Not focusable, so clicking X does not take keyboard focus.
		this.jButton6.setFocusable( false );
		this.jButton6.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent evt ) {
				jButton6ActionPerformed( evt );
			}
		} );
		this.jPanel2.add( this.jButton6 );

		this.pnlTitulo.add( this.jPanel2, BorderLayout.LINE_END );

		getContentPane().add( this.pnlTitulo, BorderLayout.PAGE_START );

		// Sizes the dialog to its children's preferred sizes, never below the 400 by 300 minimum,
		// and makes it displayable.
		pack();
	}

	private void btnCancelarActionPerformed( java.awt.event.ActionEvent evt ) {
		this.dispose();
	}

	private void jButton6ActionPerformed( java.awt.event.ActionEvent evt ) {
		this.dispose();
	}

	private JButton btnCancelar;

	private JButton jButton6;

	private JImagePanel jImagePanel2;
	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanel4;

	private JPanel jPanel8;
	private JLabel lblLoad;
	private JPanel pnlBottom;
	private JPanel pnlTitulo;

}
