/*
 * Runs the share flow for a track from an album's history entry; its traces tag the page as
 * "history". onHistoryShareClick checks the track, keeps the calling fragment through a weak
 * reference, and opens a share dialog that wraps the track. A share-result listener on a shared
 * manager then decides whether to show the success dialog fragment in that fragment's child
 * manager. onShareSuccessDialogShow marks that dialog as shown, and all this singleton state lasts
 * across clicks until release() clears it.
 */
package com.ximalaya.ting.android.host.share.manager

import android.app.Activity
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.manager.ShareResultManager
import com.ximalaya.ting.android.host.manager.share.ShareDialog
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.host.share.dialog.ShareTaskSuccessDialogFragment
import com.ximalaya.ting.android.opensdk.model.album.Album
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import java.lang.ref.WeakReference

object HistoryShareManager {
    /**
     * Dialog that is currently open; its own dismiss listener or release() sets it back to null.
     */
    private var mShareDialog: ShareDialog? = null
    /**
     * Weak, so a destroyed fragment can be collected while this singleton lives; once it is gone,
     * getFragment and getActivity return null and the dialog methods do nothing.
     */
    private var mHistoryFragmentRef: WeakReference<BaseFragment>? = null
    /**
     * Set only by onShareSuccessDialogShow and reset only by release(); while true,
     * showShareSuccessDialog ignores every call.
     */
    private var mHasShowSuccessDialog = false

    private fun getFragment(): BaseFragment? {
        return mHistoryFragmentRef?.get()
    }

    private fun getActivity(): Activity? {
        return mHistoryFragmentRef?.get()?.activity
    }

    fun onHistoryShareClick(fragment: BaseFragment?, album: Album?, sharePoint: Int) {
        // Covers both a null fragment and one that cannot update its UI.
        if (fragment?.canUpdateUi() != true) {
            return
        }
        // Only an AlbumM carrying a history track with a positive dataId goes further; anything
        // else returns silently, without a trace.
        val track = (album as? AlbumM)?.historyModel?.track
        if (track != null && track.dataId > 0) {
            val albumM = album as AlbumM
            // The click is traced before the privacy and status checks, so rejected clicks are
            // counted too.
            traceOnShareClick(albumM.getId(), track.dataId)
            if (track is TrackM) {
                // The privacy check applies only to TrackM instances; a plain Track skips it.
                if (!track.isPublic) {
                    CustomToast.showFailToast("私密声音不支持分享")
                    return
                }
            }
            // A trackStatus of 2 is rejected with a fail toast.
            if (track.trackStatus == 2) {
                CustomToast.showFailToast("该声音已下架")
                return
            }
            // The stored fragment is kept while it is still reachable; a new one is stored only
            // after the old one is collected or release() has run.
            if (mHistoryFragmentRef?.get() == null) {
                mHistoryFragmentRef = WeakReference(fragment)
            }
            showShareDialog(albumM.getId(), track, sharePoint)
        }
    }

    private fun showShareDialog(albumId: Long, track: Track, sharePoint: Int) {
        // Without a live activity, no dialog opens and no share listener is registered.
        val activity = getActivity() ?: return
        val shareClickListener = object : ShareManager.Callback {
            override fun onShare(item: AbstractShareType?) {
                traceOnShareItemClick(item?.title, track.dataId, albumId)
            }
        }
        // The caller's sharePoint goes both into the model and, through the listener, to the
        // success dialog.
        val wrapContentModel = ShareWrapContentModel(11).apply {
            soundInfo = track
            this.sharePoint = sharePoint
            paramType = 7
            paramSubType = 1098
        }
        mShareDialog = ShareManager(activity, wrapContentModel, shareClickListener).showShareDialog()
        // Clearing the field on dismiss keeps release() from dismissing a dialog that has already
        // closed.
        mShareDialog?.setDismissListener {
            mShareDialog = null
        }
        // The listener sits on a shared manager, so a later registration can replace it. It clears
        // itself after a failure, and after a success only while the activity still exists.
        ShareResultManager.getInstance().setShareFinishListener(object : ShareResultManager.ShareListener {
            override fun onShareSuccess(thirdName: String?) {
                if (getActivity() != null) {
                    ShareResultManager.getInstance().clearShareFinishListener()
                }
                // A success reported as "qrcode" does not lead to the success dialog.
                if (!"qrcode".equals(thirdName)) {
                    showShareSuccessDialog(sharePoint)
                }
            }

            override fun onShareFail(thirdName: String?) {
                ShareResultManager.getInstance().clearShareFinishListener()
            }
        })
    }

    fun showShareSuccessDialog(sharePoint: Int) {
        if (mHasShowSuccessDialog) {
            return
        }
        // Does nothing when the fragment is gone; the flag is set later by
        // onShareSuccessDialogShow, not here.
        getFragment()?.childFragmentManager?.let {
            ShareTaskSuccessDialogFragment.show(it, sharePoint)
        }
    }

    /**
     * Once called, the success dialog is traced and not offered again until release().
     */
    fun onShareSuccessDialogShow() {
        mHasShowSuccessDialog = true
        traceOnShareSuccessDialogShow()
    }

    /**
     * Resets every piece of state and the shared listener, so the next click starts fresh.
     */
    fun release() {
        mShareDialog?.let {
            it.dismiss()
            mShareDialog = null
        }
        mHistoryFragmentRef = null
        mHasShowSuccessDialog = false
        ShareResultManager.getInstance().clearShareFinishListener()
    }

    private fun traceOnShareClick(albumId: Long, trackId: Long) {
        XMTraceApi.Trace()
            .click(35333)
            .put("currPage", "history")
            .put("trackId", trackId.toString())
            .put("albumId", albumId.toString())
            .createTrace()
    }

    private fun traceOnShareItemClick(item: String?, trackId: Long, albumId: Long) {
        XMTraceApi.Trace()
            .click(35334)
            .put("Item", item)
            .put("currPage", "history")
            .put("trackId", trackId.toString())
            .put("albumId", albumId.toString())
            .createTrace()
    }

    /**
     * Traced as an exposure, not a click: it uses setMetaId with the "slipPage" service id.
     */
    private fun traceOnShareSuccessDialogShow() {
        XMTraceApi.Trace()
            .setMetaId(35335)
            .setServiceId("slipPage")
            .put("currPage", "history")
            .createTrace()
    }

    /**
     * Public, unlike the other trace helpers, so code outside this object can report which item
     * was clicked.
     */
    fun traceOnShareSuccessDialogClick(item: String) {
        XMTraceApi.Trace()
            .click(35336)
            .put("Item", item)
            .put("currPage", "history")
            .createTrace()
    }
}
