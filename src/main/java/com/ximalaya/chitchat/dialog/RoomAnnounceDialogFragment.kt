/*
 * Shows the current room's announcement in a bottom sheet about half the screen tall, with
 * bracketed emotion names drawn as images. newInstance picks the text and saves it in the
 * arguments. onViewCreated reads the text back if needed, renders it through convertEmotion, wires
 * the close and edit buttons and sends a trace event. The edit action is held only in memory, so
 * it is lost when the system recreates the fragment, and the edit button then just closes the
 * sheet.
 */
package com.ximalaya.chitchat.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.calvotix.ting.android.host.util.common.DeviceUtil
import com.ximalaya.chitchat.fragment.room.manager.RoomAnnounceManager
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.BitmapUtils
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.EmotionUtil
import com.ximalaya.ting.android.host.view.keyboard.Utils
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.UUID
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

/**
 * 房间的公告展示页
 */
class RoomAnnounceDialogFragment: BaseBottomSheetDialogFragment() {

    private var mGoEdit: (() -> Unit)? = null
    private lateinit var contentTxt: String

    companion object {
        @JvmStatic
        fun newInstance(content:String, goEdit:(() -> Unit)? = null): RoomAnnounceDialogFragment {
            val bundle = Bundle()
            val fragment = RoomAnnounceDialogFragment()
            fragment.arguments = bundle
            val announce = RoomAnnounceManager.instance
                .getAnnounce(RoomStateManager.getInstance().currentRoomId)
            if (announce.isEmpty()){
                fragment.contentTxt = if (content.isEmpty()) "暂无公告" else content
            }else{
                fragment.contentTxt = announce
            }
            // The text is saved in the arguments so that a recreated fragment, whose lateinit
            // field is unset, can restore it in onViewCreated.
            bundle.putString("content_txt", fragment.contentTxt)
            fragment.mGoEdit = goEdit
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.chit_dialog_room_announce
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!::contentTxt.isInitialized) {
            // Missing arguments leave an empty string, which skips filling the text view below.
            contentTxt = arguments?.getString("content_txt") ?: ""
        }
        if (contentTxt.isNotEmpty()){
            val tvAnnounce = view.findViewById<TextView>(R.id.chit_tv_announce)
            val content = convertEmotion()
            tvAnnounce.text = content
            // 触摸公告文字时不让父布局拦截滑动事件
            tvAnnounce.setOnTouchListener { v, event ->
                (view as ViewGroup).requestDisallowInterceptTouchEvent(true)
                // Returning false lets the TextView still handle the touch itself, for example to
                // scroll long text.
                return@setOnTouchListener false
            }
        }

        val ivClose = view.findViewById<ImageView>(R.id.chit_iv_close)
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Only users with roleType 1 get a working edit button; it runs the edit action and then
        // closes the sheet.
        if (RoomStateManager.getInstance().getMyUserInfo().roleType == 1) {
            val tvEdit = view.findViewById<TextView>(R.id.chit_tv_edit_announce)
            tvEdit.setOnClickListener {
                mGoEdit?.invoke()
                dismissAllowingStateLoss()
            }
        } else { // roleType 不为 1 时隐藏编辑按钮
            view.findViewById<TextView>(R.id.chit_tv_edit_announce).visibility = View.GONE
        }


        val height = DeviceUtil.getScreenHeight(mContext) / 2
        val llMain = findViewById<ViewGroup>(R.id.chit_ll_main)
        val layoutParams = llMain.layoutParams as ViewGroup.LayoutParams
        // The main container is half the screen height minus 12 dp; on a 2400 px screen at density
        // 3 that is 1200 - 36 = 1164 px.
        layoutParams.height = height - BaseUtil.dp2px(BaseApplication.mAppInstance, 12)
        llMain.setLayoutParams(layoutParams)

        // A trace event is sent each time the view is created, carrying the current room id and a
        // fresh random request id.
        XMTraceApi.Trace()
            .setMetaId(66431)
            .setServiceId("slipPage")
            .put("roomId",RoomStateManager.getInstance().getCurrentRoomId().toString())
            .put("xmRequestId", UUID.randomUUID().toString())
            .put("exploreType", "1")
            .put("currPage", "房间详情页")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    override fun getPeekHeight(): Int {
        // Passes half the screen height to dp2px, so the peek height scales with display density.
        return BaseUtil.dp2px(
            mContext, DeviceUtil.getScreenHeight(mContext) / 2f
        )
    }


    /**
     * Builds a SpannableString over the whole text and covers each recognised emotion token with
     * an image span; unrecognised tokens and plain text stay as they are.
     */
    private fun convertEmotion(): SpannableString {
        var spannableString = SpannableString(contentTxt)
        var matcher = pEmotion.matcher(contentTxt);
        val emotionUtil = EmotionUtil.getInstance();
        var ctx = ToolUtil.getCtx()
        while (matcher.find()) {
            var emotionTxt = matcher.group()
            if (emotionUtil.isEmotionName(emotionTxt)) {
                var emotionId = emotionUtil.getEmotionIconId(emotionTxt)
                var emotionDrawable = ContextCompat.getDrawable(ctx, emotionId)
                emotionDrawable?.let {
                    // Icons are drawn at half their intrinsic width and height.
                    var bitmap = BitmapUtils.getBitmap(it, it.intrinsicWidth / 2, it.intrinsicHeight / 2)
                    var imageSpan = Utils.MultiLineImageSpan(ctx, bitmap)
                    // The span covers exactly the matched characters, brackets included.
                    spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString
    }

    /**
     * Matches a bracket pair with no brackets inside, so in '[[smile]]' only '[smile]' is found,
     * and '[smile' without a closing bracket matches nothing.
     */
    private val pEmotion: Pattern = Pattern.compile("\\[[^\\[\\]]*]")
}
