/*
 * Collects everything known about one payment taken in a sale as mutable properties with no logic:
 * the account, currency and amount, surcharge, coupon, return ticket and recharges, the cheque,
 * the POS reply and the merp payment data. Each setter overwrites its field and each getter
 * returns it unchanged. Nothing is validated or derived, and unset fields stay null, 0.0 or false.
 * Several values share names with PayOrderPayMode, such as montoMonMP, recargo, cuponId,
 * ticketDevolucion, banco, nroCheque and vtoCheque.
 */
package opus.domain.cash;

import java.util.ArrayList;
import java.util.Date;

/**
 * Medio de pago cobrado en la venta: cuenta, moneda e importe, mas los datos que devuelven el POS,
 * Transact o Mercado Pago, y los del cheque.
 */
public class ConstructorMP {

    /**
     * Account id and description are kept side by side; setting one never updates the other.
     */
    private String cuentaMPId;
    private String cuentaMPDsc;
    /**
     * Currency code and description are separate strings with no check that they agree. This field
     * is not tied to the numeric codes in MonedasPos.
     */
    private String moneda;
    private String monedaDsc;
    /**
     * Amount as a double, so sums of many payments carry floating-point rounding; its sign is not
     * constrained here.
     */
    private double montoMonMP;
    /**
     * esEfectivo and devolucion are independent flags that both default to false; no rule here
     * stops both from being true.
     */
    private boolean esEfectivo;
    private boolean devolucion;
    /**
     * recargo and porcRecargo are stored separately. No method here computes one from the other or
     * adds recargo to montoMonMP.
     */
    private double recargo;
    private double porcRecargo;
    private String cuponId;
    private boolean escuponPromo;
    /**
     * Null until setTicketDevolucion runs. The value is kept as given, with no check against any
     * ticket.
     */
    private String ticketDevolucion;
    /**
     * Stored by reference: setRecargas keeps the caller's list and getRecargas hands back the same
     * list, so changes made on either side show in both.
     */
    private ArrayList<String> recargas;
    private String banco;
    /**
     * The cheque number is text, so leading zeros are kept; no format is checked.
     */
    private String nroCheque;
    /**
     * The cheque date is a mutable Date kept by reference. The POS date and time, by contrast, are
     * held as text in fechaTransaccionPos and horaTransaccionPos.
     */
    private Date vtoCheque;
    /**
     * esPos2000 and xnet are separate flags with no rule linking them; both start false.
     */
    private boolean esPos2000;
    private boolean xnet;
    private String transaccionIdPos;
    /**
     * Kept under its name as spelled. The setter setTarnsaccionPos2000 matches it, so renaming one
     * means renaming the other and every caller of the setter.
     */
    private String tarnsaccionPos2000;
    private String tipoTransaccionPos;
    private String previoIdPos;
    /**
     * POS reply fields from here down are text as returned, with no parsing: dates, times, card
     * expiry and batch all stay strings.
     */
    private String autorizationCode;
    private String batch;
    private String ticketPos;
    private String fechaTransaccionPos;
    private String horaTransaccionPos;
    /**
     * aditionalData keeps this spelling, which its getter and setter share.
     */
    private String aditionalData;
    private String tarjetaDscPos;
    private String vtoTarjetaPos;
    private String cedulaPos;
    private String nombreClientePos;
    private String merchantPos;
    private String nroPos;
    private String financiera;
    private String emisor;
    /**
     * codTarjetaPos, nroTarjeta and tarjeta are three separate values; setting one leaves the
     * others as they were.
     */
    private String codTarjetaPos;
    private String nroTarjeta;
    private String tarjeta;
    /**
     * clavePos2000 is held as plain text in the object, like every other field.
     */
    private String clavePos2000;
    /**
     * Installments are text, so '03' and '3' stay distinct and no range is enforced.
     */
    private String cuotas;
    /**
     * montoIva, impuestosPos and devolucionImpuestosPos are doubles, while taxAmount and taxRefund
     * below are strings. Nothing here converts between the two forms or checks that they match.
     */
    private double montoIva;
    private double impuestosPos;
    private double devolucionImpuestosPos;
    private String devolucionLeyPos;
    private String taxAmount;
    private String taxRefund;
    /**
     * Defaults to false. Setting it does not clear or fill any of the POS fields above, so both
     * groups can hold values at once.
     */
    private boolean esMercadopago;
    /**
     * tranOpusId and tranBDId are two separate text identifiers with no relation enforced here.
     */
    private String tranOpusId;
    private String tranBDId;
    private String merpAppId;
    private String merpCollectorEmail;
    private String merpCollectorId;
    private String merpCollectorNickname;
    /**
     * The merp identifiers, status values, URL and dates are all strings kept as set; none is
     * parsed or checked.
     */
    private String merpDataid;
    private String merpExternalRef;
    private String merpFechaCreado;
    private String merpFechaUltimaModificacion;
    private String merpInformacionAdicional;
    private String merpMarketplace;
    /**
     * The two merp amounts are doubles set independently; this class never subtracts the returned
     * amount from the paid one.
     */
    private double merpMontoDevuelto;
    private double merpMontoPago;
    private String merpNotificationUrl;
    private String merpOrderStatus;
    private String merpPayerEmail;
    private String merpPayerId;
    private String merpPreferenceId;
    private String merpSiteId;
    private String merpSponsorId;
    private String merpStatus;
    /**
     * The only merp value with a getter, matching the field of the same name in PayOrderPayMode.
     */
    private String merpMPagoPagoId;
    private String merpMPagoStatusDetail;
    private String merpMPagoTipo;

