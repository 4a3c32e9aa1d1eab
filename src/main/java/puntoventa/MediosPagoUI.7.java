package puntoventa;
import com.opus.btb.transact.dtos.TransaccionDTO;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import opus.domain.MonedasPos;
import opus.domain.OpusParameters;
import opus.domain.accounting.PayOrderPayMode;
import opus.domain.basic.RespuestaDato;
import opus.domain.basic.Respuestas;
import opus.domain.cash.ConstructorMP;
import opus.domain.cash.Plan;
import opus.domain.cash.Planes;
import opus.domain.invoicing.Payment;
import opus.domain.products.Articulo;
import opus.ui.components.JOpusDecimal;
import opus.ui.components.JOpusText;
import opus.ui.tools.IngresoChequeUI;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusCashController;

import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRefundRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseRequest;
import org.datacontract.schemas._2004._07.POSInterface_AppWCF_WSRequest.PurchaseVoidRequest;
import utiles.StrUtils;

public class MediosPagoUI extends JDialog {

	private OpusParameters params;
	private OpusCashController cashController;
	private OpusBasicController basicController; 
	private double montoTotal;
	private String monedaDocumento;
	private double tipoCambio;
	private Payment constructor = new Payment();
	private VariablesGlobales globales;

	private double montoIva;
	private double porceRecargo = 0;
	private JTable table;
	private JOpusText txtMedioPagoDsc;
	private JOpusText txtMedioPagoId;
	private JOpusText txtMonedaDsc;
	private JOpusText txtMonedaId;
	private JOpusDecimal txtMontoMP;

	/**
	 * Builds a non-refund cash entry from the current field values, copying the cash flag from the
	 * shared Payment.
	 */
	private ConstructorMP creoMpEfectivo() {
		ConstructorMP mp = new ConstructorMP();
		mp.setCuentaMPDsc(txtMedioPagoDsc.getText());
		mp.setCuentaMPId(txtMedioPagoId.getText());
		mp.setDevolucion(false);
		mp.setMoneda(txtMonedaId.getText());
		mp.setMonedaDsc(txtMonedaDsc.getText());
		mp.setMontoMonMP(txtMontoMP.getValue());
		mp.setEsEfectivo(constructor.getEsEfectivo());
		return mp;
	}

	/**
	 * 
	 * @param mpId el id de medio de pago a verificar
	 * @return true si se puede canjear, false en caso contrario
	 */
	private boolean esMPCanje(String mpId) {
		try {
			String ec = basicController.getDescripcionDeClave("MEPA",
					mpId, "CMP", "0240");
			// Only an exact "S" enables exchange; a missing value or any lookup exception is
			// treated as false.
			if (ec == null || !ec.equals("S"))
				return false;
			else
				return true;

		} catch (Exception ex) {
			return false;
		}
	}

	private ConstructorMP creoMpCheque() throws Exception  {
		IngresoChequeUI ch = new IngresoChequeUI(null, true, params, null,
				true, txtMedioPagoId.getText(), txtMontoMP.getValue(),
				globales.getTipoDocElegido().getPerfilNMVS());
		// A null cheque means the user cancelled the cheque entry dialog, and null is passed on to
		// the caller.
		ConstructorMP mp = ch.getCheque();
		if (mp != null) {
			mp.setCuentaMPDsc(txtMedioPagoDsc.getText());
			mp.setCuentaMPId(txtMedioPagoId.getText());
			mp.setDevolucion(false);
			mp.setMoneda(txtMonedaId.getText());
			mp.setMonedaDsc(txtMonedaDsc.getText());
			mp.setMontoMonMP(txtMontoMP.getValue());
			mp.setEsEfectivo(constructor.getEsEfectivo());
			return mp;
		} else {
			return null;
		}

	}

	private PurchaseRefundRequest creoPurchaseRefundRequest(PayOrderPayMode mp) throws Exception, Throwable {
		PurchaseRefundRequest req = new PurchaseRefundRequest();

		req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
		req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
		req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());

