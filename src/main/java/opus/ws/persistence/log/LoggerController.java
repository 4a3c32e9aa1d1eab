/*
 * Writes one card-terminal log entry per call into the pos2000_log table, mapping each DTO getter
 * to one column in the order of the INSERT's column list. The constructor keeps nothing.
 */
package opus.ws.persistence.log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;
import opus.domain.OpusParameters;
import opus.newj.wild.ws.logger.OpusPos2000LogDTO;
import opus.ws.persistence.ConexionBD;

/**
 * Registro de las operaciones con las terminales de tarjetas.
 */
public class LoggerController {

    public LoggerController(OpusParameters params) {
    }

    /** Agrega una fila al registro de la terminal. */
    public void savePos200Log(OpusPos2000LogDTO dto) throws Exception {
        // The 18 placeholders follow the 18 listed columns, so parameter indexes 1 to 18 must stay
        // aligned with that list whenever a column is added or moved.
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("INSERT INTO pos2000_log (autorizacion, cod_respuesta, fecha, campo4, emisor,"
                        + " lote, campo7, ticket, transaccion_id, campo10, pos_id, cod_respuesta_pos, campo13, sucursal, nro_tarjeta,"
                        + " terminal, tipo, tran_opus) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            ps.setString(1, dto.getAuthorizationCode());
            ps.setString(2, dto.getResponseCode());
            // A null date is stored as SQL NULL; otherwise its getTimeInMillis value becomes the
            // timestamp.
            ps.setTimestamp(3, dto.getFecha() == null ? null : new Timestamp(dto.getFecha().getTimeInMillis()));
            ps.setString(4, dto.getCampo4());
            ps.setString(5, dto.getIssuer());
            ps.setInt(6, dto.getBatch());
            ps.setString(7, dto.getCampo7());
            ps.setInt(8, dto.getTicket());
            // The transaction id can be null, so it is written as a BIGINT NULL. Passing null to
            // setLong would throw when the value is unboxed.
            if (dto.getTransactionId() == null) {
                ps.setNull(9, Types.BIGINT);
            } else {
                ps.setLong(9, dto.getTransactionId());
            }
            ps.setBoolean(10, dto.isCampo10());
            ps.setLong(11, dto.getPosId());
            ps.setString(12, dto.getPosResponseCode());
            ps.setInt(13, dto.getCampo13());
            ps.setString(14, dto.getBranch());
            ps.setString(15, dto.getCardNumber());
            ps.setString(16, dto.getTerminal());
            ps.setShort(17, dto.getTipoLog());
            ps.setInt(18, dto.getTransaccionOpus());
            ps.executeUpdate();
        }
    }
}
