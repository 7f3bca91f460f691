/*
 * Shows a top snackbar inside the app for an incoming private or group chat message, only when the
 * user is logged in, and opens the matching chat page when it is tapped. show() checks login and
 * null, then posts to the UI thread. There updateSnack calls initUi to inflate a new view and
 * fills in avatar, name and text. A Snackbar is then built around mRootView and passed to
 * PushManager inside a USER_CHAT PushTask. The view fields are shared state that is overwritten on
 * every show, so updateSnack must run before the builder reads mRootView.
 */
package com.ximalaya.ting.android.host.manager.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.framework.view.snackbar.Snackbar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.ChatActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.notification.PushManager
import com.ximalaya.ting.android.host.manager.notification.PushTask
import com.ximalaya.ting.android.host.xchat.model.message.PrivateChatSnackModel

class PrivateChatToastSnack {
    /**
     * The application context is created lazily without locking. It is only read from initUi and
     * updateSnack, which run inside the UI-thread post.
     */
    private val mContext: Context by lazy(LazyThreadSafetyMode.NONE) { BaseApplication.getMyApplicationContext() }
    private var mRootView: View? = null
    private var mAvatarIv: RoundImageView? = null
    private var mUserNameTv: TextView? = null
    private var mContentTv: TextView? = null
    private var mReplyTv: TextView? = null

    private fun initUi() {
        // A new layout is inflated on every message, so each snackbar gets its own view. With a
        // null parent, the root's layout params from the XML are not applied.
        val root = LayoutInflater.from(mContext).inflate(R.layout.host_private_toast_snack_layout, null)
        mRootView = root
        mAvatarIv = root?.findViewById<RoundImageView>(R.id.host_iv_avatar)
        mUserNameTv = mRootView?.findViewById<TextView>(R.id.host_tv_user_name)
        mContentTv = mRootView?.findViewById<TextView>(R.id.host_tv_content)
        mReplyTv = mRootView?.findViewById<TextView>(R.id.host_tv_reply)
    }

    private fun updateSnack(message: PrivateChatSnackModel?) {
        message?:return
        initUi()

        ImageManager.from(mContext).displayImage(mAvatarIv, message.mAvatar, R.drawable.host_ic_avatar_default)
        mUserNameTv?.text = message.mSendName ?: ""
        // Session type 2 (group chat) shows the raw content. Other types add the "私信了你：" prefix,
        // so "hi" becomes "私信了你：hi", and null content leaves only the prefix.
        mContentTv?.text = if (message.mSessionType == 2) message.mContent
        else "私信了你：${message.mContent ?:""}"
    }

    /**
     * 显示
     */
    fun show(message: PrivateChatSnackModel?) {
        if (!UserInfoMannage.hasLogined()) {
            return
        }

        message ?: return
        HandlerManager.postOnUIThread {
            // Nothing is shown when there is no top activity or it is destroyed, because the
            // snackbar is attached to that activity.
            if (BaseApplication.getTopActivity() == null || BaseApplication.getTopActivity().isDestroyed) return@postOnUIThread
            // This must come before the builder, because customView reads the mRootView that
            // initUi has just set.
            updateSnack(message)
            val mSnackBar = Snackbar
                    .with(BaseApplication.getTopActivity() as Context)
                    .customView(this.mRootView)
                    .swapVertical()
                    .duration(Snackbar.SnackbarDuration.LENGTH_TOO_LONG)
                    .position(Snackbar.SnackbarPosition.TOP)
                    .customViewClickListener {
                        try {
                            var fragment: BaseFragment? = null
                            // 会话类型 2 为群聊
                            if (message.mSessionType == 2) {
                                // The !! throws if the "chat" router is not available. That
                                // exception is caught below and only printed.
                                fragment = Router.getActionRouter<ChatActionRouter>("chat")!!.getFragmentAction()
                                        .newGroupChatViewFragment(message.mSessionId, message.mSendName, message.mMemberCount)
                            } else {
                                fragment = Router.getActionRouter<ChatActionRouter>("chat")!!.getFragmentAction()
                                        .newTalkViewFragment(message.mSessionId, "", "")
                            }
                            // A fragment is started only when one was created and the main
                            // activity is a MainActivity. Otherwise the tap only records the trace
                            // and dismisses.
                            if (fragment != null) {
                                (BaseApplication.getMainActivity() as? MainActivity)?.startFragment(fragment)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // This runs even after a caught exception: it reports the tap with the
                        // session type, then dismisses the push that is showing.
                        PushManager.getInstance().traceChatShow(true, message.mSessionType)
                        PushManager.getInstance().dismiss()
                    }

            // The push title is the sender name, or an empty string when that is null.
            PushManager.getInstance().showPush(PushTask.create(PushTask.Type.USER_CHAT)
                    .setSnackbar(mSnackBar)
                    .setTitle(message.mSendName ?:""))
        }

    }

}
