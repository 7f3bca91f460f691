/*
 * Collects helpers for the share panel: mapping a card bizType to a share channel object, deciding
 * which panel options apply, filling in the current user's avatar and name, and tinting views. The
 * ShareService is looked up through RouterServiceManager, and any channel it lacks is built by
 * CreateCustomShareFactory and registered back into it. A single flag on this singleton links a
 * card click to the panel's return: onShareCardClick sets it and closes the dialog tagged
 * NewShareDialog, needReShowShareDialog reads it, and onShareDialogReShowed clears it. Callers
 * must clear the flag after reshowing the panel, or it stays set.
 */
package com.ximalaya.ting.android.host.share.util

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.Window
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.host.manager.notification.PushManager
import com.ximalaya.ting.android.host.manager.share.CreateCustomShareFactory
import com.ximalaya.ting.android.host.manager.share.ShareService
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.routeservice.RouterServiceManager
import com.ximalaya.ting.android.shareservice.AbstractShareType

object ShareDialogNewUtil {

    /**
     * Shown by getUserName when nobody is logged in.
     */
    private const val DEFAULT_USER_NAME = "你的好友"

    /**
     * 记录卡片点击后是否需要再次显示分享面板
     */
    private var mNeedReShowShareDialog = false



    /**
     * A null window is a no-op; otherwise transparency goes to hideStatusBar and toWhitText goes
     * to setStatusBarColor.
     */
    fun fitStatusBar(window: Window?, transparency: Boolean = false, toWhitText: Boolean = false) {
        if (window == null) {
            return
        }

        StatusBarManager.canChangeColor(window)
        StatusBarManager.transparencyBar(window)
        StatusBarManager.hideStatusBar(window, transparency)
        StatusBarManager.setStatusBarColor(window, toWhitText)
    }

    /**
     * Returns null for an empty bizType, an unknown one, or one with no channel. For example,
     * poster maps to qrcode, which is first asked of the ShareService; if the service lacks it,
     * the factory builds it and the service registers it so the next query finds it.
     */
    fun queryAndAddShareTypeByShareCardType(shareCardBizType: String): AbstractShareType? {
        if (shareCardBizType.isEmpty()) {
            return null
        }

        var shareTypeStr = ""
        for (shareCardType in ShareCardType.values()) {
            if (shareCardBizType == shareCardType.shareCardBizType) {
                shareTypeStr = shareCardType.shareType
            }
        }


        // HIGHLIGHTS and LISTEN_ACHIEVEMENT declare no channel, so their cards end here with null.
        if (shareTypeStr.isEmpty()) {
            return null
        }


          val shareService: ShareService? = RouterServiceManager.getInstance().getService(ShareService::class.java) as ShareService?


        var abstractShareType: AbstractShareType? = null

        if (shareService != null) {
            abstractShareType = shareService.queryShareType(shareTypeStr)
        }

        if (abstractShareType == null) {

            abstractShareType = CreateCustomShareFactory.createCustomShareType(shareTypeStr)

            // Without a ShareService, the newly created type is still returned but is not
            // registered, so it is rebuilt on every call.
            if (abstractShareType != null && shareService != null) {
                shareService.addShareType(abstractShareType)
            }
        }

        return abstractShareType
    }


    /**
     * 是否展示圈子分享
     */
    fun isShowGroupShare(contentModel: ShareWrapContentModel?): Boolean {

        if (contentModel == null) {
            return false
        }
        //本地是否有圈子
        val groupExistence = PushManager.getGroupExistence()
        // Both conditions must hold: a locally known group and a customShareType from this fixed
        // set.
        return groupExistence
                && (contentModel.customShareType == 36
                || contentModel.customShareType == 37
                || contentModel.customShareType == 12
                || contentModel.customShareType == 11
                || contentModel.customShareType == 19
                || contentModel.customShareType == 27
                || contentModel.customShareType == 62
                || contentModel.customShareType == 68)
    }

