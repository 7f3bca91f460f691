/*
 * Immutable protobuf response message on the Wire runtime. It carries a required INT32 result
 * code, an optional reason string and an optional UINT64 id. Instances come from Builder, whose
 * build() rejects a missing resultCode, or straight from the constructors. The static ADAPTER
 * converts them to and from wire bytes. Decoding fills a fresh Builder tag by tag and ends with
 * build(), so a payload lacking tag 1 fails to decode. Unrecognised tags are kept as raw bytes,
 * written back on encode and counted in equals and hashCode.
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
 * 机器人角色变更响应
 */
public final class ChangeRobotRoleRsp extends Message<ChangeRobotRoleRsp, ChangeRobotRoleRsp.Builder> {
    /**
     * Created during class initialization and handed to every instance by the constructor, so all
     * instances of this type encode through this single adapter.
     */
    public static final ProtoAdapter<ChangeRobotRoleRsp> ADAPTER = new ProtoAdapter_ChangeRobotRoleRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Protobuf defaults for the three fields. Neither build() nor decode() applies them, so a
     * field that was never set or never received stays null.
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

    public ChangeRobotRoleRsp(Integer resultCode, String reason, Long uniqueId) {
        // Passes an empty unknown-field buffer. An instance made here equals a decoded one only if
        // the decoded payload carried no unrecognised tags.
        this(resultCode, reason, uniqueId, ByteString.EMPTY);
    }

    public ChangeRobotRoleRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown-field bytes into a new Builder, so later edits to the
        // builder never touch this immutable message.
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
        if (!(other instanceof ChangeRobotRoleRsp)) return false;
        ChangeRobotRoleRsp o = (ChangeRobotRoleRsp) other;
        // resultCode is dereferenced directly because it is expected to be non-null, which build()
        // enforces. The optional fields go through the null-tolerant Internal.equals. Unknown
        // fields take part, so equal known fields with different unknown bytes still compare
        // unequal.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        // Reuses the hash cached in the inherited hashCode field, where 0 means not yet computed.
        // A hash that really is 0 is therefore recomputed on each call. Each field is folded in
        // with multiplier 37, and null contributes 0.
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
        // Each part starts with ", ", and replace(0, 2, ...) swaps the first separator for the
        // class prefix. Example: resultCode 0, no reason and uniqueId 7 give
        // "ChangeRobotRoleRsp{resultCode=0, uniqueId=7}".
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "ChangeRobotRoleRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ChangeRobotRoleRsp, Builder> {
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
        public ChangeRobotRoleRsp build() {
            // Enforces the REQUIRED label on tag 1 by throwing the exception that
            // Internal.missingRequiredFields builds naming resultCode. The optional fields may
            // stay null.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new ChangeRobotRoleRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ChangeRobotRoleRsp extends ProtoAdapter<ChangeRobotRoleRsp> {
        ProtoAdapter_ChangeRobotRoleRsp() {
            // LENGTH_DELIMITED because this message, when embedded, is written as a byte length
            // followed by its encoded fields.
            super(FieldEncoding.LENGTH_DELIMITED, ChangeRobotRoleRsp.class);
        }

        @Override
        public int encodedSize(ChangeRobotRoleRsp value) {
            // Must match encode() byte for byte. It sums key plus value size for each present
            // field, then adds the unknown bytes. Example: resultCode 0 alone costs 2 bytes (one
            // key byte, one varint byte), while a negative INT32 is sign-extended to a 10-byte
            // varint.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChangeRobotRoleRsp value) throws IOException {
            // Fields go out in ascending tag order. The preserved unknown bytes are appended
            // unchanged at the end.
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
        public ChangeRobotRoleRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is returned to endMessage after the loop, so the reader
            // leaves this message's bounds and resumes the enclosing limit.
            long token = reader.beginMessage();
            // nextTag yields -1 once this message's bytes are used up. A tag that appears twice
            // keeps its last value because each case just calls the setter again.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored on the builder, so fields this class does not declare survive a
                        // decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws here when tag 1 never appeared in the input.
            return builder.build();
        }

        @Override
        public ChangeRobotRoleRsp redact(ChangeRobotRoleRsp value) {
            // Redaction only discards unknown fields. No declared field is marked redacted, so all
            // three values are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
