/*
 * Turns the audio tags of an FLV stream into samples of one track. parseHeader reads the first
 * byte of each tag: on the first tag it settles the codec and, for MP3 and G.711, gives the track
 * its format at once, while AAC waits for its sequence header. parsePayload then writes each tag's
 * data as one key-frame sample at the tag's time, or for AAC first builds the format from the
 * AudioSpecificConfig. The two flags are set once and never cleared, so a seek keeps the known
 * format.
 */
package com.ximalaya.ting.android.exoplayer.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AacUtil;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Collections;

/**
 * Reads the audio tags of an FLV stream (AAC, MP3, G.711 A-law / mu-law) into a track.
 */
public final class AudioTagPayloadReader extends TagPayloadReader {
    private static final int AUDIO_FORMAT_MP3 = 2;
    private static final int AUDIO_FORMAT_ALAW = 7;
    private static final int AUDIO_FORMAT_ULAW = 8;
    private static final int AUDIO_FORMAT_AAC = 10;

    private static final int AAC_PACKET_TYPE_SEQUENCE_HEADER = 0;
    private static final int AAC_PACKET_TYPE_AAC_RAW = 1;

    /**
     * Indexed by bits 2 and 3 of the tag's first byte; used for MP3 only.
     */
    private static final int[] AUDIO_SAMPLING_RATE_TABLE = new int[]{5512, 11025, 22050, 44100};

    private boolean hasParsedAudioDataHeader;
    private boolean hasOutputFormat;
    private int audioFormat;

    public AudioTagPayloadReader(TrackOutput output) {
        super(output);
    }

    @Override
    public void seek() {
        // Nothing to reset: the format stays known.
    }

    @Override
    protected boolean parseHeader(ParsableByteArray data) throws ParserException {
        if (!hasParsedAudioDataHeader) {
            int header = data.readUnsignedByte();
            // The top four bits are the sound format. Example: first byte 0x2E gives format 2
            // (MP3) and rate index (0x2E >> 2) & 3 = 3, so 44100 Hz.
            audioFormat = (header >> 4) & 0x0F;
            if (audioFormat == AUDIO_FORMAT_MP3) {
                int sampleRateIndex = (header >> 2) & 0x03;
                Format format = new Format.Builder()
                        .setSampleMimeType(MimeTypes.AUDIO_MPEG)
                        .setChannelCount(1)
                        .setSampleRate(AUDIO_SAMPLING_RATE_TABLE[sampleRateIndex])
                        .build();
                output.format(format);
                hasOutputFormat = true;
            } else if (audioFormat == AUDIO_FORMAT_ALAW || audioFormat == AUDIO_FORMAT_ULAW) {
                Format format = new Format.Builder()
                        .setSampleMimeType(audioFormat == AUDIO_FORMAT_ALAW ? MimeTypes.AUDIO_ALAW : MimeTypes.AUDIO_MLAW)
                        .setChannelCount(1)
                        .setSampleRate(8000)
                        .build();
                output.format(format);
                hasOutputFormat = true;
            } else if (audioFormat != AUDIO_FORMAT_AAC) {
                // Thrown before the header is marked parsed, so extraction stops on the first tag
                // of an unsupported codec.
                throw new UnsupportedFormatException("Audio format not supported: " + audioFormat);
            }
            hasParsedAudioDataHeader = true;
        } else {
            // The format byte of every later tag is the same; skip it.
            data.skipBytes(1);
        }
        // Always true, so the payload of every tag is parsed.
        return true;
    }

    @Override
    protected boolean parsePayload(ParsableByteArray data, long timeUs) throws ParserException {
        // MP3 tags have no packet-type byte: the whole rest of the tag is one sample.
        if (audioFormat == AUDIO_FORMAT_MP3) {
            int sampleSize = data.bytesLeft();
            output.sampleData(data, sampleSize);
            output.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, sampleSize, 0, null);
            return true;
        }
        int packetType = data.readUnsignedByte();
        // The sequence header is used only while no format has been output; false is returned
        // because it carries no audio sample.
        if (packetType == AAC_PACKET_TYPE_SEQUENCE_HEADER && !hasOutputFormat) {
            byte[] audioSpecificConfig = new byte[data.bytesLeft()];
            data.readBytes(audioSpecificConfig, 0, audioSpecificConfig.length);
            // A malformed config makes this throw ParserException, which ends the parse.
            AacUtil.Config aacConfig = AacUtil.parseAudioSpecificConfig(audioSpecificConfig);
            Format format = new Format.Builder()
                    .setSampleMimeType(MimeTypes.AUDIO_AAC)
                    .setCodecs(aacConfig.codecs)
                    .setChannelCount(aacConfig.channelCount)
                    .setSampleRate(aacConfig.sampleRateHz)
                    .setInitializationData(Collections.singletonList(audioSpecificConfig))
                    .build();
            output.format(format);
            hasOutputFormat = true;
            return false;
        } else if (hasOutputFormat && (audioFormat != AUDIO_FORMAT_AAC || packetType == AAC_PACKET_TYPE_AAC_RAW)) {
            int sampleSize = data.bytesLeft();
            output.sampleData(data, sampleSize);
            output.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, sampleSize, 0, null);
            return true;
        }
        return false;
    }
}
