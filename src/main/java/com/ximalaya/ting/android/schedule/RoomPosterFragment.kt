/*
 * Builds a share poster for a live room. The fragment is created through newInstance with a QR
 * url, the room members, a topic, and the current user's id and nickname; initUi then lays out the
 * poster card and loadData fills it. initUi inflates the card into the parent supplied by the base
 * class, records share-dialog traces, writes the subtitle and the current user's avatar and name,
 * and sizes the grid's bottom padding. loadData turns the member list into five to nine grid cells
 * and renders the QR code from the url. InnerUserAdapter draws each cell as a real member, a
 * placeholder guest or a +N overflow count.
 */
package com.ximalaya.ting.android.schedule

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.ting.android.framework.adapter.HolderAdapter
import com.ximalaya.ting.android.host.manager.share.McShareManager
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.live.room.McRoomModelManager

class RoomPosterFragment : BasePosterFragment() {
    /**
     * QR target passed to fillQrView in loadData; it stays empty until newInstance sets it.
     */
    private var mUrl: String = ""
    /**
     * Read by both initUi and loadData, so the fragment must be built through newInstance; reading
     * it unset throws UninitializedPropertyAccessException.
     */
    private lateinit var mUserList: List<UserMultiModel>
    private var mTopic: String = ""
    /**
     * Assigned in initUi and used by loadData, so loadData must run after initUi.
     */
    private lateinit var mUserGd: GridView
    private var mMyNickName: String = ""
    private var mMyUserId: Long = 0

    override val mScanIv: ImageView by lazy {
        findViewById<ImageView>(R.id.main_invite_iv)
    }