    /**
     * Only the poster and kacha bizTypes count as common; every other card type, including the
     * custom poster, returns false.
     */
    fun isCommonShareType( shareCardBizType: String): Boolean {
        return shareCardBizType == ShareCardType.POSTER.shareCardBizType
                || shareCardBizType == ShareCardType.KA_CHA.shareCardBizType
    }

    /**
     * 绑定用户头像
     */
    fun bindUserAvatar(ivAvatar: ImageView?, width: Int, height: Int) {

        if (ivAvatar == null) {
            return
        }

        // Logged-out users get the bundled default avatar with no image request.
        if (!UserInfoMannage.hasLogined()) {

            ivAvatar.setImageResource(R.drawable.host_default_avatar_210)
            return
        }

        val user = UserInfoMannage.getInstance().user

        // A null user gives an empty URL; the same default drawable is passed as the placeholder,
        // and width and height are in dp.
        val avatarUrl = user?.mobileSmallLogo ?: ""


        ImageManager.from(MainApplication.getMyApplicationContext()).displayImageSizeInDp(
            ivAvatar, avatarUrl, R.drawable.host_default_avatar_210, width, height
        )

    }

    /**
     * 用户昵称
     */
    fun getUserName(): String? {
        var userName: String

        if (!UserInfoMannage.hasLogined()) {
            userName = DEFAULT_USER_NAME

        } else {

            // A logged-in user with no cached user object gets an empty name rather than the
            // default.
            userName = if (UserInfoMannage.getInstance().user != null) {
                UserInfoMannage.getInstance().user!!.nickname
            } else {
                ""
            }
        }

        return userName
    }


    /**
     * 点击卡片后需要先关闭面板
     * @param fragmentActivity
     */
    fun onShareCardClick(fragmentActivity: Activity?) {

        // The flag is set before dismissing, so it stays set even when the activity is not a
        // FragmentActivity and no dialog closes.
        mNeedReShowShareDialog = true

        dismissShareDialog(fragmentActivity)

    }

    private fun dismissShareDialog(fragmentActivity: Activity?){
        var uiContainer: FragmentManager? = null

        // Only a FragmentActivity exposes supportFragmentManager; any other activity, or null,
        // returns without closing anything.
        if (fragmentActivity is FragmentActivity) {

            uiContainer = fragmentActivity.supportFragmentManager
        } else {
            return
        }
        // The panel is found by its fragment tag, and if no fragment carries that tag, nothing is
        // dismissed.
        val bottomDialog =
            uiContainer.findFragmentByTag("NewShareDialog") as BaseDialogFragment<*>?

        if (bottomDialog != null) {

            bottomDialog.dismiss()
        }
    }

    /**
     * 设置view的背景色, 硬解色值
     */
    fun setBackgroundColor(container: View?, bgColor: Int) {

        if (container == null) {
            return
        }

        // mutate gives this view its own drawable state, so the filter does not tint other views
        // that share the same background resource.
        val drawable = container.background?.mutate()

        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with bgColor; a view
        // without a background is left unchanged.
        drawable?.colorFilter = PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * 点击卡片后，是否需要再次显示分享面板
     */
    fun needReShowShareDialog() : Boolean{

        return mNeedReShowShareDialog
    }

    fun onShareDialogReShowed(){

        mNeedReShowShareDialog = false
    }

    /**
     * Unlike bindUserAvatar, this does not check login and only falls back to an empty string when
     * no user is cached.
     */
    fun getAvatar(): String {
        val user = UserInfoMannage.getInstance().user
        // avatar
        return user?.mobileSmallLogo ?: ""
    }

    /**
     * Its fallback differs from getUserName's, which also checks login first.
     */
    fun getNickname(): String {
        val userInfoModel: LoginInfoModelNew? = UserInfoMannage.getInstance().user
        return userInfoModel?.nickname ?: "喜马听友"
    }


    /**
     * Only the exact string tingZone returns true; null and every other channel return false.
     */
    fun isCurShareTypeNeedDismissShareDialog(curShareType: String?): Boolean {

        return  curShareType == "tingZone"
    }

}
