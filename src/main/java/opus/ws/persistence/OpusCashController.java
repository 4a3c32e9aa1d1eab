package opus.ws.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import opus.domain.OpusParameters;
import opus.domain.basic.Respuestas;
import opus.domain.cash.Plan;
import opus.domain.cash.Planes;

/**
 * Caja: numeros para las operaciones con terminales de tarjetas y con Mercado Pago, y planes de
 * tarjeta de los medios de pago.
 */
public class OpusCashController {

    public OpusCashController(OpusParameters params) {
    }

    /**
     * Un numero nuevo de transaccion POS de la empresa, en getDatos().get(0).getTexto(). El
     * usuario, el hash, la terminal y el boolean (siempre true) no cambian el numero.
     */
    public Respuestas getNextPosTransactionNumber(String empresa, String usuario, String hash, String terminal, boolean reservo) throws Exception {
        return numero(empresa, "POS");
    }

    /** Un numero nuevo de referencia de Mercado Pago de la empresa, igual que el anterior. */
    public Respuestas getNumeroMercadoPago(String empresa, String usuario, String hash, String terminal, boolean reservo) throws Exception {
        return numero(empresa, "MP");
    }

    private Respuestas numero(String empresa, String tipo) throws Exception {
        try (Connection con = ConexionBD.getConexion()) {
            Respuestas res = new Respuestas();
            res.setRespuesta(ArmoRespuesta.respuesta(new ArrayList<>(), String.valueOf(ConexionBD.siguienteNumero(con, empresa, tipo))));
            return res;
        }
    }

    /** Los planes de tarjeta del medio de pago; una lista vacia si no tiene. */
    public Planes getPlanes(String medioPagoId) throws Exception {
        Planes planes = new Planes();
        planes.setPlanes(new ArrayList<>());
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT * FROM plan_pago WHERE medio_pago_id = ? ORDER BY plan_id")) {
            ps.setString(1, medioPagoId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Plan plan = new Plan();
                    plan.setTarjeta(rs.getString("tarjeta_id"));
                    plan.setPlanTarjeta(rs.getString("plan_tarjeta"));
                    plan.setCuotas(rs.getString("cuotas"));
                    plan.setRecargo(rs.getDouble("recargo"));
                    planes.getPlanes().add(plan);
                }
            }
        }
        return planes;
    }
}