    public String getCuentaMPId() {
        return cuentaMPId;
    }

    public void setCuentaMPId(String cuentaMPId) {
        this.cuentaMPId = cuentaMPId;
    }

    public String getCuentaMPDsc() {
        return cuentaMPDsc;
    }

    public void setCuentaMPDsc(String cuentaMPDsc) {
        this.cuentaMPDsc = cuentaMPDsc;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getMonedaDsc() {
        return monedaDsc;
    }

    public void setMonedaDsc(String monedaDsc) {
        this.monedaDsc = monedaDsc;
    }

    /**
     * Returns the stored amount as is; no rounding to currency decimals is applied.
     */
    public double getMontoMonMP() {
        return montoMonMP;
    }

    public void setMontoMonMP(double montoMonMP) {
        this.montoMonMP = montoMonMP;
    }

    public boolean isEsEfectivo() {
        return esEfectivo;
    }

    public void setEsEfectivo(boolean esEfectivo) {
        this.esEfectivo = esEfectivo;
    }

    public boolean getDevolucion() {
        return devolucion;
    }

    public void setDevolucion(boolean devolucion) {
        this.devolucion = devolucion;
    }

    public double getRecargo() {
        return recargo;
    }

    public void setRecargo(double recargo) {
        this.recargo = recargo;
    }

    public double getPorcRecargo() {
        return porcRecargo;
    }

    public void setPorcRecargo(double porcRecargo) {
        this.porcRecargo = porcRecargo;
    }

    public String getCuponId() {
        return cuponId;
    }

    public void setCuponId(String cuponId) {
        this.cuponId = cuponId;
    }

    public void setEscuponPromo(boolean escuponPromo) {
        this.escuponPromo = escuponPromo;
    }

    public String getTicketDevolucion() {
        return ticketDevolucion;
    }

    public void setTicketDevolucion(String ticketDevolucion) {
        this.ticketDevolucion = ticketDevolucion;
    }

    public ArrayList<String> getRecargas() {
        return recargas;
    }

    public void setRecargas(ArrayList<String> recargas) {
        this.recargas = recargas;
    }

    /**
     * Read through getEsPos2000, unlike esEfectivo and esMercadopago, which use is-prefixed
     * getters.
     */
    public boolean getEsPos2000() {
        return esPos2000;
    }

    /**
     * Setting esPos2000 changes no other field; xnet is set separately through setXnet.
     */
    public void setEsPos2000(boolean esPos2000) {
        this.esPos2000 = esPos2000;
    }

    public void setXnet(boolean xnet) {
        this.xnet = xnet;
    }

    public String getTransaccionIdPos() {
        return transaccionIdPos;
    }

    public void setTransaccionIdPos(String transaccionIdPos) {
        this.transaccionIdPos = transaccionIdPos;
    }

    public void setTarnsaccionPos2000(String tarnsaccionPos2000) {
        this.tarnsaccionPos2000 = tarnsaccionPos2000;
    }

    public void setTipoTransaccionPos(String tipoTransaccionPos) {
        this.tipoTransaccionPos = tipoTransaccionPos;
    }

    public void setPrevioIdPos(String previoIdPos) {
        this.previoIdPos = previoIdPos;
    }

    public String getAutorizationCode() {
        return autorizationCode;
    }

    public void setAutorizationCode(String autorizationCode) {
        this.autorizationCode = autorizationCode;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getTicketPos() {
        return ticketPos;
    }

    public void setTicketPos(String ticketPos) {
        this.ticketPos = ticketPos;
    }

    public String getFechaTransaccionPos() {
        return fechaTransaccionPos;
    }

    public void setFechaTransaccionPos(String fechaTransaccionPos) {
        this.fechaTransaccionPos = fechaTransaccionPos;
    }

    public void setHoraTransaccionPos(String horaTransaccionPos) {
        this.horaTransaccionPos = horaTransaccionPos;
    }

    public String getAditionalData() {
        return aditionalData;
    }

    public void setAditionalData(String aditionalData) {
        this.aditionalData = aditionalData;
    }

    public void setTarjetaDscPos(String tarjetaDscPos) {
        this.tarjetaDscPos = tarjetaDscPos;
    }

    public void setVtoTarjetaPos(String vtoTarjetaPos) {
        this.vtoTarjetaPos = vtoTarjetaPos;
    }

    public void setCedulaPos(String cedulaPos) {
        this.cedulaPos = cedulaPos;
    }

    public void setNombreClientePos(String nombreClientePos) {
        this.nombreClientePos = nombreClientePos;
    }

    public void setMerchantPos(String merchantPos) {
        this.merchantPos = merchantPos;
    }

    public void setNroPos(String nroPos) {
        this.nroPos = nroPos;
    }

    public void setFinanciera(String financiera) {
        this.financiera = financiera;
    }

    public String getEmisor() {
        return emisor;
    }

    public void setEmisor(String emisor) {
        this.emisor = emisor;
    }

    public String getCodTarjetaPos() {
        return codTarjetaPos;
    }

    public void setCodTarjetaPos(String codTarjetaPos) {
        this.codTarjetaPos = codTarjetaPos;
    }

    public String getNroTarjeta() {
        return nroTarjeta;
    }

    public void setNroTarjeta(String nroTarjeta) {
        this.nroTarjeta = nroTarjeta;
    }

    public void setTarjeta(String tarjeta) {
        this.tarjeta = tarjeta;
    }

    public void setClavePos2000(String clavePos2000) {
        this.clavePos2000 = clavePos2000;
    }

    public String getCuotas() {
        return cuotas;
    }

    public void setCuotas(String cuotas) {
        this.cuotas = cuotas;
    }

    public void setMontoIva(double montoIva) {
        this.montoIva = montoIva;
    }

    public void setImpuestosPos(double impuestosPos) {
        this.impuestosPos = impuestosPos;
    }

    public void setDevolucionImpuestosPos(double devolucionImpuestosPos) {
        this.devolucionImpuestosPos = devolucionImpuestosPos;
    }

    public void setDevolucionLeyPos(String devolucionLeyPos) {
        this.devolucionLeyPos = devolucionLeyPos;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTaxRefund(String taxRefund) {
        this.taxRefund = taxRefund;
    }

    public boolean isEsMercadopago() {
        return esMercadopago;
    }

    /**
     * Sets only the flag; the merp fields keep whatever values they already hold.
     */
    public void setEsMercadopago(boolean esMercadopago) {
        this.esMercadopago = esMercadopago;
    }

    public void setTranOpusId(String tranOpusId) {
        this.tranOpusId = tranOpusId;
    }

    public void setTranBDId(String tranBDId) {
        this.tranBDId = tranBDId;
    }

    public void setMerpAppId(String merpAppId) {
        this.merpAppId = merpAppId;
    }

    public void setMerpCollectorEmail(String merpCollectorEmail) {
        this.merpCollectorEmail = merpCollectorEmail;
    }

    public void setMerpCollectorId(String merpCollectorId) {
        this.merpCollectorId = merpCollectorId;
    }

    public void setMerpCollectorNickname(String merpCollectorNickname) {
        this.merpCollectorNickname = merpCollectorNickname;
    }

    public void setMerpDataid(String merpDataid) {
        this.merpDataid = merpDataid;
    }

    public void setMerpExternalRef(String merpExternalRef) {
        this.merpExternalRef = merpExternalRef;
    }

    public void setMerpFechaCreado(String merpFechaCreado) {
        this.merpFechaCreado = merpFechaCreado;
    }

    public void setMerpFechaUltimaModificacion(String merpFechaUltimaModificacion) {
        this.merpFechaUltimaModificacion = merpFechaUltimaModificacion;
    }

    public void setMerpInformacionAdicional(String merpInformacionAdicional) {
        this.merpInformacionAdicional = merpInformacionAdicional;
    }

    public void setMerpMarketplace(String merpMarketplace) {
        this.merpMarketplace = merpMarketplace;
    }

    public void setMerpMontoDevuelto(double merpMontoDevuelto) {
        this.merpMontoDevuelto = merpMontoDevuelto;
    }

    public void setMerpMontoPago(double merpMontoPago) {
        this.merpMontoPago = merpMontoPago;
    }

    public void setMerpNotificationUrl(String merpNotificationUrl) {
        this.merpNotificationUrl = merpNotificationUrl;
    }

    public void setMerpOrderStatus(String merpOrderStatus) {
        this.merpOrderStatus = merpOrderStatus;
    }

    public void setMerpPayerEmail(String merpPayerEmail) {
        this.merpPayerEmail = merpPayerEmail;
    }

    public void setMerpPayerId(String merpPayerId) {
        this.merpPayerId = merpPayerId;
    }

    public void setMerpPreferenceId(String merpPreferenceId) {
        this.merpPreferenceId = merpPreferenceId;
    }

    public void setMerpSiteId(String merpSiteId) {
        this.merpSiteId = merpSiteId;
    }

    public void setMerpSponsorId(String merpSponsorId) {
        this.merpSponsorId = merpSponsorId;
    }

    public void setMerpStatus(String merpStatus) {
        this.merpStatus = merpStatus;
    }

    public String getMerpMPagoPagoId() {
        return merpMPagoPagoId;
    }

    public void setMerpMPagoPagoId(String merpMPagoPagoId) {
        this.merpMPagoPagoId = merpMPagoPagoId;
    }

    public void setMerpMPagoStatusDetail(String merpMPagoStatusDetail) {
        this.merpMPagoStatusDetail = merpMPagoStatusDetail;
    }

    public void setMerpMPagoTipo(String merpMPagoTipo) {
        this.merpMPagoTipo = merpMPagoTipo;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getNroCheque() {
        return nroCheque;
    }

    public void setNroCheque(String nroCheque) {
        this.nroCheque = nroCheque;
    }

    public Date getVtoCheque() {
        return vtoCheque;
    }

    /**
     * Keeps the caller's Date, not a copy; passing null clears the cheque date.
     */
    public void setVtoCheque(Date vtoCheque) {
        this.vtoCheque = vtoCheque;
    }
}
