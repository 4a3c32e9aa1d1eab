/*
 * Loads one OpusDocument into an in-memory HSQLDB database and runs a caller-supplied query over
 * it, keeping the ResultSet for obtengoResultSet. The constructor works in a fixed order.
 * setConexion creates four tables, empties them and prepares one insert per table. cargoDatos then
 * fills them: one header row, item rows, rows of paired series ids, blank padding item rows and
 * two copy rows. Only after that is the query run. Every amount is stored as text already
 * formatted by a DecimalFormat chosen from the parameters' short name.
 */
package puntoventa;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.invoicing.OpusDocument;
import opus.lang.tools.NumberToLetterConverter;

public class CreoSql {

    /**
     * The URL names a single in-memory database, and every connection in the same JVM reaches the
     * same one, so rows from an earlier document survive until setConexion deletes them.
     */
    private Connection connection;
    /**
     * Runs the DDL, the DELETEs and finally the caller's query; executing anything else on it
     * afterwards would close rset, as JDBC closes a Statement's open ResultSet on re-execution.
     */
    private Statement st;
    private PreparedStatement ptCab;
    private PreparedStatement ptItem;
    private PreparedStatement ptVia;
    private PreparedStatement ptInsu;
    private OpusDocument odoc;
    private OpusParameters params;
    /**
     * Padding target used only when the short name is GOAIRME.
     */
    private int linblan;
    private VariablesGlobales globales;

    private static final String deletecab = "DELETE FROM cabDocumentos";
    private static final String deleteitem = "DELETE FROM itemsDocumentos";
    private static final String deletevias = "DELETE FROM viasDocumentos";
    private static final String deleteinsu = "DELETE FROM insumosDocumentos";
    /**
     * Every column is varchar, so totals arrive as display text, and textoCab1 receives the total
     * written in words.
     */
    private static final String sqlCabezal
            = "CREATE TABLE IF NOT EXISTS cabDocumentos (   desFormaPago varchar(30),   nroDocumento varchar(6),   codMovimiento varchar(2),   desMovimiento varchar(30),   rut varchar(20),   nroCuenta varchar(8),   desCuenta varchar(27),   "
            + "direccion varchar(40),   telefono varchar(20),   totalGral varchar(20),   totalNeto varchar(20),   totalIva varchar(20),   simboloMoneda varchar(5),   localidad varchar(20),   codPersona varchar(3),   desPersona varchar(20),   docPrevio varchar(20),   "
            + "fecha varchar(12),   terminal varchar(2),   ivaTMin varchar(20),   ivaTBas varchar(20),   textoCab1 varchar(250),   descripcionEmp varchar(30),   direccionEmp varchar(30),   telefonoEmp varchar(20),   rutEmpresa varchar(12),   desGlb varchar(20),   horaSistema varchar(20))";

    private static final String sqlInsertCab
            = "insert into cabDocumentos (desFormaPago, nroDocumento, codMovimiento, desMovimiento, rut, nroCuenta, desCuenta, direccion, telefono, totalGral, totalNeto, totalIva, simboloMoneda, localidad, codPersona, desPersona, docPrevio, fecha, terminal, ivaTMin, ivaTBas, textoCab1, descripcionEmp, direccionEmp, telefonoEmp, rutEmpresa, desGlb, horaSistema)"
            + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * porcIva is one character wide and receives the item's getTipoIva value.
     */
    private static final String sqlItems
            = "CREATE TABLE IF NOT EXISTS itemsDocumentos (   item varchar(3),   codArticulo varchar(20),   desArticulo varchar(250),   cantidad varchar(20),   precioUnitario varchar(20),   totalLinea varchar(20),   porcDescuento varchar(20),   "
            + "nroDocumento varchar(6),   codMovimiento varchar(2),   terminal varchar(2),   porcIva varchar(1))";

    private static final String sqlInsertItem
            = "insert into itemsDocumentos (item, codArticulo, desArticulo, cantidad, precioUnitario, totalLinea, porcDescuento, nroDocumento, codMovimiento, terminal, porcIva)"
            + " values (?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * cargoDatos inserts two rows here per document, via 1 and via 2, with identical document
     * keys.
     */
    private static final String sqlVias
            = "CREATE TABLE IF NOT EXISTS viasDocumentos (   via int,   nroDocumento varchar(6),   codMovimiento varchar(2),   terminal varchar(2))";

