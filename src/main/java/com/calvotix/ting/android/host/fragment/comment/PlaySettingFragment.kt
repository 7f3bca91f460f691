/*
 * A bottom sheet lets the user pick a playback speed and a sleep timer by touching or dragging
 * along two rows, turning the touch x position into an item index. Speed indexes map through
 * speedMap to a tempo, and sleep indexes map through sleepMap to a timer value. While the finger
 * is down or moving, only the highlight changes; the choice is applied on lift, to the player
 * tempo or to PlanTerminateManager.startTimer. initUi marks the current tempo and timer and seeds
 * the "last selected" fields that both highlight methods read and overwrite. Between onResume and
 * onPause the fragment is a plan-terminate listener, so timer callbacks refresh the remaining-time
 * label.
 */
package com.calvotix.ting.android.host.fragment.comment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.calvotix.ting.android.host.util.common.TimeHelper
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.PlanTerminateManager
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlanTerminateListener
import kotlin.jvm.JvmStatic

class PlaySettingFragment : BaseBottomSheetDialogFragment(), IXmPlanTerminateListener {
    lateinit var mBgSpeed: LinearLayout
    lateinit var mBgSleep: LinearLayout
    /**
     * 播放速度
     */
    lateinit var mRlSpeed1:RelativeLayout
    lateinit var mRlSpeed9: RelativeLayout
    lateinit var mViewSpeed1: View
    lateinit var mViewSpeed2:View
    lateinit var mViewSpeed3: View
    lateinit var mViewSpeed4: View
    lateinit var mViewSpeed5: View
    lateinit var mViewSpeed6: View
    lateinit var mViewSpeed7: View
    lateinit var mViewSpeed8: View
    lateinit var mViewSpeed9: View
    /**
     * The nine speed indicator views, in on-screen order, so a list position equals a speedMap
     * key.
     */
    var mSpeedViewList :ArrayList<View> = ArrayList<View>()
    lateinit var mTvSpeed3: TextView
    /**
     * This is the speedMap key of the highlighted speed, which ACTION_UP reads to set the tempo.
     */
    private var mLastSpeedIndex = 0
    lateinit var mCurViewSpeed: View
    lateinit var mLastViewSpeed: View
    lateinit var mLastTvSpeed: TextView
    /**
     * 定时关闭
     */
    private var mLastSleepIndex = 0
    lateinit var mSleepBg1:LinearLayout
    lateinit var mLastSleepBg:LinearLayout
    lateinit var mTvRestPlayTime:TextView
    /**
     * Fragment的TAG
     */
    companion object {
        const val TAG = "PlaySettingFragment"

        /**
         * 对外通过 newInstance() 来构造fragment或者携带数据
         */
        @JvmStatic
        fun newInstance(): PlaySettingFragment {
            val fragment =
                PlaySettingFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered only while resumed, and onPause removes it, so timer
        // callbacks that write mTvRestPlayTime arrive only after initUi has run.
        XmPlayerManager.getInstance(ToolUtil.getCtx()).addPlanTerminateListener(this)
    }

    override fun onPause() {
        super.onPause()
        XmPlayerManager.getInstance(ToolUtil.getCtx()).removePlanTerminateListener(this)
    }
    /**
     * 返回该弹窗的根布局
     */
    override fun getContentViewId(): Int {
        return R.layout.host_fra_play_setting
    }

    /**
     * 在当前xml中通过id查找到对应的控件,并做初始化
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    private fun initUi(view: View) {
        mBgSpeed = view.findViewById(R.id.host_bg_speed)
        mBgSleep = view.findViewById(R.id.host_bg_sleep)
        /**
         * 播放速度
         */
        mRlSpeed1 = view.findViewById(R.id.host_rl_speed1)
        mRlSpeed9 = view.findViewById(R.id.host_rl_speed9)
        mViewSpeed1 = view.findViewById(R.id.host_view_speed1)
        mViewSpeed2 = view.findViewById(R.id.host_view_speed2)
        mViewSpeed3 = view.findViewById(R.id.host_view_speed3)
        // These lines seed the previous-selection fields with the third item (index 2, 1x in
        // speedMap), so the first setSpeedPurple call has a view and label to un-highlight.
        mLastViewSpeed = mViewSpeed3
        mTvSpeed3 = view.findViewById(R.id.host_tv_speed3)
        mLastTvSpeed = mTvSpeed3
        mLastSpeedIndex = 2
        mViewSpeed4 = view.findViewById(R.id.host_view_speed4)
        mViewSpeed5 = view.findViewById(R.id.host_view_speed5)
        mViewSpeed6 = view.findViewById(R.id.host_view_speed6)
        mViewSpeed7 = view.findViewById(R.id.host_view_speed7)
        mViewSpeed8 = view.findViewById(R.id.host_view_speed8)
        mViewSpeed9 = view.findViewById(R.id.host_view_speed9)
        mSpeedViewList.add(mViewSpeed1)
        mSpeedViewList.add(mViewSpeed2)
        mSpeedViewList.add(mViewSpeed3)
        mSpeedViewList.add(mViewSpeed4)
        mSpeedViewList.add(mViewSpeed5)
        mSpeedViewList.add(mViewSpeed6)
        mSpeedViewList.add(mViewSpeed7)
        mSpeedViewList.add(mViewSpeed8)
        mSpeedViewList.add(mViewSpeed9)
        // The current tempo is matched by exact float equality against speedMap. If no value
        // matches, no highlight call is made and mLastSpeedIndex stays 2.
        val set = speedMap.entries
        val tempo = XmPlayerManager.getInstance(context).tempo
        for ((key, value) in set) {
            if (value == tempo) {
                val view = mSpeedViewList.get(key)
                setSpeedPurple(view)
                mLastSpeedIndex = key
                break
            }
        }
        // Down and move events only move the highlight, and lift commits it. Returning true
        // consumes the gesture so that the move and up events keep coming here.
        mBgSpeed.setOnTouchListener(View.OnTouchListener { v, event ->
            when(event?.action){
                MotionEvent.ACTION_DOWN->{
                    // This stops parent views, such as the sheet itself, from taking over the
                    // horizontal drag as their own gesture.
                    mBgSpeed.requestDisallowInterceptTouchEvent(true)
                    val x = event.x
                    selectSpeedIndex(x)
                }
                MotionEvent.ACTION_MOVE->{
                    val x = event.x
                    selectSpeedIndex(x)
                }
                MotionEvent.ACTION_UP->{
                    // The lookup is null only for a key outside 0..8, which selectSpeedIndex never
                    // stores.
                    val floatValue = speedMap.get(mLastSpeedIndex)
                    if(floatValue!=null){
                        XmPlayerManager.getInstance(context).tempo= floatValue
                        ChitTempoManagerForPlayer.updatePlayerTempo(floatValue)
                    }
                }
            }
            return@OnTouchListener true
        })
        /**
         * 定时关闭
         */
        mSleepBg1 = view.findViewById(R.id.host_ll_sleep1)
        // The off cell is the initial previous selection, matching mLastSleepIndex = 0.
        mLastSleepBg = mSleepBg1
        mBgSleep.setOnTouchListener(View.OnTouchListener {v, event ->
            when(event?.action){
                MotionEvent.ACTION_DOWN ->{
                    mBgSleep.requestDisallowInterceptTouchEvent(true)
                    val x = event.x
                    setSleepIndex(x)
                }
                MotionEvent.ACTION_MOVE->{
                    val x = event.x
                    setSleepIndex(x)
                }
                MotionEvent.ACTION_UP->{
                    val integer = sleepMap.get(mLastSleepIndex)
                    if (integer != null) {
                        PlanTerminateManager.startTimer(integer)
                    }
                }
            }
            return@OnTouchListener true
        })
        mTvRestPlayTime = view.findViewById(R.id.host_tv_rest_play_time)

        // This marks the running timer by matching PlanTerminateManager.getTimerType() against
        // sleepMap values. For -1 the label shows "OFF". For type 1 the last left time is shown
        // only when the player is paused. Other types leave the label for onLeftTimeChanged to
        // fill.
        val entries = sleepMap.entries
        for ((key, value) in entries) {
            if (value == PlanTerminateManager.getTimerType()) {
                setSleepPurple(key)
                mLastSleepIndex = key
                if (value == -1) {
                    mTvRestPlayTime.setText("OFF")
                    break
                } else if (value == 1) {
                    val player = XmPlayerManager.getInstance(context)
                    if (!player.isPlaying()) {
                        val time = PlanTerminateManager.getLastLeftTime()
                        mTvRestPlayTime.setText(TimeHelper.toTimeNew(time.toDouble()) + "后，将暂停播放")
                    }
                }
                break
            }
        }
    }
    fun setSleepIndex(x:Float){
        // This assumes equal-width cells. For example, with a 100px cell, x = 250 gives index 2
        // (value 10). toInt truncates toward zero, so x = -50 still gives 0, and only x at or
        // below -100 goes negative.
        val index = (x / mSleepBg1.width).toInt()
        setSleepPurple(index)
    }
    fun setSleepPurple(index:Int){
        // Repeated move events over the same cell do no repainting. The bounds check ignores drags
        // past either end of the row.
        if (index == mLastSleepIndex) {
            return
        }
        if (index < 0 || index >= mBgSleep.getChildCount()) {
            return
        }
        // The previous cell is un-highlighted first. Each cell's first child is expected to be its
        // TextView label.
        mLastSleepBg.setBackgroundResource(0)
        val childAt = mLastSleepBg.getChildAt(0)
        val mLastSleepTv = childAt as TextView
        mLastSleepTv.setTextColor(Color.parseColor("#444444"))
        mLastSleepTv.setTypeface(null, Typeface.NORMAL)
        mLastSleepTv.invalidate()
        //新条目变紫
        val currentLL = mBgSleep.getChildAt(index) as LinearLayout
        currentLL.setBackgroundResource(R.drawable.host_btn_shape_purple_r12)
        val childAt1 = currentLL.getChildAt(0)
        val tempSleepTv = childAt1 as TextView
        tempSleepTv.setTextColor(Color.parseColor("#ffffff"))
        tempSleepTv.setTypeface(null, Typeface.BOLD)
        tempSleepTv.invalidate()
        // The previous-selection fields are updated last, so the next call clears this cell.
        mLastSleepIndex = index
        mLastSleepBg = currentLL
    }
    /**
     * Each key is a cell position in mBgSleep. Each value is passed to startTimer on lift and
     * compared with the timer type reported by PlanTerminateManager and the listener callbacks.
     */
    var sleepMap = mapOf(Pair(0, -1),//关闭
                                                Pair(1,1),
                                                Pair(2,10),//十分钟
                                                Pair(3,20),//二十分钟
                                                Pair(4,30),//三十分钟
                                                Pair(5,60),//六十分钟
                                                Pair(6,90))//九十分钟
    /**
     * Each key is a position in mSpeedViewList, and each value is the tempo set on the player.
     */
    var speedMap = mapOf(Pair(0, 0.5f),//0.5倍
            Pair(1,0.75f),//0.75倍
            Pair(2,1f),//1倍
            Pair(3,1.25f),//1.25倍
            Pair(4,1.5f),//1.5倍
            Pair(5,1.75f),//1.75倍
            Pair(6,2.0f),//2倍
            Pair(7,2.5f),//2.5倍
            Pair(8,3.0f))//3倍
    private fun selectSpeedIndex(x:Float){
        // Touches at or left of the first cell select index 0, and touches at or right of the last
        // cell's right edge select index 8. These edge branches skip the same-index check, so they
        // repaint on every move event.
        if(x <= mRlSpeed1.getX()){
            setSpeedPurple(mViewSpeed1)
            mLastSpeedIndex = 0
        }else if(x >= mRlSpeed9.getRight()){
                    setSpeedPurple(mViewSpeed9)
                    mLastSpeedIndex = 8
        }else{
            //选择了中间的速度
            if(mSpeedViewList.size >0){
                val itemW = mRlSpeed1.getWidth()
                // Each middle item is assumed to be as wide as mRlSpeed1. For example, if
                // mViewSpeed1.x is 0, the width is 80 and x is 200, the index is 2, which selects
                // 1x.
                val index = ((x - mViewSpeed1.getX()) / itemW).toInt()
                if(index<mSpeedViewList.size && index >= 0){
                    if (index == mLastSpeedIndex) {
                        return
                    }
                    val currentView = mSpeedViewList.get(index)
                    setSpeedPurple(currentView)
                    mLastSpeedIndex = index
                }
            }
        }
    }
    /**
     * 参数为所选播放速度对应的view
     */
    fun setSpeedPurple(selectView:View){
        // The label is the second child of the dot's parent. Items 3, 7 and 9 (1x, 2x, 3x) keep
        // their labels always visible and only switch colour and weight. Every other label is
        // shown only while its item is selected and is hidden again when deselected.
        mLastViewSpeed.setBackgroundResource(R.drawable.host_view_play_speed_gray)
        selectView.setBackgroundResource(R.drawable.host_view_play_speed_purple)
        val parent = selectView.getParent() as ViewGroup
        val tvSpeedValue = parent.getChildAt(1) as TextView
        if(mLastViewSpeed == mViewSpeed3 || mLastViewSpeed == mViewSpeed7 || mLastViewSpeed == mViewSpeed9){
            mLastTvSpeed.setTextColor(Color.parseColor("#444444"))
            mLastTvSpeed.setTypeface(null, Typeface.NORMAL)
            mLastTvSpeed.invalidate()
        }else{
            mLastTvSpeed.setVisibility(View.GONE)
        }
        if(selectView == mViewSpeed3 || selectView == mViewSpeed7 || selectView == mViewSpeed9){
            val parent = selectView.getParent() as ViewGroup
            val centerTvSpeed = parent.getChildAt(1) as TextView
            centerTvSpeed.setTextColor(Color.parseColor("#8a8de1"))
            centerTvSpeed.setTypeface(null, Typeface.BOLD)
            centerTvSpeed.invalidate()
        }else{
            tvSpeedValue.setVisibility(View.VISIBLE)
        }
        // Storing the new view and label here makes them the ones the next call resets.
        mLastTvSpeed = tvSpeedValue
        mLastViewSpeed = selectView
    }

