/*
 * An immutable Wire protobuf message with one required int32 at tag 1 and three optional fields: a
 * string at tag 2 and two uint64 values at tags 3 and 4. Fields it does not recognize are kept as
 * raw bytes and written back after the known ones. Builder gathers the values, and build() refuses
 * to create a message without the tag-1 value. The nested adapter's encodedSize and encode skip
 * every null optional field under the same conditions, so the size it reports matches the bytes it
 * writes. Decoding fills a Builder tag by tag and ends with build().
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

public final class ChatMsgRsp extends Message<ChatMsgRsp, ChatMsgRsp.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<ChatMsgRsp> ADAPTER = new ProtoAdapter_ChatMsgRsp();

    public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);

    public static final String DEFAULT_REASON = "";

    public static final Long DEFAULT_UNIQUEID = Long.valueOf(0);

    /**
     * This refers to the same Long object as DEFAULT_UNIQUEID, value 0. Neither constant is
     * applied to unset fields, which stay null.
     */
    public static final Long DEFAULT_MSGID = DEFAULT_UNIQUEID;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer resultCode;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String reason;

    /**
     * Both uint64 fields map to a signed Long, so wire values above Long.MAX_VALUE read as
     * negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long uniqueId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 4)
    public final Long msgId;

    public ChatMsgRsp(Integer resultCode, String reason, Long uniqueId, Long msgId) {
        this(resultCode, reason, uniqueId, msgId, ByteString.EMPTY);
    }

    /**
     * The shorter constructor passes ByteString.EMPTY for unknownFields.
     */
    public ChatMsgRsp(Integer resultCode, String reason, Long uniqueId, Long msgId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
        this.msgId = msgId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.uniqueId = uniqueId;
        builder.msgId = msgId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatMsgRsp)) return false;
        ChatMsgRsp o = (ChatMsgRsp) other;
        // Only resultCode is compared directly, because build() guarantees it is non-null. The
        // optional fields go through Internal.equals, so two nulls compare equal. Differing
        // unknown bytes make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(uniqueId, o.uniqueId)
                && Internal.equals(msgId, o.msgId);
    }

    @Override
    public int hashCode() {
        // The value is cached in the inherited hashCode field, with 0 meaning not computed yet.
        // Each null optional field contributes 0 before the next multiply by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        if (msgId != null) builder.append(", msgId=").append(msgId);
        // The leading ", " of the first part is replaced by the class name. For example,
        // resultCode 0 with every other field null prints ChatMsgRsp{resultCode=0}.
        return builder.replace(0, 2, "ChatMsgRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_ChatMsgRsp extends ProtoAdapter<ChatMsgRsp> {
        ProtoAdapter_ChatMsgRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatMsgRsp.class);
        }

        @Override
        public int encodedSize(ChatMsgRsp value) {
            // Presence is tested against null, not emptiness, so an empty reason still costs 2
            // bytes (tag and zero length). Example: resultCode 0 alone takes a tag byte plus a
            // one-byte varint, 2 bytes. Adding reason "" brings the total to 4.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.msgId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatMsgRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            if (value.msgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.msgId);
            // Unknown fields go last, whatever their tag numbers.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatMsgRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Fields may arrive in any order. A repeated tag overwrites the earlier value through
            // its setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    case 4: {
                        builder.msgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    // Unrecognized tags are decoded by their wire type and kept, so re-encoding
                    // the result reproduces them.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Input that never supplied tag 1 makes this call throw.
            return builder.build();
        }

        @Override
        public ChatMsgRsp redact(ChatMsgRsp value) {
            // No field is marked redacted, so only the unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChatMsgRsp, Builder> {
        public Integer resultCode;

        public String reason;

        public Long uniqueId;

        public Long msgId;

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

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder msgId(Long msgId) {
            this.msgId = msgId;
            return this;
        }

        @Override
        public ChatMsgRsp build() {
            // reason, uniqueId and msgId may all stay null, and encoding then leaves them out.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new ChatMsgRsp(resultCode, reason, uniqueId, msgId, super.buildUnknownFields());
        }
    }
}
