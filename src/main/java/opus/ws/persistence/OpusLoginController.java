package opus.ws.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import opus.domain.OpusParameters;

/**
 * Sesion: libera la terminal que ocupa la sesion.
 */
public class OpusLoginController {

    private final OpusParameters params;

    public OpusLoginController(OpusParameters params) {
        this.params = params;
    }

    /** Marca libre la terminal de la empresa de los parametros. */
    public void liberoTT() throws Exception {
        // Only the row with both this enterprise and this terminal is marked inactive. If no row
        // matches, nothing changes and no error is raised.
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("UPDATE terminal_sesion SET activa = FALSE WHERE empresa_id = ? AND terminal_id = ?")) {
            ps.setString(1, params.getEnterprise());
            ps.setString(2, params.getTerminal());
            ps.executeUpdate();
        }
    }
}
