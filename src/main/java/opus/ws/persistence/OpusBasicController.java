package opus.ws.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;
import opus.domain.OpusParameters;

/**
 * Consultas basicas del ERP: las tablas de codigos.
 */
public class OpusBasicController {

    /**
     * The three columns are concatenated and compared to the key, e.g. "000123" + "01" + "05"
     * gives "0001230105".
     */
    private static final String CLAVE_DOC = "nro_doc || terminal || cod_mov = ?";

    /**
     * Campos que no estan en tabla_valor sino en las tablas de los otros servicios, por tabla y
     * posicion. La clave de FACT y XFAC es numero (6) + terminal (2) + codigo de movimiento (2).
     */
    private static final Map<String, String> CONSULTAS = Map.of(
            "MON/0001", "SELECT descripcion FROM moneda WHERE moneda_id = ?",
            "STO/0001", "SELECT descripcion FROM articulo WHERE articulo_id = ?",
            "FACT/0001", "SELECT COALESCE(cliente_dsc, '') FROM documento WHERE " + CLAVE_DOC,
            "XFAC/0177", "SELECT COALESCE(ticket_regalo, '') FROM documento WHERE " + CLAVE_DOC,
            "XFAC/0181", "SELECT vto_ticket_regalo FROM documento WHERE " + CLAVE_DOC,
            "TIKD/0007", "SELECT valor FROM ticket_devolucion WHERE ticket_id = ?",
            "TIKD/0027", "SELECT moneda_id FROM ticket_devolucion WHERE ticket_id = ?");

    public OpusBasicController(OpusParameters params) {
    }

    /**
     * El campo de la posicion dada (la 0001 es la descripcion) de la clave de la tabla, sin
     * espacios alrededor, o null si la clave no existe o no tiene ese campo. La mascara no se usa:
     * las claves llegan ya completas.
     */
    public String getDescripcionDeClave(String tabla, String clave, String mascara, String posicion) throws Exception {
        // The key is table and position, e.g. "FACT/0001". Any pair not in CONSULTAS falls back to
        // tabla_valor.
        String sql = CONSULTAS.get(tabla + "/" + posicion);
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement(sql != null ? sql
                        : "SELECT valor FROM tabla_valor WHERE clave = ? AND tabla_id = ? AND posicion = ?")) {
            // The mapped queries take only the key. Only the tabla_valor query also binds table
            // and position.
            ps.setString(1, clave);
            if (sql == null) {
                ps.setString(2, tabla);
                ps.setString(3, posicion);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // Both a missing row and a NULL value give null. Text is trimmed: "  Pesos " gives
                // "Pesos".
                if (rs.next() && rs.getString(1) != null) {
                    return rs.getString(1).trim();
                }
                return null;
            }
        }
    }

    /**
     * Las claves de la tabla con su descripcion (la posicion 0001; las de STO son los articulos),
     * por orden de clave, para la ayuda: las que tienen el filtro en la clave o en la descripcion,
     * salteando las primeras desde y a lo sumo cantidad (0 es sin limite). La ayuda "103" es la de
     * cuentas de clientes: solo las claves que empiezan con 00 o 01.
     */
    public ArrayList<String[]> getClavesDeTabla(String tabla, String filtro, String tipoAyuda, int desde, int cantidad) throws Exception {
        // STO reads articulo and ignores tipoAyuda.
        boolean articulos = tabla.equals("STO");
        String sql = articulos
                ? "SELECT articulo_id, descripcion FROM articulo WHERE (UPPER(articulo_id) LIKE ? OR UPPER(descripcion) LIKE ?)"
                : "SELECT clave, valor FROM tabla_valor WHERE (UPPER(clave) LIKE ? OR UPPER(valor) LIKE ?) AND tabla_id = ? AND posicion = '0001'"
                        + ("103".equals(tipoAyuda) ? " AND (clave LIKE '00%' OR clave LIKE '01%')" : "");
        ArrayList<String[]> claves = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement(sql + " ORDER BY 1 LIMIT ? OFFSET ?")) {
            // Upper-cased to match the UPPER() columns. An empty filter gives "%%", which matches
            // every row; '%' or '_' inside the filter act as wildcards.
            String patron = "%" + filtro.toUpperCase() + "%";
            int i = 1;
            ps.setString(i++, patron);
            ps.setString(i++, patron);
            if (!articulos) {
                ps.setString(i++, tabla);
            }
            // desde 20 and cantidad 10 return rows 21 to 30 in key order.
            ps.setInt(i++, cantidad);
            ps.setInt(i, desde);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    claves.add(new String[]{rs.getString(1), rs.getString(2).trim()});
                }
            }
        }
        return claves;
    }
}
