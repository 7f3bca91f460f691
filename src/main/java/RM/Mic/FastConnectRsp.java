/*
 * Defines an immutable Wire protobuf message carrying a required result code plus optional reason
 * text, status, mute type, mic number, timestamp and unique id. Instances come either from the
 * Builder, which rejects a missing resultCode, or from the nested adapter, which reads tags 1 to 7
 * into a Builder and then calls build(). Encoding runs the other way: encodedSize and encode walk
 * the same fields in tag order, skip nulls, and append any unknown fields kept from decoding so
 * they survive a round trip. equals, hashCode and toString treat resultCode as always present and
 * the other fields as possibly null.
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

public final class FastConnectRsp extends Message<FastConnectRsp, FastConnectRsp.Builder> {
    /**
     * Shared codec handed to the base Message by the constructor, so serialization of any instance
     * routes through the nested adapter.
     */
    public static final ProtoAdapter<FastConnectRsp> ADAPTER = new ProtoAdapter_FastConnectRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Nothing in this class substitutes these defaults, so a field absent from the wire stays null
     * after decode rather than taking one of these values.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    public static final Integer DEFAULT_STATUS = 0;

    public static final Integer DEFAULT_MUTETYPE = 0;

    public static final Integer DEFAULT_MICNO = 0;

    public static final Long DEFAULT_TIMESTAMP = 0l;

    public static final Long DEFAULT_UNIQUEID = 0l;

    /**
     * The only field build() checks, and the one that equals, hashCode, toString and the encoders
     * read without a null check.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer status;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer muteType;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micNo;

    /**
     * uint64 values are held in a signed Long, so a wire value above Long.MAX_VALUE reads back as
     * negative.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * Convenience form for a message with no unknown fields; neither constructor validates
     * resultCode, only Builder.build() rejects null.
     */
    public FastConnectRsp(Integer resultCode, String reason, Integer status, Integer muteType,
            Integer micNo, Long timestamp, Long uniqueId) {
        this(resultCode, reason, status, muteType, micNo, timestamp, uniqueId, ByteString.EMPTY);
    }

    public FastConnectRsp(Integer resultCode, String reason, Integer status, Integer muteType,
            Integer micNo, Long timestamp, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.status = status;
        this.muteType = muteType;
        this.micNo = micNo;
        this.timestamp = timestamp;
        this.uniqueId = uniqueId;
    }

    /**
     * Copies every field and the retained unknown bytes, so newBuilder().build() yields a message
     * equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.status = status;
        builder.muteType = muteType;
        builder.micNo = micNo;
        builder.timestamp = timestamp;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality, so two messages with the same known values but
     * different preserved extra bytes are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FastConnectRsp)) return false;
        FastConnectRsp o = (FastConnectRsp) other;
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(status, o.status)
                && Internal.equals(muteType, o.muteType)
                && Internal.equals(micNo, o.micNo)
                && Internal.equals(timestamp, o.timestamp)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    /**
     * Caches the hash in the inherited hashCode field, where 0 means not yet computed, so a hash
     * that truly comes out as 0 is recomputed on each call; each step is result * 37 plus the
     * field's hash, with null adding 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (muteType != null ? muteType.hashCode() : 0);
            result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Every part starts with ", " and the first two characters are then replaced by the class
     * prefix: resultCode 5 and reason "busy" give ", resultCode=5, reason=busy", then
     * "FastConnectRsp{resultCode=5, reason=busy}"; resultCode is always appended, so there are
     * always two characters to replace.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (status != null) builder.append(", status=").append(status);
        if (muteType != null) builder.append(", muteType=").append(muteType);
        if (micNo != null) builder.append(", micNo=").append(micNo);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "FastConnectRsp{").append('}').toString();
    }

    /**
     * Mutable collector used by callers and by decode; setters return the builder for chaining,
     * and calling one again replaces the earlier value.
     */
    public static final class Builder extends Message.Builder<FastConnectRsp, Builder> {
        public Integer resultCode;

        public String reason;

        public Integer status;

        public Integer muteType;

        public Integer micNo;

        public Long timestamp;

        public Long uniqueId;

        public Builder() {
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder muteType(Integer muteType) {
            this.muteType = muteType;
            return this;
        }

        public Builder micNo(Integer micNo) {
            this.micNo = micNo;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public FastConnectRsp build() {
            // Fails both direct builds and decoding of input that lacks tag 1, using the library's
            // missing-field exception.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new FastConnectRsp(resultCode, reason, status, muteType, micNo, timestamp, uniqueId, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED tells Wire this message is framed with a length prefix when nested inside
     * another message.
     */
    private static final class ProtoAdapter_FastConnectRsp extends ProtoAdapter<FastConnectRsp> {
        ProtoAdapter_FastConnectRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, FastConnectRsp.class);
        }

        /**
         * Must count exactly what encode writes, with the same fields, the same null checks and
         * the raw unknown bytes; a field added to one but not the other makes the declared length
         * disagree with the bytes written.
         */
        @Override
        public int encodedSize(FastConnectRsp value) {
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.status != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.status) : 0)
                    + (value.muteType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.muteType) : 0)
                    + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.micNo) : 0)
                    + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.timestamp) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FastConnectRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.status != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.status);
            if (value.muteType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.muteType);
            if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.micNo);
            if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.timestamp);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FastConnectRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; a repeated tag overwrites the
            // earlier value through the builder setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.status(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.muteType(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
                    case 7: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    // Tags this class does not know are decoded with the raw adapter for their
                    // wire type and kept, so re-encoding passes them through unchanged.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the region opened by beginMessage and must receive the token returned there.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field is marked redacted, so redaction keeps every known value and drops only the
         * unknown fields.
         */
        @Override
        public FastConnectRsp redact(FastConnectRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
