package com.ximalaya.chitchat.fragment.replay

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid of the replay's user list: 12 spans, so speaker tiles (4 spans) sit three a row and
 * audience tiles (3 spans) four a row, while titles take the whole row. The span of each row
 * comes from the controller's spanSizeLookup.
 */
class SpeakerGridLayoutManager(context: Context) : GridLayoutManager(context, SPAN_COUNT) {
    companion object {
        const val SPAN_COUNT = 12
    }
}
