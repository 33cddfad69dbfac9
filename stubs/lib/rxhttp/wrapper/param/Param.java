/*
 * Records a request's method and url, plus its insertion-ordered headers and fields, through
 * chained calls.
 */
package rxhttp.wrapper.param;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for rxhttp's Param (not served): the method, url, headers, fields and files of one request. */
public class Param {
    final Method method;
    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, Object> params = new LinkedHashMap<>();
    final Map<String, List<File>> files = new LinkedHashMap<>();

    Param(Method method, String url) {
        this.method = method;
        this.url = url;
    }

    public Method getMethod() {
        return method;
    }

    public Param addHeader(String key, String value) {
        headers.put(key, value == null ? "" : value);
        return this;
    }

    public Param add(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }
}
