/*
 * Tracks whether a dialog is showing on the play page and broadcasts each change to listeners.
 * Listeners are held through weak references, so registering one does not keep it alive. The
 * stored flag and the notifications take effect only while the main router reports the play
 * fragment as really visible; at other times the call is ignored.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import java.lang.ref.WeakReference

object PlayPageDialogManager {

    /**
     * 是否有弹框弹出
     */
    private var isShowIngDialog: Boolean = false
    private val mSetListener: HashSet<WeakReference<IXPlayPageDialogShowChangeListener>>
    fun hasDialogShowIngOnPlayPage(): Boolean {
        return isShowIngDialog
    }

    init {
        mSetListener = HashSet()
    }

    fun addXPlayPageDialogShowChangeListener(listener: IXPlayPageDialogShowChangeListener) {
        mSetListener.add(WeakReference(listener))
    }

    fun removeXPlayPageDialogShowChangeListener(listener: IXPlayPageDialogShowChangeListener) {
        // Compares the referents, so entries whose listener has already been collected stay in the
        // set until release.
        mSetListener.removeAll { it.get() == listener }
    }

    fun release() {
        mSetListener.clear()
    }

    fun notifyXPlayPageDialogShowChangeListener(isShow: Boolean) {
        if (isXPlayFragmentRealVisible()) {
            isShowIngDialog = isShow
            mSetListener.forEach {
                it.get()?.onDialogShowChange(isShow)
            }
        }
    }

    private fun isXPlayFragmentRealVisible(): Boolean {
        // A missing router, a null functionAction or any exception gives false, which suppresses
        // the update.
        try {
            (Router.getActionRouter("main") as MainActionRouter?)?.functionAction?.run {
                return isXPlayFragmentRealVisible
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
