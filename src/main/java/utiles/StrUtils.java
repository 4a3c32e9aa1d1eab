package utiles;

public class StrUtils {

    /**
     * El texto repetido veces veces; "" si veces no es positivo.
     */
    public static String dupeString(String texto, int veces) {
        // A null texto throws when veces is positive.
        return veces > 0 ? texto.repeat(veces) : "";
    }

    /**
     * Igual que dupeString; se usa para rellenar un codigo hasta un largo, y si el codigo ya
     * llega (veces de 0 o menos) no agrega nada.
     */
    public static String dupeString2(String texto, int veces) {
        return dupeString(texto, veces);
    }

    /**
     * RUT uruguayo: 12 digitos, el ultimo es el digito verificador de los 11 primeros (modulo 11
     * con los pesos 4,3,2,9,8,7,6,5,4,3,2; 11 da 0 y 10 da 1).
     */
    public static boolean isValidRUT(String rut) {
        if (rut == null) {
            return false;
        }
        String r = rut.trim();
        if (!r.matches("\\d{12}")) {
            return false;
        }
        int[] pesos = {4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        int suma = 0;
        for (int i = 0; i < 11; i++) {
            // Each character is already a digit because of the check above, so subtracting '0'
            // gives its value.
            suma += (r.charAt(i) - '0') * pesos[i];
        }
        // Example: for "21000000001" the sum is 2*4 + 1*3 + 1*2 = 13, and 13 % 11 = 2, so dv = 9.
        // That makes "210000000019" valid.
        int dv = 11 - suma % 11;
        if (dv == 11) {
            dv = 0;
        } else if (dv == 10) {
            dv = 1;
        }
        return dv == r.charAt(11) - '0';
    }

    /**
     * Cedula uruguaya: 7 u 8 digitos (se admiten puntos y guion, como en 1.234.567-2), el ultimo
     * es el digito verificador de los anteriores completados a 7 con ceros a la izquierda (pesos
     * 2,9,8,7,6,3,4, modulo 10).
     */
    public static boolean isValidCI(String ci) {
        if (ci == null) {
            return false;
        }
        String c = ci.trim().replace(".", "").replace("-", "");
        if (!c.matches("\\d{7,8}")) {
            return false;
        }
        // The number part has 6 or 7 digits, so one leading "0" is enough before taking the last 7
        // characters.
        String numero = ("0" + c.substring(0, c.length() - 1));
        numero = numero.substring(numero.length() - 7);
        int[] pesos = {2, 9, 8, 7, 6, 3, 4};
        int suma = 0;
        for (int i = 0; i < 7; i++) {
            suma += (numero.charAt(i) - '0') * pesos[i];
        }
        // The outer % 10 turns 10 into 0. For 1234567 the sum is 148, and 10 - 8 gives 2.
        int dv = (10 - suma % 10) % 10;
        return dv == c.charAt(c.length() - 1) - '0';
    }
}
