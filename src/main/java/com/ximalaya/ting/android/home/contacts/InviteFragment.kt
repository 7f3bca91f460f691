/*
 * Hosts an invite screen with two pages in a ViewPager, a tab indicator above them, a draggable
 * drawer and a header that shows how many invites remain. Counts come from InviteDataManager,
 * which this fragment joins in initUi and leaves in onDestroyView, and they pass through an
 * activity-scoped InviteViewModel whose LiveData drives refreshInviteCountView. onMyResume asks
 * the manager for a fresh count each time the page resumes. The drawer's state hides the count
 * title or fades it in. The selected page decides which child acts as the drawer's top listener
 * and whether the invite button shows.
 */
package com.ximalaya.ting.android.home.contacts

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.applyCanvas
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.calvotix.ting.android.host.common.viewutil.AppColors
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.util.AppUiUtil
import com.calvotix.ting.android.host.util.BaseUtil
import com.ximalaya.ting.android.host.view.CustomIconIndicator
import com.calvotix.ting.android.host.view.SimpleDragViewLayout
import com.calvotix.ting.android.host.view.ViewDrawableUtil
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.home.model.InviteViewModel
import com.ximalaya.ting.android.host.adapter.MyFragmentStatePagerAdapter
import com.ximalaya.ting.android.host.common.invite.InviteDataManager
import com.ximalaya.ting.android.host.common.invite.InviteUpdateListener
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.magicindicator.MagicIndicator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import kotlin.math.abs

/**
 * Implements InviteUpdateListener so the manager can push counts to it; the quick-invite
 * permission callback is ignored.
 */
class InviteFragmentKt : BasePageFragment(), InviteUpdateListener {

    private lateinit var mTitleView: LinearLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mMagicIndicator: MagicIndicator
    private lateinit var mLeftInviteCount: TextView
    lateinit var mLeftInviteCountTitle: TextView
    private lateinit var mLeftInviteCountBottom: TextView
    private lateinit var mWechatInviteButton: TextView
    private lateinit var mWechatInviteButtonLayout: FrameLayout
    private lateinit var mDragLayoutView: SimpleDragViewLayout
    private var mCurFra: BaseFragment2? = null
    private val mTitleList = arrayListOf<String>()
    private val mFragmentList = arrayListOf<BaseFragment2>()
    /**
     * Holds the last count rendered, with -1 meaning none yet; the invite button's click only acts
     * while this is above zero.
     */
    private var mLeftCountNum:Int = -1

