// Stand-in for ForceTech's P2P engine com.forcetech.android.Force (its native service cannot run on a
// JVM): the members ForceProtocolListener and ForceServiceConnection call. There is no engine: fetch()
// gives no address, initForce() binds no service and reports false, so the caller starts nothing.
package com.forcetech.android;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.HashSet;
import java.util.Set;

public final class Force {
    private static final Force INSTANCE = new Force();

    private final Set<String> hashes = new HashSet<>();

    private Force() {
    }

    public static Force get() {
        return INSTANCE;
    }

    public String fetch(String url, int option) {
        return null;
    }

    public boolean initForce(Context context, String url, String file, ServiceConnection connection) {
        return false;
    }

    public synchronized void addHash(String hash) {
        hashes.add(hash);
    }

    public synchronized void removeHash(String hash) {
        hashes.remove(hash);
    }
}
