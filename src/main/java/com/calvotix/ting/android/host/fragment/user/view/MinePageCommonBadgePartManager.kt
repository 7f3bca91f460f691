/*
 * Fills a horizontal badge strip on a user profile page from a UserDetailModel. initUi must run
 * first: it finds the root view, sets its visibility, wires the child views, the adapter and the
 * all-badges entry, and then sets mHasInit. updateBadgeLayout is ignored until that has happened.
 * Each update refills the shared mBadgeInfoList, which the adapter uses as its data, keeping only
 * earned badges when the profile is not the logged-in user's, and then sets the count text and
 * refreshes the list. Item clicks read the last stored model to open a badge detail dialog.
 */
package com.calvotix.ting.android.host.fragment.user.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calvotix.ting.android.host.manager.McH5Manager
import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.calvotix.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.myclub.base.rercyclerview.McSuperRecyclerAdapter
import com.ximalaya.ting.android.myclub.base.rercyclerview.McSuperRecyclerHolder
import com.ximalaya.ting.android.myclub.manager.IHostMcBadgeManager
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.ArrayList

class MinePageCommonBadgePartManager {

    /**
     * Set only after initUi finds the root view, so updateBadgeLayout never touches the lateinit
     * views before they are assigned, which would throw.
     */
    private var mHasInit = false

    private lateinit var mBadgeAllLayout: RelativeLayout
    private lateinit var mTvBadgeListTitle: TextView
    private lateinit var mTvBadgeListDesc: TextView
    private lateinit var mRvBadgeList: RecyclerView
    private lateinit var mLayoutBadgeAllEnter: LinearLayout
    private lateinit var mBadgeListAdapter: McSuperRecyclerAdapter<BadgeInfo>

    private var mUserDetailModel: UserDetailModel? = null

    /**
     * This same list instance is handed to the adapter and is only cleared and refilled in place,
     * so the adapter sees new contents after notifyDataSetChanged.
     */
    private val mBadgeInfoList = ArrayList<BadgeInfo>()

    var mRootLayout: View? = null

    /**
     * If the page has no view with the root id, this returns before wiring anything, and every
     * later update is then dropped.
     */
    fun initUi(pageRootView: View, isDefShow: Boolean) {
        mRootLayout = pageRootView.findViewById(R.id.chit_rl_medal_layout)
        if (mRootLayout == null) {
            return
        }
        if (isDefShow) {
            mRootLayout?.visibility = View.VISIBLE
        } else {
            //配置为 gone 的隐藏
            mRootLayout?.visibility = View.GONE
        }
        initBadgeLayout(mRootLayout)
        mHasInit = true
    }

    private fun initBadgeLayout(parentLayout: View?) {
        parentLayout ?: return
        // findViewById also matches the view it is called on, so this resolves to the same view as
        // mRootLayout.
        mBadgeAllLayout = parentLayout.findViewById(R.id.chit_rl_medal_layout)
        mTvBadgeListTitle = parentLayout.findViewById(R.id.chit_tv_medal_title)
        mTvBadgeListDesc = parentLayout.findViewById(R.id.chit_tv_medal_desc)
        mRvBadgeList = parentLayout.findViewById(R.id.chit_rv_medal_list)
        mLayoutBadgeAllEnter = parentLayout.findViewById(R.id.chit_layout_medal_all_enter)

        mBadgeListAdapter = object : McSuperRecyclerAdapter<BadgeInfo>(mBadgeAllLayout.context, mBadgeInfoList) {
            override fun convert(holder: McSuperRecyclerHolder, model: BadgeInfo?, layoutResId: Int, position: Int) {
                model ?: return
                val badgeTopIcon = holder.getViewById(R.id.chit_badge_item_top_icon) as ImageView
                val badgeTextTitle = holder.getViewById(R.id.chit_badge_item_title) as TextView
                // A localType of 1 marks a placeholder entry with fixed text, gray color, the
                // default icon and no exposure trace. Its empty click listener replaces any
                // listener left on a recycled holder.
                if (model.localType == 1) {
                    //占位的数据
                    badgeTextTitle.text = "敬请期待"
                    badgeTextTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.chit_gray_668d8d91))
                    badgeTopIcon.setImageResource(R.drawable.chit_ic_badge_item_def)
                    holder.setOnItemClickListenner {
                        //占位项点击不做处理
                    }
                } else {
                    // The exposure trace fires every time a real item is bound, so scrolling an
                    // item back into view sends it again. hasGot is true for any non-zero status.
                    XMTraceApi.Trace()
                        .setMetaId(65877)
                        .setServiceId("slipPage")
                        .put("medalId", model.id.toString() + "")
                        .put("hasGot", (model.status != 0).toString() + "")
                        .put("currPage", "个人主页")
                        .put("exploreType", "0")
                        .createTrace()
                    badgeTextTitle.text = model.name
                    badgeTextTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.chit_gray_cc8d8d91))
                    Glide.with(getContext()).load(model.icon).placeholder(R.drawable.chit_ic_badge_item_def).into(badgeTopIcon)

