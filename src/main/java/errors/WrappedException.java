package errors;

/** An unchecked wrapper of a failure (CipherFactory.wrap, EntryIterator). */
public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
