/*
 * Creates threads through the JDK default factory, then renames them when the task is an
 * IMNameThreadRunnable. Plain runnables keep the default pool-style name.
 */
package com.ximalaya.ting.android.im.core.thread;

import android.text.TextUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class IMNamedThreadFactory implements ThreadFactory {

	private final ThreadFactory mDefaultThreadFactory;
	
	public IMNamedThreadFactory() {
		mDefaultThreadFactory = Executors.defaultThreadFactory();
	}
	
	@Override
	public Thread newThread(Runnable r) {
		Thread thread = mDefaultThreadFactory.newThread(r);
		if (r instanceof IMNameThreadRunnable) {
			String threadName = ((IMNameThreadRunnable)r).getThreadName();
			// A null or empty name falls back to IM_Background, so named tasks never keep the
			// generic default name.
			if (!TextUtils.isEmpty(threadName)) {
				thread.setName(threadName);
			}
			else {
				thread.setName("IM_Background");
			}
		}
		return thread;
	}

}
