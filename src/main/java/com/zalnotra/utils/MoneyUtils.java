/*
 * Formats amounts to two decimals rounding half up, so "3.145" gives "3.15"; null or empty gives
 * "0.00", and text that is no number is returned unchanged.
 */
package com.zalnotra.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtils {

    /** Two decimals; text that is no number is shown as it is. */
    public static String format(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds to 2.68.
     */
    public static String format(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
