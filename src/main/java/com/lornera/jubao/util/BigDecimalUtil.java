/*
 * Does double arithmetic and comparison through BigDecimal. Each operand is built from its
 * Double.toString text, so the work follows the printed decimal digits before the result is turned
 * back into a double.
 */
package com.lornera.jubao.util;

import java.math.BigDecimal;

public class BigDecimalUtil {

    /**
     * Double.toString turns each double into its shortest decimal form, so add(0.1, 0.2) returns
     * 0.3 rather than 0.30000000000000004. NaN or infinite input throws NumberFormatException.
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * scale is the number of decimal places kept. Zero is allowed, and a negative scale throws
     * before any division.
     */
    public static double divide(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Ties round up, so divide(2, 3, 2) returns 0.67. A zero divisor throws
        // ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double divideDefault(double v1, double v2) {
        // Keeps ten places, so divideDefault(1, 3) returns 0.3333333333.
        return divide(v1, v2, 10);
    }

    public static int compareDoubles(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // compareTo ignores scale, so 1.10 and 1.1 compare equal. The result is always -1, 0 or 1.
        return b1.compareTo(b2);
    }


    /**
     * Parses the decimal text directly: null throws NullPointerException and text that is not a
     * number throws NumberFormatException.
     */
    public static int compareStrings(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.compareTo(b2);
    }

    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // subtract(1.0, 0.9) returns 0.1 instead of the 0.09999999999999998 that plain double
        // subtraction gives.
        return b1.subtract(b2).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
