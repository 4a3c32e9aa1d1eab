/*
 * Carries the till's general settings as one flat set of mutable fields. Each getter and setter
 * stores and returns its value unchanged, with no checks and no derived values. The fields fall
 * into groups: till and branch ids; company description, address, phone and RUT; card terminal
 * connection data; Mercado Pago endpoints and credentials; coupon and discount-provider options;
 * two VAT rates; a series flag; the scale's serial port settings; and the sale defaults the class
 * comment lists. Strings start as null, numbers as 0 and booleans as false until a setter runs.
 */
package opus.domain.invoicing;

/**
 * Datos generales de la caja: empresa, identificacion ante el POS, Mercado Pago, balanza y tasas de IVA.
 * proveedorPos: "N" Transact, "R" PosLink, otro POS2000. opcionMP: "1" vuelto en VueltoCaso1UI, otro en
 * VueltoCaso2UI. decimalesBalanza es el divisor de la lectura de la balanza (0 = sin divisor).
 * depositoId es el deposito de venta, clienteDefecto la cuenta con que empieza cada venta y
 * articuloRecarga el articulo de recarga de celulares.
 */
public class DatosGenerales {

    /**
     * Ids are Strings, so a value such as 001 keeps its leading zeros.
     */
    private String cajaId;
    private String sucursalId;
    private String empresaDsc;
    private String empresaDireccion;
    private String empresaTelefono;
    private String empresaRut;
    private String proveedorPos;
    /**
     * Address and port share one String, and this class does not split or validate it.
     */
    private String ipPuerto;
    /**
     * numeroPos, empresaPos and hashPos are the till's identification toward the card terminal,
     * kept as plain Strings next to ipPuerto.
     */
    private String numeroPos;
    private String empresaPos;
    private String hashPos;
    /**
     * Two separate URLs are kept, urlMercadoPago and urlLoginMercadoPago, and neither is parsed or
     * normalised here.
     */
    private String urlMercadoPago;
    private String urlLoginMercadoPago;
    private String usuarioMercadoPago;
    /**
     * The password is an ordinary String field, and getPassMercadoPago returns it unchanged.
     */
    private String passMercadoPago;
    private String clienteMercadoPago;
    private String opcionMP;
    /**
     * Primitive boolean, so a configuration that never sets it reads as false.
     */
    private boolean multipleCupon;
    private String nombreProvDto;
    /**
     * The two VAT rates are doubles with no fixed scale in this class, so callers must agree on
     * whether 22 or 0.22 means twenty-two percent.
     */
    private double tasaBasica;
    private double tasaMinima;
    private boolean seriesManuales;
    /**
     * usaBalanza gates nothing inside this class; the scale port fields below keep their values
     * whether it is true or false.
     */
    private boolean usaBalanza;
    private String puertoBalanza;
    /**
     * velTransBalanza, bitDatosBalanza, bitParadaBalanza and paridadBalanza are ints with no range
     * check, and each reads 0 until it is set.
     */
    private int velTransBalanza;
    private int bitDatosBalanza;
    private int bitParadaBalanza;
    private int paridadBalanza;
    /**
     * The protocol is a free String, and this class does not restrict it to known values.
     */
    private String protocoloBalanza;
    /**
     * Defaults to 0 when never set, which the class comment treats as no divisor. With 100 here, a
     * reading of 1250 would become 12.5.
     */
    private int decimalesBalanza;
    private String depositoId;
    /**
     * clienteDefecto is only a String id here, and this class does not check that the account
     * exists.
     */
    private String clienteDefecto;
    /**
     * articuloRecarga is an article id String that nothing here checks against the article list.
     */
    private String articuloRecarga;

    public String getCajaId() {
        return cajaId;
    }

    public void setCajaId(String cajaId) {
        this.cajaId = cajaId;
    }

    public String getSucursalId() {
        return sucursalId;
    }

    public void setSucursalId(String sucursalId) {
        this.sucursalId = sucursalId;
    }

    public String getEmpresaDsc() {
        return empresaDsc;
    }

    public void setEmpresaDsc(String empresaDsc) {
        this.empresaDsc = empresaDsc;
    }

    public String getEmpresaDireccion() {
        return empresaDireccion;
    }

    public void setEmpresaDireccion(String empresaDireccion) {
        this.empresaDireccion = empresaDireccion;
    }

    public String getEmpresaTelefono() {
        return empresaTelefono;
    }

    public void setEmpresaTelefono(String empresaTelefono) {
        this.empresaTelefono = empresaTelefono;
    }

    public String getEmpresaRut() {
        return empresaRut;
    }

    public void setEmpresaRut(String empresaRut) {
        this.empresaRut = empresaRut;
    }

    public String getProveedorPos() {
        return proveedorPos;
    }

    public void setProveedorPos(String proveedorPos) {
        this.proveedorPos = proveedorPos;
    }

    public String getIpPuerto() {
        return ipPuerto;
    }

