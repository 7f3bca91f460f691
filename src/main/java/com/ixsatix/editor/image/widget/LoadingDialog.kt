/*
 * Builds its layout in code: a centred vertical column with a spinner above a text. The dialog
 * starts out not cancellable.
 */
package com.ixsatix.editor.image.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/** A small modal "loading" box with a spinner and a text. */
class LoadingDialog(context: Context, @StringRes textRes: Int) : Dialog(context) {

    init {
        // 16 dp in pixels; for example, at density 2.0 this gives 32 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                // A textRes of 0 leaves the text empty.
                if (textRes != 0) setText(textRes)
                gravity = Gravity.CENTER
            })
        }
        setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        // By default neither the back key nor a tap outside the box closes it.
        setLoadingCancelable(false)
    }

    /** Whether back and outside taps close the box. */
    fun setLoadingCancelable(cancelable: Boolean) {
        // Both settings always change together, so back and outside taps are either both allowed
        // or both blocked.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }
}
