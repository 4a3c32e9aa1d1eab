package auditorias;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registro local de lo que pasa en los cobros: cada mensaje es una linea con fecha y hora al
 * final del archivo auditoria.log de la carpeta de trabajo.
 */
public class AuditoriaLocal {

    /**
     * Nunca falla: si no se puede escribir, el mensaje solo sale por la consola de errores.
     */
    public static synchronized void graboAuditoria(String mensaje) {
        // The line is built before the file is opened, so the console fallback prints the same
        // text.
        String linea = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + mensaje;
        // Each call appends and closes the file before returning. synchronized keeps lines from
        // two threads from mixing.
        try (PrintWriter pw = new PrintWriter(new FileWriter(
                new File("auditoria.log"), StandardCharsets.UTF_8, true))) {
            pw.println(linea);
        } catch (Throwable ex) {
            System.err.println("No se pudo grabar la auditoria: " + linea);
        }
    }
}
