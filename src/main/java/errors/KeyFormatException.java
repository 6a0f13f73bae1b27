package errors;

/** A cipher key that CodingStateMachine cannot take (empty or longer than 256 bytes). */
public class KeyFormatException extends Exception {
    public KeyFormatException(String message) {
        super(message);
    }
}