    public void setIpPuerto(String ipPuerto) {
        this.ipPuerto = ipPuerto;
    }

    public String getNumeroPos() {
        return numeroPos;
    }

    public void setNumeroPos(String numeroPos) {
        this.numeroPos = numeroPos;
    }

    public String getEmpresaPos() {
        return empresaPos;
    }

    public void setEmpresaPos(String empresaPos) {
        this.empresaPos = empresaPos;
    }

    public String getHashPos() {
        return hashPos;
    }

    public void setHashPos(String hashPos) {
        this.hashPos = hashPos;
    }

    public String getUrlMercadoPago() {
        return urlMercadoPago;
    }

    public void setUrlMercadoPago(String urlMercadoPago) {
        this.urlMercadoPago = urlMercadoPago;
    }

    public String getUrlLoginMercadoPago() {
        return urlLoginMercadoPago;
    }

    public void setUrlLoginMercadoPago(String urlLoginMercadoPago) {
        this.urlLoginMercadoPago = urlLoginMercadoPago;
    }

    public String getUsuarioMercadoPago() {
        return usuarioMercadoPago;
    }

    public void setUsuarioMercadoPago(String usuarioMercadoPago) {
        this.usuarioMercadoPago = usuarioMercadoPago;
    }

    public String getPassMercadoPago() {
        return passMercadoPago;
    }

    public void setPassMercadoPago(String passMercadoPago) {
        this.passMercadoPago = passMercadoPago;
    }

    public String getClienteMercadoPago() {
        return clienteMercadoPago;
    }

    public void setClienteMercadoPago(String clienteMercadoPago) {
        this.clienteMercadoPago = clienteMercadoPago;
    }

    public String getOpcionMP() {
        return opcionMP;
    }

    public void setOpcionMP(String opcionMP) {
        this.opcionMP = opcionMP;
    }

    public boolean getMultipleCupon() {
        return multipleCupon;
    }

    public void setMultipleCupon(boolean multipleCupon) {
        this.multipleCupon = multipleCupon;
    }

    public String getNombreProvDto() {
        return nombreProvDto;
    }

    public void setNombreProvDto(String nombreProvDto) {
        this.nombreProvDto = nombreProvDto;
    }

    public double getTasaBasica() {
        return tasaBasica;
    }

    public void setTasaBasica(double tasaBasica) {
        this.tasaBasica = tasaBasica;
    }

    public double getTasaMinima() {
        return tasaMinima;
    }

    public void setTasaMinima(double tasaMinima) {
        this.tasaMinima = tasaMinima;
    }

    public boolean getSeriesManuales() {
        return seriesManuales;
    }

    public void setSeriesManuales(boolean seriesManuales) {
        this.seriesManuales = seriesManuales;
    }

    public boolean getUsaBalanza() {
        return usaBalanza;
    }

    public void setUsaBalanza(boolean usaBalanza) {
        this.usaBalanza = usaBalanza;
    }

    public String getPuertoBalanza() {
        return puertoBalanza;
    }

    public void setPuertoBalanza(String puertoBalanza) {
        this.puertoBalanza = puertoBalanza;
    }

    public int getVelTransBalanza() {
        return velTransBalanza;
    }

    public void setVelTransBalanza(int velTransBalanza) {
        this.velTransBalanza = velTransBalanza;
    }

    public int getBitDatosBalanza() {
        return bitDatosBalanza;
    }

    public void setBitDatosBalanza(int bitDatosBalanza) {
        this.bitDatosBalanza = bitDatosBalanza;
    }

    public int getBitParadaBalanza() {
        return bitParadaBalanza;
    }

    public void setBitParadaBalanza(int bitParadaBalanza) {
        this.bitParadaBalanza = bitParadaBalanza;
    }

    public int getParidadBalanza() {
        return paridadBalanza;
    }

    public void setParidadBalanza(int paridadBalanza) {
        this.paridadBalanza = paridadBalanza;
    }

    public String getProtocoloBalanza() {
        return protocoloBalanza;
    }

    public void setProtocoloBalanza(String protocoloBalanza) {
        this.protocoloBalanza = protocoloBalanza;
    }

    public int getDecimalesBalanza() {
        return decimalesBalanza;
    }

    public void setDecimalesBalanza(int decimalesBalanza) {
        this.decimalesBalanza = decimalesBalanza;
    }

    public String getDepositoId() {
        return depositoId;
    }

    public void setDepositoId(String depositoId) {
        this.depositoId = depositoId;
    }

    public String getClienteDefecto() {
        return clienteDefecto;
    }

    public void setClienteDefecto(String clienteDefecto) {
        this.clienteDefecto = clienteDefecto;
    }

    public String getArticuloRecarga() {
        return articuloRecarga;
    }

    public void setArticuloRecarga(String articuloRecarga) {
        this.articuloRecarga = articuloRecarga;
    }
}
