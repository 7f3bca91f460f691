/*
 * Keeps per-user family-sharing state for the share panel: whether to show the family share entry,
 * the loaded member list, and sending recommendations and invitations. needShowFamilyShareIcon
 * fetches from the network at most once per day window and otherwise restores the JSON cached by
 * cacheFamilyMemberInfo. FamilyMemberInfoCallback fills mFamilyMemberInfo, which canShareToFamily,
 * getFamilyMemberList and the share title then read. Uid-suffixed MMKV keys and
 * mFamilyMemberInfo.curUid let readers reject data loaded for a different user. Network results
 * come back through the callback classes, which call into this object.
 */
package com.ximalaya.ting.android.host.share.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.google.gson.Gson
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.getAlbumType
import com.ximalaya.ting.android.host.manager.share.traceDebugTrackClick
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.model.vip.FamilyMemberInfo
import com.ximalaya.ting.android.host.model.vip.FamilyRelationshipInfo
import com.ximalaya.ting.android.host.model.vip.MemberInfo
import com.ximalaya.ting.android.host.model.vip.MemberInfo2
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.Calendar
import java.util.Date

@SuppressLint("StaticFieldLeak")
object FamilyShareManager {

    sealed class ShareType {
        object Track : ShareType()
        object Album : ShareType()
    }

    /**
     * Implemented by the page showing the share entry. It is called only after a successful load
     * with a non-empty member list, and only while the weekly limit allows it.
     */
    interface IFamilyShareCallback {
        fun showFamilyShareIcon()
    }

    /**
     * Notified after every successful load, once mFamilyMemberInfo has already been updated.
     */
    interface IFamilyMemberLoadCallback {
        fun onFamilyMemberLoad()
    }

    /**
     * Keys ending in an underscore get the uid appended where used, so each user has separate
     * values.
     */
    private const val KEY_LAST_SHOWN_TIME_MS = "key_last_shown_time_ms_"
    private const val KEY_LAST_LOAD_DATA_TIME_MS = "key_last_load_data_time_ms_"
    private const val KEY_SAVED_FAMILY_INFO = "key_saved_family_info_"
    private const val KEY_SAVED_FAMILY_MEMBER_INFO = "key_saved_family_member_info_"

    /**
     * This key has no uid suffix, so once it is set the tip is skipped for every account using
     * this storage.
     */
    private const val KEY_SHOW_FAMILY_SHARE_TIP = "key_show_family_share_tip"

    private const val RESOURCE_TYPE_TRACK = 1
    private const val RESOURCE_TYPE_ALBUM = 2

    private const val TIME_WEEK = 0
    private const val TIME_DAY = 1
    private const val SHARE_TITLE_DEFAULT = "邀亲友一起听，得会员"

    private var mGson: Gson? = null

    private var mPopTip: PopupWindow? = null
    /**
     * Set by dismissTip so that a tip whose show is still posted to the anchor's queue is not
     * displayed.
     */
    private var mShouldDismiss = false

    /*************************** 外部调用接口 ******************************/

    @JvmOverloads
    fun needShowFamilyShareIcon(callback: IFamilyShareCallback? = null, anchorView: View? = null) {
        // Without a callback nothing is loaded at all, not even the cache.
        callback ?: return
        if (!UserInfoMannage.hasLogined()) return

        // 本周已展示过运营位，则不再回调展示
        val cancelCallback = if (!checkNeedShowFamilyShare()) {
            // Passing null still refreshes the data but keeps FamilyMemberInfoCallback from
            // showing the entry a second time this week.
            null
        } else {
            callback
        }

        val lastLoadTimeMs = MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext())
            .getLong(KEY_LAST_LOAD_DATA_TIME_MS + UserInfoMannage.getUid(), -1)

