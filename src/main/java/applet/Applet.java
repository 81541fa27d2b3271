/*
 * Applet entry point: init copies the SlipURL, api-key and documentId page parameters into the
 * static fields that Cloud and Standalone read, then adds a RootPanel.
 */
package applet;

import javax.swing.JApplet;

import name.prokop.bart.fps.Slip;

public class Applet extends JApplet {

    public static Slip SLIP;
    public static String STANDALONE_SLIP_URL;
    public static String API_KEY;
    public static String DOCUMENT_ID;

    public void init() {
        STANDALONE_SLIP_URL = getParameter("SlipURL");
        API_KEY = getParameter("api-key");
        DOCUMENT_ID = getParameter("documentId");
        getContentPane().add(new RootPanel());
        validate();
    }
}
