/*
 * Reads and writes sales documents over JDBC. Each query method opens its own connection from
 * ConexionBD and closes it with try-with-resources. Reads build OpusDocument trees through the
 * private documento helper, which runs nested queries for lines, series and payments on the same
 * connection while the caller's result set stays open. The two writers, confirmoPreVenta and
 * grabo, turn off auto-commit, take the next DOC number, write the header, lines and payments
 * (both finish in graboPagos), and then commit or roll back as one unit. The validators for
 * discounts, coupons and return tickets collect messages in a list and pass them to ArmoRespuesta
 * instead of throwing.
 */
package opus.ws.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.basic.Respuestas;
import opus.domain.invoicing.Cupon;
import opus.domain.invoicing.CuponArticulo;
import opus.domain.invoicing.CuponPVta;
import opus.domain.invoicing.ItemDestinoPromo;
import opus.domain.invoicing.ItemForPromo;
import opus.domain.invoicing.ItemsForPromos;
import opus.domain.invoicing.ItemsRangoPromo;
import opus.domain.invoicing.OpusDocument;
import opus.domain.invoicing.OpusDocumentAmounts;
import opus.domain.invoicing.OpusDocumentClientData;
import opus.domain.invoicing.OpusDocumentConditions;
import opus.domain.invoicing.OpusDocumentHeader;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.OpusDocumentPrevio;
import opus.domain.invoicing.OpusDocumentSerie;
import opus.domain.invoicing.OpusDocumentTicketDev;
import opus.domain.invoicing.OpusDocumentTicketDevDoc;
import opus.domain.invoicing.OpusDocuments;
import opus.domain.invoicing.Promocion;
import opus.domain.invoicing.PvtaPedidoCfeResu;
import opus.domain.invoicing.TicketDevolucion;
import opus.domain.invoicing.TicketDevolucionData;
import opus.domain.invoicing.TicketPendiente;
import opus.domain.invoicing.TicketsPendientes;
import opus.domain.products.Locaciones;
import opus.domain.remates.Product;
import opus.domain.stock.RangoPrincipal;
import opus.domain.stock.Rangos;

/**
 * Documentos de venta: preventas pendientes, documentos grabados con sus lineas, pagos y tickets
 * de devolucion, promociones, cupones y descuentos.
 *
 * La clave de un documento es numero (6) + terminal (2) + codigo de movimiento (2), sin separador.
 */
public class OpusInvoiceController {

    /** Codigo de movimiento del documento que graba una preventa confirmada. */
    private static final String CM_VENTA = "01";

    /**
     * Three placeholders in key order: nro_doc, terminal, cod_mov. The fragment is appended after
     * any other placeholders, so its parameters come last. In setTicketsPendientes they are
     * indexes 2 to 4, and in copioPreventa they are 4 to 6.
     */
    private static final String WHERE_DOC = " WHERE nro_doc = ? AND terminal = ? AND cod_mov = ?";

    /**
     * Read only inside confirmoPreVenta and grabo. The enterprise goes to the numerator and the
     * terminal becomes the terminal part of every new key.
     */
    private final OpusParameters params;

    public OpusInvoiceController(OpusParameters params) {
        this.params = params;
    }