		req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
		req.setUserId(params.getUser());
		// The timestamp has millisecond precision and a new formatter is built on each call, so no
		// formatter instance is shared between threads.
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
		req.setTicketNumber(mp.getTicketPos());
		req.setOriginalTransactionDateyyMMdd(mp.getFechaTransaccionPos());
		Double finalisimo = txtMontoMP.getValue();
		// The terminal amount is an integer count of hundredths sent as text: 150.75 becomes
		// "15075". Truncation by intValue can lose one cent when the product falls just below a
		// whole number.
		Double fin2 = finalisimo * 100;
		Integer fin3 = fin2.intValue();
		req.setAmount(String.valueOf(fin3));
		Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
		int cuotas = 0;
		int elplan = 0;
		Plan pl = null;
		if (plan != null) {
			// One plan is used directly; with several, the user picks one in a modal dialog and
			// cancelling returns null without a message. An empty or missing plan list shows a
			// warning and also returns null, so callers must treat null as an abandoned operation.
			if (plan.getPlanes().size() > 0) {
				if (plan.getPlanes().size() == 1) {
					String cuo = plan.getPlanes().get(0).getCuotas();
					// Cuotas and PlanTarjeta must hold integer text, or Integer.valueOf throws
					// NumberFormatException out of this method.
					cuotas = Integer.valueOf(cuo);
					elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
					pl = plan.getPlanes().get(0);
				} else {
					// The selection dialog is modal, so getPlan is read only after the user closes
					// it.
					SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
					pl = selpla.getPlan();

					if (pl != null) {
						cuotas = Integer.valueOf(pl.getCuotas());
						elplan = Integer.valueOf(pl.getPlanTarjeta());
					} else {
						return null;
					}
				}

				req.setQuotas(cuotas);
				req.setPlan(elplan);
				String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
				// The currency lookup result is compared without a null check, so a payment method
				// without a "0327" value throws instead of defaulting. "00" selects pesos and
				// anything else dollars.
				if (monmp.equals("00"))
					req.setCurrency(MonedasPos.Pesos);
				else
					req.setCurrency(MonedasPos.Dolares);

				return req;
			} else {
				JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}
	
	private posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest creoPurchaseRefundRequestPosLink(PayOrderPayMode mp) throws Exception, Throwable {
		posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest req = new posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseRefundRequest();
		
		req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
		req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
		req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());

		req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
		req.setUserId(params.getUser());
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
		req.setTicketNumber(mp.getTicketPos());
		req.setOriginalTransactionDateyyMMdd(mp.getFechaTransaccionPos());
		Double finalisimo = txtMontoMP.getValue();
		Double fin2 = finalisimo * 100;
		Integer fin3 = fin2.intValue();
		req.setAmount(String.valueOf(fin3));
		Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
		int cuotas = 0;
		int elplan = 0;
		Plan pl = null;
		if (plan != null) {
			if (plan.getPlanes().size() > 0) {
				if (plan.getPlanes().size() == 1) {
					String cuo = plan.getPlanes().get(0).getCuotas();
					cuotas = Integer.valueOf(cuo);
					elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
					pl = plan.getPlanes().get(0);
				} else {
					SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
					pl = selpla.getPlan();

					if (pl != null) {
						cuotas = Integer.valueOf(pl.getCuotas());
						elplan = Integer.valueOf(pl.getPlanTarjeta());
					} else {
						return null;
					}
				}

				req.setQuotas(cuotas);
				req.setPlan(elplan);
				String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
				if (monmp.equals("00"))
					req.setCurrency(MonedasPos.Pesos);
				else
					req.setCurrency(MonedasPos.Dolares);

				return req;
			} else {
				JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}
	
	/**
	 * A void only needs the terminal identity, the user, the time and the ticket of the payment
	 * being voided; no amount or plan is sent.
	 */
	private PurchaseVoidRequest creoVoidByTicket(PayOrderPayMode mp) throws Exception, Throwable {
		PurchaseVoidRequest req = new PurchaseVoidRequest();

		req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
		req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
		req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());

		req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
		req.setUserId(params.getUser());
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
		req.setTicketNumber(mp.getTicketPos());

		return req;
	}
	
	private posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest creoVoidByTicketPosLink(PayOrderPayMode mp) throws Exception, Throwable {
		posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest req = new posli.org.datacontract.schemas._2004._07.posinterface_appwcf.PurchaseVoidRequest();
		
		req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
		req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
		req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());

		req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
		req.setUserId(params.getUser());
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
		req.setTicketNumber(mp.getTicketPos());

		return req;
	}

