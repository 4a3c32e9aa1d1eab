package mercadoPago.logic;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import mercadoPago.models.DatosMPDto;
import mercadoPago.models.ResponseToInsertDto;
import mpcloud.MercadoPagoCloudStub;
import opus.domain.OpusParameters;
import opus.domain.invoicing.DatosGenerales;
import opus.domain.invoicing.InicioVentas;
import opus.domain.invoicing.TipoDocumento;
import opus.domain.products.Articulo;
import opus.ws.persistence.ProductsController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.Ventanas;
import puntoventa.VariablesGlobales;

/**
 * The order sent to Mercado Pago must add up to the amount charged, as Mercado Pago requires (the
 * cloud stand-in refuses it otherwise): the sale's lines when the payment covers the document, one
 * generic item when it covers only part of it.
 */
public class MercadoPagoLogicaTest {

    /**
     * One set of parameters serves both to read articles from the in-memory base and to build the
     * insert, so both use the same enterprise and branch.
     */
    private static final OpusParameters PARAMS = new OpusParameters("localhost", "", "0000", "DEMO", "124", "99", "01");
    private static MercadoPagoCloudStub nube;
    private static String base;

    @BeforeClass
    public static void levantoNube() throws Exception {
        // Must run before articulo() is called, since the articles are read from this base.
        Ventanas.baseEnMemoria("mpLogica");
        // Port 0 is asked for, so the real port is only known through getPuerto after start.
        nube = new MercadoPagoCloudStub(0);
        nube.start();
        base = "http://localhost:" + nube.getPuerto();
    }

    @AfterClass
    public static void bajoNube() {
        // Stopped once for the class; both inserts share the same running stub.
        nube.stop();
    }

    // timeout: un error abriría un diálogo modal
    @Test(timeout = 20000)
    public void elPedidoSumaLoCobrado() throws Exception {
        // 100 equals totalfactura, so the order carries the sale's lines (60 + 40 = 100); 40 is a
        // partial payment and must go as a single generic item for 40. Either order fails if it
        // doesn't add up to cobrado.
        assertEquals("OK", inserto(100.0).getMessage());
        assertEquals("OK", inserto(40.0).getMessage());
    }

    private ResponseToInsertDto inserto(double cobrado) throws Exception {
        DatosGenerales dg = new DatosGenerales();
        dg.setUrlLoginMercadoPago(base + MercadoPagoCloudStub.RUTA_LOGIN);
        dg.setUsuarioMercadoPago(MercadoPagoCloudStub.USUARIO);
        dg.setPassMercadoPago(MercadoPagoCloudStub.CLAVE);
        InicioVentas iv = new InicioVentas();
        iv.setDatosGenerales(dg);
        TipoDocumento td = new TipoDocumento();
        td.setRedondeoTotalPesos(2);
        VariablesGlobales globales = new VariablesGlobales();
        globales.setInicioVentas(iv);
        globales.setTipoDocElegido(td);

        // Columnas de la grilla de venta: 1 cantidad, 2 precio unitario, 4 total, 5 Articulo
        DefaultTableModel modelo = new DefaultTableModel(new Object[][] {
            {null, 2.0, 30.0, null, 60.0, articulo("0002")},
            {null, 1.0, 40.0, null, 40.0, articulo("0004")}}, new Object[6]);

        DatosMPDto datos = new DatosMPDto();
        datos.setUrl(base);
        datos.setClienteId("123");
        datos.setCajaId("01");
        datos.setErpRefe("5001");
        datos.setAccionDsc("Venta");
        datos.setTotalAmount(cobrado);
        // Compared with cobrado to choose between sending the lines and sending one item.
        datos.setTotalfactura(100.0);
        datos.setMonedafactura("00");
        datos.setGlobales(globales);
        return MercadoPagoLogica.getInsertResponse(PARAMS, new JTable(modelo), datos, globales);
    }

    /** El articulo como lo carga la venta, con su unidad de medida de venta. */
    private static Articulo articulo(String id) throws Exception {
        // get(0) throws if the base has no article with this id.
        return (Articulo) new ProductsController(PARAMS).getArticulos2(id, "00", "", 40.5, "", false, true, "").getProductos().get(0);
    }
}
