package cn.jpush.android.api;

/** Stand-in for JPush's NotificationMessage (not served): a pushed notification. */
public class NotificationMessage {
    /**
     * JPush's real NotificationMessage carries more fields than these four.
     */
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', title='" + notificationTitle + "', content='"
                + notificationContent + "', extras='" + notificationExtras + "'}";
    }
}
