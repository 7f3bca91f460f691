/*
 * Binds one programs card in the home feed through the shared bindProgramsCard, which
 * HomeProgramsAdapter also uses with its own click handlers. bindProgramsCard stores the card's
 * trackId as a tag on the card view before it calls updateProgramsPlayButton. That function
 * compares the tag with a playing track id to choose the play or pause icon. updatePlayStatue
 * reuses that function when the player changes, so it depends on the tag set during bind.
 */
package com.ximalaya.ting.android.home.main.provider

import android.view.View
import android.widget.ImageView
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.StringUtil
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment

/**
 * Binds one "podcast picks" card on the home feed. A tap on the card opens the track's show notes;
 * the play button plays or pauses the track.
 */
class HomerRecommendedProgramsProvider(val fragment: BaseFragment2?) :
    IViewHolderProvider<HomeItemCommonInfo.RecommendedProgramsCardModel> {

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_recommended_programs
    }

    override fun bindViewData(item: HomeItemCommonInfo.RecommendedProgramsCardModel, vh: CommonRecyclerViewHolder, position: Int) {
        // Card tap: the show notes page is started from the host fragment when there is one,
        // otherwise through FragmentStarter.
        bindProgramsCard(vh, item, {
            val showNotes = ReplayShowNoteFragment.newInstance(it.dataId)
            if (fragment != null) fragment.startFragment(showNotes) else FragmentStarter.startFragment(showNotes)
        }, {
            // Play tap toggles: if this track is the one now playing it is paused; otherwise it is
            // handed to PlayTools to play.
            val context = BaseApplication.getMyApplicationContext()
            if (PlayTools.isCurrentTrackPlaying(context, it)) {
                PlayTools.pause(context)
            } else {
                PlayTools.addTrackBundle(it, false, true)
            }
        })
    }

    /**
     * Called with a track id on player changes; only the icon changes, the rest of the card is
     * left as bound.
     */
    override fun updatePlayStatue(vh: CommonRecyclerViewHolder, trackId: Long) {
        updateProgramsPlayButton(vh, trackId)
    }
}

/**
 * Fills a programs card (layout main_home_item_recommended_programs): title, album, creator,
 * listen and comment counts, the first comment and the cover. Shared by the home feed and
 * HomeProgramsAdapter.
 */
internal fun bindProgramsCard(
    vh: CommonRecyclerViewHolder,
    item: HomeItemCommonInfo.RecommendedProgramsCardModel,
    onItemClick: (Track) -> Unit,
    onPlayClick: (Track) -> Unit
) {
    val imageManager = ImageManager.from(BaseApplication.getMyApplicationContext())
    vh.setText(R.id.main_tv_card_title, item.cardTitle)
    vh.setText(R.id.main_tv_album_title, item.albumTitle)
    // A missing creator gives an empty name and a null avatar url.
    vh.setText(R.id.main_tv_creator_name, item.creatUser?.realName ?: "")
    imageManager.displayImage(vh.getView<ImageView>(R.id.main_iv_creator_avatar), item.creatUser?.avatar, R.drawable.host_default_avatar_88)
    // Counts are shortened by getFriendlyNumStr rather than shown in full.
    vh.setText(R.id.main_tv_heard_count, StringUtil.getFriendlyNumStr(item.heardCount.toLong()))
    vh.setText(R.id.main_tv_comment_count, StringUtil.getFriendlyNumStr(item.commentCount.toLong()))
    // The duration is in seconds.
    vh.setText(R.id.main_tv_duration, StringUtil.toTime(item.duration))
    val comment = item.comment
    // The comment line is hidden when there is no comment or its content is empty. With a known
    // author it reads as the author, a full-width colon, then the content; otherwise the content
    // alone.
    if (comment == null || comment.content.isEmpty()) {
        vh.setVisibility(R.id.main_tv_comment_content, View.GONE)
    } else {
        vh.setVisibility(R.id.main_tv_comment_content, View.VISIBLE)
        val author = comment.user?.realName
        vh.setText(R.id.main_tv_comment_content, if (author.isNullOrEmpty()) comment.content else "$author：${comment.content}")
    }
    imageManager.displayImage(vh.getView<ImageView>(R.id.main_iv_decoration), item.decoration?.image, R.drawable.host_default_album)
    // Both click lambdas capture this track.
    val track: Track = item.trackM
    // The card's track id is kept on the view for later play-state refreshes.
    vh.getConvertView().setTag(R.id.main_iv_play_btn, item.trackId)
    // Both listeners are set on every bind, so a recycled card calls back with its current track.
    vh.getConvertView().setOnClickListener { onItemClick(track) }
    vh.setOnClickListener(R.id.main_iv_play_btn) { onPlayClick(track) }
    // With no current sound, -1 is passed.
    val current = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).currSound
    // This must follow the setTag call above, because the icon check reads that tag.
    updateProgramsPlayButton(vh, current?.dataId ?: -1L)
}

/** Shows pause only on the card whose track is the current, playing sound. */
internal fun updateProgramsPlayButton(vh: CommonRecyclerViewHolder, playingTrackId: Long) {
    // A layout without the play button leaves nothing to update.
    val btn = vh.getView<ImageView>(R.id.main_iv_play_btn) ?: return
    val item = vh.getConvertView().getTag(R.id.main_iv_play_btn)
    val player = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
    // A missing or non-Long tag becomes -2, which differs from the -1 sent when no sound is
    // current, so an untagged card never matches.
    val cardTrackId = (item as? Long) ?: -2L
    // Example: tag 42 and playing id 42 show pause only while the player is playing; when paused,
    // or for tag 43, the play icon shows.
    val playing = player.isPlaying && cardTrackId == playingTrackId
    btn.setImageResource(if (playing) R.drawable.host_btn_pause_btn_n_fill_n_24 else R.drawable.host_btn_play_btn_inside_fill_n_24)
}
