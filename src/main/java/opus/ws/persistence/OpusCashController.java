/*
 * Serves the cash side of the point of sale from the shared database: transaction numbers, card
 * plans of a payment method and a terminal's startup configuration. Both number requests go
 * through numero, which takes the next value of a per-company counter from
 * ConexionBD.siguienteNumero and wraps it in an OK Respuesta built by ArmoRespuesta.
 * getInicioVentas opens one connection and runs its queries on it in a fixed order, filling an
 * InicioVentas piece by piece. It calls modosEnvio for each sale action while the actions result
 * set is still open. Each public method opens its own connection and closes it before returning.
 */
package opus.ws.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import opus.domain.OpusParameters;
import opus.domain.basic.Respuestas;
import opus.domain.cash.Plan;
import opus.domain.cash.Planes;
import opus.domain.invoicing.AyudaEspecialPV;
import opus.domain.invoicing.DatosGenerales;
import opus.domain.invoicing.DescuentosConfig;
import opus.domain.invoicing.Grupo;
import opus.domain.invoicing.InicioVentas;
import opus.domain.invoicing.Moneda;
import opus.domain.invoicing.Payment;
import opus.domain.invoicing.RespuestaPosItd;
import opus.domain.invoicing.RespuestaPosPOS;
import opus.domain.invoicing.RespuestasPos;
import opus.domain.invoicing.TipoDocumento;
import opus.domain.invoicing.TipoDocumentoExtendido;

/**
 * Caja: numeros para las operaciones con terminales de tarjetas y con Mercado Pago, planes de
 * tarjeta de los medios de pago y la configuracion con que arranca el punto de venta.
 */
public class OpusCashController {

    public OpusCashController(OpusParameters params) {
    }

    /**
     * Un numero nuevo de transaccion POS de la empresa, en getDatos().get(0).getTexto(). El
     * usuario, el hash, la terminal y el boolean (siempre true) no cambian el numero.
     */
    public Respuestas getNextPosTransactionNumber(String empresa, String usuario, String hash, String terminal, boolean reservo) throws Exception {
        // The counter type POS picks the numerador row. If the company has no such row,
        // siguienteNumero throws, so the caller gets an exception and no Respuesta.
        return numero(empresa, "POS");
    }

    /** Un numero nuevo de referencia de Mercado Pago de la empresa, igual que el anterior. */
    public Respuestas getNumeroMercadoPago(String empresa, String usuario, String hash, String terminal, boolean reservo) throws Exception {
        // MP names a separate numerador row from POS, so the two sequences advance independently:
        // taking a Mercado Pago reference never consumes a POS transaction number, and the reverse
        // holds too.
        return numero(empresa, "MP");
    }

    private Respuestas numero(String empresa, String tipo) throws Exception {
        // getConexion hands out a new connection on each call, which JDBC opens in auto-commit
        // mode, so siguienteNumero commits the increment itself before returning. Closing this
        // connection does not shut the database, because ConexionBD keeps its first connection per
        // URL open.
        try (Connection con = ConexionBD.getConexion()) {
            Respuestas res = new Respuestas();
            // The empty error list makes ArmoRespuesta set status OK, and the number becomes the
            // only data text. Worked case: if the numerador row holds ultimo 41, the UPDATE makes
            // it 42, the SELECT reads 42 and getDatos().get(0).getTexto() returns "42".
            res.setRespuesta(ArmoRespuesta.respuesta(new ArrayList<>(), String.valueOf(ConexionBD.siguienteNumero(con, empresa, tipo))));
            return res;
        }
    }

