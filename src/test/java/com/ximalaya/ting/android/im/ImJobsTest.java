package com.ximalaya.ting.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.chitchat.devserver.ImServer;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.andoid.host.common.chat.IMLoginManage;
import com.ximalaya.ting.android.im.client.XmIMClient;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.xchat.IXChatService;
import com.ximalaya.ting.android.im.xchat.callback.ISendMessageCallback;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.util.MessageBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import IMC.Chat.SingleMessage;

/** The IM jobs from the app's start: the IM login after sign-in, a chat message sent, a push from the IM server. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    private static final long ME = 100001L;
    private static final long PEER = 100002L;

    /** Sign-in logs the user into the IM server (address from the chat login request) and the connection stays up. */
    @Test
    public void signInLogsIntoImServer() throws Exception {
        int joinsBefore = ImServer.joins().size();
        AppSession.signIn();
        IXChatService chat = XmIMClient.getInstance().getService(IXChatService.class);
        assertTrue(AppSession.idleUntil(() -> chat.getCurrentIMConnStatus() == IMConnectionStatus.CONNECTED));
        assertTrue(AppSession.idleUntil(() -> IMLoginManage.getInstance().isLoginOk()));
        List<Long> joins = ImServer.joins();
        assertEquals(joinsBefore + 1, joins.size());
        assertEquals(ME, (long) joins.get(joins.size() - 1));
        assertTrue(ImServer.isOnline(ME));
    }

    /** The signed-in connection answers the IM server's heartbeat check, so the server keeps it. */
    @Test
    public void connectionAnswersHeartbeat() throws Exception {
        AppSession.signIn();
        assertTrue(AppSession.idleUntil(() -> IMLoginManage.getInstance().isLoginOk()));
        int before = ImServer.heartbeats(ME);
        assertTrue(ImServer.ping(ME));
        assertTrue(AppSession.idleUntil(() -> ImServer.heartbeats(ME) > before));
        assertTrue(ImServer.isOnline(ME));
    }

    /** The app process lives on between tests (its singletons too): the IM login of one test ends with it. */
    @After
    public void imLogout() {
        IMLoginManage.getInstance().imLogout();
    }

    /** A text message sent through the chat service reaches the IM server, is acked with its id and stored as sent. */
    @Test
    public void sentMessageIsAckedAndStored() throws Exception {
        AppSession.signIn();
        IXChatService chat = XmIMClient.getInstance().getService(IXChatService.class);
        assertTrue(AppSession.idleUntil(() -> ImServer.isOnline(ME)));

        AtomicReference<IMMessage> sent = new AtomicReference<>();
        chat.sendMessage(MessageBuilder.createTextMessage(PEER, 1, "你好，IM"), new ISendMessageCallback() {
            @Override
            public void onSuccess(IMMessage message) {
                sent.set(message);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError("send failed " + code + " " + msg);
            }
        });
        assertTrue(AppSession.idleUntil(() -> sent.get() != null));
        List<SingleMessage> onServer = ImServer.messages();
        SingleMessage last = onServer.get(onServer.size() - 1);
        assertEquals("你好，IM", last.content);
        assertEquals(ME, (long) last.senderId);
        assertEquals(last.msgId.longValue(), sent.get().getMessageId());
        assertTrue(AppSession.idleUntil(() -> {
            List<IMMessage> stored = XmIMDBUtils.getHistoryIMMessageList(RuntimeEnvironment.getApplication(), PEER, 1, 0, 10);
            return !stored.isEmpty() && stored.get(0).getMessageId() == last.msgId && stored.get(0).getSendStatus() == 1;
        }));
    }

    /**
     * A message the peer sent to the user at the IM server comes in with the user's next send (the app keeps the
     * IM sync off, so the announcement alone is not pulled) and counts as unread in the peer's session.
     */
    @Test
    public void peerMessageCountsAsUnread() throws Exception {
        AppSession.signIn();
        IXChatService chat = XmIMClient.getInstance().getService(IXChatService.class);
        assertTrue(AppSession.idleUntil(() -> ImServer.isOnline(ME)));
        int unreadBefore = XmIMDBUtils.getAllUnreadCountBySessionId(RuntimeEnvironment.getApplication(), PEER, 1);
        ImServer.sendToUser(PEER, ME, "在吗？");
        chat.sendMessage(MessageBuilder.createTextMessage(PEER, 1, "在的"), null);
        assertTrue(AppSession.idleUntil(() ->
                XmIMDBUtils.getAllUnreadCountBySessionId(RuntimeEnvironment.getApplication(), PEER, 1) == unreadBefore + 1));
        boolean stored = false;
        for (IMMessage m : XmIMDBUtils.getHistoryIMMessageList(RuntimeEnvironment.getApplication(), PEER, 1, 0, 10)) {
            stored |= "在吗？".equals(m.getContent()) && m.getMessageDirection() == 2 && !m.isRead();
        }
        assertTrue(stored);
    }

    /**
     * An in-app push (system message type 4, subtype 1) from the IM server shows its notice. Without buttons the
     * notice bar is a toast (a bar with buttons needs Fresco's memory pool, which the build lacks).
     */
    @Test
    public void inAppPushShowsNotice() throws Exception {
        AppSession.signIn();
        assertTrue(AppSession.idleUntil(() -> ImServer.isOnline(ME)));
        assertTrue(ImServer.pushSystemMessage(ME, 4, 1, "{\"title\":\"好友上线了\",\"content\":\"来房间聊聊吧\"}"));
        assertTrue(AppSession.idleUntil(() -> ShadowToast.getLatestToast() != null
                && ("好友上线了".equals(ShadowToast.getTextOfLatestToast())
                || hasText(ShadowToast.getLatestToast().getView(), "好友上线了"))));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
