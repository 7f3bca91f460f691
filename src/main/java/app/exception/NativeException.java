package app.exception;

/** The native coding library failed. */
public class NativeException extends RuntimeException {

    public NativeException(String message) {
        super(message);
    }
}