        // 实时获取
        if (!checkTimeLimit(lastLoadTimeMs, TIME_DAY)) {
            // 同步获取运营位信息
            loadFamilyMemberInfo(cancelCallback, anchorView)
            // The load time is saved as soon as the request is sent, not when it answers. Any
            // later call within the day window therefore reads the cache.
            onLoadFamilyInfo()
        } else {
            // Restoring from cache never invokes the callback, so the entry is shown only on a
            // fresh load.
            loadSavedFamilyMemberInfo()
        }
    }

    /**
     * 返回false，表示本周已展示过邀请按钮
     */
    fun checkNeedShowFamilyShare(): Boolean {
        // A missing timestamp (-1) yields true, so a user who has never seen the entry is allowed
        // to see it.
        val lastShowMs: Long = MmkvCommonUtil.getInstance(
            MainApplication.getMyApplicationContext()
        )
            .getLong(KEY_LAST_SHOWN_TIME_MS + UserInfoMannage.getUid(), -1)

        return !checkTimeLimit(lastShowMs, TIME_WEEK)
    }

    /**
     * @param shownTimeMs 用来判断的时间点
     * @param timeUnit 限制时间单位：
     *          - week，返回true，表示shownTimeMs与当前时间在同一个星期内
     *          - day ，返回true，表示shownTimeMs与当前时间在1天之内
     */
    private fun checkTimeLimit(shownTimeMs: Long, timeUnit: Int): Boolean {
        // -1 is the default used by the MMKV reads and means no timestamp was stored.
        if (shownTimeMs == -1L) return false

        // 用于判断的时间点
        val targetCalendar: Calendar = Calendar.getInstance()
        targetCalendar.time = Date(shownTimeMs)
        // 一个星期以周一为第一天
        targetCalendar.setFirstDayOfWeek(Calendar.MONDAY)

        // 对比的时间点 - 当前时间
        val now: Calendar = Calendar.getInstance()
        now.time = Date(System.currentTimeMillis())
        // 一个星期以周一为第一天
        now.setFirstDayOfWeek(Calendar.MONDAY)

        // 比较两个时间的年月日时
        val targetCalendarYear = targetCalendar.get(Calendar.YEAR)
        val targetCalendarMonth = targetCalendar.get(Calendar.MONTH)
        val targetCalendarWeek = targetCalendar.get(Calendar.WEEK_OF_YEAR)
        val targetCalendarDay = targetCalendar.get(Calendar.DAY_OF_MONTH)
        val targetCalendarHour = targetCalendar.get(Calendar.HOUR_OF_DAY)

        val calendarYear = now.get(Calendar.YEAR)
        val calendarMonth = now.get(Calendar.MONTH)
        val calendarWeek = now.get(Calendar.WEEK_OF_YEAR)
        val calendarDay = now.get(Calendar.DAY_OF_MONTH)
        val calendarHour = now.get(Calendar.HOUR_OF_DAY)

        when (timeUnit) {
            TIME_WEEK -> {
                // Weeks count from Monday, so a Sunday and the following Monday fall in different
                // weeks. Example: stored Sunday 20:00 and checked Monday 08:00 gives false.
                return targetCalendarYear == calendarYear && targetCalendarWeek == calendarWeek
            }
            TIME_DAY -> {
                // True for the same year, month and day. Also true for the previous day-of-month
                // when its hour is later than now. Example: stored on the 10th at 20:00 gives true
                // at 09:00 on the 11th and false at 21:00.
                return targetCalendarYear == calendarYear && targetCalendarMonth == calendarMonth && (targetCalendarDay == calendarDay || (targetCalendarDay + 1 == calendarDay && targetCalendarHour > calendarHour))
            }
        }
        // Any other timeUnit value counts as outside the limit.
        return false
    }

    /**
     * 主动调用，用于同步家庭信息，供运营位显示时调取
     */
    @JvmOverloads
    fun syncFamilyMemberInfo(dataCallback: IFamilyMemberLoadCallback? = null) {
        // Loads without a display callback, so it refreshes mFamilyMemberInfo and its cache but
        // never shows the entry or the tip.
        loadFamilyMemberInfo(dataCallback = dataCallback)
    }

    /**
     *  分享前判断
     */
    fun canShareToFamily(): Boolean {
        if (!UserInfoMannage.hasLogined() || UserInfoMannage.getUid() == 0L) return false

        // Only in-memory data is consulted. If neither a load nor a cache restore has filled
        // mFamilyMemberInfo, sharing to family is unavailable.
        val familyMemberInfo = mFamilyMemberInfo ?: return false

        // 被绑定的用户和当前用户不一致，说明此数据无效
        if (familyMemberInfo.curUid != UserInfoMannage.getUid()) return false

        // 判断家庭列表是否为空
        if (familyMemberInfo.familyMemberInfos.isNullOrEmpty()) return false

        return true
    }

    /**
     * 获取家庭成员列表，不包含当前用户
     */
    fun getMemberList(): List<MemberInfo> {
        val list = mutableListOf<MemberInfo>()

        // 当前登录的用户id
        val uidFromMmkv = UserInfoMannage.getUid()

        val familyInfo = getFamilyInfo()
        if (familyInfo != null) {
            // 如果当前用户是管理员，则不添加管理员
            if (uidFromMmkv != familyInfo.ownerInfo?.uid) {
                familyInfo.ownerInfo?.let { list.add(it) }
            }

            familyInfo.memberInfoList.forEach {
                if (it == null || uidFromMmkv != it.uid) {
                    list.add(it)
                }
            }
        }

        return list
    }

    /**
     * 返回分享界面展示的title文案
     */
    fun getFamilyMemberShareTitle(): String {
        return mFamilyMemberInfo?.shareTitle ?: SHARE_TITLE_DEFAULT
    }

    /**
     * 获取当前用户的家庭成员列表
     */
    fun getFamilyMemberList(): List<MemberInfo2> {
        // Returns a new list, which is empty when nothing is loaded or the data belongs to another
        // uid. Callers may modify it without touching the stored info.
        val list = mutableListOf<MemberInfo2>()
        val familyMemberInfo = mFamilyMemberInfo
        if (familyMemberInfo != null && familyMemberInfo.curUid == UserInfoMannage.getUid()) {
            list.addAll(familyMemberInfo.familyMemberInfos)
        }
        return list
    }

    /**
     * 点击某个家人头像，推荐分享
     */
    fun shareToMember(memberInfo: MemberInfo2?, contentModel: ShareWrapContentModel?) {
        memberInfo ?: return
        contentModel ?: return

        var resourceId = -1L
        var isTrack = -1L

        // soundInfo wins when both are set. The let block returns Unit, so the album branch after
        // ?: runs only when soundInfo is null. Type 1 marks a track, 2 an album.
        contentModel.soundInfo?.let {
            isTrack = 1
            resourceId = it.dataId
        } ?: contentModel.albumModel?.let {
            isTrack = 2
            resourceId = it.id
        }

        // Reached when the model has neither sound nor album, or when the chosen id is itself -1.
        if (isTrack == -1L || resourceId == -1L) {
            CustomToast.showToast("未找到资源，请重试")
            return
        }

        // ShareToMemberCallback handles the result. The trace below runs right away, whatever the
        // request's outcome.
        CommonRequestM.recommendToFamily(mapOf(
            "recommendedUserId" to memberInfo.userId,
            "resourceTypeId" to isTrack,
            "resourceId" to resourceId,
        ), ShareToMemberCallback(memberInfo))

        // 埋点
        traceOnShareToMember(memberInfo, contentModel)
    }

    /**
     * 埋点
     */
    private fun traceOnShareToMember(memberInfo: MemberInfo2, contentModel: ShareWrapContentModel) {
        contentModel.soundInfo?.let {
            traceOnShareToMemberFromTrack(it.dataId, it.album?.albumId, memberInfo.tag)
        } ?: contentModel.albumModel?.let {
            traceOnShareToMemberFromAlbum(it.id, memberInfo.tag)
        }
    }

    /**
     * 邀请专辑 / 节目
     */
    fun shareTrackForInvite(trackId: Long?, activity: Activity?) {
        shareForInvite(trackId, activity, ShareType.Track)
    }

    fun shareAlbumForInvite(albumId: Long?, activity: Activity?) {
        shareForInvite(albumId, activity, ShareType.Album)
    }

    /**
     * A null id or activity returns silently. Otherwise the server is asked first, and
     * ShareForInviteCallback calls shareToInvite only after it supplies an invitation id.
     */
    private fun shareForInvite(trackId: Long?, activity: Activity?, shareType: ShareType) {
        trackId ?: return
        activity ?: return
        CommonRequestM.checkCanShareToInvite(
            ShareForInviteCallback(trackId, activity, shareType))
    }

    private var mFamilyInfo: FamilyRelationshipInfo? = null
    /**
     * FamilyMemberInfoCallback writes this field, and loadSavedFamilyMemberInfo writes it from a
     * background task. curUid records which user the data belongs to.
     */
    internal var mFamilyMemberInfo: FamilyMemberInfo? = null

    /**
     * 加载家庭成员信息，有家庭成员时回调 callback 展示家庭分享入口
     */
    private fun loadFamilyMemberInfo(
        callback: IFamilyShareCallback? = null,
        anchorView: View? = null,
        dataCallback: IFamilyMemberLoadCallback? = null
    ) {
        // Logged-out callers get no request and no callbacks.
        if (!UserInfoMannage.hasLogined()) return

        CommonRequestM.getFamilyMemberInfo(
            FamilyMemberInfoCallback(callback, anchorView, dataCallback))
    }

    fun showTipIfNeed(anchorView: View?): Boolean {
        // Returns false without showing anything when the anchor is absent or not really visible,
        // or when the one-time flag is already stored.
        if (anchorView == null || !ViewStatusUtil.viewIsRealShowing(anchorView)) return false
        // 展示过一次后永不再预见
        if (MmkvCommonUtil.getInstance(anchorView.context)
                .getBoolean(KEY_SHOW_FAMILY_SHARE_TIP, false)) return false
        val inflate = View.inflate(anchorView.context, R.layout.host_pop_share_to_family_tip, null)
        mPopTip = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mShouldDismiss = false
        mPopTip?.isOutsideTouchable = true
        mPopTip?.isFocusable = false
        mPopTip?.setBackgroundDrawable(ColorDrawable(0))
        inflate.findViewById<ImageView>(R.id.host_iv_close).setOnClickListener {
            dismissTip()
        }

        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural width for the x
        // offset before the popup is laid out.
        mPopTip?.let { popup ->
            popup.contentView?.measure(0, 0)
            // Posted so that the anchor has been laid out and its width is known. A dismissTip
            // issued in between cancels the show.
            anchorView.post {
                if (mShouldDismiss) {
                    return@post
                }
                // x = anchor width - popup width aligns the popup's right edge with the anchor's.
                // Example: a 40px anchor and a 200px popup give -160px. y places the popup 9dp
                // below the anchor.
                mPopTip?.showAsDropDown(anchorView,
                    -popup.contentView.getMeasuredWidth()
                            + anchorView.width,
                    BaseUtil.dp2px(BaseApplication.mAppInstance, 9))
                // The flag is written only after the popup is actually shown, so a cancelled show
                // leaves the tip eligible next time.
                onShowTip()
            }
        }
        return true
    }

    private fun onShowTip() {
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext())
            .saveBoolean(KEY_SHOW_FAMILY_SHARE_TIP, true)
    }

    fun dismissTip() {
        mShouldDismiss = true
        if (mPopTip?.isShowing == true) {
            mPopTip?.dismiss()
        }
        mPopTip = null
    }

    /**
     * 读取本地缓存的家庭成员信息
     */
    private fun loadSavedFamilyMemberInfo() {
        // Skips the read when memory already holds data tagged with this uid. Data of another user
        // falls through and may be replaced.
        val curUid = UserInfoMannage.getUid()

        // 本地内存中已经有familyMemberInfo，且有效，不需要读在本地
        if (mFamilyMemberInfo?.curUid == curUid) return

        MyAsyncTask.execute {
            val savedMemberInfo = MmkvCommonUtil.getInstance(
                MainApplication.getMyApplicationContext())
                .getString(KEY_SAVED_FAMILY_MEMBER_INFO + UserInfoMannage.getUid(), "")
            try {
                // When no JSON was cached for this uid, the read returns the default and nothing
                // is parsed. Parse errors are caught and printed, leaving mFamilyMemberInfo as it
                // was.
                if (savedMemberInfo.isNotEmpty()) {
                    // The restored object carries the curUid written by cacheFamilyMemberInfo,
                    // which lets the curUid checks accept it.
                    mFamilyMemberInfo = obtainGson()?.fromJson(savedMemberInfo, FamilyMemberInfo::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onLoadFamilyInfo() {
        // Read by needShowFamilyShareIcon to limit network fetches to one per day window.
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext())
            .saveLong(KEY_LAST_LOAD_DATA_TIME_MS + UserInfoMannage.getUid(), System.currentTimeMillis())
    }

    /**
     * 保存家庭分享收到的本周的时间戳
     */
    fun onFamilyShareShown() {
        // Read by checkNeedShowFamilyShare. Storing it blocks the display callback until the
        // calendar week changes.
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext())
            .saveLong(KEY_LAST_SHOWN_TIME_MS + UserInfoMannage.getUid(), System.currentTimeMillis())
    }

    /**
     * 记录最近一次查询的结果
     */
    internal fun cacheFamilyMemberInfo(familyMemberInfo: FamilyMemberInfo?) {
        familyMemberInfo ?: return

        // 记录当前查询uid，避免运营位记录错用户
        val curUid = UserInfoMannage.getUid()

        // The uid is read on the calling thread before the task is queued, so the stamp names the
        // user who made the request.
        MyAsyncTask.execute {
            // Written into the object before serializing, so the cached JSON carries its owner uid
            // for a later restore.
            familyMemberInfo.curUid = curUid
            val savedMemberStr = obtainGson()?.toJson(familyMemberInfo)
            if (!savedMemberStr.isNullOrEmpty()) {
                MmkvCommonUtil.getInstance(MainApplication
                    .getMyApplicationContext())
                    .saveString(KEY_SAVED_FAMILY_MEMBER_INFO + UserInfoMannage.getUid(), savedMemberStr)
            }
        }
    }

    private fun getFamilyInfo(): FamilyRelationshipInfo? {
        return mFamilyInfo
    }

    internal fun shareToInvite(trackId: Long, invitationId: String?, activity: Activity, shareType: ShareType) {
        val shareWrapContentModel = ShareWrapContentModel(
            78,
            "weixin")

        // The parameter named trackId carries an album id when shareType is Album.
        if (shareType == ShareType.Album) {
            shareWrapContentModel.albumId = trackId
        } else if (shareType == ShareType.Track) {
            shareWrapContentModel.trackId = trackId
        }

        shareWrapContentModel.invitationId = invitationId

        ShareManager(activity, shareWrapContentModel).share()
    }

    private fun obtainGson(): Gson? {
        if (mGson == null) {
            mGson = Gson()
        }
        return mGson
    }

    /****************************** 埋点 **************************************/

    // 分享至
    private fun traceOnShareToMemberFromTrack(currTrackId: Long?, currAlbumId: Long?, item: String?) {
        // Both ids and a non-empty member tag are required; otherwise no event is sent.
        currTrackId ?: return
        currAlbumId ?: return
        if (item.isNullOrEmpty()) return
        XMTraceApi.Trace()
            .click(34851)
            .put("currTrackId", currTrackId.toString())
            .put("currAlbumId", currAlbumId.toString())
            .put("Item", item)
            .put("currPage", "newPlay")
            .createTrace()
    }

    private fun traceOnShareToMemberFromAlbum(currAlbumId: Long?, item: String?) {
        currAlbumId ?: return
        if (item.isNullOrEmpty()) return
        XMTraceApi.Trace()
            .click(34852)
            .put("currAlbumId", currAlbumId.toString())
            .put("Item", item)
            .put("currPage", "album")
            .createTrace()
    }

    fun traceOnShareDialogShowInPlay(hasFamily: Boolean, shareWrapContentModel: ShareWrapContentModel?) {
        // Only play-page shares of a sound are traced. Every other case sends just the debug trace
        // and returns.
        if (shareWrapContentModel == null
            || shareWrapContentModel.soundInfo == null
            || shareWrapContentModel.isFromPlayPage != true
        ) {
            traceDebugTrackClick("contentModel.soundInfo == null")
            return
        }
        // A null album id is sent as the text "null", because toString on a nullable gives that.
        // getStatus is sent as success/max, for example "2/5", or empty without share-right info.
        XMTraceApi.Trace()
            .setMetaId(34991)
            .setServiceId("dialogView")
            .put("currTrackId", shareWrapContentModel.soundInfo?.dataId.toString())
            .put("currAlbumId", shareWrapContentModel.soundInfo?.album?.albumId.toString())
            .put("rebate", (shareWrapContentModel.soundInfo != null && shareWrapContentModel.soundInfo.isCpsProductExist).toString())
            .put("albumCategoryId", shareWrapContentModel.soundInfo?.categoryId.toString())
            .put("albumType", getAlbumType(hasFamily, shareWrapContentModel.soundInfo != null && shareWrapContentModel.soundInfo.isCpsProductExist))
            .put("text", shareWrapContentModel.shareRightInfo?.sharePanelCopy ?: "")
            .put("getStatus", if (shareWrapContentModel.shareRightInfo == null) "" else "${shareWrapContentModel.shareRightInfo.shareSuccessCount}/${shareWrapContentModel.shareRightInfo.shareMaxCount}")
            .put("style", "竖版")
            .put("currPage", "newPlay")
            .createTrace()
        traceDebugTrackClick()
    }
}
