/*
 * Holds the settings of three line discounts for one document type: a name and a modDto flag for
 * each of the three, and usaDto flags for discounts 2 and 3 only. Every value passes through its
 * getter and setter unchanged.
 */
package opus.domain.invoicing;

/**
 * Configuracion de los tres descuentos de linea de un tipo de documento.
 */
public class DescuentosConfig {

    private String nomDto1;
    private String nomDto2;
    private String nomDto3;
    private boolean modDto1;
    private boolean modDto2;
    private boolean modDto3;
    /**
     * There is no usaDto1, so discount 1 has no such switch here. usaDto2 and usaDto3 read false
     * until set, like every boolean in this class.
     */
    private boolean usaDto2;
    private boolean usaDto3;

    public String getNomDto1() {
        return nomDto1;
    }

    public void setNomDto1(String nomDto1) {
        this.nomDto1 = nomDto1;
    }

    public String getNomDto2() {
        return nomDto2;
    }

    public void setNomDto2(String nomDto2) {
        this.nomDto2 = nomDto2;
    }

    public String getNomDto3() {
        return nomDto3;
    }

    public void setNomDto3(String nomDto3) {
        this.nomDto3 = nomDto3;
    }

    public boolean getModDto1() {
        return modDto1;
    }

    public void setModDto1(boolean modDto1) {
        this.modDto1 = modDto1;
    }

    public boolean getModDto2() {
        return modDto2;
    }

    public void setModDto2(boolean modDto2) {
        this.modDto2 = modDto2;
    }

    public boolean getModDto3() {
        return modDto3;
    }

    public void setModDto3(boolean modDto3) {
        this.modDto3 = modDto3;
    }

    public boolean getUsaDto2() {
        return usaDto2;
    }

    public void setUsaDto2(boolean usaDto2) {
        this.usaDto2 = usaDto2;
    }

    public boolean getUsaDto3() {
        return usaDto3;
    }

    public void setUsaDto3(boolean usaDto3) {
        this.usaDto3 = usaDto3;
    }
}
