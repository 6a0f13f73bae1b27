package callback;

/**
 * A step run by a worker thread (androidx.media3.extractor.amr.a_2 selector 28: reload the netdisk list).
 */
public interface Action {
    void perform();
}
