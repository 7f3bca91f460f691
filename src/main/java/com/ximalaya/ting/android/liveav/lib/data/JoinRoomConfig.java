/*
 * Read-only view of what joining a room needs: user, stream and mix IDs, role, token, mix
 * settings, extra info and an audio-only flag.
 */
package com.ximalaya.ting.android.liveav.lib.data;

import com.ximalaya.ting.android.liveav.lib.constant.Role;

public interface JoinRoomConfig {

     String getUserId();

     String getStreamId();

     String getMixId();

     String getRoomId();

     Role getRole();

     String getToken();

     MixStreamConfig getMixConfig();

     String getExtraInfo();

     boolean isOnlyAudioPublish();
}
