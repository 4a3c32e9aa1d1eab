package opus.ui.tools.table.renderers;

import java.text.DecimalFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Muestra los numeros con el formato dado (por ejemplo "#,##0.000"), alineados a la derecha.
 */
public class TableDoubleRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat formato;

    /**
     * The pattern uses DecimalFormat syntax; an invalid pattern throws IllegalArgumentException
     * here, when the renderer is built.
     */
    public TableDoubleRenderer(String patron) {
        formato = new DecimalFormat(patron);
        // Set once, because setValue never changes the alignment.
        setHorizontalAlignment(RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setText(formato.format(value));
        } else {
            // Values that are not numbers are shown as plain text, and null as an empty cell.
            setText(value == null ? "" : value.toString());
        }
    }
}
