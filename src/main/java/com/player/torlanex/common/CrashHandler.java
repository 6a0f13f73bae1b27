package com.player.torlanex.common;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.player.torlanex.ErrorReport;

/**
 * Sends an uncaught exception to the crash screen (ErrorReport, its stack trace as the "error"
 * extra) and ends the process; the crash screen comes up in a fresh one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Makes this the handler of every thread that has none of its own. */
    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Intent intent = new Intent(context, ErrorReport.class);
        intent.putExtra("error", Log.getStackTraceString(throwable));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
