/*
 * Robolectric tests for LoginActivity, opened from the "my" tab. openLogin captures the intent
 * that the tab's login link starts and builds the activity from it. requestSms fills the phone,
 * asks for a picture code and types it into the verify dialog. The backend's pictureCodes and
 * smsCodes maps supply the codes a real user would read. The tests cover a full login with a
 * favourite saved under that user, wrong picture and SMS codes, and the WeChat path.
 */
package com.zalnotra.ddz8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.zalnotra.frame.comm.LoginActivity;
import com.zalnotra.utils.FavoriteUtils;
import com.zalnotra.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Login from the "my" page: picture code, SMS code, the saved user, and WeChat login here. */
public class LoginTest extends AppTest {

    /**
     * Kept so the first test can check, after login, that the "my" page shows the new user's
     * number.
     */
    private MainActivity main;

    private LoginActivity openLogin() {
        main = start(MainActivity.class);
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.tv_my_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Asks for the SMS code with the picture code the stand-in drew, or with the one given. */
    private void requestSms(LoginActivity login, String phone, String pictureCode) {
        // Clears earlier picture codes, so the one present after the click was drawn for this
        // request. A null pictureCode means that drawn code is typed; any other value is typed as
        // given.
        backend.pictureCodes.clear();
        ((EditText) login.findViewById(R.id.et_user)).setText(phone);
        login.findViewById(R.id.btn_code).performClick();
        waitFor(() -> !backend.pictureCodes.isEmpty());
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ImgVerifyDialogFragment");
        String code = pictureCode != null ? pictureCode : backend.pictureCodes.values().iterator().next();
        ((EditText) dialog.getView().findViewById(R.id.et_img_code)).setText(code);
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aNewUserLogsInAndAFavouriteSavesUnderThatUser() {
        LoginActivity login = openLogin();
        requestSms(login, "13600000001", null);
        waitFor(() -> backend.smsCodes.containsKey("13600000001"));
        // The code button turns disabled once the SMS has gone out.
        waitFor(() -> !login.findViewById(R.id.btn_code).isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.smsCodes.get("13600000001"));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        SPUtils sp = SPUtils.getInstance(login);
        assertTrue(sp.isLogin());
        assertEquals("13600000001", sp.getLoginUser().getMobile());
        assertEquals("13600000001", ((android.widget.TextView) main.findViewById(R.id.tv_my_login)).getText().toString());

        // The favourite is sent with no callback. The test checks the backend, where it must be
        // stored under the new user.
        FavoriteUtils.setFavorStatus(FavoriteUtils.TYPE_FAVORITE_COMMODITY, "g2", null);
        waitFor(() -> backend.favourites.getOrDefault("13600000001", java.util.Collections.emptySet()).contains("1:g2"));

        // A LoginActivity built without an intent pre-fills the last saved user's mobile.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13600000001", ((EditText) again.findViewById(R.id.et_user)).getText().toString());
    }

    @Test
    public void aWrongPictureCodeIsRefused() {
        LoginActivity login = openLogin();
        requestSms(login, "13600000002", "0000");
        waitFor(() -> "图片验证码错误".equals(toastText()));
        assertFalse(backend.smsCodes.containsKey("13600000002"));
        assertTrue(login.findViewById(R.id.btn_code).isEnabled());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndEmptyFieldsAreToldOf() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_user)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("清输入手机号", toastText());
        waitFor(() -> true);
        requestSms(login, "13600000003", null);
        waitFor(() -> backend.smsCodes.containsKey("13600000003"));
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请先获取验证码", toastText());
        waitFor(() -> true);
        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "短信验证码错误".equals(toastText()));
        assertFalse(SPUtils.getInstance(login).isLogin());
    }

    @Test
    public void weChatLoginEndsInTheNotInstalledMessage() {
        LoginActivity login = openLogin();
        // The test environment has no WeChat app, so tapping WeChat login ends in the
        // not-installed toast.
        login.findViewById(R.id.tv_login_wechat).performClick();
        assertEquals(login.getString(R.string.str_uninstall_wechat), toastText());
    }
}
