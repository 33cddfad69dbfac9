package cn.jpush.android.api;

/** Stand-in for JPush's CustomMessage (not served): a message pushed to the app. */
public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', message='" + message + "', extra='" + extra + "'}";
    }
}
