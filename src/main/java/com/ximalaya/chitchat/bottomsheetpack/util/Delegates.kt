package com.ximalaya.chitchat.bottomsheetpack.util

import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property of a dialog whose new values are handed to the dialog's header, content and footer
 * (DCDialogFragment.updateShareData).
 */
class ShareDataNotify<T>(private var value: T, private val dialog: DCDialogFragment) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        dialog.updateShareData(value)
    }
}

/**
 * A property of [builder] that, when set to a new value once the builder is built, refreshes it
 * with builder.updateContent(updateType, value).
 */
fun <T> listenToUpdate(initial: T, builder: ContentBuilder, updateType: Int): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        private var value = initial

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val changed = this.value != value
            this.value = value
            if (changed && builder.isBuilt) {
                builder.updateContent(updateType, value)
            }
        }
    }
