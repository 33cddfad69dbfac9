package com.zalnotra.utils;

public class GlobalUtil {
    /** The screen's width in pixels, set when the application starts. */
    public static int SCREEN_WIDTH;
}
