/*
 * Receives responses from the WeChat SDK. Each incoming intent goes to handleIntent, which calls
 * back onReq or onResp, and the activity then finishes at once without setting any layout. A
 * successful SendAuth response posts its code on the app-wide RxBus under
 * LoginActivity.WX_AUTH_CODE_EVENT; every other response is dropped.
 */
package com.zalnotra.ddz8.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalnotra.frame.comm.LoginActivity;
import com.zalnotra.frame.rx.RxBus;

/** Where the WeChat SDK answers: a granted login posts its auth code to LoginActivity. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both the type check and errCode ERR_OK must hold; denied or cancelled logins post
        // nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus.getInstance().post(LoginActivity.WX_AUTH_CODE_EVENT, ((SendAuth.Resp) resp).code);
        }
    }
}
