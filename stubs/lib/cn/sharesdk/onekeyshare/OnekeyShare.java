package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served; its share services can't be reached): hands the
 * title, text and link to the system's share sheet and reports that hand-over to the callback.
 */
public class OnekeyShare {
    private String title = "";
    private String text = "";
    private String url = "";
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * This is ignored here, whereas ShareSDK shares the image.
     */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDialogMode(boolean dialogMode) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + " " + url);
        Platform platform = new Platform("System");
        try {
            context.startActivity(Intent.createChooser(send, title));
            if (callback != null) {
                // Completion is reported as soon as the chooser opens, even if nothing is shared,
                // and onCancel never fires; ShareSDK reports completion only after the share
                // succeeds.
                callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, Platform.ACTION_SHARE, e);
            }
        }
    }
}
