package com.ximalaya.ting.android.host.view.dialog.bottom

import androidx.fragment.app.FragmentActivity

/**
 * Shows a CommonBottomDialogFragment with the given items; each item runs its own click listener.
 */
object BottomDialogHelper {

    @JvmStatic
    fun show(
        tag: String = CommonBottomDialogFragment.TAG,
        activity: FragmentActivity,
        dialogModel: BottomDialogModel
    ): CommonBottomDialogFragment? {
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
            return null
        }
        val fragment = CommonBottomDialogFragment.newInstance(dialogModel)
        fragment.show(activity.supportFragmentManager, tag)
        return fragment
    }
}
