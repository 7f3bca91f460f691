package com.ximalaya.chitchat.bottomsheetpack.builder

import android.view.View
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder

/**
 * A sheet part written with the event-style names: [getLayoutId], [bindViews], [onEvent] for
 * updates and [onRelease] when the view goes. [getData] is the dialog's shared data.
 */
abstract class BaseSheetBuilder : ContentBuilder() {

    abstract fun getLayoutId(): Int

    abstract fun bindViews(view: View)

    abstract fun onEvent(type: Int, data: Any?)

    abstract fun onRelease()

    /** The dialog this part belongs to. */
    fun getSheetFragment(): DCDialogFragment = dialog

    /** The data the dialog shares with its parts. */
    fun getData(): Any? = shareData

    final override fun getLayoutRes(): Int = getLayoutId()

    final override fun init(view: View) {
        bindViews(view)
    }

    final override fun updateContent(type: Int, data: Any?) {
        onEvent(type, data)
    }

    override fun onDestroyView() {
        onRelease()
    }
}
