/*
 * Checks amounts in Spanish words: the integer part in words, then "CON" and the cents as two
 * digits over 100. The output is upper case when the second argument is true and lower case when
 * it is false.
 */
package opus.lang.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberToLetterConverterTest {

    @Test
    public void escribeImportesEnLetras() {
        assertEquals("MIL DOSCIENTOS CON 50/100", NumberToLetterConverter.convertNumberToLetter(1200.5, true));
        assertEquals("CERO CON 07/100", NumberToLetterConverter.convertNumberToLetter(0.07, true));
        assertEquals("CIEN CON 00/100", NumberToLetterConverter.convertNumberToLetter(100, true));
        assertEquals("VEINTIUN MIL CIENTO TREINTA Y CUATRO CON 99/100", NumberToLetterConverter.convertNumberToLetter(21134.99, true));
        assertEquals("DOS MILLONES QUINIENTOS UN MIL CON 00/100", NumberToLetterConverter.convertNumberToLetter(2501000, true));
        assertEquals("un millon quince con 10/100", NumberToLetterConverter.convertNumberToLetter(1000015.1, false));
    }
}
