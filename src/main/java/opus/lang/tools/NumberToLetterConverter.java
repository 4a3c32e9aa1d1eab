package opus.lang.tools;

/**
 * Escribe un importe en letras, como va impreso en un documento: 1200.50 es
 * "MIL DOSCIENTOS CON 50/100".
 */
public class NumberToLetterConverter {

    /**
     * Indexed directly by values 0 to 29, so 21 gives VEINTIUN and 21000 gives VEINTIUN MIL.
     */
    private static final String[] UNIDADES = {"", "UN", "DOS", "TRES", "CUATRO", "CINCO", "SEIS",
        "SIETE", "OCHO", "NUEVE", "DIEZ", "ONCE", "DOCE", "TRECE", "CATORCE", "QUINCE", "DIECISEIS",
        "DIECISIETE", "DIECIOCHO", "DIECINUEVE", "VEINTE", "VEINTIUN", "VEINTIDOS", "VEINTITRES",
        "VEINTICUATRO", "VEINTICINCO", "VEINTISEIS", "VEINTISIETE", "VEINTIOCHO", "VEINTINUEVE"};
    /**
     * Entries 0 to 2 are never used, because values under 30 come from UNIDADES.
     */
    private static final String[] DECENAS = {"", "", "", "TREINTA", "CUARENTA", "CINCUENTA",
        "SESENTA", "SETENTA", "OCHENTA", "NOVENTA"};
    private static final String[] CENTENAS = {"", "CIENTO", "DOSCIENTOS", "TRESCIENTOS",
        "CUATROCIENTOS", "QUINIENTOS", "SEISCIENTOS", "SETECIENTOS", "OCHOCIENTOS", "NOVECIENTOS"};

    /**
     * El importe se redondea a centavos; los centavos van siempre, como "CON nn/100". Con
     * mayusculas en true el texto sale en mayusculas, como en los documentos impresos; en false,
     * en minusculas.
     */
    public static String convertNumberToLetter(double importe, boolean mayusculas) {
        // The absolute value is rounded, so -0.004 gives 0 cents and no MENOS. Example: 1200.50
        // gives 120050 cents, so entero is 1200 and the cents are 50.
        long centavos = Math.round(Math.abs(importe) * 100);
        long entero = centavos / 100;
        String texto = (entero == 0 ? "CERO" : enLetras(entero))
                + " CON " + String.format("%02d", centavos % 100) + "/100";
        if (importe < 0 && centavos > 0) {
            texto = "MENOS " + texto;
        }
        return mayusculas ? texto : texto.toLowerCase();
    }

    private static String enLetras(long n) {
        if (n >= 1000000) {
            long millones = n / 1000000;
            // 1000000 is UN MILLON and 2000000 is DOS MILLONES. A zero remainder adds nothing, so
            // 1001000 is UN MILLON MIL.
            String t = millones == 1 ? "UN MILLON" : enLetras(millones) + " MILLONES";
            return n % 1000000 == 0 ? t : t + " " + enLetras(n % 1000000);
        }
        if (n >= 1000) {
            String t = n / 1000 == 1 ? "MIL" : enLetras(n / 1000) + " MIL";
            return n % 1000 == 0 ? t : t + " " + enLetras(n % 1000);
        }
        if (n >= 100) {
            // Exactly 100 is CIEN; 101 to 199 use CIENTO, as in CIENTO UN.
            if (n == 100) {
                return "CIEN";
            }
            String t = CENTENAS[(int) (n / 100)];
            return n % 100 == 0 ? t : t + " " + enLetras(n % 100);
        }
        if (n < 30) {
            return UNIDADES[(int) n];
        }
        String t = DECENAS[(int) (n / 10)];
        // 35 gives TREINTA Y CINCO and 40 gives CUARENTA.
        return n % 10 == 0 ? t : t + " Y " + UNIDADES[(int) (n % 10)];
    }
}
