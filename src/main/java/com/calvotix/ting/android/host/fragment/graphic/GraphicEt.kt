/*
 * An EditText that reports each delete key press to one listener, then lets the normal key
 * handling run, so text is still deleted.
 */
package com.calvotix.ting.android.host.fragment.graphic

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class GraphicEt(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var mOnDelListener: OnDelListener? = null
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            mOnDelListener?.onDel()
        }
        // Key handling continues whether or not a listener is set.
        return super.onKeyDown(keyCode, event)
    }

    fun setOnDelListener(onDelListener: OnDelListener) {
        this.mOnDelListener = onDelListener
    }

    interface OnDelListener {
        fun onDel()
    }
}
