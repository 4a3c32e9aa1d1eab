/*
 * Saves a two-line cash sale in its own in-memory database, reads it back with getDocument and
 * feeds it to CreoSql with the query from the document report, then checks the rows that fill the
 * print. grabo must run first, because getDocument reads the key that grabo returns; linea builds
 * each item with its total and serials.
 */
package puntoventa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentAmounts;
import opus.domain.invoicing.OpusDocumentClientData;
import opus.domain.invoicing.OpusDocumentConditions;
import opus.domain.invoicing.OpusDocumentHeader;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.OpusDocumentSerie;
import opus.ws.persistence.OpusCashController;
import opus.ws.persistence.OpusInvoiceController;
import org.junit.Test;

/**
 * Un documento grabado y leido con getDocument, pasado por CreoSql con la consulta de la vista
 * /reportes/documento.jrxml: las filas que llenan el reporte.
 */
public class CreoSqlTest {

    @Test
    public void filasDeLaConsultaDeImpresion() throws Exception {
        pruebas.Ventanas.baseEnMemoria("creosqltest");
        OpusParameters params = new OpusParameters("localhost:0", "/tmp", "0000", "DEMO", "124", "99", "Jb");
        params.setShortName("EMPRESA");
        OpusDocument doc = new OpusDocument();
        doc.setHeader(new OpusDocumentHeader());
        doc.setClientData(new OpusDocumentClientData());
        doc.getClientData().setClientId("00000024");
        doc.getClientData().setClientDesc("CLIENTE CONTADO");
        doc.setAmounts(new OpusDocumentAmounts());
        // The amounts agree with the lines: 3 x 4990 = 14970, plus 990, is 15960. The net 13081.97
        // plus the IVA 2878.03 is also 15960, the total that the report prints as 15,960.00.
        doc.getAmounts().setTotalAmount(15960);
        doc.getAmounts().setNetAmount(13081.97);
        doc.getAmounts().setIvaAmount(2878.03);
        doc.setConditions(new OpusDocumentConditions());
        doc.getConditions().setCurrencySim("$");
        // The phone has three serials, which take two extra rows at two serials per row, so the
        // second item lands on row four.
        doc.setItems(List.of(linea(1, "0009", "CELULAR BASICO", 3, 4990, "IMEI356938035643801", "IMEI356938035643802", "IMEI356938035643803"),
                linea(2, "0002", "CAMISA MANGA LARGA", 1, 990)));
        PayOrderPayMode pago = new PayOrderPayMode();
        pago.setAccId("11820001");
        pago.setMontoMonMP(15960);
        doc.setPayments(List.of(pago));
        // The returned key starts with the six-character document number, which is checked against
        // nroDocumento on every row.
        String clave = new OpusInvoiceController(params).grabo(doc, "00");

        VariablesGlobales globales = new VariablesGlobales();
        globales.setInicioVentas(new OpusCashController(params).getInicioVentas("0000", "99"));
        // The SQL is read from the report template on the classpath, so the test runs the report's
        // own query.
        String consulta = JRXmlLoader.load(getClass().getResourceAsStream("/reportes/documento.jrxml")).getQuery().getText();
        ResultSet rs = new CreoSql(new OpusInvoiceController(params).getDocument(clave), consulta, params, 0, globales).obtengoResultSet();
        List<String> filas = new ArrayList<>();
        while (rs.next()) {
            assertEquals(clave.substring(0, 6), rs.getString("nroDocumento"));
            assertEquals("E-TICKET CONTADO", rs.getString("desMovimiento"));
            assertEquals("15,960.00", rs.getString("totalGral"));
            assertEquals("QUINCE MIL NOVECIENTOS SESENTA CON 00/100", rs.getString("textoCab1"));
            assertEquals("EMPRESA DEMO S.A.", rs.getString("descripcionEmp"));
            // Each row becomes via, item, code, description, quantity and line total. An empty
            // column leaves nothing between its spaces, and an SQL null prints as the text null.
            filas.add(rs.getInt("via") + " " + rs.getString("item") + " " + rs.getString("codArticulo") + " " + rs.getString("desArticulo")
                    + " " + rs.getString("cantidad") + " " + rs.getString("totalLinea"));
        }
        // por via: las dos lineas, las series de a dos bajo la suya y blancos hasta 12 renglones
        assertEquals(24, filas.size());
        for (int via = 1; via <= 2; via++) {
            List<String> hoja = filas.subList((via - 1) * 12, via * 12);
            assertEquals(via + " 001 0009 CELULAR BASICO 3.00 14,970.00", hoja.get(0));
            // Serial rows leave item and code empty, hold two serials in the description, and have
            // a null quantity and total.
            assertEquals(via + "   IMEI356938035643801 IMEI356938035643802 null null", hoja.get(1));
            assertEquals(via + "   IMEI356938035643803 null null", hoja.get(2));
            assertEquals(via + " 002 0002 CAMISA MANGA LARGA 1.00 990.00", hoja.get(3));
            for (int i = 4; i < 12; i++) {
                // Padding rows number the item by their position within the via, e.g. i = 4 gives
                // 005, up to 012, with an empty code and description. The row text is also the
                // failure message.
                assertTrue(hoja.get(i), hoja.get(i).equals(via + " 0" + String.format("%02d", i + 1) + "   null null"));
            }
        }
    }

    /**
     * The total is cantidad times precio, e.g. 3 x 4990 = 14970. With no serials the list stays
     * empty rather than null.
     */
    private static OpusDocumentItem linea(int id, String articulo, String dsc, double cantidad, double precio, String... series) {
        OpusDocumentItem it = new OpusDocumentItem();
        it.setId(String.valueOf(id));
        it.setProductId(articulo);
        it.setProductDescription(dsc);
        it.setQuantity(cantidad);
        it.setPrice(precio);
        it.setTotal(cantidad * precio);
        it.setTipoIva("1");
        it.setListSeries(new ArrayList<>());
        for (String s : series) {
            OpusDocumentSerie ser = new OpusDocumentSerie();
            ser.setSerieId(s);
            it.getListSeries().add(ser);
        }
        return it;
    }
}
