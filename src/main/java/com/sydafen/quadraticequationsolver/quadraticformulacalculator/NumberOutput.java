/*
 * Formats doubles for display, as CustomMarkerView does for chart points.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberOutput {

    // The value rounded to at most this many decimals, without trailing zeros: 0.5, -6.125, 3.
    public String getString(double value, int digits) {
        // Without toPlainString, a stripped value such as 100 would print as 1E+2.
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
