/*
 * Shows a bottom sheet with the room's total praise, the user's remaining praise and a grid of
 * speakers to praise. onViewCreated first reads a stored remaining count, then initUi binds the
 * views, builds the grid and asks the server for a fresh count. The adapter reports back through
 * onPraiseClick with a new remaining count, or through onErrorCallBack to open login or close the
 * sheet. Outside callers update the room total through refreshPraiseCount.
 */
package com.ximalaya.chitchat.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.view.ViewDrawableUtil
import com.ximalaya.chitchat.adapter.PraiseBottomDlgAdapter
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.live.common.component.base.IBaseComponentView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * mPraiseCount must hold digits only, because initUi parses it with toLong, which throws
 * NumberFormatException otherwise.
 */
class PraiseBottomDlg(
    var mFragment: IBaseComponentView, var mSpeakerList: List<UserMultiModel>,
    var mPraiseCount: String, var mPraiseUrl: String, var mRoomId: Long, var mPraiseQuota: Int
) :
    BaseBottomSheetDialogFragment() {

    private lateinit var mAdapter: PraiseBottomDlgAdapter
    private lateinit var mIvPraise: ImageView
    private lateinit var mTvPraiseQuota: TextView
    private lateinit var mTvPraiseCount: TextView
    private lateinit var mTvRestPraiseCount: TextView
    private lateinit var mRcv: RecyclerView
    /**
     * Remaining praise shown to the user. It is set from local storage, then from the server
     * reply, then by each adapter callback.
     */
    private var mRestPraiseCount: Int = 0

    /**
     * These are codes the adapter passes to onErrorCallBack.
     */
    companion object {
        // 可送掌声数达到上限
        const val CODE_NONE_PRAISE_COUNT = -1
        // 用户未登录
        const val CODE_NEED_LOGIN = -2
    }

    override fun getContentViewId(): Int {
        return R.layout.chit_praise_bottom_dlg
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before initUi because initUi displays the value at once.
        mRestPraiseCount = MmkvCommonUtil.getInstance(mContext).getInt("key_rest_praise_count")
        initUi(view)
    }

    private fun initUi(view: View) {
        view.findViewById<LinearLayout>(R.id.chit_root)
            .background =
            ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().color(Color.WHITE).cornerRadius(
                BaseUtil.dp2px(mContext, 12f).toFloat(), 0f, BaseUtil.dp2px(mContext, 12f).toFloat(),
                0f
            ).build()
        mIvPraise = view.findViewById(R.id.chit_iv_rest_praise_count)
        mTvPraiseQuota = view.findViewById(R.id.chit_tv_quota_praise)
        // The quota appears after a slash next to the remaining count, for example "/10".
        mTvPraiseQuota.text = "/$mPraiseQuota"
        mTvPraiseCount = view.findViewById(R.id.chit_tv_praise_count)
        mTvPraiseCount.text = "房间累计掌声 ${StringUtil.getFriendlyNumStrW(mPraiseCount.toLong())}"
        mTvRestPraiseCount = view.findViewById(R.id.chit_tv_rest_praise_count)
        mTvRestPraiseCount.text = mRestPraiseCount.toString()
        mRcv = view.findViewById(R.id.chit_rcv_praise)
        // The grid uses at most 4 columns. The speaker list must not be empty, since
        // GridLayoutManager rejects a span count below 1.
        var spanCount = when {
            mSpeakerList.size > 4 -> {
                4
            }
            else -> {
                mSpeakerList.size
            }
        }
        // Each column is a quarter of the screen width minus 20dp. For example, on a 1080px screen
        // where 20dp is 60px, that is (1080-60)/4 = 255px, so 3 speakers give 765px.
        mRcv.layoutParams = mRcv.layoutParams.also {
            it.width =
                (BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(mContext, 20f)) / 4 * spanCount
        }
        mRcv.layoutManager = GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false)
        mAdapter = PraiseBottomDlgAdapter(mContext, mSpeakerList, this::onPraiseClick, mRoomId, this::onErrorCallBack)
        mRcv.adapter = mAdapter
        mIvPraise.setOnClickListener {
            startFragment(NativeHybridFragment.newInstance(mPraiseUrl, true))
        }
        // The server value replaces the stored one. A null or negative result is ignored, and
        // canUpdateUi guards against the views being gone when the reply arrives. On error the
        // stored value stays.
        CommonRequestM.getRestPraiseCount(object : IDataCallBack<Int?> {
            override fun onSuccess(result: Int?) {
                if (result == null || result < 0) {
                    return
                }
                if (canUpdateUi()) {
                    mRestPraiseCount = result
                    mTvRestPraiseCount.text = mRestPraiseCount.toString()
                }
            }

            override fun onError(code: Int, message: String) {}
        })
    }

    /**
     * This needs initUi to have run first, because mTvPraiseCount is lateinit and would throw if
     * unset.
     */
    fun refreshPraiseCount(praiseCount: Int) {
        mTvPraiseCount.text = "房间累计掌声 ${StringUtil.getFriendlyNumStrW(praiseCount.toLong())}"
    }

    private fun onPraiseClick(restPraiseCount: Int) {
        mRestPraiseCount = restPraiseCount
        mTvRestPraiseCount.text = "${mRestPraiseCount}"
    }

    /**
     * Any code other than the two constants is ignored.
     */
    private fun onErrorCallBack(code: Int) {
        when (code) {
            CODE_NEED_LOGIN -> {
                UserInfoMannage.gotoLogin(mContext)
            }
            CODE_NONE_PRAISE_COUNT -> {
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A trace with the room id is sent on every resume, not only the first show.
        XMTraceApi.Trace().setMetaId(48120).setServiceId("dialogView")
            .put("roomId", "$mRoomId")
            .put(
                "currPage",
                "房间详情页"
            )
            .createTrace()
    }
}
