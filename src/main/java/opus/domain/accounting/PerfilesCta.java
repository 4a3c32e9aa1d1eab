package opus.domain.accounting;

import java.util.ArrayList;
import java.util.List;

/**
 * Perfil de datos que se piden para una cuenta: una fila por dato.
 * Se lee con ClassXMLBinding del XML {@code <PerfilesCta><Perfil .../>...</PerfilesCta>}.
 */
public class PerfilesCta {

    /**
     * Created empty, so it is never null. There is no setter, so entries go into the returned list
     * itself.
     */
    private List<PerfilCta> listPerfilCta = new ArrayList<>();

    public List<PerfilCta> getListPerfilCta() {
        return listPerfilCta;
    }

}
