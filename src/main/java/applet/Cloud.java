package applet;

import java.io.IOException;

import name.prokop.bart.fps.Slip;

public class Cloud {

    // The cloud's address comes from the cloud.url system property.
    public static Slip readSlip() throws IOException {
        return Standalone.readSlip(System.getProperty("cloud.url") + Applet.DOCUMENT_ID + "?key=" + Applet.API_KEY);
    }
}
