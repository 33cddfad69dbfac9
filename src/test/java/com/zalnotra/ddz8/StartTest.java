/*
 * Starts the app the way Android does. The launcher intent comes from the package manager, that
 * activity class is built, and the result must be MainActivity and the application's
 * currentActivity. The test then waits for the home list, opens the discover, life and my tabs in
 * turn, and shot saves each screen to target/start-<name>.png. The class's native graphics mode
 * makes the drawn bitmaps hold real pixels.
 */
package com.zalnotra.ddz8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Android's way, the manifest's Application, then the launcher activity; each tab is
 * opened and the screen is written to target/start-*.png. The README's start command runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void appStartsOnMainActivityAndEachTabOpens() throws Exception {
        JYApplication app = (JYApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends JYActivity> launcher = (Class<? extends JYActivity>) Class.forName(launch.getComponent().getClassName());
        // The cast fails if the launcher activity is not MainActivity.
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(main, app.currentActivity);

        androidx.recyclerview.widget.RecyclerView home = main.findViewById(R.id.recycler);
        // Home counts as loaded once its adapter has more than 7 items and item 0 has view type 1.
        waitFor(() -> home.getAdapter().getItemCount() > 7 && home.getAdapter().getItemViewType(0) == 1);
        long shown = System.currentTimeMillis() + 1500;
        // A further 1.5 s passes before the shot, so the screen has time to settle.
        waitFor(() -> System.currentTimeMillis() > shown);
        shot(main, "home");
        int[] tabs = {R.id.tab_discover, R.id.tab_life, R.id.tab_my};
        String[] names = {"discover", "life", "my"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > until);
            shot(main, names[i]);
        }
        // The My tab, which the loop clicks last, must end selected with its coupon entry visible.
        assertTrue(main.findViewById(R.id.tab_my).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_my_coupon).getVisibility());
    }

    static void shot(JYActivity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of zero would make
        // createBitmap throw, so the activity must already be set up.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Creates target relative to the working directory when it is missing.
        new File("target").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/start-" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
