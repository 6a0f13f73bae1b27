/*
 * Shows a full-screen error report and gathers the same details into a JSON object. The activity
 * context and its resources are given a saved locale from FieldElement. onCreate inflates
 * layout_report and looks up seven required views in a fixed order. It fills them with the
 * software version, the OS release, a fixed ABI label, a device fingerprint, the current time and
 * the "error" intent extra. The JSON object is handed to the click listener on the reason text,
 * and the exit button gets a ClickHandler. If any view is missing, a NullPointerException names
 * the first missing ID.
 */
package com.player.torlanex;

import app.adapter.ClickHandler;
import app.adapter.ClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import app.callback2.FieldElement;

import app.compat.CompatHelper;

import app.network.HttpClientUtils;

import app.date.DateTimeUtils;

public class ErrorReport extends Activity {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * The framework is given the context returned by FieldElement.withLocale instead of the raw
     * one, so lookups made through the base context go through it.
     */
    @Override
    public final void attachBaseContext(Context basecontext) {
        super.attachBaseContext(FieldElement.withLocale(basecontext));
    }

    /**
     * Each call builds a default Configuration that carries only the saved locale and writes it
     * into the returned Resources. The locale is reapplied on every lookup, and every other
     * configuration field is reset to its default rather than kept.
     */
    @Override
    public final Resources getResources() {
        Resources base = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        configuration.setLocale(FieldElement.getSavedLocale(this));
        base.updateConfiguration(configuration, base.getDisplayMetrics());
        return base;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FieldElement.updateLocale();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and lets content draw under the system bars, which the transparent
        // navigation bar color below relies on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // The display cutout mode exists only from API 28, so older devices skip it and the
        // content stays out of the cutout area there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        View decorView = getLayoutInflater().inflate(R.layout.layout_report, null, false);
        // This variable always holds the ID being looked up at the moment. When a lookup fails, it
        // names the missing view in the exception. For example, if app_ABIS and device_id are
        // found but error_reason is null, it holds R.id.error_reason.
        int appAbis = R.id.app_ABIS;
        TextView appAbis1 = (TextView) CompatHelper.findViewInChildren(decorView, R.id.app_ABIS);
        if (appAbis1 != null) {
            appAbis = R.id.device_id;
            TextView deviceId = (TextView) CompatHelper.findViewInChildren(decorView, R.id.device_id);
            if (deviceId != null) {
                appAbis = R.id.error_reason;
                TextView errorReason = (TextView) CompatHelper.findViewInChildren(decorView, R.id.error_reason);
                if (errorReason != null) {
                    appAbis = R.id.error_time;
                    TextView errorTime = (TextView) CompatHelper.findViewInChildren(decorView, R.id.error_time);
                    if (errorTime != null) {
                        appAbis = R.id.exitApplication;
                        Button exitApplication = (Button) CompatHelper.findViewInChildren(decorView, R.id.exitApplication);
                        if (exitApplication != null) {
                            appAbis = R.id.software_version;
                            TextView softwareVersion = (TextView) CompatHelper.findViewInChildren(decorView, R.id.software_version);
                            if (softwareVersion != null) {
                                appAbis = R.id.system_version;
                                TextView systemVersion = (TextView) CompatHelper.findViewInChildren(decorView, R.id.system_version);
                                if (systemVersion != null) {
                                    // The layout's root must be a LinearLayout, or this cast
                                    // throws ClassCastException.
                                    setContentView((LinearLayout) decorView);
                                    Button exitApplication2 = findViewById(R.id.exitApplication);
                                    // Can be null when the launching intent has no "error" extra;
                                    // the reason text and the "log" entry then stay null.
                                    String problemMessage = getIntent().getStringExtra("error");
                                    // Uses the fingerprint from FieldElement.getDeviceFingerprint
                                    // only when FieldElement.cachedText is empty.
                                    String deviceFingerprint = TextUtils.isEmpty(FieldElement.cachedText) ? FieldElement.getDeviceFingerprint() : FieldElement.cachedText;
                                    softwareVersion.setText("1.2.3");
                                    String systemVersionRelease = Build.VERSION.RELEASE;
                                    systemVersion.setText(systemVersionRelease);
                                    // Always shows the 32-bit string resource, whatever the
                                    // device's real ABIs are.
                                    appAbis1.setText(getString(R.string.DeviceUtils_32_bit));
                                    deviceId.setText(deviceFingerprint);
                                    errorTime.setText(DateTimeUtils.dateTimeFormat.format(new Date()));
                                    errorReason.setText(problemMessage);
                                    // The keys match the values shown on screen, so the listener
                                    // gets the same report the user sees.
                                    JSONObject tokenParams = new JSONObject();
                                    tokenParams.put("did", deviceFingerprint);
                                    tokenParams.put("android", systemVersionRelease);
                                    tokenParams.put("version", "1.2.3");
                                    tokenParams.put("abis", 0);
                                    tokenParams.put("log", problemMessage);
                                    errorReason.setOnClickListener(new ClickListener(this, tokenParams, 14));
                                    HttpClientUtils.createJsonBodyFromObject(tokenParams);
                                    // Both listeners receive this activity, so they can act on it,
                                    // for example to finish it.
                                    exitApplication2.setOnClickListener(new ClickHandler(this, 21));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup above returned null.
        String name = decorView.getResources().getResourceName(appAbis);
        throw new NullPointerException(String.format("Missing required view with ID: %s", name));
    }
}
