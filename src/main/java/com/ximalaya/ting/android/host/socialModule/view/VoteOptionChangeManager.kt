/*
 * Keeps one process-wide registry of weakly held callbacks: option callbacks grouped by vote id,
 * and vote data callbacks in one flat list. Add methods skip a callback that is already
 * registered. Remove methods also drop entries whose referent was collected. Notify methods call
 * each live callback in list order.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.view.View
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyVoteVO
import java.lang.ref.WeakReference

/**
 * 投票选项变化管理器
 * 1. 以voteId为key管理选项变化回调，某个选项变化时通知所有监听同一voteId的回调
 * 2. 管理VoteVO数据变化回调，投票数据变化时通知所有回调
 */
object VoteOptionChangeManager {
    
    /**
     * 以voteId为key，存储所有监听该投票的回调
     * 使用WeakReference避免内存泄漏
     */
    private val mListeners = mutableMapOf<Long, MutableList<WeakReference<VoteOptionChangeCallback?>>>()

    /**
     * 存储VoteVO数据变化回调
     */
    private val mVoteDataChangeListeners = mutableListOf<WeakReference<VoteVOChangeCallback?>>()
    
    /**
     * 添加监听
     */
    fun addCallback(voteId: Long, callback: VoteOptionChangeCallback) {
        // getOrPut creates the list when the first callback for a vote id arrives, so later adds
        // for that id share it.
        val listeners = mListeners.getOrPut(voteId) { mutableListOf() }
        // 避免重复添加
        if (listeners.none { it.get() == callback }) {
            // Only a weak reference is stored, so a callback held nowhere else can be collected
            // and is then skipped.
            listeners.add(WeakReference(callback))
        }
    }
    
    /**
     * 移除监听
     */
    fun removeCallback(voteId: Long, callback: VoteOptionChangeCallback) {
        mListeners[voteId]?.let { listeners ->
            // 移除该回调，同时清理已回收的弱引用
            listeners.removeAll { it.get() == callback || it.get() == null }
            // Dropping the emptied list stops mListeners from keeping a key for every vote id ever
            // seen.
            if (listeners.isEmpty()) {
                mListeners.remove(voteId)
            }
        }
    }
    
    /**
     * 通知所有监听该voteId的回调更新状态
     * @param triggerWidget 触发动作的控件，用于区分非自身控件通知回来的更新
     */
    fun notifyOptionChanged(triggerWidget: View?, voteId: Long, newOptionId: Long?) {
        // Collected references are skipped here but not removed; only the remove methods prune
        // them.
        mListeners[voteId]?.forEach { weakRef ->
            weakRef.get()?.onOptionChanged(triggerWidget, voteId, newOptionId)
        }
    }

    /**
     * 添加VoteVO数据变化回调
     */
    fun addVoteDataChangeCallback(callback: VoteVOChangeCallback?) {
        // A null callback is ignored and never wrapped.
        if (callback == null) return
        if (mVoteDataChangeListeners.none { it.get() == callback }) {
            mVoteDataChangeListeners.add(WeakReference(callback))
        }
    }

    /**
     * 移除VoteVO数据变化回调
     */
    fun removeVoteDataChangeCallback(callback: VoteVOChangeCallback?) {
        if (callback == null) return
        mVoteDataChangeListeners.removeAll { it.get() == callback || it.get() == null }
    }

    /**
     * 通知VoteVO数据变化
     */
    fun notifyVoteDataChanged(data: DailyVoteVO?) {
        // Every live callback gets the same data, including null, whatever vote it shows.
        mVoteDataChangeListeners.forEach { weakRef ->
            weakRef.get()?.onVoteVOChanged(data)
        }
    }
}
