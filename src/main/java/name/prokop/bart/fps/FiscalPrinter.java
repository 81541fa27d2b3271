/*
 * Printer contract plus a Type enum whose constants each build a driver for a named port; THERMAL
 * builds Thermal.
 */
package name.prokop.bart.fps;

import java.io.IOException;

public interface FiscalPrinter {

    void print(Slip slip) throws IOException;

    enum Type {
        THERMAL {
            public FiscalPrinter getFiscalPrinter(String port) {
                return new Thermal(port);
            }
        };

        public abstract FiscalPrinter getFiscalPrinter(String port);
    }
}
