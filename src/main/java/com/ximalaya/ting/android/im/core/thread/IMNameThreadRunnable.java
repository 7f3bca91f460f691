/*
 * A Runnable that also names the thread it runs on.
 */
package com.ximalaya.ting.android.im.core.thread;

public interface IMNameThreadRunnable extends Runnable{
	public String getThreadName();
}
