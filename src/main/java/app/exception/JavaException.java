package app.exception;

/** A Java-side step of the coding (json, base64) failed. */
public class JavaException extends RuntimeException {

    public JavaException(String message) {
        super(message);
    }
}