    /**
     * Scoped to the activity, so any fragment in the same activity that asks ViewModelProvider for
     * InviteViewModel gets this same instance and its LiveData.
     */
    private val mViewModel:InviteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(InviteViewModel::class.java)
    }

    /**
     * Built on first use, after initUi has assigned the title view; it fades the title from
     * transparent to opaque over 250 ms, and the start callback makes the title visible in case
     * the drawer hid it.
     */
    private val mTitleVisibleAnimator by lazy {
        ObjectAnimator.ofFloat(mLeftInviteCountTitle, "alpha", 0f, 1f).apply {
            duration = 250
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    mLeftInviteCountTitle.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
    }

    override fun onQuickInvitePermissionUpdate(isEnabled: Boolean) {
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // A new view has rendered nothing yet, so the next count always renders.
        mLeftCountNum = -1
        // Observing with the view lifecycle stops delivery once the view is destroyed, so
        // refreshInviteCountView never writes to the views of a dead layout.
        mViewModel.inviteCountLiveData.observe(this.viewLifecycleOwner) {
            refreshInviteCountView(it)
        }
        mWechatInviteButton = findViewById<TextView>(R.id.main_tv_wechat_invite).also {
            it.background = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().color(AppColors.C_8D8AE1)
                .cornerRadius(BaseUtil.dp2px(16f).toFloat()).build()
            it.setOnClickListener {
                // With, say, 2 invites left, a click posts true to the view model; with 0, or the
                // initial -1 before any count arrives, the click is dropped.
                mLeftCountNum.takeIf { count ->
                    count > 0
                }?.let {
                    mViewModel.wechatInviteButtonClickLD.value = true
                }

            }
        }
        mWechatInviteButtonLayout = findViewById(R.id.main_fl_wechat_invite)
        mTitleView = findViewById<LinearLayout>(R.id.main_ll_top_title).apply {
            // When the status bar colour can change, the title bar sits under the status bar, so
            // its height and top padding both grow by the status bar height to keep its content
            // below it; this pairs with shouldAutoFitStatusBar returning false.
            if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
                layoutParams?.let {
                    it.height += BaseUtil.getStatusBarHeight(context)
                    setPadding(paddingLeft, paddingTop + BaseUtil.getStatusBarHeight(context), paddingRight, paddingBottom)
                }
            }
        }
        // Starts hidden and appears only when the drawer closes.
        mLeftInviteCountTitle =
            findViewById<TextView>(R.id.main_tv_left_invite_count_title).also { it.visibility = View.INVISIBLE }
        mLeftInviteCountBottom = findViewById(R.id.main_tv_left_invite_count_bottom_text)
        mDragLayoutView = findViewById<SimpleDragViewLayout>(R.id.main_drawer_container).apply {
            setOnDrawerStateListener(object :
                SimpleDragViewLayout.IDrawerStateListner {
                override fun onDrawerOpen() {
                    mLeftInviteCountTitle.visibility = View.INVISIBLE
                }

                override fun onDrawerClose() {
                    showTitleVisibleAnimation()
                }

                // Dragging more than 24 dp in either direction hides the title, because abs also
                // covers negative positions; only onDrawerClose shows it again.
                override fun onDrawerMove(position: Int) {
                    if (abs(position) > BaseUtil.dp2px(24f)) {
                        mLeftInviteCountTitle.visibility = View.INVISIBLE
                    }
                }

            })
        }
        findViewById<ImageView>(R.id.main_ic_back).setOnClickListener { finishFragment() }
        mLeftInviteCount = findViewById(R.id.main_tv_left_invite_count)
        mMagicIndicator = findViewById(R.id.main_tab_layout)
        mViewPager = findViewById(R.id.main_vp_content)
        initFraList()
        InviteDataManager.getInstance().addInviteUpdateListener(this)
    }

    private fun showTitleVisibleAnimation() {
        // Skips while a fade is running, so the fade is not restarted midway; setTarget points the
        // animator at the current title view before it starts.
        if (!(mTitleVisibleAnimator.isRunning)) {
            mTitleVisibleAnimator.setTarget(mLeftInviteCountTitle)
            mLeftInviteCountTitle.visibility = View.VISIBLE
            mTitleVisibleAnimator.start()
        }
    }

    private fun initFraList() {
        mTitleList.clear()
        mFragmentList.clear()
        mTitleList.add("微信邀请")
        mTitleList.add("通讯录邀请")
        mFragmentList.add(QuickInviteFragment())
        mFragmentList.add(ContactsFragment())
        mCurFra = mFragmentList.get(0)
        // The drawer asks the current page for its child's top position, so every page fragment
        // must implement IChildViewTopListener, or this cast throws.
        mDragLayoutView.setOnChildTopListener(mCurFra as SimpleDragViewLayout.IChildViewTopListener)
        // The adapter and the indicator both read the two lists by index, so titles and fragments
        // must be added in the same order.
        mViewPager.adapter = object : MyFragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(i: Int): BaseFragment2 {
                return mFragmentList[i]
            }

            override fun getCount(): Int {
                return mFragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTitleList[position]
            }

        }
        // The indicator follows the pager only through these forwarded scroll, state and selection
        // calls.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                mMagicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                mMagicIndicator.onPageSelected(position)
                // The drawer listener is switched to the newly selected page, and the invite
                // button shows only on the first page.
                mCurFra = mFragmentList.get(position)
                mDragLayoutView.setOnChildTopListener(mCurFra as SimpleDragViewLayout.IChildViewTopListener)
                mWechatInviteButtonLayout.visibility = if (position == 0) View.VISIBLE else View.GONE
                if (position == 0) {
                    // Returning to the first page hides the keyboard that the other page may have
                    // opened, and records a click trace.
                    SoftInputUtil.hideSoftInput(this@InviteFragmentKt)
                    XMTraceApi.Trace().click(35407).put("currPage", "邀请列表页").createTrace()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })

        // Adjust mode with equal title weights of 1.0 splits the width left after the 40 dp side
        // paddings evenly between the two titles.
        CommonNavigator(mActivity).apply {
            isIndicatorOnTop = true
            leftPadding = BaseUtil.dp2px(this@InviteFragmentKt.context, 40f)
            rightPadding = BaseUtil.dp2px(this@InviteFragmentKt.context, 40f)
            isAdjustMode = true
            setItemGravity(Gravity.CENTER_VERTICAL)
            setIndicatorGravity(Gravity.BOTTOM)
            setBackgroundColor(Color.TRANSPARENT)
            setItemRightMargin(BaseUtil.dp2px(this@InviteFragmentKt.context, 25f))
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mTitleList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ColorTransitionPagerTitleView(context).apply {
                        text = mTitleList[index]
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        gravity = Gravity.CENTER
                        setPadding(0, 0, 0, BaseUtil.dp2px(8f))
                        normalColor = AppUiUtil.getColor(R.color.host_8d8d91)
                        selectedColor = AppUiUtil.getColor(R.color.host_131313)
                        // Tapping a title moves the pager, which then feeds back into
                        // onPageSelected above.
                        setOnClickListener {
                            mViewPager.currentItem = index
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return CustomIconIndicator(context).also {
                        it.setMode(1)
                        it.setStartInterpolator(AccelerateInterpolator())
                        it.setEndInterpolator(DecelerateInterpolator(1.6f))
                        val indicatorIconDrawable = ResourcesCompat.getDrawable(
                            resourcesSafe,
                            R.drawable.host_common_tab_indicator,
                            null
                        )

                        // The indicator icon is a 12 by 4 dp bitmap, and the tab drawable is drawn
                        // into it with bounds stretched to fill the whole bitmap.
                        it.setIcon(Bitmap.createBitmap(BaseUtil.dp2px(mContext, 12f), BaseUtil.dp2px(mContext, 4f),
                            Bitmap.Config.ARGB_8888).also {
                            it.applyCanvas { indicatorIconDrawable!!.setBounds(0, 0, width, height);indicatorIconDrawable.draw(this) }
                        })
                    }
                }

                override fun getTitleWeight(context: Context, index: Int): Float {
                    return 1.0f
                }
            }
        }.apply {
            mMagicIndicator.navigator = this
        }

        // onPageSelected does not fire for the page shown at start, so the button's visibility is
        // set here from the current item.
        mWechatInviteButtonLayout.visibility = if (mViewPager.currentItem == 0) View.VISIBLE else View.GONE
    }


    override fun getContainerLayoutId(): Int {
        return R.layout.main_home_fra_invite
    }

    override fun loadData() {

    }

    override fun darkStatusBar(): Boolean {
        return false
    }

    override fun shouldAutoFitStatusBar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazy animator outlives the view and its listener refers to the title view, so its
        // listeners are removed and it is cancelled; the manager listener is removed to balance
        // its registration in initUi.
        mTitleVisibleAnimator.removeAllListeners()
        mTitleVisibleAnimator.cancel()
        InviteDataManager.getInstance().removeInviteUpdateListener(this)
    }

    override fun onMyResume() {
        super.onMyResume()
        // The answer to this request arrives through onInviteCountUpdate.
        InviteDataManager.getInstance().request()
    }

    override fun onInviteCountUpdate(count: Int) {
        // LiveData.setValue must run on the main thread; the observer set up in initUi then
        // renders the count while the view is alive.
        mViewModel.inviteCountLiveData.value = count
    }

    private fun refreshInviteCountView(count:Int) {
        // An unchanged count skips the update, so repeated requests that return the same number
        // leave the views untouched.
        if (mLeftCountNum == count) {
            //人数没变化
        } else {
            mLeftCountNum = count
            // A count of 5 shows 5 in the header and keeps the button fully opaque; any count of
            // zero or below shows 0 and dims the button to 0.3 alpha, matching the click rule that
            // ignores counts below one.
            if (count > 0) {
                mLeftInviteCount.text = "$count"
                mLeftInviteCountTitle.text = "你还有${count}个邀请名额"
                mWechatInviteButton.alpha = 1.0f
                mLeftInviteCountBottom.text = "你的名字会留在被邀请者的个人页"
            } else {
                mLeftInviteCount.text = "0"
                mLeftInviteCountTitle.text = "你还有0个邀请名额"
                mWechatInviteButton.alpha = 0.3f
                mLeftInviteCountBottom.text = "参与话题讨论，有机会获得更多邀请码"
            }
        }
    }


}
