/*
 * Identifies a published stream by user ID and stream ID, and carries free-form extra info and an
 * audio-only flag. The flag defaults to true unless the four-argument constructor sets it.
 * Equality ignores extraInfo and the flag, so hash sets and maps key a StreamInfo on user and
 * stream only.
 */
package com.ximalaya.ting.android.liveav.lib.data;

import java.util.Objects;

public class StreamInfo {
    public String userId;
    public String streamId;
    public String extraInfo;

    public boolean isOnlyAudioPublish = true;

    public StreamInfo(String userId, String streamId, String extraInfo) {
        this.userId = userId;
        this.streamId = streamId;
        this.extraInfo = extraInfo;
    }

    public StreamInfo(String userId, String streamId, String extraInfo, boolean isOnlyAudioPublish) {
        this.userId = userId;
        this.streamId = streamId;
        this.extraInfo = extraInfo;
        this.isOnlyAudioPublish = isOnlyAudioPublish;
    }

    @Override
    public String toString() {
        return "StreamInfo{" +
                "userId='" + userId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", isOnlyAudioPublish=" + isOnlyAudioPublish +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        StreamInfo other = (StreamInfo) obj;
        // Compares the fields null-safely, so two streams with null userId and the same streamId
        // are equal. A difference in extraInfo or isOnlyAudioPublish does not break equality.
        return Objects.equals(this.userId, other.userId) && Objects.equals(this.streamId, other.streamId);
    }

    @Override
    public int hashCode() {
        // If userId or streamId changes after the object is put in a HashSet or HashMap, the hash
        // changes and the entry can no longer be found.
        return Objects.hash(userId, streamId);
    }
}
