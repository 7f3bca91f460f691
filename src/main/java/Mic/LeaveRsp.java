/*
 * Defines an immutable protobuf message with an optional unsigned 64-bit uniqueId, a required
 * int32 resultCode and an optional text reason, along with the Wire adapter for it. Messages are
 * assembled through Builder, and build() throws when resultCode was never set, whether the builder
 * was filled by hand or by the adapter's decode. Decode reads tags until the message ends, routes
 * the three known tags to the builder and stores any others as raw unknown-field bytes. Those
 * bytes travel with the message through newBuilder, equality, hashing and encoding, and redact is
 * the only path that discards them.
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

public final class LeaveRsp extends Message<LeaveRsp, LeaveRsp.Builder> {
    /**
     * Shared adapter that the constructors pass to the base Message and that callers use to
     * decode.
     */
    public static final ProtoAdapter<LeaveRsp> ADAPTER = new ProtoAdapter_LeaveRsp();

    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    public LeaveRsp(Long uniqueId, Integer resultCode, String reason) {
        // Convenience form with an empty set of unknown fields.
        this(uniqueId, resultCode, reason, ByteString.EMPTY);
    }

    public LeaveRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        // Carries unknown fields into the builder so the rebuilt message keeps them.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LeaveRsp)) return false;
        LeaveRsp o = (LeaveRsp) other;
        // resultCode may be compared directly because build() always sets it; uniqueId and reason
        // are nullable and use Internal.equals.
        return Internal.equals(this.unknownFields(), o.unknownFields())
                && Internal.equals(this.uniqueId, o.uniqueId)
                && this.resultCode.equals(o.resultCode)
                && Internal.equals(this.reason, o.reason);
    }

    @Override
    public int hashCode() {
        // The base class field caches the hash; only while it is 0 is the value computed, so a
        // computed hash of 0 is never cached.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            // resultCode always contributes, while an absent reason contributes 0 after the final
            // multiply by 37.
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        // Each present field is appended with a ", " prefix, and the first two characters become
        // "LeaveRsp{". For example, resultCode 0 alone yields "LeaveRsp{resultCode=0}".
        return builder.replace(0, 2, "LeaveRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_LeaveRsp extends ProtoAdapter<LeaveRsp> {
        ProtoAdapter_LeaveRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, LeaveRsp.class);
        }

        @Override
        public int encodedSize(LeaveRsp value) {
            // Has to match encode byte for byte: the optional fields count only when non-null, and
            // unknown fields add their raw length.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LeaveRsp value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            // resultCode is always written, even when 0, because it is a required field.
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            // Unknown fields are emitted verbatim after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LeaveRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to finish reading exactly this
            // message's bytes.
            long token = reader.beginMessage();
            // -1 from nextTag marks the end of the message. For a duplicated tag, the builder
            // keeps the value read last.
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
                        // A tag outside 1 to 3 is read with the raw adapter for its wire type and
                        // kept, so encode can write it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // A payload that never carried tag 2 makes this call throw instead of returning a
            // message.
            return builder.build();
        }

        @Override
        public LeaveRsp redact(LeaveRsp value) {
            Builder builder = value.newBuilder();
            // Removes only unknown fields; uniqueId, resultCode and reason pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<LeaveRsp, Builder> {
        /**
         * Public fields that the chained setters below assign, and that newBuilder fills directly.
         */
        public Long uniqueId;

        public Integer resultCode;

        public String reason;

        public Builder() {
        }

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
        public LeaveRsp build() {
            // This is the only validation; uniqueId and reason may remain null and are then
            // omitted from the encoding.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            // super.buildUnknownFields supplies the unknown-field bytes collected on this builder.
            return new LeaveRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
        }
    }
}
