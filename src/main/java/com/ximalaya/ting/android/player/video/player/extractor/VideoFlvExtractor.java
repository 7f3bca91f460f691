/*
 * Splits an FLV byte stream into timed audio and video samples by stepping through a four-state
 * machine. read turns the file header into tracks, then loops: skip the previous-tag-size field,
 * read an 11-byte tag header, and hand the tag body to the audio reader, the video reader, the
 * metadata reader or the interceptor. The first script tag that yields a duration sets a key-frame
 * seek map; if a media tag comes first, the stream is marked unseekable instead. When no duration
 * is known, timestamps are shifted so the first output sample is at zero. init must be called
 * before read.
 */
package com.ximalaya.ting.android.player.video.player.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.IndexSeekMap;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.ximalaya.ting.android.exoplayer.extractor.AudioTagPayloadReader;
import com.ximalaya.ting.android.exoplayer.extractor.ScriptTagPayloadReader;
import com.ximalaya.ting.android.player.video.player.VideoDataSourceInterceptor;

import java.io.IOException;

/**
 * FLV extractor of the video player: an audio track and an H.264 video track as the header
 * flags say, a seek map from the "onMetaData" key frame index (unseekable for live streams).
 * Script tags after the metadata (in-stream data of live streams) go to the data source
 * interceptor as they are.
 */
public final class VideoFlvExtractor implements Extractor {
    /**
     * The states run header, skip, tag header, tag data, then back to skip for each tag; seek
     * jumps to the header state or the tag-header state.
     */
    private static final int STATE_READING_FLV_HEADER = 1;
    private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
    private static final int STATE_READING_TAG_HEADER = 3;
    private static final int STATE_READING_TAG_DATA = 4;

    private static final int FLV_HEADER_SIZE = 9;
    private static final int FLV_TAG_HEADER_SIZE = 11;
    private static final int FLV_TAG = 0x00464c56; // "FLV"

    private static final int TAG_TYPE_AUDIO = 8;
    private static final int TAG_TYPE_VIDEO = 9;
    private static final int TAG_TYPE_SCRIPT_DATA = 18;

    /**
     * Four bytes cover every sniff read: the 3-byte signature, the version and flags pair, and the
     * 4-byte ints.
     */
    private final ParsableByteArray scratch = new ParsableByteArray(4);
    private final ParsableByteArray headerBuffer = new ParsableByteArray(FLV_HEADER_SIZE);
    private final ParsableByteArray tagHeaderBuffer = new ParsableByteArray(FLV_TAG_HEADER_SIZE);
    /**
     * Starts empty and grows in prepareTagData to the largest tag body seen. It is reused for each
     * tag, so a reader must be done with it before the next tag arrives.
     */
    private final ParsableByteArray tagData = new ParsableByteArray();
    private final ScriptTagPayloadReader metadataReader = new ScriptTagPayloadReader();
    private final VideoDataSourceInterceptor mDataSourceInterceptor;

    private ExtractorOutput extractorOutput;
    private int state = STATE_READING_FLV_HEADER;
    /**
     * Added to each tag time once the first sample is out. It is negative for streams without a
     * duration, so their first sample lands at zero.
     */
    private long mediaTagTimestampOffsetUs;
    /**
     * Bytes to skip in the skip state: the header's extra bytes plus a size field after the file
     * header, 4 after each tag, and 0 after a seek.
     */
    private int bytesToNextTagHeader;
    private int tagType;
    private int tagDataSize;
    private long tagTimestampUs;
    /**
     * Set on the first consumed sample and cleared only by a seek to position 0, so seeks
     * elsewhere keep the same offset.
     */
    private boolean outputFirstSample;
    /**
     * Set once a seek map (key-frame index or unseekable) has been given; both places that give
     * one check it first, so the output gets at most one.
     */
    private boolean outputSeekMap;
    /**
     * Keeps endTracks to a single call even when the header is read again after a seek to 0.
     */
    private boolean tracksEnded;
    private AudioTagPayloadReader audioReader;
    private VideoTagPayloadReader videoReader;

