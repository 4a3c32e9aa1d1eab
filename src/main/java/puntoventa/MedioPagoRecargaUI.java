/*
 * Shows a modal or non-modal undecorated dialog where the user types up to three recharge numbers,
 * and hands the entered numbers back to the caller. getNrosRecarga shows the dialog. When the
 * dialog was built modal, that call waits until it is disposed, then returns the devol field.
 * Accept (the button, or Enter in the first field) first runs controlo, which needs at least one
 * field that is neither empty nor nine zeros. It then runs confirmo, which fills devol and
 * disposes the dialog. Cancel and the X button set devol to null before disposing, so the caller
 * gets null.
 */
package puntoventa;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusInteger;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MedioPagoRecargaUI extends JDialog {

	// Result read by getNrosRecarga: null until a successful accept, a new list of the kept
	// numbers after it, and set back to null by cancel or X.
	private ArrayList<String> devol;

	private JButton btnAceptar;
	private JButton btnCancelar;
	private JButton jButton6;
	private JImagePanel jImagePanel4;
	private JLabel jLabel10;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JLabel lblTitulo;
	private JPanel pnlTit;
	private JOpusInteger txtNro1;
	private JOpusInteger txtNro2;
	private JOpusInteger txtNro3;


	// initComponents must run first because initComponents2 attaches listeners to pnlTit, which
	// only exists after the layout is built.
	public MedioPagoRecargaUI(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		initComponents2();
	}

	// The same MoveMouseListener instance is registered for both press and motion events on the
	// title panel, since the undecorated dialog has no native title bar. A null argument to
	// setLocationRelativeTo centres the dialog on the screen.
	private void initComponents2() {

		MoveMouseListener mm = new MoveMouseListener(pnlTit);
		pnlTit.addMouseListener(mm);
		pnlTit.addMouseMotionListener(mm);

		java.awt.Image icon = java.awt.Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
		setIconImage(icon);
		setLocationRelativeTo(null);
	}

	// With a modal dialog, setVisible(true) returns only after dispose, so the value returned
	// reflects how the dialog closed. If the dialog is not modal, it returns at once with whatever
	// devol holds, null on first use.
	public ArrayList<String> getNrosRecarga() {
		setVisible(true);
		return devol;
	}

	private void initComponents() {

		pnlTit = new JPanel();
		jImagePanel4 = new JImagePanel();
		jPanel3 = new JPanel();
		lblTitulo = new JLabel();
		jPanel2 = new JPanel();
		jButton6 = new JButton();
		jPanel1 = new JPanel();
		jPanel4 = new JPanel();
		jLabel8 = new JLabel();
		txtNro1 = new JOpusInteger();
		jLabel9 = new JLabel();
		txtNro2 = new JOpusInteger();
		jLabel10 = new JLabel();
		txtNro3 = new JOpusInteger();
		jPanel5 = new JPanel();
		btnAceptar = new JButton();
		btnCancelar = new JButton();

		// The dialog is undecorated, so in practice it closes through the X, accept or cancel
		// handlers, each of which disposes it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(700, 150));
		setUndecorated(true);
		setPreferredSize(new java.awt.Dimension(700, 225));

		pnlTit.setBackground(new java.awt.Color(0, 0, 0));
		pnlTit.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		pnlTit.setMaximumSize( new java.awt.Dimension(600, 30));
		pnlTit.setMinimumSize( new java.awt.Dimension(600, 30));
		pnlTit.setPreferredSize( new java.awt.Dimension(600, 30));
		pnlTit.setLayout(new java.awt.BorderLayout());

		jImagePanel4.setImgName("cuboT.png");
		jImagePanel4.setPreferredSize( new java.awt.Dimension(30, 28));

		GroupLayout jImagePanel4Layout = new GroupLayout(jImagePanel4);
		jImagePanel4.setLayout(jImagePanel4Layout);
		jImagePanel4Layout.setHorizontalGroup(
			jImagePanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 30, Short.MAX_VALUE)
		);
		jImagePanel4Layout.setVerticalGroup(
			jImagePanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 28, Short.MAX_VALUE)
		);

		pnlTit.add(jImagePanel4, java.awt.BorderLayout.LINE_START);

		jPanel3.setMaximumSize( new java.awt.Dimension(780, 30));
		jPanel3.setMinimumSize( new java.awt.Dimension(780, 30));
		jPanel3.setOpaque(false);
		jPanel3.setPreferredSize( new java.awt.Dimension(450, 30));

		// Left-aligned flow with a 5 px horizontal and 1 px vertical gap, aligning children on
		// their text baseline.
		FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 5, 1);
		flowLayout1.setAlignOnBaseline(true);
		jPanel3.setLayout(flowLayout1);

		lblTitulo.setFont( new java.awt.Font("Arial", 0, 24));
		lblTitulo.setForeground(new java.awt.Color(255, 255, 255));
		lblTitulo.setText("                    Ingrese nro/contrato de recarga");
		jPanel3.add(lblTitulo);

		pnlTit.add(jPanel3, java.awt.BorderLayout.CENTER);

		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize( new java.awt.Dimension(105, 28));
		jPanel2.setLayout(new FlowLayout( FlowLayout.RIGHT, 5, 2));

		jButton6.setBackground(new java.awt.Color(153, 153, 153));
		jButton6.setFont( new java.awt.Font("Tahoma", 1, 10));
		jButton6.setText("X");
		jButton6.setFocusable(false);
		jButton6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton6ActionPerformed(evt);
			}
		});
		jPanel2.add(jButton6);

		pnlTit.add(jPanel2, java.awt.BorderLayout.LINE_END);

		getContentPane().add(pnlTit, java.awt.BorderLayout.PAGE_START);

		jPanel1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanel1.setMinimumSize( new java.awt.Dimension(700, 190));
		jPanel1.setPreferredSize( new java.awt.Dimension(700, 190));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel4.setMinimumSize(new java.awt.Dimension(598, 125));
		jPanel4.setPreferredSize(new java.awt.Dimension(698, 125));
		jPanel4.setLayout(new java.awt.GridBagLayout());

		jLabel8.setText("Nro de celular o contrato 1");
		// The first label and field keep the default relative gridx and gridy, so they land side
		// by side in row 0; the later rows set gridx and gridy explicitly. A fresh constraints
		// object is created for each add so no earlier setting carries over.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel4.add(jLabel8, gridBagConstraints);

		// Input is capped at nine characters, the same length as the nine-zero string that
		// controlo and confirmo treat as empty.
		txtNro1.setMaxCharacters(9);
		txtNro1.setPreferredSize(new java.awt.Dimension(150, 25));
		// Pressing Enter in this field runs the same validate-then-confirm path as the accept
		// button.
		txtNro1.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtNro1KeyPressed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel4.add(txtNro1, gridBagConstraints);

		jLabel9.setText("Nro de celular o contrato 2");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel4.add(jLabel9, gridBagConstraints);

		txtNro2.setMaxCharacters(9);
		txtNro2.setPreferredSize(new java.awt.Dimension(150, 25));
		// The handler called here has an empty body, so keys in the second field trigger nothing.
		txtNro2.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtNro2KeyPressed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel4.add(txtNro2, gridBagConstraints);

		jLabel10.setText("Nro de celular o contrato 3");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel4.add(jLabel10, gridBagConstraints);

		txtNro3.setMaxCharacters(9);
		txtNro3.setPreferredSize(new java.awt.Dimension(150, 25));
		// As with the second field, the target handler is empty, so Enter here does not submit.
		txtNro3.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtNro3KeyPressed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel4.add(txtNro3, gridBagConstraints);

		jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

		jPanel5.setMinimumSize(new java.awt.Dimension(598, 60));
		jPanel5.setPreferredSize(new java.awt.Dimension(598, 60));
		jPanel5.setLayout(new FlowLayout( FlowLayout.CENTER, 15, 5));

		btnAceptar.setIcon(new ImageIcon(getClass().getResource("/images/confirmarVerde.png"))); // NOI18N
		btnAceptar.setPreferredSize(new java.awt.Dimension(40, 40));
		btnAceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAceptarActionPerformed(evt);
			}
		});
		jPanel5.add(btnAceptar);

		btnCancelar.setIcon(new ImageIcon(getClass().getResource("/images/cancelarRojo.png"))); // NOI18N
		btnCancelar.setPreferredSize(new java.awt.Dimension(40, 40));
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});
		jPanel5.add(btnCancelar);

		jPanel1.add(jPanel5, java.awt.BorderLayout.SOUTH);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		// Sizes the dialog from the preferred sizes set above: 700 x 225 for the dialog, with a 30
		// px title bar over the 190 px body.
		pack();
	}

	// The X button in the title bar behaves like cancel: a null result, then dispose.
	private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {

		devol = null;
		dispose();
	}

	// If validation fails, the dialog stays open for correction; any Throwable is shown in the
	// error trace dialog and the dialog also stays open.
	private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {

		try {
			boolean oki = controlo();
			if(oki) {
				confirmo();
			}
		}catch(Throwable ex) {
			OpusErrorTraceDialog.showErrorDialog(ex);
		}
	}

	// Builds a new list on each call, in field order 1, 2, 3, skipping empty fields and the
	// nine-zero string. For example, "", "991234567", "000000000" gives ["991234567"]. Duplicate
	// entries are kept. Disposing the dialog then lets a waiting getNrosRecarga return.
	private void confirmo() throws Exception {

		devol = new ArrayList<>();
		if(!txtNro1.getText().equals("") && !txtNro1.getText().equals("000000000")) {
			devol.add(txtNro1.getText());
		}
		if(!txtNro2.getText().equals("") && !txtNro2.getText().equals("000000000")) {
			devol.add(txtNro2.getText());
		}
		if(!txtNro3.getText().equals("") && !txtNro3.getText().equals("000000000")) {
			devol.add(txtNro3.getText());
		}
		dispose();
	}

	// Uses the same per-field test as confirmo, so a change to the rule must be made in both. The
	// warning has a null parent and returns false, leaving the dialog open.
	private boolean controlo() {

		boolean hayuno = false;
		if(!txtNro1.getText().equals("") && !txtNro1.getText().equals("000000000")) {
			hayuno = true;
		}
		if(!txtNro2.getText().equals("") && !txtNro2.getText().equals("000000000")) {
			hayuno = true;
		}
		if(!txtNro3.getText().equals("") && !txtNro3.getText().equals("000000000")) {
			hayuno = true;
		}
		if(!hayuno) {
			JOptionPane.showMessageDialog(null, "Debe ingresar al menos un nro.", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	// Clearing devol before dispose makes getNrosRecarga return null, which distinguishes cancel
	// from accept.
	private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {

		devol = null;
		dispose();
	}

	private void txtNro1KeyPressed(KeyEvent evt) {

		// Only Enter is handled; other keys pass through to the field unchanged.
		if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
			try {
				boolean oki = controlo();
				if(oki) {
					confirmo();
				}
			}catch(Throwable ex) {
				OpusErrorTraceDialog.showErrorDialog(ex);
			}
		}
	}

	private void txtNro2KeyPressed(KeyEvent evt) {
	}

	private void txtNro3KeyPressed(KeyEvent evt) {
	}

}
