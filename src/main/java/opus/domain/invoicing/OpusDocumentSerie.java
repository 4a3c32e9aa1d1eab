package opus.domain.invoicing;

import opus.domain.products.Serie;

/**
 * Numero de serie de una linea de documento, con los datos del titular de la Serie que se vendio.
 */
public class OpusDocumentSerie extends Serie {
}
