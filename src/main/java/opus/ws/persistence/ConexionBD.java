package opus.ws.persistence;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * La base de datos del servidor ERP, compartida por todos los controladores.
 *
 * La URL JDBC sale de la propiedad del sistema opus.db; sin ella es una base HSQLDB en archivo
 * bajo el home del usuario, asi lo que graba una corrida lo lee la siguiente. Una base sin tablas
 * recibe /opus/db/schema.sql y despues /opus/db/datos.sql.
 *
 * La primera conexion a cada URL queda abierta mientras viva el programa, para que la base no se
 * cierre y vuelva a abrir en cada llamada; al terminar el programa se cierra y la base se apaga.
 */
public class ConexionBD {

    /**
     * Keyed by JDBC URL. Access is guarded by synchronizing on the map itself.
     */
    private static final Map<String, Connection> abiertas = new HashMap<>();

    public static Connection getConexion() throws Exception {
        // The property is read on every call, so changing opus.db later opens and initializes
        // another database.
        String url = System.getProperty("opus.db",
                "jdbc:hsqldb:file:" + System.getProperty("user.home") + "/.puntoventa/opusdb;shutdown=true");
        synchronized (abiertas) {
            if (!abiertas.containsKey(url)) {
                // This connection is kept only to hold the database open. Callers always get their
                // own connection from the last line and must close it.
                Connection primera = DriverManager.getConnection(url, "SA", "");
                // The scripts run only when PUBLIC has no tables. A database with any table is
                // left as it is.
                if (sinTablas(primera)) {
                    ejecutoScript(primera, "/opus/db/schema.sql");
                    ejecutoScript(primera, "/opus/db/datos.sql");
                }
                // Stored only after both scripts have run. If one throws, the URL stays out of the
                // map and the next call checks for tables again.
                abiertas.put(url, primera);
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    try {
                        primera.close();
                    } catch (Exception ex) {
                        // el programa ya termina
                    }
                }));
            }
        }
        return DriverManager.getConnection(url, "SA", "");
    }

    /**
     * El siguiente numero del numerador tipo de la empresa. El UPDATE bloquea la fila hasta el
     * commit, asi dos llamadas nunca reciben el mismo numero.
     */
    static long siguienteNumero(Connection con, String empresa, String tipo) throws Exception {
        // Saved so the finally block restores it. With autocommit already off, the caller's
        // transaction owns the commit or rollback.
        boolean auto = con.getAutoCommit();
        con.setAutoCommit(false);
        try (PreparedStatement up = con.prepareStatement("UPDATE numerador SET ultimo = ultimo + 1 WHERE empresa_id = ? AND tipo = ?");
                PreparedStatement sel = con.prepareStatement("SELECT ultimo FROM numerador WHERE empresa_id = ? AND tipo = ?")) {
            up.setString(1, empresa);
            up.setString(2, tipo);
            // Zero rows means there is no numerador row, so nothing is incremented.
            if (up.executeUpdate() == 0) {
                throw new Exception("No hay numerador " + tipo + " para la empresa " + empresa);
            }
            sel.setString(1, empresa);
            sel.setString(2, tipo);
            try (ResultSet rs = sel.executeQuery()) {
                // Runs in the same transaction and reads the value just incremented: ultimo 41
                // becomes 42, and 42 is returned.
                rs.next();
                long numero = rs.getLong(1);
                if (auto) {
                    con.commit();
                }
                return numero;
            }
        } catch (Exception ex) {
            if (auto) {
                con.rollback();
            }
            throw ex;
        } finally {
            con.setAutoCommit(auto);
        }
    }

    private static boolean sinTablas(Connection con) throws Exception {
        try (Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
            rs.next();
            return rs.getInt(1) == 0;
        }
    }

    /**
     * Ejecuta un script del classpath: sentencias terminadas en ';' al final de la linea; las
     * lineas que empiezan con "--" son comentarios.
     */
    private static void ejecutoScript(Connection con, String recurso) throws Exception {
        InputStream in = ConexionBD.class.getResourceAsStream(recurso);
        if (in == null) {
            throw new Exception("No se encuentra " + recurso + " en el classpath");
        }
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                Statement st = con.createStatement()) {
            StringBuilder sentencia = new StringBuilder();
            String linea;
            while ((linea = br.readLine()) != null) {
                if (linea.trim().startsWith("--")) {
                    continue;
                }
                sentencia.append(linea).append('\n');
                // A statement ends only where a trimmed line ends with ';'. A ';' in the middle of
                // a line does not split it, so a statement may span several lines.
                if (linea.trim().endsWith(";")) {
                    String sql = sentencia.toString().trim();
                    // The trailing ';' is cut off before executing.
                    st.execute(sql.substring(0, sql.length() - 1));
                    sentencia.setLength(0);
                }
            }
        }
    }
}
