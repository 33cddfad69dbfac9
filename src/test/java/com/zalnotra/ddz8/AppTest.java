package com.zalnotra.ddz8;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.zalnotra.frame.JYActivity;
import com.zalnotra.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app in Robolectric against the backend stand-in, started once and pointed at by ddz8.baseUrl. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final Backend backend = startBackend();

    private static Backend startBackend() {
        try {
            Backend b = new Backend(0);
            System.setProperty("ddz8.baseUrl", b.baseUrl());
            System.setProperty("ddz8.checkUrl", b.baseUrl() + "checkUpdate.jy/checkUpdate");
            return b;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void freshPreferences() throws Exception {
        SPUtils.spUtil = null;
        // Each Robolectric sandbox has its own stand-in; the settings name this one's.
        System.setProperty("ddz8.baseUrl", backend.baseUrl());
        System.setProperty("ddz8.checkUrl", backend.baseUrl() + "checkUpdate.jy/checkUpdate");
        // ButterKnife re-enables clicks from a posted runnable, which a test's end may leave unrun.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper, its clock following real time, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    protected static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not reached in " + millis + " ms");
    }

    /** Calls the stand-in as the app would, with the user's token: a form POST; returns the body. */
    protected static String call(String token, String path, String... fields) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.baseUrl() + path)
                .header("token", token == null ? "" : token).post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The latest toast's text, a custom toast's (showToastAtTop) included. */
    protected static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.TextViewInfo) != null) {
            return ((android.widget.TextView) toast.getView().findViewById(R.id.TextViewInfo)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends JYActivity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        return controller.get();
    }

    /** Logs a new user in through the stand-in, as LoginActivity saves it; returns the token. */
    protected static String loginAs(String mobile) throws Exception {
        String token = backend.login(mobile);
        com.zalnotra.ddz8.bean.UserInfo user = new com.zalnotra.ddz8.bean.UserInfo();
        user.setMobile(mobile);
        user.setSessionId(token);
        SPUtils sp = SPUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        sp.setLogin(true);
        sp.saveLoginUser(user);
        return token;
    }
}
