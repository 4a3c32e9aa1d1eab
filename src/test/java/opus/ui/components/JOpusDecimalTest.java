/*
 * Checks that JOpusDecimal refuses typed characters beyond its limits: a third decimal when two
 * are allowed, and a seventh character when six are allowed.
 */
package opus.ui.components;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.junit.Test;

public class JOpusDecimalTest {

    /**
     * Escribir es replaceSelection, lo mismo que hace el campo con cada tecla.
     */
    private static void escribo(JOpusDecimal campo, String texto) {
        // One call per character, so each keystroke is checked against the limits on its own.
        for (char c : texto.toCharArray()) {
            campo.replaceSelection(String.valueOf(c));
        }
    }

    @Test
    public void rechazaLoQuePasaDeLosLimites() {
        JOpusDecimal campo = new JOpusDecimal();
        campo.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(
                new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)))));
        campo.setMaxCharacters(6);
        campo.setMaxDecim(2);

        // Clearing first keeps the earlier text from counting against the limits.
        campo.setText("");
        escribo(campo, "12.345");
        // The '5' is dropped as a third decimal, while the dot and the other digits fit in six
        // characters.
        assertEquals("12.34", campo.getText());
        assertEquals(12.34, campo.getValue(), 0d);

        campo.setText("");
        escribo(campo, "1234567");
        // The seventh digit is refused by the six-character limit.
        assertEquals("123456", campo.getText());
    }
}
