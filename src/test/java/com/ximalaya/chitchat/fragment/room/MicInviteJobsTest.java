package com.ximalaya.chitchat.fragment.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.chitchat.devserver.LiveServer;
import com.ximalaya.chitchat.listener.SimpleChitchatMicListener;
import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.InviteResult;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The audio room's mic invitations from the app's start, over the live server stand-in: the host invites a listener
 * onto the mic, the listener's room shows the invitation bar and its button accepts it; a refusal reaches the host.
 */
@RunWith(RobolectricTestRunner.class)
public class MicInviteJobsTest {
    private static final long ME = 100001L;
    /** The seed room (RoomApi): hosted by 200001. */
    private static final long ROOM = 1L;
    private static final long HOST = 200001L;
    /** The seed file's second user, "Seed Host". */
    private static final long PEER = 100002L;

    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            if (AppSession.idleUntil(condition)) {
                return true;
            }
        }
        return false;
    }

    /** Signs in (microphone allowed) and opens the seed room by its link; the activity once the room's chat is joined. */
    private static Activity openRoom() throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> main = AppSession.signIn();
        Shadows.shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppSession.open(main, "ichitchat://open?msg_type=2&roomId=" + ROOM);
        assertTrue(await(() -> LiveServer.isInRoom(ROOM, ME)));
        assertTrue(await(() -> RoomStateManager.getInstance().mImManager.getSnapshot() != null));
        return main.get();
    }

    @After
    public void leave() {
        RoomStateManager.getInstance().release(false);
    }

    /** The host's invitation shows in the listener's room; "立即上麦" takes the listener onto the mic, where the app joins the RTC room. */
    @Test
    public void listenerAcceptsInvitation() throws Exception {
        Activity activity = openRoom();
        AtomicBoolean joinedMic = new AtomicBoolean();
        RoomStateManager.getInstance().addMicListener(new SimpleChitchatMicListener() {
            @Override
            public void onUserJoinMicSuccess() {
                joinedMic.set(true);
            }
        });

        assertTrue(LiveServer.invite(ROOM, HOST, "Lin", ME));
        View root = activity.getWindow().getDecorView();
        assertTrue(await(() -> AppSession.findText(root, "🎤 Lin 邀请你上麦") != null));
        View accept = AppSession.findText(root, "立即上麦");
        assertTrue(accept.performClick());

        assertTrue(await(() -> LiveServer.micStatus(ROOM, ME) == UserStatus.USER_STATUS_MICING.getValue()));
        assertTrue(!LiveServer.isInvited(ROOM, ME));
        assertTrue(await(joinedMic::get));
        // off the mic again (the live server keeps the seat for the next test in this process)
        RoomStateManager.getInstance().getMicService().leaveMic(null);
        assertTrue(await(() -> LiveServer.micStatus(ROOM, ME) == UserStatus.USER_STATUS_OFFLINE.getValue()));
    }

    /**
     * In a room the user created (the host), inviting a listener (the room page's invite, as its user list and
     * raise-hand list call it) reaches the live server; the listener's refusal reaches the host's room. (A listener
     * refuses from no screen: the invitation bar draws only its OK button, "立即上麦".)
     */
    @Test
    public void hostInvitesAndHearsRefusal() throws Exception {
        Activity activity = AppSession.signIn().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AppSession.actWhenShown(activity, "tap:host_main_act_create_room"));
        assertTrue(await(() -> AppSession.find(activity, "live_room_type_name_tv") instanceof TextView
                && "Open".equals(((TextView) AppSession.find(activity, "live_room_type_name_tv")).getText().toString())));
        assertTrue(AppSession.act(activity, "type:live_chit_et_topic=Invite test"));
        assertTrue(AppSession.act(activity, "tap:live_chitchat_submit_tv"));
        ChitChatBaseRoomFragment<?>[] page = {null};
        assertTrue(await(() -> (page[0] = roomPage(((FragmentActivity) activity).getSupportFragmentManager())) != null
                && RoomStateManager.getInstance().mImManager.getSnapshot() != null));
        long room = RoomStateManager.getInstance().getCurrentRoomId();

        AtomicReference<InviteSpeakResultNotify> answer = new AtomicReference<>();
        RoomStateManager.getInstance().addMicListener(new SimpleChitchatMicListener() {
            @Override
            public void onRecvInviteResultNotify(InviteSpeakResultNotify notify) {
                answer.set(notify);
            }
        });
        page[0].invokeInviteJoin(PEER, "Seed Host");
        assertTrue(await(() -> LiveServer.isInvited(room, PEER)));
        assertTrue(LiveServer.answerInvite(room, PEER, false, true));
        assertTrue(await(() -> answer.get() != null));
        assertEquals(InviteResult.INVITE_REJECT, answer.get().inviteResult);
        assertEquals(PEER, answer.get().inviteeUid);
        assertEquals("Seed Host 暂时不想上麦", answer.get().extendInfo);
        assertEquals(UserStatus.USER_STATUS_OFFLINE.getValue(), LiveServer.micStatus(room, PEER));
    }

    private static ChitChatBaseRoomFragment<?> roomPage(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof ChitChatBaseRoomFragment && f.isAdded()) {
                return (ChitChatBaseRoomFragment<?>) f;
            }
            ChitChatBaseRoomFragment<?> inner = f.isAdded() ? roomPage(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
