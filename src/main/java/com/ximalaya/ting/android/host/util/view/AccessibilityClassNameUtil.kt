/*
 * Gives views an accessibility role or checked state by installing an AccessibilityDelegateCompat
 * whose node-info callback first fills the default info and then overrides it. Each setter
 * installs its own delegate through ViewCompat, so on one view the later call replaces the earlier
 * one's behaviour. The object forwards Java callers to the same extension functions.
 */
package com.ximalaya.ting.android.host.util.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

const val VIEW_TYPE_BUTTON = "Button"

const val VIEW_TYPE_CHECK = "CHECK"

fun View?.setAccessibilityClassName(@ViewType type: String) {
    if (this == null) return
    val className = getClassName(type)
    // An unrecognised type maps to an empty name, so nothing is installed and any delegate already
    // on the view stays.
    if (className.isEmpty()) return
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View?,
            info: AccessibilityNodeInfoCompat?
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Set after super so it overrides the class name the platform filled in;
            // VIEW_TYPE_CHECK reports CheckBox.
            info?.className = className
        }
    })
}

fun View?.setAccessibilityIsChecked(isChecked: Boolean) {
    if (this == null) return
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View?,
            info: AccessibilityNodeInfoCompat?
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.isCheckable = true
            info?.isChecked = isChecked
        }
    })
}

private fun getClassName(@ViewType type: String): String {
    return when (type) {
        VIEW_TYPE_BUTTON -> Button::class.java.name
        VIEW_TYPE_CHECK -> CheckBox::class.java.name
        else -> ""
    }
}

/**
 * The same setters for callers that write AccessibilityClassNameUtil.setAccessibilityClassName(view,
 * type) from Kotlin or Java.
 */
object AccessibilityClassNameUtil {
    @JvmStatic
    fun setAccessibilityClassName(view: View?, @ViewType type: String) = view.setAccessibilityClassName(type)

    @JvmStatic
    fun setAccessibilityIsChecked(view: View?, isChecked: Boolean) = view.setAccessibilityIsChecked(isChecked)
}
