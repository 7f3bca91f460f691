package com.ximalaya.ting.android.liveim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.JsonElement;
import com.squareup.wire.Message;
import com.ximalaya.chitchat.devserver.LiveServer;
import com.ximalaya.chitchat.devserver.RoomApi;
import com.ximalaya.chitchat.fragment.room.im.DiscussFragment;
import com.ximalaya.chitchat.fragment.room.im.ImMessage;
import com.ximalaya.chitchat.fragment.room.im.ImMessageSendState;
import com.ximalaya.chitchat.fragment.room.im.ImSnapshot;
import com.ximalaya.chitchat.fragment.room.im.MessageSendState;
import com.ximalaya.chitchat.fragment.room.im.TextMessage;
import com.ximalaya.chitchat.listener.SimpleChitchatMicListener;
import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.liveim.base.ConnectManagerService;
import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback;
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig;
import com.ximalaya.ting.android.liveim.chatroom.IChatMessageService;
import com.ximalaya.ting.android.liveim.chatroom.IChatRoomMessageListener;
import com.ximalaya.ting.android.liveim.chatroom.ISendResultCallback;
import com.ximalaya.ting.android.liveim.chatroom.entity.base.CacheMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.CustomMessage;
import com.ximalaya.ting.android.liveim.chatroom.message.SendMessageResult;
import com.ximalaya.ting.android.liveim.client.XmLiveChatClient;
import com.ximalaya.ting.android.liveim.ktv.api.IXmKtvService;
import com.ximalaya.ting.android.liveim.ktv.connconfig.KtvConnConfig;
import com.ximalaya.ting.android.liveim.ktv.data.enterconfig.KtvEnterRoomConfig;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvRoomSongStatusRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.ReqSongListRsp;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.myclub.MyClubMicServiceImpl;
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import SIG.Mic.Model.ChatMsg;

