/*
 * Reads, deletes and creates chat sessions in the local IM database, each call wrapping its
 * XmIMDBUtils work in a fresh XmIMDBAsyncTask and reporting the outcome to an optional callback
 * that may be null. The Context given to the constructor is the only shared state and is passed to
 * every database call. getSessions merges two session sources and orders them with the shared
 * comparator. Deleting a type 2 session first records its last message id on the group before
 * removing the session row.
 */
package com.ximalaya.ting.android.im.xchat.manager.session.impl;

import android.content.Context;
import android.os.Build;

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteSessionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetSessionCallback;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.manager.session.ISessionManager;
import com.ximalaya.ting.android.im.xchat.model.IMSession;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SessionManagerImpl implements ISessionManager {
    /**
     * Orders sessions by ascending update time, so a session updated at 100 sorts before one
     * updated at 200; Long.compare avoids the overflow a subtraction of two longs could cause.
     */
    public static final Comparator<IMSession> IM_SESSION_COMPARATOR;
    private Context mAppContext;

    static {
        IM_SESSION_COMPARATOR = new Comparator<IMSession>() {
            @Override
            public int compare(IMSession session1, IMSession session2) {
                if (Build.VERSION.SDK_INT >= 19) {
                    return Long.compare(session1.getUpdateTime(), session2.getUpdateTime());
                } else {
                    return Long.compare(session1.getUpdateTime(), session2.getUpdateTime());
                }
            }
        };
    }

    public SessionManagerImpl(Context context) {
        mAppContext = context;
    }

    @Override
    public void getSessions(IGetSessionCallback callback) {
        XmIMDBAsyncTask<List<IMSession>> task = new XmIMDBAsyncTask<List<IMSession>>() {
            @Override
            protected List<IMSession> doInBackground() {
                List<IMSession> sessions = new ArrayList<>();
                // Type 1 sessions come from the general session query, while group sessions have
                // their own query; both lists are appended into one before sorting.
                List<IMSession> singleRetList = XmIMDBUtils.getHistoryIMSessionOneType(mAppContext, 1);
                List<IMSession> groupSessions = XmIMDBUtils.getHistoryGroupSessions(mAppContext);
                sessions.addAll(singleRetList);
                sessions.addAll(groupSessions);
                // Sorting is skipped for an empty list, which is returned as is to onSuccess.
                if (!sessions.isEmpty()) {
                    Collections.sort(sessions, IM_SESSION_COMPARATOR);
                }
                return sessions;
            }

            @Override
            protected void onPostExecute(List<IMSession> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            protected void onPostException(Exception exception) {
                if (callback != null) {
                    // Any exception in the background work is reported with code 11007 and the
                    // exception's message.
                    callback.onFail(11007, exception.getMessage());
                }
            }
        };
        task.execute();
    }

    @Override
    public void getSessionBySessionId(final long sessionId, final int sessionType, final IGetSessionCallback callback) {
        new XmIMDBAsyncTask<List<IMSession>>() {
            @Override
            protected List<IMSession> doInBackground() {
                // A missing session yields an empty list, so the callback still gets onSuccess
                // rather than a failure. No onPostException is overridden here, so no failure path
                // reaches the callback.
                IMSession session = XmIMDBUtils.getSingleIMSession(mAppContext, sessionId, sessionType);
                List<IMSession> sessionList = new ArrayList<>();
                if (session != null) {
                    sessionList.add(session);
                }
                return sessionList;
            }

            @Override
            protected void onPostExecute(List<IMSession> ret) {
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }
        }.execute();
    }

    @Override
    public void deleteSession(final long sessionId, final int sessionType, final IDeleteSessionCallback callback) {
        new XmIMDBAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                // For type 2 the session must be read before it is deleted, since its message id
                // is only available from the session row.
                if (sessionType == 2) {
                    IMSession session = XmIMDBUtils.getSingleIMSession(mAppContext, sessionId, sessionType);
                    if (session != null) {
                        long msgId = session.getMessageId();
                        // A positive message id is stored as the group's delete-record id; for
                        // example sessionId 42 with messageId 900 saves group 42 with
                        // mDeleteRecordMsgId 900. A missing session or an id of 0 or less skips
                        // this and only deletes.
                        if (msgId > 0) {
                            IMGroupInfo groupInfo = new IMGroupInfo();
                            groupInfo.mGroupId = sessionId;
                            groupInfo.mDeleteRecordMsgId = msgId;
                            XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext, Arrays.asList(groupInfo));
                        }
                    }
                }
                XmIMDBUtils.deleteIMSession(mAppContext, sessionId, sessionType);
                return null;
            }

            @Override
            protected void onPostExecute(Void ret) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onPostException(Exception exception) {
                if (callback != null) {
                    callback.onError(-1, exception.getMessage());
                }
            }
        }.execute();

    }

    @Override
    public void deleteSession(final List<IMSession> sessions, final IDeleteSessionCallback callback) {
        new XmIMDBAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                // The whole list is handed to one database call; the callback gets a single
                // onSuccess or onError for the batch.
                XmIMDBUtils.deleteIMSessionList(mAppContext, sessions);
                return null;
            }

            @Override
            protected void onPostExecute(Void ret) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onPostException(Exception exception) {
                if (callback != null) {
                    callback.onError(-1, exception.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void createOneEmptySession(final long uid, final int chatType, final long createTime, final IRequestResultCallBack<Boolean> callback) {
        new XmIMDBAsyncTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                Integer result = XmIMDBUtils.insertEmptySessionToDb(mAppContext, createTime, uid, chatType);
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A null or negative insert result is reported as failure with code -1 and an
                // empty message; zero or above counts as success and reports true. No
                // onPostException is overridden here.
                if (result == null || result < 0) {
                    if (callback != null) {
                        callback.onFail(-1, "");
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

            }
        }.execute();
    }
}
