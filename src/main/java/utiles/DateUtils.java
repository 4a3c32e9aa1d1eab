package utiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class DateUtils {

    /**
     * Compara por dia, sin la hora: 1 si a es de un dia anterior a b, 2 si es de un dia
     * posterior, 0 si es el mismo dia.
     */
    public static int comparoFechas(Date a, Date b) {
        // Both dates become calendar days in the system default zone, so the day boundary depends
        // on that zone. A null date throws.
        int c = dia(a).compareTo(dia(b));
        return c < 0 ? 1 : (c > 0 ? 2 : 0);
    }

    /**
     * El primer dia del mes de la fecha, a las 00:00.
     */
    public static Date primerDiaDeUnaFecha(Date fecha) {
        LocalDate primero = dia(fecha).withDayOfMonth(1);
        return Date.from(primero.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Lee una fecha ddMMyyyy ("01012016"); tambien con barras ("01/01/2016"). Lo que no es una
     * fecha da null.
     */
    public static Date convertStringToDate(String texto) {
        if (texto == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        // Strict parsing, so "32012016" gives null instead of rolling over into February.
        sdf.setLenient(false);
        try {
            // Slashes are only removed, not padded. "1/1/2016" becomes "112016", does not parse,
            // and gives null.
            return sdf.parse(texto.trim().replace("/", ""));
        } catch (ParseException ex) {
            return null;
        }
    }

    private static LocalDate dia(Date d) {
        return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
