/*
 * Opens driving navigation to a given point in an installed Baidu, Amap or Tencent map app.
 * openMap needs a saved current location from SPUtils and otherwise stops with a toast. It picks
 * the app by scanning the installed packages, saves that choice as the map type, and builds an
 * app-specific route URI with the destination converted only for Baidu. The single MapUtil
 * instance is created lazily by getMapUtil.
 */
package com.zalnotra.utils.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.amap.api.location.DPoint;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.ToastUtil;

import java.util.List;

public class MapUtil {
    private static MapUtil mapUtil;

    /**
     * Lazy creation without synchronization, so two threads calling this at the same time could
     * each create an instance.
     */
    public static MapUtil getMapUtil() {
        if (mapUtil == null)
            mapUtil = new MapUtil();
        return mapUtil;
    }

    /**
     * 百度地图和高德地图坐标系转换算法(即bd09和gcj02转换)
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public double[] bd09ToGcj02(double lat, double lng) {
        // The correction terms use Math.PI rather than GPSUtil.x_pi, so the results differ from
        // GPSUtil.bd09_To_Gcj02; the method returns {lat, lng}.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002
                * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003
                * Math.cos(x * Math.PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }


    /**
     * 根据导航地图参数同信息叫起地图应用进行导航
     */
    public void openMap(Context context, DPoint dPoint) {
        double[] loc = SPUtils.getInstance(context).getCurrentLocation();
        // Without a saved location, no app lookup or launch happens.
        if(loc == null) {
            ToastUtil.showToast(context,"未获取到当前位置！");
            return ;
        }
        int mapType = SPUtils.getInstance(context).getMapType();
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        // Packages are checked in list order. Finding Amap or Baidu ends the scan, but Tencent
        // does not, so for the list [tencent, baidu] the type becomes 3 and then 1. If none is
        // found, the previously saved type is kept.
        for (int i = 0; i < packageInfo.size(); i++) {
            String pn = packageInfo.get(i).packageName;
            if ("com.autonavi.minimap".equalsIgnoreCase(pn)) {
                mapType = 2;
                SPUtils.getInstance(context).setMapType(mapType);
                break;
            } else if ("com.baidu.BaiduMap".equalsIgnoreCase(pn)) {
                mapType = 1;
                SPUtils.getInstance(context).setMapType(mapType);
                break;
            } else if ("com.tencent.map".equalsIgnoreCase(pn)) {
                mapType = 3;
                SPUtils.getInstance(context).setMapType(mapType);
            }
        }

        try {
            Intent intent = null;
            String pkgName = context.getPackageName();
            // Baidu expects BD-09, so the destination is passed through gcj02_To_Bd09, which
            // treats the DPoint as GCJ-02. The origin is only logged and never enters the URI.
            if (mapType == 1) {
                String origin = loc[0] + "," + loc[1];
                Logger.print("-------origin = "+origin);

                double[] bdSLatlng = GPSUtil.gcj02_To_Bd09(dPoint.getLatitude(), dPoint.getLongitude());
                System.out.println("测试经纬度坐标， 原始： lat = "+dPoint.getLatitude()+" lon = "+dPoint.getLongitude()+" GPSUtil lat = "+bdSLatlng[0]+" lon = "+bdSLatlng[1]);
                String destination = bdSLatlng[0] + "," + bdSLatlng[1];
                Logger.print("------- destination = "+destination);
                String uri = "intent://map/direction?destination=latlng:"
                        + destination
                        + "|name:门店地址&mode=driving&region=&"
                        + "src="
                        + pkgName
                        + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                // Parses the "intent:" URI string; a malformed string throws, and the catch below
                // handles it.
                intent = Intent
                        .getIntent(uri);
            } else if (mapType == 2) {
                // sPos is only logged; the Amap URI carries just the destination, with the raw
                // DPoint coordinates.
                String sPos = "slat="+loc[0]+"&slon="+loc[1];
                Logger.print("-------sPos = "+sPos);
                String dPos = "dlat="+dPoint.getLatitude()+"&dlon="+dPoint.getLongitude();
                Logger.print("-------dPos = "+dPos);
                String uriString = "androidamap://route?" +
                        "sourceApplication="
                        +pkgName
                        +"&"
                        + dPos
                        + "&dname=门店地址&dev=0&m=0&t=0";
                Uri uri = Uri.parse(uriString);
                intent = new Intent("android.intent.action.VIEW", uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Pinning the package means the launch fails if that app is missing, and the catch
                // below then shows the toast.
                intent.setPackage("com.autonavi.minimap");
            } else if (mapType == 3) {
                // Tencent receives the DPoint coordinates without conversion.
                String uriString = "qqmap://map/routeplan?type=drive&policy=0&referer=exampleapp&to=门店位置&tocoord="
                        + dPoint.getLatitude()
                        + "," + dPoint.getLongitude();
                intent = new Intent("android.intent.action.VIEW");
                intent.setPackage("com.tencent.map");
                intent.setData(Uri.parse(uriString));
            } else {
                // An unrecognised type leaves the intent null, so nothing is started after this
                // toast.
                ToastUtil.showToastAtTop(context, "未找到地图应用，请安装百度或高德或腾讯地图");
            }
            if (intent != null)
                context.startActivity(intent);
        } catch (Exception e) {
            // Any launch failure, such as no activity for the intent or a bad URI, shows the same
            // "no map app" toast.
            ToastUtil.showToastAtTop(context, "未找到地图应用，请安装百度或高德或腾讯地图");
            e.printStackTrace();
        }

    }


}
