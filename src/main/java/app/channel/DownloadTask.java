/*
 * Runnable that forwards a script request to ScriptLoader.requestScript with the stored url and
 * target; mode 0 puts the path under "download/", and any other mode passes the path unchanged.
 */
package app.channel;

public final class DownloadTask implements Runnable {
    public final String url;
    public final String path;
    public final String target;
    public final int mode;

    public DownloadTask(String url, String path, String target, int mode) {
        this.mode = mode;
        this.url = url;
        this.path = path;
        this.target = target;
    }

    @Override
    public final void run() {
        String scriptPath;
        switch (this.mode) {
            case 0:
                // For example, a path of "list.js" in mode 0 is requested as "download/list.js".
                scriptPath = "download/" + this.path;
                ScriptLoader.requestScript(this.url, scriptPath, this.target);
                break;
            default:
                ScriptLoader.requestScript(this.url, this.path, this.target);
        }
    }
}
