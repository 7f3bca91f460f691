/*
 * Keeps two tipping leaderboards for the current room: a session list fetched on demand and a
 * whole list polled on a background thread. enterLiveRoom keeps the fragment weakly, starts
 * polling and fetches the session list, while leaveLiveRoom stops polling and empties the whole
 * list. Both fetches use RoomStateManager's current room id, replace their list wholesale on
 * success and ignore errors. Each list's first entry goes to its LiveData through postValue.
 */
package com.ximalaya.chitchat.fragment.room.manager

import androidx.lifecycle.MutableLiveData
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.praise.TipUserInfo
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import java.lang.ref.WeakReference

/**
 * 打赏排行榜
 */
class RoomTipRankingManager {

    companion object {
        @JvmStatic
        val instance by lazy { RoomTipRankingManager() }
    }

    /**
     * Held weakly so the singleton does not keep a closed room fragment alive; getObserverFragment
     * returns null once it is collected.
     */
    private var weakRoom: WeakReference<BaseFragment2>? = null

    private val mSessionTipList = mutableListOf<TipUserInfo>()

    private val mWholeTopTipList = mutableListOf<TipUserInfo>()

    private val sessionTopTipUserObserver = MutableLiveData<TipUserInfo>()

    private val wholeTopTipUserObserver = MutableLiveData<TipUserInfo>()

    fun getSessionTipList(): List<TipUserInfo> = mSessionTipList

    fun getSessionTopTipUserObserver(): MutableLiveData<TipUserInfo> = sessionTopTipUserObserver

    fun getWholeTopTipUserObserver(): MutableLiveData<TipUserInfo> = wholeTopTipUserObserver

    /**
     * 有人打赏，刷新排行榜
     */
    fun notifyTipUpdated() {
        updateSessionTipList()
    }

    /**
     * 加载全站排行后每分钟刷新一次
     */
    fun startListenWholeTipList() {
        // Polling starts only while the whole list is empty, so re-entering a room that still has
        // data does not start a second chain; the task is removed before it is posted.
        if (mWholeTopTipList.isEmpty()) {
            HandlerManager.removeBackgroundThreadDelay(updateWholeTipListTask)
            HandlerManager.postOnBackgroundThread(updateWholeTipListTask)
        }
    }

    fun cancelListenWholeTipList() {
        HandlerManager.removeBackgroundThreadDelay(updateWholeTipListTask)
    }

    fun getSessionTopUserAvatar(): String? = mSessionTipList.takeIf { it.isNotEmpty() }?.first()?.logoPicSmall

    fun getWholeTopUserAvatar(): String? = mWholeTopTipList.takeIf { it.isNotEmpty() }?.first()?.logoPicSmall

    private fun updateSessionTipList() {
        CommonRequestM.getUserTipSessionRankingList(
            RoomStateManager.getInstance().currentRoomId,
            object : IDataCallBack<List<TipUserInfo>> {
                override fun onSuccess(data: List<TipUserInfo>?) {
                    // A null response leaves the previous list and observer value untouched, while
                    // an empty list clears the list but posts nothing.
                    data ?: return
                    mSessionTipList.clear()
                    mSessionTipList.addAll(data)
                    if (mSessionTipList.isNotEmpty()) {
                        getSessionTopTipUserObserver().postValue(mSessionTipList.first())
                    }
                }

                override fun onError(code: Int, message: String?) {
                }
            }
        )
    }

    /**
     * Each run issues the request and reposts itself 60000 ms later without waiting for the
     * response, so a run comes once a minute until cancelListenWholeTipList.
     */
    private val updateWholeTipListTask: Runnable by lazy {
        Runnable {
            updateWholeTipList().also {
                HandlerManager.postOnBackgroundThreadDelay(updateWholeTipListTask, 60000L)
            }
        }
    }

    private fun updateWholeTipList() {
        CommonRequestM.getUserTipWholeTopRanking(
            RoomStateManager.getInstance().currentRoomId,
            object : IDataCallBack<List<TipUserInfo>> {
                override fun onSuccess(data: List<TipUserInfo>?) {
                    data ?: return
                    // Posts only when the leader changes: with an empty old list the old uid is 0,
                    // so a first result led by uid 42 posts, but a later result still led by 42
                    // does not.
                    val oldTopUid = mWholeTopTipList.firstOrNull()?.uid ?: 0L
                    mWholeTopTipList.clear()
                    mWholeTopTipList.addAll(data)
                    if (mWholeTopTipList.isNotEmpty() &&
                        mWholeTopTipList.first().uid != oldTopUid
                    ) {
                        getWholeTopTipUserObserver().postValue(mWholeTopTipList.first())
                    }
                }

                override fun onError(code: Int, message: String?) {
                }
            }
        )
    }

    fun getObserverFragment(): BaseFragment2? {
        return weakRoom?.get()
    }

    fun enterLiveRoom(fragment: BaseFragment2) {
        weakRoom = WeakReference(fragment)
        startListenWholeTipList()
        notifyTipUpdated()
    }

    /**
     * Only this fragment's session observers are removed and the session list is kept; clearing
     * the whole list lets the next enterLiveRoom poll again.
     */
    fun leaveLiveRoom(fragment: BaseFragment2) {
        sessionTopTipUserObserver.removeObservers(fragment)
        cancelListenWholeTipList()
        mWholeTopTipList.clear()
    }
}
