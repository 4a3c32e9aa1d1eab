package mercadoPago.models;

/**
 * Login reply of the Mercado Pago cloud; access_token is the bearer token of the later calls.
 */
public class LoginMPDto {

    /**
     * Gson fills this from the key of the same name; it is null when the reply lacks it.
     */
    String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
