/*
 * Wraps one optional unsigned 64-bit id as an immutable Wire protobuf message, with a Builder for
 * construction and a private adapter for bytes. decode fills a Builder tag by tag and calls build.
 * Tags it does not recognise are stored as raw bytes and re-emitted by encode after the id.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * 主角麦位状态请求
 */
public final class MicStatusReq extends Message<MicStatusReq, MicStatusReq.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<MicStatusReq> ADAPTER = new ProtoAdapter_MicStatusReq();

    /**
     * decode does not apply this default: an absent tag 1 leaves uniqueId null, and encode then
     * writes nothing for it.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;

    /**
     * 用户id
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public MicStatusReq(Long uniqueId) {
        this(uniqueId, ByteString.EMPTY);
    }

    /**
     * uniqueId is a signed Java Long but travels as UINT64, so ids above Long.MAX_VALUE appear
     * here as negative numbers with the same 64 bits.
     */
    public MicStatusReq(Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MicStatusReq)) return false;
        MicStatusReq o = (MicStatusReq) other;
        // Raw unknown bytes count toward equality, not only the id.
        return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        // Cached in Message's hashCode field, with 0 meaning "not computed". Example: for uniqueId
        // 5, Long.hashCode(5) is 5, so the result is unknownHash*37+5.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        // With uniqueId null the buffer is empty and the output is MicStatusReq{}; with 42 it is
        // MicStatusReq{uniqueId=42}.
        return builder.replace(0, 2, "MicStatusReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MicStatusReq, Builder> {
        public Long uniqueId;

        public Builder() {
        }

        /**
         * 用户id
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public MicStatusReq build() {
            // Nothing is required, so build never throws; unknown tags gathered during decode or
            // newBuilder are attached here.
            return new MicStatusReq(uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MicStatusReq extends ProtoAdapter<MicStatusReq> {
        ProtoAdapter_MicStatusReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MicStatusReq.class);
        }

        @Override
        public int encodedSize(MicStatusReq value) {
            // Example: uniqueId 300 takes 3 bytes (key byte 8 plus a two-byte varint), 0 takes 2,
            // and null contributes nothing. This must match encode, since the total is used as the
            // length prefix when the message is nested.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
            + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MicStatusReq value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            // Unknown tags are appended after tag 1 regardless of their original position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MicStatusReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop stops at -1, the end of this message; a repeated tag 1 leaves the last
            // value read.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Unrecognised tags are decoded raw by wire type and kept, so re-encoding
                        // preserves them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MicStatusReq redact(MicStatusReq value) {
            // Only unknown bytes are stripped; uniqueId is kept as is.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
