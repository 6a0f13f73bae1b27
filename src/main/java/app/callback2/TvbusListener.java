/*
 * Handles tvbus engine events and channel task callbacks, and the int mode selects between
 * variants. When the engine reports a prepared stream, the hls URL in its JSON goes to a UiTask on
 * the UI thread, and a delayed handler message 5 is scheduled from the timeout setting. onStop
 * turns a non-zero errno into a user message. On task completion in any mode but 4, it reloads all
 * sources with a mode-6 ChannelOperator and rebuilds the protocol list.
 */
package app.callback2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.ObjectConstructor;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.tvbus.engine.Listener;

import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.channel.UiTask;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.overlay.LoadingManager;
import com.hierynomus.smbj.share.StatusHandler;
import com.hierynomus.mserref.NtStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TvbusListener implements FieldOps, ObjectConstructor, Listener, TaskCallback, StatusHandler {
    /**
     * Set to 1 by the modulus constructor or to the given value by the (int, byte) one; mode 4
     * switches onError, onComplete and onMessage to their alternate branches.
     */
    public final int mode;

    // Precomputes reduction values for the bits of modulus - 2; the results are not kept.
    public TvbusListener(int modulus) {
        mode = 1;
        HashMap map = new HashMap<>();
        int exponent = modulus - 2;
        int bitLength = 32 - Integer.numberOfLeadingZeros(exponent);
        int negated = -modulus;
        // Newton iterations for the inverse of -modulus mod 2^32
        int inverse6 = (2 - negated * negated) * negated;
        int inverse12 = (2 - negated * inverse6) * inverse6;
        int inverse24 = (2 - negated * inverse12) * inverse12;
        int inverse = (2 - negated * inverse24) * inverse24;
        // For example, modulus 131 gives exponent 129 (binary 10000001) and bitLength 8; bit 7
        // stores power 64, while the set bit 7 leaves lowBits 1, below the 64 threshold, so only
        // one entry is made.
        for (int bit = 1; bit < bitLength; bit++) {
            int power = 1 << bit - 1;
            if (power >= 64 && !map.containsKey(power)) {
                map.put(power, montgomeryPow(modulus, inverse, power));
            }
            int mask = 1 << bit;
            if ((exponent & mask) != 0) {
                mask--;
                int lowBits = mask & exponent;
                if (lowBits >= 64 && !map.containsKey(lowBits)) {
                    map.put(lowBits, montgomeryPow(modulus, inverse, lowBits));
                }
            }
        }
    }

    // Reduces 32 bits per round, then the remaining exp bits.
    public static int montgomeryPow(int base, int n, int exp) {
        int z = 1;
        for (; exp >= 32; exp -= 32) {
            // n*z wraps in int and is masked to its unsigned 32 bits; that value times base, plus
            // z, is shifted right by 32, and the result becomes the next z.
            z = (int) ((0xffffffffL & n * z) * base + z >>> 32);
        }
        // -1 >>> -exp shifts by 32 - exp and so keeps the low exp bits; exp 5 masks with 31 and
        // the final shift is 5.
        return exp > 0 ? (int) ((0xffffffffL & (n * z & -1 >>> -exp)) * base + z >>> exp) : z;
    }

    private final void filterItems(List items) {}

    private final void sortItems(List items) {}

    private final void mergeItems(ArrayList items) {}

    private final void parseLine(String str) {}

    private final void collectItems(ArrayList list) {}

    @Override
    public void onList(List items) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public void onItems(ArrayList objects) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public void onError(String error) {
        switch (mode) {
            case 4:
                CompatHelper.showDialogWithCode(2, error);
                break;
            default:
                CompatHelper.showDialogWithCode(2, error);
        }
    }

    @Override
    public void onComplete() {
        switch (mode) {
            case 4:
                CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.ProtocolDialog_handle_completed));
                break;
            default:
                // Other modes reload every source with a mode-6 ChannelOperator as the callback,
                // then rebuild the protocol list from type 0.
                ChannelRepository.loadAllSources(new ChannelOperator(6));
                ProtocolUtils.updateProtocolList(ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(0)));
        }
    }

    @Override
    public boolean isSuccess(long value) {
        return value == NtStatus.STATUS_SUCCESS.getValue()
                || value == NtStatus.STATUS_STOPPED_ON_SYMLINK.getValue();
    }

    @Override
    public void onMessage(String str) {
        switch (mode) {
            case 4:
                break;
            default:
                // Every progress message appears in the loading dialog, except in mode 4.
                LoadingManager.showLoadingDialog(str);
        }
    }

    @Override
    public void onInited(String arg0) {
        System.out.println("onInited:" + arg0);

    }

    @Override
    public void onPrepared(String arg0) {
        JSONObject json = JSON.parseObject(arg0);
        String url = json.getString("hls");
        // Only a non-empty hls URL starts playback; otherwise nothing is scheduled.
        if (!TextUtils.isEmpty(url)) {
            MainActivity.instance.runOnUiThread(new UiTask(url, 2));
            // 1000L keeps the delay math in long, so a timeout of 60 gives 60000 ms before message
            // 5 is sent.
            MainActivity.handler.sendEmptyMessageDelayed(5, MainActivity.settings.getInt(60, "timeout") * 1000L);
        }
    }

    @Override
    public void onInfo(String arg0) {
        System.out.println("onInfo:" + arg0);
    }

    @Override
    public void onStart(String arg0) {
        System.out.println("onStart:" + arg0);
    }

    @Override
    public void onStop(String arg0) {
        System.out.println("onStop:" + arg0);
        JSONObject json = JSON.parseObject(arg0);
        String errno = json.getString("errno");

        // An errno of "0" shows nothing; -113 and -120 get their own texts, and any other code
        // gets the generic one.
        if (!errno.equals("0")) {

            String msg;
            msg = "未知错误！错误代码：" + errno;
            if (errno.equals("-113")) {
                msg = "不能链接服务器！错误代码：" + errno;
            } else if (errno.equals("-120")) {
                msg = "tvbus验证失败！错误代码：" + errno;

            }
            FieldElement.showMessage(msg);
        }
    }

    @Override
    public void onQuit(String arg0) {
        System.out.println("onQuit:" + arg0);
    }

    @Override
    public Object construct() {
        return new ArrayList<>();
    }

    public TvbusListener(int mode, byte unused) {
        // The byte argument only picks this overload, which sets mode directly and does no
        // precomputation.
        this.mode = mode;
    }
}