    override fun onDestroy() {
        super.onDestroy()
        mSpeedViewList.clear()
    }

    /**
     * setSleepIndex(0f) maps to index 0, moving the highlight back to the off cell. If that cell
     * is already selected, setSleepPurple returns early and only the label changes.
     */
    override fun onTimeout(type: Int) {
        mTvRestPlayTime.setText("OFF")
        setSleepIndex(0f)
    }

    override fun onLeftTimeChanged(leftTime: Int, type: Int) {
        // The label updates only when canUpdateUi() is true and the callback's type matches a
        // sleepMap value. Type 1 shows PlanTerminateManager.getLastLeftTime() instead of leftTime.
        // A type not in sleepMap leaves the label unchanged.
        if(canUpdateUi()){
            for ((key, value) in sleepMap.entries) {
                if (value == type) {
                    if (value == -1) {
                        mTvRestPlayTime.setText("OFF")
                    } else {
                        var time = 0
                        if (value == 1) {
                            time = PlanTerminateManager.getLastLeftTime()
                        } else {
                            time = leftTime
                        }
                        mTvRestPlayTime.setText(TimeHelper.toTimeNew(time.toDouble()) + "后，将暂停播放")
                    }
                }
            }
        }
    }

    /**
     * Series changes do not update this sheet.
     */
    override fun onLeftSeriesChanged(series: Int, type: Int) {
    }

    /**
     * Cancelling the timer resets the label and highlight in the same way as a timeout.
     */
    override fun onCancel() {
        mTvRestPlayTime.setText("OFF")
        setSleepIndex(0f)
    }

    /**
     * This listener supplies no binder.
     */
    override fun asBinder(): IBinder? {
        return null
    }
}