/**
 * The live room engines from the app's start (signed in), over the live server stand-in (its address from the room
 * login request): the audio room's chat and mic seats as its manager (RoomStateManager) and chat (ImManager) drive them,
 * and the liveim client's live chat room and KTV songs (XmLiveChatClient's services, which no screen of the app uses).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private static final long ME = 100001L;
    private static final long PEER = 100002L;
    /** The seed room (RoomApi): hosted by 200001, 200002 speaking. */
    private static final long ROOM = 1L;
    private static final long SPEAKER = 200002L;

    /** Runs the app until the condition holds, longer than AppSession.idleUntil (a first room entry in a JVM is slow). */
    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            if (AppSession.idleUntil(condition)) {
                return true;
            }
        }
        return false;
    }

    /** Signs in and opens the room by the app's link (the room page enters it); waits until its chat is joined and loaded. */
    private static RoomStateManager open(long roomId) throws Exception {
        AppSession.open(AppSession.signIn(), "ichitchat://open?msg_type=2&roomId=" + roomId);
        RoomStateManager manager = RoomStateManager.getInstance();
        assertTrue(await(() -> LiveServer.isInRoom(roomId, ME)));
        assertTrue(await(() -> manager.mImManager.getSnapshot() != null));
        return manager;
    }

    /** Signs in and creates a room with the main screen's create button, which opens it; its id once its chat is joined and loaded. */
    private static long createRoom(String topic) throws Exception {
        Activity activity = AppSession.signIn().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AppSession.actWhenShown(activity, "tap:host_main_act_create_room"));
        assertTrue(await(() -> AppSession.find(activity, "live_room_type_name_tv") instanceof TextView
                && "Open".equals(((TextView) AppSession.find(activity, "live_room_type_name_tv")).getText().toString())));
        assertTrue(AppSession.act(activity, "type:live_chit_et_topic=" + topic));
        assertTrue(AppSession.act(activity, "tap:live_chitchat_submit_tv"));
        long[] id = {0};
        assertTrue(await(() -> {
            for (JsonElement room : RoomApi.rooms()) {
                if (topic.equals(room.getAsJsonObject().get("topic").getAsString())) {
                    id[0] = room.getAsJsonObject().get("id").getAsLong();
                }
            }
            return id[0] > 0 && LiveServer.isInRoom(id[0], ME);
        }));
        assertTrue(await(() -> RoomStateManager.getInstance().mImManager.getSnapshot() != null));
        return id[0];
    }

    @After
    public void leave() {
        RoomStateManager.getInstance().release(false);
    }

    /**
     * In a room, a line typed into the chat panel (opened by the room's chat button) and sent shows in the panel and
     * reaches the live server with its id; another user's message reaches the room's chat and shows in the panel.
     */
    @Test
    public void chatSendsAndReceives() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=2&roomId=" + ROOM);
        RoomStateManager manager = RoomStateManager.getInstance();
        assertTrue(await(() -> LiveServer.isInRoom(ROOM, ME)));
        // the room's chat has loaded (a load that answers after the send replaces the line sent)
        assertTrue(await(() -> manager.mImManager.getSnapshot() != null));
        assertTrue(AppSession.actWhenShown(activity, "tap:main_tv_accept"));
        assertTrue(AppSession.act(activity, "tap:chit_bottom_view_discuss"));
        assertTrue(await(() -> activity.getTopFragment() instanceof DiscussFragment));

        assertTrue(AppSession.actWhenShown(activity, "type:chit_et_input=大家好"));
        assertTrue(AppSession.act(activity, "tap:chit_btn_send"));
        // the line sent shows at once, under its local id (the room's chat may reload from the server later)
        ImMessage sent = manager.mImManager.getSnapshot().getRecentMsgs().get(0);
        long local = sent.getMsgId();
        assertTrue(await(() -> LiveServer.chats(ROOM).stream().anyMatch(c -> "{\"content\":\"大家好\"}".equals(c.msgContent))));
        List<ChatMsg> chats = LiveServer.chats(ROOM);
        ChatMsg last = chats.get(chats.size() - 1);
        assertEquals(ME, (long) last.userInfo.userId);
        assertTrue(await(() -> ImMessageSendState.INSTANCE.get(local) instanceof MessageSendState.SEND_SUCCESS));
        assertEquals((long) last.msgId, ImMessageSendState.INSTANCE.get(local).getMessageId());
        assertTrue(await(() -> panelShows(activity, "大家好")));

        long id = LiveServer.sendChat(ROOM, SPEAKER, "{\"content\":\"欢迎\"}");
        assertTrue(await(() -> {
            ImSnapshot snapshot = manager.mImManager.getSnapshot();
            return !snapshot.getRecentMsgs().isEmpty() && snapshot.getRecentMsgs().get(0).getMsgId() == id;
        }));
        TextMessage received = (TextMessage) manager.mImManager.getSnapshot().getRecentMsgs().get(0);
        assertEquals("欢迎", received.getText());
        assertEquals(SPEAKER, received.getSender().getUserId());
        assertTrue("another user's line did not show in the panel", await(() -> panelShows(activity, "欢迎")));
    }

    /** Whether the chat panel on top, laid out as on a screen once its delayed list updates have run, shows the line. */
    private static boolean panelShows(MainActivity activity, String line) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View panel = activity.getTopFragment().requireView();
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 1920);
        return AppSession.findText(panel, line) != null;
    }

    /**
     * An audience member raises a hand, the host takes them onto the mic: the app joins the RTC room (engine stand-in
     * callback) and speaks; unmuting and leaving the mic reach the live server, and the app hears it is off the mic.
     */
    @Test
    public void micSeatJoinMuteLeave() throws Exception {
        RoomStateManager manager = open(ROOM);
        List<UserStatus> statuses = new CopyOnWriteArrayList<>();
        AtomicBoolean joinedMic = new AtomicBoolean();
        manager.addMicListener(new SimpleChitchatMicListener() {
            @Override
            public void onUserStatusChanged(UserStatus userStatus) {
                statuses.add(userStatus);
            }

            @Override
            public void onUserJoinMicSuccess() {
                joinedMic.set(true);
            }
        });
        MyClubMicServiceImpl mic = manager.getMicService();

        mic.raiseHand("想聊两句", null);
        assertTrue(await(() -> LiveServer.micStatus(ROOM, ME) == UserStatus.USER_STATUS_WAITING.getValue()));
        assertTrue(await(() -> statuses.contains(UserStatus.USER_STATUS_WAITING)));
        assertTrue(LiveServer.acceptHand(ROOM, ME));
        assertTrue(await(joinedMic::get));
        assertTrue(statuses.contains(UserStatus.USER_STATUS_MICING));
        assertTrue(LiveServer.isMuted(ROOM, ME));

        mic.muteUser(ME, false, false, null);
        assertTrue(await(() -> !LiveServer.isMuted(ROOM, ME)));

        mic.leaveMic(null);
        assertTrue(await(() -> LiveServer.micStatus(ROOM, ME) == UserStatus.USER_STATUS_OFFLINE.getValue()));
        assertTrue(await(() -> statuses.get(statuses.size() - 1) == UserStatus.USER_STATUS_OFFLINE));
    }

    /**
     * In a room the user created (the host), the host sees a raised hand, takes the user onto the mic, unmutes them and
     * hangs them up; the live server follows.
     */
    @Test
    public void hostTakesRaisedHandAndHangsUp() throws Exception {
        long room = createRoom("Hands up");
        RoomStateManager manager = RoomStateManager.getInstance();
        AtomicReference<RaiseHandUserNotify> raised = new AtomicReference<>();
        manager.addMicListener(new SimpleChitchatMicListener() {
            @Override
            public void onUserRaiseHandNotify(RaiseHandUserNotify notify) {
                raised.set(notify);
            }
        });
        MyClubMicServiceImpl mic = manager.getMicService();

        LiveServer.raiseHand(room, PEER);
        assertTrue(await(() -> raised.get() != null));
        assertTrue(raised.get().isRaise());
        assertEquals(PEER, raised.get().getUser().getUserId());

        mic.acceptUserRaiseHand(PEER, true, null);
        assertTrue(await(() -> LiveServer.micStatus(room, PEER) == UserStatus.USER_STATUS_MICING.getValue()));
        assertTrue(LiveServer.isMuted(room, PEER));
        mic.muteUser(PEER, false, true, null);
        assertTrue(await(() -> !LiveServer.isMuted(room, PEER)));
        mic.kickOutUser(PEER, null);
        assertTrue(await(() -> LiveServer.micStatus(room, PEER) == UserStatus.USER_STATUS_OFFLINE.getValue()));
    }

    /**
     * The live chat room through the liveim client (XmLiveChatClient's chat service, RM.XChat): it joins a room's chat
     * at the live server (address from the room login request), in progress until joined, sends a text and receives
     * another user's.
     */
    @Test
    public void liveChatRoomClientSendsAndReceives() throws Exception {
        AppSession.signIn();
        LoginInfoModelNew me = UserInfoMannage.getInstance().getUser();
        IChatMessageService chat = new XmLiveChatClient(RuntimeEnvironment.getApplication()).getService(IChatMessageService.class);
        chat.urlForLogin("https://live.service.example/rm-login/v4/login", "http://live.test.service.example/rm-login/v4/login");
        List<ChatMessage> received = new CopyOnWriteArrayList<>();
        chat.registerChatMessageListener(new IChatRoomMessageListener() {
            @Override
            public void onChatMessageReceived(ChatMessage message) {
                received.add(message);
            }

            @Override
            public void onCustomMessageReceived(CustomMessage message) {
            }

            @Override
            public void onCacheMessageReceived(CacheMessage message) {
            }

            @Override
            public void onGetPushChatMsg(Message message, String name) {
            }
        });
        JoinChatRoomConfig config = new JoinChatRoomConfig();
        config.appId = 1;
        config.roomId = 9004L;
        config.userId = me.getUid();
        config.token = me.getToken();
        config.nickname = me.getNickname();
        AtomicBoolean joined = new AtomicBoolean();
        chat.joinChatRoom(config, new IJoinChatRoomCallback() {
            @Override
            public void onJoinSuccess() {
                joined.set(true);
            }

            @Override
            public void onJoinError(int code, String message) {
            }
        });
        assertTrue(chat.isInJoinProcess());
        assertTrue(await(joined::get));
        assertFalse(chat.isInJoinProcess());

        AtomicReference<SendMessageResult> sent = new AtomicReference<>();
        chat.sendChatTextMessage("主播好", new ISendResultCallback<SendMessageResult>() {
            @Override
            public void onSuccess(SendMessageResult result) {
                sent.set(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        assertTrue(await(() -> sent.get() != null));
        List<ChatMsg> chats = LiveServer.chats(9004L);
        assertEquals("主播好", chats.get(chats.size() - 1).msgContent);
        assertEquals((long) chats.get(chats.size() - 1).msgId, sent.get().messageId);

        long id = LiveServer.sendChat(9004L, PEER, "欢迎来到直播间");
        assertTrue(await(() -> received.stream().anyMatch(m -> m.mMsgId == id)));
        ChatMessage message = received.get(received.size() - 1);
        assertEquals(PEER, message.mSender.uid);
        assertEquals("欢迎来到直播间", message.mMsgContent);
        chat.leaveChatRoom(null);
    }

    /** A KTV room's result as the test waits for it: what the service answered, or its error code. */
    private static final class Answer<T> implements IKtvResultCallBack<T> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(T result) {
            value.set(result == null ? "empty" : result);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            value.set(errCode);
        }

        @SuppressWarnings("unchecked")
        T await() throws InterruptedException {
            assertTrue(LiveJobsTest.await(() -> value.get() != null));
            return value.get() instanceof String ? null : (T) value.get();
        }
    }

    /**
     * The KTV room's songs through the liveim client's KTV service (over the live chat room's connection, KtvConnConfig):
     * two songs ordered show in the list, playing takes the first, deleting drops the second, clearing empties the room.
     */
    @Test
    public void ktvOrderPlayDeleteClear() throws Exception {
        AppSession.signIn();
        LoginInfoModelNew me = UserInfoMannage.getInstance().getUser();
        LiveServer.setHost(9005L, ME);
        IXmKtvService ktv = new XmLiveChatClient(RuntimeEnvironment.getApplication()).getService(IXmKtvService.class);
        ktv.bindConnectionService(new ConnectManagerService(RuntimeEnvironment.getApplication(), new KtvConnConfig()));
        KtvEnterRoomConfig config = new KtvEnterRoomConfig();
        config.mAppId = "1";
        config.mAppKey = "key";
        config.mRoomId = 9005L;
        config.mUserId = String.valueOf(me.getUid());
        config.mToken = me.getToken();
        config.mUserName = me.getNickname();
        ktv.setEnterChatRoomConfig(config);
        ktv.registerImListener();
        ktv.joinChatRoom();
        assertTrue(await(() -> LiveServer.isInRoom(9005L, ME)));

        Answer<KtvBaseRsp> first = new Answer<>();
        ktv.orderSong("song-1", first);
        first.await();
        Answer<KtvBaseRsp> second = new Answer<>();
        ktv.orderSong("song-2", second);
        second.await();
        Answer<ReqSongListRsp> list = new Answer<>();
        ktv.requestSongList(list);
        assertEquals(2, list.await().songList.size());
        assertEquals(ME, list.await().songList.get(0).orderUserInfo.userId);

        Answer<KtvBaseRsp> play = new Answer<>();
        ktv.switchToNextSong(play);
        play.await();
        Answer<KtvRoomSongStatusRsp> status = new Answer<>();
        ktv.reqRoomSongStatus(status);
        assertEquals(2, status.await().roomSongStatus);
        assertEquals("song-1", status.await().currentSongItem.songInfo.songId);
        assertEquals("song-2", status.await().nextSongItem.songInfo.songId);

        Answer<KtvBaseRsp> delete = new Answer<>();
        ktv.deleteSong("song-2", ME, delete);
        delete.await();
        assertEquals(Collections.singletonList("song-1"), LiveServer.songIds(9005L));

        Answer<KtvBaseRsp> clear = new Answer<>();
        ktv.clearAllSongs(clear);
        clear.await();
        Answer<KtvRoomSongStatusRsp> empty = new Answer<>();
        ktv.reqRoomSongStatus(empty);
        assertEquals(0, empty.await().roomSongStatus);
        assertTrue(LiveServer.songIds(9005L).isEmpty());
        ktv.leaveRoom();
    }
}
