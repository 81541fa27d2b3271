/*
 * Runs the Thermal driver against a Python script that prints a port name first, then one line for
 * each command it receives. Also checks that a port that doesn't exist fails with an exception
 * naming that port.
 */
package name.prokop.bart.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.google.gson.Gson;

public class ThermalTest {

    @Test
    public void printsSlipOnPrinterStandIn() throws Exception {
        Process printer = new ProcessBuilder("python3", "stubs/printer.py").start();
        try (Reader json = Files.newBufferedReader(Paths.get("stubs/slips/YOUR_DOCUMENT_ID.json"))) {
            BufferedReader out = new BufferedReader(new InputStreamReader(printer.getInputStream(), StandardCharsets.UTF_8));
            // readLine blocks until the script has printed its port.
            String port = out.readLine();
            FiscalPrinter.Type.THERMAL.getFiscalPrinter(port).print(new Gson().fromJson(json, Slip.class));
            assertEquals("0$h", out.readLine());
            // Fields the driver separates with carriage returns show up as " | ".
            assertEquals("1$lChleb | 1 | A/4.50/4.50/", out.readLine());
            // 0.5 × 7.99 = 3.995 is sent rounded half up as 4.00.
            assertEquals("2$lSer żółty | 0.5 | B/7.99/4.00/", out.readLine());
            assertEquals("1;0$ePAR/1 | 8.50/", out.readLine());
        } finally {
            printer.destroy();
        }
    }

    @Test
    public void missingPortThrows() throws IOException {
        try {
            // The null slip is never read, because the failure is expected while getting or
            // opening the port; only a RuntimeException is caught.
            FiscalPrinter.Type.THERMAL.getFiscalPrinter("/dev/ttyNONE").print(null);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("/dev/ttyNONE"));
        }
    }
}
