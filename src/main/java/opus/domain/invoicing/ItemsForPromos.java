package opus.domain.invoicing;

import java.util.List;

/**
 * Articulos de una venta con sus promociones.
 */
public class ItemsForPromos {

    /**
     * This is null until set, and the getter returns the same list instance.
     */
    private List<ItemForPromo> items;

    public List<ItemForPromo> getItems() {
        return items;
    }

    public void setItems(List<ItemForPromo> items) {
        this.items = items;
    }
}
