/*
 * A bottom sheet where the user drags a finger across one row to pick a playback speed and across
 * another to pick a sleep timer. Each choice is written to the XmPlayerManager singleton when the
 * finger lifts. initViews binds the views, marks the player's current tempo and pause delay, and
 * installs both touch listeners. Touch positions become indexes through selectSpeedByX and
 * selectSleepByX, which restyle the old and new choice through selectSpeedView and
 * selectSleepIndex. The index fields and the "last" view fields must stay in step, and a
 * self-reposting countdown refreshes the remaining time each second.
 */
package com.ximalaya.ting.android.host.fragment.comment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

class PlaySettingFragment : BaseBottomSheetDialogFragment() {

    fun resetViews() {

    }

    companion object Factory {
        const val TAG = "PlaySettingFragment"

        @JvmStatic
        fun newInstance(): PlaySettingFragment {
            return PlaySettingFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.host_fra_play_setting
    }

    lateinit var lastTvSpeed: TextView
    lateinit var lastSleepBg: LinearLayout
    lateinit var tvRestPlayTime: TextView
    lateinit var sleepBg1: LinearLayout
    lateinit var bgSleep: LinearLayout
    lateinit var bgSpeed: LinearLayout
    lateinit var rlSpeed1: RelativeLayout
    lateinit var rlSpeed9: RelativeLayout
    lateinit var viewSpeed1: View
    lateinit var viewSpeed2: View
    lateinit var viewSpeed3: View
    lateinit var tvSpeed3: TextView
    lateinit var viewSpeed4: View
    lateinit var viewSpeed5: View
    lateinit var viewSpeed6: View
    lateinit var viewSpeed7: View
    lateinit var viewSpeed8: View
    lateinit var viewSpeed9: View
    lateinit var curViewSpeed: View
    lateinit var lastViewSpeed: View
    /**
     * Used both as a key into speedHashMap and as a position in speedViewList, so the list order
     * must match keys 0 to 8.
     */
    private var mSpeedIndex = 0
    /**
     * Used both as a key into sleepHashMap and as a child position in bgSleep; 0 matches
     * lastSleepBg starting as sleepBg1.
     */
    private var mSleepIndex = 0

    var speedViewList: ArrayList<View> = ArrayList()
    /**
     * Maps an option index to a tempo multiplier; index 2 (1.0f) is the selection assumed before
     * the player's tempo is read.
     */
    var speedHashMap: MutableMap<Int, Float> = mutableMapOf(
        0 to 0.5f, 1 to 0.75f,
        2 to 1.0f, 3 to 1.25f,
        4 to 1.5f, 5 to 1.75f,
        6 to 2.0f, 7 to 2.5f,
        8 to 3.0f
    )
    /**
     * Maps an option index to a pause delay in minutes, with 0 for the first option;
     * refreshCountdown treats a pause time of -1 by counting to the end of the track.
     */
    var sleepHashMap: MutableMap<Int, Int> = mutableMapOf(
        0 to 0, 1 to -1,
        2 to 10, 3 to 20,
        4 to 30, 5 to 60,
        6 to 90
    )

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(view: View) {

        bgSpeed = view.findViewById(R.id.host_bg_speed)
        bgSleep = view.findViewById(R.id.host_bg_sleep)

        rlSpeed1 = view.findViewById(R.id.host_rl_speed1)
        rlSpeed9 = view.findViewById(R.id.host_rl_speed9)

        viewSpeed1 = view.findViewById(R.id.host_view_speed1)
        viewSpeed2 = view.findViewById(R.id.host_view_speed2)
        viewSpeed3 = view.findViewById(R.id.host_view_speed3)
        // The third bar, its label and index 2 act as the previous selection, so the first
        // selectSpeedView call has something to restyle.
        lastViewSpeed = viewSpeed3
        tvSpeed3 = view.findViewById(R.id.host_tv_speed3)
        lastTvSpeed = tvSpeed3
        mSpeedIndex = 2
        viewSpeed4 = view.findViewById(R.id.host_view_speed4)
        viewSpeed5 = view.findViewById(R.id.host_view_speed5)
        viewSpeed6 = view.findViewById(R.id.host_view_speed6)
        viewSpeed7 = view.findViewById(R.id.host_view_speed7)
        viewSpeed8 = view.findViewById(R.id.host_view_speed8)
        viewSpeed9 = view.findViewById(R.id.host_view_speed9)

        speedViewList.add(viewSpeed1)
        speedViewList.add(viewSpeed2)
        speedViewList.add(viewSpeed3)
        speedViewList.add(viewSpeed4)
        speedViewList.add(viewSpeed5)
        speedViewList.add(viewSpeed6)
        speedViewList.add(viewSpeed7)
        speedViewList.add(viewSpeed8)
        speedViewList.add(viewSpeed9)

        // Float equality against the map values: a tempo of 1.5f finds key 4 and highlights
        // viewSpeed5, while a tempo not in the map selects nothing and leaves index 2.
        val curPlaySpeed = XmPlayerManager.getInstance(context).tempo
        for ((key, value) in speedHashMap) {
            if (value == curPlaySpeed) {
                speedViewList[key].let {
                    selectSpeedView(it)
                }
                mSpeedIndex = key
                break
            }
        }
        // Down and move only move the highlight; the tempo is written once, on up. Returning true
        // consumes the whole gesture.
        bgSpeed.setOnTouchListener { _, event ->
            event?.let {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        speedHashMap[mSpeedIndex]?.let {
                            XmPlayerManager.getInstance(context).tempo = it
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        // Keeps the parent, such as the sheet's drag handling, from taking over a
                        // horizontal drag.
                        bgSpeed.requestDisallowInterceptTouchEvent(true)
                        selectSpeedByX(event.x)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        selectSpeedByX(event.x)
                    }
                }
            }
            true
        }
        sleepBg1 = view.findViewById(R.id.host_ll_sleep1)
        lastSleepBg = sleepBg1
        bgSleep.setOnTouchListener { _, event ->
            event?.let {
                when (event.action) {
                    // On lift, the chosen delay goes to the player and the countdown text is
                    // refreshed right away.
                    MotionEvent.ACTION_UP -> {
                        sleepHashMap[mSleepIndex]?.let {
                            XmPlayerManager.getInstance(context).pauseDelayInMinutes = it
                            countdownTask.run()
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        bgSleep.requestDisallowInterceptTouchEvent(true)
                        selectSleepByX(event.x)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        selectSleepByX(event.x)
                    }
                }
            }
            true
        }
        tvRestPlayTime = view.findViewById(R.id.host_tv_rest_play_time)
        val curSleepTime = XmPlayerManager.getInstance(context).pauseDelayInMinutes
        // Collects the keys whose minutes equal the player's delay; the loop uses only the first.
        // With no match, mSleepIndex stays 0 and no countdown starts.
        val index = sleepHashMap.filterValues { it == curSleepTime }
        for ((k, _) in index) {
            sleepHashMap[k]?.let {
                // Returns early when k is already mSleepIndex, which is right for key 0 because
                // the first cell starts highlighted.
                selectSleepIndex(k)
            }
            mSleepIndex = k
            countdownTask.run()
            break
        }
    }


    // 每秒刷新一次剩余时间，倒计时结束后停止
    private val countdownTask: Runnable = object : Runnable {
        // Posts itself again after 1000 ms only while time remains, so it stops on its own once
        // refreshCountdown returns 0 or less.
        override fun run() {
            if (refreshCountdown() > 0) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Returns the seconds left, updates the label, and moves the sleep highlight back to the first
     * option when nothing remains.
     */
    private fun refreshCountdown(): Int {
        val pauseTimeLeft = XmPlayerManager.getInstance(context).pauseTimeInMillis
        val leftSecond: Int
        // A pause time of 0 means no timer is set.
        if (pauseTimeLeft == 0L) {
            tvRestPlayTime.text = "OFF"
            selectSleepByX(0F)
            return 0
        } else if (pauseTimeLeft == -1L) {
            val totalDuration = XmPlayerManager.getInstance(context).duration
            if (totalDuration > 0) {
                leftSecond = totalDuration / 1000 - XmPlayerManager.getInstance(context).playCurrPositon / 1000
            } else {
                leftSecond = 0
            }
        } else {
            // Any other value is read as an absolute wall-clock deadline in milliseconds and
            // compared with the current time.
            leftSecond = (pauseTimeLeft / 1000 - System.currentTimeMillis() / 1000).toInt()
        }
        if (leftSecond > 0) {
            val content = StringBuilder()
            // For example, 125 s gives "2分5秒后，将暂停播放", while 45 s shows only the seconds part.
            val min = leftSecond / 60
            if (min > 0) {
                //大于1min，展示：XX分XX秒后，将暂停播放
                content.append(min).append("分")
            }
            content.append(leftSecond % 60).append("秒后，将暂停播放")
            tvRestPlayTime.text = content.toString()
        } else {
            tvRestPlayTime.text = "OFF"
            selectSleepByX(0F)
        }
        return leftSecond
    }

    /**
     * x is relative to bgSpeed. Anything up to the first cell snaps to index 0, and anything past
     * the last cell's right edge snaps to index 8.
     */
    private fun selectSpeedByX(x: Float) {
        if (x <= rlSpeed1.x) {
            selectSpeedView(viewSpeed1)
            mSpeedIndex = 0
        } else if (x >= rlSpeed9.right) {
            selectSpeedView(viewSpeed9)
            mSpeedIndex = 8
        } else {
            if (speedViewList.size > 0) {
                // With cells 100 wide and viewSpeed1.x at 10, x = 255 gives 2.45, which truncates
                // to index 2; an unchanged index skips restyling on each move.
                val index = ((x - viewSpeed1.x) / rlSpeed1.width).toInt()
                if (index < speedViewList.size && index >= 0 && index != mSpeedIndex) {
                    selectSpeedView(speedViewList[index])
                    mSpeedIndex = index
                }
            }
        }
    }

    fun selectSleepByX(x: Float) {
        // Assumes every sleep cell is as wide as the first. A small negative x truncates toward
        // zero and gives index 0, and x past the last cell gives an index that selectSleepIndex
        // rejects.
        val index = (x / sleepBg1.width).toInt()
        selectSleepIndex(index)
    }

    fun selectSleepIndex(index: Int) {
        // Each child of bgSleep must be a LinearLayout whose first child is a TextView, as the
        // casts below require.
        if (index == mSleepIndex) return
        if (index < 0 || index >= bgSleep.childCount) return
        lastSleepBg.setBackgroundResource(0)
        val lastSleepTv: TextView = lastSleepBg.getChildAt(0) as TextView
        lastSleepTv.setTextColor(Color.parseColor("#444444"))
        lastSleepTv.setTypeface(null, Typeface.NORMAL)
        lastSleepTv.invalidate()
        val curSleepBg: LinearLayout = bgSleep.getChildAt(index) as LinearLayout
        curSleepBg.setBackgroundResource(R.drawable.host_btn_shape_purple_r12)
        val curSleepTv: TextView = curSleepBg.getChildAt(0) as TextView
        curSleepTv.setTextColor(Color.parseColor("#ffffff"))
        curSleepTv.setTypeface(null, Typeface.BOLD)
        curSleepTv.invalidate()
        mSleepIndex = index
        lastSleepBg = curSleepBg
    }

    /**
     * The label is child 1 of the bar's parent. Bars 3, 7 and 9 keep their labels visible and
     * change only color and weight, while the other labels show only when their bar is selected.
     */
    fun selectSpeedView(selectView: View) {
        lastViewSpeed.setBackgroundResource(R.drawable.host_view_play_speed_gray)
        selectView.setBackgroundResource(R.drawable.host_view_play_speed_purple)

        val speedText = (selectView.parent as ViewGroup).getChildAt(1) as TextView
        if (lastViewSpeed == viewSpeed3 || lastViewSpeed == viewSpeed7 || lastViewSpeed == viewSpeed9) {
            lastTvSpeed.setTextColor(Color.parseColor("#444444"))
            lastTvSpeed!!.setTypeface(null, Typeface.NORMAL)
            lastTvSpeed!!.invalidate()
        } else {
            lastTvSpeed!!.visibility = View.GONE
        }
        if (selectView == viewSpeed3 || selectView == viewSpeed7 || selectView == viewSpeed9) {
            val selectTV = (selectView.parent as ViewGroup).getChildAt(1) as TextView
            selectTV!!.setTextColor(Color.parseColor("#8a8de1"))
            selectTV!!.setTypeface(null, Typeface.BOLD)
            selectTV!!.invalidate()
        } else {
            speedText!!.visibility = View.VISIBLE
        }
        // The label and the bar are saved together so the next call restyles the matching pair.
        lastTvSpeed = speedText
        lastViewSpeed = selectView
    }

    override fun onDestroy() {
        // Removes any pending countdown post so it does not update tvRestPlayTime after the
        // fragment is gone.
        handler.removeCallbacks(countdownTask)
        super.onDestroy()
        speedViewList.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the inflated view is ready to be searched.
        initViews(view)
    }

}
