/*
 * Checked exception that appends the LIBRARY_VERSION suffix to the caller's message, or to a fixed
 * default text when only a cause is given.
 */
package com.ximalaya.ting.android.localserver;

public class ProxyCacheException extends Exception {

    private final static String LIBRARY_VERSION = ". Version LocalServer";

    public ProxyCacheException(String message) {
        super(message + LIBRARY_VERSION);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + LIBRARY_VERSION, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super("No explanation error" + LIBRARY_VERSION, cause);
    }
}