    public VideoFlvExtractor(VideoDataSourceInterceptor dataSourceInterceptor) {
        mDataSourceInterceptor = dataSourceInterceptor;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        input.peekFully(scratch.getData(), 0, 3);
        scratch.setPosition(0);
        if (scratch.readUnsignedInt24() != FLV_TAG) {
            return false;
        }
        input.peekFully(scratch.getData(), 0, 2);
        scratch.setPosition(0);
        // The short holds the version byte and the flags byte. The mask keeps the flag bits other
        // than audio (0x04) and video (0x01), and those must all be zero.
        if ((scratch.readUnsignedShort() & 0xFA) != 0) {
            return false;
        }
        // Bytes 5 to 8 hold the offset of the first tag, counted from the start of the file.
        input.peekFully(scratch.getData(), 0, 4);
        scratch.setPosition(0);
        int dataOffset = scratch.readInt();
        input.resetPeekPosition();
        // Peeking from the start by that offset lands on the first previous-tag-size field, which
        // must be 0 for the sniff to pass.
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
        // Position 0 restarts from the file header, and the first-sample offset is worked out
        // anew.
        if (position == 0) {
            state = STATE_READING_FLV_HEADER;
            outputFirstSample = false;
        } else {
            // Any other position is read as the start of a tag header.
            state = STATE_READING_TAG_HEADER;
        }
        bytesToNextTagHeader = 0;
        // After this, the video reader drops frames until the next key frame.
        if (videoReader != null) {
            videoReader.seek();
        }
    }

