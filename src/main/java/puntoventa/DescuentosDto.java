package puntoventa;

/**
 * Descuentos de una linea: el total y los tres descuentos que lo componen, en porcentaje.
 */
public class DescuentosDto {

    private double descuentoTotal;
    private double dto1;
    private double dto2;
    private double dto3;

    /**
     * Values are kept as passed. Nothing checks that the total agrees with the three parts.
     */
    public DescuentosDto(double descuentoTotal, double dto1, double dto2, double dto3) {
        this.descuentoTotal = descuentoTotal;
        this.dto1 = dto1;
        this.dto2 = dto2;
        this.dto3 = dto3;
    }

    public double getDescuentoTotal() {
        return descuentoTotal;
    }

    public double getDto1() {
        return dto1;
    }

    public double getDto2() {
        return dto2;
    }

    public double getDto3() {
        return dto3;
    }
}
