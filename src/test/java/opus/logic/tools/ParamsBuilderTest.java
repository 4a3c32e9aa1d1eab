/*
 * Checks that ParamsBuilder splits a semicolon-separated string. The first thirteen fields fill
 * the parameters, and any fields after them become the dynamic parameters, which stay null when
 * none follow.
 */
package opus.logic.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParamsBuilderTest {

    /**
     * As the assertions read it, field 3 is the enterprise, 6 the terminal, 7 the branch, 9 lart,
     * 10 artNum, 12 the short name and 13 the service type.
     */
    private static final String FIJOS = "localhost:8888;/home/paquete;0000;DEMO;124;99;Jb;0;4;true;La empresa 0000;MARKET;W";

    @Test
    public void conYSinParametrosDinamicos() throws Exception {
        ExecParams con = ParamsBuilder.getParameters(FIJOS + ";2;x");
        assertArrayEquals(new String[]{"2", "x"}, con.getDynamicParams());
        assertEquals("0000", con.getParams().getEnterprise());
        assertEquals("99", con.getParams().getTerminal());
        assertEquals(4, con.getParams().getLart());
        assertTrue(con.getParams().isArtNum());
        assertEquals("MARKET", con.getParams().getShortName());
        assertEquals("W", con.getParams().getTipoServWS());

        ExecParams sin = ParamsBuilder.getParameters(FIJOS);
        assertNull(sin.getDynamicParams());
        assertEquals("Jb", sin.getParams().getBranch());
    }
}
