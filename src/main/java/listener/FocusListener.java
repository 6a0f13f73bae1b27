package listener;

/** Told when a pager's scroll state changes (0 idle), so a list of the shown page can take the focus. */
public interface FocusListener {
    void onStateChanged(int state);
}
