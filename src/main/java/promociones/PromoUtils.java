/*
 * Works out how the promotions offered for a document's items apply to the lines of a sales
 * ticket, changing ConfTicket lines in place. Promotion counts per origin and destination article
 * decide whether each promotion can be applied without a choice (automatic) or needs one
 * (non-automatic). Ticket lines start fully pending; lines whose article takes part in no
 * promotion are then confirmed as they are. Promotions whose lines lack enough pending quantity
 * are filtered out. Applying a promotion moves quantity from pending to confirmed, may split off a
 * new promotional line, and recomputes totals, so successive promotions see the updated state.
 */
package promociones;

import java.util.ArrayList;
import java.util.HashMap;

import opus.domain.invoicing.ItemDestinoPromo;
import opus.domain.invoicing.ItemForPromo;
import opus.domain.invoicing.ItemsForPromos;
import opus.domain.invoicing.OpusDocumentItem;
import opus.domain.invoicing.Promocion;

public class PromoUtils {

    //Cuenta las promociones de cada artículo origen y las veces que cada artículo aparece como destino
    public static PromoArtis getArticulosPromocion(ItemsForPromos items) {
        // Maps each origin product id to how many promotions it offers; put overwrites, so if the
        // same product id appears on two items the later item's count wins.
        HashMap<String, Integer> origenes = new HashMap<>();
        // Maps each destination product id to how many times it appears across all promotions of
        // all items, counting repeats inside one promotion too.
        HashMap<String, Integer> destinos = new HashMap<>();
        if (items != null) {
            for (ItemForPromo it : items.getItems()) {
                // Items with a null or empty promotion list add nothing to either map.
                if (it.getPromociones() != null && it.getPromociones().size() > 0) {
                    String clave = it.getProductId();
                    origenes.put(clave, it.getPromociones().size());
                    for (Promocion pr : it.getPromociones()) {
                        if (pr.getDestinos() != null) {
                            for (ItemDestinoPromo pd : pr.getDestinos()) {
                                String lacla = pd.getProductId();
                                // Increments an existing count or starts it at 1; for example, a
                                // product that is a destination of two different promotions ends
                                // with 2.
                                if (destinos.containsKey(lacla)) {
                                    Integer lacant = destinos.get(lacla);
                                    lacant++;
                                    destinos.put(lacla, lacant);
                                } else {
                                    destinos.put(lacla, 1);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null items argument yields a PromoArtis with two empty maps rather than null.
        PromoArtis partis = new PromoArtis();
        partis.setOrigenes(origenes);
        partis.setDestinos(destinos);
        return partis;
    }

    /*Inicializa los renglones del ticket a partir de los ítems del documento, todo pendiente.*/
    public static ArrayList<ConfTicket> getArticulosOriginales(ArrayList<OpusDocumentItem> items) {
        ArrayList<ConfTicket> promos = new ArrayList<>();
        for (OpusDocumentItem it : items) {
            ConfTicket promo = new ConfTicket();
            double cant = it.getQuantity();
            double precuni = it.getPrice();
            double pordto = it.getDiscountOrRiseValue();
            // Discount is a percentage of quantity times price: quantity 2 at price 50 with 10 %
            // gives subtotal 100, discount 10 and total 90.
            double subtotal = cant * precuni;
            double montodto = (pordto * subtotal) / 100;
            double total = subtotal - montodto;

            promo.setArticuloId(it.getProductId());
            promo.setCantidad(cant);
            // Every line starts with nothing confirmed and its whole quantity pending, so later
            // steps decide what gets confirmed.
            promo.setCantidadConfirmada(0);
            promo.setCantidadPendiente(cant);
            promo.setPrecioUnitario(precuni);
            promo.setPorcDto(pordto);
            promo.setPrecioTotal(total);
            // Final amount starts equal to the line total; applying a promotion recomputes both
            // together.
            promo.setMontoFinal(total);
            // Marks lines built from the document, as opposed to the lines that applying a
            // promotion splits off, which are marked false.
            promo.setOriginal(true);
            promos.add(promo);
        }
        return promos;
    }
 
    /**
     * Collects the product ids of every origin and destination of both promotion groups, so
     * completoArticulosSinPromo can tell which ticket lines take part in no promotion; the list
     * may hold duplicates.
     */
    public static ArrayList<String> getArticulosInvolucrados(PromosForma forma) {
        ArrayList<String> involved = new ArrayList<>();
        if (forma.getAutomaticas() != null) {
            for (Promocion pr : forma.getAutomaticas()) {
                // The origin id comes from artiOrigenAux, which getPromosForma fills in, so the
                // promotions must already have gone through that classification.
                involved.add(pr.getArtiOrigenAux());
                if (pr.getDestinos() != null) {
                    for (ItemDestinoPromo id : pr.getDestinos()) {
                        involved.add(id.getProductId());
                    }
                }
            }
        }
        if (forma.getNoAutomaticas() != null) {
            for (Promocion pr : forma.getNoAutomaticas()) {
                involved.add(pr.getArtiOrigenAux());
                if (pr.getDestinos() != null) {
                    for (ItemDestinoPromo id : pr.getDestinos()) {
                        involved.add(id.getProductId());
                    }
                }
            }
        }
        return involved;
    }

    /*Esta rutina completa el arreglo original con los artículos que no estaban involucrados en promo.*/
    public static void completoArticulosSinPromo(ArrayList<String> involucrados, ArrayList<ConfTicket> original) {
        // Compares each ticket line with every involved id; a line confirms only when no id
        // matches.
        for (ConfTicket it : original) {
            boolean enco = false;
            for (String st : involucrados) {
                if (it.getArticuloId().equals(st)) {
                    enco = true;
                    break;
                }
            }
            if (!enco) {
                // An uninvolved line is confirmed in full with no pending quantity and keeps its
                // computed total as the final amount.
                it.setCantidadConfirmada(it.getCantidad());
                it.setCantidadPendiente(0);
                it.setMontoFinal(it.getPrecioTotal());
            }
        }
    }

    /*Clasifica las promociones en automáticas y no automáticas*/
    public static PromosForma getPromosForma(ItemsForPromos items, PromoArtis partis) {
        // Builds fresh lists each call; the Promocion objects themselves are shared with the input
        // and modified below.
        ArrayList<Promocion> automaticas = new ArrayList<>();
        ArrayList<Promocion> noAutomaticas = new ArrayList<>();
        if (items != null) {
            if (items.getItems() != null) {
                for (ItemForPromo it : items.getItems()) {
                    String artiori = it.getProductId();
                    String artioridsc = it.getProductDsc();
                    if (it.getPromociones() != null) {
                        for (Promocion pr : it.getPromociones()) {
                            // Looks up how many promotions this origin product has in the counts
                            // from getArticulosPromocion, which must be built from the same items.
                            Integer cant = partis.getOrigenes().get(artiori);
                            // Records the origin id and description on the promotion itself, since
                            // later steps receive promotions without their item.
                            pr.setArtiOrigenAux(artiori);
                            pr.setArtiOrigenAuxDsc(artioridsc);
                            // A count above 1 means the seller must pick among several promotions
                            // of this origin, so it cannot be automatic.
                            if (cant > 1) {/*El origen tiene más de una promoción. SE VA A noAutomaticas.*/
                                noAutomaticas.add(pr);
                            } else {/*El origen tiene una sola promoción. Ahora checkeo si los destinos tambien aparecen una sola vez*/

                                if (pr.getDestinos() != null) {
                                    boolean masDeUno = false;
                                    for (ItemDestinoPromo pd : pr.getDestinos()) {
                                        // Each destination's count across all promotions decides
                                        // the case: one destination shared with another promotion
                                        // is enough to make this promotion non-automatic.
                                        Integer cc = partis.getDestinos().get(pd.getProductId());
                                        if (cc > 1) {/*El destino aparece en más de una promoción. SE VA A noAutomaticas.*/

                                            masDeUno = true;
                                            break;
                                        }
                                    }
                                    if (masDeUno) {
                                        noAutomaticas.add(pr);
                                    } else {
                                        automaticas.add(pr); //Ambos involucrados aparecen una sola vez en las promociones
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        PromosForma pf = new PromosForma();
        pf.setAutomaticas(automaticas);
        pf.setNoAutomaticas(noAutomaticas);
        return pf;
    }

    /*Eliminar del arreglo de promociones aquella en las cuales los involucrados ya no están activos
    */
    public static PromosForma eliminoPromos(PromosForma forma, ArrayList<ConfTicket> renglones) {
        // Returns a new PromosForma holding only the promotions still applicable to the current
        // ticket lines; both groups go through the same test and the input lists are not changed.
        PromosForma devol = new PromosForma();
        ArrayList<Promocion> automaticas = new ArrayList<>();
        ArrayList<Promocion> noAutomaticas = new ArrayList<>();
        if (forma.getAutomaticas() != null) {
            for (Promocion promo : forma.getAutomaticas()) {
                boolean cumpleorigen = false;
                boolean cumpledestino = false;
                // The origin must have at least the promotion's "llevando" quantity still pending
                // on some single line; pending quantities of separate lines for the same article
                // are not added together.
                double necesito = promo.getLlevando();
                String artori = promo.getArtiOrigenAux();
                if (renglones != null) {
                    for (ConfTicket ti : renglones) {
                        if (ti.getArticuloId().equals(artori)) {
                            double tengo = ti.getCantidadPendiente();//Mando la Cantidad Pendiente
                            // For example, needing 3 and holding a line with 7 pending passes,
                            // while a line with 2 pending does not.
                            if (tengo >= necesito) {
                                cumpleorigen = true;
                            }
                        }
                    }
                    // Checks whether any line whose article is one of the destinations still has
                    // at least one unit pending.
                    for (ConfTicket ti : renglones) {
                        boolean tienedestino = false;
                        // A promotion with no destination list never meets the destination
                        // condition and is dropped.
                        if (promo.getDestinos() == null) {
                            break;
                        }
                        for (ItemDestinoPromo itd : promo.getDestinos()) {
                            if (ti.getArticuloId().equals(itd.getProductId())) {
                                tienedestino = true;
                                break;
                            }
                        }
                        if (tienedestino) {
                            double tengo = ti.getCantidadPendiente();//Mando la Cantidad Pendiente
                            if (tengo >= 1) {/*El destino tiene que ser al menos 1 !!!*/
                                cumpledestino = true;
                            }
                        }
                    }
                }
                // Both conditions must hold; with null renglones neither is evaluated and the
                // promotion is dropped.
                if (cumpleorigen && cumpledestino) {
                    automaticas.add(promo);
                }
            }
        }
        // Same test as above, applied to the non-automatic promotions.
        if (forma.getNoAutomaticas() != null) {
            for (Promocion promo : forma.getNoAutomaticas()) {
                boolean cumpleorigen = false;
                boolean cumpledestino = false;
                double necesito = promo.getLlevando();
                String artori = promo.getArtiOrigenAux();
                if (renglones != null) {
                    for (ConfTicket ti : renglones) {
                        if (ti.getArticuloId().equals(artori)) {
                            double tengo = ti.getCantidadPendiente();//Mando la Cantidad Pendiente
                            if (tengo >= necesito) {
                                cumpleorigen = true;
                            }
                        }
                    }
                    for (ConfTicket ti : renglones) {
                        boolean tienedestino = false;
                        if (promo.getDestinos() == null) {
                            break;
                        }
                        for (ItemDestinoPromo itd : promo.getDestinos()) {
                            if (ti.getArticuloId().equals(itd.getProductId())) {
                                tienedestino = true;
                                break;
                            }
                        }
                        if (tienedestino) {
                            double tengo = ti.getCantidadPendiente();//Mando la Cantidad Pendiente
                            if (tengo >= 1) {/*El destino tiene que ser al menos 1 !!!*/
                                cumpledestino = true;
                            }
                        }
                    }
                }
                if (cumpleorigen && cumpledestino) {
                    noAutomaticas.add(promo);
                }
            }
        }
        devol.setAutomaticas(automaticas);
        devol.setNoAutomaticas(noAutomaticas);
        return devol;
    }

    /*Impacto la promoción sobre el/los renglones seleccionados. Al regresar, los objetos ya tienen
     *un nuevo estado por lo cual puede impactarse otra promoción sobre los mismos. 
     */
    public static ConfTicket aplicoPromo(ConfTicket origen, Promocion promo, ConfTicket destino) {
        // Stays null unless the promotion covers only part of a line, in which case it becomes the
        // new split-off line returned to the caller.
        ConfTicket conft = null;
        double cant;
        double vale;
        double pend;
        double confirmado;
        double nece;
        double pago;
        // Mode values "1" to "5" select the calculation; any other value changes no quantity and
        // only recomputes totals.
        switch (promo.getTipoPromocionModo()) {
            case "1":
                double porcepromo = promo.getDescuento();
                double porceante = origen.getPorcDto();
                // Combines the new discount with the existing one multiplicatively: 10 % over an
                // existing 20 % gives 100 - (90 * 80 / 100) = 28 %.
                double porcenew = 100 - ((100 - porcepromo) * (100 - porceante) / 100);

                origen.setPorcDto(porcenew);
                // A percentage discount covers the whole origin line, so all of it becomes
                // confirmed.
                origen.setCantidadConfirmada(origen.getCantidad());
                origen.setCantidadPendiente(0);
                break;
            case "2":
                cant = origen.getCantidad();
                confirmado = origen.getCantidadConfirmada();
                pend = origen.getCantidadPendiente();
                nece = promo.getLlevando();
                pago = promo.getPaga();
                // Pay-less-than-you-take: with 7 pending, llevando 3 and paga 2, the free units
                // per group are 1, whole groups are 2, free units 2 and paid units 4.
                double gratisuni = nece - pago;
                Double factor = pend / nece;//1 pago + gratis
                int factorReal = factor.intValue();
                double gratis = factorReal * gratisuni;//gratis real
                double pagoreal = pago * factorReal;
                //Por partes que no están en promo:
                origen.setCantidad(cant - gratis);
                origen.setCantidadConfirmada(confirmado + pagoreal);
                origen.setCantidadPendiente(origen.getCantidad() - origen.getCantidadConfirmada());
                //Por partes que SI están en promo:
                conft = new ConfTicket();
                conft.setArticuloId(origen.getArticuloId());
                conft.setCantidad(gratis);
                conft.setPorcDto(0.0);
                conft.setPrecioUnitario(0.0);
                conft.setPrecioTotal(0.0);
                conft.setMontoFinal(0.0);
                conft.setCantidadConfirmada(gratis);
                conft.setCantidadPendiente(0);
                conft.setOriginal(false);
                break;
            case "3":
                cant = origen.getCantidad();
                confirmado = origen.getCantidadConfirmada();
                pend = origen.getCantidadPendiente();
                cant = destino.getCantidad();
                Double penddes = destino.getCantidadPendiente();
                nece = promo.getLlevando();
                // Groups come from whole multiples of llevando in the origin's pending quantity
                // and are capped by the destination's pending units: 7 pending with llevando 3
                // gives 2 groups, reduced to 1 if the destination has only 1 pending.
                factor = pend / nece;
                factorReal = factor.intValue();
                if (factorReal > penddes) {
                    factorReal = penddes.intValue();
                }
                double nuevaconf;
                // The origin confirms groups times llevando, for example 2 * 3 = 6, and its
                // pending becomes quantity minus confirmed.
                nuevaconf = confirmado + (factorReal * nece);//Lo que realmente lleva
                origen.setCantidadConfirmada(nuevaconf);
                origen.setCantidadPendiente(origen.getCantidad() - origen.getCantidadConfirmada());
                porcepromo = promo.getDescuento();
                porceante = destino.getPorcDto();
                // The destination's existing discount is compounded with the promotion's discount
                // in the same way as mode 1.
                porcenew = 100 - ((100 - porcepromo) * (100 - porceante) / 100);
                // When the destination has more units than groups, for example 5 against 2, it is
                // split: the original keeps 3 and a new confirmed line holds 2 at the
                // destination's unit price with the combined discount.
                if (cant > factorReal) {//Hay parte que no es promo
                    destino.setCantidad(cant - factorReal);//Parte que no es promo
                    destino.setCantidadPendiente(destino.getCantidad() - destino.getCantidadConfirmada());
                    //Ahora por lo que es promo
                    conft = new ConfTicket();
                    conft.setArticuloId(destino.getArticuloId());
                    conft.setCantidad(factorReal);
                    conft.setPorcDto(porcenew);
                    conft.setPrecioUnitario(destino.getPrecioUnitario());
                    conft.setCantidadConfirmada(factorReal);
                    conft.setCantidadPendiente(0);
                    conft.setOriginal(false);
                } else {//Absolutamente todo es promo
                    //Ahora por lo que es promo
                    destino.setPorcDto(porcenew);
                    destino.setCantidadConfirmada(destino.getCantidad());
                    destino.setCantidadPendiente(0);
                }
                break;
            case "4":
                cant = origen.getCantidad();
                confirmado = origen.getCantidadConfirmada();
                pend = origen.getCantidadPendiente();
                cant = destino.getCantidad();//Destino original
                penddes = destino.getCantidadPendiente();
                // Same group count as mode 3: whole multiples of llevando in the origin's pending
                // quantity, capped by the destination's pending units.
                nece = promo.getLlevando();
                factor = pend / nece;
                factorReal = factor.intValue();
                if (factorReal > penddes) {
                    factorReal = penddes.intValue();
                }

                nuevaconf = confirmado + (factorReal * nece);//Lo que realmente lleva
                origen.setCantidadConfirmada(nuevaconf);
                origen.setCantidadPendiente(origen.getCantidad() - origen.getCantidadConfirmada());
                // Gifted destination units are split into a new line at price 0 when the
                // destination has more units than groups.
                if (cant > factorReal) {//Hay parte que no es promo
                    destino.setCantidad(cant - factorReal);//Parte que no es promo
                    destino.setCantidadPendiente(destino.getCantidad() - destino.getCantidadConfirmada());
                    //Ahora por lo que es promo
                    conft = new ConfTicket();
                    conft.setArticuloId(destino.getArticuloId());
                    conft.setCantidad(factorReal);
                    conft.setPorcDto(0.0);
                    conft.setPrecioUnitario(0.0);
                    conft.setCantidadConfirmada(factorReal);
                    conft.setCantidadPendiente(0);
                    conft.setOriginal(false);
                } else {//Absolutamente todo es promo
                    // When the groups cover the whole destination line, that line itself becomes
                    // free and confirmed.
                    destino.setPrecioUnitario(0.0);
                    destino.setPorcDto(0.0);
                    destino.setCantidadConfirmada(destino.getCantidad());
                    destino.setCantidadPendiente(0);
                }
                break;
            case "5":
                cant = origen.getCantidad();
                confirmado = origen.getCantidadConfirmada();
                pend = origen.getCantidadPendiente();
                nece = promo.getLlevando();
                vale = promo.getPrecio();
                factor = pend / nece;
                factorReal = factor.intValue();
                // Units sold at the promotional price are whole groups times llevando: 7 pending
                // with llevando 3 gives 6.
                double aplican = factorReal * nece;
                // With quantity 7 against 6, the origin keeps 1 unit and a new confirmed line
                // holds the 6 at the promotional price, keeping the origin's discount; the
                // origin's confirmed quantity is left as it was.
                if (cant > aplican) {//Quedan pendientes:
                    origen.setCantidad(cant - aplican);
                    origen.setCantidadPendiente(origen.getCantidad() - origen.getCantidadConfirmada());
                    //Ahora por lo que es promo
                    conft = new ConfTicket();
                    conft.setArticuloId(origen.getArticuloId());
                    conft.setCantidad(aplican);
                    conft.setPorcDto(origen.getPorcDto());
                    conft.setPrecioUnitario(vale);
                    conft.setCantidadConfirmada(aplican);
                    conft.setCantidadPendiente(0);
                    conft.setOriginal(false);
                } else {//Absolutamente todo es promo
                    // When the groups cover the whole line, the origin's own unit price is
                    // replaced and the line is confirmed.
                    origen.setPrecioUnitario(vale);
                    origen.setCantidadConfirmada(origen.getCantidad());
                    origen.setCantidadPendiente(0);
                }
                break;
        }
        // Totals of every line touched are recomputed, so the returned line and both arguments
        // carry current amounts.
        calculoTotal(origen);
        if (conft != null) {
            calculoTotal(conft);
        }
        if (destino != null) {
            calculoTotal(destino);
        }
        return conft;
    }

    /**
     * Rebuilds the line's list of affected items with one entry per destination product of the
     * promotion, and replaces any list the line already had.
     */
    private static void agregoRefePromo(Promocion pf, ConfTicket ct) {
        ArrayList<PromoItemsAfectadosDto> afes = new ArrayList<>();
        for (ItemDestinoPromo desti : pf.getDestinos()) {
            PromoItemsAfectadosDto elafe = new PromoItemsAfectadosDto();
            elafe.setArticuloId(desti.getProductId());
            elafe.setPromoId(pf.getPromocionId());
            // Since all entries share one promotion id, repeated destination products are skipped.
            boolean repe = promoRepetida(afes, elafe);
            if (!repe) {
                afes.add(elafe);
            }
        }
        ct.setAfectados(afes);
    }

    /**
     * Linear search for an entry with the same promotion id and article id.
     */
    private static boolean promoRepetida(ArrayList<PromoItemsAfectadosDto> alpromos, PromoItemsAfectadosDto lapro) {
        for (PromoItemsAfectadosDto prp : alpromos) {
            if (prp.getPromoId().equals(lapro.getPromoId()) && prp.getArticuloId().equals(lapro.getArticuloId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Line total is quantity times unit price less the percentage discount: 5 units at 10 with 28
     * % give 5 * 10 * 0.72 = 36; the final amount is set to the same value.
     */
    private static void calculoTotal(ConfTicket ti) {
        double cant = ti.getCantidad();
        double unitario = ti.getPrecioUnitario();
        double porce = ti.getPorcDto();
        double total = cant * unitario * (1 - porce / 100);
        ti.setPrecioTotal(total);
        ti.setMontoFinal(total);
    }

    /**
     * Builds the promotion's text in Spanish; deta picks the long wording, which also names the
     * origin article, and otherwise the shorter one.
     */
    public static String getDescripcionPromo(Promocion promo,boolean deta) {
        String devol = "";
        if(deta) {
            devol = "Llevando " + promo.getLlevando() + " unidades del artículo " + promo.getArtiOrigenAux() + ",\n";
        } else {
            // Numbers are concatenated as they are, so a llevando of 3 prints as "3.0".
            devol = "Llevando " + promo.getLlevando() + " uni, "; 
        }        
        // Only modes 1 and 3 abbreviate their text; any unrecognised mode returns just the opening
        // phrase.
        switch (promo.getTipoPromocionModo()) {
            case "1": //Dcto en total de compra
                if(deta) {
                    devol = devol + "obtiene un descuento del " + promo.getDescuento() + " % en el total del artículo";
                } else {
                    devol = devol + "obtiene un dto. del " + promo.getDescuento() + " % en el total del artículo";
                }
                break;
            case "2": //Se paga X cada N unidades
                if(deta) {
                    devol = devol + "paga " + promo.getPaga() + " unidades";
                } else {
                    devol = devol + "paga " + promo.getPaga() + " unidades";
                }
                break;
            case "3": //Por cada X artículos, dcto 1
                if(deta) {
                    devol = devol + "obtiene un descuento del " + promo.getDescuento() + " % en 1 unidad de uno de los artículos a seleccionar";
                } else {
                    devol = devol + "obtiene un dto. del " + promo.getDescuento() + " % en 1 uni de uno de los artículos a seleccionar"; 
                }
                break;
            case "4": //Por cada X artículos, regala 1
                if(deta) {
                    devol = devol + "se regala 1 unidad del artículo a seleccionar";
                } else {
                    devol = devol + "se regala 1 unidad del artículo a seleccionar";
                }
                break;
            case "5": //Por cada X articulos paga cada uno a $$
                if(deta) {
                    devol = devol + "paga cada una a " + promo.getPrecio();
                } else {
                    devol = devol + "paga cada una a " + promo.getPrecio();
                }
                break;
        }
        return devol;
    }
}
