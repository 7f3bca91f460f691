/*
 * Footer for the convention bottom sheet. It supplies a fixed layout and wires the accept button
 * to dismiss the hosting dialog, allowing state loss. Unlike the standalone dialog fragment, it
 * stores no timestamp.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.view.View
import android.widget.TextView

import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.ting.android.main.R

class CommunityConventionFooterBuilder : ContentBuilder() {

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun init(view: View) {
        view.findViewById<TextView>(R.id.main_tv_accept).setOnClickListener {
            getDialog().dismissAllowingStateLoss()
        }
    }

    override fun updateContent(type: Int, data: Any?) {
    }

    private val layoutRes = R.layout.chitchat_community_convention_footer
}
