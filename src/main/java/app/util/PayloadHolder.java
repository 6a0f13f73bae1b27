package app.util;

/**
 * One file of a cloud-drive upload: primary the File sent, secondary the drive's file id
 * (an AtomicInteger), result the upload's log entry (a JSONObject with time, code and message).
 */
public final class PayloadHolder {
    public Object primary;
    public Object secondary;
    public Object result;

    public PayloadHolder(Object primary, Object secondary, Object result) {
        this.primary = primary;
        this.secondary = secondary;
        this.result = result;
    }
}
