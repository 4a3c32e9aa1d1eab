package opus.domain.accounting;

import java.util.List;

/**
 * Datos de fidelizacion (puntos) de los clientes de un rango.
 */
public class Fidelizacion {

    /**
     * Null until setClientes is called. The list is kept by reference, not copied.
     */
    private List<FidelizacionCliente> clientes;

    public List<FidelizacionCliente> getClientes() {
        return clientes;
    }

    public void setClientes(List<FidelizacionCliente> clientes) {
        this.clientes = clientes;
    }
}
