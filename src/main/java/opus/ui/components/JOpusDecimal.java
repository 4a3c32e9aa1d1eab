package opus.ui.components;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;

/**
 * Campo de importes y cantidades. El formato lo pone quien lo usa (setFormatterFactory); aqui se
 * limitan el largo y los decimales de lo que se escribe, y el valor se lee siempre como Double.
 */
public class JOpusDecimal extends JFormattedTextField implements ITextFieldOpus {

    /**
     * Field initializers run after the superclass constructor, so filtro is null in any override
     * called from it. The null checks below rely on this.
     */
    private final FiltroOpus filtro = new FiltroOpus(this, FiltroOpus.DECIMAL);
    /**
     * Only stored and returned for ITextFieldOpus callers; this class never reads it.
     */
    private Object previousValue;

    public JOpusDecimal() {
        filtro.instalar();
    }

    /**
     * Lo que se escribe no puede pasar de maxCharacters caracteres, separadores incluidos; 0 es
     * sin limite.
     */
    public void setMaxCharacters(int maxCharacters) {
        filtro.setMaxCaracteres(maxCharacters);
    }

    /**
     * No se pueden escribir mas de maxDecim digitos despues del separador decimal.
     */
    public void setMaxDecim(int maxDecim) {
        filtro.setMaxDecimales(maxDecim);
    }

    /**
     * El valor como Double, venga como venga (el formato devuelve Long para los enteros, y
     * setValue(0) guarda un Integer). Sin valor es 0.
     */
    @Override
    public Double getValue() {
        Object v = super.getValue();
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        // A null or non-numeric value reads as 0, so an empty field cannot be told apart from a
        // zero.
        return 0d;
    }

    /**
     * Cada formateador nuevo pone su propio filtro en el documento, asi que el de los limites se
     * vuelve a poner delante. Ademas el valor se actualiza con cada tecla valida, para que quien
     * lee getValue() al apretar Enter o al perder el foco vea lo escrito.
     */
    @Override
    protected void setFormatter(AbstractFormatter format) {
        // Only a DefaultFormatter can commit on each valid edit; any other formatter keeps its own
        // commit rule.
        if (format instanceof DefaultFormatter) {
            ((DefaultFormatter) format).setCommitsOnValidEdit(true);
        }
        super.setFormatter(format);
        if (filtro != null) {
            filtro.instalar();
        }
    }

    @Override
    public void setText(String t) {
        if (filtro == null) {
            super.setText(t);
        } else {
            filtro.setTextoPrograma(() -> super.setText(t));
        }
    }

    @Override
    public Object getPreviousValue() {
        return previousValue;
    }

    @Override
    public void setPreviousValue(Object previousValue) {
        this.previousValue = previousValue;
    }
}