    @Override
    public void release() {
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkStateNotNull(extractorOutput);
        // Loops until a tag body is consumed (RESULT_CONTINUE) or the input ends at a header;
        // skipped tags and header steps do not return.
        while (true) {
            switch (state) {
                case STATE_READING_FLV_HEADER:
                    if (!readFlvHeader(input)) {
                        return RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_SKIPPING_TO_TAG_HEADER:
                    input.skipFully(bytesToNextTagHeader);
                    bytesToNextTagHeader = 0;
                    state = STATE_READING_TAG_HEADER;
                    break;
                case STATE_READING_TAG_HEADER:
                    if (!readTagHeader(input)) {
                        return RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_READING_TAG_DATA:
                    if (readTagData(input)) {
                        return RESULT_CONTINUE;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    private boolean readFlvHeader(ExtractorInput input) throws IOException {
        // With allowEndOfInput set, readFully returns false only when the input ends before any
        // header byte is read, and read reports that as end of input.
        if (!input.readFully(headerBuffer.getData(), 0, FLV_HEADER_SIZE, true)) {
            return false;
        }
        headerBuffer.setPosition(0);
        headerBuffer.skipBytes(4); // signature (3), version (1)
        int flags = headerBuffer.readUnsignedByte();
        boolean hasAudio = (flags & 0x04) != 0;
        boolean hasVideo = (flags & 0x01) != 0;
        // Readers are made only for the streams the flags announce, and only once, so reading the
        // header again after a seek to 0 keeps the same tracks. The tag type doubles as the track
        // id.
        if (hasAudio && audioReader == null) {
            audioReader = new AudioTagPayloadReader(extractorOutput.track(TAG_TYPE_AUDIO, C.TRACK_TYPE_AUDIO));
        }
        if (hasVideo && videoReader == null) {
            videoReader = new VideoTagPayloadReader(extractorOutput.track(TAG_TYPE_VIDEO, C.TRACK_TYPE_VIDEO));
        }
        if (!tracksEnded) {
            extractorOutput.endTracks();
            tracksEnded = true;
        }
        // The header size (usually 9) plus the first previous-tag-size field.
        bytesToNextTagHeader = headerBuffer.readInt() - FLV_HEADER_SIZE + 4;
        // With the usual offset of 9, the skip is 9 - 9 + 4 = 4 bytes: just the previous-tag-size
        // field.
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return true;
    }

    private boolean readTagHeader(ExtractorInput input) throws IOException {
        if (!input.readFully(tagHeaderBuffer.getData(), 0, FLV_TAG_HEADER_SIZE, true)) {
            return false;
        }
        tagHeaderBuffer.setPosition(0);
        // Tag header layout: 1 type byte, 3 bytes of body size, 3 bytes of timestamp, 1 extended
        // timestamp byte, 3 bytes of stream id.
        tagType = tagHeaderBuffer.readUnsignedByte();
        tagDataSize = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs = tagHeaderBuffer.readUnsignedInt24();
        // The extended byte gives the top 8 bits of the millisecond time, and multiplying by 1000
        // gives microseconds. For example, low bits 40 and extended byte 0 give 40,000 us.
        tagTimestampUs = (tagHeaderBuffer.readUnsignedByte() << 24 | tagTimestampUs) * 1000L;
        tagHeaderBuffer.skipBytes(3); // stream id
        state = STATE_READING_TAG_DATA;
        return true;
    }

    private boolean readTagData(ExtractorInput input) throws IOException {
        boolean wasConsumed = true;
        boolean wasSampleConsumed = false;
        // Worked out before any reader runs, from this tag's time and the offset as it stood
        // before this tag.
        long timeUs = getCurrentTimestampUs();
        // A media tag for a stream the header did not announce has no reader and falls through to
        // the skip branch.
        if (tagType == TAG_TYPE_AUDIO && audioReader != null) {
            // The output must have a seek map before the first media sample; if no metadata gave
            // one, the stream becomes unseekable.
            ensureReadyForMediaOutput();
            wasSampleConsumed = audioReader.consume(prepareTagData(input), timeUs);
        } else if (tagType == TAG_TYPE_VIDEO && videoReader != null) {
            ensureReadyForMediaOutput();
            wasSampleConsumed = videoReader.consume(prepareTagData(input), timeUs);
        } else if (tagType == TAG_TYPE_SCRIPT_DATA && !outputSeekMap) {
            wasSampleConsumed = metadataReader.consume(prepareTagData(input), timeUs);
            long durationUs = metadataReader.getDurationUs();
            if (durationUs != C.TIME_UNSET) {
                extractorOutput.seekMap(new IndexSeekMap(metadataReader.getKeyFrameTagPositions(),
                        metadataReader.getKeyFrameTimesUs(), durationUs));
                outputSeekMap = true;
            }
        } else if (tagType == TAG_TYPE_SCRIPT_DATA && mDataSourceInterceptor != null) {
            ParsableByteArray data = prepareTagData(input);
            byte[] bytes = new byte[tagDataSize];
            System.arraycopy(data.getData(), 0, bytes, 0, tagDataSize);
            mDataSourceInterceptor.flvDataOutput(tagDataSize, bytes);
        } else {
            input.skipFully(tagDataSize);
            wasConsumed = false;
        }
        if (!outputFirstSample && wasSampleConsumed) {
            outputFirstSample = true;
            // With no duration, the first sample's time is subtracted from all later ones. For
            // example, a first sample tagged 5,000 ms gives -5,000,000 us, and a tag at 5,040 ms
            // then maps to 40,000 us. With a duration, the raw times are kept.
            mediaTagTimestampOffsetUs = metadataReader.getDurationUs() == C.TIME_UNSET ? -tagTimestampUs : 0;
        }
        // Each tag body is followed by its 4-byte previous-tag-size field, which the next state
        // skips.
        bytesToNextTagHeader = 4; // previous tag size
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return wasConsumed;
    }

    private ParsableByteArray prepareTagData(ExtractorInput input) throws IOException {
        // Grows to the larger of double the capacity and the needed size. For example, capacity
        // 1,200 and a 1,500-byte tag give 2,400, so a run of slowly growing tags does not
        // reallocate each time.
        if (tagDataSize > tagData.capacity()) {
            tagData.reset(new byte[Math.max(tagData.capacity() * 2, tagDataSize)], 0);
        } else {
            tagData.setPosition(0);
        }
        tagData.setLimit(tagDataSize);
        input.readFully(tagData.getData(), 0, tagDataSize);
        return tagData;
    }

    private void ensureReadyForMediaOutput() {
        if (!outputSeekMap) {
            extractorOutput.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
            outputSeekMap = true;
        }
    }

    private long getCurrentTimestampUs() {
        // Before the first sample, streams with no duration report 0 and others the raw tag time;
        // after it, the offset is added.
        return outputFirstSample ? mediaTagTimestampOffsetUs + tagTimestampUs
                : metadataReader.getDurationUs() == C.TIME_UNSET ? 0 : tagTimestampUs;
    }
}
