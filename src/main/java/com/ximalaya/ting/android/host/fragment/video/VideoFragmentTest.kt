/*
 * A test screen that plays a single video track through the shared XmPlayerManager and draws it
 * into an XmPlayerVideoView created at runtime. initUi loads a one-item playlist and wires buttons
 * that resize the view, seek ahead and move the view into its container. onMyResume registers the
 * status listener and, after a one-second delay, either creates the view or resumes playback. The
 * view's surface callbacks bind and remove its surface with the manager, and player events update
 * the view's size, its rotation and a progress label. onPause and onDestroy remove the listener,
 * release the surface and pause.
 */
package com.ximalaya.ting.android.host.fragment.video

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.ximalaya.ting.android.exoplayer.view.XmPlayerVideoView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException

class VideoFragmentTest : BaseFragment2() {
    /**
     * Null until addVideoView runs from the first delayed resume, which is why every handler and
     * callback uses safe calls on it.
     */
    private var mVideoView: XmPlayerVideoView? = null
    /**
     * Each view is looked up by findViewById on first access, so it must not be read before the
     * layout from getContainerLayoutId is inflated; NONE skips the lazy lock.
     */
    private val mFl by lazy(LazyThreadSafetyMode.NONE) { findViewById<FrameLayout>(R.id.host_video_container_fl) }
    private val mProgressTv by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.host_video_play_progress_tv) }
    private val mPlayOrPauseBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.host_video_play_or_pause_btn) }
    private val mChangeSizeBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.host_video_size_change_btn) }
    private val mStep5sBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.host_video_step_5s_btn) }
    private val mMoveViewBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.host_video_view_move_btn) }

    protected override fun initUi(savedInstanceState: Bundle?) {
        // One track with dataId 1 forms the whole playlist, and index 0 in playList selects it.
        var trackM = TrackM()
        trackM.dataId = 1L
        trackM.playPathHq = "https://vod.pipi.cn/fe5b84bcvodcq1251246104/658e4b085285890797861659749/f0.mp4"
        var playList = listOf(trackM)
        // flvType is set before playList is called.
        XmPlayerManager.getInstance(mContext).flvType = 2
        XmPlayerManager.getInstance(mContext).playList(playList, 0)
        mChangeSizeBtn.setOnClickListener {
            var layoutParams =
                mVideoView?.layoutParams ?: return@setOnClickListener
            // For example, a 1080 px wide screen gives a width of 540 px, and the height is 500 dp
            // converted to pixels.
            layoutParams.width = BaseUtil.getScreenWidth(mContext) / 2
            layoutParams.height = BaseUtil.dp2px(BaseApplication.mAppInstance, 500)
            mVideoView?.layoutParams = layoutParams
        }

        mStep5sBtn.setOnClickListener {
            // Adds 5000 ms to the current position, so a position of 12000 ms seeks to 17000 ms.
            XmPlayerManager.getInstance(mContext)
                .seekTo(XmPlayerManager.getInstance(mContext).playCurrPositon + 5000)
        }

        mMoveViewBtn.setOnClickListener {
            if (mVideoView == null) return@setOnClickListener
            // setOwnSurface(false) comes before the view is detached, and setOwnSurface(true) only
            // after it is re-added, so the calls bracket the move.
            mVideoView?.setOwnSurface(false)

            (mVideoView?.parent as ViewGroup).removeView(mVideoView)
            var params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            mFl.addView(mVideoView, params)
            mVideoView?.setOwnSurface(true)
        }

    }

    override fun onMyResume() {
        super.onMyResume()
        // This registration is paired with its removal in onPause, so each visible period adds the
        // listener once.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayStatusListener)
        // The first run creates the view. Later runs call play, because onPause paused the player.
        postOnUiThreadDelayedAndRemovedOnPause(1000) {
            if (mVideoView == null) {
                addVideoView()
            } else {
                XmPlayerManager.getInstance(mContext).play()
            }
        }
    }

    private fun addVideoView() {
        // Guards against creating a second view and adding it to the container again.
        if (mVideoView != null) {
            return
        }
        mVideoView = XmPlayerVideoView(mContext)
        mVideoView?.setBackgroundColor(Color.BLUE)
        mVideoView?.setSurfaceCallback(object : XmPlayerVideoView.ISurfaceCallback {
            override fun onSurfaceChanged(width: Int, height: Int) {
            }

            override fun onSurfaceDestroyed() {
                Log.i(TAG, "onSurfaceDestroyed ")
                // Removes the surface from the player when it goes away, matching the binding done
                // in onSurfaceReady.
                XmPlayerManager.getInstance(mContext).removeSurface(mVideoView?.surface)
            }

            override fun onSurfaceReady(surface: Surface?) {
                Log.i(TAG, "onSurfaceReady ")
                XmPlayerManager.getInstance(mContext).bindSurface(mVideoView?.surface)
            }

            override fun onSurfaceTextureUpdated() {
            }
        })
        var params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        mFl.addView(mVideoView, params)
        // This click handler is attached only once the view is created, so before the first
        // delayed resume this code sets no listener on the button.
        mPlayOrPauseBtn.setOnClickListener {
            if (XmPlayerManager.getInstance(mContext).isPlaying) {
                XmPlayerManager.getInstance(mContext).pause()
            } else {
                XmPlayerManager.getInstance(mContext).play()
            }
        }
    }

    override fun getPageLogicName(): String {
        return "videoPlayTest"
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fragment_video_test
    }

    protected override fun loadData() {
    }

    private val mPlayStatusListener: IXmPlayerStatusListener =
        object : IXmPlayerStatusListener {
            override fun onPlayStart() {
                Log.i(TAG, "onPlayStart: ")
                // The surface is bound again at every playback start, alongside the binding in
                // onSurfaceReady. If the view does not exist yet, the argument is null.
                XmPlayerManager.getInstance(mContext).bindSurface(mVideoView?.surface)
            }

            override fun onPlayPause() {
                Log.i(TAG, "onPlayPause: ")
            }

            override fun onPlayStop() {
                Log.i(TAG, "onPlayStop: ")
            }

            override fun onSoundPlayComplete() {
                Log.i(TAG, "onSoundPlayComplete: ")
            }

            override fun onSoundPrepared() {
                Log.i(TAG, "onSoundPrepared: ")
            }

            override fun onSoundSwitch(
                lastModel: PlayableModel?,
                curModel: PlayableModel?
            ) {
                Log.i(TAG, "onSoundSwitch: ")
            }

            override fun onBufferingStart() {
                Log.i(TAG, "onBufferingStart: ")
            }

            override fun onBufferingStop() {
                Log.i(TAG, "onBufferingStop: ")
            }

            override fun onBufferProgress(position: Int) {
                Log.i(TAG, "onBufferProgress: ")
            }

            override fun onPlayProgress(
                currPos: Int,
                duration: Int
            ) {
                // The percentage comes from the position and the duration; for example, 30000 of
                // 120000 ms gives 25.0.
                var progress = currPos * 100.0f / duration
                Log.i(TAG, "onPlayProgress 当前进度: $progress%")
                mProgressTv.text = "当前进度: ${progress}%"
            }

            override fun onError(exception: XmPlayerException?): Boolean {
                Log.i(TAG, "onError: ${exception}")
                return true
            }

            override fun onRenderingStart() {
                Log.i(TAG, "onRenderingStart: ")
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                Log.i(TAG, "onVideoSizeChanged: ${width} X ${height}")
                // Sizes of zero or less are ignored, so the view keeps its last valid size.
                if (width > 0 && height > 0) {
                    mVideoView?.setVideoSize(width, height)
                }
            }

            override fun onRotationChanged(degree: Int) {
                Log.i(TAG, "onRotationChanged: ${degree}")
                // Only positive angles are applied; 0 leaves any earlier rotation in place.
                if (degree > 0) {
                    mVideoView?.setVideoRotation(degree)
                }
            }
        }

    override fun onPause() {
        super.onPause()
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayStatusListener)
        // The surface is released before pausing, so the player no longer holds it while the
        // screen is hidden.
        XmPlayerManager.getInstance(mContext).releaseSurface()
        XmPlayerManager.getInstance(mContext).pause()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the onPause teardown, in the same order of listener removal, surface release and
        // pause.
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayStatusListener)
        XmPlayerManager.getInstance(mContext).releaseSurface()
        XmPlayerManager.getInstance(mContext).pause()
    }

    companion object {
        const val TAG = "VideoFragmentTest"

        /**
         * Returns a new fragment with no arguments. All of its setup happens later in initUi and
         * onMyResume.
         */
        fun newInstance(): BaseFragment2 {
            var fragment = VideoFragmentTest()
            return fragment;
        }
    }
}
