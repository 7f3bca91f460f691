/*
 * Turns the body of each FLV video tag into H.264 track output. parseHeader checks the codec and
 * records the frame type; parsePayload then either builds the track format from the first AVC
 * sequence header or rewrites one NALU packet into a sample. The format must come before any
 * sample, and after construction or seek the first sample written must be a key frame. consume
 * returns true only when a sample was written, and the extractor relies on that to fix its
 * timestamp offset.
 */
package com.ximalaya.ting.android.player.video.player.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.video.AvcConfig;

/**
 * Reads the video tags of an FLV stream (H.264 / AVC) into a track: the sequence header gives the
 * format, each NALU packet becomes one sample in Annex B form (start codes instead of lengths).
 * Samples before the first key frame are dropped.
 */
public final class VideoTagPayloadReader {
    /**
     * Values of the low nibble (codec) and the high nibble (frame type) of a video tag's first
     * byte.
     */
    private static final int VIDEO_CODEC_AVC = 7;
    private static final int VIDEO_FRAME_KEYFRAME = 1;
    private static final int VIDEO_FRAME_VIDEO_INFO = 5;

    /**
     * Values of the second byte of an AVC tag: decoder configuration, or a packet of
     * length-prefixed NAL units.
     */
    private static final int AVC_PACKET_TYPE_SEQUENCE_HEADER = 0;
    private static final int AVC_PACKET_TYPE_AVC_NALU = 1;

    private final TrackOutput output;
    /**
     * Holds the 4-byte start code written before each NAL unit. Its position is reset before each
     * write because sampleData reads it through.
     */
    private final ParsableByteArray nalStartCode;
    /**
     * Scratch space for one length field, padded on the left to 4 bytes.
     */
    private final ParsableByteArray nalLength;
    /**
     * Taken from the sequence header (1 to 4 bytes); NALU packets cannot be split until it is
     * known.
     */
    private int nalUnitLengthFieldLength;
    private boolean hasOutputFormat;
    private boolean hasOutputKeyframe;
    /**
     * Set by parseHeader and read by parsePayload for the same tag.
     */
    private int frameType;

    public VideoTagPayloadReader(TrackOutput output) {
        this.output = output;
        nalStartCode = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
        nalLength = new ParsableByteArray(4);
    }

    public void seek() {
        // After this, the next sample written must be a key frame.
        hasOutputKeyframe = false;
    }

    /** Reads one tag's data; true when a sample was output. */
    public boolean consume(ParsableByteArray data, long timeUs) throws ParserException {
        // Video info frames stop after the header byte, and their payload is left unread.
        return parseHeader(data) && parsePayload(data, timeUs);
    }

    private boolean parseHeader(ParsableByteArray data) throws ParserException {
        int header = data.readUnsignedByte();
        int frameType = (header >> 4) & 0x0F;
        int videoCodec = header & 0x0F;
        // Any codec other than AVC fails the whole extraction with a ParserException.
        if (videoCodec != VIDEO_CODEC_AVC) {
            throw new ParserException("Video format not supported: " + videoCodec);
        }
        this.frameType = frameType;
        return frameType != VIDEO_FRAME_VIDEO_INFO;
    }

    private boolean parsePayload(ParsableByteArray data, long timeUs) throws ParserException {
        int packetType = data.readUnsignedByte();
        // A signed 24-bit offset in ms added to the tag time. For example, tag time 1,000,000 us
        // with offset 80 gives a sample time of 1,080,000 us.
        int compositionTimeMs = data.readInt24();
        timeUs += compositionTimeMs * 1000L;
        // Only the first sequence header is used; later ones return false, as if nothing was
        // output.
        if (packetType == AVC_PACKET_TYPE_SEQUENCE_HEADER && !hasOutputFormat) {
            ParsableByteArray videoSequence = new ParsableByteArray(new byte[data.bytesLeft()]);
            data.readBytes(videoSequence.getData(), 0, data.bytesLeft());
            AvcConfig avcConfig = AvcConfig.parse(videoSequence);
            nalUnitLengthFieldLength = avcConfig.nalUnitLengthFieldLength;
            Format format = new Format.Builder()
                    .setSampleMimeType(MimeTypes.VIDEO_H264)
                    .setCodecs(avcConfig.codecs)
                    .setWidth(avcConfig.width)
                    .setHeight(avcConfig.height)
                    .setPixelWidthHeightRatio(avcConfig.pixelWidthAspectRatio)
                    .setInitializationData(avcConfig.initializationData)
                    .build();
            output.format(format);
            hasOutputFormat = true;
            return false;
        } else if (packetType == AVC_PACKET_TYPE_AVC_NALU && hasOutputFormat) {
            boolean isKeyframe = frameType == VIDEO_FRAME_KEYFRAME;
            if (!hasOutputKeyframe && !isKeyframe) {
                return false;
            }
            // Zero the top bytes of the length buffer; a shorter length field fills the rest.
            byte[] nalLengthData = nalLength.getData();
            nalLengthData[0] = 0;
            nalLengthData[1] = 0;
            nalLengthData[2] = 0;
            // For example, a 2-byte length field gives diff 2: the length is read into bytes 2 and
            // 3, while bytes 0 and 1 stay zero.
            int nalUnitLengthFieldLengthDiff = 4 - nalUnitLengthFieldLength;
            int bytesWritten = 0;
            int bytesToWrite;
            while (data.bytesLeft() > 0) {
                data.readBytes(nalLength.getData(), nalUnitLengthFieldLengthDiff, nalUnitLengthFieldLength);
                nalLength.setPosition(0);
                bytesToWrite = nalLength.readUnsignedIntToInt();
                nalStartCode.setPosition(0);
                output.sampleData(nalStartCode, 4);
                bytesWritten += 4;
                // Each unit adds 4 plus its length to the sample; units of 20 and 300 bytes make a
                // 328-byte sample.
                output.sampleData(data, bytesToWrite);
                bytesWritten += bytesToWrite;
            }
            // One sample per tag, flagged as a key frame only when the tag's frame type says so.
            output.sampleMetadata(timeUs, isKeyframe ? C.BUFFER_FLAG_KEY_FRAME : 0, bytesWritten, 0, null);
            hasOutputKeyframe = true;
            return true;
        }
        return false;
    }
}
