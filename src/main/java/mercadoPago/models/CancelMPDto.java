package mercadoPago.models;

/**
 * Cancel reply of the Mercado Pago cloud. The callers read nothing from it: the reply only has to
 * parse.
 */
public class CancelMPDto {
}
