/*
 * Builds outgoing IMMessage objects, backed by IMDBMessage, for text, picture, voice, custom and
 * link content, plus a bare message that carries only ids. Each send factory fills the same
 * fields: sender, receiver, a session id equal to the receiver, content, a unique id from
 * ImBaseUtils, a literal type code, send status 0, direction 1, session type and the current
 * wall-clock time. Factories without a fromUid read the sender from CurrentLoginUserIdKeeper using
 * sAppContext, so that field must be set before they are called.
 */
package com.ximalaya.ting.android.im.xchat.util;

import android.content.Context;

import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.im.xchat.db.CurrentLoginUserIdKeeper;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;

public class MessageBuilder {

    /**
     * Shared application context read by the factories that look up the logged-in user; it stays
     * null until a caller assigns it, and nothing here checks for that.
     */
    public static Context sAppContext;

    public static IMMessage createTextMessage(long toUid, int sessionType, String messageContent) {
        IMMessage message = new IMDBMessage();
        message.setSenderId(CurrentLoginUserIdKeeper.readCurrentUserId(sAppContext));
        message.setReceiverId(toUid);
        // The session is keyed by the peer id, so a message to user 42 lands in session 42.
        message.setSessionId(toUid);
        message.setContent(messageContent);
        message.setUniqueId(ImBaseUtils.getMsgUniqueId());
        message.setMessageType(1);
        message.setSendStatus(0);
        message.setMessageDirection(1);
        message.setSessionType(sessionType);
        message.setTime(System.currentTimeMillis());

        return message;
    }

    /**
     * Takes the sender explicitly instead of reading the stored login id, so it does not depend on
     * sAppContext.
     */
    public static IMMessage createPicMessage(long toUid, long fromUid, int sessionType, String messageContent) {
        IMMessage message = new IMDBMessage();
        message.setSenderId(fromUid);
        message.setReceiverId(toUid);
        message.setSessionId(toUid);
        message.setContent(messageContent);
        message.setUniqueId(ImBaseUtils.getMsgUniqueId());
        message.setMessageType(2);
        message.setSendStatus(0);
        message.setMessageDirection(1);
        message.setSessionType(sessionType);
        message.setTime(System.currentTimeMillis());

        return message;
    }

    /**
     * Overload with an explicit sender; the three-argument form below reads the logged-in user
     * instead, and both set the same type code.
     */
    public static IMMessage createVoiceMessage(long toUid, long fromUid, int sessionType, String messageContent) {
        IMMessage message = new IMDBMessage();
        message.setSenderId(fromUid);
        message.setReceiverId(toUid);
        message.setSessionId(toUid);
        message.setContent(messageContent);
        message.setUniqueId(ImBaseUtils.getMsgUniqueId());
        message.setMessageType(3);
        message.setSendStatus(0);
        message.setMessageDirection(1);
        message.setSessionType(sessionType);
        message.setTime(System.currentTimeMillis());

        return message;
    }

    public static IMMessage createVoiceMessage(long toUid, int sessionType, String messageContent) {
        IMMessage message = new IMDBMessage();
        message.setSenderId(CurrentLoginUserIdKeeper.readCurrentUserId(sAppContext));
        message.setReceiverId(toUid);
        message.setSessionId(toUid);
        message.setContent(messageContent);
        message.setUniqueId(ImBaseUtils.getMsgUniqueId());
        message.setMessageType(3);
        message.setSendStatus(0);
        message.setMessageDirection(1);
        message.setSessionType(sessionType);
        message.setTime(System.currentTimeMillis());

        return message;
    }

    /**
     * The only factory that also sets a sub type, copied from msgSubType as given.
     */
    public static IMMessage createDIYMessage(long toUid, int sessionType, int msgSubType, String messageContent) {
        IMMessage message = new IMDBMessage();
        message.setSenderId(CurrentLoginUserIdKeeper.readCurrentUserId(sAppContext));
        message.setReceiverId(toUid);
        message.setSessionId(toUid);
        message.setContent(messageContent);
        message.setUniqueId(ImBaseUtils.getMsgUniqueId());
        message.setMessageType(7);
        message.setMsgSubType(msgSubType);
        message.setSendStatus(0);
        message.setMessageDirection(1);
        message.setSessionType(sessionType);
        message.setTime(System.currentTimeMillis());

        return message;
    }

    public static IMMessage createLinkMessage(long toUid, int sessionType, String messageContent) {
        IMMessage message = new IMDBMessage();
        message.setSenderId(CurrentLoginUserIdKeeper.readCurrentUserId(sAppContext));
        message.setReceiverId(toUid);
        message.setSessionId(toUid);
        message.setContent(messageContent);
        message.setUniqueId(ImBaseUtils.getMsgUniqueId());
        message.setMessageType(5);
        message.setSendStatus(0);
        message.setMessageDirection(1);
        message.setSessionType(sessionType);
        message.setTime(System.currentTimeMillis());

        return message;
    }

    /**
     * Leaves sender, receiver, content, type, status and time unset; only session and message
     * identity are filled, with the caller supplying the unique id instead of one being generated.
     */
    public static IMMessage createEmptyMessage(long sessionId, int sessionType, long msgId, long uniqueId) {
        IMMessage message = new IMDBMessage();
        message.setSessionId(sessionId);
        message.setSessionType(sessionType);
        message.setMessageId(msgId);
        message.setUniqueId(uniqueId);

        return message;
    }
}
