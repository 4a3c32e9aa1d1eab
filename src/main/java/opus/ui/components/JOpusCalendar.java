package opus.ui.components;

import com.toedter.calendar.JDateChooser;

/**
 * Selector de fecha, con las fechas como dd/MM/yyyy.
 */
public class JOpusCalendar extends JDateChooser {

    /**
     * Dates are shown and typed as two-digit day, two-digit month and four-digit year.
     */
    public JOpusCalendar() {
        setDateFormatString("dd/MM/yyyy");
    }
}
