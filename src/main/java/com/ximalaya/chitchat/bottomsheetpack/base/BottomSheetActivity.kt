package com.ximalaya.chitchat.bottomsheetpack.base

import androidx.fragment.app.FragmentActivity

/**
 * An activity that exists only to host bottom sheets. DCDialogFragment waits a little longer
 * before showing on it, so the activity window is laid out first.
 */
open class BottomSheetActivity : FragmentActivity()
