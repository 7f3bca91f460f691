/*
 * Immutable protobuf response message on the Wire runtime with a required INT32 result code, an
 * optional reason string and an optional UINT64 id. Callers assemble it through Builder, where
 * build() refuses a null resultCode, or through the public constructors. The static ADAPTER
 * serializes it and decodes it. Decoding fills a new Builder per tag and calls build(), so input
 * without tag 1 is rejected. Unrecognised tags are retained as raw bytes, re-emitted after the
 * known fields and included in equality and hashing.
 */
package SIG.Mic;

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
 * 角色变更响应
 */
public final class ChangeRoleRsp extends Message<ChangeRoleRsp, ChangeRoleRsp.Builder> {
    /**
     * Initialized with the class and supplied to each instance via the constructor, so every
     * instance encodes and decodes through this adapter.
     */
    public static final ProtoAdapter<ChangeRoleRsp> ADAPTER = new ProtoAdapter_ChangeRoleRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Protobuf defaults for reason, resultCode and uniqueId. They are not applied by build() or
     * decode(), so an unset optional field stays null.
     */
    public static final String DEFAULT_REASON = "";

    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final Long DEFAULT_UNIQUEID = 0L;

    /**
     * 返回码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    /**
     * 返回信息
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    /**
     * 用户ID
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public ChangeRoleRsp(Integer resultCode, String reason, Long uniqueId) {
        // Supplies an empty unknown-field buffer. Such an instance equals a decoded one only if
        // the decoded payload had no unrecognised tags.
        this(resultCode, reason, uniqueId, ByteString.EMPTY);
    }

    public ChangeRoleRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        // Transfers every field plus the unknown bytes into a new Builder, so modifying the
        // builder leaves this message unchanged.
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChangeRoleRsp)) return false;
        ChangeRoleRsp o = (ChangeRoleRsp) other;
        // resultCode is dereferenced without a null check because it is expected to be non-null,
        // as build() guarantees. reason and uniqueId use the null-tolerant Internal.equals.
        // Unknown bytes are compared as well.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        // Uses the inherited hashCode field as a cache, with 0 meaning not computed yet, so a hash
        // that works out to 0 is recomputed on every call. Fields are combined with multiplier 37,
        // and null counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part begins with ", ", and replace(0, 2, ...) turns the first separator into the
        // prefix. Example: resultCode -1 and reason "busy" give "ChangeRoleRsp{resultCode=-1,
        // reason=busy}".
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "ChangeRoleRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ChangeRoleRsp, Builder> {
        public Integer resultCode;

        public String reason;

        public Long uniqueId;

        public Builder() {
        }

        /**
         * 返回码
         */
        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * 返回信息
         */
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * 用户ID
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public ChangeRoleRsp build() {
            // Implements the REQUIRED label on tag 1 by throwing the exception
            // Internal.missingRequiredFields builds naming resultCode. The other two fields may be
            // null.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new ChangeRoleRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ChangeRoleRsp extends ProtoAdapter<ChangeRoleRsp> {
        ProtoAdapter_ChangeRoleRsp() {
            // LENGTH_DELIMITED because a nested message is written as a length prefix followed by
            // its field bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ChangeRoleRsp.class);
        }

        @Override
        public int encodedSize(ChangeRoleRsp value) {
            // Has to match encode() exactly. Example: resultCode 0 alone is 2 bytes (key byte plus
            // one varint byte), but a negative code such as -1 is sign-extended to a 10-byte
            // varint, making 11. Unknown bytes are added as-is.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChangeRoleRsp value) throws IOException {
            // Writes tags 1 to 3 in order, skipping null optionals, then appends the retained
            // unknown bytes unchanged.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            }
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChangeRoleRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop so the
            // reader restores the enclosing message's limit.
            long token = reader.beginMessage();
            // Ends when nextTag returns -1. If a tag repeats, the last value wins, because each
            // case simply overwrites through the setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // An unrecognised tag is decoded by the raw adapter for its wire type and
                        // saved on the builder, so undeclared fields survive a round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws here if tag 1 was absent from the input.
            return builder.build();
        }

        @Override
        public ChangeRoleRsp redact(ChangeRoleRsp value) {
            // Redaction only removes unknown fields. No declared field is flagged redacted, so
            // resultCode, reason and uniqueId are all preserved.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
