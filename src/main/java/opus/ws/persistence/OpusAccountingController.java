/*
 * Reads account profile fields and loyalty balances from the shared database. Each method opens a
 * new connection through ConexionBD.getConexion, runs one parameterized query and closes
 * everything when it returns. Each row becomes a new domain object, appended in query order. No
 * matching rows gives an empty result, not an error.
 */
package opus.ws.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import opus.domain.OpusParameters;
import opus.domain.accounting.Fidelizacion;
import opus.domain.accounting.FidelizacionCliente;
import opus.domain.accounting.FidelizacionSaldo;
import opus.domain.accounting.PerfilCta;
import opus.domain.accounting.PerfilesCta;
import opus.domain.stock.Rangos;

/**
 * Cuentas: los datos extra de perfil de una cuenta y los saldos de fidelizacion.
 */
public class OpusAccountingController {

    public OpusAccountingController(OpusParameters params) {
    }

    /**
     * Los campos visibles del perfil, cada uno con el valor de la cuenta o, si no tiene, el valor
     * por defecto del campo, y con la nota de la cuenta.
     */
    public PerfilesCta getPerfilesByCuentas(String perfil, String cuenta) throws Exception {
        // Rows are added straight to getListPerfilCta(), which this method never sets, unlike
        // getFidelizacion, which sets its list explicitly.
        PerfilesCta perfiles = new PerfilesCta();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT c.*, COALESCE(v.valor, c.valor_defecto) AS valor_cuenta, n.nota"
                        + " FROM perfil_campo c LEFT JOIN perfil_valor v ON v.perfil_id = c.perfil_id AND v.campo_id = c.campo_id"
                        + " AND v.cuenta_id = ? LEFT JOIN perfil_nota n ON n.perfil_id = c.perfil_id AND n.cuenta_id = ?"
                        + " WHERE c.perfil_id = ? AND c.visible ORDER BY c.campo_id")) {
            // The account is bound twice, once for perfil_valor and once for perfil_nota. Both
            // filters sit in the LEFT JOIN conditions rather than in WHERE, so a field with no
            // saved value or note is still returned.
            ps.setString(1, cuenta);
            ps.setString(2, cuenta);
            ps.setString(3, perfil);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    PerfilCta pc = new PerfilCta();
                    pc.setTitulo(rs.getString("titulo"));
                    pc.setTipoDato(rs.getString("tipo_dato"));
                    // A NULL largo or decimales reads as 0 through getInt, and NULL flags read as
                    // false.
                    pc.setLargoDato(rs.getInt("largo"));
                    pc.setCantDecimales(rs.getInt("decimales"));
                    pc.setEsEditable(rs.getBoolean("editable"));
                    pc.setEsObligatorio(rs.getBoolean("obligatorio"));
                    pc.setTablaId(rs.getString("tabla_id"));
                    pc.setMascara(rs.getString("mascara"));
                    pc.setTagDestino(rs.getString("tag_destino"));
                    pc.setRestriccion(rs.getString("restriccion"));
                    // From the COALESCE: a field with default 0 and no saved value yields 0, a
                    // saved X yields X, and both NULL yields null.
                    pc.setValor(rs.getString("valor_cuenta"));
                    // Every field of the profile gets the same note, since the note join matches
                    // only profile and account.
                    pc.setNota(rs.getString("nota"));
                    perfiles.getListPerfilCta().add(pc);
                }
            }
        }
        return perfiles;
    }

    /** Los saldos de puntos de las cedulas del rango; una lista vacia si no hay. */
    public Fidelizacion getFidelizacion(Rangos rangos) throws Exception {
        Fidelizacion fide = new Fidelizacion();
        // The list is set before the query, so a range with no cedulas returns an empty list
        // instead of a null one.
        fide.setClientes(new ArrayList<>());
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT * FROM fidelizacion_cliente WHERE cedula BETWEEN ? AND ? ORDER BY cedula")) {
            // BETWEEN is inclusive at both ends; a null getPrincipales() throws before the query
            // runs.
            ps.setString(1, rangos.getPrincipales().getCedulaInicial());
            ps.setString(2, rangos.getPrincipales().getCedulaFinal());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    FidelizacionSaldo saldo = new FidelizacionSaldo();
                    saldo.setSaldoPesos(rs.getDouble("saldo_pesos"));
                    saldo.setSaldoDolares(rs.getDouble("saldo_dolares"));
                    // Each row yields a client with only its two balances and the hab_canje flag;
                    // NULL balances read as 0.0.
                    FidelizacionCliente fc = new FidelizacionCliente();
                    fc.setSaldo(saldo);
                    fc.setHabCanje(rs.getBoolean("hab_canje"));
                    fide.getClientes().add(fc);
                }
            }
        }
        return fide;
    }

    /**
     * Los valores que la cuenta tiene guardados en los campos visibles de todos sus perfiles, con
     * el titulo y la restriccion del campo (sin valores por defecto).
     */
    public PerfilesCta getValoresPerfilesCuenta(String cuenta) throws Exception {
        // Unlike getPerfilesByCuentas, this inner join returns only values the account actually
        // saved, across every profile, ordered by profile and then field, with no fallback to
        // defaults.
        PerfilesCta perfiles = new PerfilesCta();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT c.titulo, c.restriccion, v.valor FROM perfil_valor v"
                        + " JOIN perfil_campo c ON c.perfil_id = v.perfil_id AND c.campo_id = v.campo_id"
                        + " WHERE v.cuenta_id = ? AND c.visible ORDER BY v.perfil_id, v.campo_id")) {
            ps.setString(1, cuenta);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    PerfilCta pc = new PerfilCta();
                    // Only title, restriction and value are filled on each PerfilCta.
                    pc.setTitulo(rs.getString("titulo"));
                    pc.setRestriccion(rs.getString("restriccion"));
                    pc.setValor(rs.getString("valor"));
                    perfiles.getListPerfilCta().add(pc);
                }
            }
        }
        return perfiles;
    }
}
