package opus.logic.tools;

import opus.domain.OpusParameters;

/**
 * Lo que ParamsBuilder saca del argumento del programa: los parametros de la sesion y los
 * parametros dinamicos (null cuando no hay ninguno).
 */
public class ExecParams {

    private final OpusParameters params;
    /**
     * Null, not an empty array, when there are no dynamic parameters. The array is kept as given.
     */
    private final String[] dynamicParams;

    public ExecParams(OpusParameters params, String[] dynamicParams) {
        this.params = params;
        this.dynamicParams = dynamicParams;
    }

    public OpusParameters getParams() {
        return params;
    }

    public String[] getDynamicParams() {
        return dynamicParams;
    }
}
