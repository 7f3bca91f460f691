package com.ximalaya.ting.android.replay.details

import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import java.lang.ref.WeakReference

/**
 * Answer of a retweet / un-retweet request of the show-notes page. On success the icon and count
 * follow through RetweetChangeManager's notification, so only a short notice is shown here; a
 * failure shows the server's message. Nothing is shown once the page is gone.
 */
class RequestRetweetCallback(
    private val retweet: Boolean,
    fragment: ReplayShowNoteFragment
) : IDataCallBack<Void> {

    private val fragmentRef = WeakReference(fragment)

    override fun onSuccess(data: Void?) {
        if (fragmentRef.get()?.canUpdateUi() != true) return
        NotifyBar.showToast(if (retweet) "已转发" else "已取消转发")
    }

    override fun onError(code: Int, message: String?) {
        if (fragmentRef.get()?.canUpdateUi() != true) return
        NotifyBar.showFailToast(message)
    }
}
