/*
 * Checks that GenericJTableModel keeps the editable flags and column classes from its constructor
 * after its data is replaced, once with null, and after a row is added.
 */
package opus.lang.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GenericJTableModelTest {

    @Test
    public void columnasEditablesYClasesSiguenDespuesDeCambiarLosDatos() {
        String[] columnas = {"Codigo", "Importe", "Marca"};
        GenericJTableModel m = new GenericJTableModel(null, columnas, new boolean[]{false, true, true},
                new Class[]{String.class, Double.class, Boolean.class});
        assertEquals(0, m.getRowCount());
        // Neither replacement may reset the per-column settings, and the null one empties the
        // rows, so the row added next is the only one.
        m.setDataVector(new Object[][]{{"01", 10d, true}}, columnas);
        m.setDataVector((Object[][]) null, columnas);
        m.addRow(new Object[]{"02", 5d, false});

        assertEquals(1, m.getRowCount());
        assertFalse(m.isCellEditable(0, 0));
        assertTrue(m.isCellEditable(0, 1));
        assertTrue(m.isCellEditable(0, 2));
        assertEquals(String.class, m.getColumnClass(0));
        assertEquals(Double.class, m.getColumnClass(1));
        assertEquals(Boolean.class, m.getColumnClass(2));
    }
}
