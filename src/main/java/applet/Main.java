/*
 * Shows the applet in a 400 by 400 window, answering its parameter lookups with fixed values, and
 * then calls init before start.
 */
package applet;

import javax.swing.JFrame;

public class Main {

    static public void main(String... argv) {
        JFrame jf = new JFrame();
        Applet applet = new Applet() {
            public String getParameter(String name) {
                // Any name other than the three listed throws, so an unexpected parameter lookup
                // fails instead of quietly returning null.
                switch (name) {
                    case "api-key":
                        return "YOUR_API_KEY";
                    case "documentId":
                        return "YOUR_DOCUMENT_ID";
                    case "SlipURL":
                        return null;
                    default:
                        throw new IllegalArgumentException();
                }
            }
        };
        jf.getContentPane().add(applet);
        jf.setBounds(10, 10, 400, 400);
        jf.setVisible(true);
        applet.init();
        applet.start();
    }
}
