package com.zalnotra.utils;

import android.text.TextUtils;

public class TextUtil {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** True for a non-empty run of digits. */
    public static boolean isNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d+");
    }
}
