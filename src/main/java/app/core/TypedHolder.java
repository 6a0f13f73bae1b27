package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.z_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.a3_2;
import androidx.appcompat.widget.r_2;
import androidx.appcompat.widget.w0_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.e;
import androidx.core.view.g_2;
import androidx.core.view.h_2;
import androidx.core.view.p1_2;
import androidx.core.view.s0_2;
import androidx.core.view.t_2;
import androidx.fragment.app.h0_2;
import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesImplApi21;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.l0_2;
import com.google.common.base.m0_2;
import com.google.gson.internal.n_2;
import com.skydoves.colorpickerview.ColorPickerView;

import app.channel.ChannelRepository;
import app.channel.ProtocolTask;
import app.channel.ResultListener;
import app.channel.StreamLoader;
import app.channel.edit.ProtocolUtils2;

import app.callback.JsonCallback;
import app.callback.TaskCallback;

import app.callback2.TvbusListener;

import app.compat.CompatHelper;

import app.dialog.BrowserDialog;
import app.dialog.CommonHelpers;
import app.dialog.ProtocolDialogFragment;

import app.encoding.Encodable;
import app.encoding.EncodedValue;
import app.encoding.SinkWriter;
import app.encoding.StreamWriter;

import app.menu.MenuActionListener;
import app.menu.MenuModel;
import app.menu.MenuPresenterListener;
import app.menu.SubMenuModel;

import app.network.HttpClientUtils;

import app.overlay.LoadingManager;

import app.profile.Receiver;

import j$.util.Objects;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One holder class serves many interfaces; type picks the branch in the shared callbacks, and each
 * method casts value to what it expects, so calling one on a holder of another type throws
 * ClassCastException.
 */
