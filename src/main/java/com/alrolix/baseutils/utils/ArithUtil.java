package com.alrolix.baseutils.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic (BigDecimal) on numbers or numeric text; null or unparsable text counts
 * as 0, and dividing by 0 gives 0.
 */
public class ArithUtil {
    private static final int DEF_DIV_SCALE = 10;

    private static BigDecimal big(Object o) {
        if (o == null) return BigDecimal.ZERO;
        try {
            if (o instanceof Number) return new BigDecimal(o.toString());
            String s = o.toString().trim().replace(",", "");
            return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static double add(Object v1, Object v2) {
        return big(v1).add(big(v2)).doubleValue();
    }

    public static double sub(Object v1, Object v2) {
        return big(v1).subtract(big(v2)).doubleValue();
    }

    public static double mul(Object v1, Object v2) {
        return big(v1).multiply(big(v2)).doubleValue();
    }

    public static double div(Object v1, Object v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /** v1 / v2 rounded half-up to scale decimals. */
    public static double div(Object v1, Object v2, int scale) {
        BigDecimal d = big(v2);
        if (d.signum() == 0) return 0;
        return big(v1).divide(d, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The value rounded half-up to x decimals, as text (e.g. 1.5, 2 gives "1.50"). */
    public static String keepXDecimal(Object value, int x) {
        return big(value).setScale(x, RoundingMode.HALF_UP).toPlainString();
    }

    /** Money text with two decimals: "70" gives "70.00". */
    public static String keepMoneyDecimal(Object value) {
        return keepXDecimal(value, 2);
    }
}
