/*
 * Holds a message with an optional unsigned uniqueId, a required int32 resultCode and an optional
 * reason string, and converts it to and from protobuf bytes through the Wire library. The nested
 * adapter decodes into a Builder whose build() rejects input without tag 2. encode and encodedSize
 * skip null optional fields identically, so the computed size matches the bytes written. Built
 * instances are immutable, cache their hash after first use, and keep the bytes of unrecognized
 * tags for re-encoding.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RejectCallRsp extends Message<RejectCallRsp, RejectCallRsp.Builder> {
    public static final ProtoAdapter<RejectCallRsp> ADAPTER = new ProtoAdapter_RejectCallRsp();
    /**
     * Protobuf defaults for the three fields; nothing in this class applies them, so an absent
     * uniqueId or reason stays null.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
    private static final long serialVersionUID = 0;
    /**
     * UINT64 is carried in a signed Long, so a wire value of 2^63 or more reads back negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;
    /**
     * Required tag 2: build() refuses null, and equals, hashCode, toString and encode use it
     * without a null check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer resultCode;
    /**
     * Optional; a reason of "no" adds 4 bytes when encoded: one tag byte, one length byte and two
     * UTF-8 bytes. A null reason adds nothing.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String reason;

    public RejectCallRsp(Long uniqueId, Integer resultCode, String reason) {
        this(uniqueId, resultCode, reason, ByteString.EMPTY);
    }

    public RejectCallRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RejectCallRsp)) return false;
        RejectCallRsp o = (RejectCallRsp) other;
        // Unknown bytes must match; resultCode is compared directly, and the optional fields go
        // through Internal.equals so two nulls count as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed; fields are folded in with the multiplier 37, null optional
        // fields counting as 0, and the result is cached.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        // The always-present resultCode part keeps the leading ", " in place for the replace;
        // resultCode 0 and reason busy give RejectCallRsp{resultCode=0, reason=busy}.
        return builder.replace(0, 2, "RejectCallRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_RejectCallRsp extends ProtoAdapter<RejectCallRsp> {
        ProtoAdapter_RejectCallRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, RejectCallRsp.class);
        }

        @Override
        public int encodedSize(RejectCallRsp value) {
            // With only resultCode 1 set and no unknown bytes this gives 2: one byte for tag 2,
            // one for the value; a negative resultCode would need ten value bytes.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RejectCallRsp value) throws IOException {
            // Fields are written in tag order, then the preserved unknown bytes are appended
            // unchanged.
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RejectCallRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; each case overwrites the builder field, so a
            // repeated tag keeps its last value, and unrecognized tags become unknown fields.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws if tag 2 never arrived, so a payload carrying only uniqueId or reason
            // is rejected.
            return builder.build();
        }

        @Override
        public RejectCallRsp redact(RejectCallRsp value) {
            // No field is redacted; the copy only drops its unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RejectCallRsp, Builder> {
        public Long uniqueId;
        public Integer resultCode;
        public String reason;

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        @Override
        public RejectCallRsp build() {
            // resultCode is the only required field; uniqueId and reason may stay null.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new RejectCallRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
        }
    }
}
