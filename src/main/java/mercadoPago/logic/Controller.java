/*
 * Static helpers that call a remote transaction service over HTTP and map its JSON replies into
 * DTOs. Each transaction method builds a URI from the given base url, usually plus a fixed path,
 * with query parameters; it sends the request through Utils, prints the raw reply to standard
 * output and deserialises it. Insert, cancel and refund log in first through getJwtToken, which
 * reads credentials from globales. Query and manual consultation take a token from the caller. No
 * state is kept between calls, and every failure propagates as an exception.
 */
package mercadoPago.logic;

import java.net.URI;

import mercadoPago.models.CancelMPDto;
import mercadoPago.models.ConsultaManualDto;
import mercadoPago.models.InsertMPDto;
import mercadoPago.models.LoginMPDto;
import mercadoPago.models.RefundMPDto;
import mercadoPago.models.RefundResponseMPDto;
import mercadoPago.models.ResponseToInsertDto;
import mercadoPago.models.ResponseToPayDto;

import org.apache.http.client.utils.URIBuilder;

import puntoventa.VariablesGlobales;

public class Controller {

    /**
     * Logs in again on every call, so each insert costs two HTTP requests. The dto is serialised
     * to JSON and posted with the new bearer token. Login, HTTP and mapping errors all propagate
     * unchanged.
     */
    public static ResponseToInsertDto insrtMPTransaction(String url, InsertMPDto dto, VariablesGlobales globales) throws Exception {
    	
    	String token = getJwtToken(globales);

        String jsonString = Utils.convertObjectToJson(dto);
        URI uri = new URIBuilder(url+"/opusmpcloud/api/transactions/insert").build();

        String json = Utils.postRequest(uri, jsonString,token);

        System.out.println("*********");
        System.out.println(json);
        System.out.println("*********");

        ResponseToInsertDto respu = (ResponseToInsertDto) Utils.convertJsonToGenericObject(json, ResponseToInsertDto.class);
        return respu;
    }

    public static ResponseToPayDto responseMPTransaction(String url, Long trid, String token, boolean manual) throws Exception {
    	
        // The caller supplies the token, for example one from getJwtToken. trid 15 with manual
        // false gives ?transactionId=15&manualQuery=false. A null trid is sent as the text "null",
        // because String.valueOf(Object) is chosen for a Long.
        URI uri = new URIBuilder(url+"/opusmpcloud/api/transactions/query")
        		.addParameter("transactionId", String.valueOf(trid))
        		.addParameter("manualQuery", String.valueOf(manual)).build();

        String json = Utils.getRequest(uri,token);

        System.out.println("*********");
        System.out.println(json);
        System.out.println("*********");

        ResponseToPayDto respu = (ResponseToPayDto) Utils.convertJsonToGenericObject(json, ResponseToPayDto.class);
        return respu;
    }
    
    public static CancelMPDto cancelMPTransaction(String url, Long trid, VariablesGlobales globales) throws Exception {
    	
    	String token = getJwtToken(globales);
    	
        URI uri = new URIBuilder(url+"/opusmpcloud/api/transactions/cancel")
        		.addParameter("transactionId", String.valueOf(trid)).build();

        // Cancel sends no body: the transaction id travels only in the query string.
        String json = Utils.postRequest(uri,null,token);

        System.out.println("*********");
        System.out.println(json);
        System.out.println("*********");

        CancelMPDto respu = (CancelMPDto) Utils.convertJsonToGenericObject(json, CancelMPDto.class);
        return respu;
    }
    
    public static String getJwtToken(VariablesGlobales globales) throws Exception {
    	
    	// The login URL, user and password all come from the general data reached through
    	// globales, so that chain must be populated before any authenticated call.
    	String url = globales.getInicioVentas().getDatosGenerales().getUrlLoginMercadoPago();
    	String username = globales.getInicioVentas().getDatosGenerales().getUsuarioMercadoPago();
    	String password = globales.getInicioVentas().getDatosGenerales().getPassMercadoPago();
    	    	
    	// A password grant with fixed tipoAut and deviceId values. The credentials go in the query
    	// string, which URIBuilder percent-encodes.
    	URI uri = new URIBuilder(url)
                .addParameter("grant_type", "password")
                .addParameter("tipoAut", "OPUS")
                .addParameter("deviceId", "lalala")
                .addParameter("username", username)
                .addParameter("password", password).build();
        
        String json = Utils.loginRequest(uri);

        // La respuesta contiene el token de acceso: no se imprime
        LoginMPDto respu = (LoginMPDto) Utils.convertJsonToGenericObject(json, LoginMPDto.class);
        // Only the access token is kept. It is not cached, so each caller triggers a fresh login.
        return respu.getAccess_token();
    	
    }
    
    public static RefundResponseMPDto refundMPTransaction(String url, RefundMPDto data, VariablesGlobales globales) throws Exception {
    	
    	// Serialising before logging in means a bad payload fails without a login request.
    	String jsonString = Utils.convertObjectToJson(data);
    	String token = getJwtToken(globales);
    	
        URI uri = new URIBuilder(url+"/opusmpcloud/api/transactions/refund").build();

        String json = Utils.postRequest(uri, jsonString, token);

        System.out.println("*********");
        System.out.println(json);
        System.out.println("*********");

        RefundResponseMPDto respu = (RefundResponseMPDto) Utils.convertJsonToGenericObject(json, RefundResponseMPDto.class);
        return respu;
    }
    
    public static ConsultaManualDto consultaMPTransaction(String url, String trid, String token) throws Exception {
    	
        // Unlike the other calls, url is used as given with no path appended. trid is a String
        // here and is sent as external_reference.
        URI uri = new URIBuilder(url)
        		.addParameter("external_reference", trid).build();

        String json = Utils.getRequest(uri,token);

        System.out.println("*********");
        System.out.println(json);
        System.out.println("*********");

        ConsultaManualDto respu = (ConsultaManualDto) Utils.convertJsonToGenericObject(json, ConsultaManualDto.class);
        return respu;
    }

    
}
