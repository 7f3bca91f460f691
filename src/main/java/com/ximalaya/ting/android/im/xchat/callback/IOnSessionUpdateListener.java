package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.xchat.model.IMSession;
import java.util.List;

/**
 * Told when sessions changed (new message, unread count, deletion).
 */
public interface IOnSessionUpdateListener {

    void onSessionUpdate(List<IMSession> sessions);
}
