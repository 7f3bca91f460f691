/*
 * Holds seven immutable numeric fields as a protocol buffer message on the Wire runtime: five
 * signed 32-bit values, of which mode is required, and two unsigned 64-bit values. Messages come
 * from the Builder, from newBuilder() on an existing one, or from the nested adapter's decode,
 * which fills a Builder tag by tag and ends in build(). build() is where mode's presence is
 * checked: it throws when mode is null, so decoding bytes without tag 2 fails. Optional fields
 * absent on the wire stay null, and unrecognized tags are carried along and written back on
 * encode.
 */
package Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class MicMode extends Message<MicMode, MicMode.Builder> {
    /**
     * Shared adapter passed to the superclass; encoding, decoding and size queries for this type
     * all go through it.
     */
    public static final ProtoAdapter<MicMode> ADAPTER = new ProtoAdapter_MicMode();

    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults that the builder never substitutes: optional fields stay null when absent,
     * and a missing mode makes build() throw instead of becoming 0.
     */
    public static final Integer DEFAULT_MAXCNT = 0;

    public static final Integer DEFAULT_MODE = 0;

    public static final Integer DEFAULT_MICNOTYPE = 0;

    public static final Integer DEFAULT_ROOMSTATUS = 0;

    public static final Long DEFAULT_BIZID = 0L;

    public static final Long DEFAULT_UID = 0L;

    public static final Integer DEFAULT_RTCVENDOR = 0;

    /**
     * Negative values in this and the other INT32 fields are sign-extended to ten-byte varints, so
     * -1 costs eleven bytes with its tag while 1 costs two.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 1
    )
    public final Integer maxCnt;

    /**
     * Required: build() rejects null here, and equals, hashCode, encodedSize and encode use it
     * without a null check, so code calling the public constructors directly must pass a non-null
     * value as well.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Integer mode;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 3
    )
    public final Integer micNoType;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 4
    )
    public final Integer roomStatus;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long: values of 2^63 and above read back as
     * negative, for example 18446744073709551615 becomes -1; uid below behaves the same.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 5
    )
    public final Long bizId;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 6
    )
    public final Long uid;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 7
    )
    public final Integer rtcVendor;

    /**
     * Starts with no unknown fields, which fits a message created in code rather than decoded.
     */
    public MicMode(Integer maxCnt, Integer mode, Integer micNoType, Integer roomStatus, Long bizId, Long uid, Integer rtcVendor) {
        this(maxCnt, mode, micNoType, roomStatus, bizId, uid, rtcVendor, ByteString.EMPTY);
    }

    public MicMode(Integer maxCnt, Integer mode, Integer micNoType, Integer roomStatus, Long bizId, Long uid, Integer rtcVendor, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.maxCnt = maxCnt;
        this.mode = mode;
        this.micNoType = micNoType;
        this.roomStatus = roomStatus;
        this.bizId = bizId;
        this.uid = uid;
        this.rtcVendor = rtcVendor;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.maxCnt = maxCnt;
        builder.mode = mode;
        builder.micNoType = micNoType;
        builder.roomStatus = roomStatus;
        builder.bizId = bizId;
        builder.uid = uid;
        builder.rtcVendor = rtcVendor;
        // Unknown fields are copied as well, so build() on an untouched builder yields an equal
        // message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MicMode)) return false;
        MicMode o = (MicMode) other;
        // mode is compared with equals directly because it is non-null; the optional fields go
        // through Internal.equals, which treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(maxCnt, o.maxCnt)
                && mode.equals(o.mode)
                && Internal.equals(micNoType, o.micNoType)
                && Internal.equals(roomStatus, o.roomStatus)
                && Internal.equals(bizId, o.bizId)
                && Internal.equals(uid, o.uid)
                && Internal.equals(rtcVendor, o.rtcVendor);
    }

    @Override
    public int hashCode() {
        // 0 in the cached superclass slot means not yet computed; a true hash of 0 is simply
        // recomputed each call, and it comes out the same because the fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (maxCnt != null ? maxCnt.hashCode() : 0);
            result = result * 37 + mode.hashCode();
            result = result * 37 + (micNoType != null ? micNoType.hashCode() : 0);
            result = result * 37 + (roomStatus != null ? roomStatus.hashCode() : 0);
            result = result * 37 + (bizId != null ? bizId.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (rtcVendor != null ? rtcVendor.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (maxCnt != null) builder.append(", maxCnt=").append(maxCnt);
        // mode is printed unconditionally, so the buffer is never empty and the replace below
        // always has a separator to overwrite; with only mode=3 set the result is
        // "MicMode{mode=3}".
        builder.append(", mode=").append(mode);
        if (micNoType != null) builder.append(", micNoType=").append(micNoType);
        if (roomStatus != null) builder.append(", roomStatus=").append(roomStatus);
        if (bizId != null) builder.append(", bizId=").append(bizId);
        if (uid != null) builder.append(", uid=").append(uid);
        if (rtcVendor != null) builder.append(", rtcVendor=").append(rtcVendor);
        return builder.replace(0, 2, "MicMode{").append('}').toString();
    }

    /**
     * Mutable counterpart for assembling or editing a message; setters return the builder for
     * chaining, and build() snapshots the current values.
     */
    public static final class Builder extends Message.Builder<MicMode, Builder> {
        public Integer maxCnt;

        /**
         * Must be set before build(); a builder from the no-arg constructor starts with it null.
         */
        public Integer mode;

        public Integer micNoType;

        public Integer roomStatus;

        public Long bizId;

        public Long uid;

        public Integer rtcVendor;

        public Builder() {
        }

        public Builder maxCnt(Integer maxCnt) {
            this.maxCnt = maxCnt;
            return this;
        }

        public Builder mode(Integer mode) {
            this.mode = mode;
            return this;
        }

        public Builder micNoType(Integer micNoType) {
            this.micNoType = micNoType;
            return this;
        }

        public Builder roomStatus(Integer roomStatus) {
            this.roomStatus = roomStatus;
            return this;
        }

        public Builder bizId(Long bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder rtcVendor(Integer rtcVendor) {
            this.rtcVendor = rtcVendor;
            return this;
        }

        @Override
        public MicMode build() {
            // The exception is thrown before any message exists, so no MicMode with a null mode
            // comes out of this builder.
            if (mode == null) {
                throw Internal.missingRequiredFields(mode, "mode");
            }
            return new MicMode(maxCnt, mode, micNoType, roomStatus, bizId, uid, rtcVendor, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MicMode extends ProtoAdapter<MicMode> {
        ProtoAdapter_MicMode() {
            super(FieldEncoding.LENGTH_DELIMITED, MicMode.class);
        }

        @Override
        public int encodedSize(MicMode value) {
            // mode is counted unconditionally and the other fields only when non-null, exactly as
            // encode writes them; a mismatch would corrupt the length prefix Wire writes for
            // nested messages.
            return (value.maxCnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.maxCnt) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.mode)
                    + (value.micNoType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.micNoType) : 0)
                    + (value.roomStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.roomStatus) : 0)
                    + (value.bizId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.bizId) : 0)
                    + (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.uid) : 0)
                    + (value.rtcVendor != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.rtcVendor) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MicMode value) throws IOException {
            if (value.maxCnt != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.maxCnt);
            // Always written, since every message produced by build() holds a mode.
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.mode);
            if (value.micNoType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.micNoType);
            if (value.roomStatus != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.roomStatus);
            if (value.bizId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.bizId);
            if (value.uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.uid);
            if (value.rtcVendor != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.rtcVendor);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MicMode decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Marks where this message ends; it must be passed to endMessage after the loop.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier
            // value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.maxCnt(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.mode(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.micNoType(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.roomStatus(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.bizId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 6: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 7: builder.rtcVendor(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // Unrecognized tags are read according to their wire type and kept, so
                        // re-encoding writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // A message missing tag 2 makes build() throw here instead of returning a partial
            // MicMode.
            return builder.build();
        }

        @Override
        public MicMode redact(MicMode value) {
            // Keeps every declared field and drops only the unknown fields; mode is carried over,
            // so this build cannot fail on it.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
