package c.c.a;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zalnotra.frame.JYApplication;

/**
 * Stand-in for a library the first commit names only in minified form (it could not be
 * identified): each of its two calls is handed on as an intent for whatever handles it.
 */
public final class a_2 {
    public static final String ACTION_ORDER = "c.c.a.ORDER";
    public static final String ACTION_APP = "c.c.a.APP";

    private a_2() {
    }

    /** An order that belongs to that library: its id, a note, its type and its own number. */
    public static void a(String id, String note, int type, String otherOrderNum) {
        hand(new Intent(ACTION_ORDER).putExtra("id", id).putExtra("note", note).putExtra("type", type)
                .putExtra("otherOrderNum", otherOrderNum));
    }

    /** An app of that library: its id and its page. */
    public static void a(String appId, String url) {
        hand(new Intent(ACTION_APP).putExtra("appId", appId).putExtra("url", url));
    }

    private static void hand(Intent intent) {
        try {
            JYApplication.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
