/*
 * Parses an FLV stream for ExoPlayer, turning audio, video and script tags into track samples and
 * a seek map. read() drives a state machine: it reads the file header, skips to a tag header,
 * reads the tag header, then reads the tag data, and loops between the last three states for each
 * tag. The script tag decides which readers and tracks exist and which seek map is output; until
 * it is parsed, media tags are skipped or discarded. Optional interceptors are notified at header
 * and early-tag milestones, and a main-looper handler repeatedly asks the load control whether to
 * consume audio faster. init() must be called before read().
 */
package com.ximalaya.ting.android.exoplayer.extractor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.MediaBitrateInfo;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.IndexSeekMap;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.ximalaya.ting.android.exoplayer.LoadControlInterceptor;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceInterceptor;
import com.ximalaya.ting.android.player.video.player.extractor.VideoTagPayloadReader;

import java.io.IOException;

public final class FlvExtractor
        implements Extractor {
    private static final String TAG="FlvExtractor";
    /**
     * read() moves through these states 1 to 4 and then cycles 4, 2, 3 for each tag; seek() jumps
     * back to 1 or 3.
     */
    private static final int STATE_READING_FLV_HEADER = 1;
    private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
    private static final int STATE_READING_TAG_HEADER = 3;
    private static final int STATE_READING_TAG_DATA = 4;

    private static final int FLV_HEADER_SIZE = 9;
    /**
     * Compared in sniff() with the first three bytes read as a big-endian unsigned 24-bit value.
     */
    private static final int FLV_TAG = 4607062;

    private static final int TAG_TYPE_AUDIO = 8;
    private static final int TAG_TYPE_VIDEO = 9;
    private static final int TAG_TYPE_SCRIPT_DATA = 18;

    /**
     * Tag header layout as read: type (1), data size (3), lower timestamp (3), upper timestamp
     * byte (1), stream id (3), giving 11 bytes.
     */
    private static final int FLV_TAG_HEADER_SIZE = 11;

    /**
     * Caller-supplied mode; only the values 2 and 3 change whether video is enabled in the script
     * tag branch of readTagData.
     */
    private int type = 1;

    /**
     * We allow the maximum interval between two speed-up periods
     */
    public static int MAX_SKIP_TIME_INTERVAL = 5000;

    /**
     * Whether to consume data at a fast speed
     */
    private boolean shallSpeedUpConsumeData = false;

    /**
     * The last time when speeding up the consumption of data
     */
    private long mLastSpeedUpConsumeTime = 0;

    /**
     * Last trigger time of {@link #mCheckSpeedUpRunnable}
     */
    private long mLastTriggerTime = 0;

    /**
     * Whether more than {@link #MAX_SKIP_TIME_INTERVAL} has ever elapsed.
     */
    private boolean mExceedMaxTime = false;

    /**
     * Posts mCheckSpeedUpRunnable on the main thread, so checkSpeedUpConsumeData runs from both
     * the loading thread and the main thread; both paths lock this extractor.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set once {@link #release()} has been called; guarded by this extractor's lock.
     */
    private boolean mReleased = false;

    // Temporary arrays.
    private final ParsableByteArray scratch;
    private final ParsableByteArray headerBuffer;
    private final ParsableByteArray tagHeaderBuffer;
    private final ParsableByteArray tagData;

    private final ScriptTagPayloadReader metadataReader;

    // State
    private int state;
    /**
     * Bytes that skipToTagHeader drops: the header remainder plus 4 after the FLV header, and 4
     * (the previous tag size) after each tag.
     */
    private int bytesToNextTagHeader;

    // Header information
    private int flvType;

    // Tag header information
    private int tagType;
    private int tagDataSize;
    /**
     * Held in microseconds as a long so the 32-bit millisecond value times 1000 does not overflow.
     */
    private long tagTimestampUs;

    // Tag data
    private AudioTagPayloadReader audioReader;
    private VideoTagPayloadReader videoReader;

    // Parser associations
    private ExtractorOutput extractorOutput;

    /**
     * Keeps a second seek map from being output: either the indexed map from the script tag or the
     * unseekable one from ensureReadyForMediaOutput is sent.
     */
    private boolean outputSeekMap;
    private boolean outputFirstSample;
    /**
     * For streams without a duration this is the negative of the first consumed tag's timestamp,
     * so output times start near zero: a first tag at 90 000 000 us gives -90 000 000, and a later
     * tag at 90 040 000 maps to 40 000.
     */
    private long mediaTagTimestampOffsetUs;

    private DataSourceInterceptor mDataSourceInterceptor;
    private LoadControlInterceptor mLoadControlInterceptor;
    private String mPlayUrl;

    /**
     * Counts the first two video tags for the interceptor's video-tag callbacks; it stops
     * incrementing at 3.
     */
    private int frameCount = 1;
    private boolean isReadAudioHeader = true;

    /**
     * Set only when the script tag is parsed; until then neither reader exists.
     */
    boolean hasVideo;
    boolean hasAudio;

    public FlvExtractor(DataSourceInterceptor dataSourceInterceptor, LoadControlInterceptor loadControlInterceptor, String url, int type) {

        // Four bytes cover the largest peek sniff() makes; tagData starts empty and grows in
        // prepareTagData.
        scratch = new ParsableByteArray(4);
        headerBuffer = new ParsableByteArray(FLV_HEADER_SIZE);
        tagHeaderBuffer = new ParsableByteArray(FLV_TAG_HEADER_SIZE);
        tagData = new ParsableByteArray();
        metadataReader = new ScriptTagPayloadReader();
        state = STATE_READING_FLV_HEADER;
        mDataSourceInterceptor = dataSourceInterceptor;
        mLoadControlInterceptor = loadControlInterceptor;
        mPlayUrl = url;
        this.type = type;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Each peekFully advances the peek position: first the 3-byte signature, then 2 bytes
        // holding version and flags, then the 4-byte header size; nothing is consumed.
        input.peekFully(scratch.getData(), 0, 3);
        scratch.setPosition(0);
        if (scratch.readUnsignedInt24() != FLV_TAG) {
            return false;
        }
        input.peekFully(scratch.getData(), 0, 2);
        scratch.setPosition(0);
        // Any masked bit set in the low (flags) byte rejects the input.
        if ((scratch.readUnsignedShort() & 0xFA) != 0) {
            return false;
        }
        input.peekFully(scratch.getData(), 0, 4);
        scratch.setPosition(0);
        int dataOffset = scratch.readInt();
        // Resetting makes the header size an offset from the stream start; the 4 bytes there, the
        // first previous-tag size, must be zero.
        input.resetPeekPosition();
        input.advancePeekPosition(dataOffset);
        input.peekFully(scratch.getData(), 0, 4);
        scratch.setPosition(0);
        return scratch.readInt() == 0;
    }

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        // Position 0 restarts at the FLV header and lets the first-sample offset be recomputed;
        // any other position is treated as the start of a tag header, as the IndexSeekMap
        // positions are.
        if (position == 0) {
            state = STATE_READING_FLV_HEADER;
            outputFirstSample = false;
        } else {
            state = STATE_READING_TAG_HEADER;
        }
        bytesToNextTagHeader = 0;
    }

    @Override
    public void release() {
        // Setting the flag under the lock makes any later checkSpeedUpConsumeData return before
        // rescheduling; removing callbacks then drops an already posted runnable.
        synchronized (this) {
            mReleased = true;
        }
        mHandler.removeCallbacks(mCheckSpeedUpRunnable);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkStateNotNull(extractorOutput); // Asserts that init has been called.
        // Loops without returning until a tag's data reaches a reader (RESULT_CONTINUE) or a
        // header read hits end of input; skipped tags lead straight on to the next header.
        while (true) {
            switch (state) {
                case STATE_READING_FLV_HEADER:
                    if (mDataSourceInterceptor != null) {
                        mDataSourceInterceptor.onStartReadFlvHeader();
                    }
                    if (!readFlvHeader(input)) {
                        // No more data will be read, so the pending speed-up check is cancelled.
                        mHandler.removeCallbacks(mCheckSpeedUpRunnable);
                        return C.RESULT_END_OF_INPUT;
                    }
                    if (mDataSourceInterceptor != null) {
                        mDataSourceInterceptor.onReadFlvHeaderFinished();
                    }
                    break;
                case STATE_SKIPPING_TO_TAG_HEADER:
                    skipToTagHeader(input);
                    break;
                case STATE_READING_TAG_HEADER:
                    if (!readTagHeader(input)) {
                        // We've reached the end of the stream.
                        mHandler.removeCallbacks(mCheckSpeedUpRunnable);
                        return C.RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_READING_TAG_DATA:
                    // False means the tag was skipped or discarded, so the loop continues to the
                    // next tag.
                    if (readTagData(input)) {
                        return Extractor.RESULT_CONTINUE;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    // Internal methods.
    private boolean readFlvHeader(ExtractorInput input) throws IOException {
        // With allowEndOfInput true, false is returned only if the stream ends before the first
        // byte; a partly read header throws.
        if (!input.readFully(headerBuffer.getData(), 0, FLV_HEADER_SIZE, true)) {
            return false;
        }

        headerBuffer.setPosition(0);
        headerBuffer.skipBytes(4); // Skip signature (3), version (1)
        flvType = headerBuffer.readUnsignedByte();

        int headerSize = headerBuffer.readInt();
        // Example: a 9-byte header gives 9 - 9 + 4 = 4, skipping only the first previous-tag-size
        // field.
        bytesToNextTagHeader = headerSize - FLV_HEADER_SIZE + 4; // Allow 4 bytes for the first tag's size following the header
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return true;
    }

    private void skipToTagHeader(ExtractorInput input) throws IOException {
        input.skipFully(bytesToNextTagHeader);
        bytesToNextTagHeader = 0;
        state = STATE_READING_TAG_HEADER;
    }

    private boolean readTagHeader(ExtractorInput input) throws IOException {
        if (!input.readFully(tagHeaderBuffer.getData(), 0, FLV_TAG_HEADER_SIZE, true)) {
            return false;
        }

        tagHeaderBuffer.setPosition(0);
        tagType = tagHeaderBuffer.readUnsignedByte();
        // With an interceptor, script tags report their start; else, once video is enabled, the
        // first two video tags do; else, while the audio header is pending and audio exists,
        // onStartReadAudioHeader fires for whatever tag this is.
        if (tagType == TAG_TYPE_SCRIPT_DATA && mDataSourceInterceptor != null) {
            mDataSourceInterceptor.onStartReadFlvScriptTag();
        } else if (hasVideo && frameCount <= 2 && tagType == TAG_TYPE_VIDEO && mDataSourceInterceptor != null) {
            mDataSourceInterceptor.onStartReadFlvVideoTag(frameCount);
        } else if (isReadAudioHeader && hasAudio) {
            if (mDataSourceInterceptor != null) {
                mDataSourceInterceptor.onStartReadAudioHeader();
            }
        }
        tagDataSize = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs = tagHeaderBuffer.readUnsignedInt24();
        // The upper byte extends the 24-bit value to 32 bits; e.g. lower 256 and upper 0 give 256
        // ms, which the next step turns into 256 000 us.
        tagTimestampUs |= tagHeaderBuffer.readUnsignedByte() << 24;
        tagTimestampUs *= 1000;
        tagHeaderBuffer.skipBytes(3); // stream id, always 0
        state = STATE_READING_TAG_DATA;
        return true;
    }

    /**
     * @return Whether the tag data was passed to a payload reader.
     */
    private boolean readTagData(ExtractorInput input) throws IOException {
        boolean wasConsumed = false;
        boolean wasRead = true;
        // Computed before outputFirstSample can change, so the first consumed tag gets the
        // fallback of getCurrentTimestampUs.
        long timeUs = getCurrentTimestampUs();
        if (tagType == TAG_TYPE_AUDIO && audioReader != null) {
            // Speed-up checks run only on audio tags and only while the load control enables them.
            if (mLoadControlInterceptor != null && mLoadControlInterceptor.enableSpeedUpPlay()) {
                checkSpeedUpConsumeData(); // check whether to speed up consumption
            }
            // A seek map must exist before samples are output, even when no script tag supplied a
            // duration.
            ensureReadyForMediaOutput();
            wasConsumed = audioReader.consume(prepareTagData(input), timeUs);
            if (isReadAudioHeader && mDataSourceInterceptor != null) {
                mDataSourceInterceptor.onReadAudioHeaderFinished();
                isReadAudioHeader = false;
            }
        } else if (tagType == TAG_TYPE_VIDEO && videoReader != null) {
            ensureReadyForMediaOutput();
            wasConsumed = videoReader.consume(prepareTagData(input), timeUs);
            if (frameCount <= 2 && mDataSourceInterceptor != null) {
                mDataSourceInterceptor.onReadFlvVideoTagFinished(frameCount);
                frameCount++;
            }
        } else if (tagType == TAG_TYPE_VIDEO) {
            prepareTagData(input);
            wasRead = false;
        } else if (tagType == TAG_TYPE_SCRIPT_DATA && !outputSeekMap) {
            wasConsumed = metadataReader.consume(prepareTagData(input), timeUs);
            int width = metadataReader.getWidth();
            int height = metadataReader.getHeight();
            metadataReader.getFramerate();
            // The code treats flag bit 4 as audio and bit 1 as video; video also needs type 2, or
            // type 3 with metadata width and height both above 100.
            hasAudio = ((flvType & 4) != 0);
            int videoFlag = (flvType & 1);
            hasVideo = (videoFlag != 0 && (type == 2 || width > 100 && height > 100 && type == 3));
            if (hasAudio && audioReader == null) {
                audioReader = new AudioTagPayloadReader(extractorOutput.track(TAG_TYPE_AUDIO, C.TRACK_TYPE_AUDIO));
            }
            if (hasVideo && videoReader == null) {
                videoReader = new VideoTagPayloadReader(extractorOutput.track(TAG_TYPE_VIDEO, C.TRACK_TYPE_VIDEO));
            }
            if (mDataSourceInterceptor != null) {
                MediaBitrateInfo mediaBitrateInfo = new MediaBitrateInfo();
                mediaBitrateInfo.audioBitrate = metadataReader.getAudiobitrate();
                mediaBitrateInfo.videoBitrate = metadataReader.getVideobitrate();
                // add to CacheMap
                ExoPlayerProcessStore.urlBitrateInfoCacheMap.put(mPlayUrl, mediaBitrateInfo);
                mDataSourceInterceptor.onReadFlvScriptTagFinished(width, height, metadataReader.getAudiobitrate(), metadataReader.getVideobitrate());
            }
            // Called after the readers create their tracks, telling the output the track set is
            // complete.
            extractorOutput.endTracks();
            long durationUs = metadataReader.getDurationUs();
            // Without a duration no seek map is output here, and ensureReadyForMediaOutput later
            // supplies an unseekable one.
            if (durationUs != C.TIME_UNSET) {
                extractorOutput.seekMap(new IndexSeekMap(metadataReader.getKeyFrameTagPositions(), metadataReader.getKeyFrameTimesUs(), durationUs));
                outputSeekMap = true;
            }
        } else {
            input.skipFully(tagDataSize);
            wasRead = false;
        }

        if (!outputFirstSample && wasConsumed) {
            outputFirstSample = true;
            mediaTagTimestampOffsetUs = metadataReader.getDurationUs() == C.TIME_UNSET ? -tagTimestampUs : 0;
        }

        // Every tag, consumed or skipped, is followed by a 4-byte previous-tag size.
        bytesToNextTagHeader = 4; // There's a 4 byte previous tag size before the next header.
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return wasRead;
    }


    /**
     * Periodically asks the load control whether data should be consumed at a fast speed.
     */
    private synchronized void checkSpeedUpConsumeData() {
        // While speeding up, the load control is asked again at most once per 1000 ms. Otherwise a
        // call asks only when mExceedMaxTime is set, by the runnable or by an earlier call seeing
        // MAX_SKIP_TIME_INTERVAL pass: with the last trigger at 0 ms, a call at 5200 ms sets it
        // and the next call asks.
        if (mReleased) {
            return;
        }
        boolean triggerHandle = false;
        long currentTime = SystemClock.uptimeMillis();
        if (shallSpeedUpConsumeData) {
            if (currentTime - mLastSpeedUpConsumeTime >= 1000) {
                triggerHandle = true;
            }
        } else {
            if (mExceedMaxTime) {
                mLastTriggerTime = currentTime;
                mExceedMaxTime = false;
                triggerHandle = true;
            } else {
                mExceedMaxTime = Math.abs(currentTime - mLastTriggerTime) >= MAX_SKIP_TIME_INTERVAL;
            }
        }
        // The answer overwrites shallSpeedUpConsumeData only when triggered; the time is recorded
        // only when the answer is true.
        if (triggerHandle && (shallSpeedUpConsumeData = mLoadControlInterceptor.shallSpeedUpConsumeData())) {
            mLastSpeedUpConsumeTime = currentTime;
        }
        // Removing before posting keeps a single pending runnable; it is rescheduled after 1000 ms
        // while speeding up, otherwise after MAX_SKIP_TIME_INTERVAL, so checks continue even
        // without audio tags.
        if (shallSpeedUpConsumeData) {
            mHandler.removeCallbacks(mCheckSpeedUpRunnable);
            mHandler.postDelayed(mCheckSpeedUpRunnable, 1000);
        } else {
            mHandler.removeCallbacks(mCheckSpeedUpRunnable);
            mHandler.postDelayed(mCheckSpeedUpRunnable, MAX_SKIP_TIME_INTERVAL);
        }
    }

    /**
     * Runs on the main thread and forces the next check to ask the load control; the nested
     * synchronized call re-enters the same lock.
     */
    private Runnable mCheckSpeedUpRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (FlvExtractor.this) {
                mExceedMaxTime = true;
                checkSpeedUpConsumeData();
            }
        }
    };

    /**
     * Loads {@code tagDataSize} bytes of tag data into {@code tagData}.
     *
     * @param input The input to read from.
     */
    private ParsableByteArray prepareTagData(ExtractorInput input) throws IOException {
        // Grows to the larger of double capacity and the tag size: from 0, a 500-byte tag gives
        // 500, then a 700-byte tag gives 1000. Otherwise the array is reused and the limit bounds
        // reading to this tag.
        if (tagDataSize > tagData.capacity()) {
            tagData.reset(new byte[Math.max(tagData.capacity() * 2, tagDataSize)], 0);
        } else {
            tagData.setPosition(0);
        }
        tagData.setLimit(tagDataSize);
        input.readFully(tagData.getData(), 0, tagDataSize);

        // A fresh array is built because tagData is reused: the 7 header bytes from offset 4
        // (timestamp, its upper byte, stream id) followed by the tag data.
        if (tagType == TAG_TYPE_VIDEO && mDataSourceInterceptor != null) {
            byte[] audio_pack = new byte[tagDataSize + 7];
            System.arraycopy(tagHeaderBuffer.getData(), 4, audio_pack, 0, 7);
            System.arraycopy(tagData.getData(), 0, audio_pack, 7, tagDataSize);
            mDataSourceInterceptor.flvDataOutput(tagType, audio_pack);
        }
        return tagData;
    }

    /**
     * Outputs an unseekable {@link SeekMap} if no seek map has been output yet.
     */
    private void ensureReadyForMediaOutput() {
        if (!outputSeekMap) {
            extractorOutput.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
            outputSeekMap = true;
        }
    }

    private long getCurrentTimestampUs() {
        // After the first sample: offset plus tag time. Before it: 0 without a duration, else the
        // raw tag time; e.g. a 90 000 000 us first live tag reports 0.
        return outputFirstSample ? mediaTagTimestampOffsetUs + tagTimestampUs
                : metadataReader.getDurationUs() == C.TIME_UNSET ? 0 : tagTimestampUs;
    }

}
