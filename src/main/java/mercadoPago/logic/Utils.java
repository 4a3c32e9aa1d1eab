package mercadoPago.logic;

import com.google.gson.Gson;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * JSON and HTTP helpers of the Mercado Pago cloud calls. Every call returns the body of the answer;
 * an answer whose status is not 2xx throws, with the status and the body in the message.
 */
public class Utils {

    public static String convertObjectToJson(Object objeto) throws Exception {
        // Field names become JSON keys as written, and Gson leaves null fields out. Unset String
        // fields are not sent, while unset doubles go as 0.
        return new Gson().toJson(objeto);
    }

    /**
     * Returns Object, not a generic type: the caller casts the result to the type it expects.
     */
    public static Object convertJsonToGenericObject(String json, Class<?> tipo) throws Exception {
        // Keys the target lacks are ignored, and missing keys keep the field defaults. A null or
        // empty text gives null.
        return new Gson().fromJson(json, tipo);
    }

    /**
     * POST with the token as a bearer token. A null body sends a request without a body.
     */
    public static String postRequest(URI uri, String body, String token) throws Exception {
        HttpPost post = new HttpPost(uri);
        post.setHeader("Authorization", "Bearer " + token);
        if (body != null) {
            post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        }
        return ejecuto(post);
    }

    public static String getRequest(URI uri, String token) throws Exception {
        HttpGet get = new HttpGet(uri);
        get.setHeader("Authorization", "Bearer " + token);
        return ejecuto(get);
    }

    /**
     * The login travels whole in the URI (grant, user and password as query parameters): a POST
     * without a body and without a token.
     */
    public static String loginRequest(URI uri) throws Exception {
        return ejecuto(new HttpPost(uri));
    }

    private static String ejecuto(HttpRequestBase request) throws Exception {
        request.setHeader("Accept", "application/json");
        // A new client is made per call and closed with the response, so no connection is kept
        // between calls.
        try (CloseableHttpClient client = HttpClients.createDefault();
                CloseableHttpResponse response = client.execute(request)) {
            int estado = response.getStatusLine().getStatusCode();
            // The body is read before the status check so the error message can carry it. UTF-8
            // applies only when the answer declares no charset.
            String texto = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            if (estado < 200 || estado >= 300) {
                // Only the path goes in the message, so the login query parameters never reach it.
                throw new Exception("Mercado Pago respondió " + estado + " a " + request.getMethod() + " " + request.getURI().getPath() + ": " + texto);
            }
            return texto;
        }
    }
}
