/*
 * Buffers toast texts and shows them through one shared Toast on the main looper. Callers enqueue
 * text and then call scheduleShow, which posts MSG_SHOW after 300 ms. Each MSG_SHOW takes the head
 * of the queue, cancels what is on screen and shows it. cancel posts MSG_CANCEL, which empties the
 * queue and hides the toast. The showing flag records whether work is pending.
 */
package com.zalnotra.frame.crash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class ToastQueueHandler extends Handler {

    /**
     * Times in milliseconds. WindowToastHandler also reads them to decide how long a window toast
     * stays up.
     */
    static final int LONG_DELAY = 3500;
    static final int SHORT_DELAY = 2000;

    private static final int MSG_CANCEL = 3;
    private static final int MSG_NEXT = 2;
    private static final int MSG_SHOW = 1;

    private static final int MAX_QUEUE_SIZE = 3;
    private static final int SHOW_DELAY = 300;

    private final Toast toast;
    private volatile Queue<CharSequence> queue;
    private volatile boolean showing;

    ToastQueueHandler(Toast toast) {
        super(Looper.getMainLooper());

        this.toast = toast;
        this.queue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);
    }

    public void enqueue(CharSequence text) {
        // Text that is already waiting is skipped, so several identical calls in a row queue it
        // only once.
        if (!queue.isEmpty() && queue.contains(text)) {
            return;
        }

        // A full queue drops its oldest entry to make room. With [a, b, c] queued, enqueue(d)
        // leaves [b, c, d].
        if (!queue.offer(text)) {
            queue.poll();
            queue.offer(text);
        }
    }

    public void cancel() {
        // Posts MSG_CANCEL only while work is flagged, so repeated cancel calls send a single
        // message.
        if (showing) {
            showing = false;
            sendEmptyMessage(MSG_CANCEL);
        }
    }

    public void scheduleShow() {
        showing = true;
        sendEmptyMessageDelayed(MSG_SHOW, SHOW_DELAY);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW: {
                CharSequence text = queue.poll();

                if (text != null) {
                    toast.cancel();
                    toast.setText(text);
                    toast.show();
                } else {
                    showing = false;
                }
                break;
            }

            // Discards the head and shows the next text at once if one remains.
            case MSG_NEXT: {
                queue.poll();

                if (!queue.isEmpty()) {
                    sendEmptyMessage(MSG_SHOW);
                } else {
                    showing = false;
                }
                break;
            }

            case MSG_CANCEL: {
                showing = false;
                queue.clear();
                toast.cancel();
                break;
            }
        }
    }

    private static int getDuration(CharSequence text) {
        // Texts longer than 20 characters get LONG_DELAY. A 21-character text gives 3500, a
        // 20-character text gives 2000.
        return text.length() > 20 ? LONG_DELAY : SHORT_DELAY;
    }
}
