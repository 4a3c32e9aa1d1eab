/*
 * Plain holder for one data item of an account profile, which PerfilesCta keeps in a list. Every
 * property is read and written through a getter and setter pair with no checks. Besides the
 * attributes mapped in the class comment, it also carries restriccion and nota.
 */
package opus.domain.accounting;

/**
 * Un dato del perfil de una cuenta (un elemento Perfil del XML).
 * Atributo del XML = propiedad: Titulo=titulo, Editable=esEditable, Obliagtorio=esObligatorio,
 * TablaCon=tablaId, Mascara=mascara, TipoDato=tipoDato, LargoDato=largoDato,
 * Decimales=cantDecimales, TagDestino=tagDestino, Valor=valor.
 */
public class PerfilCta {

    private String titulo;
    /**
     * Boolean flags default to false until their setter runs.
     */
    private boolean esEditable;
    private boolean esObligatorio;
    /**
     * tablaId is text only; no lookup is made from it here.
     */
    private String tablaId;
    private String mascara;
    /**
     * tipoDato and mascara are free text, and this class keeps no list of allowed values.
     */
    private String tipoDato;
    /**
     * Length and decimal count are ints and default to 0 when never set. Nothing here checks that
     * cantDecimales fits within largoDato.
     */
    private int largoDato;
    private int cantDecimales;
    private String tagDestino;
    /**
     * The value is held as text whatever tipoDato says; no parsing or formatting happens here.
     */
    private String valor;
    private String restriccion;
    private String nota;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public boolean getEsEditable() {
        return esEditable;
    }

    public void setEsEditable(boolean esEditable) {
        this.esEditable = esEditable;
    }

    public boolean getEsObligatorio() {
        return esObligatorio;
    }

    public void setEsObligatorio(boolean esObligatorio) {
        this.esObligatorio = esObligatorio;
    }

    public String getTablaId() {
        return tablaId;
    }

    public void setTablaId(String tablaId) {
        this.tablaId = tablaId;
    }

    public String getMascara() {
        return mascara;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    public String getTipoDato() {
        return tipoDato;
    }

    public void setTipoDato(String tipoDato) {
        this.tipoDato = tipoDato;
    }

    public int getLargoDato() {
        return largoDato;
    }

    public void setLargoDato(int largoDato) {
        this.largoDato = largoDato;
    }

    public int getCantDecimales() {
        return cantDecimales;
    }

    public void setCantDecimales(int cantDecimales) {
        this.cantDecimales = cantDecimales;
    }

    public String getTagDestino() {
        return tagDestino;
    }

    public void setTagDestino(String tagDestino) {
        this.tagDestino = tagDestino;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getRestriccion() {
        return restriccion;
    }

    public void setRestriccion(String restriccion) {
        this.restriccion = restriccion;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }
}
