package com.ximalaya.chitchat.fragment.room.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.JsonObject;
import com.ximalaya.chitchat.devserver.PostApi;
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * A room's local recording from the app's start: the host creates a room with recording on, the
 * microphone hears one second of a tone, the host ends the room from its menu, and the upload page sends the
 * recording through ObjectUploadManager to the server stand-in, which keeps the file and the room's track; the page
 * under it then learns that the room's recording is there.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadJobsTest {

    private static final int RATE = 44100;

    @Test
    public void roomRecordedOnThePhoneIsUploadedWhenTheHostEndsIt() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the phone's microphone hears one second of a 440 Hz tone (its storage has room: the start's DeviceStorage)
        short[] tone = new short[RATE];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE));
        }
        int[] heard = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                int n = Math.min(size / 2, tone.length - heard[0]);
                for (int i = 0; i < n; i++) {
                    buf[offset + 2 * i] = (byte) tone[heard[0] + i];
                    buf[offset + 2 * i + 1] = (byte) (tone[heard[0] + i] >> 8);
                }
                heard[0] += n;
                return 2 * n;
            }
        });
        boolean[] uploadPageShown = {false};
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                uploadPageShown[0] |= f instanceof ChitChatRecordUploadFragment;
            }
        }, true);

        assertTrue(AppSession.actWhenShown(activity, "tap:host_main_act_create_room"));
        assertTrue(AppSession.actWhenShown(activity, "type:live_chit_et_topic=Recorded talk"));
        assertTrue(AppSession.act(activity, "tap:live_enable_record_cb"));
        assertTrue(AppSession.act(activity, "tap:live_chitchat_submit_tv"));
        assertTrue(AppSession.actWhenShown(activity, "tap:ok_btn")); // the recording consent
        assertTrue(AppSession.idleUntil(() -> activity.getRoomFragment() instanceof ChitChatRoomFragment));
        assertTrue("the microphone was not recorded", AppSession.idleUntil(() -> heard[0] == RATE));

        // the host leaves; alone in the room, leaving ends it
        assertTrue(AppSession.actWhenShown(activity, "tap:live_chit_bottom_view_leave"));
        assertTrue(AppSession.actWhenShown(activity, "tap:chitchat_tv_end_room"));

        assertTrue("the recording was not saved to the room", AppSession.idleUntil(() -> !recordings().isEmpty()));
        assertTrue(uploadPageShown[0]);
        JsonObject track = recordings().get(0);
        assertTrue(track.get("fileName").getAsString().startsWith("self-"));
        assertEquals(1, track.get("mediaType").getAsInt());
        // its length as the app timed the recording (about the second heard; a loaded machine reads it slower)
        assertTrue(String.valueOf(track), Math.abs(track.get("duration").getAsFloat() - 1000) < 500);
        PostApi.Upload file = upload(track.get("url").getAsString());
        // the recorder's file: a WAV header, then the 16-bit samples the microphone heard from when the recording was
        // ready (the room's start time comes from the server) until the room ended: one unbroken run of the tone
        assertEquals("RIFF", new String(file.bytes, 0, 4, "US-ASCII"));
        short[] recorded = new short[(file.bytes.length - 44) / 2];
        ByteBuffer.wrap(file.bytes, 44, 2 * recorded.length).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(recorded);
        assertTrue(recorded.length + " samples", recorded.length > RATE / 2);
        boolean found = false;
        for (int from = 0; !found && from + recorded.length <= RATE; from++) {
            found = Arrays.equals(recorded, 0, recorded.length, tone, from, from + recorded.length);
        }
        assertTrue("the file does not hold the tone heard", found);
        assertTrue(AppSession.idleUntil(() -> !(activity.getTopFragment() instanceof ChitChatRecordUploadFragment)));
        // the user closes the room's praise page and opens it again by its link: it finds the recording saved, and
        // asks for the merged one, which the server has: its replay button offers to listen to it
        assertTrue(AppSession.actWhenShown(activity, "tap:main_iv_close"));
        AppSession.open(main, "ichitchat://open?msg_type=8&roomId=" + track.get("roomId").getAsLong());
        assertTrue(AppSession.idleUntil(() -> AppSession.find(activity, "main_btn_go_live_replay_room") instanceof TextView
                && "回听音频".contentEquals(((TextView) AppSession.find(activity, "main_btn_go_live_replay_room")).getText())));
    }

    private static List<JsonObject> recordings() {
        List<JsonObject> all = com.ximalaya.chitchat.devserver.RoomApi.recordings();
        all.removeIf(r -> r.get("uid").getAsLong() != 100001);
        return all;
    }

    private static PostApi.Upload upload(String url) {
        for (PostApi.Upload upload : PostApi.uploads()) {
            if (upload.url.equals(url)) {
                return upload;
            }
        }
        throw new AssertionError("no upload at " + url);
    }
}
