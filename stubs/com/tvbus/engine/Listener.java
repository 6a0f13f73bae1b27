// Stand-in for the TVBus P2P engine's callback interface com.tvbus.engine.Listener (the engine itself is
// native and not on a JVM; the tree calls no TVCore member): the callbacks app.callback2.TvbusListener
// implements, each given the engine's JSON text.
package com.tvbus.engine;

public interface Listener {
    void onInited(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStart(String result);

    void onStop(String result);

    void onQuit(String result);
}
