package runtime;

/** Thrown by RequestTask.getProperty for a key its property map does not hold. */
public class PropertyNotAvailableException extends RuntimeException {
    public PropertyNotAvailableException(String message) {
        super(message);
    }
}
