package opus.newj.wild.ws.productsImages;

/**
 * Imagen de un boton de la ayuda especial, con la referencia a la que pertenece.
 */
public class ImagenRFGDTO {

    private String referenciaId;
    /**
     * The array is stored and returned as given, with no copy, so changing it outside changes this
     * DTO.
     */
    private byte[] imagen;

    public String getReferenciaId() {
        return referenciaId;
    }

    public void setReferenciaId(String referenciaId) {
        this.referenciaId = referenciaId;
    }

    public byte[] getImagen() {
        return imagen;
    }

    public void setImagen(byte[] imagen) {
        this.imagen = imagen;
    }
}
