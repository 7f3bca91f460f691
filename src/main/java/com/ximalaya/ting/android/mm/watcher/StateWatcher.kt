/*
 * Attach listener for one view that reports to LeakWatcher on the shared main-thread handler. On
 * detach it registers the view under a new key and reports it destroyed five seconds later. On
 * re-attach it drops a still-queued detach task and removes the watch.
 */
package com.ximalaya.ting.android.mm.watcher

import android.view.View
import java.util.concurrent.TimeUnit

class StateWatcher(view: View) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        handler.removeCallbacks(detachedTask)
        handler.post(attachTask)
    }

    override fun onViewDetachedFromWindow(v: View) {
        handler.removeCallbacks(attachTask)
        handler.post(detachedTask)
    }

    private val attachTask = Runnable {
        LeakWatcher.getInstance().removeWatch(view)
    }

    private val detachedTask = Runnable {
        // A new key is made on every detach, so each detach/attach cycle is tracked separately.
        val refKey = LeakWatcher.generateRefKey(view)
        LeakWatcher.getInstance().watch(refKey, view)
        handler.postDelayed({
            LeakWatcher.getInstance().onObjectDestroy(refKey)
        }, TimeUnit.SECONDS.toMillis(5))
    }
}
