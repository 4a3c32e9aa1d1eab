/*
 * Builds a payment insert request from sale data and a Swing table of sale lines, then submits it
 * through Controller.insrtMPTransaction. getInsertDto fills header fields from params and datos.
 * It then converts the document total to local currency when the currency code is not "00", rounds
 * it and compares it with the requested amount. On an exact match each table row becomes an item;
 * otherwise one generic item carries the whole amount. Errors are shown in a dialog and turned
 * into a null result.
 */
package mercadoPago.logic;

import java.util.ArrayList;

import javax.swing.JTable;

import mercadoPago.models.DatosMPDto;
import mercadoPago.models.InsertMPDto;
import mercadoPago.models.InsertMPDtoItem;
import mercadoPago.models.ResponseToInsertDto;

import opus.domain.OpusParameters;
import opus.domain.products.Articulo;
import opus.lang.tools.OpusMath;
import opus.ui.dialogs.OpusErrorTraceDialog;

import puntoventa.VariablesGlobales;

public class MercadoPagoLogica {

	// Obtiene el Respuesta del API de Mercado Pago
	public static ResponseToInsertDto getInsertResponse(OpusParameters params,JTable tabla, DatosMPDto datos,VariablesGlobales globales){
		
		// Any exception, including one from building the DTO, such as a non-numeric client id, is
		// shown to the user and yields null, so callers must check for null.
		try{

			return Controller.insrtMPTransaction(datos.getUrl(),getInsertDto(params,tabla,datos), globales);
			
		} catch (Exception ex){
			
			OpusErrorTraceDialog.showErrorDialog(ex);
			return null;
			
		}
		
	}
	
	// Obtiene el DTO a enviar al API de Mercado Pago
	private static InsertMPDto getInsertDto(OpusParameters params,JTable tabla, DatosMPDto datos){
		
        // The rounding setting of the chosen document type, passed to OpusMath.redondear below.
        int redotot = datos.getGlobales().getTipoDocElegido().getRedondeoTotalPesos();
		
		InsertMPDto dto = new InsertMPDto();
		
		dto.setClientId(Long.parseLong(datos.getClienteId()));
		dto.setErpEnterpriseId(params.getEnterprise());
		dto.setErpPosId(datos.getCajaId());
		dto.setErpReference(datos.getErpRefe());
		dto.setErpStoreId(params.getBranch());
		dto.setTitle(datos.getAccionDsc()+" "+params.getEntDescription());
		dto.setTotalAmount(datos.getTotalAmount());
	
		ArrayList<InsertMPDtoItem> items = new ArrayList<InsertMPDtoItem>();
		int totarts = tabla.getRowCount();
		
        
        double elmontodoc=datos.getTotalfactura();
    	// Non-"00" totals are multiplied by the exchange rate, for example 100 at rate 40 gives
    	// 4000 before rounding.
    	if (!datos.getMonedafactura().equals("00")) {
    		elmontodoc = datos.getTotalfactura()*datos.getTipocambio();
    	}

        double montodoc = OpusMath.redondear(elmontodoc, redotot);

		
		// This is an exact double comparison. A partial payment, or any rounding difference, falls
		// to the generic single-item branch.
		if (montodoc==datos.getTotalAmount()){
		
			for (int i = 0; i < totarts; i++) {
				
				// Column 5 holds the Articulo, 1 the quantity, 2 the unit price and 4 the line
				// total. The casts throw if the model holds other types or a null in a numeric
				// cell.
				Articulo arti = (Articulo) tabla.getModel().getValueAt(i,5);
				double cantidad=(double) tabla.getModel().getValueAt(i,1);
				double precu = (double) tabla.getModel().getValueAt(i,2);
				double prectot = (double) tabla.getModel().getValueAt(i,4);
	
		    	if (!datos.getMonedafactura().equals("00")) {
		    		precu = precu*datos.getTipocambio();
		    		prectot = prectot*datos.getTipocambio();
		    	}
				
				InsertMPDtoItem it = new InsertMPDtoItem();
				it.setQuantity(cantidad);
				it.setSku_number(arti.getArticuloId());
				it.setTitle(arti.getArticuloDsc());
				it.setTotal_amount(prectot);
				it.setUnit_measure(arti.getUniMedVenta());
				// The unit price is derived from the converted line total: a total of 30 for
				// quantity 4 gives 7.5.
				it.setUnit_price(prectot/cantidad);
				items.add(it);
			}
			
			dto.setItems(items);
			
		}else{
			
			// Los importes no coinciden: se envía un único artículo genérico por el total
			InsertMPDtoItem it = new InsertMPDtoItem();
			it.setQuantity(1.0);
			it.setSku_number("Generico");
			it.setTitle("Artículo genérico");
			it.setTotal_amount(datos.getTotalAmount());
			it.setUnit_measure("UNI");
			it.setUnit_price(datos.getTotalAmount());
			items.add(it);
			
			dto.setItems(items);
		}
		
		return dto;
		
	}
	
}
