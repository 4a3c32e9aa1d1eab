package opus.ui.components;

/**
 * Campo de texto que recuerda un valor anterior, para poder volver a el cuando lo ingresado no
 * se acepta.
 */
public interface ITextFieldOpus {

    Object getPreviousValue();

    void setPreviousValue(Object previousValue);
}
