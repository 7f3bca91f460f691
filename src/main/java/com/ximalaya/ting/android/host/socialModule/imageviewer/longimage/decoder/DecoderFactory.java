/*
 * Declares a generic factory whose make() produces a T and may throw the listed reflection-related
 * exceptions.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.decoder;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    T make()
        throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
