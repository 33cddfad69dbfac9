/*
 * Static string helpers that replace null or empty input with "" or "0", cut a place name from a
 * city or district, and split a URL's query string into a map.
 */
package com.zalnotra.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {
    public static String parseString(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return source;
    }

    public static String extractLocation(String city, String district){
        String location;
        // If the district contains 县, its last character is dropped; otherwise the city's last
        // character is dropped. For example, "AB县" gives "AB". If the chosen string is empty,
        // substring throws.
        if(district.contains("县")){
            location = district.substring(0, district.length() - 1);
        }else {
            location = city.substring(0, city.length() - 1);
        }
        return location;
    }

    public static String getFilterId(String id){
        return TextUtils.isEmpty(id)?"0":id;
    }

    /**
     * 截取url里面的参数 类似map结构
     */
    public static Map<String, String> getUrlParameters(String url) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // A limit of 2 keeps any "=" inside values, so "u?x=1&y=b%3Dc=d&z" gives
                    // x="1", y="b=c=d" and z="". A repeated key keeps its last value, and any
                    // exception returns only the pairs parsed up to that point.
                    String[] pair = param.split("=", 2);
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


}