	private TransaccionDTO creoObjetoTransact(Respuestas tranid, String modo, PayOrderPayMode medpa) throws Exception, Throwable {

		TransaccionDTO tdt = new TransaccionDTO();
		Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
		// / antes de informar de valorescon sumo a todo el tema de planes para
		// obtebnerlos
		int cuotas = 0;
		int elplan = 0;
		Plan pl = null;
		if (plan != null) {
			if (plan.getPlanes().size() > 0) {
				if (plan.getPlanes().size() == 1) {
					String cuo = plan.getPlanes().get(0).getCuotas();
					cuotas = Integer.valueOf(cuo);
					elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
					pl = plan.getPlanes().get(0);
				} else {
					SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
					pl = selpla.getPlan();
					if (pl != null) {
						cuotas = Integer.valueOf(pl.getCuotas());
						elplan = Integer.valueOf(pl.getPlanTarjeta());
					} else {
						return null;
					}

				}

				tdt.setCuotas(cuotas);
				// DecretoLey is 1 only when there is IVA and the customer has no valid RUT, either
				// because none was entered or because the entered one fails validation; a valid
				// RUT or zero IVA gives 0.
				if (globales.getRut() != null && !globales.getRut().equals("")) {
					boolean valerut = StrUtils.isValidRUT(globales.getRut());
					if (!valerut && montoIva != 0) {
						tdt.setDecretoLey(1);
					} else {
						tdt.setDecretoLey(0);
					}

				} else {
					if (montoIva == 0) {
						tdt.setDecretoLey(0);
					} else {
						tdt.setDecretoLey(1);
					}

				}
				String xtar = basicController.getDescripcionDeClave("XTAR", pl.getTarjeta(), "xTA", "0001");
				// A missing issuer mapping gives emisor 0 instead of failing, but a non-numeric
				// mapping still throws.
				if (xtar != null)
					tdt.setEmisorId(Integer.parseInt(xtar));
				else
					tdt.setEmisorId(0);
				tdt.setEmpCod(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
				tdt.setEmpHash(globales.getInicioVentas().getDatosGenerales().getHashPos());
				// The invoice counts as a final-consumer invoice unless a non-empty RUT is present
				// and passes validation.
				boolean consfinal = true;
				if (globales.getRut() != null && !globales.getRut().equals("")) {
					boolean valerut = StrUtils.isValidRUT(globales.getRut());
					if (valerut) {
						consfinal = false;
					}
				}
				tdt.setFacturaConsumidorFinal(consfinal);
				double elmontototal = montoTotal;
				double elivatotal = montoIva;

				String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
				// Totals are converted only when the payment currency differs from the document
				// currency. Code "00" multiplies by the exchange rate and any other code divides
				// by it; with a zero rate the totals are left at 0 instead of dividing by zero.
				if (!monmp.equals(monedaDocumento)) {
					if (monmp.equals("00")) {
						elmontototal = montoTotal * tipoCambio;
						elivatotal = montoIva * tipoCambio;

					} else {
						elmontototal = 0;
						elivatotal = 0;
						if (tipoCambio != 0) {
							elmontototal = montoTotal / tipoCambio;
							elivatotal = montoIva / tipoCambio;
						}
					}
				}
				tdt.setFacturaMonto(elmontototal * 100);
				double montogravado = 0;
				// When there is no IVA at all the taxed base is reported as 0 and the item loop is
				// skipped.
				if (elivatotal == 0)
					montogravado = 0;
				else {
					montogravado = elmontototal - elivatotal;

					// Amounts of lines whose item has a zero IVA rate are subtracted from the
					// taxed base. Column 5 must hold an Articulo and column 4 a Double line total,
					// or the casts fail; each total gets the same currency conversion as the
					// invoice totals.
					for (int i = 0; i < table.getRowCount(); i++) {
						Articulo art = (Articulo) table.getModel().getValueAt(i, 5);
						double total = (Double) table.getModel().getValueAt(i, 4);
						if (art.getTasaIva().doubleValue() == 0) {
							// el articulo no gravado
							double descugra = total;
							if (!monmp.equals(monedaDocumento)) {
								if (monmp.equals("00")) {
									descugra = total * tipoCambio;
								} else {
									if (tipoCambio != 0) {
										descugra = total / tipoCambio;
									}

								}

							}
							montogravado = montogravado - descugra;

						}

					}

				}
				tdt.setFacturaMontoGravado(montogravado * 100);
				tdt.setFacturaMontoIVA(elivatotal * 100);
				// The invoice number is taken from the first data item of the response and must be
				// numeric text; an empty data list or non-numeric text throws.
				tdt.setFacturaNro(Double.parseDouble(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto()));
				// The ISO code follows the same "00" rule as the terminal currency: "0858" for
				// "00", "0840" otherwise.
				if (monmp.equals("00")) {
					tdt.setMonedaISO("0858");
				} else {
					tdt.setMonedaISO("0840");
				}
				tdt.setMonto(txtMontoMP.getValue() * 100);
				tdt.setMontoCashBack(0);
				tdt.setMontoPropina(0);
				tdt.setMontoTAP(0);
				tdt.setMultiEmp(0);
				tdt.setOperacion(modo);
				if (globales.getDatosFidelizacion() != null) {
					tdt.setTarjetaDocumentoId(globales.getDatosFidelizacion().getDocumento());
				} else {
					tdt.setTarjetaDocumentoId("");
				}

				String issuer = basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0087");
				if (issuer != null)
					tdt.setTarjetaId(Integer.parseInt(issuer));
				else
					tdt.setTarjetaId(0);
				String debcre = basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0104");
				// Only an explicit "C" marks a credit card; a missing or other value is reported
				// as debit.
				if (debcre != null && debcre.equals("C")) {
					tdt.setTarjetaTipo("CRE");
				} else {
					{
						tdt.setTarjetaTipo("DEB");
					}
				}
				tdt.setTermCod(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
				// The original ticket is set only for operations that refer to an earlier payment;
				// a non-numeric ticket throws.
				if (medpa != null)
					tdt.setTicketOriginal(Integer.parseInt(medpa.getTicketPos()));

				return tdt;
			} else {
				JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
				return null;
			}

		} else {
			JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}

	private PurchaseRequest creoPurchaseRequest(Respuestas tranid) throws Exception, Throwable {
		PurchaseRequest req = new PurchaseRequest();

		req.setPosID(globales.getInicioVentas().getDatosGenerales().getNumeroPos());
		req.setSystemId(globales.getInicioVentas().getDatosGenerales().getEmpresaPos());
		req.setBranch(globales.getInicioVentas().getDatosGenerales().getSucursalId());

		req.setClientAppId(globales.getInicioVentas().getDatosGenerales().getCajaId());
		req.setUserId(params.getUser());
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		req.setTransactionDateTimeyyyyMMddHHmmssSSS(formater.format(new Date()));
		Planes plan = cashController.getPlanes(txtMedioPagoId.getText());
		// / antes de informar de valorescon sumo a todo el tema de planes para
		// obtebnerlos
		int cuotas = 0;
		int elplan = 0;
		Plan pl = null;
		if (plan != null) {
			if (plan.getPlanes().size() > 0) {
				if (plan.getPlanes().size() == 1) {
					String cuo = plan.getPlanes().get(0).getCuotas();
					cuotas = Integer.valueOf(cuo);
					elplan = Integer.valueOf(plan.getPlanes().get(0).getPlanTarjeta());
					pl = plan.getPlanes().get(0);
				} else {
					SeleccionPlan selpla = new SeleccionPlan(null, true, plan);
					pl = selpla.getPlan();
					if (pl != null) {
						cuotas = Integer.valueOf(pl.getCuotas());
						elplan = Integer.valueOf(pl.getPlanTarjeta());
					} else {
						return null;
					}

				}

				String monmp = basicController.getDescripcionDeClave("MAE", txtMedioPagoId.getText(), "MAE", "0327");
				req.setQuotas(cuotas);
				req.setPlan(elplan);
				Double finalisimo = txtMontoMP.getValue();

				double porce = pl.getRecargo();
				this.porceRecargo = pl.getRecargo();
				// The surcharge percentage is applied before conversion to cents, so a 1000.00
				// payment with a 5% plan surcharge is sent as amount 105000; the percentage is
				// also kept in porceRecargo for later use in this dialog.
				finalisimo = finalisimo * (1 + porce / 100);
				Double fin2 = finalisimo * 100;
				// intValue truncates toward zero rather than rounding, so a value like 12.34 * 100
				// that comes out as 1233.9999 is sent as 1233 cents.
				Integer fin3 = fin2.intValue();
				req.setAmount(String.valueOf(fin3));
				if (monmp.equals("00")) {
					req.setCurrency(MonedasPos.Pesos);
				} else {
					req.setCurrency(MonedasPos.Dolares);
				}

				String elmides = basicController.getDescripcionDeClave("MEPA", txtMedioPagoId.getText(), "CMP", "0246");
				// TaxRefound follows the same rule as DecretoLey: 0 with a valid RUT or no IVA,
				// otherwise 1, raised to 3 with an explicit tax amount when the payment method's
				// "0246" value is "S". That value is compared directly, so a null lookup result
				// throws here.
				if (globales.getRut() != null && !globales.getRut().equals("")) {
					boolean valerut = StrUtils.isValidRUT(globales.getRut());
					if (!valerut && montoIva != 0) {
						req.setTaxRefound(1);
						if (elmides.equals("S")) {
							req.setTaxRefound(3);
							double inciva = 0;
							double elmontototal = montoTotal;
							double elivatotal = montoIva;

							if (!monmp.equals(monedaDocumento)) {
								if (monmp.equals("00")) {
									elmontototal = montoTotal * tipoCambio;
									elivatotal = montoIva * tipoCambio;

								} else {
									elmontototal = 0;
									elivatotal = 0;
									if (tipoCambio != 0) {
										elmontototal = montoTotal / tipoCambio;
										elivatotal = montoIva / tipoCambio;
									}
								}
							}
							if (elmontototal != 0)
								inciva = elivatotal * txtMontoMP.getValue() / elmontototal;
							Double inciva2 = inciva * 100;
							Integer inciva3 = inciva2.intValue();
							req.setTaxAmount(String.valueOf(inciva3));
						}
					} else {
						req.setTaxRefound(0);
					}

				} else {
					if (montoIva == 0) {
						req.setTaxRefound(0);
					} else {
						req.setTaxRefound(1);
						if (elmides.equals("S")) {
							req.setTaxRefound(3);
							double inciva = 0;
							double elmontototal = montoTotal;
							double elivatotal = montoIva;

							if (!monmp.equals(monedaDocumento)) {
								if (monmp.equals("00")) {
									elmontototal = montoTotal * tipoCambio;
									elivatotal = montoIva * tipoCambio;

								} else {
									elmontototal = 0;
									elivatotal = 0;
									if (tipoCambio != 0) {
										elmontototal = montoTotal / tipoCambio;
										elivatotal = montoIva / tipoCambio;
									}
								}
							}
							if (elmontototal != 0)
								inciva = elivatotal * txtMontoMP.getValue() / elmontototal;
							Double inciva2 = inciva * 100;
							Integer inciva3 = inciva2.intValue();
							req.setTaxAmount(String.valueOf(inciva3));
						}
					}
				}
				req.setInvoiceNumber(((RespuestaDato) tranid.getRespuesta().getDatos().get(0)).getTexto());

				String issuer = basicController.getDescripcionDeClave("TARJ", pl.getTarjeta(), "trj", "0067");
				if (issuer != null)
					req.setIssuer(issuer);
				else
					req.setIssuer("");
				return req;
			} else {
				JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Medio de pago sin planes", "Atención!!!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}
}
