package com.zalnotra.frame.http;

/**
 * Empty class with no fields or methods, so it holds no state.
 */
public class HttpPlaceholder {


}
