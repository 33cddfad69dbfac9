/*
 * Exposes the JPush SDK's JCommonService unchanged under this app's own class.
 */
package com.zalnotra.frame.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
