package event;

import java.io.Serializable;

/** Init event of CipherFactory (its body is empty). */
public interface Receiver {
    void onInit(int errno, Serializable native_window);
}
