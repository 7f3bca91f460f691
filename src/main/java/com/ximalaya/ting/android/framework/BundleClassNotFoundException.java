/*
 * Unchecked exception whose message is "class not found " followed by the given class name.
 */
package com.ximalaya.ting.android.framework;

public class BundleClassNotFoundException extends RuntimeException {

    public BundleClassNotFoundException(String className) {
        super("class not found " + className);
    }

}
