// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc:full-sdk, native engine, not served). The
// engine is not rebuilt: no audio/video is captured, sent or received.
package io.agora.rtc2.live;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds output settings and a user list: addUser returns -1 for null, otherwise appends, sets
 * userCount to the list size and returns 0; getUsers returns a copy.
 */
public class LiveTranscoding {
    public enum AudioSampleRateType {
        TYPE_32000(32000), TYPE_44100(44100), TYPE_48000(48000);

        private final int value;

        AudioSampleRateType(int value) {
            this.value = value;
        }

        public static int getValue(AudioSampleRateType type) {
            return type.value;
        }
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;

        @Override
        public String toString() {
            return "TranscodingUser{uid=" + uid + ", x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
        }
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioBitrate = 48;
    public int audioChannels = 1;
    public int userCount;
    private final List<TranscodingUser> transcodingUsers = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        if (user == null) {
            return -1;
        }
        transcodingUsers.add(user);
        userCount = transcodingUsers.size();
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return new ArrayList<>(transcodingUsers);
    }
}
