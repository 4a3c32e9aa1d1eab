/*
 * Loads every stored image for one installation and company, ordered by reference id. It returns
 * them as an array of DTOs, each holding the reference and the raw image bytes. Each call opens
 * its own connection and keeps no state.
 */
package opus.ws.persistence.products;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import opus.domain.OpusParameters;
import opus.newj.wild.ws.productsImages.ImagenRFGDTO;
import opus.ws.persistence.ConexionBD;

/**
 * Imagenes de los niveles de la ayuda especial.
 */
public class ProductsMediaController {

    public ProductsMediaController(OpusParameters params) {
    }

    /** Todas las imagenes de la instalacion y la empresa; la referencia "0000" es la generica. */
    public ImagenRFGDTO[] getAllRFGImages(int instalacion, String empresa) throws Exception {
        List<ImagenRFGDTO> imagenes = new ArrayList<>();
        try (Connection con = ConexionBD.getConexion();
                PreparedStatement ps = con.prepareStatement("SELECT referencia_id, imagen FROM imagen_rfg"
                        + " WHERE instalacion = ? AND empresa_id = ? ORDER BY referencia_id")) {
            ps.setInt(1, instalacion);
            ps.setString(2, empresa);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ImagenRFGDTO img = new ImagenRFGDTO();
                    // Columns are read by position, 1 for referencia_id and 2 for imagen, matching
                    // the SELECT order.
                    img.setReferenciaId(rs.getString(1));
                    img.setImagen(rs.getBytes(2));
                    imagenes.add(img);
                }
            }
        }
        // With no rows the result is an empty array, not null.
        return imagenes.toArray(new ImagenRFGDTO[0]);
    }
}