    /**
     * Las preventas pendientes de facturar, de la mas vieja a la mas nueva. La columna de cliente
     * de la lista es la unica que lo muestra, por eso lleva el nombre.
     */
    public TicketsPendientes getTicketsPendientes() throws Exception {
        // The join with tipo_documento keeps only pending rows whose document type has the
        // preventa flag set. Pending documents of other types are left out.
        List<TicketPendiente> lista = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT d.* FROM documento d JOIN tipo_documento t ON t.cod_mov = d.cod_mov"
                        + " WHERE d.estado = 'P' AND t.es_preventa ORDER BY d.fecha");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                TicketPendiente tp = ticketPendiente(rs);
                // ticketPendiente has already put cliente_id in this field. This call replaces it
                // with the description, so it must run after that call.
                tp.setCliente(rs.getString("cliente_dsc"));
                lista.add(tp);
            }
        }
        TicketsPendientes tickets = new TicketsPendientes();
        tickets.setTicketsPendientes(lista);
        // The message list is empty, which is the same call the validators make when no check
        // failed.
        tickets.setRespuesta(ArmoRespuesta.respuesta(new ArrayList<>(), null));
        return tickets;
    }

    /**
     * Cambia el estado de una preventa pendiente; "A" la anula. Los argumentos cuarto y sexto no
     * se usan.
     */
    public void setTicketsPendientes(String numDoc, String terminal, String codMov, String nada1, String estado, String nada2) throws Exception {
        // The extra estado = 'P' condition turns the update into a check. Zero rows come back both
        // when the key does not exist and when the document is already in another state, and both
        // cases raise the same exception.
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("UPDATE documento SET estado = ?" + WHERE_DOC + " AND estado = 'P'")) {
            // estado takes index 1, which moves the three key parameters of WHERE_DOC to indexes
            // 2, 3 and 4.
            ps.setString(1, estado);
            ps.setString(2, numDoc);
            ps.setString(3, terminal);
            ps.setString(4, codMov);
            if (ps.executeUpdate() == 0) {
                throw new Exception("El documento " + numDoc + "/" + terminal + "/" + codMov + " no esta pendiente");
            }
        }
    }

    /** El documento completo: cabezal, cliente, importes, lineas con series, pagos y previo. */
    public OpusDocument getDocument(String docKey) throws Exception {
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT * FROM documento" + WHERE_DOC)) {
            // The key is split at fixed positions. For example, "0001230105" gives number
            // "000123", terminal "01" and code "05". A key shorter than ten characters throws in
            // substring, and anything past the tenth character is ignored.
            ps.setString(1, docKey.substring(0, 6));
            ps.setString(2, docKey.substring(6, 8));
            ps.setString(3, docKey.substring(8, 10));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new Exception("Documento inexistente: " + docKey);
                }
                // documento reads this row and then runs its own statements on the same connection
                // while rs stays open.
                return documento(con, rs);
            }
        }
    }

    /**
     * Los documentos del rango de numero, terminal y codigo de movimiento; si el rango especial
     * pide tickets de devolucion, cada uno trae los tickets emitidos en su venta o su devolucion,
     * con los documentos donde se usaron.
     */
    public OpusDocuments getDocumentsFacts(Rangos rangos) throws Exception {
        RangoPrincipal rp = rangos.getPrincipales();
        // Tickets are loaded only when a special range is present and it asks for return tickets.
        // Otherwise the documents come back without them.
        boolean conTickets = rangos.getEspecial() != null && rangos.getEspecial().getEsTicketDevolucion();
        List<OpusDocument> docs = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT * FROM documento WHERE nro_doc BETWEEN ? AND ?"
                        + " AND terminal BETWEEN ? AND ? AND cod_mov BETWEEN ? AND ? ORDER BY nro_doc, terminal, cod_mov")) {
            // BETWEEN on these text columns compares strings. The zero-padded fixed widths make
            // that match numeric order, for example "000099" before "000100". The three ranges are
            // inclusive and independent, so they select a box of number × terminal × code, not one
            // span of full keys.
            ps.setString(1, rp.getDocumentoInicial());
            ps.setString(2, rp.getDocumentoFinal());
            ps.setString(3, rp.getTerminalInicial());
            ps.setString(4, rp.getTerminalFinal());
            ps.setString(5, rp.getCodigoMovimientoInicial());
            ps.setString(6, rp.getCodigoMovimientoFinal());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    OpusDocument doc = documento(con, rs);
                    if (conTickets) {
                        // This runs a ticket query, plus one query per ticket, for every document
                        // in the range.
                        doc.setTicketsDev(ticketsDevolucion(con, rs.getString("nro_doc"), rs.getString("terminal"), rs.getString("cod_mov")));
                    }
                    docs.add(doc);
                }
            }
        }
        OpusDocuments odocs = new OpusDocuments();
        odocs.setDocument(docs);
        return odocs;
    }

    /** Los documentos pendientes que puede tomar la accion, con fecha en el rango (dias enteros). */
    public TicketsPendientes getPreviosPendientes(Rangos rangos) throws Exception {
        RangoPrincipal rp = rangos.getPrincipales();
        List<TicketPendiente> lista = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT * FROM documento WHERE estado = 'P' AND accion_id = ?"
                        + " AND CAST(fecha AS DATE) BETWEEN ? AND ? ORDER BY fecha")) {
            // Only the initial action of the range is used; any final action is not read.
            ps.setString(1, rp.getAccionInicial());
            // dia turns the bounds into whole days in the system time zone. Because fecha is cast
            // to DATE, documents from any hour of the final day are included. A null bound becomes
            // a null parameter, and BETWEEN with NULL matches no row.
            ps.setObject(2, dia(rp.getFechaInicial()));
            ps.setObject(3, dia(rp.getFechaFinal()));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    lista.add(ticketPendiente(rs));
                }
            }
        }
        TicketsPendientes tickets = new TicketsPendientes();
        tickets.setTicketsPendientes(lista);
        tickets.setRespuesta(ArmoRespuesta.respuesta(new ArrayList<>(), null));
        return tickets;
    }

    /**
     * Graba la preventa del documento (la de su cabezal) como venta nueva de esta terminal, con
     * el cliente, los datos de venta y las lineas de la preventa y los pagos del documento
     * (graboPagos), y la marca facturada.
     * Devuelve la clave de la venta nueva. El boolean (siempre true) no cambia la grabacion.
     */
    public String confirmoPreVenta(OpusDocument document, boolean confirmo) throws Exception {
        OpusDocumentHeader pre = document.getHeader();
        try (Connection con = ConexionBD.getConexion()) {
            // Auto-commit is off so that the status change, the copied rows and the payments
            // commit together or not at all.
            con.setAutoCommit(false);
            try {
                // The next DOC value is padded to six digits, so 42 becomes "000042". A value
                // above 999999 would give seven characters, and the key would no longer split at
                // the positions getDocument uses.
                String numero = String.format("%06d", ConexionBD.siguienteNumero(con, params.getEnterprise(), "DOC"));
                String terminal = params.getTerminal();
                // The preventa is marked facturada first. If it is no longer pending, the
                // exception comes before anything is copied, and the rollback below undoes the
                // numbering step only as far as the transaction covers it.
                try (PreparedStatement ps = con.prepareStatement("UPDATE documento SET estado = 'F'" + WHERE_DOC + " AND estado = 'P'")) {
                    ps.setString(1, pre.getNumber());
                    ps.setString(2, pre.getTerminal());
                    ps.setString(3, pre.getCodMovId());
                    if (ps.executeUpdate() == 0) {
                        throw new Exception("La preventa " + pre.getNumber() + "/" + pre.getTerminal() + "/" + pre.getCodMovId() + " no esta pendiente");
                    }
                }
                // This INSERT has no column list, so it depends on the physical column order of
                // documento. The new row is dated now with estado 'C', and it takes its client,
                // amounts, CFE and delivery data from the preventa row selected by copioPreventa.
                copioPreventa(con, "INSERT INTO documento SELECT ?, ?, ?, CURRENT_TIMESTAMP, 'C', NULL, cliente_id, cliente_dsc, cliente_rut,"
                        + " cliente_direccion, cliente_telefono, cliente_localidad, vendedor_id, forma_pago_dsc, moneda_id, moneda_simbolo,"
                        + " total, neto, iva, tasa_basica, tasa_minima, NULL, NULL, nro_doc, terminal, cod_mov, canal_id, cfe_tipo, cfe_tipo_doc,"
                        + " cfe_nro_doc, cfe_pais, envio_id, envio_fecha, envio_turno, envio_zona, NULL FROM documento", numero, terminal, pre);
                // linea is copied unchanged, so the series, locations and recharges copied next
                // still point to the same line numbers under the new key.
                copioPreventa(con, "INSERT INTO documento_item SELECT ?, ?, ?, linea, articulo_id, descripcion, cantidad, precio, porc_dto,"
                        + " monto_descuento, total, tipo_iva, dto1, dto2, dto3, formula, tolva_id, flete_id, fecha_produccion FROM documento_item", numero, terminal, pre);
                copioPreventa(con, "INSERT INTO documento_serie SELECT ?, ?, ?, linea, serie_id, primer_nombre, segundo_nombre, primer_apellido,"
                        + " segundo_apellido, tipo_documento, numero_documento, plan_serie, fecha_activacion FROM documento_serie", numero, terminal, pre);
                // A preventa with no rows in one of these tables copies nothing there, and no row
                // count is checked.
                copioPreventa(con, "INSERT INTO documento_item_locacion SELECT ?, ?, ?, linea, locacion_id, cantidad FROM documento_item_locacion", numero, terminal, pre);
                copioPreventa(con, "INSERT INTO documento_item_recarga SELECT ?, ?, ?, linea, nro_recarga FROM documento_item_recarga", numero, terminal, pre);
                // Payments come from the document passed in, not from stored rows of the preventa.
                // They are written under the new key with code CM_VENTA.
                graboPagos(con, numero, terminal, CM_VENTA, document);
                con.commit();
                // The returned key is the ten-character concatenation, for example "000042" + "03"
                // + "01" gives "0000420301".
                return numero + terminal + CM_VENTA;
            } catch (Exception ex) {
                // The rollback also undoes the estado 'F' update, so if any later step fails the
                // preventa stays pending.
                con.rollback();
                throw ex;
            }
        }
    }

    /**
     * In each INSERT … SELECT, the first three placeholders sit in the SELECT list and receive the
     * new key. The appended WHERE_DOC takes the preventa key at indexes 4 to 6 to pick the source
     * rows. The new code is always CM_VENTA, whatever the preventa's own code was.
     */
    private void copioPreventa(Connection con, String sql, String numero, String terminal, OpusDocumentHeader pre) throws Exception {
        try (PreparedStatement ps = con.prepareStatement(sql + WHERE_DOC)) {
            ps.setString(1, numero);
            ps.setString(2, terminal);
            ps.setString(3, CM_VENTA);
            ps.setString(4, pre.getNumber());
            ps.setString(5, pre.getTerminal());
            ps.setString(6, pre.getCodMovId());
            ps.executeUpdate();
        }
    }

    /**
     * Autoriza el descuento de linea si no supera el maximo de la fila mas especifica de
     * descuento_max que vale para el articulo, el cliente y el vendedor.
     */
    public Respuestas getCtrlDescuentos(String articuloId, String cliente, String vendedor, double porcDto) throws Exception {
        List<String> errores = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT porc_max FROM descuento_max"
                        + " WHERE (articulo_id IS NULL OR articulo_id = ?) AND (cliente_id IS NULL OR cliente_id = ?)"
                        + " AND (vendedor_id IS NULL OR vendedor_id = ?)"
                        + " ORDER BY CASE WHEN articulo_id IS NULL THEN 0 ELSE 4 END + CASE WHEN cliente_id IS NULL THEN 0 ELSE 2 END"
                        + " + CASE WHEN vendedor_id IS NULL THEN 0 ELSE 1 END DESC LIMIT 1")) {
            // A NULL column in descuento_max acts as a wildcard, so rows for every article, client
            // or seller also match.
            ps.setString(1, articuloId);
            ps.setString(2, cliente);
            ps.setString(3, vendedor);
            try (ResultSet rs = ps.executeQuery()) {
                // The ORDER BY scores each matching row: 4 for a specific article, 2 for a client
                // and 1 for a seller. A row with only the article scores 4 and beats a row with
                // client and seller, which scores 3. With no matching row there is no limit, and a
                // discount equal to the maximum passes.
                if (rs.next() && porcDto > rs.getDouble(1)) {
                    errores.add("El descuento de " + porcDto + "% supera el maximo permitido de " + rs.getDouble(1) + "%");
                }
            }
        }
        Respuestas res = new Respuestas();
        res.setRespuesta(ArmoRespuesta.respuesta(errores, null));
        return res;
    }

    /** Para cada producto, las promociones activas que lo tienen de origen, con sus destinos. */
    public ItemsForPromos getItemsForPromos(ItemsRangoPromo rango) throws Exception {
        // The three statements are prepared once. Their parameters are reset for each product and
        // promotion, and the destination query runs while the promotion result set is still open,
        // which works because they are separate statements.
        List<ItemForPromo> items = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement psArt = con.prepareStatement("SELECT descripcion FROM articulo WHERE articulo_id = ?");
                PreparedStatement psPro = con.prepareStatement("SELECT * FROM promocion WHERE articulo_origen_id = ? AND activa ORDER BY promocion_id");
                PreparedStatement psDes = con.prepareStatement("SELECT d.articulo_id, a.descripcion FROM promocion_destino d"
                        + " JOIN articulo a ON a.articulo_id = d.articulo_id WHERE d.promocion_id = ? ORDER BY d.articulo_id")) {
            for (Product prod : rango.getProducts()) {
                ItemForPromo item = new ItemForPromo();
                item.setProductId(prod.getProductId());
                psArt.setString(1, prod.getProductId());
                try (ResultSet rs = psArt.executeQuery()) {
                    // If the article is not found the description stays null, but the item is
                    // still returned.
                    if (rs.next()) {
                        item.setProductDsc(rs.getString(1));
                    }
                }
                // A product with no active promotion still appears in the result, with an empty
                // list.
                item.setPromociones(new ArrayList<>());
                psPro.setString(1, prod.getProductId());
                try (ResultSet rs = psPro.executeQuery()) {
                    while (rs.next()) {
                        Promocion pr = new Promocion();
                        pr.setPromocionId(rs.getString("promocion_id"));
                        pr.setDescripcion(rs.getString("descripcion"));
                        pr.setTipoPromocionModo(rs.getString("tipo_modo"));
                        pr.setLlevando(rs.getDouble("llevando"));
                        pr.setPaga(rs.getDouble("paga"));
                        pr.setDescuento(rs.getDouble("descuento"));
                        pr.setPrecio(rs.getDouble("precio"));
                        pr.setDestinos(new ArrayList<>());
                        psDes.setString(1, pr.getPromocionId());
                        try (ResultSet rd = psDes.executeQuery()) {
                            while (rd.next()) {
                                ItemDestinoPromo des = new ItemDestinoPromo();
                                des.setProductId(rd.getString(1));
                                des.setProductDsc(rd.getString(2));
                                pr.getDestinos().add(des);
                            }
                        }
                        item.getPromociones().add(pr);
                    }
                }
                items.add(item);
            }
        }
        ItemsForPromos ifp = new ItemsForPromos();
        ifp.setItems(items);
        return ifp;
    }

    /**
     * Valida el cupon: que exista, este activo y vigente, no pase su monto maximo, sea del cliente
     * y de la accion si los tiene, y no este ya aplicado en una linea.
     */
    public Cupon getDatosCupon(Cupon rango) throws Exception {
        // Every check runs, even after an earlier one fails, so all failing messages are returned
        // together. With no coupon row only the "does not exist" message is added.
        CuponPVta cpv = rango.getCupon();
        List<String> errores = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT * FROM cupon WHERE cupon_id = ?")) {
            ps.setString(1, cpv.getCuponId());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    errores.add("El cupon " + cpv.getCuponId() + " no existe");
                } else {
                    if (!rs.getBoolean("activo")) {
                        errores.add("El cupon " + cpv.getCuponId() + " no esta activo");
                    }
                    // Only a date strictly before today counts as expired, using the system time
                    // zone. A coupon that expires today is still accepted.
                    if (rs.getDate("fecha_vto").toLocalDate().isBefore(LocalDate.now())) {
                        errores.add("El cupon " + cpv.getCuponId() + " vencio el " + new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("fecha_vto")));
                    }
                    // A NULL monto_max means no cap. An amount equal to the cap passes.
                    if (rs.getBigDecimal("monto_max") != null && cpv.getMontoMP() > rs.getDouble("monto_max")) {
                        errores.add("El monto supera el maximo del cupon (" + rs.getBigDecimal("monto_max") + ")");
                    }
                    // A coupon with no cliente_id or accion_id is valid for any client or action.
                    if (rs.getString("cliente_id") != null && !rs.getString("cliente_id").equals(cpv.getClienteId())) {
                        errores.add("El cupon no es de este cliente");
                    }
                    if (rs.getString("accion_id") != null && !rs.getString("accion_id").equals(cpv.getAccionId())) {
                        errores.add("El cupon no vale para este tipo de documento");
                    }
                    // Each line that already carries this coupon id adds its own message, so two
                    // such lines give two messages.
                    if (cpv.getArticulos() != null) {
                        for (CuponArticulo ca : cpv.getArticulos()) {
                            if (cpv.getCuponId().equals(ca.getCuponId())) {
                                errores.add("El cupon ya esta aplicado al articulo " + ca.getArticuloId());
                            }
                        }
                    }
                }
            }
        }
        Cupon cupon = new Cupon();
        // The same CuponPVta received is returned with the response attached; none of its fields
        // are changed.
        cupon.setCupon(cpv);
        cupon.setRespuesta(ArmoRespuesta.respuesta(errores, null));
        return cupon;
    }

    /**
     * Si el ticket de cambio o de saldo se puede usar: que exista, no este usado ni sin valor, y
     * que el medio de pago sea del mismo tipo de ticket.
     */
    public Respuestas validoTicketDevolucion(TicketDevolucion ticket) throws Exception {
        TicketDevolucionData datos = ticket.getTicketData();
        List<String> errores = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT t.tipo, t.usado, t.valor, m.es_ticket_cambio, m.es_ticket_saldo"
                        + " FROM ticket_devolucion t LEFT JOIN medio_pago m ON m.medio_pago_id = ? WHERE t.ticket_id = ?")) {
            ps.setString(1, datos.getMedioPagoId());
            ps.setString(2, datos.getTicketId());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    errores.add("El ticket " + datos.getTicketId() + " no existe");
                } else {
                    // A value of zero or less is reported with the same message as a ticket marked
                    // as used.
                    if (rs.getBoolean("usado") || rs.getDouble("valor") <= 0) {
                        errores.add("El ticket " + datos.getTicketId() + " ya fue usado");
                    }
                    // Only "C" is read as a cambio ticket. Every other type is checked against the
                    // saldo flag of the payment method.
                    boolean cambio = rs.getString("tipo").equals("C");
                    if (!rs.getBoolean(cambio ? "es_ticket_cambio" : "es_ticket_saldo")) {
                        errores.add("El ticket " + datos.getTicketId() + " es de " + (cambio ? "cambio" : "saldo")
                                + " y no se puede usar con el medio de pago " + datos.getMedioPagoId());
                    }
                }
            }
        }
        Respuestas res = new Respuestas();
        res.setRespuesta(ArmoRespuesta.respuesta(errores, null));
        return res;
    }

    /**
     * Converts a java.util.Date to the calendar day in the system time zone for use as a JDBC DATE
     * parameter. A null input gives a null day.
     */
    private static LocalDate dia(Date fecha) {
        return fecha == null ? null : fecha.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * rs must already be on a documento row. hora is the HH:mm of fecha, for example "14:05".
     * cliente holds the client id here, which getTicketsPendientes then replaces.
     */
    private TicketPendiente ticketPendiente(ResultSet rs) throws Exception {
        TicketPendiente tp = new TicketPendiente();
        tp.setNumDoc(rs.getString("nro_doc"));
        tp.setTerminal(rs.getString("terminal"));
        tp.setCodMov(rs.getString("cod_mov"));
        tp.setFecha(rs.getTimestamp("fecha"));
        tp.setHora(new SimpleDateFormat("HH:mm").format(rs.getTimestamp("fecha")));
        tp.setCliente(rs.getString("cliente_id"));
        tp.setClienteDsc(rs.getString("cliente_dsc"));
        tp.setMonedaSimbolo(rs.getString("moneda_simbolo"));
        tp.setImporte(rs.getDouble("total"));
        return tp;
    }

    /** Arma el documento de la fila actual de documento, con sus lineas, series, pagos y previo. */
    private OpusDocument documento(Connection con, ResultSet rs) throws Exception {
        // The key is kept in locals because every nested query below filters on it after rs may
        // have moved on in the caller.
        String nro = rs.getString("nro_doc");
        String ter = rs.getString("terminal");
        String cm = rs.getString("cod_mov");
        OpusDocument doc = new OpusDocument();

        OpusDocumentHeader cab = new OpusDocumentHeader();
        cab.setNumber(nro);
        cab.setTerminal(ter);
        cab.setCodMovId(cm);
        cab.setDate(rs.getTimestamp("fecha"));
        cab.setSellerId(rs.getString("vendedor_id"));
        // One query gets both descriptions. The LEFT JOIN on tabla_valor, table 'VEN' at position
        // '0001', leaves the seller description null when the seller has no entry. If
        // tipo_documento has no row for the code, no row comes back and both descriptions stay
        // unset.
        try (PreparedStatement ps = con.prepareStatement("SELECT t.descripcion, v.valor FROM tipo_documento t"
                + " LEFT JOIN tabla_valor v ON v.tabla_id = 'VEN' AND v.clave = ? AND v.posicion = '0001' WHERE t.cod_mov = ?")) {
            ps.setString(1, rs.getString("vendedor_id"));
            ps.setString(2, cm);
            try (ResultSet rd = ps.executeQuery()) {
                if (rd.next()) {
                    cab.setCodMovDesc(rd.getString(1));
                    cab.setSellerDsc(rd.getString(2));
                }
            }
        }
        doc.setHeader(cab);

        OpusDocumentClientData cli = new OpusDocumentClientData();
        cli.setClientId(rs.getString("cliente_id"));
        cli.setClientDesc(rs.getString("cliente_dsc"));
        cli.setClientRut(rs.getString("cliente_rut"));
        cli.setClientAddress(rs.getString("cliente_direccion"));
        cli.setClientTelephone(rs.getString("cliente_telefono"));
        cli.setClientLocality(rs.getString("cliente_localidad"));
        doc.setClientData(cli);

        OpusDocumentAmounts imp = new OpusDocumentAmounts();
        imp.setTotalAmount(rs.getDouble("total"));
        imp.setNetAmount(rs.getDouble("neto"));
        imp.setIvaAmount(rs.getDouble("iva"));
        imp.setIvaTasaBasica(rs.getDouble("tasa_basica"));
        imp.setIvaTasaMinima(rs.getDouble("tasa_minima"));
        doc.setAmounts(imp);

        OpusDocumentConditions cond = new OpusDocumentConditions();
        cond.setPayWayDsc(rs.getString("forma_pago_dsc"));
        cond.setCurrencySim(rs.getString("moneda_simbolo"));
        doc.setConditions(cond);

        // The list holds at most one previo, built from the prev_* columns. It is left empty when
        // prev_nro_doc is null.
        doc.setPrevios(new ArrayList<>());
        if (rs.getString("prev_nro_doc") != null) {
            OpusDocumentPrevio prev = new OpusDocumentPrevio();
            prev.setPrevNumDoc(rs.getString("prev_nro_doc"));
            prev.setPrevTT(rs.getString("prev_terminal"));
            prev.setPrevCM(rs.getString("prev_cod_mov"));
            doc.getPrevios().add(prev);
        }

        doc.setItems(new ArrayList<>());
        // The series statement is prepared once and run again for each line, with the line number
        // as its fourth parameter.
        try (PreparedStatement ps = con.prepareStatement("SELECT * FROM documento_item" + WHERE_DOC + " ORDER BY linea");
                PreparedStatement psSer = con.prepareStatement("SELECT serie_id FROM documento_serie" + WHERE_DOC + " AND linea = ? ORDER BY serie_id")) {
            ps.setString(1, nro);
            ps.setString(2, ter);
            ps.setString(3, cm);
            try (ResultSet ri = ps.executeQuery()) {
                while (ri.next()) {
                    OpusDocumentItem it = new OpusDocumentItem();
                    // The line number is stored as text in id, which grabo turns back into an int
                    // with Integer.parseInt.
                    it.setId(String.valueOf(ri.getInt("linea")));
                    it.setProductId(ri.getString("articulo_id"));
                    it.setProductDescription(ri.getString("descripcion"));
                    it.setQuantity(ri.getDouble("cantidad"));
                    it.setPrice(ri.getDouble("precio"));
                    it.setDiscountOrRiseValue(ri.getDouble("porc_dto"));
                    it.setMontoDescuento(ri.getDouble("monto_descuento"));
                    it.setTotal(ri.getDouble("total"));
                    it.setTipoIva(ri.getString("tipo_iva"));
                    it.setListSeries(new ArrayList<>());
                    psSer.setString(1, nro);
                    psSer.setString(2, ter);
                    psSer.setString(3, cm);
                    psSer.setInt(4, ri.getInt("linea"));
                    try (ResultSet rse = psSer.executeQuery()) {
                        while (rse.next()) {
                            OpusDocumentSerie ser = new OpusDocumentSerie();
                            ser.setSerieId(rse.getString(1));
                            it.getListSeries().add(ser);
                        }
                    }
                    doc.getItems().add(it);
                }
            }
        }

        // Only the method, amount, POS, issuer and canje fields are loaded here. The cheque, card,
        // coupon and recharge data that graboPagos writes are not read back.
        doc.setPayments(new ArrayList<>());
        try (PreparedStatement ps = con.prepareStatement("SELECT * FROM documento_pago" + WHERE_DOC + " ORDER BY linea")) {
            ps.setString(1, nro);
            ps.setString(2, ter);
            ps.setString(3, cm);
            try (ResultSet rp = ps.executeQuery()) {
                while (rp.next()) {
                    PayOrderPayMode pago = new PayOrderPayMode();
                    pago.setAccId(rp.getString("medio_pago_id"));
                    pago.setAccDsc(rp.getString("medio_pago_dsc"));
                    pago.setCurrSim(rp.getString("moneda_simbolo"));
                    pago.setMontoMonMP(rp.getDouble("monto"));
                    pago.setTransaccionIdPos(rp.getString("transaccion_id_pos"));
                    pago.setTicketPos(rp.getString("ticket_pos"));
                    pago.setFechaTransaccionPos(rp.getString("fecha_transaccion_pos"));
                    pago.setEmisor(rp.getString("emisor"));
                    pago.setMerpMPagoPagoId(rp.getString("merp_pago_id"));
                    pago.setEsCanje(rp.getBoolean("es_canje"));
                    doc.getPayments().add(pago);
                }
            }
        }
        return doc;
    }

    /** Los tickets emitidos en la venta o la devolucion del documento, con sus usos. */
    private List<OpusDocumentTicketDev> ticketsDevolucion(Connection con, String nro, String ter, String cm) throws Exception {
        // A ticket is listed when this document is either its sale or its return, so the same key
        // is bound to both groups of placeholders.
        List<OpusDocumentTicketDev> tickets = new ArrayList<>();
        // The article description comes through an inner join, so a ticket appears only when its
        // article row exists. Its uses are ordered by date.
        try (PreparedStatement ps = con.prepareStatement("SELECT t.*, a.descripcion FROM ticket_devolucion t"
                + " JOIN articulo a ON a.articulo_id = t.articulo_id"
                + " WHERE (t.nro_venta = ? AND t.ter_venta = ? AND t.cm_venta = ?) OR (t.nro_dev = ? AND t.ter_dev = ? AND t.cm_dev = ?)"
                + " ORDER BY t.ticket_id");
                PreparedStatement psUso = con.prepareStatement("SELECT * FROM ticket_devolucion_uso WHERE ticket_id = ? ORDER BY fecha")) {
            ps.setString(1, nro);
            ps.setString(2, ter);
            ps.setString(3, cm);
            ps.setString(4, nro);
            ps.setString(5, ter);
            ps.setString(6, cm);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    OpusDocumentTicketDev tt = new OpusDocumentTicketDev();
                    tt.setTicketId(rs.getString("ticket_id"));
                    tt.setTipo(rs.getString("tipo"));
                    tt.setNroVenta(rs.getString("nro_venta"));
                    tt.setTerVenta(rs.getString("ter_venta"));
                    tt.setCmVenta(rs.getString("cm_venta"));
                    tt.setNroDev(rs.getString("nro_dev"));
                    tt.setTerminalDev(rs.getString("ter_dev"));
                    tt.setCodMovDev(rs.getString("cm_dev"));
                    tt.setArticuloDsc(rs.getString("descripcion"));
                    tt.setDocuments(new ArrayList<>());
                    psUso.setString(1, tt.getTicketId());
                    try (ResultSet ru = psUso.executeQuery()) {
                        while (ru.next()) {
                            OpusDocumentTicketDevDoc uso = new OpusDocumentTicketDevDoc();
                            uso.setNroDcumento(ru.getString("nro_doc"));
                            uso.setTerminal(ru.getString("terminal"));
                            uso.setCodigoMovimiento(ru.getString("cod_mov"));
                            uso.setFecha(ru.getTimestamp("fecha"));
                            tt.getDocuments().add(uso);
                        }
                    }
                    tickets.add(tt);
                }
            }
        }
        return tickets;
    }

    /**
     * Los documentos confirmados para la ayuda de documentos, del mas nuevo al mas viejo: solo
     * cabezal, cliente, moneda y total, sin lineas ni pagos.
     */
    public OpusDocuments getDocumentosAyuda() throws Exception {
        List<OpusDocument> docs = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT d.nro_doc, d.terminal, d.cod_mov, d.fecha, t.descripcion, d.cliente_dsc,"
                        + " d.moneda_simbolo, d.total FROM documento d LEFT JOIN tipo_documento t ON t.cod_mov = d.cod_mov"
                        + " WHERE d.estado = ? ORDER BY d.fecha DESC")) {
            // 'C' is the state that grabo and confirmoPreVenta give to the documents they write.
            ps.setString(1, "C");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The objects are partly filled: client id, lines, payments and previos stay
                    // unset. Callers must not pass them to code that expects a full document.
                    OpusDocument doc = new OpusDocument();
                    OpusDocumentHeader cab = new OpusDocumentHeader();
                    cab.setNumber(rs.getString("nro_doc"));
                    cab.setTerminal(rs.getString("terminal"));
                    cab.setCodMovId(rs.getString("cod_mov"));
                    cab.setDate(rs.getTimestamp("fecha"));
                    cab.setCodMovDesc(rs.getString("descripcion"));
                    doc.setHeader(cab);
                    OpusDocumentClientData cli = new OpusDocumentClientData();
                    cli.setClientDesc(rs.getString("cliente_dsc"));
                    doc.setClientData(cli);
                    OpusDocumentConditions cond = new OpusDocumentConditions();
                    cond.setCurrencySim(rs.getString("moneda_simbolo"));
                    doc.setConditions(cond);
                    OpusDocumentAmounts imp = new OpusDocumentAmounts();
                    imp.setTotalAmount(rs.getDouble("total"));
                    doc.setAmounts(imp);
                    docs.add(doc);
                }
            }
        }
        OpusDocuments odocs = new OpusDocuments();
        odocs.setDocument(docs);
        return odocs;
    }

    /**
     * Graba el documento de una venta o devolucion de esta terminal y devuelve su clave (numero +
     * terminal + codigo de movimiento). El numero es el siguiente del numerador DOC y el codigo de
     * movimiento el de la accion; el documento queda confirmado con la fecha de ahora, su canal,
     * receptor del CFE, envio y ticket elegido, sus lineas con sus descuentos, series, locaciones,
     * produccion y recargas, y sus pagos (graboPagos). Si la accion es de devolucion con tickets,
     * cada linea emite un ticket (numerador TIK) por su total, a nombre de la venta previa, del tipo
     * elegido en la devolucion (N ninguno, C de cambio, S de saldo) o, sin eleccion, del tipo del
     * pago con medio de ticket que la cubre, tomados en orden. Las series vendidas salen de
     * articulo_serie y cada previo pendiente (una preventa) queda facturado.
     */
    public String grabo(OpusDocument document, String accionId) throws Exception {
        try (Connection con = ConexionBD.getConexion()) {
            // Header, lines, series, stock removal, payments, tickets and previo updates all
            // belong to this one transaction.
            con.setAutoCommit(false);
            try {
                String codMov;
                boolean conTickets;
                boolean devolucion;
                // The action decides the movement code and two flags: whether the lines emit
                // return tickets, and whether sold series are kept in stock. An unknown action
                // fails before any number is taken.
                try (PreparedStatement ps = con.prepareStatement("SELECT cod_mov, es_ticket_devolucion, es_devolucion FROM accion_venta WHERE accion_id = ?")) {
                    ps.setString(1, accionId);
                    try (ResultSet rs = ps.executeQuery()) {
                        if (!rs.next()) {
                            throw new Exception("Accion de venta inexistente: " + accionId);
                        }
                        codMov = rs.getString(1);
                        conTickets = rs.getBoolean(2);
                        devolucion = rs.getBoolean(3);
                    }
                }
                // The number is taken only after the action is known to exist. It is padded to six
                // digits the same way as in confirmoPreVenta.
                String numero = String.format("%06d", ConexionBD.siguienteNumero(con, params.getEnterprise(), "DOC"));
                String terminal = params.getTerminal();
                // The subquery text is placed where moneda_id goes and takes the currency symbol
                // as its parameter. That is why the symbol is passed twice below. An unknown
                // symbol leaves moneda_id null.
                String moneda = "(SELECT moneda_id FROM moneda WHERE simbolo = ?)";
                // Only the first previo is written to the header's prev columns, but every previo
                // in the list is marked facturado at the end.
                OpusDocumentPrevio prev = document.getPrevios() == null || document.getPrevios().isEmpty() ? null : document.getPrevios().get(0);
                OpusDocumentHeader cab = document.getHeader();
                // A header without CFE data uses a new PvtaPedidoCfeResu, so the CFE columns
                // receive that object's values instead of failing on null.
                PvtaPedidoCfeResu cfe = cab.getCfe() == null ? new PvtaPedidoCfeResu() : cab.getCfe();
                try (PreparedStatement ps = con.prepareStatement("INSERT INTO documento (nro_doc, terminal, cod_mov, fecha, estado, cliente_id,"
                        + " cliente_dsc, cliente_rut, cliente_direccion, cliente_telefono, cliente_localidad, vendedor_id, forma_pago_dsc,"
                        + " moneda_id, moneda_simbolo, total, neto, iva, tasa_basica, tasa_minima, prev_nro_doc, prev_terminal, prev_cod_mov,"
                        + " canal_id, cfe_tipo, cfe_tipo_doc, cfe_nro_doc, cfe_pais, envio_id, envio_fecha, envio_turno, envio_zona, tipo_ticket)"
                        + " VALUES (?, ?, ?, CURRENT_TIMESTAMP, 'C', ?, ?, ?, ?, ?, ?, ?, ?, " + moneda + ", ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                        + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                    OpusDocumentClientData cli = document.getClientData();
                    OpusDocumentAmounts imp = document.getAmounts();
                    // ejecuto binds the values by position. The 31 values here must stay in step
                    // with the 31 placeholders, including the two uses of the currency symbol.
                    ejecuto(ps, numero, terminal, codMov, cli.getClientId(), cli.getClientDesc(), cli.getClientRut(),
                        cli.getClientAddress(), cli.getClientTelephone(), cli.getClientLocality(), cab.getSellerId(),
                        document.getConditions().getPayWayDsc(), document.getConditions().getCurrencySim(), document.getConditions().getCurrencySim(),
                        imp.getTotalAmount(), imp.getNetAmount(), imp.getIvaAmount(), imp.getIvaTasaBasica(), imp.getIvaTasaMinima(),
                        prev == null ? null : prev.getPrevNumDoc(), prev == null ? null : prev.getPrevTT(), prev == null ? null : prev.getPrevCM(),
                        cab.getCanalId(), cfe.getTipoCfe(), cfe.getTipoDocR(), cfe.getNroDocR(), cfe.getPais(), cab.getEnvioId(),
                        dia(cab.getEnvioFecha()), cab.getEnvioTurno(), cab.getEnvioZona(), cab.getTipoTicket());
                }
                try (PreparedStatement ps = con.prepareStatement("INSERT INTO documento_item VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                        PreparedStatement psSer = con.prepareStatement("INSERT INTO documento_serie VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                        PreparedStatement psVendida = con.prepareStatement("DELETE FROM articulo_serie WHERE articulo_id = ? AND serie_id = ?");
                        PreparedStatement psLoc = con.prepareStatement("INSERT INTO documento_item_locacion VALUES (?, ?, ?, ?, ?, ?)");
                        PreparedStatement psRec = con.prepareStatement("INSERT INTO documento_item_recarga VALUES (?, ?, ?, ?, ?)")) {
                    for (OpusDocumentItem it : document.getItems()) {
                        // The line id must be numeric text. Any other value throws, and the whole
                        // document is rolled back.
                        int linea = Integer.parseInt(it.getId());
                        ejecuto(ps, numero, terminal, codMov, linea, it.getProductId(), it.getProductDescription(), it.getQuantity(), it.getPrice(),
                            it.getDiscountOrRiseValue(), it.getMontoDescuento(), it.getTotal(), it.getTipoIva(), it.getDto1(), it.getDto2(),
                            it.getDto3(), it.getFormula(), it.getTolvaId(), it.getFleteId(), dia(it.getFechaProduccion()));
                        // A null list of series, locations or recharges is treated as empty.
                        for (OpusDocumentSerie ser : it.getListSeries() == null ? List.<OpusDocumentSerie>of() : it.getListSeries()) {
                            ejecuto(psSer, numero, terminal, codMov, linea, ser.getSerieId(), ser.getPrimerNombre(), ser.getSegundoNombre(),
                                ser.getPrimerApellido(), ser.getSegundoApellido(), ser.getTipoDocumento(), ser.getNumeroDocumento(),
                                ser.getPlan(), dia(ser.getFechaActivacion()));
                            // On a sale each series is deleted from articulo_serie. On a return
                            // the row is not re-created here.
                            if (!devolucion) {
                                ejecuto(psVendida, it.getProductId(), ser.getSerieId());
                            }
                        }
                        for (Locaciones loc : it.getLocaciones() == null ? List.<Locaciones>of() : it.getLocaciones()) {
                            ejecuto(psLoc, numero, terminal, codMov, linea, loc.getLocId(), loc.getCantidad());
                        }
                        for (String nro : it.getNrosRecarga() == null ? List.<String>of() : it.getNrosRecarga()) {
                            ejecuto(psRec, numero, terminal, codMov, linea, nro);
                        }
                    }
                }
                // Payments are written before the tickets because the tickets need the ticket-type
                // payments of the document.
                graboPagos(con, numero, terminal, codMov, document);
                // los pagos con medio de ticket, y lo que le queda a cada uno para cubrir lineas; el
                // ticket elegido en la devolucion cubre todas
                List<String> tiposTicket = new ArrayList<>();
                List<Double> restos = new ArrayList<>();
                String elegido = cab.getTipoTicket();
                // A type chosen in the header takes precedence over the payments. "N" means no
                // tickets. Any other choice is given an unlimited remainder, so it covers every
                // line.
                if (conTickets && elegido != null) {
                    if (!elegido.equals("N")) {
                        tiposTicket.add(elegido);
                        restos.add(Double.MAX_VALUE);
                    }
                } else if (conTickets && document.getPayments() != null) {
                    try (PreparedStatement psMedio = con.prepareStatement("SELECT es_ticket_cambio, es_ticket_saldo FROM medio_pago WHERE medio_pago_id = ?")) {
                        for (PayOrderPayMode pago : document.getPayments()) {
                            psMedio.setString(1, pago.getAccId());
                            try (ResultSet rs = psMedio.executeQuery()) {
                                // A payment counts only when its method has a ticket flag. If both
                                // flags are set the type is "C". The remainder starts at the
                                // payment amount.
                                if (rs.next() && (rs.getBoolean(1) || rs.getBoolean(2))) {
                                    tiposTicket.add(rs.getBoolean(1) ? "C" : "S");
                                    restos.add(pago.getMontoMonMP());
                                }
                            }
                        }
                    }
                }
                // No ticket is written when the action has no tickets, when "N" was chosen, or
                // when no payment used a ticket method.
                if (!tiposTicket.isEmpty()) {
                    try (PreparedStatement ps = con.prepareStatement("INSERT INTO ticket_devolucion VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " + moneda + ", FALSE)")) {
                        int p = 0;
                        for (OpusDocumentItem it : document.getItems()) {
                            // The loop skips to the next ticket payment once the current one is
                            // used up (below half a cent), but never past the last one, which
                            // takes every remaining line. For example, with C 100 and S 50 and
                            // line totals 60, 60 and 30, the lines get C, C (leaving -20) and then
                            // S.
                            while (p < restos.size() - 1 && restos.get(p) < 0.005) {
                                p++;
                            }
                            // Each line takes a new TIK number padded to eight digits, for example
                            // 7 becomes "00000007". The ticket's value is the line total in the
                            // document currency. The previous document is recorded as the sale and
                            // this document as the return.
                            ejecuto(ps, String.format("%08d", ConexionBD.siguienteNumero(con, params.getEnterprise(), "TIK")), tiposTicket.get(p),
                                prev.getPrevNumDoc(), prev.getPrevTT(), prev.getPrevCM(), numero, terminal, codMov, it.getProductId(), it.getTotal(),
                                document.getConditions().getCurrencySim());
                            restos.set(p, restos.get(p) - it.getTotal());
                        }
                    }
                }
                // The estado = 'P' condition means a previo that is no longer pending is left
                // unchanged. Unlike confirmoPreVenta, no row count is checked and no error is
                // raised.
                try (PreparedStatement ps = con.prepareStatement("UPDATE documento SET estado = 'F'" + WHERE_DOC + " AND estado = 'P'")) {
                    for (OpusDocumentPrevio previo : document.getPrevios() == null ? List.<OpusDocumentPrevio>of() : document.getPrevios()) {
                        ejecuto(ps, previo.getPrevNumDoc(), previo.getPrevTT(), previo.getPrevCM());
                    }
                }
                con.commit();
                return numero + terminal + codMov;
            } catch (Exception ex) {
                // Any failure, including a parse error or a missing action, undoes every insert,
                // delete and update made so far before the exception is thrown again.
                con.rollback();
                throw ex;
            }
        }
    }

    /**
     * Graba los pagos del documento con los datos del cheque, la tarjeta, el cupon y las recargas.
     * Un pago con ticket de cambio o de saldo deja el uso del ticket y le baja el valor (convertido
     * a la moneda del ticket); el que queda en cero queda usado. El cupon de un pago queda usado
     * (inactivo) y un pago de canje baja los puntos del documento de fidelizacion del cliente, del
     * saldo en la moneda del pago.
     */
    private void graboPagos(Connection con, String numero, String terminal, String codMov, OpusDocument document) throws Exception {
        // A document with no payment list writes nothing here.
        if (document.getPayments() == null) {
            return;
        }
        // This condition is true when the payment's currency has moneda_id '00'. It is placed
        // twice in psPuntos, and each copy takes its own symbol parameter.
        String pesos = "(SELECT moneda_id FROM moneda WHERE simbolo = ?) = '00'";
        // The 22 values bound below must match these 22 placeholders in order.
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO documento_pago VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                PreparedStatement psRec = con.prepareStatement("INSERT INTO documento_pago_recarga VALUES (?, ?, ?, ?, ?)");
                PreparedStatement psUso = con.prepareStatement("INSERT INTO ticket_devolucion_uso VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)");
                PreparedStatement psValor = con.prepareStatement("UPDATE ticket_devolucion SET valor = GREATEST(0, valor - ?"
                        + " * (SELECT tipo_cambio FROM moneda WHERE simbolo = ?)"
                        + " / (SELECT m.tipo_cambio FROM moneda m WHERE m.moneda_id = ticket_devolucion.moneda_id)) WHERE ticket_id = ?");
                PreparedStatement psUsado = con.prepareStatement("UPDATE ticket_devolucion SET usado = TRUE WHERE ticket_id = ? AND valor = 0");
                PreparedStatement psCupon = con.prepareStatement("UPDATE cupon SET activo = FALSE WHERE cupon_id = ?");
                PreparedStatement psPuntos = con.prepareStatement("UPDATE fidelizacion_cliente SET"
                        + " saldo_pesos = saldo_pesos - CASE WHEN " + pesos + " THEN CAST(? AS DECIMAL(14,2)) ELSE 0 END,"
                        + " saldo_dolares = saldo_dolares - CASE WHEN " + pesos + " THEN 0 ELSE CAST(? AS DECIMAL(14,2)) END WHERE cedula = ?")) {
            // Payment lines are numbered from 1 by the pre-increment. Each payment's recharges use
            // the same number.
            int linea = 0;
            for (PayOrderPayMode pago : document.getPayments()) {
                ejecuto(ps, numero, terminal, codMov, ++linea, pago.getAccId(), pago.getAccDsc(), pago.getCurrSim(),
                    pago.getMontoMonMP(), pago.getTransaccionIdPos(), pago.getTicketPos(), pago.getFechaTransaccionPos(),
                    pago.getEmisor(), pago.getMerpMPagoPagoId(), pago.getEsCanje(), pago.getBanco(), pago.getNroCheque(),
                    dia(pago.getVtoCheque()), pago.getNroTarjeta(), pago.getAutorizacion(), pago.getCuotas(), pago.getRecargo(),
                    pago.getCuponId());
                for (String nro : pago.getRecargas() == null ? List.<String>of() : pago.getRecargas()) {
                    ejecuto(psRec, numero, terminal, codMov, linea, nro);
                }
                // The order matters: the use is recorded, then the value is lowered, and only then
                // does psUsado mark the ticket. psUsado matches only when the value has reached
                // exactly zero.
                if (pago.getTicketDevolucion() != null) {
                    ejecuto(psUso, pago.getTicketDevolucion(), numero, terminal, codMov);
                    ejecuto(psValor, pago.getMontoMonMP(), pago.getCurrSim(), pago.getTicketDevolucion());
                    ejecuto(psUsado, pago.getTicketDevolucion());
                }
                if (pago.getCuponId() != null) {
                    // Using a coupon in a payment deactivates it, so getDatosCupon will report it
                    // as inactive next time.
                    ejecuto(psCupon, pago.getCuponId());
                }
                if (pago.getEsCanje()) {
                    // The parameters are symbol, amount, symbol, amount, cedula. For example, 200
                    // paid in the '00' currency subtracts 200 from saldo_pesos and 0 from
                    // saldo_dolares; any other currency subtracts it from saldo_dolares. Each
                    // amount is cast to two decimals.
                    ejecuto(psPuntos, pago.getCurrSim(), pago.getMontoMonMP(), pago.getCurrSim(), pago.getMontoMonMP(),
                        document.getClientData().getDocumentoFidelizacion());
                }
            }
        }
    }

    /** Pone los valores en orden en la sentencia y la ejecuta. */
    private static void ejecuto(PreparedStatement ps, Object... valores) throws Exception {
        // JDBC indexes start at 1, so value i goes to placeholder i + 1. The number of values must
        // equal the number of placeholders. The update count is not returned.
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
        ps.executeUpdate();
    }
}
