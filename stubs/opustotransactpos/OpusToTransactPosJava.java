/*
 * STAND-IN for the Transact card-terminal client (OpusToTransactPosJava), which posts operations to
 * the TransAct service at DatosGenerales.getIpPuerto() and follows them by token. That address is
 * never dialled here: the terminal is simulated in memory by terminalpos.TerminalSimulada, whose
 * header gives the rules. Here: the first query of a token answers "not finished", the next one
 * finishes it approved; a sale whose amount in cents (Monto) ends in 99 finishes refused; a "DEV"
 * whose TicketOriginal names no approved sale is refused at posting (codigoRespuesta 1); a
 * cancelled token finishes as not approved.
 */
package opustotransactpos;

import com.opus.btb.transact.dtos.CabRespTransacDTO;
import com.opus.btb.transact.dtos.DatosTransacDTO;
import com.opus.btb.transact.dtos.RespCancelTransac;
import com.opus.btb.transact.dtos.RespPostTransac;
import com.opus.btb.transact.dtos.RespuestaTransacDTO;
import com.opus.btb.transact.dtos.TransaccionDTO;

import java.util.HashMap;
import java.util.Map;

import terminalpos.TerminalSimulada;
import terminalpos.TerminalSimulada.Operacion;

public class OpusToTransactPosJava {

    private static final String PREFIJO_TOKEN = "TRX-";

    // Lo que se posteó bajo cada operación, para devolver sus datos de tarjeta en la consulta
    private static final Map<Long, TransaccionDTO> posteadas = new HashMap<>();

    public OpusToTransactPosJava(String ipPuerto) {
        // La terminal es simulada: la dirección no se usa
    }

    public RespPostTransac postearTransaccion(TransaccionDTO tdt) {
        long centavos = Math.round(tdt.getMonto());
        Long id;
        if ("DEV".equals(tdt.getOperacion())) {
            id = TerminalSimulada.devolucion(String.valueOf(tdt.getTicketOriginal()), centavos);
        } else {
            id = TerminalSimulada.venta(centavos, String.valueOf((long) tdt.getFacturaNro()), "", tdt.getDecretoLey(), "");
        }
        RespPostTransac r = new RespPostTransac();
        if (id == null) {
            r.setCodigoRespuesta(TerminalSimulada.INEXISTENTE);
            r.setMensajeError("Ticket original inexistente");
            return r;
        }
        synchronized (posteadas) {
            posteadas.put(id, tdt);
        }
        r.setCodigoRespuesta(0);
        r.setMensajeError("");
        r.setTokenNro(PREFIJO_TOKEN + id);
        return r;
    }

    public CabRespTransacDTO consultarTransaccion(String tokenNro) {
        long id = id(tokenNro);
        Operacion op = TerminalSimulada.consulta(id);
        TransaccionDTO tdt;
        synchronized (posteadas) {
            tdt = posteadas.get(id);
        }
        RespuestaTransacDTO r = new RespuestaTransacDTO();
        DatosTransacDTO d = new DatosTransacDTO();
        r.setDatos(d);
        r.setCodRespuestaAdq("");
        r.setVoucher("#BR#");
        if (op == null || tdt == null) {
            r.setRespCodRespuesta(TerminalSimulada.INEXISTENTE);
            r.setRespFinalizado(true);
            r.setMsgRespuesta("Transacción inexistente");
        } else if (op.esperando()) {
            r.setRespCodRespuesta(TerminalSimulada.ESPERANDO_TARJETA);
            r.setMsgRespuesta("Esperando tarjeta");
        } else if (!op.estado.equals("A")) {
            r.setRespCodRespuesta(op.estado.equals("R") ? 5 : TerminalSimulada.NO_PERMITIDA);
            r.setRespFinalizado(true);
            r.setCodRespuestaAdq(op.codigoPos);
            r.setMsgRespuesta(op.estado.equals("R") ? "Denegada" : "Transacción cancelada");
        } else {
            r.setRespCodRespuesta(0);
            r.setRespFinalizado(true);
            r.setAprobada(true);
            r.setMsgRespuesta("Aprobada");
            r.setCodRespuestaAdq(op.autorizacion);
            r.setTicket(Integer.parseInt(op.ticket));
            r.setLote(Integer.parseInt(op.lote));
            r.setTarjetaId(tdt.getTarjetaId());
            r.setVoucher("COMERCIO DEMO\n" + tdt.getOperacion() + " " + op.tarjeta + "\nIMPORTE " + tdt.getMonto() / 100
                    + "\nAUT " + op.autorizacion + "#BR#COPIA CLIENTE\n" + tdt.getOperacion() + " " + op.tarjeta
                    + "\nIMPORTE " + tdt.getMonto() / 100 + "\nAUT " + op.autorizacion);
            d.setExtTransaccionFecha(op.fecha);
            d.setExtTransaccionHora(op.hora);
            d.setExtTarjetaNombre("VISA");
            d.setExtTarjetaVencimiento("2812");
            d.setExtTarjetaDocIdentidad(tdt.getTarjetaDocumentoId());
            d.setExtTarjetaTitular("TITULAR DEMO");
            d.setExtMerchantId("0001234");
            d.setTarjetaNro(op.tarjeta);
            d.setDecretoLeyNro(tdt.getDecretoLey() != 0 ? "19210" : "");
            d.setEmisorId(tdt.getEmisorId());
        }
        CabRespTransacDTO c = new CabRespTransacDTO();
        c.setRespuesta(r);
        return c;
    }

    public RespCancelTransac cancelarTransaccion(String tokenNro) {
        int codigo = TerminalSimulada.cancela(id(tokenNro));
        RespCancelTransac r = new RespCancelTransac();
        r.setCodigoRespuesta(codigo);
        if (codigo == TerminalSimulada.INEXISTENTE) {
            r.setMensajeError("Transacción inexistente");
        } else if (codigo != 0) {
            r.setMensajeError("La transacción ya finalizó");
        }
        return r;
    }

    private static long id(String tokenNro) {
        try {
            return Long.parseLong(tokenNro.substring(PREFIJO_TOKEN.length()));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
