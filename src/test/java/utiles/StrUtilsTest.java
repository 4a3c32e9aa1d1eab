package utiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StrUtilsTest {

    @Test
    public void rutConDigitoVerificador() {
        assertTrue(StrUtils.isValidRUT("211234560019"));
        assertFalse(StrUtils.isValidRUT("211234560018"));
    }

    @Test
    public void cedulaConDigitoVerificador() {
        assertTrue(StrUtils.isValidCI("1.234.567-2"));
        assertFalse(StrUtils.isValidCI("12345673"));
    }
}
