/*
 * A standard Swing check box that adds no behaviour of its own.
 */
package opus.ui.components;

import javax.swing.JCheckBox;

public class JOpusCheckBox extends JCheckBox {
}
