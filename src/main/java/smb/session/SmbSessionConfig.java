/*
 * Gathers the settings of an SMB session in mutable public fields, plus defaults shared by all
 * sessions. negotiateCapabilities reads the dialects set and the dfsEnabled and encryptionEnabled
 * flags to build the capabilities offered during negotiation.
 */
package smb.session;

import androidx.appcompat.widget.x2_2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import app.callback2.ChannelResultCursorFactory;
import app.callback2.CipherFactory;
import app.callback2.UpdateCallback;

import smb.protocol.ItemSource;
import smb.protocol.SmbCapability;

public final class SmbSessionConfig {
    public long timeoutMillis;

    /**
     * Starts empty, so negotiateCapabilities yields no capabilities until dialects are added here.
     */
    public final EnumSet<ItemSource> dialects = EnumSet.noneOf(ItemSource.class);

    public CipherFactory authContext;

    public x2_2 signingPolicy;

    public boolean encryptionEnabled;

    public boolean useCompression;

    public int maxCredits;
    public long retryDelay;

    public boolean useSigning;
    public int maxDialect;
    public boolean dfsEnabled;
    public boolean useLegacyDialect;
    /**
     * Defaults to a SecureRandom, so callers get cryptographic-quality randomness unless they
     * assign another Random.
     */
    public Random random = new SecureRandom();

    public int retryCount;
    public final ArrayList pendingRequests = new ArrayList<>();
    public int bufferSize;
    public ChannelResultCursorFactory cacheConfig;

    public UUID clientGuid;

    public UpdateCallback transportConfig;

    // Socket Configuration
    public SocketFactory socketFactory;

    public static final boolean ANDROID_PRESENT;

    public static final TimeUnit DEFAULT_TIMEOUT_UNIT = TimeUnit.SECONDS;
    public static final TimeUnit TRANSACTION_TIMEOUT_UNIT = DEFAULT_TIMEOUT_UNIT;
    public static final ChannelResultCursorFactory DEFAULT_POOL = new ChannelResultCursorFactory(8);

    // Detects whether the Android runtime is present.
    static {
        // A local variable is assigned in both branches so that the final ANDROID_PRESENT is set
        // exactly once, as Java requires for a static final field.
        boolean android;
        try {
            Class.forName("android.os.Build");
            android = true;
        } catch (ClassNotFoundException e) {
            android = false;
        }
        ANDROID_PRESENT = android;
    }

    // Capabilities to announce; empty unless an SMB 3.x dialect is enabled.
    public final EnumSet negotiateCapabilities() {
        if (!ItemSource.supportsSmb3x(dialects)) {
            return EnumSet.noneOf(SmbCapability.class);
        }
        // Large MTU is always announced once an SMB 3.x dialect is enabled, while DFS and
        // encryption are added only when their flags are set; with both flags true, the set holds
        // all three.
        EnumSet<SmbCapability> smbCapabilities = EnumSet.of(SmbCapability.SMB2_GLOBAL_CAP_LARGE_MTU);
        if (dfsEnabled) {
            smbCapabilities.add(SmbCapability.SMB2_GLOBAL_CAP_DFS);
        }
        if (encryptionEnabled) {
            smbCapabilities.add(SmbCapability.SMB2_GLOBAL_CAP_ENCRYPTION);
        }
        return smbCapabilities;
    }
}
