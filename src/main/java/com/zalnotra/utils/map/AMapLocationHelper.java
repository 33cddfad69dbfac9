/*
 * Wraps the AMap location client to get a single high-accuracy fix and reports it through its own
 * AMapLocationListener callback. The constructors call init, which configures and starts the
 * client right away. Each SDK result goes to onLocationChanged: nonzero error codes stop the
 * client and report a message, while code 0 goes to handleSuccessLocationData. That method accepts
 * only some location types and gives up after a limit of rejected results. requestLocation
 * restarts a stopped client, and release destroys it and nulls the reference, after which
 * requestLocation does nothing.
 */
package com.zalnotra.utils.map;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.zalnotra.ddz8.R;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.StringUtils;

public class AMapLocationHelper implements com.amap.api.location.AMapLocationListener {

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * The limit is static, so a positive requestLimit passed to any constructor changes it for
     * every instance, including ones that already exist; it starts at 2.
     */
    private static int REQUEST_COUNT_LIMIT = 2;
    /**
     * Counts results rejected for their location type; it is reset to 0 on an accepted fix and
     * when the limit is reached.
     */
    private int requestCount = 0;

    private AMapLocationListener aMapLocationListener;
    private Context context;

    /**
     * On failure the callback gets latLon {-1,-1} and an empty address; on success it gets {lat,
     * lon} and the text "定位成功".
     */
    public interface AMapLocationListener {
        public void onLocation(boolean isSuccess, double[] latLon,String address, String errorInfo);
    }

    public AMapLocationHelper(Context context, AMapLocationListener listener, int requestLimit) {
        this.aMapLocationListener = listener;
        this.context = context;
        // Zero or a negative limit leaves the shared limit unchanged.
        if(requestLimit > 0) {
            REQUEST_COUNT_LIMIT = requestLimit;
        }
        init(context);
    }

    public AMapLocationHelper(Context context, AMapLocationListener listener) {
        this.aMapLocationListener = listener;
        this.context = context;
        init(context);
    }

    /**
     * The listener field is assigned before this runs, because startLocation is called at the end
     * and results may then arrive.
     */
    private void init(Context context) {
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1500);

        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //关闭缓存
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        //定位回调，根据错误码设置相关消息
        if (aLocation != null) {
            // An empty errorInfo marks the success branch; only a non-empty message triggers the
            // stop-and-report step below. A null location is ignored entirely.
            String errorInfo="";
            switch (aLocation.getErrorCode()){
                case 0:
                    handleSuccessLocationData(aLocation);
                    break;
                case  15 :errorInfo = "定位失败，请关闭模拟定位软件后重试";break;
                case 12:errorInfo = "定位失败，无定位权限或定位服务（GPS）被关闭";break;
                case 13:errorInfo = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用 \n 建议开启设备的WIFI模块，并检查App是否被授予定位权限";break;
                case 18:errorInfo = "定位失败，由于手机WIFI功能被关闭同时设置为飞行模式 ，建议手机关闭飞行模式，并打开WIFI开关";break;
                case 19:errorInfo = "定位失败，由于手机没插sim卡且WIFI功能被关闭 ，建议手机插上sim卡，打开WIFI开关";break;
                // Error codes not listed above get the generic message, and the SDK's code and
                // text are logged.
                default:
                    errorInfo = "定位失败";
                    Logger.print("AmapError location Error, ErrCode:"
                            + aLocation.getErrorCode() + ", errInfo:"
                            + aLocation.getErrorInfo());
                    break;
            }
            // On any error the client is stopped before the listener is told, so no further
            // results follow unless requestLocation is called.
            if (!TextUtils.isEmpty(errorInfo)) {
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                }
                if(aMapLocationListener!= null)
                    aMapLocationListener.onLocation(false, new double[]{-1,-1}, "", errorInfo);
            }
        }
    }

    private void handleSuccessLocationData(AMapLocation location) {
        int locType = location.getLocationType();
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        Logger.print("onLocationChanged lat=" + lat + " lon=" + lon + " locType=" + locType);
        // Only location types 1, 5 and 6 count as success; any other type is treated as a failed
        // attempt even though the error code was 0.
        if (locType == 1||locType == 5|| locType==6) {
            double[] latLon= new double[]{lat,lon};
            String address = StringUtils.extractLocation(location.getCity(),location.getDistrict());
            String errorInfo = "定位成功";
            Logger.print("onLocationChanged lat=" + latLon[0] + " lon=" + latLon[1]);
            requestCount = 0;
            if (aMapLocationListener != null) {
                aMapLocationListener.onLocation(true, latLon, address,errorInfo);
            }
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
            }
        } else { // 定位失败
            // With the default limit of 2: the first rejected result sets the count to 1 and
            // reports nothing. The second sets it to 2, which equals the limit, so the count
            // resets, the client stops and a failure is reported.
            requestCount++;
            if (requestCount == REQUEST_COUNT_LIMIT) {
                requestCount = 0;
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                }
                if (aMapLocationListener != null)
                    aMapLocationListener.onLocation(false, new double[]{-1,-1}, "",context.getResources().getString(R.string.str_request_location_fail));
            }
        }
    }

    /**
     * 关闭定位
     * 资源释放方法
     **/
    public void release() {
        // Nulling the client lets the null checks elsewhere skip any later callbacks, and makes
        // requestLocation a no-op after release.
        if (mlocationClient != null) {
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    /**
     * 获取当前位置。
     */
    public void requestLocation() {
        // The client starts only when it is not already running, so repeated calls while a request
        // is in flight do not restart it.
        if (mlocationClient != null && !mlocationClient.isStarted()) {
            mlocationClient.startLocation();
        }
    }
}
