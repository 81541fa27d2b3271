/*
 * A sales slip parsed from JSON: a reference plus lines, each with a name, quantity, price and ptu
 * code, with totals computed when asked.
 */
package name.prokop.bart.fps;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/** A sales slip, read from JSON with Gson. */
public class Slip {

    private String reference;
    private List<Line> lines;

    public String getReference() {
        return reference;
    }

    public List<Line> getLines() {
        return lines;
    }

    /**
     * Sums the line totals after each is rounded, e.g. 4.50 + 4.00 = 8.50; an empty list gives
     * zero, and a null list throws.
     */
    public BigDecimal getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Line line : lines)
            total = total.add(line.getTotal());
        return total;
    }

    public static class Line {

        private String name;
        private BigDecimal quantity;
        private BigDecimal price;
        private String ptu;

        public String getName() {
            return name;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public String getPtu() {
            return ptu;
        }

        /**
         * Rounds half up to cents: 0.5 × 7.99 = 3.995 becomes 4.00.
         */
        public BigDecimal getTotal() {
            return price.multiply(quantity).setScale(2, RoundingMode.HALF_UP);
        }
    }
}
