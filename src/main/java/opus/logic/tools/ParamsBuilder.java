package opus.logic.tools;

import opus.domain.OpusParameters;

/**
 * Arma los parametros de la sesion a partir del primer argumento del programa.
 *
 * Formato: campos separados por ';', en este orden
 *
 *   servidor;path;empresa;usuario;hash;terminal;sucursal;instalacion;lart;artNum;empresaDsc;nombreCorto;tipoServWS[;dinamico1;dinamico2...]
 *
 * - los siete primeros van al constructor de OpusParameters;
 * - instalacion y lart son enteros, artNum es true o false;
 * - empresaDsc, nombreCorto y tipoServWS son texto (pueden ir vacios);
 * - lo que sigue son los parametros dinamicos, cero o mas. El primero elige la pantalla en
 *   Llamador ("2" consulta de tickets, "3" caja de preventas, otro o ninguno el punto de venta).
 *
 * Ejemplo: localhost:8888;/home/paquete;0000;DEMO;124;99;Jb;0;4;false;La empresa 0000;EMPRESA;W;2
 */
public class ParamsBuilder {

    private static final int FIJOS = 13;

    public static ExecParams getParameters(String argumento) throws Exception {
        // The -1 limit keeps trailing empty fields, so an empty tipoServWS still yields
        // campos[12]. Fewer than 13 fields throws ArrayIndexOutOfBoundsException.
        String[] campos = argumento.split(";", -1);
        OpusParameters params = new OpusParameters(campos[0], campos[1], campos[2], campos[3], campos[4], campos[5], campos[6]);
        // An empty or non-numeric instalacion or lart throws NumberFormatException.
        params.setInstallation(Integer.parseInt(campos[7]));
        params.setLart(Integer.parseInt(campos[8]));
        // Any value other than "true", in any letter case, gives false.
        params.setArtNum(Boolean.parseBoolean(campos[9]));
        params.setEntDescription(campos[10]);
        params.setShortName(campos[11]);
        params.setTipoServWS(campos[12]);
        String[] dinamicos = null;
        // Exactly 13 fields leaves dinamicos null. A trailing ';' after tipoServWS gives one empty
        // dynamic parameter.
        if (campos.length > FIJOS) {
            dinamicos = new String[campos.length - FIJOS];
            System.arraycopy(campos, FIJOS, dinamicos, 0, dinamicos.length);
        }
        return new ExecParams(params, dinamicos);
    }

}
