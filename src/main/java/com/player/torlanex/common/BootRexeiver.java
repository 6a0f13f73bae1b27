/*
 * Relaunches MainActivity after the device finishes booting, but only if the "bootRexeiver" flag
 * in AppConfig preferences is true. Other broadcasts and the default false do nothing.
 */
package com.player.torlanex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.player.torlanex.MainActivity;

public class BootRexeiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (context.getSharedPreferences("AppConfig", 0).getBoolean("bootRexeiver", false)) {
                Intent bootIntent = new Intent(context, MainActivity.class);
                // A receiver's context is not an activity, so the new activity needs its own task.
                bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(bootIntent);
            }
        }
    }
}
