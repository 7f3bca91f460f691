/*
 * A bottom-sheet share dialog for a live room, offering copy link, WeChat chat, WeChat timeline
 * and a share poster. newInstance stores the share strings, topic, the viewer's uid and nick, and
 * a copy of the room's user list in the arguments. initFromArguments restores them and drops one
 * user from the list by id before the list is used. Each visible button gets an exposure trace
 * when the view is created. The poster button resolves the "main" action router and opens a poster
 * fragment built from the link, topic, remaining users, uid and nick. Any exception raised while
 * doing so is only printed.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.calvotix.ting.android.host.constant.Constants
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.share.McShareManager
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.main.R

class RoomShareDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    private var mShortUrl: String? = ""
    private var mShareContent: String? = ""
    private var mShareSubContent: String? = ""
    private var mShareCover: String? = ""
    private var mTopic: String = ""
    /**
     * This is assigned only in initFromArguments, so the poster click relies on that having run
     * first.
     */
    private lateinit var mUserList: ArrayList<UserMultiModel>
    private var mMyUserId: Long = 0L
    private var mMyNickName: String = ""
    companion object {
        fun newInstance(
            shortUrl: String?,
            shareContent: String?,
            shareSubContent: String?,
            shareCover: String?,
            userList: List<UserMultiModel>,
            topic: String,
            uid: Long,
            nick: String
        ): RoomShareDialogFragment {
            val fragment = RoomShareDialogFragment()
            val bundle = Bundle()
            bundle.putString("shortUrl", shortUrl)
            bundle.putString("shareContent", shareContent)
            bundle.putString("shareSubContent", shareSubContent)
            bundle.putString("shareCover", shareCover)
            bundle.putString("topic", topic)
            bundle.putString("nick", nick)
            bundle.putLong("uid", uid)
            // putParcelableArrayList needs an ArrayList, so the incoming List is copied into one
            // of exactly its size.
            val userArrayList = ArrayList<UserMultiModel>(userList.size)
            userArrayList.addAll(userList)
            bundle.putParcelableArrayList("userList", userArrayList)
            fragment.arguments = bundle
            return fragment
        }
    }

    protected override fun initFromArguments(args: Bundle) {
        mShortUrl = args.getString("shortUrl")
        mShareContent = args.getString("shareContent")
        mShareSubContent = args.getString("shareSubContent")
        mShareCover = args.getString("shareCover")
        // The empty string is used when the key is missing or holds null. getLong below returns 0
        // when "uid" is missing.
        mTopic = args.getString("topic", "")
        mMyNickName = args.getString("nick", "")
        mMyUserId = args.getLong("uid")
        // The !! throws if "userList" is absent, so this fragment must be created through
        // newInstance.
        mUserList = args.getParcelableArrayList<UserMultiModel>("userList")!!
        var assistantUser: UserMultiModel? = null
        // Only the first user whose id is greater than Constants.ASSISTANT_ID is taken. If two
        // users exceed it, only the earlier one is removed.
        for (item in mUserList) {
            if (item.userId > Constants.ASSISTANT_ID) {
                assistantUser = item
                break
            }
        }
        // The removal happens after the loop, because removing while iterating would make the
        // iterator fail.
        if (assistantUser != null) {
            mUserList.remove(assistantUser)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.chitchat_room_share_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<View>(R.id.main_tv_copy_link).setOnClickListener(this)
        findViewById<View>(R.id.main_tv_share_wechat).setOnClickListener(this)
        findViewById<View>(R.id.main_tv_share_poster).setOnClickListener(this)
        findViewById<View>(R.id.main_tv_share_timeline).setOnClickListener(this)


        McShareManager.traceShareDialogPv("直播详情")
        if (ViewStatusUtil.viewIsRealShowing(findViewById<View>(R.id.main_tv_copy_link))) {
            McShareManager.traceClickViewPv("直播详情", "复制链接")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_wechat))) {
            McShareManager.traceClickViewPv("直播详情", "微信")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_timeline))) {
            McShareManager.traceClickViewPv("直播详情", "朋友圈")
        }
        // The poster button gets its own exposure trace, labelled separately from the WeChat ones.
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_poster))) {
            McShareManager.traceClickViewPv("直播详情", "分享海报")
        }
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.main_tv_copy_link) {
            McShareManager.copyText("$mShareContent $mShortUrl")
        } else if (v.getId() == R.id.main_tv_share_wechat) {
            McShareManager.traceClick("直播详情", "微信")
            McShareManager.shareUrlToWxChat(mShortUrl, mShareContent, mShareSubContent, mShareCover)
        } else if (v.id == R.id.main_tv_share_poster) {
            // 跳转到海报页
            try {
                // If the router or its fragmentAction is null, fragment stays null and is still
                // passed to startFragment.
                val mainActionRouter = Router.getActionRouter("main") as MainActionRouter?
                var fragment: Fragment? = null
                if (mainActionRouter != null) {
                    val mainFra = mainActionRouter.fragmentAction
                    if (mainFra != null) {
                        fragment = mainFra.newRoomPosterFragment(
                            mShortUrl ?: "",
                            mTopic,
                            mUserList,
                            mMyUserId,
                            mMyNickName
                        )
                    }
                }
                startFragment(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (v.getId() == R.id.main_tv_share_timeline) {
            McShareManager.traceClick("直播详情", "朋友圈")
            McShareManager.shareUrlToWxCircle(mShortUrl, mShareContent, mShareSubContent, mShareCover)
        }
    }

}
