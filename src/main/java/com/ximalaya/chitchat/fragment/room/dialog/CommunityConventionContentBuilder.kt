/*
 * Builds the community-convention bottom sheet. The companion's static helper opens a
 * DCDialogFragment that is expanded and not cancelable, with a slide header, this class as content
 * and CommunityConventionFooterBuilder as footer. The content only supplies a fixed layout, and
 * init and updateContent do nothing here.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.builder.slideHeader
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.ting.android.main.R

class CommunityConventionContentBuilder : ContentBuilder() {
    companion object {
        const val KEY_LAST_SHOW_COMMUNITY_CONVENTION_TIME = "key_last_show_community_convention_tip_timestamp"

        @JvmStatic
        fun showCommunityConventionDialogFragment(activity: FragmentActivity) {
            // The boolean and the tag string are passed straight to the DCDialogFragment builder.
            DCDialogFragment.builder(activity, true, "CommunityConventionDialogFragment") {
                this.setPeekHeightProportion(1f)
                this.setExpand(true)
                // With cancel turned off, the footer's accept button, which dismisses the dialog,
                // is the way to close it.
                this.cancelable(false)
                this.slideHeader()
                this.content(CommunityConventionContentBuilder())
                this.footer(CommunityConventionFooterBuilder())
            }
        }
    }


    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun init(view: View) {
    }

    override fun updateContent(type: Int, data: Any?) {
    }

    /**
     * Set during construction, so getLayoutRes returns this layout once the builder exists.
     */
    private val layoutRes = R.layout.chitchat_community_convention_content

}
