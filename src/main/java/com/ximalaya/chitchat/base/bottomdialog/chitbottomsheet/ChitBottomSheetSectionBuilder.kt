package com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * One section (header, body or footer) of a [ChitBottomSheetDialogFragment]. The dialog builds
 * it once: the layout of [getLayoutRes] is inflated and handed to [init]; from then on
 * [context] and [dialog] are set.
 */
abstract class ChitBottomSheetSectionBuilder {

    lateinit var context: Context
        private set

    lateinit var dialog: ChitBottomSheetDialogFragment
        private set

    /** The view built from [getLayoutRes], or null before [build]. */
    var view: View? = null
        private set

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /** Binds the inflated layout. */
    abstract fun init(view: View)

    fun build(context: Context, dialog: ChitBottomSheetDialogFragment): View {
        this.context = context
        this.dialog = dialog
        val v = LayoutInflater.from(context).inflate(getLayoutRes(), FrameLayout(context), false)
        view = v
        init(v)
        return v
    }

    /** A view of this section by id, or null before [build] or when absent. */
    fun <T : View> findView(id: Int): T? = view?.findViewById(id)

    /** The sheet is shown. */
    open fun onShow() {}

    /** The sheet reached its first resting state after showing. */
    open fun onAfterShow() {}

    open fun onDismiss() {}

    open fun onDestroyView() {}
}