    /** Los planes de tarjeta del medio de pago; una lista vacia si no tiene. */
    public Planes getPlanes(String medioPagoId) throws Exception {
        Planes planes = new Planes();
        // The list is set before the query, so a payment method without plans, or an unknown id,
        // yields an empty list instead of a null one.
        planes.setPlanes(new ArrayList<>());
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT * FROM plan_pago WHERE medio_pago_id = ? ORDER BY plan_id")) {
            ps.setString(1, medioPagoId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Plan plan = new Plan();
                    plan.setTarjeta(rs.getString("tarjeta_id"));
                    plan.setPlanTarjeta(rs.getString("plan_tarjeta"));
                    // cuotas is kept as text. A NULL recargo reads as 0.0 through getDouble, so a
                    // plan with no surcharge looks the same as one with an explicit zero.
                    plan.setCuotas(rs.getString("cuotas"));
                    plan.setRecargo(rs.getDouble("recargo"));
                    planes.getPlanes().add(plan);
                }
            }
        }
        return planes;
    }

    /**
     * La configuracion con que arranca el punto de venta en la terminal de la empresa: sus datos
     * generales, las monedas, los grupos de medios de pago con sus medios, las respuestas del POS,
     * las acciones (tipos de documento) con que vende y los niveles de la ayuda especial.
     */
    public InicioVentas getInicioVentas(String empresa, String terminal) throws Exception {
        InicioVentas inicio = new InicioVentas();
        try (Connection con = ConexionBD.getConexion()) {
            try (PreparedStatement ps = con.prepareStatement("SELECT * FROM datos_generales WHERE empresa_id = ? AND terminal_id = ?")) {
                ps.setString(1, empresa);
                ps.setString(2, terminal);
                try (ResultSet rs = ps.executeQuery()) {
                    // A terminal without its datos_generales row aborts the whole startup before
                    // any other query runs. If the pair matched several rows, only the first row
                    // returned is read, since the query has no ORDER BY.
                    if (!rs.next()) {
                        throw new Exception("La terminal " + terminal + " de la empresa " + empresa + " no tiene datos generales");
                    }
                    DatosGenerales dg = new DatosGenerales();
                    dg.setCajaId(rs.getString("caja_id"));
                    dg.setSucursalId(rs.getString("sucursal_id"));
                    dg.setDepositoId(rs.getString("deposito_id"));
                    dg.setClienteDefecto(rs.getString("cliente_defecto"));
                    dg.setEmpresaDsc(rs.getString("empresa_dsc"));
                    dg.setEmpresaDireccion(rs.getString("empresa_direccion"));
                    dg.setEmpresaTelefono(rs.getString("empresa_telefono"));
                    dg.setEmpresaRut(rs.getString("empresa_rut"));
                    dg.setProveedorPos(rs.getString("proveedor_pos"));
                    dg.setIpPuerto(rs.getString("ip_puerto"));
                    dg.setNumeroPos(rs.getString("numero_pos"));
                    dg.setEmpresaPos(rs.getString("empresa_pos"));
                    dg.setHashPos(rs.getString("hash_pos"));
                    dg.setUrlMercadoPago(rs.getString("url_mercado_pago"));
                    dg.setUrlLoginMercadoPago(rs.getString("url_login_mercado_pago"));
                    dg.setUsuarioMercadoPago(rs.getString("usuario_mercado_pago"));
                    dg.setPassMercadoPago(rs.getString("pass_mercado_pago"));
                    dg.setClienteMercadoPago(rs.getString("cliente_mercado_pago"));
                    dg.setOpcionMP(rs.getString("opcion_mp"));
                    dg.setMultipleCupon(rs.getBoolean("multiple_cupon"));
                    dg.setNombreProvDto(rs.getString("nombre_prov_dto"));
                    // NULL tax rates read as 0.0 here. NULL scale settings below read as 0 through
                    // getInt, and NULL flags read as false.
                    dg.setTasaBasica(rs.getDouble("tasa_basica"));
                    dg.setTasaMinima(rs.getDouble("tasa_minima"));
                    dg.setSeriesManuales(rs.getBoolean("series_manuales"));
                    dg.setUsaBalanza(rs.getBoolean("usa_balanza"));
                    dg.setPuertoBalanza(rs.getString("puerto_balanza"));
                    dg.setVelTransBalanza(rs.getInt("vel_trans_balanza"));
                    dg.setBitDatosBalanza(rs.getInt("bit_datos_balanza"));
                    dg.setBitParadaBalanza(rs.getInt("bit_parada_balanza"));
                    dg.setParidadBalanza(rs.getInt("paridad_balanza"));
                    dg.setProtocoloBalanza(rs.getString("protocolo_balanza"));
                    dg.setDecimalesBalanza(rs.getInt("decimales_balanza"));
                    dg.setArticuloRecarga(rs.getString("articulo_recarga"));
                    inicio.setDatosGenerales(dg);
                }
            }
            inicio.setMonedas(new ArrayList<>());
            try (PreparedStatement ps = con.prepareStatement("SELECT * FROM moneda ORDER BY moneda_id");
                    ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Moneda moneda = new Moneda();
                    moneda.setMonedaId(rs.getString("moneda_id"));
                    moneda.setSimboloMon(rs.getString("simbolo"));
                    moneda.setTipoCambio(rs.getDouble("tipo_cambio"));
                    inicio.getMonedas().add(moneda);
                }
            }
            // En el punto de venta el tipo de cambio de cada moneda es el del dia entre las dos (el
            // de la moneda que no es "00"), tambien el de "00": los medios de pago toman el de la
            // moneda del medio elegido para pasar de una a la otra.
            double tcDia = 1;
            // Worked case: with rows 00 at rate 1 and 01 at rate 42.5, tcDia ends at 42.5 and both
            // currencies are set to 42.5. If more than one currency differs from 00, the last one
            // in moneda_id order wins. If only 00 exists, tcDia stays 1 and every currency gets 1.
            // The rate is read in a full first pass before the second pass overwrites every rate.
            for (Moneda moneda : inicio.getMonedas()) {
                if (!moneda.getMonedaId().equals("00")) {
                    tcDia = moneda.getTipoCambio();
                }
            }
            for (Moneda moneda : inicio.getMonedas()) {
                moneda.setTipoCambio(tcDia);
            }
            // El nombre del medio es su descripcion en MEPA y su moneda la de su cuenta en MAE.
            inicio.setGrupos(new ArrayList<>());
            // All joins are inner, so a payment method is dropped from its group if it lacks its
            // MEPA description, its MAE position 0327 entry, or a moneda row matching that entry.
            // A group whose methods all drop out produces no row and therefore no Grupo.
            try (PreparedStatement ps = con.prepareStatement("SELECT g.descripcion AS grupo_dsc, gm.*, mp.es_ticket_cambio, mp.es_ticket_saldo,"
                    + " d.valor AS pago_dsc, m.moneda_id, m.simbolo FROM grupo_pago g JOIN grupo_medio gm ON gm.grupo_id = g.grupo_id"
                    + " JOIN medio_pago mp ON mp.medio_pago_id = gm.medio_pago_id"
                    + " JOIN tabla_valor d ON d.tabla_id = 'MEPA' AND d.clave = gm.medio_pago_id AND d.posicion = '0001'"
                    + " JOIN tabla_valor c ON c.tabla_id = 'MAE' AND c.clave = gm.medio_pago_id AND c.posicion = '0327'"
                    + " JOIN moneda m ON m.moneda_id = c.valor ORDER BY g.grupo_id, gm.orden");
                    ResultSet rs = ps.executeQuery()) {
                Grupo grupo = null;
                while (rs.next()) {
                    // Rows arrive sorted by grupo_id, so a new Grupo starts only when the id
                    // differs from the previous row's. This relies on the ORDER BY: unsorted rows
                    // would split one group into several Grupo entries with the same id.
                    if (grupo == null || !grupo.getGrupoId().equals(rs.getString("grupo_id"))) {
                        grupo = new Grupo();
                        grupo.setGrupoId(rs.getString("grupo_id"));
                        grupo.setGrupoDsc(rs.getString("grupo_dsc"));
                        grupo.setListPayments(new ArrayList<>());
                        inicio.getGrupos().add(grupo);
                    }
                    // A NULL tipo throws NullPointerException at the first equals below and aborts
                    // the whole startup.
                    String tipo = rs.getString("tipo");
                    Payment pay = new Payment();
                    pay.setPagoId(rs.getString("medio_pago_id"));
                    pay.setPagoDsc(rs.getString("pago_dsc"));
                    pay.setMonedaId(rs.getString("moneda_id"));
                    pay.setSimboloMon(rs.getString("simbolo"));
                    // Los tickets (K) y el canje de puntos (F) se registran como el efectivo: los
                    // medios de pago mandan a la tarjeta a mano todo lo que no marca su tipo.
                    pay.setEsEfectivo(tipo.equals("E") || tipo.equals("K") || tipo.equals("F"));
                    pay.setEsCheque(tipo.equals("Q"));
                    pay.setEsPos(tipo.equals("P"));
                    pay.setEsMercadoPago(tipo.equals("M"));
                    pay.setEscuponPromo(tipo.equals("C"));
                    pay.setEsCanje(tipo.equals("F"));
                    pay.setEsTicketCambio(rs.getBoolean("es_ticket_cambio"));
                    pay.setEsTicketSaldo(rs.getBoolean("es_ticket_saldo"));
                    pay.setEsBBVA(rs.getBoolean("es_bbva"));
                    pay.setSolicitaNroRecarga(rs.getBoolean("solicita_nro_recarga"));
                    // A NULL minimo_fidelizacion reads as 0.0 through getDouble.
                    pay.setMinimoFidelizacion(rs.getDouble("minimo_fidelizacion"));
                    grupo.getListPayments().add(pay);
                }
            }
            RespuestasPos respuestas = new RespuestasPos();
            // POS and ITD responses go into the same RespuestasPos. Each list is set before its
            // query, so an empty table leaves an empty list; ITD rows carry no action.
            respuestas.setRespuestasPos(new ArrayList<>());
            try (PreparedStatement ps = con.prepareStatement("SELECT * FROM respuesta_pos ORDER BY codigo");
                    ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    RespuestaPosPOS res = new RespuestaPosPOS();
                    res.setCodigoRespuesta(rs.getString("codigo"));
                    res.setAccionRespuesta(rs.getString("accion"));
                    res.setDescripcionRespuesta(rs.getString("descripcion"));
                    respuestas.getRespuestasPos().add(res);
                }
            }
            respuestas.setRespuestasItd(new ArrayList<>());
            try (PreparedStatement ps = con.prepareStatement("SELECT * FROM respuesta_itd ORDER BY codigo");
                    ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    RespuestaPosItd res = new RespuestaPosItd();
                    res.setCodigoRespuesta(rs.getString("codigo"));
                    res.setDescripcionRespuesta(rs.getString("descripcion"));
                    respuestas.getRespuestasItd().add(res);
                }
            }
            // The responses object is attached only after both of its lists are filled.
            inicio.setRespuestaPos(respuestas);
            inicio.setTiposDocumento(new ArrayList<>());
            // The inner join keeps only the actions whose cod_mov exists in tipo_documento, and
            // each action takes its descripcion from that document type.
            try (PreparedStatement ps = con.prepareStatement("SELECT a.*, t.descripcion FROM accion_venta a"
                    + " JOIN tipo_documento t ON t.cod_mov = a.cod_mov ORDER BY a.accion_id");
                    ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    TipoDocumento td = new TipoDocumento();
                    td.setAccionId(rs.getString("accion_id"));
                    td.setAccionDsc(rs.getString("descripcion"));
                    td.setModoIVA(rs.getString("modo_iva"));
                    td.setContadoCredito(rs.getString("contado_credito"));
                    td.setAyudaCliente(rs.getString("ayuda_cliente"));
                    td.setModoCliente(rs.getString("modo_cliente"));
                    td.setTipoCliente(rs.getString("tipo_cliente"));
                    td.setPerfilNMVS(rs.getString("perfil_nmvs"));
                    td.setRedondeoTotalPesos(rs.getInt("redondeo_total_pesos"));
                    td.setEsDevolucion(rs.getBoolean("es_devolucion"));
                    td.setEsTicketDevolucion(rs.getBoolean("es_ticket_devolucion"));
                    td.setPermitePrecioManual(rs.getBoolean("permite_precio_manual"));
                    td.setPermitePrecioBajoCosto(rs.getBoolean("permite_precio_bajo_costo"));
                    td.setPermiteAgregarArticulos(rs.getBoolean("permite_agregar_articulos"));
                    td.setPermiteSoloSeriesEnPrevio(rs.getBoolean("permite_solo_series_en_previo"));
                    td.setActivaDatosSeries(rs.getBoolean("activa_datos_series"));
                    // Discount names and switches, and the extended payment-method rules, all come
                    // from the same accion_venta row, split into the nested DescuentosConfig and
                    // TipoDocumentoExtendido objects.
                    DescuentosConfig dc = new DescuentosConfig();
                    dc.setNomDto1(rs.getString("nom_dto1"));
                    dc.setNomDto2(rs.getString("nom_dto2"));
                    dc.setNomDto3(rs.getString("nom_dto3"));
                    dc.setModDto1(rs.getBoolean("mod_dto1"));
                    dc.setModDto2(rs.getBoolean("mod_dto2"));
                    dc.setModDto3(rs.getBoolean("mod_dto3"));
                    dc.setUsaDto2(rs.getBoolean("usa_dto2"));
                    dc.setUsaDto3(rs.getBoolean("usa_dto3"));
                    td.setDescuentosConfig(dc);
                    TipoDocumentoExtendido ext = new TipoDocumentoExtendido();
                    ext.setHeredaMontoMediosPago(rs.getBoolean("hereda_monto_medios_pago"));
                    ext.setNoAgregarMPsNoPrevios(rs.getBoolean("no_agregar_mps_no_previos"));
                    ext.setNoAumentarImposMpsPrevio(rs.getBoolean("no_aumentar_impos_mps_previo"));
                    td.setExtendido(ext);
                    // modosEnvio runs one more query on this same connection for each action row,
                    // while the actions result set is still open.
                    td.setModosEnvio(modosEnvio(con, td.getAccionId()));
                    inicio.getTiposDocumento().add(td);
                }
            }
            inicio.setNivelesAyuda(new ArrayList<>());
            // Help levels are the NIV table's position 0001 entries: the key becomes the level id
            // and the stored value its description, in key order.
            try (PreparedStatement ps = con.prepareStatement("SELECT clave, valor FROM tabla_valor WHERE tabla_id = 'NIV' AND posicion = '0001' ORDER BY clave");
                    ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    AyudaEspecialPV nivel = new AyudaEspecialPV();
                    nivel.setNivelId(rs.getString("clave"));
                    nivel.setNivelDsc(rs.getString("valor"));
                    inicio.getNivelesAyuda().add(nivel);
                }
            }
        }
        return inicio;
    }

    /** Los modos de envio de la accion, por orden de codigo; una lista vacia si no tiene. */
    private ArrayList<opus.domain.invoicing.ModoEnvio> modosEnvio(Connection con, String accionId) throws Exception {
        ArrayList<opus.domain.invoicing.ModoEnvio> modos = new ArrayList<>();
        // Uses the caller's connection and leaves it open; only its own statement and result set
        // are closed here. An action without modes returns an empty list.
        try (PreparedStatement ps = con.prepareStatement("SELECT * FROM modo_envio WHERE accion_id = ? ORDER BY envio_id")) {
            ps.setString(1, accionId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    opus.domain.invoicing.ModoEnvio me = new opus.domain.invoicing.ModoEnvio();
                    me.setEnvioId(rs.getString("envio_id"));
                    me.setEnvioDsc(rs.getString("descripcion"));
                    // NULL request flags read as false, so a mode with no data asks for no date,
                    // shift or zone.
                    me.setPideFecha(rs.getBoolean("pide_fecha"));
                    me.setPideTurno(rs.getBoolean("pide_turno"));
                    me.setPideZona(rs.getBoolean("pide_zona"));
                    modos.add(me);
                }
            }
        }
        return modos;
    }
}
