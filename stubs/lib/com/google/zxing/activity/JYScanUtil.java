package com.google.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the scanner library (not served): opens CaptureActivity, which reads a QR code
 * from a picture with zxing core in place of the camera, and reads its answer.
 */
public final class JYScanUtil {
    public static final int REQUEST_CODE = 1088;

    private JYScanUtil() {
    }

    public static void startScanActivity(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The coupon number and the link it came in: a link gives its ticketNum parameter, plain
     * digits and letters give themselves; anything else, or no answer, gives null.
     */
    public static String[] parseResult(Intent data) {
        String text = data == null ? null : data.getStringExtra(CaptureActivity.RESULT);
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (text.startsWith("http")) {
            String number = Uri.parse(text).getQueryParameter("ticketNum");
            return number == null || number.isEmpty() ? null : new String[]{number, text};
        }
        return text.matches("[A-Za-z0-9]+") ? new String[]{text, ""} : null;
    }
}
