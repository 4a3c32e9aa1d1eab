/*
 * STAND-IN for the serial-port scale driver (OpusScaleCom). A serial port is a file here: the
 * reading is taken from the file named by the port setting (DatosGenerales.getPuertoBalanza(), e.g.
 * /tmp/balanza). Its last non-empty line is the scale's reading; its digits make the raw integer
 * the point of sale gets ("1.250 kg" and "1250" both give 1250, which the caller divides by
 * DatosGenerales.getDecimalesBalanza()). The line settings (speed, data bits, stop bits, parity,
 * protocol) do not apply to a file and are ignored. A missing file, or a last line without digits,
 * throws.
 */
package opus.peripherals.scale;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class OpusScaleCom {

    public int getWeight(String puerto, int velocidad, int bitsDatos, int bitsParada, int paridad, String protocolo) throws IOException {
        List<String> lineas = Files.readAllLines(Paths.get(puerto), StandardCharsets.UTF_8);
        String lectura = "";
        for (String linea : lineas) {
            if (!linea.trim().isEmpty()) {
                lectura = linea;
            }
        }
        String digitos = lectura.replaceAll("[^0-9]", "");
        if (digitos.isEmpty()) {
            throw new IOException("La balanza en " + puerto + " no dio un peso: '" + lectura.trim() + "'");
        }
        return Integer.parseInt(digitos);
    }
}
