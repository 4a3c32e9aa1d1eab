package puntoventa;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JasperViewer;
import opus.domain.OpusParameters;

/**
 * Shows the Transact voucher in JasperViewer, whose Print button sends it to the printer. The
 * voucher comes already split in two texts, printed one below the other.
 */
public class ImpresionNAD {

    public static void imprimoNad(OpusParameters params, String texto1, String texto2)
            throws Exception {
        // The template is compiled from the jrxml on every call. It reads the two halves only as
        // the parameters texto1 and texto2.
        JasperReport reporte = JasperCompileManager.compileReport(
                ImpresionNAD.class.getResourceAsStream("/reportes/voucher.jrxml"));
        Map<String, Object> parametros = new HashMap<>();
        parametros.put("texto1", texto1);
        parametros.put("texto2", texto2);
        // One empty record, so the detail band is filled exactly once even though no data source
        // lies behind it.
        JasperPrint jp = JasperFillManager.fillReport(reporte, parametros, new JREmptyDataSource(1));
        // false: closing the viewer leaves the program running.
        JasperViewer.viewReport(jp, false);
    }
}
