/*
 * Checks what MainActivity does besides its screens: the update offer found by its update tag, the
 * download started as DownLoadIntentService, the agreement dialog, and a tap on a push
 * notification. The update tests change the seed's latest versionCode or the ddz8.checkUrl system
 * property and put them back in finally blocks, so later tests see the usual values.
 * Logger.enabled is switched on only around the download, which lets the service's log lines reach
 * ShadowLog.
 */
package com.zalnotra.ddz8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalnotra.frame.log.Logger;
import com.zalnotra.frame.push.JPushReceiver;
import com.zalnotra.frame.update.DownLoadIntentService;
import com.zalnotra.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.service.JPushMessageReceiver;

/** The start's agreement and update check, the update's download, and a push notification's tap. */
public class UpdatePushTest extends AppTest {

    private static DialogFragment dialog(MainActivity main, String tag) {
        // Returns null while no fragment has that tag.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aNewerVersionOffersItsUpdateWhoseDownloadRunsToTheInstallStep() {
        MainActivity main = start(MainActivity.class);
        // Polled, because the update dialog only appears after the version check has answered.
        waitFor(() -> dialog(main, "update") != null);
        DialogFragment update = dialog(main, "update");
        assertTrue(((TextView) update.getView().findViewById(R.id.tv_content)).getText().toString().contains("扫码添加券"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        update.getView().findViewById(R.id.positiveButton).performClick();
        // Robolectric records started services without running them, so the service is created and
        // started by hand below.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadIntentService.ACTION_UPDATE, download.getAction());
        assertEquals(backend.baseUrl() + "app/latest.apk", download.getStringExtra(DownLoadIntentService.EXTRA_URL));

        Logger.enabled = true;
        try {
            DownLoadIntentService service = Robolectric.buildIntentService(DownLoadIntentService.class, download).create().get();
            // buildIntentService only creates the service. For an IntentService, onStartCommand
            // queues the intent for onHandleIntent.
            service.onStartCommand(download, 0, 1);
            String failed = main.getString(R.string.str_update_failed);
            waitFor(() -> failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // The download completed and its package reached the signature check, which refuses it.
            assertTrue(ShadowLog.getLogsForTag("DownLoadIntentService").stream().anyMatch(l -> l.msg.contains("does not match installed app")));
        } finally {
            // Reset even when an assertion fails, so the next tests run with logging off.
            Logger.enabled = false;
        }
    }

    /**
     * Starts MainActivity, waits 1.5 s for the check, and expects that no update dialog has been
     * added.
     */
    private static void assertNoUpdateOffered() {
        MainActivity main = start(MainActivity.class);
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(dialog(main, "update"));
    }

    @Test
    public void theLatestVersionOffersNothingAndAFailedCheckNeither() throws Exception {
        JSONObject latest = backend.seed.getJSONObject("latestVersion");
        int newest = latest.getInt("versionCode");
        // With versionCode set to 20, the seed's latest must count as no newer than the app, so
        // nothing is offered.
        latest.put("versionCode", 20);
        try {
            assertNoUpdateOffered();
        } finally {
            latest.put("versionCode", newest);
        }
        String checkUrl = System.getProperty("ddz8.checkUrl");
        // Nothing is expected to listen on port 1 of localhost, so the check fails, and a failed
        // check must not offer an update either.
        System.setProperty("ddz8.checkUrl", "http://127.0.0.1:1/checkUpdate");
        try {
            assertNoUpdateOffered();
        } finally {
            System.setProperty("ddz8.checkUrl", checkUrl);
        }
    }

    @Test
    public void theAgreementIsAskedForOnce() {
        // Turned while the agreement shows, the screen still asks for it once.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        MainActivity main = turned.get();
        // Exactly one AgreementDialogFragment must exist after recreation. A count of two would
        // mean the restored dialog and a newly added one both show.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zalnotra.view.pop.AgreementDialogFragment).count() == 1);
        DialogFragment agreement = null;
        // The loop keeps the last match; the count of one checked above makes it the only match.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zalnotra.view.pop.AgreementDialogFragment) {
                agreement = (DialogFragment) f;
            }
        }
        assertTrue(agreement.isVisible());
        agreement.getView().findViewById(R.id.tv_agree).performClick();
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.zalnotra.view.pop.AgreementDialogFragment));
        // Agreeing stores the flag that the next start reads, so the new MainActivity below adds
        // no agreement dialog.
        assertTrue(SPUtils.getInstance(main).hasAgreeStatement());
        // The recreated screen is destroyed before another MainActivity is started.
        turned.destroy();

        MainActivity again = start(MainActivity.class);
        assertFalse(again.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.zalnotra.view.pop.AgreementDialogFragment));
    }

    @Test
    public void tappingAPushedNotificationOpensMainActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is addressed to JPushReceiver by component and carries a title and an
        // alert.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_RECEIVED).setComponent(new ComponentName(app, JPushReceiver.class))
                .putExtra(JPushMessageReceiver.EXTRA_TITLE, "新券到账").putExtra(JPushMessageReceiver.EXTRA_ALERT, "您有一张新券"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the receiver's notification has been posted to the notification manager.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // Sending the notification's contentIntent acts as the tap, and the activity it starts
        // must be MainActivity.
        shown.contentIntent.send();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
