/*
 * A plain Swing multi-line text area with no added behaviour.
 */
package opus.ui.components;

import javax.swing.JTextArea;

public class JOpusTextArea extends JTextArea {
}