    private static final String sqlInsertVias
            = "insert into viasDocumentos (via, nroDocumento, codMovimiento, terminal)"
            + " values (?,?,?,?)";

    /**
     * Each row holds up to two series ids joined by a space.
     */
    private static final String sqlInsumos
            = "CREATE TABLE IF NOT EXISTS insumosDocumentos (   item varchar(3),   descripcion varchar(100),   nroDocumento varchar(6),   codMovimiento varchar(2),   terminal varchar(2))";

    private static final String sqlInsertInsumos
            = "insert into insumosDocumentos (item, descripcion, nroDocumento, codMovimiento, terminal)"
            + " values (?,?,?,?,?)";
    private ResultSet rset;

    /**
     * The tables must be created and loaded before sqlConsulta0 runs, so the query sees this
     * document's rows. Any SQLException from loading escapes before rset is set.
     */
    public CreoSql(OpusDocument odoc, String sqlConsulta0, OpusParameters params, int linblan,
            VariablesGlobales globales) throws ClassNotFoundException,
            SQLException {
        this.odoc = odoc;
        this.params = params;
        this.linblan = linblan;
        this.globales = globales;
        this.setConexion();
        this.cargoDatos();
        this.rset = st.executeQuery(sqlConsulta0);

    }

    /**
     * For each table the order is CREATE IF NOT EXISTS, then DELETE, then prepare. Preparing an
     * insert needs the table to exist already, and the DELETE drops the previous document's rows.
     */
    private void setConexion() throws ClassNotFoundException, SQLException {
        Class.forName("org.hsqldb.jdbcDriver");
        connection = DriverManager.getConnection("jdbc:hsqldb:mem:memoriadb");
        st = connection.createStatement();
        //tabla cabezal
        st.execute(sqlCabezal);
        st.execute(deletecab);
        ptCab = connection.prepareStatement(sqlInsertCab);
        //tabla items
        st.execute(sqlItems);
        st.execute(deleteitem);
        ptItem = connection.prepareStatement(sqlInsertItem);
        //tabla vias
        st.execute(sqlVias);
        st.execute(deletevias);
        ptVia = connection.prepareStatement(sqlInsertVias);
        //tabla insumos
        st.execute(sqlInsumos);
        st.execute(deleteinsu);
        ptInsu = connection.prepareStatement(sqlInsertInsumos);

    }

