/*
 * Single switch telling the image viewer whether debug behavior is on.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

public interface IDebugger {

    boolean isDebug();

}
