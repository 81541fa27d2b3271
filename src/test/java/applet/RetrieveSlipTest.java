/*
 * Checks that a slip is read from a standalone URL and from a local HTTP server acting as the
 * cloud. That server returns the shipped slip file only for document DOC with key KEY, and 403 for
 * any other request. A fresh server is started for each test, and the static Applet fields are set
 * again each time.
 */
package applet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import name.prokop.bart.fps.Slip;

public class RetrieveSlipTest {

    private static final File SLIP_FILE = new File("stubs/slips/YOUR_DOCUMENT_ID.json");
    private HttpServer cloud;

    @Before
    public void startCloud() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build cloud.url.
        cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                if ("/DOC?key=KEY".equals(exchange.getRequestURI().toString())) {
                    byte[] body = Files.readAllBytes(SLIP_FILE.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else
                    exchange.sendResponseHeaders(403, -1);
                exchange.close();
            }
        });
        cloud.start();
        // The trailing slash is needed because Cloud appends DOC?key=KEY directly, giving the
        // exact URI the handler matches.
        System.setProperty("cloud.url", "http://127.0.0.1:" + cloud.getAddress().getPort() + "/");
        Applet.DOCUMENT_ID = "DOC";
        Applet.API_KEY = "KEY";
    }

    @After
    public void stopCloud() {
        cloud.stop(0);
    }

    // RetrieveSlip runs from RootPanel's constructor; waits for the slip it reads.
    private static void assertRetrievesShippedSlip() throws InterruptedException {
        Applet.SLIP = null;
        new RootPanel();
        // Polls up to 100 times at 50 ms, about five seconds, for SLIP to be set; if it never is,
        // the next line throws NullPointerException.
        for (int i = 0; i < 100 && Applet.SLIP == null; i++)
            Thread.sleep(50);
        Slip slip = Applet.SLIP;
        assertEquals("PAR/1", slip.getReference());
        assertEquals(new BigDecimal("8.50"), slip.getTotal());
    }

    @Test
    public void readsSlipFromStandaloneUrl() throws Exception {
        Applet.STANDALONE_SLIP_URL = SLIP_FILE.toURI().toString();
        Applet.API_KEY = "OTHER"; // so a read from the cloud would fail
        assertRetrievesShippedSlip();
    }

    @Test
    public void readsSlipFromCloud() throws Exception {
        // Static fields outlive each test, so this clears the URL the other test may have set.
        Applet.STANDALONE_SLIP_URL = null;
        assertRetrievesShippedSlip();
    }

    @Test(expected = IOException.class)
    public void cloudRefusesAnotherKey() throws Exception {
        // The handler answers 403 for this key, which URL.openStream reports as an IOException.
        Applet.API_KEY = "OTHER";
        Cloud.readSlip();
    }
}
