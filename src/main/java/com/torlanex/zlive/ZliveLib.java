/*
 * A JNA binding to the native library "core", loaded when INSTANCE is first accessed, that starts
 * the service on a port and stops it.
 */
package com.torlanex.zlive;

import com.sun.jna.Library;
import com.sun.jna.Native;

public interface ZliveLib extends Library {
    ZliveLib INSTANCE = Native.load("core", ZliveLib.class);
    void OnLiveStart(long port);
    void OnLiveStop();
}
