/*
 * Shows a questionnaire page where the user picks one or more source channels and saves them to
 * the server. loadData calls requestChannelList, which fills mChannelList. refreshChannelList then
 * rebuilds a FlowLayout of chips from that list. onSelect and onUnSelect keep mSelectedChannelList
 * in step with the chips. Confirm posts the selected ids, and only a ret of 0 runs the next
 * callback and closes the page; skip runs the skip callback and closes without posting. Page-view
 * and page-exit traces are paired through mPageViewTraced across resume and stop.
 */
package com.ximalaya.ting.android.account.fragment

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.user.UserSourceModel
import com.calvotix.ting.android.host.view.FlowLayout
import com.calvotix.ting.android.host.view.FlowLayout.FlowItemModel
import com.calvotix.ting.android.host.view.FlowLayout.OnSelectListener
import com.calvotix.ting.android.host.view.dialog.DialogBuilder.DialogCallback
import com.ximalaya.ting.android.account.activity.BaseAccountActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.ArrayList
import java.util.UUID

import org.json.JSONObject

class SelectChannelFragment : BasePageFragment(), View.OnClickListener, OnSelectListener {
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mLayoutContent: LinearLayout? = null

    /**
     * Set by newInstance: mNextClick runs after a successful save and mSkipClick runs on skip;
     * when either is null the page still finishes.
     */
    private var mNextClick: DialogCallback? = null
    private var mSkipClick: DialogCallback? = null
    private var mBackClick: DialogCallback? = null

    /**
     * Replaced wholesale on each non-empty response, and is the source that refreshChannelList
     * builds chips from.
     */
    private val mChannelList: MutableList<UserSourceModel> = ArrayList()
    /**
     * Kept free of duplicates by onSelect, and matched with equals by contains and remove, so a
     * rebuilt chip list keeps earlier picks highlighted.
     */
    private val mSelectedChannelList: MutableList<UserSourceModel> = ArrayList()
    /**
     * True between the page-view trace sent on resume and the matching exit trace sent on stop.
     */
    private var mPageViewTraced = false

    override fun initUi(savedInstanceState: Bundle?) {
        mSwipeRefreshLayout = findViewById(R.id.main_swipe_layout)
        // Refreshing and the swipe gesture are both turned off, so no pull reloads the list.
        mSwipeRefreshLayout?.isRefreshing = false
        mSwipeRefreshLayout?.isEnabled = false

        findViewById<TextView>(R.id.main_tv_skip).setOnClickListener(this)
        mLayoutContent = findViewById(R.id.main_layout_content)
        findViewById<View>(R.id.main_btn_confirm).setOnClickListener(this)

        // Once the enter animation ends, the hosting account activity is told to
        // retainOneFragment; any other host is left alone.
        doAfterAnimation(IHandleOk {
            if (activity is BaseAccountActivity) {
                (activity as BaseAccountActivity).retainOneFragment()
            }
        })
    }

    override fun loadData() {
        requestChannelList()
    }

