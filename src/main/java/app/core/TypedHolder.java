/*
 * General-purpose holder that pairs an int type tag with an untyped value, and each method casts
 * value to what its type implies: 1 is SharedPreferences, 8 ContentInfo, 11 an AudioAttributes
 * builder, 15 a Field, 18 and 19 protocol download steps, 21 a list of DFS path components, 25 and
 * 26 views. The callback methods from the implemented interfaces branch on type, so calling one on
 * a holder of the wrong kind throws ClassCastException. A type-1 instance for the app's
 * preferences is shared through the static getInstance.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.view.ContentInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.z_2;

import com.alibaba.fastjson.JSONObject;
import com.skydoves.colorpickerview.ColorPickerView;

import app.channel.ChannelRepository;
import app.channel.ProtocolTask;
import app.channel.ResultListener;
import app.channel.StreamLoader;
import app.channel.edit.ProtocolUtils;

import app.callback.JsonCallback;
import app.callback.TaskCallback;

import app.callback2.TvbusListener;

import app.compat.CompatHelper;

import app.dialog.BrowserDialog;
import app.dialog.CommonHelpers;
import app.dialog.ProtocolDialogFragment;



import app.network.HttpClientUtils;

import app.overlay.LoadingManager;


import java.util.Objects;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypedHolder implements ResultListener, JsonCallback, ActivityResultCallback<ActivityResult>,
        TaskCallback {
    /**
     * Created lazily by getInstance as a type-1 holder over the app's private SharedPreferences.
     */
    public static TypedHolder instance;
    public final int type;
    public Object value;

    public TypedHolder(int type) {
        this.type = type;
    }

    /**
     * Later calls return the first instance even when given a different context.
     */
    public static TypedHolder getInstance(Context context) {
        if (instance == null) {
            instance = new TypedHolder(context);
        }

        return instance;
    }

    /**
     * Expects this holder and dfsPath to be type 21. Keeps dfsPath's components, then appends this
     * path's components past the count in newPublicPath; for this = [srv, share, a, b],
     * newPublicPath \srv\share (2 parts) and dfsPath = [x, y], the result is [x, y, a, b].
     */
    public TypedHolder concatPath(String newPublicPath, TypedHolder dfsPath) {
        List<String> dest = (List<String>) dfsPath.value;
        List<String> publicPath = splitDfsPath(newPublicPath);

        // Copies into a new ArrayList because Arrays.asList lists, such as those from
        // splitDfsPath, are fixed-size and would reject add.
        List<String> destFull = new ArrayList<>();
        destFull.addAll(dest);

        // If newPublicPath has as many components as this path or more, nothing is appended.
        for (int i = publicPath.size(); i < ((List<String>) value).size(); i++) {
            destFull.add(((List<String>) value).get(i));
        }

        return new TypedHolder(destFull, 21);
    }

    /**
     * Strips one or two leading backslashes, then splits on each single backslash, so
     * \\srv\share\dir becomes [srv, share, dir]. An empty string throws
     * StringIndexOutOfBoundsException, as does a lone backslash at charAt(1); trailing empty parts
     * are dropped by split, and the list returned is fixed-size.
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

    public boolean isSpecialShare() {
        // Index 1 is the share name after the server; the match is exact and case-sensitive.
        if (((List<String>) value).size() > 1) {
            String share = ((List<String>) value).get(1);
            return "SYSVOL".equals(share) || "NETLOGON".equals(share);
        }
        return false;
    }

    public TypedHolder(String path) {
        type = 21;
        value = splitDfsPath(path);
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * Puts one backslash before each component, so [srv, share] gives \srv\share with a single
     * leading backslash, and an empty list gives an empty string.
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
        // Only types 21 and 8 have their own text; other types use Object's default.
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

    @Override
    public void onSuccess2(String newPath) {
        // Type 18 expects value to be another holder whose value is a ProtocolTask, which is the
        // shape the default branch builds. It closes the loading dialog and then starts
        // StreamLoader with the task's fields.
        switch (type) {
            case 18: {
                LoadingManager.dismissLoadingDialog();
                LoadingManager.refreshLoadingState();

                ProtocolTask task = (ProtocolTask) ((TypedHolder) value).value;
                StreamLoader.load(
                        task.path,
                        new File(task.name),
                        task.file,
                        task.listener);
                break;
            }
            // Other types expect value to be a ProtocolTask; this holder is wrapped in a new
            // type-18 holder that is passed with the task name to an async fetch of newPath.
            default: {
                HttpClientUtils.getAsync(newPath, new z_2(
                        new TypedHolder(this, 18), 8, ((ProtocolTask) value).name, false));
            }
        }
    }

    /**
     * Expects value to be SharedPreferences, as in type 1, and returns quietly when the view or
     * its preference name is null. For the name picker, the keys are picker_COLOR,
     * picker_SELECTOR_X, picker_SELECTOR_Y and, when the sliders are attached, picker_SLIDER_ALPHA
     * and picker_SLIDER_BRIGHTNESS; each put commits through its own editor with apply, which
     * writes asynchronously.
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

    /**
     * Expects value to be a MediaBrowserService.Result. A list of Parcels becomes a list of
     * MediaItems, a single Parcel becomes one item, and null or any other object sends null.
     */
    public void sendResult(Object result) {
        MediaBrowserService.Result browserResult = (MediaBrowserService.Result) value;
        if (result instanceof List) {
            List<Parcel> parcels = (List<Parcel>) result;
            ArrayList<MediaBrowser.MediaItem> items = null;
            if (parcels != null) {
                items = new ArrayList<>(parcels.size());
                for (Parcel parcel : parcels) {
                    // Rewinds each parcel so that reading starts at its beginning; the parcel is
                    // recycled after reading, so the caller must not use it again.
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

    @Override
    public void onError(String str) {
        // Type 18 reaches the task through the wrapping holder, type 19 holds it directly, and any
        // other type shows a dialog with code 2.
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
        // Type 19 ignores completion; any other type expects value to be a ProtocolDialogFragment,
        // reloads all sources and then refreshes the protocol list for the fragment's protocol
        // type.
        switch (type) {
            case 19:
                break;
            default:
                ChannelRepository.loadAllSources(new TvbusListener(4, (byte) 0));
                ProtocolUtils.updateProtocolList(ProtocolUtils.loadProtocols(
                        ProtocolUtils.protocolTypeName(
                                ((ProtocolDialogFragment) value).protocolType)));
                break;
        }
    }

    @Override
    public void onItems(ArrayList items) {
    }

    @Override
    public void onCancel() {
    }

    public TypedHolder(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    public TypedHolder(RelativeLayout relativeLayout, WebView webView, ProgressBar progressBar) {
        type = 25;
        value = progressBar;
    }

    public TypedHolder(LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView,
                ImageView imageView2) {
        type = 26;
        value = imageView;
    }

    public TypedHolder(Context context) {
        type = 1;
        // Uses the preferences file named after the app's package, in private mode.
        value = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public TypedHolder() {
        type = 11;
        // Holds a fresh, unbuilt builder for callers to configure.
        value = new AudioAttributes.Builder();
    }

    public TypedHolder(Field field) {
        type = 15;
        value = field;
        // Allows access at construction so later reflective reads and writes through value skip
        // access checks; this call may throw SecurityException.
        field.setAccessible(true);
    }

    public TypedHolder(ContentInfo builder) {
        type = 8;
        // Rejects null at once with NullPointerException.
        this.value = Objects.requireNonNull(builder);
    }

    @Override
    public void onList(List list) {
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        int resultCode = activityResult.getResultCode();
        BrowserDialog dialog = (BrowserDialog) value;
        // -1 is Activity.RESULT_OK. With no data intent the Uri is null, so uploadCallback
        // receives a one-element array that holds null.
        if (resultCode == -1) {
            // OK
            if (dialog.filePathCallback != null) {
                Uri imageUri = null;
                if (activityResult.getData() != null) {
                    imageUri = activityResult.getData().getData();
                }
                dialog.filePathCallback.onReceiveValue(imageUri);
                dialog.filePathCallback = null;
            }
            if (dialog.uploadCallback != null) {
                Uri imageUri = null;
                if (activityResult.getData() != null) {
                    imageUri = activityResult.getData().getData();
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

    /**
     * Throws on API level 29 and above and returns quietly below it.
     */
    public static void requireApiBelow29() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

}
