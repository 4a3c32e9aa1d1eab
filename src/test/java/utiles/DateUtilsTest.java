package utiles;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

    private static Date fecha(int dia, int hora) {
        return new GregorianCalendar(2024, Calendar.MARCH, dia, hora, 0).getTime();
    }

    @Test
    public void comparaPorDiaSinLaHora() {
        assertEquals(1, DateUtils.comparoFechas(fecha(9, 23), fecha(10, 1)));
        assertEquals(2, DateUtils.comparoFechas(fecha(11, 0), fecha(10, 23)));
        assertEquals(0, DateUtils.comparoFechas(fecha(10, 8), fecha(10, 20)));
    }
}
