package opus.logic.products.dtos;

import java.io.Serializable;

/**
 * Imagen de un producto que viaja por la interfaz remota IOpusProductsLogicMedia.
 */
public class ProductImageDTO implements Serializable {
}
