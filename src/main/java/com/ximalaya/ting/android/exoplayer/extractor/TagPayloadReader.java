/*
 * Base for readers that turn one tag's bytes into output on a TrackOutput. Subclasses parse a
 * header first, then a payload, and consume only runs the payload step once the header step has
 * returned true.
 */
package com.ximalaya.ting.android.exoplayer.extractor;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

abstract class TagPayloadReader {
    protected final TrackOutput output;

    /**
     * Thrown when an error occurs parsing media tags.
     */
    public static final class UnsupportedFormatException extends ParserException {
        public UnsupportedFormatException(String msg) {
            super(msg);
        }
    }

    protected TagPayloadReader(TrackOutput output) {
        this.output = output;
    }

    public abstract void seek();

    /**
     * Short-circuit order: a false result from parseHeader skips parsePayload and becomes the
     * return value, so no payload is read.
     */
    public final boolean consume(ParsableByteArray data, long timeUs) throws ParserException {
        return parseHeader(data) && parsePayload(data, timeUs);
    }

    protected abstract boolean parseHeader(ParsableByteArray data) throws ParserException;

    protected abstract boolean parsePayload(ParsableByteArray data, long timeUs) throws ParserException;
}
