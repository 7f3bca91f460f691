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
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The audio room's mic invitations from the app's start, over the live server stand-in: the host invites a listener
 * onto the mic, the listener's room shows the invitation bar and its buttons accept or refuse it.
 */
@RunWith(RobolectricTestRunner.class)
public class MicInviteJobsTest {
    private static final long ME = 100001L;
    /** The seed room (RoomApi): hosted by 200001. */
    private static final long ROOM = 1L;
    private static final long HOST = 200001L;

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
    }
}
