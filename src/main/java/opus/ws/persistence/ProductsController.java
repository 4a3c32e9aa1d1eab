/*
 * Reads articles from the database and enriches them for the point of sale. getArticulos2 and
 * ayudaEspecialPV both go through consulto, which loads article rows by one column. getArticulos2
 * then runs a second query for each article to attach its price lists, converted to the requested
 * currency. getSeries and getLocaciones read one article's serial numbers and per-location stock
 * in a deposit. Each public method opens and closes its own connection from ConexionBD, so calls
 * share no state, and the constructor keeps nothing.
 */
package opus.ws.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import opus.domain.OpusParameters;
import opus.domain.products.Articulo;
import opus.domain.products.ArticuloLista;
import opus.domain.products.Articulos;
import opus.domain.products.Locaciones;
import opus.domain.products.LocacionesArticulos;
import opus.domain.products.Serie;

/**
 * Articulos: un articulo con sus listas de precios, los articulos de un nivel de la ayuda y las
 * series y el stock por locacion de un articulo en un deposito.
 */
public class ProductsController {

    public ProductsController(OpusParameters params) {
    }

    /**
     * El articulo (ninguno si no existe) con el precio de cada lista pasado a la moneda pedida: a
     * pesos ("00") se multiplica por el tipo de cambio, a dolares se divide. Los demas argumentos
     * no cambian el resultado.
     */
    public Articulos getArticulos2(String articuloId, String moneda, String nada3, double tipoCambio, String nada5,
            boolean nada6, boolean nada7, String nada8) throws Exception {
        // Looks the article up by its code. With no match the list is empty, the loop below never
        // runs and the result holds no products.
        Articulos articulos = consulto("articulo_id", articuloId);
        // One prepared statement serves every article: only its parameter is reset on each pass,
        // and each result set is closed before the next query.
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT l.descripcion, l.moneda_id, p.precio FROM articulo_precio p"
                        + " JOIN lista_precio l ON l.lista_id = p.lista_id WHERE p.articulo_id = ? ORDER BY l.lista_id")) {
            for (Articulo art : articulos.getProductos()) {
                // Each article gets a fresh list before rows are added through getListasPrecios(),
                // so an article with no price rows ends with an empty list, not a null one.
                art.setListasPrecios(new ArrayList<>());
                ps.setString(1, art.getArticuloId());
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        double precio = rs.getDouble("precio");
                        if (!rs.getString("moneda_id").equals(moneda)) {
                            // Conversion runs only when the list's currency differs from the
                            // requested one. Example: a price of 10 in a list in another currency,
                            // requested in "00" with tipoCambio 40, becomes 400. A price of 400 in
                            // a "00" list, requested in any other code at the same rate, becomes
                            // 10.
                            precio = moneda.equals("00") ? precio * tipoCambio : precio / tipoCambio;
                        }
                        ArticuloLista lista = new ArticuloLista();
                        lista.setListaDsc(rs.getString("descripcion"));
                        // Rounds to two decimals: 10 divided by 3 is 3.333..., times 100 gives
                        // 333.33, rounding gives 333, and dividing by 100 gives 3.33.
                        lista.setValor(Math.round(precio * 100) / 100d);
                        art.getListasPrecios().add(lista);
                    }
                }
            }
        }
        return articulos;
    }

    /** Los articulos del nivel de la ayuda especial. */
    public Articulos ayudaEspecialPV(String nivelId) throws Exception {
        return consulto("nivel_id", nivelId);
    }

    /**
     * Selects the articles whose given column equals the value, ordered by code. The column name
     * goes into the SQL text while the value is bound; the callers in this class pass only
     * articulo_id and nivel_id. With no rows it returns an Articulos whose product list is empty,
     * not null.
     */
    private Articulos consulto(String columna, String valor) throws Exception {
        Articulos articulos = new Articulos();
        articulos.setProductos(new ArrayList<>());
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT * FROM articulo WHERE " + columna + " = ? ORDER BY articulo_id")) {
            ps.setString(1, valor);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Articulo art = new Articulo();
                    art.setArticuloId(rs.getString("articulo_id"));
                    art.setArticuloDsc(rs.getString("descripcion"));
                    art.setCosto(rs.getDouble("costo"));
                    art.setTasaIva(rs.getDouble("tasa_iva"));
                    art.setDescuentoSugerido(rs.getDouble("descuento_sugerido"));
                    art.setUniMedVenta(rs.getString("uni_med_venta"));
                    articulos.getProductos().add(art);
                }
            }
        }
        return articulos;
    }

    /** Las series del articulo que hay en el deposito. */
    public ArrayList<Serie> getSeries(String articuloId, String depositoId) throws Exception {
        ArrayList<Serie> series = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT serie_id FROM articulo_serie WHERE articulo_id = ? AND deposito_id = ? ORDER BY serie_id")) {
            ps.setString(1, articuloId);
            ps.setString(2, depositoId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Serie serie = new Serie();
                    serie.setSerieId(rs.getString("serie_id"));
                    series.add(serie);
                }
            }
        }
        return series;
    }

    /** Las locaciones del deposito con el stock del articulo en cada una. */
    public LocacionesArticulos getLocaciones(String articuloId, String depositoId) throws Exception {
        LocacionesArticulos locaciones = new LocacionesArticulos();
        locaciones.setLocaciones(new ArrayList<>());
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT locacion_id, stock FROM articulo_locacion WHERE articulo_id = ? AND deposito_id = ? ORDER BY locacion_id")) {
            ps.setString(1, articuloId);
            ps.setString(2, depositoId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Locaciones loca = new Locaciones();
                    // The article and deposit ids are copied from the arguments rather than read
                    // from the row, because the query filters on exactly those values.
                    loca.setArticuloId(articuloId);
                    loca.setLocDepositoID(depositoId);
                    loca.setLocId(rs.getString("locacion_id"));
                    loca.setStock(rs.getDouble("stock"));
                    locaciones.getLocaciones().add(loca);
                }
            }
        }
        return locaciones;
    }
}
