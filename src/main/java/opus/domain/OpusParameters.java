/*
 * Holds one session's settings. The seven values passed to the constructor are final and fixed for
 * the object's life, while installation, lart, artNum, entDescription, shortName and tipoServWS
 * start at 0, false or null and are filled afterwards through their setters. Every field is a
 * String, int or boolean, so default Java serialization covers the whole object.
 */
package opus.domain;

import java.io.Serializable;

/**
 * Parametros de la sesion: servidor, empresa, usuario, terminal y sucursal, mas los datos de la
 * empresa que las pantallas leen.
 */
public class OpusParameters implements Serializable {

    private final String server;
    private final String path;
    private final String enterprise;
    private final String user;
    private final String hash;
    private final String terminal;
    private final String branch;
    /**
     * Reads as 0, and the other mutable fields as false or null, until the matching setter runs,
     * so a read made before that returns these defaults.
     */
    private int installation;
    private int lart;
    private boolean artNum;
    private String entDescription;
    private String shortName;
    private String tipoServWS;

    /**
     * No check is made: null or empty values are stored as given and returned unchanged by the
     * getters.
     */
    public OpusParameters(String server, String path, String enterprise, String user, String hash, String terminal, String branch) {
        this.server = server;
        this.path = path;
        this.enterprise = enterprise;
        this.user = user;
        this.hash = hash;
        this.terminal = terminal;
        this.branch = branch;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getUser() {
        return user;
    }

    public String getHash() {
        return hash;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getBranch() {
        return branch;
    }

    public int getInstallation() {
        return installation;
    }

    public void setInstallation(int installation) {
        this.installation = installation;
    }

    public int getLart() {
        return lart;
    }

    public void setLart(int lart) {
        this.lart = lart;
    }

    public boolean isArtNum() {
        return artNum;
    }

    public void setArtNum(boolean artNum) {
        this.artNum = artNum;
    }

    public String getEntDescription() {
        return entDescription;
    }

    public void setEntDescription(String entDescription) {
        this.entDescription = entDescription;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getTipoServWS() {
        return tipoServWS;
    }

    public void setTipoServWS(String tipoServWS) {
        this.tipoServWS = tipoServWS;
    }
}