                    // The model is read when the click happens, so the uid comes from the latest
                    // update rather than from the time of binding.
                    holder.setOnItemClickListenner {
                        val userInfo = mUserDetailModel
                        if (userInfo == null || userInfo.uid == null) {
                            CustomToast.showFailToast("请求失败了~，无uid数据")
                            return@setOnItemClickListenner
                        }
                        XMTraceApi.Trace()
                            .click(65878)
                            .put("medalId", model.id.toString() + "")
                            .put("hasGot", (model.status != 0).toString() + "")
                            .put("currPage", "个人主页")
                            .createTrace()

                        //调用勋章弹框
                        val iCommon = IHostMcBadgeManager.getInstance()
                        iCommon?.openBadgeDescDialog(mUserDetailModel?.uid!!, model.id)
                    }
                }
            }

            // Every item uses one layout, so the list has a single view type.
            override fun getLayoutAsViewType(t: BadgeInfo?, position: Int): Int {
                return R.layout.chit_layout_badge_list_item
            }
        }
        mRvBadgeList.adapter = mBadgeListAdapter
        mRvBadgeList.layoutManager = LinearLayoutManager(mBadgeAllLayout.context, LinearLayoutManager.HORIZONTAL, false)

        mLayoutBadgeAllEnter.setOnClickListener {
            //打开全部勋章页面
            McH5Manager.openSchemeOrH5(UrlConstants.getChitAllBadgeH5PageUrl())
        }

    }

    /**
     * 更新勋章列表数据UI数据
     */
    fun updateBadgeLayout(model: UserDetailModel) {
        // Before a successful initUi, the update is dropped and the model is not stored, so item
        // clicks would still find no uid.
        if (!mHasInit) {
            return
        }
        mUserDetailModel = model
        val badgeInfoList = model.badgeInfos
        mBadgeInfoList.clear()
        // With a null or empty list, mBadgeInfoList stays empty and the branch below hides the
        // list.
        if (badgeInfoList == null || badgeInfoList.size <= 0) {
            //空数据
        } else {
            //有勋章数据
            val userInfo = mUserDetailModel
            // On the logged-in user's own profile, every entry is shown, including unearned
            // (status 0) and placeholder ones.
            if (userInfo != null && UserInfoMannage.getUid() == userInfo.uid) {
                //显示本人勋章数据逻辑
                mBadgeInfoList.addAll(badgeInfoList)
            } else {
                //显示别人勋章的数据逻辑，不显示没有获得的勋章数据,都是已经勋章数据
                var item: BadgeInfo
                // For another user, only badges with non-zero status are kept. For example,
                // statuses [1, 0, 2] leave two items.
                for (i in badgeInfoList.indices) {
                    // A null element in the model's list throws here.
                    item = badgeInfoList[i]!!
                    if (item.status != 0) {
                        mBadgeInfoList.add(item)
                    }
                }
            }
        }

        //做勋章点亮判定逻辑
        var greenCount = 0
        // For another user's profile this always equals the list size. On one's own profile,
        // statuses [1, 0, 0] give 1 and the text "共获得 1 枚勋章".
        for (badgeInfo in mBadgeInfoList) {
            if (badgeInfo.status != 0) {
                //已经点亮的数据
                greenCount++
            }
        }

        if (!mBadgeInfoList.isEmpty()) {
            //更新 UI 数据
            mRvBadgeList.visibility = View.VISIBLE
            // A non-empty list with nothing earned (own profile, all status 0) still shows its
            // items, under the no-badges text.
            if (greenCount > 0) {
                mTvBadgeListDesc.text = "共获得 $greenCount 枚勋章"
            } else {
                mTvBadgeListDesc.text = "暂未获得勋章"
            }
            mBadgeListAdapter.notifyDataSetChanged()
        } else {
            //隐藏数据
            mRvBadgeList.visibility = View.GONE
            mTvBadgeListDesc.text = "暂未获得勋章"
        }

    }

    /**
     * Returns null if initUi has not run or the root id was not found.
     */
    fun getRootView(): View? {
        return mRootLayout
    }


}
