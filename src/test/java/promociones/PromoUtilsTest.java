package promociones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import opus.domain.invoicing.ItemDestinoPromo;
import opus.domain.invoicing.ItemForPromo;
import opus.domain.invoicing.ItemsForPromos;
import opus.domain.invoicing.Promocion;
import org.junit.Test;

/**
 * Las reglas de las promociones en que se apoyan los totales de la venta: cuales se aplican solas,
 * cuales quedan de las que ya no tienen con que aplicarse, y como cada modo cambia las lineas.
 */
public class PromoUtilsTest {

    @Test
    public void esAutomaticaSiSuOrigenYSusDestinosAparecenUnaSolaVez() {
        // promo() always sets paga to llevando − 1.
        Promocion pa = promo("PA", "2", 3, "A");
        Promocion pb1 = promo("PB1", "1", 1, "B");
        Promocion pb2 = promo("PB2", "4", 1, "C");
        Promocion pc = promo("PC", "4", 1, "B");
        ItemsForPromos items = new ItemsForPromos();
        items.setItems(Arrays.asList(item("A", pa), item("B", pb1, pb2), item("C", pc)));
        PromosForma forma = PromoUtils.getPromosForma(items, PromoUtils.getArticulosPromocion(items));
        // PB1 y PB2 comparten origen; PC lleva a B, destino tambien de PB1
        assertEquals(Arrays.asList(pa), forma.getAutomaticas());
        assertEquals(Arrays.asList(pb1, pb2, pc), forma.getNoAutomaticas());
        // PB2 still gets B, the article it was listed under, even though it is not automatic.
        assertEquals("B", pb2.getArtiOrigenAux());
    }

    @Test
    public void seEliminanLasQueNoTienenOrigenSuficienteODestino() {
        Promocion llevando3 = promo("P1", "2", 3, "A");
        Promocion llevando4 = promo("P2", "2", 4, "A");
        Promocion sinDestino = promo("P3", "4", 1, "Z");
        Promocion conDestino = promo("P4", "4", 1, "A");
        llevando3.setArtiOrigenAux("A");
        llevando4.setArtiOrigenAux("A");
        sinDestino.setArtiOrigenAux("B");
        conDestino.setArtiOrigenAux("B");
        PromosForma forma = new PromosForma();
        forma.setAutomaticas(new ArrayList<>(Arrays.asList(llevando3, llevando4)));
        forma.setNoAutomaticas(new ArrayList<>(Arrays.asList(sinDestino, conDestino)));
        // A has 3 units: enough for llevando 3 but not 4; P3's destination Z is on no line.
        ArrayList<ConfTicket> lineas = new ArrayList<>(Arrays.asList(linea("A", 3, 10, 0), linea("B", 1, 20, 0)));
        PromosForma quedan = PromoUtils.eliminoPromos(forma, lineas);
        assertEquals(Arrays.asList(llevando3), quedan.getAutomaticas());
        assertEquals(Arrays.asList(conDestino), quedan.getNoAutomaticas());
    }

    @Test
    public void cadaModoCambiaLasLineasYSusTotales() {
        // 1: el descuento se compone con el que tenia (10 y 20 dan 28)
        ConfTicket dto = linea("A", 2, 100, 10);
        // Mode 1 changes the line in place and returns no new line; 10 and 20 compose as 1 − 0.9 ×
        // 0.8 = 0.28.
        assertNull(PromoUtils.aplicoPromo(dto, promoDto("1", 1, 20), null));
        assertEquals(28, dto.getPorcDto(), 1e-9);
        // 2 × 100 × 0.72 = 144.
        assertEquals(144, dto.getMontoFinal(), 1e-9);

        // 2: llevando 3 paga 2 sobre 7: dos grupos, 2 gratis en una linea aparte y 1 pendiente
        ConfTicket lleva = linea("A", 7, 10, 0);
        // 7 units give two groups of 3; each pays 2, so 2 units go free on a new line, 5 stay at
        // 10 = 50 and 1 is left pending.
        ConfTicket gratis = PromoUtils.aplicoPromo(lleva, promo("P", "2", 3, "A"), null);
        assertEquals(5, lleva.getCantidad(), 0);
        assertEquals(1, lleva.getCantidadPendiente(), 0);
        assertEquals(50, lleva.getMontoFinal(), 1e-9);
        assertEquals(2, gratis.getCantidad(), 0);
        assertEquals(0, gratis.getMontoFinal(), 0);

        // 4: por cada origen una unidad del destino gratis: 2 de las 3 se separan a precio 0
        ConfTicket origen = linea("A", 2, 10, 0);
        ConfTicket destino = linea("B", 3, 30, 0);
        // Two origin units free two of the three destination units; the destination keeps 1 at 30.
        ConfTicket regalo = PromoUtils.aplicoPromo(origen, promo("P", "4", 1, "B"), destino);
        assertEquals(0, origen.getCantidadPendiente(), 0);
        assertEquals(1, destino.getCantidad(), 0);
        assertEquals(30, destino.getMontoFinal(), 1e-9);
        assertEquals(2, regalo.getCantidad(), 0);
        assertEquals(0, regalo.getPrecioUnitario(), 0);

        // 5: precio fijo por grupo de 3 sobre 7: 6 a 8 y 1 al precio de siempre
        ConfTicket fijo = linea("A", 7, 10, 0);
        Promocion p5 = promo("P", "5", 3, "A");
        p5.setPrecio(8);
        // Two groups of 3 make 6 units at 8 = 48 on a new line; 1 stays at 10.
        ConfTicket aPrecio = PromoUtils.aplicoPromo(fijo, p5, null);
        assertEquals(1, fijo.getCantidad(), 0);
        assertEquals(10, fijo.getMontoFinal(), 1e-9);
        assertEquals(6, aPrecio.getCantidad(), 0);
        assertEquals(48, aPrecio.getMontoFinal(), 1e-9);
    }

    private static Promocion promo(String id, String modo, double llevando, String destino) {
        Promocion pr = new Promocion();
        pr.setPromocionId(id);
        pr.setTipoPromocionModo(modo);
        pr.setLlevando(llevando);
        pr.setPaga(llevando - 1);
        ItemDestinoPromo d = new ItemDestinoPromo();
        d.setProductId(destino);
        pr.setDestinos(new ArrayList<>(Arrays.asList(d)));
        return pr;
    }

    private static Promocion promoDto(String modo, double llevando, double descuento) {
        Promocion pr = promo("P", modo, llevando, "A");
        pr.setDescuento(descuento);
        return pr;
    }

    private static ItemForPromo item(String articulo, Promocion... promos) {
        ItemForPromo it = new ItemForPromo();
        it.setProductId(articulo);
        it.setPromociones(new ArrayList<>(Arrays.asList(promos)));
        return it;
    }

    /** Una linea del ticket como la arma getArticulosOriginales: toda pendiente. */
    private static ConfTicket linea(String articulo, double cantidad, double precio, double dto) {
        opus.domain.invoicing.OpusDocumentItem it = new opus.domain.invoicing.OpusDocumentItem();
        it.setProductId(articulo);
        it.setQuantity(cantidad);
        it.setPrice(precio);
        it.setDiscountOrRiseValue(dto);
        List<opus.domain.invoicing.OpusDocumentItem> items = Arrays.asList(it);
        // One item gives one line, so get(0) is that line.
        return PromoUtils.getArticulosOriginales(new ArrayList<>(items)).get(0);
    }
}