    /**
     * Poster card, inflated without a parent on first access; initUi attaches it to mPosterParent
     * with centred, full-width layout params.
     */
    override val mHotArea: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.main_room_share_poster, null)
    }

    companion object {
        fun newInstance(url: String, list: List<UserMultiModel>, topic: String, uid: Long, nick: String): RoomPosterFragment {
            val fragment = RoomPosterFragment()

            fragment.mUrl = url
            fragment.mUserList = list
            fragment.mTopic = topic
            fragment.mMyNickName = nick
            fragment.mMyUserId = uid

            return fragment
        }

        /**
         * Marker userIds for synthetic grid cells. Real members are kept only when their id is
         * positive, so these negative values cannot clash with them.
         */
        private const val TYPE_BLANK: Long = -1
        private const val TYPE_MORE: Long = -2
    }


    override fun initUi(savedInstanceState: Bundle?) {
        super.initUi(savedInstanceState)
        // Records one page view of the share dialog, then one view trace for each share target
        // that is actually showing on screen, all under the same poster label.
        McShareManager.traceShareDialogPv("直播详情海报")
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_sina))) {
            McShareManager.traceClickViewPv("直播详情海报", "新浪")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_wechat))) {
            McShareManager.traceClickViewPv("直播详情海报", "微信")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_friend))) {
            McShareManager.traceClickViewPv("直播详情海报", "朋友圈")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_download))) {
            McShareManager.traceClickViewPv("直播详情海报", "保存本地")
        }

        findViewById<RelativeLayout>(R.id.main_root_rl).setBackgroundResource(R.drawable.main_room_poster_bg)

        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        // If mPosterParent is null, the safe call skips this and the card is not attached.
        mPosterParent?.addView(
            mHotArea, layoutParams
        )

        findViewById<TextView>(R.id.main_subtitle_tv).apply {
            // Without a topic the plain sentence is shown. Otherwise the topic is wrapped in
            // quotes and rendered bold in #131313 through generateHtmlText and Html.fromHtml.
            if (mTopic.isEmpty()) {
                text = "拍了拍你：快来这个房间，我们正在聊你感兴趣的话题"
            } else {
                val topic = "“${mTopic}”"
                text =
                    Html.fromHtml(generateHtmlText("拍了拍你：快来这个房间，我们正在聊$topic", topic, true, "#131313"))
            }
        }

        findViewById<UserNameImageView>(R.id.main_item_avatar).displayUserInfo(
            UserInfoManager.getInstance().avatar, mMyNickName
        )
        findViewById<TextView>(R.id.main_nick_name_tv).text = mMyNickName
        mUserGd = findViewById(R.id.main_room_gv)
        // Uses the same positive-id filter as loadData, so the padding follows the member count
        // the grid is built from.
        val realList = mutableListOf<UserMultiModel>()
        mUserList.forEach {
            if (it.userId > 0) {
                realList.add(it)
            }
        }
        // More than nine real members means loadData caps the grid with a +N cell. For example, 12
        // members give 30dp of bottom padding and 7 members give 80dp.
        val bottPd = if (realList.size > 9) {
            BaseUtil.dp2px(30f)
        } else {
            BaseUtil.dp2px(80f)
        }
        mUserGd.setPadding(0, 0, 0, bottPd)
    }

    override fun getBackgroundRes(): Int {
        return R.drawable.main_room_poster_bg
    }

    override fun loadData() {
        super.loadData()
        // Keeps only members with positive ids, because the adapter treats negative ids as the
        // TYPE_BLANK and TYPE_MORE markers.
        val realList = mutableListOf<UserMultiModel>()
        mUserList.forEach {
            if (it.userId > 0) {
                realList.add(it)
            }
        }
        when {
            // Pads the grid up to five cells. With 3 members the loop runs for 2 and then 1,
            // adding two TYPE_BLANK guests. Counts from five to nine pass through unchanged.
            realList.size < 5 -> {  //不足 5个，填充
                for (i in 5 - realList.size downTo 1) {
                    val model = McRoomModelManager.createUserMultiModelCommon()
                    model.userId = TYPE_BLANK
                    realList.add(model)
                }
            }
            // Keeps the first eight members and appends a TYPE_MORE cell whose nickname holds the
            // hidden count. For example, 12 members become 8 avatars plus a cell reading +4, nine
            // cells in all.
            realList.size > 9 -> {  //超出 9-1 用 +xx 占位
                val oldSize = realList.size
                // Copies the sublist into a new ArrayList before clearing, because a subList view
                // of realList would be invalidated once its backing list is cleared.
                val list = ArrayList(realList.subList(0, 8))
                realList.clear()
                realList.addAll(list)
                val extraModel = McRoomModelManager.createUserMultiModelCommon()
                extraModel.userId = TYPE_MORE
                extraModel.nickname = (oldSize - 8).toString()
                realList.add(extraModel)
            }
        }

        val adapter = InnerUserAdapter(context, realList)
        mUserGd.adapter = adapter
        adapter.notifyDataSetChanged()

        // Hands the url to the base class to render the scan code.
        fillQrView(mUrl)
    }


    /**
     * Wraps the first occurrence of htmlText in a font tag with the given colour, optionally
     * inside b tags, and returns rawStr unchanged when htmlText is empty or absent. Example:
     * rawStr A“x”B, htmlText “x”, bold true and colour #131313 give A<b><font
     * color="#131313">“x”</font></b>B.
     */
    private fun generateHtmlText(
        rawStr: String, htmlText: String, bold: Boolean, htmlTextColr: String
    ): String {
        var resStr = rawStr
        if (htmlText.isNotEmpty() && rawStr.lastIndexOf(htmlText) != -1) {
            val preStr = rawStr.substringBefore(htmlText)
            val rearStr = rawStr.substringAfter(htmlText)
            val sBuild = StringBuilder()
            if (bold) sBuild.append("<b>")
            //设置颜色
            sBuild.append("<font color=").append("\"$htmlTextColr\"").append(">")
                .append(htmlText).append("</font>")
            if (bold) sBuild.append("</b>")
            resStr = "$preStr$sBuild$rearStr"
        }
        return resStr
    }

    /**
     * Every grid cell uses one layout, and its avatar, circle, nickname and overflow views are
     * shown or hidden according to the row type.
     */
    private class InnerUserAdapter(context: Context?, listData: List<UserMultiModel>) :
        HolderAdapter<UserMultiModel>(context, listData) {
        override fun getConvertViewId(): Int {
            return R.layout.main_room_poster_item
        }

        override fun buildHolder(convertView: View): BaseViewHolder {
            val vh = VH()
            vh.circleIv = convertView.findViewById(R.id.main_room_item_circle)
            vh.userIv = convertView.findViewById(R.id.main_room_item_avatar)
            vh.nickTv = convertView.findViewById(R.id.main_room_item_nick_tv)
            vh.moreFl = convertView.findViewById(R.id.main_room_more_fl)
            vh.moreTv = convertView.findViewById(R.id.main_room_more_count_tv)
            return vh
        }

        override fun bindViewDatas(h: BaseViewHolder?, t: UserMultiModel?, position: Int) {
            // Reads the row from listData by position rather than from t. Out-of-range positions
            // and holders of another type leave the cell untouched.
            if (h is VH && t != null && position >= 0 && position < listData.size) {
                val model = listData.get(position)
                model?.apply {
                    // Each branch sets the visibility of the views it uses, because convert views
                    // are reused across rows of other types. isInvisible keeps the cell's space
                    // reserved instead of collapsing it.
                    when {
                        userId > 0 -> {
                            h.moreFl.isInvisible = true
                            // Only the first cell shows the circle.
                            h.circleIv.isInvisible = position != 0
                            h.userIv.isVisible = true
                            h.userIv.displayUserInfo(avatar, nickname)
                            var roleIconRes = 0
                            // Role types 1 and 2 get a mic icon at the end of the name. Any other
                            // role passes 0, which clears the drawable.
                            if (roleType == 1 || roleType == 2) {
                                roleIconRes = R.drawable.main_home_ic_mic
                            }
                            h.nickTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, 0, roleIconRes, 0
                            )
                            h.nickTv.text = nickname
                        }
                        // Placeholder guest cell with a fixed avatar, the mic icon and a fixed
                        // label.
                        userId == TYPE_BLANK -> {
                            h.moreFl.isInvisible = true
                            h.circleIv.isInvisible = true
                            h.userIv.isVisible = true
                            h.userIv.setImageResource(R.drawable.main_secret_guest)
                            h.nickTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, 0, R.drawable.main_home_ic_mic, 0
                            )
                            h.nickTv.text = "嘉宾"
                        }
                        // Overflow cell: the count that loadData stored in nickname is shown as +N
                        // in place of an avatar.
                        userId == TYPE_MORE -> {
                            h.moreFl.isVisible = true
                            h.circleIv.isInvisible = true
                            h.userIv.isInvisible = true
                            //数词
                            h.moreTv.text = "+$nickname"
                        }
                    }
                }
            }
        }

        override fun onClick(v: View?, t: UserMultiModel?, position: Int, h: BaseViewHolder?) {

        }

        class VH : BaseViewHolder() {
            lateinit var circleIv: ImageView
            lateinit var userIv: UserNameImageView
            lateinit var nickTv: TextView
            lateinit var moreFl: FrameLayout
            lateinit var moreTv: TextView
        }

    }
}
