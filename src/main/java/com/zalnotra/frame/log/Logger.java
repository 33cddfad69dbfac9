/*
 * Provides static wrappers over Android's Log that write only while the public enabled flag is set
 * and the message is non-empty. enabled starts false, so every gated method stays silent until a
 * caller sets it.
 */
package com.zalnotra.frame.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    public static boolean enabled;


    public static void debug(String tag, String msg) {
        if (enabled) {
            if (!TextUtils.isEmpty(msg))
                Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            if (!TextUtils.isEmpty(msg))
                Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            if (!TextUtils.isEmpty(msg))
                Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            if (!TextUtils.isEmpty(msg))
                Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            if (!TextUtils.isEmpty(msg))
                Log.w(tag, msg);
        }
    }

    // 按 3800 字符分段输出，不受 enabled 开关控制
    public static void logLong(String tag, String text) {
        // max_str_length is the exclusive end of the next chunk. An 8000-character text prints
        // [0,3800), then [3800,7600), then the tail [7600,8000) once the end would pass the
        // length.
        int max_str_length = 3800;
        int lastIndex = 0;
        // Empty text prints nothing. A length that is an exact multiple of 3800, such as 7600,
        // ends after its full chunks with no tail. A null text throws NullPointerException.
        while (lastIndex < text.length()) {
            if (text.length() < max_str_length) {
                max_str_length = text.length();
                Log.i(tag,  text.substring(lastIndex, max_str_length));
                break;
            }
            Log.i(tag,  text.substring(lastIndex, max_str_length));
            lastIndex = max_str_length;
            max_str_length = max_str_length + 3800;
        }
    }

    /**
     * Writes to standard output rather than Log, under the same gate.
     */
    public static void print(String msg) {
        if (enabled) {
            if (!TextUtils.isEmpty(msg))
                System.out.println(msg);
        }
    }
}