public class TypedHolder implements
        t_2, MenuPresenterListener, MenuActionListener, w0_2, e, g_2, n_2, ResultListener,
        JsonCallback, Receiver, androidx.activity.result.b, TaskCallback {
    public static TypedHolder instance;
    public final int type;
    public Object value;

    public TypedHolder(int type) {
        this.type = type;
    }

    /**
     * Created on the first call only; later calls ignore their context and return the same
     * preferences holder.
     */
    public static TypedHolder getInstance(Context context) {
        if (instance == null) {
            instance = new TypedHolder(context);
        }

        return instance;
    }

    /**
     * Keeps the components of this path that lie beyond newPublicPath and places them after
     * dfsPath. Example: this [srv, share, a, b], newPublicPath "\\srv\share" (2 parts), dfsPath
     * [tgt, s2] gives [tgt, s2, a, b].
     */
    public TypedHolder concatPath(String newPublicPath, TypedHolder dfsPath) {
        List<String> dest = (List<String>) dfsPath.value;
        List<String> publicPath = splitDfsPath(newPublicPath);

        List<String> destFull = new ArrayList<>();
        destFull.addAll(dest);

        for (int i = publicPath.size(); i < ((List<String>) value).size(); i++) {
            destFull.add(((List<String>) value).get(i));
        }

        return new TypedHolder(destFull, 21);
    }

    /**
     * Strips one or two leading backslashes, then splits on each single backslash:
     * "\\srv\share\dir" gives [srv, share, dir]. An empty path throws
     * StringIndexOutOfBoundsException, and so does a lone backslash. The list is fixed-size, and
     * String.split drops trailing empty parts.
     */
    public static List<String> splitDfsPath(String path) {
        if (path.charAt(0) == '\\') {
            if (path.charAt(1) == '\\') {
                path = path.substring(2);
            } else {
                path = path.substring(1);
            }
        }
        return Arrays.asList(path.split("\\\\"));
    }

    /**
     * Index 1 is the share name after the server, so a path with only a server is never special.
     */
    public boolean isSpecialShare() {
        if (((List<String>) value).size() > 1) {
            String share = ((List<String>) value).get(1);
            return "SYSVOL".equals(share) || "NETLOGON".equals(share);
        }
        return false;
    }

    public Iterator splitIterator(m0_2 separator, CharSequence toSplit) {
        return new l0_2(this, separator, toSplit);
    }

    public TypedHolder(String path) {
        type = 21;
        value = splitDfsPath(path);
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * value must be a ProfileInstallReceiver; the code is passed on whatever resultData holds.
     */
    @Override
    public void onResult(int resultCode, Serializable resultData) {
        if (resultCode == 6 ||
                resultCode == 7 ||
                resultCode == 8) {
            // these result codes carry a Throwable
            Throwable throwable = (Throwable) resultData;
        }
        ((ProfileInstallReceiver) value).setResultCode(resultCode);
    }

    /**
     * Each part gets one leading backslash: [srv, share] gives "\srv\share", not the double-slash
     * form that splitDfsPath accepts.
     */
    public String toPathString() {
        StringBuilder result = new StringBuilder();
        for (String path : (List<String>) value) {
            result.append("\\").append(path);
        }
        return result.toString();
    }

    @Override
    public String toString() {
        switch (type) {
            case 21:
                return "DFSPath{" +
                        (List<String>) value +
                        '}';
            case 8:
                return "ContentInfoCompat{" + (ContentInfo) value + '}';
            default:
                return super.toString();
        }
    }

    public void writeByte(int value) throws IOException {
        ((OutputStream) this.value).write(value);
    }

    @Override
    public void onSuccess2(String newPath) {
        switch (type) {
            case 18: {
                LoadingManager.dismissLoadingDialog();
                LoadingManager.refreshLoadingState();

                // In type 18, value is the type-19 holder that created this one, so the task sits
                // one level down.
                ProtocolTask task = (ProtocolTask) ((TypedHolder) value).value;
                StreamLoader.load(
                        task.path,
                        new File(task.name),
                        task.file,
                        task.listener);
                break;
            }
            default: {
                // Wraps this holder in a type-18 holder, so the reply for the new path comes back
                // through case 18 with the same task.
                HttpClientUtils.getAsync(newPath, new z_2(
                        new TypedHolder(this, 18), 8, ((ProtocolTask) value).name, false));
            }
        }
    }

    public void writeBytes(byte[] data, int offset, int length) throws IOException {
        ((OutputStream) value).write(data, offset, length);
    }

    @Override
    public boolean onSubMenuSelected(MenuModel menu) {
        androidx.appcompat.widget.n_2 presenter = (androidx.appcompat.widget.n_2) this.value;
        // Returning false here passes the presenter's own root menu over; the presenter's listener
        // only sees submenus.
        if (menu == presenter.f) {
            return false;
        }
        ((SubMenuModel) menu).item.getClass();
        MenuPresenterListener callback = presenter.k;
        return callback != null && callback.onSubMenuSelected(menu);
    }

    public StreamWriter newWriter() {
        return new StreamWriter((OutputStream) this.value, 27);
    }

    /**
     * Keys are the preference name plus a suffix. Slider values are written only when that slider
     * exists, so an absent slider keeps whatever was stored earlier.
     */
    public void saveColorPreference(ColorPickerView colorPickerView) {
        if (colorPickerView == null || colorPickerView.getPreferenceName() == null) {
            return;
        }
        String preferenceName = colorPickerView.getPreferenceName();

        int color = colorPickerView.getColor();
        SharedPreferences preferences = (SharedPreferences) value;
        preferences.edit().putInt(preferenceName + "_COLOR", color).apply();

        Point selectorPoint = colorPickerView.getSelectedPoint();
        preferences.edit().putInt(CommonHelpers.concatTwo(preferenceName, "_SELECTOR_X"), selectorPoint.x).apply();
        preferences.edit().putInt(CommonHelpers.concatTwo(preferenceName, "_SELECTOR_Y"), selectorPoint.y).apply();


        if (colorPickerView.getAlphaSlideBar() != null) {
            int alphaSliderValue = colorPickerView.getAlphaSlideBar().getSelectedX();
            preferences.edit().putInt(preferenceName + "_SLIDER_ALPHA", alphaSliderValue).apply();
        }
        if (colorPickerView.getBrightnessSlider() != null) {
            int brightnessSliderValue = colorPickerView.getBrightnessSlider().getSelectedX();
            preferences.edit().putInt(preferenceName + "_SLIDER_BRIGHTNESS", brightnessSliderValue).apply();
        }
    }

    public void sendResult(Object result) {
        MediaBrowserService.Result browserResult = (MediaBrowserService.Result) value;
        if (result instanceof List) {
            List<Parcel> parcels = (List<Parcel>) result;
            ArrayList<MediaBrowser.MediaItem> items = null;
            if (parcels != null) {
                items = new ArrayList<>(parcels.size());
                // Each parcel is rewound to position 0 before reading and recycled afterwards, so
                // callers must not touch it again.
                for (Parcel parcel : parcels) {
                    parcel.setDataPosition(0);
                    items.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                    parcel.recycle();
                }
            }
            browserResult.sendResult(items);
        } else if (result instanceof Parcel) {
            Parcel parcel = (Parcel) result;
            parcel.setDataPosition(0);
            browserResult.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        } else {
            browserResult.sendResult(null);
        }
    }

    // Short form for values below 128, otherwise a count byte (high bit set) followed by the value bytes
    public void writeUInt32(int length) throws IOException {
        // Example: 300 (0x012C) is filled from the end as 01 2C, then the count byte 0x82 goes
        // before it, so three bytes are written: 82 01 2C. countBytes gives the same total.
        if (length >= 128) {
            byte[] buffer = new byte[5];
            int pos = 5;
            while (true) {
                pos--;
                buffer[pos] = (byte) length;
                length >>>= 8;
                if (length == 0) {
                    break;
                }
            }
            byte countByte = (byte) ((5 - pos) | 128);
            int start = pos - 1;
            buffer[start] = countByte;
            // 6 - pos equals the value bytes plus the one count byte.
            writeBytes(buffer, start, 6 - pos);
            return;
        }
        writeByte(length);
    }

    public void writeFrameArray(Encodable[] frame) throws IOException {
        for (Encodable msg : frame) {
            msg.toPrimitive().encode(this, true);
        }
    }

    public void writeLengthDelimited(int flag, byte[] data, boolean withFlag) throws IOException {
        writeFlagByte(flag, withFlag);
        writeUInt32(data.length);
        writeBytes(data, 0, data.length);
    }

    /**
     * The lone 128 length byte carries no count, so the content is closed by the two zero bytes
     * after the frames.
     */
    public void writeFlaggedFrameArray(boolean withFlag, int flag, Encodable[] frame) throws IOException {
        writeFlagByte(flag, withFlag);
        writeByte(128);
        writeFrameArray(frame);
        writeByte(0);
        writeByte(0);
    }

    // Tags of 31 and above use the multi-byte form, 7 bits per byte
    public void writeHeader(int flags, int tag) throws IOException {
        // Example: tag 200 is written as flags|31, 0x81, 0x48: low 7 bits last, and every earlier
        // byte has the high bit set. varintSize(200) also gives 3.
        if (tag < 31) {
            writeByte(flags | tag);
            return;
        }
        byte[] buffer = new byte[6];
        buffer[5] = (byte) (tag & 127);
        int pos = 5;
        while (tag > 127) {
            tag >>>= 7;
            pos--;
            buffer[pos] = (byte) ((tag & 127) | 128);
        }
        int start = pos - 1;
        buffer[start] = (byte) (flags | 31);
        writeBytes(buffer, start, 6 - start);
    }

    public void writeFlagByte(int flag, boolean write) throws IOException {
        if (write) {
            writeByte(flag);
        }
    }

    public void writeFrame(EncodedValue frame) throws IOException {
        frame.encode(this, true);
    }

    public void writeFrameList(EncodedValue[] frame) throws IOException {
        for (EncodedValue frame2 : frame) {
            frame2.encode(this, true);
        }
    }

    private final void noOp() {}

    /**
     * Matches what writeLengthDelimited writes: length 300 with a flag is 1 + 3 + 300 = 304 bytes.
     */
    public static int sizeOfBytesField(int length, boolean withFlag) {
        return countBytes(length) + (withFlag ? 1 : 0) + length;
    }

    /**
     * Must stay in step with writeUInt32: 1 byte below 128, otherwise a count byte plus one byte
     * per 8 bits.
     */
    public static int countBytes(int value) {
        if (value < 128) {
            return 1;
        }
        int count = 2;
        while (true) {
            value >>>= 8;
            if (value == 0) {
                return count;
            }
            count++;
        }
    }

    /**
     * Must stay in step with writeHeader: 1 byte below 31, otherwise a lead byte plus one byte per
     * 7 bits.
     */
    public static int varintSize(int tag) {
        if (tag < 31) {
            return 1;
        }
        int count = 2;
        while (true) {
            tag >>>= 7;
            if (tag == 0) {
                return count;
            }
            count++;
        }
    }

    @Override
    public ClipData e() {
        return ((ContentInfo) value).getClip();
    }

    @Override
    public void onError(String str) {
        switch (type) {
            case 18: {
                ((ProtocolTask) ((TypedHolder) value).value).listener.onError(str);
                break;
            }
            case 19: {
                ((ProtocolTask) value).listener.onError(str);
                break;
            }

            default: {
                CompatHelper.showDialogWithCode(2, str);
                break;
            }
        }
    }

    @Override
    public void onComplete() {
        switch (type) {
            case 19:
                break;
            default:
                // Any type except 19 reloads all sources and the protocol list for the dialog's
                // protocol type.
                ChannelRepository.loadAllSources(new TvbusListener(4, (byte) 0));
                ProtocolUtils2.updateProtocolList(ProtocolUtils2.loadProtocols(
                        ProtocolUtils2.protocolTypeName(
                                ((ProtocolDialogFragment) value).protocolType)));
                break;
        }
    }

    @Override
    public h_2 build() {
        return new h_2(new TypedHolder(((ContentInfo.Builder) value).build()));
    }

    @Override
    public void onStateChanged(int newState) {
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public void setExtras(Bundle extras) {
        androidx.core.view.d_2.u((ContentInfo.Builder) value, extras);
    }

    @Override
    public void onItems(ArrayList items) {
    }

    @Override
    public void onMenuChanged(MenuModel menu) {
        MenuActionListener listener = ((ActionMenuView) value).B;
        if (listener != null) {
            listener.onMenuChanged(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        r_2 clickListener = ((ActionMenuView) value).G;
        if (clickListener != null) {
            // Stops at the first entry whose o() returns true; an empty list or no listener
            // reports false.
            Iterator iterator = ((CopyOnWriteArrayList) ((a3_2) clickListener).b.M.c).iterator();
            while (iterator.hasNext()) {
                if (((h0_2) iterator.next()).a.o()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPosition(int position) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void setFlags(int flags) {
        androidx.core.view.d_2.s((ContentInfo.Builder) value, flags);
    }

    @Override
    public void onValueChanged(int position, float positionOffset) {
    }

    @Override
    public p1_2 p(View view, p1_2 insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) value;

        // Nothing is redone when the same insets arrive again.
        if (!Objects.equals(coordinatorLayout.c, insets)) {
            coordinatorLayout.c = insets;
            coordinatorLayout.f = insets.d() > 0;
            // The layout skips drawing only when f is false and it has no background.
            coordinatorLayout.setWillNotDraw(!coordinatorLayout.f && coordinatorLayout.getBackground() == null);
            if (!insets.a.i()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakHashMap = s0_2.a;
                    if (childAt.getFitsSystemWindows()) {
                        // child layout params must be CoordinatorLayoutParams
                        ((CoordinatorLayoutParams) childAt.getLayoutParams()).getClass();
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        // The insets are passed back unconsumed.
        return insets;
    }

    @Override
    public void l(Uri uri) {
        androidx.core.view.d_2.t((ContentInfo.Builder) value, uri);
    }

    @Override
    public int t() {
        return ((ContentInfo) value).getSource();
    }

    @Override
    public ContentInfo r() {
        return (ContentInfo) value;
    }

    public AudioAttributesImpl getAudioAttributes() {
        return new AudioAttributesImplApi21((AudioAttributes) ((AudioAttributes.Builder) value).build());
    }

    public SinkWriter newSinkWriter() {
        return new SinkWriter((OutputStream) value, 27);
    }

    public TypedHolder(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    /**
     * Only the progress bar is kept; the layout and web view are not stored.
     */
    public TypedHolder(RelativeLayout relativeLayout, WebView webView, ProgressBar progressBar) {
        type = 25;
        value = progressBar;
    }

    /**
     * Only the first image view is kept.
     */
    public TypedHolder(LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView,
                ImageView imageView2) {
        type = 26;
        value = imageView;
    }

    public TypedHolder(Context context) {
        type = 1;
        // Preferences file named after the package, private to this app.
        value = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public TypedHolder() {
        type = 11;
        value = new AudioAttributes.Builder();
    }

    public TypedHolder(Field field) {
        type = 15;
        value = field;
        // Access is granted once here, so later reflective reads through this field need no
        // further step.
        field.setAccessible(true);
    }

    public TypedHolder(ContentInfo builder) {
        type = 8;
        // A null ContentInfo throws NullPointerException here, not at a later use.
        this.value = Objects.requireNonNull(builder);
    }

    public TypedHolder(ClipData clipData, int source) {
        type = 7;
        value = androidx.core.view.d_2.i(clipData, source);
    }

    @Override
    public void onList(List list) {
    }

    @Override
    public void h(Object o) {
        ActivityResult activityResult = (ActivityResult) o;
        int resultCode = activityResult.b;
        BrowserDialog dialog = (BrowserDialog) value;
        // -1 is Activity.RESULT_OK. Each callback is cleared after one answer so it is never
        // answered twice, and any other result code leaves both pending.
        if (resultCode == -1) {
            // OK
            if (dialog.filePathCallback != null) {
                Uri imageUri = null;
                if (activityResult.c != null) {
                    imageUri = activityResult.c.getData();
                }
                dialog.filePathCallback.onReceiveValue(imageUri);
                dialog.filePathCallback = null;
            }
            if (dialog.uploadCallback != null) {
                Uri imageUri = null;
                if (activityResult.c != null) {
                    imageUri = activityResult.c.getData();
                }
                dialog.uploadCallback.onReceiveValue(new Uri[]{imageUri});
                dialog.uploadCallback = null;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Canceled
            if (dialog.filePathCallback != null) {
                dialog.filePathCallback.onReceiveValue(null);
                dialog.filePathCallback = null;
            }
            if (dialog.uploadCallback != null) {
                dialog.uploadCallback.onReceiveValue(null);
                dialog.uploadCallback = null;
            }
        }
    }

    @Override
    public void onJson(JSONObject response) {
    }

    @Override
    public void onMenuModeChange(MenuModel menu, boolean closeAll) {
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }
        MenuPresenterListener callback = ((androidx.appcompat.widget.n_2) value).k;
        if (callback != null) {
            callback.onMenuModeChange(menu, closeAll);
        }
    }

    public static void requireApiBelow29() {
        if (Build.VERSION.SDK_INT >= 29) {
            // This throws an Error, not an exception, so ordinary catch (Exception) blocks do not
            // stop it.
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    @Override
    public Object u() {
        switch (type) {
            case 16:
                try {
                    return ((Constructor) value).newInstance();
                } catch (InstantiationException e5) {
                    throw new RuntimeException("Failed to invoke " + value + " with no args", e5);
                } catch (InvocationTargetException e6) {
                    // The constructor's own exception is passed as the cause, not the reflection
                    // wrapper around it.
                    throw new RuntimeException(
                            "Failed to invoke " + value + " with no args", e6.getTargetException());
                } catch (IllegalAccessException e7) {
                    throw new AssertionError(e7);
                }

            default: {
                Type type2 = (Type) value;
                // Example: EnumSet<Color> gives EnumSet.noneOf(Color.class); a raw EnumSet or a
                // non-class type argument throws.
                if (type2 instanceof ParameterizedType) {
                    Type type3 = ((ParameterizedType) type2).getActualTypeArguments()[0];
                    if (type3 instanceof Class) {
                        return EnumSet.noneOf((Class) type3);
                    }
                    throw new com.google.gson.o_2(
                            "Invalid EnumSet type: " + type2.toString());
                }
                throw new com.google.gson.o_2("Invalid EnumSet type: " + type2.toString());
            }
        }
    }
}
