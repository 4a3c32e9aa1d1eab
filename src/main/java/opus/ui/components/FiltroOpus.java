package opus.ui.components;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.InternationalFormatter;

/**
 * Limites de lo que se escribe en los campos opus: largo maximo, solo digitos, o un numero con
 * un maximo de decimales. Lo que se escribe y lo que se pega pasa por aqui; el texto que pone el
 * programa (setText, o el formateador al mostrar el valor) no se limita. Despues de controlar,
 * sigue con el filtro que tenia el documento (el del formateador), si habia uno.
 */
class FiltroOpus extends DocumentFilter {

    static final int TEXTO = 0;
    static final int DIGITOS = 1;
    static final int DECIMAL = 2;

    private final JFormattedTextField campo;
    private int tipo;
    /**
     * 0 or less means no length limit.
     */
    private int maxCaracteres;
    /**
     * -1 means no limit on decimals.
     */
    private int maxDecimales = -1;
    private boolean programatico;
    /**
     * The filter the document had before this one. Accepted changes go on to it, so the formatter
     * keeps working.
     */
    private DocumentFilter siguiente;

    FiltroOpus(JFormattedTextField campo, int tipo) {
        this.campo = campo;
        this.tipo = tipo;
    }

    void setTipo(int tipo) {
        this.tipo = tipo;
    }

    void setMaxCaracteres(int maxCaracteres) {
        this.maxCaracteres = maxCaracteres;
    }

    void setMaxDecimales(int maxDecimales) {
        this.maxDecimales = maxDecimales;
    }

    /**
     * Se pone delante del filtro actual del documento. El formateador cambia ese filtro cada vez
     * que se instala, por eso se vuelve a llamar despues de cada cambio de formateador.
     */
    void instalar() {
        // A document that is not an AbstractDocument cannot take a filter, so the field stays
        // without limits.
        if (campo.getDocument() instanceof AbstractDocument) {
            AbstractDocument doc = (AbstractDocument) campo.getDocument();
            DocumentFilter actual = doc.getDocumentFilter();
            // Without this check, a second call would make this filter its own siguiente and
            // recurse forever.
            if (actual != this) {
                siguiente = actual;
                doc.setDocumentFilter(this);
            }
        }
    }

    /**
     * Pone el texto sin limites: es el programa el que lo escribe, no el usuario.
     */
    void setTextoPrograma(Runnable r) {
        // The earlier value is restored in finally, so nested calls and exceptions leave the flag
        // as it was.
        boolean antes = programatico;
        programatico = true;
        try {
            r.run();
        } finally {
            programatico = antes;
        }
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
        // A null string is passed on without checking.
        if (string == null || acepto(fb, offset, 0, string)) {
            if (siguiente != null) {
                siguiente.insertString(fb, offset, string, attr);
            } else {
                fb.insertString(offset, string, attr);
            }
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // A null text counts as a plain deletion of the range during the check.
        if (acepto(fb, offset, length, text == null ? "" : text)) {
            if (siguiente != null) {
                siguiente.replace(fb, offset, length, text, attrs);
            } else {
                fb.replace(offset, length, text, attrs);
            }
        }
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        // Deleting characters cannot break any rule in valido, so removals are never checked.
        if (siguiente != null) {
            siguiente.remove(fb, offset, length);
        } else {
            fb.remove(offset, length);
        }
    }

    private boolean acepto(FilterBypass fb, int offset, int length, String nuevo) throws BadLocationException {
        if (programatico) {
            return true;
        }
        String actual = fb.getDocument().getText(0, fb.getDocument().getLength());
        // The whole text is checked as it would be after the change. With two decimals and "12,3"
        // in the field, typing "45" at the end gives "12,345" and is rejected.
        String resultado = actual.substring(0, offset) + nuevo + actual.substring(offset + length);
        boolean ok = valido(resultado);
        if (!ok) {
            // The rejected change is dropped, and the user only gets the look and feel's error
            // feedback.
            UIManager.getLookAndFeel().provideErrorFeedback(campo);
        }
        return ok;
    }

    private boolean valido(String texto) {
        if (maxCaracteres > 0 && texto.length() > maxCaracteres) {
            return false;
        }
        // Empty text passes every check, so the field can always be cleared.
        if (tipo == DIGITOS) {
            for (char c : texto.toCharArray()) {
                if (!Character.isDigit(c)) {
                    return false;
                }
            }
        } else if (tipo == DECIMAL) {
            // Read on every check, so a new formatter's separators apply at once.
            DecimalFormatSymbols simbolos = simbolos();
            char decimal = simbolos.getDecimalSeparator();
            char grupo = simbolos.getGroupingSeparator();
            int posDecimal = -1;
            for (int i = 0; i < texto.length(); i++) {
                char c = texto.charAt(i);
                if (c == decimal) {
                    if (posDecimal >= 0) {
                        return false;
                    }
                    posDecimal = i;
                } else if (c == '-') {
                    if (i != 0) {
                        return false;
                    }
                } else if (!Character.isDigit(c) && c != grupo) {
                    return false;
                }
            }
            // Every character after the decimal separator counts toward the limit, grouping
            // separators included.
            if (maxDecimales >= 0 && posDecimal >= 0 && texto.length() - posDecimal - 1 > maxDecimales) {
                return false;
            }
        }
        return true;
    }

    /**
     * Los separadores son los del formato que puso quien usa el campo; sin formato, los del
     * idioma de la maquina.
     */
    private DecimalFormatSymbols simbolos() {
        if (campo.getFormatter() instanceof InternationalFormatter) {
            Format f = ((InternationalFormatter) campo.getFormatter()).getFormat();
            if (f instanceof DecimalFormat) {
                return ((DecimalFormat) f).getDecimalFormatSymbols();
            }
        }
        return DecimalFormatSymbols.getInstance();
    }
}
