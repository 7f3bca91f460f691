/*
 * Immutable protobuf message, built on the Wire library, holding an optional 64-bit id, a required
 * int result code and an optional reason string. Instances come from Builder, which refuses to
 * build without resultCode, or from the nested adapter, which reads fields by tag into a Builder
 * and then calls build(). Encoding writes the set fields in tag order and then appends any
 * unrecognised fields kept from decoding, so an unknown tag survives a decode and re-encode
 * unchanged. hashCode caches its result, which holds because every field is final.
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

public final class ConnectRsp extends Message<ConnectRsp, ConnectRsp.Builder> {
    /**
     * Shared codec for this type; the constructor hands it to the base Message, which uses it to
     * serialize the instance.
     */
    public static final ProtoAdapter<ConnectRsp> ADAPTER = new ProtoAdapter_ConnectRsp();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    /**
     * Optional, tag 1, unsigned varint; null means absent and encode skips it. A negative Long
     * keeps its bit pattern through encode and decode.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * Required, tag 2; encode and encodedSize use it unconditionally, so it must be non-null,
     * which build() enforces.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    /**
     * Optional, tag 3; null is left out of the output, while an empty string is still written as a
     * zero-length field.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    public ConnectRsp(Long uniqueId, Integer resultCode, String reason) {
        this(uniqueId, resultCode, reason, ByteString.EMPTY);
    }

    public ConnectRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on the unchanged builder
        // yields an equal message.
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
        if (!(other instanceof ConnectRsp)) return false;
        ConnectRsp o = (ConnectRsp) other;
        // Unknown bytes take part in equality, so messages with equal fields but different
        // preserved extras are unequal. resultCode uses plain equals and assumes it is non-null,
        // as build() guarantees; the optional fields use null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason);
    }

    @Override
    public int hashCode() {
        // Zero marks "not yet computed", so a hash that comes out as 0 is recomputed on each call.
        // Each field is folded in with a multiplier of 37, a null counting as 0.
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
        // Every part starts with ", " and resultCode is always appended, so the first two
        // characters can be swapped for the prefix: ", resultCode=0, reason=ok" becomes
        // "ConnectRsp{resultCode=0, reason=ok}".
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        return builder.replace(0, 2, "ConnectRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ConnectRsp, Builder> {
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
        public ConnectRsp build() {
            // Only resultCode is checked; uniqueId and reason may stay null.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new ConnectRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ConnectRsp extends ProtoAdapter<ConnectRsp> {
        ProtoAdapter_ConnectRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ConnectRsp.class);
        }

        @Override
        public int encodedSize(ConnectRsp value) {
            // Mirrors encode field by field. Example: resultCode 0 and reason "ok", with no id and
            // no unknowns, costs 2 bytes for tag 2 (tag byte, one varint byte) plus 4 for tag 3
            // (tag, length, two characters), 6 in total.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ConnectRsp value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            // Unknown fields follow the known ones, in the byte form they were read in.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ConnectRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessage so the reader knows where this message stops when it
            // is nested inside another.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. A tag seen twice overwrites the
            // earlier value through its setter.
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
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // on the builder so encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws if the input lacked tag 2, so a decoded message always carries resultCode.
            return builder.build();
        }

        @Override
        public ConnectRsp redact(ConnectRsp value) {
            // No field is marked for redaction, so only the unknown fields are dropped; build()
            // cannot fail here because the source already holds resultCode.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
