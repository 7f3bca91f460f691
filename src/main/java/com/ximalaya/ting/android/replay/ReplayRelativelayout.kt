package com.ximalaya.ting.android.replay

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Root view of the home replay cards (main_home_item_replay_fm and main_home_item_replay_horizontal).
 * The card models take the inflated root as this type and set the card's click listener on it.
 */
class ReplayRelativelayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