    /**
     * 请求来源渠道列表
     */
    private fun requestChannelList() {
        CommonRequestM.getUserSourceList(object : IDataCallBack<MutableList<UserSourceModel>?> {
            override fun onSuccess(body: MutableList<UserSourceModel>?) {
                if (canUpdateUi()) {
                    // A null or empty response returns early, leaving the previous list and chips
                    // unchanged and showing no message.
                    if (body.isNullOrEmpty()) {
                        return
                    }
                    mChannelList.clear()
                    body?.let { mChannelList.addAll(body) }
                    if (mChannelList.isNotEmpty()) {
                        refreshChannelList()
                    } else {
                        CustomToast.showToast("没有获取到任何渠道")
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                if (canUpdateUi()) {
                    // The server's message is preferred, with a fixed fallback text when it is
                    // null.
                    CustomToast.showToast(message ?: "获取渠道列表失败")
                }
            }
        })
    }

    /**
     * 刷新来源渠道列表
     */
    private fun refreshChannelList() {
        // Clearing first keeps repeated refreshes from stacking several flow layouts;
        // mLayoutContent must already be set by initUi.
        mLayoutContent!!.removeAllViews()

        val flowLayout = FlowLayout(mContext)
        // Padding order is left, top, right, bottom in dp: 50, 12, 20 and 28.
        flowLayout.setPadding(
            BaseUtil.dp2px(mContext, 50f), BaseUtil.dp2px(mContext, 12f),
            BaseUtil.dp2px(mContext, 20f), BaseUtil.dp2px(mContext, 28f)
        )
        flowLayout.setItemVerticalPadding(BaseUtil.dp2px(mContext, 15f))
        flowLayout.setItemHorizontalPadding(BaseUtil.dp2px(mContext, 30f))
        flowLayout.setHorizontalGap(BaseUtil.dp2px(mContext, 30f))
        flowLayout.setVerticalGap(BaseUtil.dp2px(mContext, 30f))
        flowLayout.setBgSelectedRes(R.drawable.host_btn_shape_purple_r100)
        flowLayout.setBgCommonRes(R.drawable.host_bg_shape_gray_f1f2f4_r100)
        flowLayout.setOnSelectListener(this)
        val flowList: MutableList<FlowItemModel> = ArrayList()
        // An empty channel list gives null here, so no items are added and the flow layout is
        // shown empty.
        val moodList = if (mChannelList.isEmpty()) {
            null
        } else {
            mChannelList
        }
        // Each chip shows the name, or an empty label when the name is null, and carries the model
        // as extra data. With channels A, B and C where B is already selected, only B is built
        // with the selected purple background.
        moodList?.map {
            flowList.add(FlowItemModel(it.name ?: "", null, it, mSelectedChannelList.contains(it)))
        }
        flowLayout.setItemWidth(BaseUtil.dp2px(BaseApplication.mAppInstance, 125))
        flowLayout.setListData(flowList)
        mLayoutContent!!.addView(
            flowLayout,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.main_fra_select_channel
    }

    override fun onMyResume() {
        super.onMyResume()
        // Page view is sent on the first resume after a stop and exit on that stop, so the two
        // events come in pairs.
        if (!mPageViewTraced) {
            mPageViewTraced = true
            tracePageShown()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mPageViewTraced) {
            mPageViewTraced = false
            tracePageExit()
        }
    }

    override fun onBackPressed(): Boolean {
        // 拦截返回键
        return true
    }

    override fun onClick(v: View?) {
        // When OneClickHelper rejects the click, the method returns before any navigation or
        // tracing.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }

        when (v?.id) {
            R.id.main_tv_skip -> {
                goToNextPage()
                // Tracing runs after navigation, so the event is still sent even though finish was
                // already called.
                traceNextBtnClick("跳过")
            }

            R.id.main_btn_confirm -> {
                onClickConfirm()
                traceNextBtnClick("下一步")
            }
        }
    }

    /**
     * 点击下一步
     */
    private fun onClickConfirm() {
        // At least one channel must be picked before anything is sent.
        if (mSelectedChannelList.isEmpty()) {
            CustomToast.showToast("请选择一个渠道")
            return
        }
        submitSelectedChannel()
    }

    private fun backClick() {
        if (mBackClick != null) {
            mBackClick?.onExecute()
        } else {
            finishFragment()
        }
    }

    private fun submitSelectedChannel() {
        // Ids are joined with commas and a null id becomes "0"; for ids 3, null and 7 the result
        // is "3,0,7".
        val ids = mSelectedChannelList.map { it.id?.toString() ?: "0" }.joinToString(separator = ",") { it }
        CommonRequestM.postSaveUserSource(ids, UserInfoMannage.getUid().toString(), object : IDataCallBack<JSONObject?> {
            override fun onSuccess(body: JSONObject?) {
                // Only a ret of 0 counts as success; any other ret, or a null body, does nothing,
                // so there is no message and the page stays open.
                if (canUpdateUi() && body?.optInt("ret") == 0) {
                    mNextClick?.onExecute()
                    finish()
                }
            }

            override fun onError(code: Int, message: String?) {
                if (canUpdateUi()) {
                    CustomToast.showToast(message ?: "保存渠道失败")
                }
            }
        })
    }

    /**
     * 点击跳过
     */
    private fun goToNextPage() {
        // Skipping saves nothing; it only runs the optional callback and closes the page.
        mSkipClick?.onExecute()
        finish()
    }

    override fun onSelect(flowLayout: FlowLayout, itemModel: FlowItemModel, position: Int) {
        // An item whose extra data is not a UserSourceModel is ignored.
        val channel = itemModel.extraData as? UserSourceModel ?: return
        if (!mSelectedChannelList.contains(channel)) {
            mSelectedChannelList.add(channel)
        }
        // Only selection is traced; onUnSelect sends no event.
        traceItemClick(channel.name ?: "")
    }

    override fun onUnSelect(flowLayout: FlowLayout, itemModel: FlowItemModel, position: Int) {
        val channel = itemModel.extraData as? UserSourceModel ?: return
        // remove takes out the first element equal to the channel, which is the only one because
        // onSelect prevents duplicates.
        mSelectedChannelList.remove(channel)
    }

    private fun traceNextBtnClick(item: String) {
        // Each click event carries a new random request id, so no two events share one.
        XMTraceApi.Trace().click(66455).put("item", item).put(
            "currPage",
            "来源问卷页"
        ).put("xmRequestId", UUID.randomUUID().toString()).put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 跟踪 来源问卷页——页面浏览 事件
     */
    private fun tracePageShown() {
        // Sent from onMyResume only while mPageViewTraced is false.
        XMTraceApi.Trace().pageView(
            66450,
            "来源问卷页"
        ).put("currPage", "来源问卷页").put("isDuplicateView", "2").createTrace()
    }

    /**
     * 跟踪 来源问卷页——页面退出 事件
     */
    private fun tracePageExit() {
        // Sent from onStop only after a page view was traced, and it resets the flag so the next
        // resume traces again.
        XMTraceApi.Trace().pageExit2(
            66451
        ).put("currPage", "来源问卷页").put("isDuplicateView", "2").createTrace()
    }

    /**
     * 跟踪 来源问卷页——选项点击 事件
     */
    private fun traceItemClick(item: String) {
        XMTraceApi.Trace().click(66452).put("item", item).put(
            "currPage", "来源问卷页"
        ).put("xmRequestId", UUID.randomUUID().toString())
            .put("isDuplicateView", "2")
            .createTrace()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            okClick: DialogCallback?,
            skipClick: DialogCallback?,
        ): SelectChannelFragment {
            // The arguments bundle stays empty; both callbacks are held in fields instead.
            val args = Bundle()
            val fragment = SelectChannelFragment()
            fragment.setArguments(args)
            fragment.mNextClick = okClick
            fragment.mSkipClick = skipClick
            return fragment
        }
    }

    override fun getBackgroundColor(): Int {
        // The page background is the white colour resource, resolved through mContext.
        return ContextCompat.getColor(mContext, R.color.white)
    }
}
