/*
 * Declares session calls that answer through callbacks instead of return values. The calls that
 * address one session take its id together with its type.
 */
package com.ximalaya.ting.android.im.xchat.manager.session;

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteSessionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetSessionCallback;
import com.ximalaya.ting.android.im.xchat.model.IMSession;
import java.util.List;

/**
 * Chat sessions in the local IM database: list, read one, delete, create an empty one.
 */
public interface ISessionManager {

    void getSessions(IGetSessionCallback callback);

    void getSessionBySessionId(long sessionId, int sessionType, IGetSessionCallback callback);

    void deleteSession(long sessionId, int sessionType, IDeleteSessionCallback callback);

    /**
     * Batch form of deleteSession, which takes whole IMSession objects instead of an id and a
     * type.
     */
    void deleteSession(List<IMSession> sessions, IDeleteSessionCallback callback);

    void createOneEmptySession(long uid, int chatType, long createTime, IRequestResultCallBack<Boolean> callback);
}
