/*
 * Checks whether a string is exactly 11 digits starting with 1, and whether a URL's host is
 * mall.example or one of its subdomains, or the URL contains "MqChat".
 */
package com.zalnotra.utils;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyUtil {
    /**
     * 验证手机号
     */
    public static boolean isPhone(String value) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(value);
        return m.matches();
    }

    //判断url是否属于本应用的域名或聊天链接
    public static boolean isHostUrl(String value){
       String host = Uri.parse(value).getHost();
       if ((host != null && (host.equals("mall.example") || host.endsWith(".mall.example"))) || value.contains("MqChat")){
           return true;
       }else {
           return false;
       }
    }
}
