package opus.ui.components;

import javax.swing.JFormattedTextField;

/**
 * Campo de codigo de articulo: largo maximo y, si la instalacion lo pide, solo digitos.
 */
public class JOpusArticle extends JFormattedTextField {

    private final FiltroOpus filtro = new FiltroOpus(this, FiltroOpus.TEXTO);

    public JOpusArticle() {
        filtro.instalar();
    }

    public void setMaxCharacters(int maxCharacters) {
        filtro.setMaxCaracteres(maxCharacters);
    }

    public void setArticleNumeric(boolean articleNumeric) {
        // Only later edits are checked; text already in the field is kept.
        filtro.setTipo(articleNumeric ? FiltroOpus.DIGITOS : FiltroOpus.TEXTO);
    }

    @Override
    public void setText(String t) {
        // filtro is still null if setText runs from the superclass constructor, before field
        // initializers.
        if (filtro == null) {
            super.setText(t);
        } else {
            // Text set by the program skips the length and digit limits.
            filtro.setTextoPrograma(() -> super.setText(t));
        }
    }
}
