/*
 * Declares an empty interface that the video view implements.
 */
package com.ximalaya.ting.android.exoplayer.view;

public interface IXmPlayerVideoViewCallback{

}
