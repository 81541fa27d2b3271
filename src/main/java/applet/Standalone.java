package applet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;

import name.prokop.bart.fps.Slip;

public class Standalone {

    public static Slip readSlip() throws IOException {
        return readSlip(Applet.STANDALONE_SLIP_URL);
    }

    // The slip's JSON at url, read as UTF-8; Cloud reads through it too.
    static Slip readSlip(String url) throws IOException {
        try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Slip.class);
        }
    }
}
