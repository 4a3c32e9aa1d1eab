package pruebas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import opus.ws.persistence.ConexionBD;

/**
 * Lo que comparten las pruebas que manejan dialogos modales: abrir el dialogo en otro hilo,
 * esperar la ventana que se muestra, leer sus componentes por el nombre del campo y actuar en el
 * hilo de eventos. Cada prueba usa su propia base en memoria.
 */
public class Ventanas {

    /**
     * Daemon threads, so a dialog left open by a failed test does not keep the JVM alive after the
     * run. The pool is cached, so each abro gets its own thread and several modal dialogs can wait
     * at once.
     */
    private static final ExecutorService hilos = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    /**
     * Suffix for the database name, so two calls with the same name still get separate databases.
     * It is not synchronized and is meant to be called from the test thread only.
     */
    private static int bases;

    /**
     * Base de datos en memoria nueva, propia de la prueba, sembrada con los mismos archivos: lo que
     * graba una prueba (una serie vendida, un cupon usado) no lo ve otra.
     */
    public static void baseEnMemoria(String nombre) {
        // Example: two calls with "puntoventaui" give the URLs jdbc:hsqldb:mem:puntoventaui1 and
        // jdbc:hsqldb:mem:puntoventaui2.
        System.setProperty("opus.db", "jdbc:hsqldb:mem:" + nombre + (++bases));
    }

    /** Corre en otro hilo lo que abre el dialogo modal (su getter) y devuelve su resultado futuro. */
    public static <T> Future<T> abro(Callable<T> getter) {
        // The test thread must stay free while the modal dialog blocks, so it can find and drive
        // that dialog.
        return hilos.submit(() -> {
            final Object[] res = new Object[1];
            final Exception[] err = new Exception[1];
            // The getter runs on the event thread, as Swing requires. invokeAndWait holds only
            // this pool thread, until the modal dialog closes.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    res[0] = getter.call();
                } catch (Exception ex) {
                    err[0] = ex;
                }
            });
            // The getter's exception is rethrown here, so Future.get reports it as the cause of an
            // ExecutionException. An Error is not caught by this step.
            if (err[0] != null) {
                throw err[0];
            }
            @SuppressWarnings("unchecked")
            T t = (T) res[0];
            return t;
        });
    }

    /** Espera hasta 10 segundos la ventana visible de la clase dada. */
    public static <T extends Window> T espero(Class<T> clase) throws Exception {
        // 200 rounds of 50 ms give about 10 seconds. isShowing skips windows that are listed but
        // already disposed.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (clase.isInstance(w) && w.isShowing()) {
                    return clase.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No se mostro " + clase.getSimpleName());
    }

    /** El campo privado nombre del objeto (los componentes de los formularios). */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object objeto, String nombre) throws Exception {
        // Walks up to the superclasses, so fields declared in a parent form are found. The most
        // specific class wins when two classes declare the same name.
        for (Class<?> c = objeto.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                // The cast is unchecked: a wrong T fails with ClassCastException where the caller
                // assigns the result.
                return (T) f.get(objeto);
            } catch (NoSuchFieldException ex) {
                // sigue en la superclase
            }
        }
        throw new NoSuchFieldException(nombre);
    }

    /** campo sin la excepcion, para usarlo dentro de enEdt. */
    public static <T> T campo0(Object objeto, String nombre) {
        try {
            return campo(objeto, nombre);
        } catch (Exception ex) {
            // Wrapped so it can be called inside a Runnable, which cannot throw checked
            // exceptions.
            throw new RuntimeException(ex);
        }
    }

    /** Pone el valor en el campo privado nombre del objeto. */
    public static void pongo(Object objeto, String nombre, Object valor) throws Exception {
        // Unlike campo, this looks only at the object's own class, never at its superclasses.
        Field f = objeto.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        f.set(objeto, valor);
    }

    /** Las filas de la consulta en la base de la prueba, cada una con sus columnas separadas por espacio. */
    public static String consulta(String sql, Object... valores) throws Exception {
        List<String> filas = new ArrayList<>();
        // Opens a new connection on the database of the current test, so it sees what the window
        // has saved.
        try (Connection con = ConexionBD.getConexion(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                // JDBC parameters are numbered from 1.
                ps.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    List<String> fila = new ArrayList<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        // SQL NULL becomes the text "null", which the expected strings rely on.
                        fila.add(String.valueOf(rs.getObject(i)));
                    }
                    filas.add(String.join(" ", fila));
                }
            }
        }
        // Columns are joined by a space and rows by ", ". No rows gives an empty string.
        return String.join(", ", filas);
    }

    /**
     * Espera el mensaje (JOptionPane) que se muestra, lo cierra con su primer boton y devuelve su
     * texto.
     */
    public static String mensaje() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane op = busco(((JDialog) w).getContentPane(), JOptionPane.class);
                    if (op != null) {
                        // Un mensaje que es un panel (el de OpusErrorTraceDialog) da el texto de su
                        // primer area de texto, el mensaje que esta sobre la traza.
                        Object m = op.getMessage();
                        // A plain message has no area, so its text comes from String.valueOf.
                        javax.swing.JTextArea area = m instanceof Container ? busco((Container) m, javax.swing.JTextArea.class) : null;
                        String texto = area != null ? area.getText() : String.valueOf(m);
                        // Los botones estan en el ultimo panel: el mensaje puede tener otros
                        // (las flechas de una barra de desplazamiento).
                        JButton boton = busco((Container) op.getComponent(op.getComponentCount() - 1), JButton.class);
                        // The click closes the modal dialog, and that releases the abro that
                        // opened it.
                        enEdt(boton::doClick);
                        return texto;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No se mostro ningun mensaje");
    }

    /** El primer componente de la clase dada dentro del contenedor, o null. */
    public static <T extends Component> T busco(Container c, Class<T> clase) {
        // Depth-first, in component order: the first match found is returned, even when a nearer
        // one sits in a later branch.
        for (Component h : c.getComponents()) {
            if (clase.isInstance(h)) {
                return clase.cast(h);
            }
            if (h instanceof Container) {
                T t = busco((Container) h, clase);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Corre la accion en el hilo de eventos y espera que termine. Un boton que abre otro dialogo
     * modal se aprieta con abro, no aqui.
     */
    public static void enEdt(Runnable accion) throws Exception {
        // This call blocks until the action ends. A button that opens a modal dialog would hold it
        // until that dialog closed, so the test could never reach the dialog. Calling this from
        // the event thread throws an Error.
        SwingUtilities.invokeAndWait(accion);
    }
}
