package com.ximalaya.chitchat.bottomsheetpack.base

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The BottomSheetBehavior of a sheet view inside a CoordinatorLayout; one is attached when the
 * layout declares none.
 */
internal fun behaviorOf(sheet: View): BottomSheetBehavior<View> {
    val params = sheet.layoutParams
    if (params is CoordinatorLayout.LayoutParams && params.behavior !is BottomSheetBehavior<*>) {
        params.behavior = BottomSheetBehavior<View>()
        sheet.layoutParams = params
    }
    return BottomSheetBehavior.from(sheet)
}
