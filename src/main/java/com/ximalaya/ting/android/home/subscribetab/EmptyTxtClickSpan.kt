/*
 * A clickable text span: a tap reports the click through the fragment and then opens the album
 * sync page. Its text is drawn without an underline, in a color read from the fragment's context.
 */
package com.ximalaya.ting.android.home.subscribetab

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.calvotix.ting.android.host.fragment.user.AlbumSyncFragment
import com.ximalaya.ting.android.main.R

/**
 * The "import subscribed albums" link of the empty subscribe list: opens the album sync page.
 */
internal class EmptyTxtClickSpan(private val fragment: HomeSubscribeTabFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.traceImportSubscribeListClick()
        fragment.startFragment(AlbumSyncFragment.newInstance())
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        // requireContext throws while the fragment is detached, so the span must only be drawn
        // while it is attached.
        ds.color = ContextCompat.getColor(fragment.requireContext(), R.color.host_color_8d8ae1)
    }
}
