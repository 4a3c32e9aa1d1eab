package DTO;

import java.io.Serializable;

/**
 * Foto de un articulo que viaja por la interfaz remota IBelviVik. La foto es el nombre del archivo
 * llevado a 20 caracteres seguido de la imagen en Base64.
 */
public class ImgArticulosDTO implements Serializable {

    private int installation;
    private String enterprise;
    private String articulo;
    private boolean esPrincipal;
    private String foto;

    /**
     * There are no setters, so every value is fixed here. The strings, nulls included, are kept as
     * passed, and nothing checks the layout of foto.
     */
    public ImgArticulosDTO(int installation, String enterprise, String articulo, boolean esPrincipal, String foto) {
        this.installation = installation;
        this.enterprise = enterprise;
        this.articulo = articulo;
        this.esPrincipal = esPrincipal;
        this.foto = foto;
    }

    public int getInstallation() {
        return installation;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getArticulo() {
        return articulo;
    }

    public boolean isEsPrincipal() {
        return esPrincipal;
    }

    public String getFoto() {
        return foto;
    }
}
