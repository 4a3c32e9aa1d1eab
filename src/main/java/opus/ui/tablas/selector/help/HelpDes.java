package opus.ui.tablas.selector.help;

import java.awt.Window;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;

import opus.domain.OpusParameters;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.StandardHelp;
import opus.ws.persistence.OpusBasicController;

/**
 * La ayuda y el control de un par de campos codigo y descripcion sobre una tabla de codigos. Los
 * errores se muestran aca; quien llama no recibe ninguno.
 */
public class HelpDes {

    /**
     * Abre la ayuda estandar de la tabla (los mismos argumentos que StandardHelp.getSelection) y
     * pone la clave elegida en text y su descripcion en textDsc. Cancelar deja los dos como
     * estaban.
     */
    public static void ayuda(OpusParameters params, Window parent, JFormattedTextField text,
                             JFormattedTextField textDsc, String tabla, int desde, int cantidad, String tipoAyuda) {
        try {
            // clave[0] is the chosen key and clave[1] is its description. null means the user
            // cancelled.
            String[] clave = StandardHelp.getSelection(parent, true, params, tabla, desde, cantidad, tipoAyuda);
            if (clave != null) {
                text.setText(clave[0]);
                textDsc.setText(clave[1]);
            }
        } catch (Exception ex) {
            // The dialog is modal, so this returns only after the user closes it. Both fields stay
            // as they were.
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }

    /**
     * Pone en textDsc la descripcion del codigo escrito en text. Un codigo que no esta en la tabla
     * borra los dos campos y avisa con el mensaje dado; una falla de la consulta tambien los borra.
     */
    public static void descripcion(OpusBasicController basicController, Window parent, JFormattedTextField text,
                                   JFormattedTextField textDsc, String tabla, String mascara, String mensaje) {
        try {
            // null means the code is not in the table. An empty code is looked up like any other.
            String desc = basicController.getDescripcionDeClave(tabla, text.getText(), mascara, "0001");
            if (desc != null) {
                textDsc.setText(desc);
            } else {
                text.setText("");
                textDsc.setText("");
                JOptionPane.showMessageDialog(parent, mensaje, "Atención!!!", JOptionPane.WARNING_MESSAGE);
            }
        } catch (Exception ex) {
            // Both fields are cleared on failure, so no code is left without its description.
            text.setText("");
            textDsc.setText("");
            OpusErrorTraceDialog.showErrorDialog(ex);
        }
    }
}
