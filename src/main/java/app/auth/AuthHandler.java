/*
 * Contract for a handler: process turns a context, raw bytes and a listener into a GroupBinding,
 * isReady checks a context, and onResult receives an SmbConfig.
 */
package app.auth;

import com.hierynomus.smbj.SmbConfig;

import java.io.IOException;

import binding.GroupBinding;
import player.PlayerListener;

public interface AuthHandler {
    GroupBinding process(DataHolder context, byte[] data, PlayerListener listener) throws IOException;
    boolean isReady(DataHolder context);
    void onResult(SmbConfig config);
}
