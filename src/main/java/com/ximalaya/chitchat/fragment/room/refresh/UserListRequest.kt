/*
 * Fetches a room's full user list, either through the long-link service or by an HTTP GET, and
 * turns it into UserInfo or model objects. queryUserList picks the path. queryUserModelList wraps
 * it, turns any failure into null, and maps each UserInfo to a model. syncFullUser serves
 * ISyncFullUserCallback by running the long-link path in a main-thread coroutine and passing the
 * result or error to the callback. roomId is a function, so the id is read at each HTTP call
 * rather than fixed at construction.
 */
package com.ximalaya.chitchat.fragment.room.refresh

import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.google.gson.annotations.SerializedName
import com.ximalaya.chitchat.base.http.MCRequest
import com.ximalaya.chitchat.base.http.RespException
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.myclub.MyClubMicServiceImpl
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback
import com.ximalaya.ting.android.myclub.listener.ISyncFullUserCallback
import com.ximalaya.ting.android.myclub.live.room.McRoomModelManager
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UserListRequest(
    private val myclubService: MyClubMicServiceImpl,
    private val roomId: () -> Long
) : ISyncFullUserCallback {

    /**
     * 拉取用户列表的请求类型
     * */
    var reqType: Int = 0

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and Dispatchers.Main runs
     * callback delivery on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Suspends until the service answers through exactly one callback method; resuming the same
     * continuation twice throws IllegalStateException.
     */
    private suspend fun queryUserListByLongLink(): ChitFullUserList? = suspendCoroutine { con ->
        myclubService.queryFullUserList(object : ISendResultCallback<ChitFullUserList> {
            override fun onError(errorCode: Int, errorMessage: String) {
                // Wrapping the error in RespException lets syncFullUser recover the original code
                // and message.
                con.resumeWithException(RespException(errorCode, errorMessage))
            }

            override fun onSuccess(t: ChitFullUserList?) {
                con.resume(t)
            }
        })
    }

    //通过http拉取房间用户列表
    private suspend fun queryUserListByHttp(roomId: Long): ChitFullUserList {
        val query = mapOf("roomId" to roomId.toString())
        // The untyped result is cast to the wrapper. Any exception from the request or the cast
        // reaches the caller.
        val rawReqResult = MCRequest._internalGet(
            UserListWrapper::class.java,
            ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/users",
            query
        ) as UserListWrapper


        // A null users array becomes an empty list. Missing fields fall back to uid 0, mute true,
        // roleType 4 and activated true, and the sixth argument is always 0.
        val userListFactory = (rawReqResult.usersList ?: emptyList()).map {
            UserInfo(
                it.uid ?: 0L,
                it.mute ?: true,
                it.nickname,
                it.avatar,
                it.roleType ?: 4,
                0,
                it.activated ?: true,
                it.voteItemId,
                it.plateType,
                it.plateName,
                it.score
            ).also { userInfo ->
                McRoomModelManager.fillInfoMsgUserInfo(userInfo, it.wearingBadge)
            }
        }

        // Only userList is set on the returned object. All other ChitFullUserList fields keep
        // their defaults.
        return ChitFullUserList()
            .apply {
                this.userList = userListFactory
                    .toMutableList()
            }
    }

    private suspend fun queryUserList(forceHttp: Boolean = false): ChitFullUserList? {
        // roomId() is evaluated only on the HTTP branch.
        return if (forceHttp) queryUserListByHttp(roomId()) else queryUserListByLongLink()
    }


    /**
     * Yields null when the query throws, returns null, or carries a null userList. Otherwise
     * yields one model per user, in list order.
     */
    suspend fun queryUserModelList(forceHttp: Boolean = false) = runCatching {
        queryUserList(forceHttp)
    }.getOrNull().let { r ->
        if (r != null) {
            r.userList?.map {
                McRoomModelManager.createUserMultiModelCommon().also { model ->
                    model.userId = it.userId
                    model.nickname = it.nickName ?: ""
                    model.muteType = it.muteType
                    model.avatar = it.logo ?: ""
                    model.roleType = it.roleType
                    model.isActivated = it.activated
                    model.voteItemId = it.voteItem
                    model.plateType = it.plateType
                    model.plateName = it.plateName
                    // For example, if the current user has roleType 3 or 4, the score becomes 0.
                    // The same user with roleType 2, or any other user, keeps it.
                    model.score = if (it.userId == UserInfoMannage.getUid() && (it.roleType == 4 || it.roleType == 3)) {
                        // 自己的角色为3或4时分数置0
                        0L
                    } else {
                        it.score
                    }

                    // Runs after the plain fields are copied, so it receives a model that is
                    // already filled in, along with the source UserInfo.
                    McRoomModelManager.fillInfoToUserMultiModel(model, it)
                }
            }
        } else {
            null
        }
    }

    override fun syncFullUser(callBack: ISendResultCallback<ChitFullUserList>?) {
        scope.launch {
            // With no callback there is nobody to report to, so the query is skipped entirely.
            if (callBack == null) {
                return@launch
            }

            try {
                // forceHttp is left false, so this path always goes through the long link.
                val r = queryUserList()
                callBack.onSuccess(r)
            } catch (e: Throwable) {
                if (e is RespException) {
                    callBack.onError(e.code, e.msg ?: "")
                } else {
                    // Failures other than RespException are reported as code -1 with an empty
                    // message.
                    callBack.onError(-1, "")
                }
            }
        }
    }

    /**
     * Gson target for the HTTP body, where the list sits under the JSON key "users".
     */
    data class UserListWrapper(
        @SerializedName("users")
        val usersList: List<InternalUserInfo>? = null
    )

    data class InternalUserInfo(

        //是否被禁麦
        @SerializedName("activated")
        val activated: Boolean? = null,

        //头像
        @SerializedName("avatar")
        val avatar: String? = null,

        //真实名称
        @SerializedName("realName")
        val nickname: String? = null,

        //是否静音 - 麦位 - 动作
        @SerializedName("mute")
        val mute: Boolean? = null,

        //用户id
        @SerializedName("uid")
        val uid: Long? = null,

        //用户进房间的角色会长（HOST、主持人GUIDE、用户）
        @SerializedName("userType")
        val roleType: Int? = null,

        //自由模式-进房间获得"我"选择标签
        @SerializedName("voteItem")
        val voteItemId: Int = 0,

        //铭牌类型
        @SerializedName("plateType")
        val plateType: Int = 0,

        //铭牌
        @SerializedName("nameplate")
        val plateName: String? = null,

        //巫毒数量
        @SerializedName("score")
        val score: Long = 0,

        //佩戴勋章
        @SerializedName("wearingBadge")
        var wearingBadge: BadgeInfo? = null,
    )
}
