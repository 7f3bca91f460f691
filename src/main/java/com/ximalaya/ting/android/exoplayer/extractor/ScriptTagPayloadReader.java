/*
 * Pulls stream facts out of an FLV script tag. It decodes the AMF0 name and, when that is
 * onMetaData, the object or ECMA array after it into nested maps and lists, then copies out
 * duration, key frame times and file positions, width, height, frame rate and audio and video data
 * rates for callers to read through the getters. The track output discards everything and
 * parsePayload always answers false. On each metadata tag, missing or non-number values set width,
 * height, frame rate and data rates to 0, while duration and the key frame index keep what they
 * held before (unset and empty at first).
 */
package com.ximalaya.ting.android.exoplayer.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the "onMetaData" script tag of an FLV stream (AMF0): duration, key frame index, picture
 * size, frame rate and the audio / video data rates.
 */
public final class ScriptTagPayloadReader extends TagPayloadReader {
    private static final String NAME_METADATA = "onMetaData";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_KEY_FRAMES = "keyframes";
    private static final String KEY_FILE_POSITIONS = "filepositions";
    private static final String KEY_TIMES = "times";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_FRAMERATE = "framerate";
    private static final String KEY_AUDIO_DATA_RATE = "audiodatarate";
    private static final String KEY_VIDEO_DATA_RATE = "videodatarate";

    private static final int AMF_TYPE_NUMBER = 0;
    private static final int AMF_TYPE_BOOLEAN = 1;
    private static final int AMF_TYPE_STRING = 2;
    private static final int AMF_TYPE_OBJECT = 3;
    private static final int AMF_TYPE_ECMA_ARRAY = 8;
    private static final int AMF_TYPE_END_MARKER = 9;
    private static final int AMF_TYPE_STRICT_ARRAY = 10;
    private static final int AMF_TYPE_DATE = 11;

    /**
     * Stays C.TIME_UNSET until a metadata tag gives a positive duration.
     */
    private long durationUs = C.TIME_UNSET;
    /**
     * Parallel to keyFrameTagPositions: entry i of each belongs to the same key frame, and both
     * always have the same length.
     */
    private long[] keyFrameTimesUs = new long[0];
    private long[] keyFrameTagPositions = new long[0];
    private int width;
    private int height;
    private double framerate;
    private double audiobitrate;
    private double videobitrate;

    public ScriptTagPayloadReader() {
        // A dummy output, because script tags feed no track.
        super(new DummyTrackOutput());
    }

    public long getDurationUs() {
        return durationUs;
    }

    public long[] getKeyFrameTimesUs() {
        // Returns the field itself, not a copy; callers must not change it.
        return keyFrameTimesUs;
    }

    public long[] getKeyFrameTagPositions() {
        // Byte positions in the file of the key frame tags; same array-sharing rule as the times.
        return keyFrameTagPositions;
    }

    /** Picture width from the metadata (0 when not given). */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getFramerate() {
        return framerate;
    }

    /** Audio data rate from the metadata, in kbit/s (0 when not given). */
    public double getAudiobitrate() {
        return audiobitrate;
    }

    /** Video data rate from the metadata, in kbit/s (0 when not given). */
    public double getVideobitrate() {
        return videobitrate;
    }

    @Override
    public void seek() {
        // Nothing to reset.
    }

    @Override
    protected boolean parseHeader(ParsableByteArray data) {
        // Script tags have no header byte: the whole body is read as payload.
        return true;
    }

    @Override
    protected boolean parsePayload(ParsableByteArray data, long timeUs) {
        int nameType = readAmfType(data);
        if (nameType != AMF_TYPE_STRING) {
            // Should never happen.
            return false;
        }
        String name = readAmfString(data);
        // Other script tags, and a metadata name with nothing after it, are ignored.
        if (!NAME_METADATA.equals(name) || data.bytesLeft() == 0) {
            return false;
        }
        int type = readAmfType(data);
        Map<String, Object> metadata;
        if (type == AMF_TYPE_ECMA_ARRAY) {
            metadata = readAmfEcmaArray(data);
        } else if (type == AMF_TYPE_OBJECT) {
            metadata = readAmfObject(data);
        } else {
            return false;
        }
        Object durationSecondsObj = metadata.get(KEY_DURATION);
        if (durationSecondsObj instanceof Double) {
            double durationSeconds = (Double) durationSecondsObj;
            if (durationSeconds > 0.0) {
                // The value is in seconds; for example 12.5 becomes 12,500,000 us. Zero or
                // negative values leave the previous duration.
                durationUs = (long) (durationSeconds * C.MICROS_PER_SECOND);
            }
        }
        Object keyFramesObj = metadata.get(KEY_KEY_FRAMES);
        if (keyFramesObj instanceof Map) {
            Map<?, ?> keyFrames = (Map<?, ?>) keyFramesObj;
            Object positionsObj = keyFrames.get(KEY_FILE_POSITIONS);
            Object timesSecondsObj = keyFrames.get(KEY_TIMES);
            if (positionsObj instanceof List && timesSecondsObj instanceof List) {
                List<?> positions = (List<?>) positionsObj;
                List<?> timesSeconds = (List<?>) timesSecondsObj;
                // The count comes from the times list; a shorter positions list yields null
                // positions below.
                int keyFrameCount = timesSeconds.size();
                keyFrameTimesUs = new long[keyFrameCount];
                keyFrameTagPositions = new long[keyFrameCount];
                for (int i = 0; i < keyFrameCount; i++) {
                    Object positionObj = i < positions.size() ? positions.get(i) : null;
                    Object timeSecondsObj = timesSeconds.get(i);
                    // Any entry that is not a number on both sides drops the whole index, so times
                    // and positions never go out of step. Example: times [0.0, 2.0] with positions
                    // [13.0] fails at i = 1 and leaves both arrays empty.
                    if (timeSecondsObj instanceof Double && positionObj instanceof Double) {
                        keyFrameTimesUs[i] = (long) (((Double) timeSecondsObj) * C.MICROS_PER_SECOND);
                        keyFrameTagPositions[i] = ((Double) positionObj).longValue();
                    } else {
                        keyFrameTimesUs = new long[0];
                        keyFrameTagPositions = new long[0];
                        break;
                    }
                }
            }
        }
        // The cast truncates, so a width of 1279.9 gives 1279.
        width = (int) readNumber(metadata, KEY_WIDTH);
        height = (int) readNumber(metadata, KEY_HEIGHT);
        framerate = readNumber(metadata, KEY_FRAMERATE);
        audiobitrate = readNumber(metadata, KEY_AUDIO_DATA_RATE);
        videobitrate = readNumber(metadata, KEY_VIDEO_DATA_RATE);
        // Metadata is never a sample, so the caller gets false whatever was read.
        return false;
    }

