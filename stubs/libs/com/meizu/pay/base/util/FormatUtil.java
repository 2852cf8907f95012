// Stand-in for the Meizu pay SDK's amount format (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

import java.util.Locale;

public class FormatUtil {
    public static boolean almostEqual(double a, double b) {
        return Math.abs(a - b) < 0.001;
    }

    /** Two decimals, e.g. 12.5 -> "12.50". */
    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
