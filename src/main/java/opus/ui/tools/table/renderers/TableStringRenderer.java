package opus.ui.tools.table.renderers;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Muestra el valor de la celda como texto, alineado a la izquierda.
 */
public class TableStringRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        // Set on every value, so the cell is left-aligned whatever alignment the label had before.
        setHorizontalAlignment(LEFT);
        setText(value == null ? "" : value.toString());
    }
}
