package opus.lang.tools;

import javax.swing.table.DefaultTableModel;

/**
 * Modelo de grilla con las columnas fijas: nombre, si se puede editar y clase de cada una. Los
 * datos pueden venir null (grilla vacia) y cambiarse despues con setDataVector; las columnas
 * siguen valiendo.
 */
public class GenericJTableModel extends DefaultTableModel {

    /**
     * Both arrays are kept as given, not copied, and are indexed by model column. Each needs an
     * entry for every column, or isCellEditable and getColumnClass throw
     * ArrayIndexOutOfBoundsException.
     */
    private final boolean[] canEdit;
    private final Class[] columnTypes;

    public GenericJTableModel(Object[][] data, String[] columnNames, boolean[] canEdit, Class[] columnTypes) {
        super(data, columnNames);
        this.canEdit = canEdit;
        this.columnTypes = columnTypes;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return canEdit[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columnTypes[column];
    }
}
