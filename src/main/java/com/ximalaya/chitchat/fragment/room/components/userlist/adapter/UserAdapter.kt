/*
 * Drives a multi-type user list in which each row's viewType picks one of five registered item
 * providers, and list updates are diffed on a background thread pool. The DiffUtil callback
 * decides identity and equality per viewType and packs only the changed fields into a Bundle
 * payload. Providers receive that payload in their payload-aware convert. The adapter also keeps
 * the owning component, hands it to TitleProvider, reports the caller's role type through a
 * settable callback, and forwards hidePop to the small-user provider.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist.adapter

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.chitchat.fragment.room.components.userlist.ChitUserListComponent
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.main.R

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class UserAdapter : BaseProviderMultiAdapter<UserMultiModel> {

    private var component: ChitUserListComponent? = null
    lateinit var smallUserProvider: SmallUserProvider

    /**
     * Registering these child view ids lets the adapter route clicks on those views to its child
     * click listener. Each provider is keyed by its itemViewType. smallUserProvider is also kept
     * in a field so that hidePop can reach it.
     */
    constructor(component: ChitUserListComponent? = null) : super() {
        this.component = component
        addChildClickViewIds(R.id.live_chit_iv_avatar,
            R.id.live_chit_club_layout,
            R.id.live_chit_follow_club,
            R.id.live_chit_root_plink)
        addItemProvider(TitleProvider(component))
        addItemProvider(SecondTitleProvider())
        addItemProvider(ThirdTitleProvider())
        addItemProvider(BigUserProvider())
        smallUserProvider = SmallUserProvider()
        addItemProvider(smallUserProvider)
        // 异步 diff 使用的后台线程池，线程占满时新任务排队等待，空闲线程超时后回收
        val defaultThreadPool =
            ThreadPoolExecutor(2, 4, 120, TimeUnit.SECONDS, LinkedBlockingQueue(), ThreadPoolExecutor.DiscardPolicy())
        // With core-thread timeout enabled, even the two core threads end after 120 idle seconds,
        // so the pool holds no threads between diffs. Each adapter instance builds its own pool.
        defaultThreadPool.allowCoreThreadTimeOut(true)
        // callback is declared further down, but Kotlin runs property initializers before this
        // secondary constructor's body, so it is already set here.
        setDiffConfig(BrvahAsyncDifferConfig.Builder(callback).setBackgroundThreadExecutor(
            defaultThreadPool).build())
    }

    override fun getItemType(data: List<UserMultiModel>, position: Int): Int {
        // viewType is a Long, and toInt maps it to the Int key a provider registered; for example,
        // -2000L selects the provider whose itemViewType is -2000.
        return data[position].viewType.toInt()
    }

    var mOnMyRoleTypeCallBack: OnMyRoleTypeCallBack? = null

    fun setOnMyRoleTypeCallBack(onMyRoleTypeCallBack: OnMyRoleTypeCallBack) {
        this.mOnMyRoleTypeCallBack = onMyRoleTypeCallBack
    }

    interface OnMyRoleTypeCallBack {
        fun getMyRoleType(): Int
    }

    fun getMyRoleType(): Int {
        // If no callback has been set, this falls back to 4.
        return mOnMyRoleTypeCallBack?.getMyRoleType() ?: 4
    }

    private val callback = object : DiffUtil.ItemCallback<UserMultiModel>() {
        override fun areItemsTheSame(oldItem: UserMultiModel, newItem: UserMultiModel): Boolean {
            // Rows of different viewType are never the same item. All -1000 rows match each other,
            // so a changed title becomes a content change rather than a remove and insert. Rows of
            // -2000 and -3000 match only on identical text, so changed text is handled as a remove
            // and insert. Rows of -4000 and -5000 match on userId. Any other viewType never
            // matches, even itself.
            if (oldItem.viewType != newItem.viewType) return false
            return if (oldItem.viewType == -1000L) {
                true
            } else when {
                oldItem.viewType == -2000L -> {
                    //刷新2级标题
                    oldItem.secondTitle == newItem.secondTitle
                }
                oldItem.viewType == -3000L -> {
                    //刷新3级标题
                    oldItem.thirdTitle == newItem.thirdTitle
                }
                oldItem.viewType == -4000L -> {
                    oldItem.userId == newItem.userId
                }
                else -> {
                    oldItem.viewType == -5000L && oldItem.userId == newItem.userId
                }
            }
        }

        override fun areContentsTheSame(oldItem: UserMultiModel, newItem: UserMultiModel): Boolean {
            var result = true
            when {
                oldItem.viewType == -1000L -> {
                    result = oldItem.title == newItem.title
                }
                // For -2000 and -3000, identity already required equal text, so these two branches
                // are true whenever they are reached. Only -1000, -4000 and -5000 can report a
                // content change.
                oldItem.viewType == -2000L -> {
                    //刷新2级标题
                    result = oldItem.secondTitle == newItem.secondTitle
                }
                oldItem.viewType == -3000L -> {
                    //刷新3级标题
                    result = oldItem.thirdTitle == newItem.thirdTitle
                }
                oldItem.viewType == -4000L -> {
                    result =
                        oldItem.roleType == newItem.roleType
                                && oldItem.muteType == newItem.muteType
                                && oldItem.isSpeaking == newItem.isSpeaking
                                && oldItem.nickname == newItem.nickname
                                && oldItem.avatar == newItem.avatar
                }
                oldItem.viewType == -5000L -> {
                    result = oldItem.nickname == newItem.nickname
                            && oldItem.avatar == newItem.avatar
                }
                else -> {
                    // Rows of an unlisted viewType always count as changed.
                    result = false
                }
            }
            return result

        }

        // DiffUtil calls this only for pairs that are the same item but have different contents.
        // For example, a -4000 row whose muteType goes from false to true and whose isSpeaking
        // goes from true to false yields a Bundle holding muteType=true and isSpeaking=false.
        override fun getChangePayload(oldItem: UserMultiModel, newItem: UserMultiModel): Any? {
            val bundle = Bundle()
            if (oldItem.viewType == -1000L && newItem.viewType == -1000L) {
                if (oldItem.title != newItem.title) {
                    bundle.putString("title", newItem.title)
                }
            } else if (oldItem.viewType == -2000L && newItem.viewType == -2000L) {
                //刷新2级标题
                if (oldItem.secondTitle != newItem.secondTitle) {
                    bundle.putString("secondTitle", newItem.secondTitle)
                }
            } else if (oldItem.viewType == -3000L && newItem.viewType == -3000L) {
                //刷新3级标题
                if (oldItem.thirdTitle != newItem.thirdTitle) {
                    bundle.putString("thirdTitle", newItem.thirdTitle)
                }
            } else if (oldItem.viewType == -4000L && newItem.viewType == -4000L) {
                if (oldItem.nickname != newItem.nickname) {
                    bundle.putString("nickname", newItem.nickname)
                }
                if (oldItem.avatar != newItem.avatar) {
                    bundle.putString("avatar", newItem.avatar)
                }
                if (oldItem.muteType != newItem.muteType) {
                    if (newItem.muteType) {
                        LiveHelper.Log.i("说话光圈--BigUserProvider", "from adapter notify 取消动画，显示静音")
                    }
                    bundle.putBoolean("muteType", newItem.muteType)
                }
                if (oldItem.roleType != newItem.roleType) {
                    // A roleType change is not sent as the raw role; it is sent as the boolean
                    // from newItem.isHost().
                    bundle.putBoolean("isHost", newItem.isHost())
                }
                if (oldItem.isSpeaking != newItem.isSpeaking) {
                    bundle.putBoolean("isSpeaking", newItem.isSpeaking)
                }
            } else if (oldItem.viewType == -5000L && newItem.viewType == -5000L) {
                if (oldItem.nickname != newItem.nickname) {
                    bundle.putString("nickname", newItem.nickname)
                }
                if (oldItem.avatar != newItem.avatar) {
                    bundle.putString("avatar", newItem.avatar)
                }
            }
            // Returning null when nothing was recorded makes RecyclerView rebind with an empty
            // payload list, which providers such as SecondTitleProvider treat as a full convert.
            if (bundle.isEmpty) return null
            return bundle
        }
    }

    fun hidePop() {
        // The lateinit check avoids UninitializedPropertyAccessException if this is called before
        // smallUserProvider has been assigned.
        if (this::smallUserProvider.isInitialized) {
            smallUserProvider.hidePop()
        }
    }

    fun getUserListComponent(): ChitUserListComponent? {
        return component
    }

}
