/*
 * Protobuf message with a required int32 resultCode (tag 1), an optional string reason (tag 2), an
 * optional uint64 uniqueId (tag 3), and any unknown fields kept as raw bytes. The Builder collects
 * values, and its build throws when resultCode is null. Decoding ends in that same build, so bytes
 * without tag 1 fail to decode. The adapter leaves absent optional fields out of both the size and
 * the written bytes, and newBuilder copies a message back into a Builder for edits.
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

public final class WithdrawChatMsgRsp extends Message<WithdrawChatMsgRsp, WithdrawChatMsgRsp.Builder> {
    public static final ProtoAdapter<WithdrawChatMsgRsp> ADAPTER = new ProtoAdapter_WithdrawChatMsgRsp();
    /**
     * Defaults are not substituted by the adapter; a missing reason or uniqueId stays null after
     * decode.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
    public static final Long DEFAULT_UNIQUEID = 0L;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer resultCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String reason;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long uniqueId;

    public WithdrawChatMsgRsp(Integer resultCode2, String reason2, Long uniqueId2) {
        this(resultCode2, reason2, uniqueId2, ByteString.EMPTY);
    }

    /**
     * No null check happens here; equals and hashCode call methods on resultCode directly, so they
     * expect the non-null value that build enforces.
     */
    public WithdrawChatMsgRsp(Integer resultCode2, String reason2, Long uniqueId2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode2;
        this.reason = reason2;
        this.uniqueId = uniqueId2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WithdrawChatMsgRsp)) {
            return false;
        }
        WithdrawChatMsgRsp o = (WithdrawChatMsgRsp) other;
        // resultCode uses plain equals and must be non-null; the optional fields use
        // Internal.equals, which treats two nulls as equal.
        if (!unknownFields().equals(o.unknownFields()) || !this.resultCode.equals(o.resultCode) || !Internal.equals(this.reason, o.reason) || !Internal.equals(this.uniqueId, o.uniqueId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // resultCode is hashed directly, while a null optional field adds 0 before the next
        // multiply by 37. The total is cached, with 0 meaning not yet computed.
        int result2 = ((unknownFields().hashCode() * 37) + this.resultCode.hashCode()) * 37;
        int i = 0;
        int result3 = (result2 + (this.reason != null ? this.reason.hashCode() : 0)) * 37;
        if (this.uniqueId != null) {
            i = this.uniqueId.hashCode();
        }
        int result4 = result3 + i;
        this.hashCode = result4;
        return result4;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // resultCode is always printed and the optional fields only when set, so code 0 with only
        // the reason busy gives WithdrawChatMsgRsp{resultCode=0, reason=busy}.
        builder.append(", resultCode=");
        builder.append(this.resultCode);
        if (this.reason != null) {
            builder.append(", reason=");
            builder.append(this.reason);
        }
        if (this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }
        return builder.replace(0, 2, "WithdrawChatMsgRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_WithdrawChatMsgRsp extends ProtoAdapter<WithdrawChatMsgRsp> {
        ProtoAdapter_WithdrawChatMsgRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, WithdrawChatMsgRsp.class);
        }

        public int encodedSize(WithdrawChatMsgRsp value) {
            // Mirrors encode exactly: tag 1 always counts, tags 2 and 3 only when non-null, plus
            // the stored unknown bytes.
            int size = ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode);
            int i = 0;
            int encodedSizeWithTag = size + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0);
            if (value.uniqueId != null) {
                i = ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId);
            }
            return encodedSizeWithTag + i + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, WithdrawChatMsgRsp value) throws IOException {
            // The required code is written first. An absent optional field writes nothing, so a
            // decoder sees it as null.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            }
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            }
            writer.writeBytes(value.unknownFields());
        }

        public WithdrawChatMsgRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the nested read; nextTag returns -1 once this
            // message's bytes are consumed.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // At the end of the message, build throws if tag 1 was never seen; a repeated tag
                // keeps its last value.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.resultCode(ProtoAdapter.INT32.decode(reader));
                } else if (tag == 2) {
                    builder.reason(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 3) {
                    // Any tag besides 1, 2 and 3 is kept as raw bytes with its wire encoding, so
                    // it is written back on a later encode.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public WithdrawChatMsgRsp redact(WithdrawChatMsgRsp value) {
            // Only unknown fields are removed; resultCode, reason and uniqueId are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public so newBuilder can copy into them directly; each setter returns the builder
     * for chaining.
     */
    public static final class Builder extends Message.Builder<WithdrawChatMsgRsp, Builder> {
        public String reason;
        public Integer resultCode;
        public Long uniqueId;

        public Builder resultCode(Integer resultCode2) {
            this.resultCode = resultCode2;
            return this;
        }

        public Builder reason(String reason2) {
            this.reason = reason2;
            return this;
        }

        public Builder uniqueId(Long uniqueId2) {
            this.uniqueId = uniqueId2;
            return this;
        }

        public WithdrawChatMsgRsp build() {
            // Only resultCode is checked, and reason and uniqueId may stay null. When it is unset,
            // missingRequiredFields produces an exception naming resultCode, which also propagates
            // out of decode.
            if (this.resultCode != null) {
                return new WithdrawChatMsgRsp(this.resultCode, this.reason, this.uniqueId, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.resultCode, "resultCode");
        }
    }
}
