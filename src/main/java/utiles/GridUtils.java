package utiles;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import opus.ui.tools.table.renderers.TableCheckRenderer;
import opus.ui.tools.table.renderers.TableDoubleRenderer;
import opus.ui.tools.table.renderers.TableStringRenderer;

public class GridUtils {

    public static void columnProperties(JTable tabla, int columna, String tipo, int decimales, int ancho) {
        columnProperties(tabla, columna, tipo, decimales, ancho, 1d);
    }

    /**
     * Prepara la columna (indice de la vista) segun el tipo: "T" texto, "N" numero con los
     * decimales dados, "F" fecha dd/MM/yyyy, "B" casilla. El ancho se multiplica por el factor de
     * pantalla; un ancho 0 deja la columna con el espacio que sobre.
     */
    public static void columnProperties(JTable tabla, int columna, String tipo, int decimales, int ancho, double factor) {
        // The column is a view index. An index outside the column model throws.
        TableColumn col = tabla.getColumnModel().getColumn(columna);
        // Switching on a null String throws, so tipo must not be null.
        switch (tipo) {
            case "N":
                // For example, 3 decimals gives "#,##0.000", while 0 or a negative count gives
                // "#,##0" with no decimal point.
                col.setCellRenderer(new TableDoubleRenderer(decimales > 0 ? "#,##0." + StrUtils.dupeString("0", decimales) : "#,##0"));
                break;
            case "F":
                col.setCellRenderer(new DefaultTableCellRenderer() {
                    @Override
                    protected void setValue(Object value) {
                        // Non-date values are shown through toString(), and null is shown as an
                        // empty cell.
                        setText(value instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format(value) : (value == null ? "" : value.toString()));
                    }
                });
                break;
            case "B":
                col.setCellRenderer(new TableCheckRenderer());
                break;
            // "T" and any unknown type get the text renderer.
            default:
                col.setCellRenderer(new TableStringRenderer());
        }
        if (ancho > 0) {
            // Rounded after scaling, so 260 with factor 1.25 gives 325. With ancho 0 the width is
            // left as it was.
            col.setPreferredWidth((int) Math.round(ancho * factor));
        }
    }
}
