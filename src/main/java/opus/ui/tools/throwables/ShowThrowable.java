package opus.ui.tools.throwables;

import opus.ui.dialogs.OpusErrorTraceDialog;

/**
 * Muestra al usuario un error que llega de un trabajo en segundo plano.
 */
public class ShowThrowable {

    /**
     * Passes the same throwable, unchanged, to OpusErrorTraceDialog.showErrorDialog.
     */
    public static void showThrowable(Throwable t) {
        OpusErrorTraceDialog.showErrorDialog(t);
    }
}
