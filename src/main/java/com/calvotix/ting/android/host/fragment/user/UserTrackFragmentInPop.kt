/*
 * Reuses the track list inside a popup with its own layout and keeps a scroll offset for the
 * IScrollLabel interface. Its factory sets the uid directly and attaches no arguments bundle, so
 * swipe refresh stays disabled.
 */
package com.calvotix.ting.android.host.fragment.user

import androidx.fragment.app.DialogFragment
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.ximalaya.ting.android.host.R

class UserTrackFragmentInPop : UserTabTrackFragment(), OnRefreshListener, OnLoadNextPageListener, IScrollLabel {

    /**
     * Minus one until a scroll offset is stored.
     */
    private var mScrollY: Int = -1

    override fun getContainerLayoutId(): Int {
        return R.layout.host_user_track_in_pop
    }

    /**
     * Closes the enclosing dialog only when the parent fragment is a DialogFragment.
     */
    private fun dismissParent() {
        if (parentFragment is DialogFragment) {
            val dialogFragment: DialogFragment = parentFragment as DialogFragment
            dialogFragment.dismiss()
        }
    }

    override var scrollY: Int
        get() = mScrollY
        set(sy) {
            mScrollY = sy
        }

    companion object {

        fun newInstance(uid: Long): UserTrackFragmentInPop {
            val fragment = UserTrackFragmentInPop()
            fragment.mUid = uid
            return fragment
        }
    }
}
