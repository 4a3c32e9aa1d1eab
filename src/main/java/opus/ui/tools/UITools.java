package opus.ui.tools;

import javax.swing.UIManager;

public class UITools {

    /**
     * Pone el aspecto Nimbus. Si no se puede, queda el que habia.
     */
    public static void setNimbusUI() {
        try {
            // Nimbus is looked up by name among the installed looks. If it is absent, nothing
            // changes and no error is raised.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            // queda el aspecto por defecto
        }
    }
}
