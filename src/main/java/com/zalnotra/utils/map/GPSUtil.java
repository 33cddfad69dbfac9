/*
 * Converts coordinates between the BD-09 and GCJ-02 systems with an offset-and-rotation
 * approximation; both methods take (lat, lon) and return {lat, lon}.
 */
package com.zalnotra.utils.map;

public class GPSUtil {
    /**
     * Pi scaled by 3000/180, used as the frequency of the small sine and cosine corrections. It is
     * public and not final, so changing it alters both conversions.
     */
    public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 百度坐标系转成高德坐标系。
     */
    public static double[] bd09_To_Gcj02(double lat, double lon) {
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[]{gg_lat, gg_lng};
    }

    /**
     * 高德坐标系转成百度坐标系。
     */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        double bd_lat;
        double bd_lon;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * x_pi);
        // The 0.0065/0.006 shift is added after the rotation here, whereas bd09_To_Gcj02 subtracts
        // it first, so the two approximately undo each other.
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }
}
