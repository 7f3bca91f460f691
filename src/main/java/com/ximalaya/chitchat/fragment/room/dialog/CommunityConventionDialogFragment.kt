/*
 * Shows the community convention in a bottom sheet until the user accepts it once. The overridden
 * show returns early whenever MMKV already holds the key. Clicking accept stores the current time
 * under that key and dismisses the sheet. showDialog calls the superclass show directly, so it
 * skips that check. onStart turns off cancel, outside-touch dismissal and dragging, which leaves
 * the accept button as the way out.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

class CommunityConventionDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        const val TAG = "CommunityConventionDialogFragment"
        const val KEY_LAST_SHOW_COMMUNITY_CONVENTION_TIME = "key_last_show_community_convention_tip_timestamp"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun getContentViewId(): Int {
        return R.layout.chitchat_community_convention_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the accept view gets this listener, so onClick does not check which view was
        // clicked.
        findViewById<View>(R.id.main_tv_accept).setOnClickListener(this)
    }



    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // If the dialog is not a BottomSheetDialog, none of the cancel or drag limits are applied.
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog: BottomSheetDialog = dialog
            bottomSheetDialog.setCancelable(false)
            bottomSheetDialog.setCanceledOnTouchOutside(false)
            // If the material sheet container is not found, dragging stays enabled and only the
            // cancel settings apply.
            val bottomSheet: FrameLayout? = bottomSheetDialog.delegate.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setDraggable(false)
            }
        }
    }

    override fun onClick(v: View?) {
        // A timestamp is stored, but show only tests whether the key exists, so any saved value
        // blocks later automatic shows.
        MMKVUtil.getInstance().saveLong(KEY_LAST_SHOW_COMMUNITY_CONVENTION_TIME, System.currentTimeMillis())
        // Allowing state loss lets the dismiss go ahead even if the host has already saved its
        // state.
        dismissAllowingStateLoss()
    }


    /**
     * Calls the superclass show, so the sheet appears even after the user has accepted.
     */
    fun showDialog(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }


    override fun show(manager: FragmentManager, tag: String?) {
        if (MMKVUtil.getInstance().containsKey(KEY_LAST_SHOW_COMMUNITY_CONVENTION_TIME)) {
          return
        }
        super.show(manager, tag)
    }
}
