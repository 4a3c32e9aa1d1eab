/*
 * Draws Boolean table cells as a centred check box. One instance is reused for every cell: each
 * call sets the check state, the selection colours and the focus border, then returns itself to be
 * painted.
 */
package opus.ui.tools.table.renderers;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Muestra una columna Boolean como casilla marcada o no.
 */
public class TableCheckRenderer extends JCheckBox implements TableCellRenderer {

    public TableCheckRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(false);
        // Opaque so the background set per cell, including the selection colour, is painted.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Null or non-Boolean values show as unchecked.
        setSelected(Boolean.TRUE.equals(value));
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
        return this;
    }
}
