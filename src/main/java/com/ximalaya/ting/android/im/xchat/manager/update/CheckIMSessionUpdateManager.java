/*
 * Collects ids of single-chat and group-chat sessions reported by the event bus, waits 1500 ms on
 * a main-looper Handler so that bursts of refreshes are batched, then reads the latest sessions
 * from the database in a background task and passes them to every listener. The two concurrent
 * maps act as pending-id sets shared between the refresh callback and the check, and isChecking
 * keeps only one check running. The constructor registers with the event bus, and release
 * unregisters it and stops further scheduling.
 */
package com.ximalaya.ting.android.im.xchat.manager.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ximalaya.ting.android.im.xchat.callback.IOnSessionUpdateListener;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.model.IMSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CheckIMSessionUpdateManager implements IIMXChatEventBus.IRefreshSessionInfoCallback {

    /**
     * Delay in milliseconds from the first queued refresh to the check, so refreshes arriving
     * within that window share one database pass.
     */
    private final static int TIME_UPDATE_INTERVAL = 1500;

    private static final int MSG_IM_SESSION_UNREAD_UPDATE = 0x3001;

    /**
     * Shared placeholder value, since the maps are used only as key sets.
     */
    private static final Object OBJ_NULL = new Object();

    /**
     * Pending single-chat ids; an id refreshed three times before the check is stored once and
     * queried once.
     */
    private ConcurrentHashMap<Long, Object> mNeedUpdateSingleUids = new ConcurrentHashMap<>();

    private ConcurrentHashMap<Long, Object> mNeedUpdateGroupIds = new ConcurrentHashMap<>();

    private List<IOnSessionUpdateListener> mSessionUpdateListeners;

    private Context mAppContext;

    private IIMXChatEventBus mEventBus;

    private Handler mHandler;

    /**
     * Set from the start of a check until its onPostExecute; while set, refreshes only add ids and
     * schedule nothing.
     */
    private boolean isChecking = false;

    public CheckIMSessionUpdateManager(Context context, IIMXChatEventBus eventBus, List<IOnSessionUpdateListener> listeners) {
        mAppContext = context;
        mEventBus = eventBus;
        mSessionUpdateListeners = listeners;
        // Messages are handled on the main thread, so checkIMSessionInfo and the async task's
        // start run there.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != MSG_IM_SESSION_UNREAD_UPDATE) {
                    return;
                }
                checkIMSessionInfo();
            }
        };
        mEventBus.registerSessionRefreshListener(this);
    }

    @Override
    public void onRefreshIMSession(int type, List<Long> sessionIdList) {
        // With no listeners the ids are not even recorded, so nothing is queued for a later
        // listener.
        if (mSessionUpdateListeners.isEmpty()) {
            return;
        }
        if (sessionIdList == null || sessionIdList.isEmpty())
            return;
        // 1: single chat session
        if (type == 1) {
            // Types other than 1 and 2 queue nothing, but scheduling still happens and the check
            // then ends on empty sets.
            for (Long m : sessionIdList) {
                mNeedUpdateSingleUids.put(m, OBJ_NULL);
            }
        }

        // 2: group chat session
        if (type == 2) {
            for (Long g : sessionIdList) {
                mNeedUpdateGroupIds.put(g, OBJ_NULL);
            }
        }
        startCheckSessionUpdate();
    }

    /**
     * After this, mHandler is null, so neither startCheckSessionUpdate nor the re-check after a
     * query can schedule again; a query already running still notifies listeners.
     */
    public void release() {
        mEventBus.unRegisterSessionRefreshListener(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    private void startCheckSessionUpdate() {
        // At most one message is ever pending; for refreshes at 0 ms and 1000 ms, both ids are
        // checked by the single message due at 1500 ms.
        boolean shouldStartUpdate = !isChecking && mHandler != null && !mHandler.hasMessages(MSG_IM_SESSION_UNREAD_UPDATE);
        if (shouldStartUpdate) {
            mHandler.sendEmptyMessageDelayed(MSG_IM_SESSION_UNREAD_UPDATE, TIME_UPDATE_INTERVAL);
        }
    }

    private void checkIMSessionInfo() {
        if (isChecking) {
            return;
        }
        isChecking = true;

        if (mSessionUpdateListeners.isEmpty()) {
            isChecking = false;
            return;
        }
        boolean mNeedUpdateSingleUidsIsEmpty = mNeedUpdateSingleUids.isEmpty();
        boolean mNeedUpdateGroupIdsIsEmpty = mNeedUpdateGroupIds.isEmpty();

        final List<Long> checkSingleIds = !mNeedUpdateSingleUidsIsEmpty ? new ArrayList<>(mNeedUpdateSingleUids.keySet()) : null;
        final List<Long> checkGroupIds = !mNeedUpdateGroupIdsIsEmpty ? new ArrayList<>(mNeedUpdateGroupIds.keySet()) : null;

        if (checkSingleIds == null && checkGroupIds == null) {
            isChecking = false;
            return;
        }

        // 清空任务
        mNeedUpdateSingleUids.clear();
        mNeedUpdateGroupIds.clear();

        // 异步查询会话的最新数据
        new XmIMDBAsyncTask<List<IMSession>>() {

            @Override
            protected List<IMSession> doInBackground() {
                List<IMSession> sessions = new ArrayList<>();

                if (checkSingleIds != null) {
                    for (Long uid : checkSingleIds) {
                        // The third argument is the session type, 1 here and 2 for groups,
                        // matching onRefreshIMSession; ids with no stored session are skipped.
                        IMSession session = XmIMDBUtils.getSingleIMSession(
                                mAppContext,
                                uid,
                                1);
                        if (session != null) {
                            sessions.add(session);
                        }
                    }
                }
                // 查询群会话的最新db数据
                if (checkGroupIds != null) {
                    for (Long g : checkGroupIds) {
                        IMSession session = XmIMDBUtils.getSingleIMSession(
                                mAppContext,
                                g,
                                2);
                        if (session != null) {
                            sessions.add(session);
                        }
                    }
                }
                return sessions;
            }

            @Override
            protected void onPostExecute(List<IMSession> result) {
                // 更新在线的会话对象
                if (result != null && !result.isEmpty()) {
                    notifySessionInfosUpdate(result);
                }

                // Must be reset before the re-check below, otherwise the handled message would
                // return at once without querying.
                isChecking = false;

                // 可能在更新会话期间，有其他的任务继续加入，继续检查
                if ((!mNeedUpdateGroupIds.isEmpty() || !mNeedUpdateSingleUids.isEmpty())
                        && mHandler != null && !mHandler.hasMessages(MSG_IM_SESSION_UNREAD_UPDATE)) {
                    mHandler.sendEmptyMessageDelayed(MSG_IM_SESSION_UNREAD_UPDATE, TIME_UPDATE_INTERVAL);
                }
            }
        }.execute();
    }

    /**
     * Every listener receives the same list instance of found sessions.
     */
    private void notifySessionInfosUpdate(List<IMSession> sessions) {
        if (mSessionUpdateListeners.isEmpty()) {
            return;
        }
        for (IOnSessionUpdateListener listener : mSessionUpdateListeners) {
            listener.onSessionUpdate(sessions);
        }
    }

}