    /**
     * Header parameters 1 to 26 are bound first. Parameters 27 and 28 wait until the item loop has
     * summed the discounts, and only then is the header row executed. After that come the padding
     * rows and the copy rows.
     */
    private void cargoDatos() throws SQLException {

        // Pads item numbers to three digits, so id "7" becomes "007". A non-numeric id makes
        // parseInt throw NumberFormatException.
        DecimalFormat df0 = new DecimalFormat("000");
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
        DecimalFormat fn;
        // KEN prints whole numbers, so 1234.6 becomes "1,235" where the others give "1,234.60".
        // Separator symbols follow the default locale.
        if (this.params.getShortName().equals("KEN")) {
            fn = new DecimalFormat("#,##0");
        } else {
            fn = new DecimalFormat("#,##0.00");
        }
        ptCab.setString(1, odoc.getConditions().getPayWayDsc());
        ptCab.setString(2, odoc.getHeader().getNumber());
        ptCab.setString(3, odoc.getHeader().getCodMovId());
        ptCab.setString(4, odoc.getHeader().getCodMovDesc());
        ptCab.setString(5, odoc.getClientData().getClientRut());
        ptCab.setString(6, odoc.getClientData().getClientId());
        ptCab.setString(7, odoc.getClientData().getClientDesc());
        ptCab.setString(8, odoc.getClientData().getClientAddress());
        ptCab.setString(9, odoc.getClientData().getClientTelephone());
        ptCab.setString(10, fn.format(odoc.getAmounts().getTotalAmount()));
        ptCab.setString(11, fn.format(odoc.getAmounts().getNetAmount()));
        ptCab.setString(12, fn.format(odoc.getAmounts().getIvaAmount()));
        ptCab.setString(13, odoc.getConditions().getCurrencySim());
        ptCab.setString(14, odoc.getClientData().getClientLocality());
        ptCab.setString(15, odoc.getHeader().getSellerId());
        ptCab.setString(16, odoc.getHeader().getSellerDsc());
        // Only the first previous document is used, written as number/TT/CM; with none, the column
        // gets an empty string.
        if (odoc.getPrevios() != null && odoc.getPrevios().size() > 0) {
            ptCab.setString(17, odoc.getPrevios().get(0).getPrevNumDoc() + "/"
                    + odoc.getPrevios().get(0).getPrevTT() + "/"
                    + odoc.getPrevios().get(0).getPrevCM());
        } else {
            ptCab.setString(17, "");
        }
        String fecha = formater.format(odoc.getHeader().getDate());
        ptCab.setString(18, fecha);
        ptCab.setString(19, odoc.getHeader().getTerminal());
        ptCab.setString(20, fn.format(odoc.getAmounts().getIvaTasaMinima()));
        ptCab.setString(21, fn.format(odoc.getAmounts().getIvaTasaBasica()));

        final String convertido
                = NumberToLetterConverter.convertNumberToLetter(odoc.getAmounts().getTotalAmount(),
                true);

        ptCab.setString(22, convertido);

        ptCab.
                setString(23, this.globales.getInicioVentas().getDatosGenerales().
                        getEmpresaDsc());
        ptCab.
                setString(24, this.globales.getInicioVentas().getDatosGenerales().
                        getEmpresaDireccion());
        ptCab.
                setString(25, this.globales.getInicioVentas().getDatosGenerales().
                        getEmpresaTelefono());
        ptCab.
                setString(26, this.globales.getInicioVentas().getDatosGenerales().
                        getEmpresaRut());

        // cant counts inserted item rows and cants counts inserted series rows; together they size
        // the padding.
        int cant = 0;
        int cants = 0;
        // Accumulates each item's discount with its sign flipped, so discounts 10 and 5 give -15,
        // which becomes desGlb.
        double eldtoglobalo = 0;
        for (int i = 0; i < odoc.getItems().size(); i++) {

            ptItem.setString(1, df0.format(Integer.parseInt(odoc.getItems().
                    get(i).getId())));
            System.out.println("teim = "+odoc.getItems()
                    .get(i).getId());
            ptItem.
                    setString(2, odoc.getItems().
                            get(i).getProductId());
            ptItem.
                    setString(3, odoc.getItems().
                            get(i).getProductDescription());
            ptItem.
                    setString(4, fn.format(odoc.getItems().
                            get(i).getQuantity()));
            ptItem.
                    setString(5, fn.format(odoc.getItems().
                            get(i).getPrice()));
            ptItem.
                    setString(6, fn.format(odoc.getItems().
                            get(i).getTotal()));
            ptItem.setString(7, fn.format(odoc.getItems().
                            get(i).getDiscountOrRiseValue()));
            ptItem.setString(8, odoc.getHeader().getNumber());
            ptItem.setString(9, odoc.getHeader().getCodMovId());
            ptItem.setString(10, odoc.getHeader().getTerminal());
            ptItem.setString(11, odoc.getItems().
                            get(i).getTipoIva());
            double dtoitem = (-1)* odoc.getItems().get(i)
                    .getMontoDescuento();
            eldtoglobalo = eldtoglobalo + dtoitem;

            // The item row is inserted before its series rows are built.
            ptItem.execute();
            String laserie = "";
            // las series se agrupan de a dos por linea de insumos
            for (int j = 0; j < odoc.getItems().get(i).getListSeries().size(); j++) {
                // An even index starts a new pair and an odd index completes and inserts it.
                // Series A, B, C give the row "A B" and leave "C" pending. Series rows use the raw
                // item id, not the padded one.
                if (j == 0 || j % 2 == 0) {
                    laserie = "";
                    laserie
                            = odoc.getItems().
                            get(i).getListSeries().
                            get(j).getSerieId();
                } else {
                    laserie
                            = laserie + " " + odoc.getItems().get(i).getListSeries().get(j).
                            getSerieId();
                    ptInsu.setString(1, odoc.getItems().get(i).getId());
                    ptInsu.setString(2, laserie);
                    ptInsu.setString(3, odoc.getHeader().getNumber());
                    ptInsu.setString(4, odoc.getHeader().getCodMovId());
                    ptInsu.setString(5, odoc.getHeader().getTerminal());

                    ptInsu.execute();
                    cants++;

                    laserie = "";

                }
            }
            // Flushes a leftover unpaired series, such as the "C" above.
            if (!laserie.equals("")) {
                ptInsu.setString(1, odoc.getItems().get(i).getId());
                ptInsu.setString(2, laserie);
                ptInsu.setString(3, odoc.getHeader().getNumber());
                ptInsu.setString(4, odoc.getHeader().getCodMovId());
                ptInsu.setString(5, odoc.getHeader().getTerminal());
                ptInsu.execute();
                cants++;
            }

            cant++;
        }

        // Bound only now because the discount sum is complete only after every item has been read.
        ptCab.setString(27, fn.format(eldtoglobalo));
        ptCab.setString(28, "por ahora");

        ptCab.execute();
        System.out.println("cant= " + cant + "   cants= " + cants);
        int enblanco = 0;

        // Target row count per short name: 7 for MARKET, linblan for GOAIRME, 0 for ZENTRAL and 12
        // for any other.
        if (this.params.getShortName().equals("MARKET")) {

            enblanco = 7;
        } else if (this.params.getShortName().equals("GOAIRME")) {
            enblanco = this.linblan;
        } else if (this.params.getShortName().equals("ZENTRAL")) {
            enblanco = 0;
        } else {
            enblanco = 12;
        }
        // lineas en blanco para completar el formulario
        int lb = enblanco - (cant + cants);
        if (lb < 0) {
            lb = enblanco - cant;
            cants = 0;
        }
        System.out.println("en blanco = " + lb);
        for (int i = 0; i < lb; i++) {

            // Padding numbers continue after the counted rows: with cant 3 and cants 2 the first
            // blank row is "006".
            ptItem.setString(1, df0.format(cants + cant + i + 1));
            System.out.println("linea = "+(cants + cant + i + 1));
            ptItem.setString(2, "");

            // PADEL writes the payment summary into the description of the last blank row, so it
            // is only written when lb is at least 1.
            if (this.params.getShortName().equals("PADEL") && i == lb - 1) {
                String desmp = obtengoMps();
                ptItem.setString(3, desmp);
            } else {
                ptItem.setString(3, "");
            }
            // MARKET fills quantity, price and total with 0. Other names set these to null. Both
            // clear the discount column.
            if (this.params.getShortName().equals("MARKET")) {
                ptItem.setDouble(4, 0);
                ptItem.setDouble(5, 0);
                ptItem.setDouble(6, 0);
                ptItem.setNull(7, java.sql.Types.DOUBLE);
            } else {
                ptItem.setNull(4, java.sql.Types.DOUBLE);
                ptItem.setNull(5, java.sql.Types.DOUBLE);
                ptItem.setNull(6, java.sql.Types.DOUBLE);
                ptItem.setNull(7, java.sql.Types.DOUBLE);
            }
            ptItem.execute();
        }
        // The same prepared statement is rebound for the second copy; only the via number differs.
        ptVia.setInt(1, 1);
        ptVia.setString(2, odoc.getHeader().getNumber());
        ptVia.setString(3, odoc.getHeader().getCodMovId());
        ptVia.setString(4, odoc.getHeader().getTerminal());
        ptVia.execute();
        ptVia.setInt(1, 2);
        ptVia.setString(2, odoc.getHeader().getNumber());
        ptVia.setString(3, odoc.getHeader().getCodMovId());
        ptVia.setString(4, odoc.getHeader().getTerminal());
        ptVia.execute();

    }

    /**
     * Returns the ResultSet opened in the constructor, which stays usable only while st is not
     * re-executed and the connection stays open.
     */
    public ResultSet obtengoResultSet() {
        return rset;
    }

    /**
     * Joins the payments as "accDsc currSim amount" separated by "/" and cuts the result to 250
     * characters, the width of desArticulo. It returns an empty string when odoc or its payments
     * are null or there are no payments.
     */
    private String obtengoMps() {
        String mps = "";
        // Marks the first payment so the joined text gets no leading slash.
        boolean prix = true;

        if (this.odoc != null && this.odoc.getPayments() != null) {
            for (PayOrderPayMode mp : this.odoc.getPayments()) {
                if (prix) {
                    prix = false;
                } else {
                    mps = mps + "/";
                }
                mps = mps + mp.getAccDsc() + " " + mp.getCurrSim() + " " + mp.getMontoMonMP();
            }
        }
        String devmp = "";
        if (mps.length() > 250) {
            devmp = mps.substring(0, 250);
        } else {
            devmp = mps;
        }
        return devmp;
    }
}
