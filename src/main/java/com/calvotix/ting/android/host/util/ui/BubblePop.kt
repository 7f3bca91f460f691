/*
 * Provides a bubble-shaped popup whose showing follows a three-level priority shared by all
 * instances. Each BubblePop inflates its bubble layout once, can swap in a text or custom layout,
 * and reports its measured size for placement. showAtLocation registers the pop in the companion
 * list, dismisses lower pops for HIGH or MID, and drops a MID or LOW pop when a higher one is
 * showing. dismiss takes the pop out of that list.
 */
package com.calvotix.ting.android.host.util.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.calvotix.ting.android.host.view.bubble.BubbleRelativeLayout
import com.ximalaya.ting.android.host.R

/**
 * bubble 背景的pop
 */
class BubblePop(context: Context, private val priority : Priority = Priority.LOW) : PopupWindow(context) {
    companion object{
        /**
         * Shared by every instance. A pop enters the list in showAtLocation and leaves it only
         * through dismiss.
         */
        val bubblePops = ArrayList<BubblePop>()

    }
    private val mBubbleRelativeLayout: BubbleRelativeLayout
    private val mBubbleIv: ImageView
    private val mBubbleContainer: FrameLayout

    var context = context


    lateinit var popView: View

    init {
        popView = LayoutInflater.from(context).inflate(R.layout.host_layout_bubble_pop, null)
        mBubbleRelativeLayout =
            popView.findViewById<BubbleRelativeLayout>(R.id.host_chit_root_pop)
        mBubbleIv = popView.findViewById<ImageView>(R.id.host_chit_iv_bubble)
        mBubbleContainer =
            popView.findViewById<FrameLayout>(R.id.host_layout_bubble_container)
        mBubbleRelativeLayout!!.setBubbleParams(
            BubbleRelativeLayout.BubbleLegOrientation.TOP,
            0F
        )

        // Measuring right after inflation lets getMeasureWidth and getMeasureHeight return a size
        // before the first show.
        popView.measure(0,0)

        contentView = popView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touch, focus and a transparent background let a tap outside close the pop. A tap
        // on the bubble closes it through the listener below.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true

        popView.findViewById<View>(R.id.host_chit_root_pop)
            .setOnClickListener(View.OnClickListener { dismiss() })
    }

    fun setBubbleParams(
        bubbleOrientation: BubbleRelativeLayout.BubbleLegOrientation,
        bubbleOffset: Float
    ){
        mBubbleRelativeLayout!!.setBubbleParams(bubbleOrientation,bubbleOffset)
    }
    fun setBubbleText(text : String){
        mBubbleContainer!!.removeAllViews()
        LayoutInflater.from(context)
            .inflate(R.layout.host_tv_in_pop, mBubbleContainer, true)
         mBubbleContainer!!.findViewById<TextView>(R.id.host_chit_tv_bubble).text = text
        // Remeasures so the reported size fits the new text. setCustomLayout does not, so its size
        // stays the last measurement until popView is measured again.
        popView.measure(0,0)
    }

    fun setCustomLayout(layoutRes : Int){
        mBubbleContainer!!.removeAllViews()
        LayoutInflater.from(context)
            .inflate(layoutRes, mBubbleContainer, true)
    }


    enum class Priority(val num : Int) {
        /**
         * A larger num means a higher priority; only num is compared.
         */
        HIGH(3),MID(2),LOW(1);
    }


    fun getMeasureWidth() = popView.measuredWidth

    fun getMeasureHeight() = popView.measuredHeight





    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        // 根据优先级弹出：高优级则强制弹出

        if(!bubblePops.contains(this)){
            bubblePops.add(this)
        }

        when(priority){
            Priority.HIGH -> {
                hideLowerPop(priority.num)
            }
            Priority.MID -> {
                hideLowerPop(priority.num)

                //高优级存在，则不会强制弹出
                if(bubblePops.findHigherBubblePopIfExits(priority.num)?.isShowing == true){
                    // 有高优级存在,dismiss掉自己
                    dismiss()
                    // dismiss also removes this pop from bubblePops, where it was added above.
                    return
                }
            }
            Priority.LOW -> {
                //高优级存在，则不会强制弹出
                var bp = bubblePops.findHigherBubblePopIfExits(priority.num)
                if(bp != null && bp.isShowing){
                    // 有高优级存在,dismiss掉自己
                    dismiss()
                    return
                }
            }

        }
        // Reached always for HIGH, and for MID or LOW when no higher pop blocks them.
        super.showAtLocation(parent, gravity, x, y)
    }



    /**
     * Each dismiss removes the found pop from bubblePops, so the loop ends once no lower pop
     * remains. For example, a HIGH pop shown while MID and LOW pops are listed dismisses both.
     */
    private fun hideLowerPop(num: Int) {
        var po =  bubblePops.findByPriority(num)
        while(po != null){
            po.dismiss()
            po =  bubblePops.findByPriority(num)
        }
    }

    /**
     * Both lookups scan the companion bubblePops rather than the receiver and return the first
     * match in insertion order.
     */
    private fun MutableList<BubblePop>.findHigherBubblePopIfExits(num:Int): BubblePop? {
        for (po in bubblePops){
            if(po.priority.num > num){
                return po
            }
        }
        return null
    }
    private fun MutableList<BubblePop>.findByPriority(num:Int): BubblePop? {
        for (po in bubblePops){
            if(po.priority.num < num){
                return po
            }
        }
        return null
    }

    /**
     * Removing first keeps the list in step even for a pop that was never shown.
     */
    override fun dismiss() {
        bubblePops.remove(this)
        super.dismiss()
    }
}