    private static double readNumber(Map<String, Object> metadata, String key) {
        Object value = metadata.get(key);
        // AMF numbers are decoded as Double, so only those count; anything else, or a missing key,
        // gives 0.
        return value instanceof Double ? (Double) value : 0;
    }

    private static int readAmfType(ParsableByteArray data) {
        return data.readUnsignedByte();
    }

    private static Boolean readAmfBoolean(ParsableByteArray data) {
        // Only the byte value 1 reads as true.
        return data.readUnsignedByte() == 1;
    }

    private static Double readAmfDouble(ParsableByteArray data) {
        // An AMF number is an 8-byte big-endian IEEE double, the byte order readLong uses.
        return Double.longBitsToDouble(data.readLong());
    }

    private static String readAmfString(ParsableByteArray data) {
        // A 2-byte length prefix and then the bytes; the start is taken before skipping so the
        // String is built from the right slice, decoded with the platform's default charset.
        int size = data.readUnsignedShort();
        int position = data.getPosition();
        data.skipBytes(size);
        return new String(data.getData(), position, size);
    }

    private static ArrayList<Object> readAmfStrictArray(ParsableByteArray data) {
        // A 32-bit count of values, each with its own type byte; values that decode to null are
        // left out, so the list can be shorter than the count.
        int count = data.readUnsignedIntToInt();
        ArrayList<Object> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int type = readAmfType(data);
            Object value = readAmfData(data, type);
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    private static HashMap<String, Object> readAmfObject(ParsableByteArray data) {
        HashMap<String, Object> array = new HashMap<>();
        while (true) {
            // Object keys carry no type byte, so they are read directly as strings. The AMF0
            // object end is an empty key followed by the end-marker type, which ends the loop
            // after that empty key has been read.
            String key = readAmfString(data);
            int type = readAmfType(data);
            if (type == AMF_TYPE_END_MARKER) {
                break;
            }
            Object value = readAmfData(data, type);
            if (value != null) {
                array.put(key, value);
            }
        }
        return array;
    }

    private static HashMap<String, Object> readAmfEcmaArray(ParsableByteArray data) {
        // Reads exactly the stated number of key and value pairs.
        int count = data.readUnsignedIntToInt();
        HashMap<String, Object> array = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            String key = readAmfString(data);
            int type = readAmfType(data);
            Object value = readAmfData(data, type);
            if (value != null) {
                array.put(key, value);
            }
        }
        return array;
    }

    private static Date readAmfDate(ParsableByteArray data) {
        // The value is milliseconds since the epoch, stored as a double and truncated to a long
        // here.
        Date date = new Date((long) readAmfDouble(data).doubleValue());
        data.skipBytes(2); // Skip reserved bytes.
        return date;
    }

    private static Object readAmfData(ParsableByteArray data, int type) {
        // Object, ECMA array and strict array types recurse back into this method, so values of
        // any depth come back as maps and lists.
        switch (type) {
            case AMF_TYPE_NUMBER:
                return readAmfDouble(data);
            case AMF_TYPE_BOOLEAN:
                return readAmfBoolean(data);
            case AMF_TYPE_STRING:
                return readAmfString(data);
            case AMF_TYPE_OBJECT:
                return readAmfObject(data);
            case AMF_TYPE_ECMA_ARRAY:
                return readAmfEcmaArray(data);
            case AMF_TYPE_STRICT_ARRAY:
                return readAmfStrictArray(data);
            case AMF_TYPE_DATE:
                return readAmfDate(data);
            default:
                // Unsupported type.
                return null;
        }
    }
}
