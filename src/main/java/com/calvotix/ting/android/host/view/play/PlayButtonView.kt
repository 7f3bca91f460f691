/*
 * Shows a play/pause icon and an add-to-player icon, and the showType attribute decides which of
 * the two are visible. Status changes arrive through the IPlayPauseView methods and are stored in
 * mStatus and mIsCurTrack. refreshUi then maps the stored status to an icon, and calls that change
 * neither value return early so the image is not reset. Clicks on either part go to listeners
 * supplied by the caller.
 */
package com.calvotix.ting.android.host.view.play

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.ximalaya.ting.android.host.R

/**
 * 播放按钮
 *
 */
@SuppressLint("ViewConstructor")
class PlayButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), IPlayPauseView {

    private lateinit var mFlPlayBtn: View
    private lateinit var mIvPlayBtn: ImageView
    private lateinit var mIvAddPlayer: ImageView
    private var mIsCurTrack = false
    /**
     * -1 is the starting value, so a first setStatus with any other status refreshes the icon;
     * until then the icon from the layout is shown.
     */
    private var mStatus = -1

    fun getStatus(): Int {
        return mStatus
    }

    init {
        val localView = LayoutInflater.from(context).inflate(R.layout.host_chat_view_play_button, this, true)
        mFlPlayBtn = localView.findViewById(R.id.host_fl_play_btn)
        mIvPlayBtn = localView.findViewById(R.id.host_iv_play_btn)
        mIvAddPlayer = localView.findViewById(R.id.host_iv_add_to_player)
        orientation = VERTICAL
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PlayButtonView, defStyle, 0)
        // A missing attribute reads as 0 and falls into the else branch, which shows both parts.
        val showType = typeArray.getInteger(R.styleable.PlayButtonView_showType, 0)
        when (showType) {
            1 -> {
                mIvAddPlayer.visibility = GONE
            }
            2 -> {
                mFlPlayBtn.visibility = GONE
            }
            else -> {
                mIvAddPlayer.visibility = VISIBLE
                mFlPlayBtn.visibility = VISIBLE
            }
        }
        // Returns the TypedArray for reuse, so it must not be read after this call.
        typeArray.recycle()
    }

    private fun updatePlayStatus(isPlay: Boolean) {
        mIvPlayBtn.setImageResource(if (isPlay) R.drawable.host_btn_pause_btn_n_fill_n_24 else R.drawable.host_btn_play_btn_inside_fill_n_24)
    }

    fun updateAddPlayerStatus(inPlayList: Boolean) {
        mIvAddPlayer.isSelected = inPlayList
    }

    fun setOnPlayClickListener(listener: OnClickListener) {
        mFlPlayBtn.setOnClickListener(listener)
    }

    fun setOnAddPlayerClickListener(listener: OnClickListener) {
        mIvAddPlayer.setOnClickListener(listener)
    }

    override fun setStatus(status: Int, isCurrTrack: Boolean) {
        // Avoids resetting the image resource when both stored values already match.
        if (mStatus == status && mIsCurTrack == isCurrTrack) {
            return
        }
        mStatus = status
        mIsCurTrack = isCurrTrack
        refreshUi()
    }

    override fun setStatus(status: Int, playedPercent: Float, isCurrTrack: Boolean) {
        // playedPercent is ignored because this view has no progress display, so this behaves like
        // the two-argument form.
        setStatus(status, isCurrTrack)
    }

    override fun setIsCurTrack(isCurrTrack: Boolean) {
        if (mIsCurTrack == isCurrTrack) {
            return
        }
        mIsCurTrack = isCurrTrack
        // Leaving the current track resets the status to 0, which refreshUi shows as the play
        // icon; status 1 with isCurrTrack turning false switches pause back to play.
        if (!isCurrTrack) {
            mStatus = 0
        }
        refreshUi()
    }

    /**
     * No-op, since this view does not use a parent item view.
     */
    override fun setParentTrackItemView(view: ViewGroup) {}

    private fun refreshUi() {
        when (mStatus) {
            // playing: show the pause icon
            1 -> {
                updatePlayStatus(true)
            }
            // not playable: show the disabled icon
            3 -> {
                mIvPlayBtn.setImageResource(R.drawable.host_ic_play_white_disabled)
            }
            else -> {
                updatePlayStatus(false)
            }
        }
    }

    /**
     * No-op, since the icons do not reflect progress.
     */
    override fun setProgress(percent: Float) {}

}
