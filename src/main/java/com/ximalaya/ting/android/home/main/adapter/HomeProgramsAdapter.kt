package com.ximalaya.ting.android.home.main.adapter

import android.content.Context
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.ximalaya.ting.android.home.main.provider.bindProgramsCard
import com.ximalaya.ting.android.home.main.provider.updateProgramsPlayButton
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * The full "podcast picks" list (HomeProgramsFragment). Cards are drawn like the home feed's
 * programs cards; onItemClick gets the tapped card's track, onPlayClick the track whose play
 * button was tapped.
 */
class HomeProgramsAdapter(
    context: Context?,
    private val onItemClick: (Track) -> Unit,
    private val onPlayClick: (Track) -> Unit
) : BaseRecyclerAdapter<HomeItemCommonInfo.RecommendedProgramsCardModel>(context, ArrayList()) {

    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.main_home_item_recommended_programs
    }

    override fun convert(holder: CommonRecyclerViewHolder, item: HomeItemCommonInfo.RecommendedProgramsCardModel, position: Int) {
        bindProgramsCard(holder, item, onItemClick, onPlayClick)
    }

    override fun convert(holder: CommonRecyclerViewHolder, item: HomeItemCommonInfo.RecommendedProgramsCardModel, position: Int, payloads: MutableList<Any>) {
        // A player snapshot only changes the play button; anything else rebinds the card.
        val snapshot = payloads.lastOrNull { it is PlayerSnapshot } as PlayerSnapshot?
        if (snapshot != null) {
            updateProgramsPlayButton(holder, snapshot.id)
        } else {
            super.convert(holder, item, position, payloads)
        }
    }

    /** Redraws the play buttons of all cards for the player's new state. */
    fun updateAllItems(snapshot: PlayerSnapshot) {
        notifyItemRangeChanged(0, itemCount, snapshot)
    }
}
