/*
 * Stores, deletes and lists article photos in img_articulo through JDBC. setPicture and
 * deletePicture go through ejecuto, which binds the key (installation, enterprise, article and the
 * first 20 characters of the photo text) and, for the upsert only, the main flag and the full
 * text. The three reads go through consulto, which binds its arguments in order and maps each row
 * to an ImgArticulosDTO. Each call opens and closes its own connection from ConexionBD, and SQL
 * failures reach callers as RemoteException.
 */
package opus.contexts;

import BelviVik.IBelviVik;
import DTO.ImgArticulosDTO;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import opus.ws.persistence.ConexionBD;

/**
 * Fotos de articulos en la base del ERP (tabla img_articulo). Una foto se identifica por
 * instalacion, empresa, articulo y los 20 primeros caracteres de foto, que son el nombre del
 * archivo.
 */
public class BelviVikBD implements IBelviVik {

    private static final String SELECT = "SELECT * FROM img_articulo";
    /**
     * Starts with a space so it can follow either the table name or a WHERE clause; sorting on the
     * full key keeps the list order stable between calls.
     */
    private static final String ORDEN = " ORDER BY instalacion, empresa_id, articulo_id, nombre";

    /** Guarda la foto, o la reemplaza si ya esta. */
    @Override
    public void setPicture(ImgArticulosDTO picture) throws RemoteException {
        // ejecuto binds the six placeholders in this order. A row that matches all four key
        // columns only gets es_principal and foto rewritten; otherwise a new row is inserted.
        ejecuto("MERGE INTO img_articulo USING (VALUES (?, ?, ?, CAST(? AS CHAR(20)), ?, CAST(? AS CLOB)))"
                + " AS v (instalacion, empresa_id, articulo_id, nombre, es_principal, foto)"
                + " ON img_articulo.instalacion = v.instalacion AND img_articulo.empresa_id = v.empresa_id"
                + " AND img_articulo.articulo_id = v.articulo_id AND img_articulo.nombre = v.nombre"
                + " WHEN MATCHED THEN UPDATE SET es_principal = v.es_principal, foto = v.foto"
                + " WHEN NOT MATCHED THEN INSERT VALUES v.instalacion, v.empresa_id, v.articulo_id, v.nombre, v.es_principal, v.foto",
                picture, true);
    }

    @Override
    public void deletePicture(ImgArticulosDTO picture) throws RemoteException {
        // Has only the four key placeholders, so ejecuto is called with conDatos false. Deleting a
        // photo that is not stored changes no row and raises no error.
        ejecuto("DELETE FROM img_articulo WHERE instalacion = ? AND empresa_id = ? AND articulo_id = ? AND nombre = ?", picture, false);
    }

    @Override
    public ArrayList<ImgArticulosDTO> getAllPictures() throws RemoteException {
        return consulto(SELECT + ORDEN);
    }

    @Override
    public ArrayList<ImgArticulosDTO> getPicturesByInstAndEnt(int institution, String entity) throws RemoteException {
        return consulto(SELECT + " WHERE instalacion = ? AND empresa_id = ?" + ORDEN, institution, entity);
    }

    @Override
    public ArrayList<ImgArticulosDTO> getPicturesByProduct(int institution, String entity, String article) throws RemoteException {
        return consulto(SELECT + " WHERE instalacion = ? AND empresa_id = ? AND articulo_id = ?" + ORDEN, institution, entity, article);
    }

    private void ejecuto(String sql, ImgArticulosDTO picture, boolean conDatos) throws RemoteException {
        // picture must not be null: this read sits outside the try, so a null argument throws
        // NullPointerException instead of RemoteException.
        String foto = picture.getFoto();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setInt(1, picture.getInstallation());
            ps.setString(2, picture.getEnterprise());
            ps.setString(3, picture.getArticulo());
            // Key name: a 25-character photo text is cut to its first 20 characters, and a shorter
            // one is used whole. A null photo text throws here and leaves as the generic
            // RemoteException.
            ps.setString(4, foto.length() > 20 ? foto.substring(0, 20) : foto);
            if (conDatos) {
                ps.setBoolean(5, picture.isEsPrincipal());
                ps.setString(6, foto);
            }
            ps.executeUpdate();
        } catch (SQLIntegrityConstraintViolationException ex) {
            // la foto de un articulo que no esta en la tabla de articulos
            throw new RemoteException("No existe el articulo " + picture.getArticulo());
        } catch (Exception ex) {
            throw new RemoteException("Error con la foto del articulo " + picture.getArticulo(), ex);
        }
    }

    private ArrayList<ImgArticulosDTO> consulto(String sql, Object... valores) throws RemoteException {
        ArrayList<ImgArticulosDTO> fotos = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    fotos.add(new ImgArticulosDTO(rs.getInt("instalacion"), rs.getString("empresa_id"), rs.getString("articulo_id"),
                            rs.getBoolean("es_principal"), rs.getString("foto")));
                }
            }
        } catch (Exception ex) {
            throw new RemoteException("No se pudieron leer las fotos de articulos", ex);
        }
        return fotos;
    }
}
