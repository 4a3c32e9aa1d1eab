package opus.ui.components;

import javax.swing.JFormattedTextField;

/**
 * Campo de solo digitos. Se lee con getText(), asi los ceros a la izquierda se conservan.
 */
public class JOpusInteger extends JFormattedTextField implements ITextFieldOpus {

    /**
     * This is null while the superclass constructor runs, so the overrides below check for null.
     */
    private final FiltroOpus filtro = new FiltroOpus(this, FiltroOpus.DIGITOS);
    private Object previousValue;

    public JOpusInteger() {
        filtro.instalar();
    }

    @Override
    protected void setFormatter(JFormattedTextField.AbstractFormatter format) {
        // The formatter being installed can replace the document filter, so the digits filter is
        // installed again after it.
        super.setFormatter(format);
        if (filtro != null) {
            filtro.instalar();
        }
    }

    /**
     * Lo que se escribe no puede pasar de maxCharacters digitos; 0 es sin limite.
     */
    public void setMaxCharacters(int maxCharacters) {
        filtro.setMaxCaracteres(maxCharacters);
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
