package opus.ui.components;

import javax.swing.JFormattedTextField;

/**
 * Campo de texto libre con un largo maximo opcional.
 */
public class JOpusText extends JFormattedTextField implements ITextFieldOpus {

    /**
     * This is null while the superclass constructor runs, so the overrides below check for null.
     */
    private final FiltroOpus filtro = new FiltroOpus(this, FiltroOpus.TEXTO);
    private Object previousValue;

    public JOpusText() {
        filtro.instalar();
    }

    @Override
    protected void setFormatter(JFormattedTextField.AbstractFormatter format) {
        // The formatter being installed can replace the document filter, so the length filter is
        // installed again after it.
        super.setFormatter(format);
        if (filtro != null) {
            filtro.instalar();
        }
    }

    /**
     * Lo que se escribe no puede pasar de maxCharacters caracteres; 0 es sin limite.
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
