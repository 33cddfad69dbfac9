/*
 * Tests of HttpUtil.postWithActivity's handling of two kinds of failed answers. The callback
 * records the data or "fail" into outcome. post then waits for that slot to be filled. JUnit
 * creates a new instance for each test, so the slot starts out null every time.
 */
package com.zalnotra.ddz8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalnotra.frame.comm.LoginActivity;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.rx.RxBus;
import com.zalnotra.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** HttpUtil.post's rules against the backend stand-in. */
public class HttpUtilTest extends AppTest {

    /**
     * A one-element array, so the anonymous callback can write a result that the test reads after
     * waiting.
     */
    private final String[] outcome = new String[1];

    private final HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onNetSuccess(String data) {
            outcome[0] = data;
        }

        @Override
        public void onNetFail() {
            outcome[0] = "fail";
        }
    };

    private void post(MainActivity main, String url, Map<String, String> params) {
        HttpUtil.postWithActivity(main, url, params, callback, true);
        waitFor(() -> outcome[0] != null);
    }

    @Test
    public void lapsedLoginClearsUserAndOpensLogin() {
        MainActivity main = start(MainActivity.class);
        // Marks the user as logged in locally without a real login. The protected call's answer is
        // therefore treated as a lapsed login. The test expects it to clear the login flag, post
        // ACTION_REFRESH_USER_INFO on RxBus and start LoginActivity.
        SPUtils.getInstance(main).setLogin(true);
        Object[] event = new Object[1];
        RxBus.getInstance().register("ACTION_REFRESH_USER_INFO").subscribe(o -> event[0] = o);
        Map<String, String> params = new HashMap<>();
        params.put("objectType", "1");
        params.put("objectId", "1");
        post(main, "myInfoApi/addUserCollect", params);
        assertEquals("fail", outcome[0]);
        assertFalse(SPUtils.getInstance(main).isLogin());
        assertTrue(event[0] != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bodyThatIsNoJsonObjectFailsWithTheFallbackToast() {
        MainActivity main = start(MainActivity.class);
        Map<String, String> params = new HashMap<>();
        // This request is answered with a body that is not a JSON object, so the callback fails
        // and the fallback toast is shown.
        params.put("k", "aboutus");
        post(main, "info", params);
        assertEquals("fail", outcome[0]);
        assertEquals("数据错误，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
