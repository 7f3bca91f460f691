/*
 * An AppCompatEditText that reports every delete-key press to an optional OnDelListener.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 监听删除键的输入框
 */
internal class GraphicEt(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    private var delListener: OnDelListener? = null
    fun reset() {}
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Fires on each delete key-down, even when the field is empty. The key still goes to the
        // superclass, so normal deletion happens.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (delListener != null) {
                delListener!!.onDel()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setOnDelListener(onDelListener: OnDelListener) {
        delListener = onDelListener
    }

    interface OnDelListener {
        fun onDel()
    }
}
