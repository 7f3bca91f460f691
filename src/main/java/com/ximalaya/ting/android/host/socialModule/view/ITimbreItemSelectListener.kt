/*
 * Callback for reporting a chosen timbre option; the option passed may be null.
 */
package com.ximalaya.ting.android.host.socialModule.view

import com.ximalaya.ting.android.host.model.play.TimbreSelectOption

interface ITimbreItemSelectListener {
    fun onOptionSelected(option: TimbreSelectOption?)
}
