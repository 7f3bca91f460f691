/*
 * An immutable Wire protobuf message with two required fields, an int32 at tag 1 and a string at
 * tag 2, and an optional uint64 at tag 3. It also keeps any fields it does not recognize as raw
 * bytes. Messages are made through Builder, whose build() rejects a missing required field, or
 * directly by the constructors. The nested adapter writes known fields in tag order and then the
 * saved unknown bytes. It reads input back into a Builder, so a decode followed by an encode keeps
 * fields this class does not know.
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

public final class ChatMsgReq extends Message<ChatMsgReq, ChatMsgReq.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<ChatMsgReq> ADAPTER = new ProtoAdapter_ChatMsgReq();

    /**
     * The DEFAULT_* constants are not applied anywhere in this class: an unset field stays null
     * rather than taking these values.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

    public static final String DEFAULT_CONTENT = "";

    public static final Long DEFAULT_UNIQUEID = Long.valueOf(0);

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 2)
    public final String content;

    /**
     * Wire maps uint64 to a signed Long, so wire values above Long.MAX_VALUE read as negative.
     * Null means the field is absent, and encoding then skips it.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long uniqueId;

    public ChatMsgReq(Integer type, String content, Long uniqueId) {
        this(type, content, uniqueId, ByteString.EMPTY);
    }

    /**
     * The shorter constructor passes ByteString.EMPTY for unknownFields.
     */
    public ChatMsgReq(Integer type, String content, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.content = content;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatMsgReq)) return false;
        ChatMsgReq o = (ChatMsgReq) other;
        return unknownFields().equals(o.unknownFields())
                && type.equals(o.type)
                && content.equals(o.content)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // hash that really works out to 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + content.hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", type=").append(type);
        builder.append(", content=").append(content);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        // Every part starts with ", ", so replacing the first two characters swaps that separator
        // for the class name. For example, type 1 and content "hi" give ChatMsgReq{type=1,
        // content=hi}.
        return builder.replace(0, 2, "ChatMsgReq{").append('}').toString();
    }

    private static final class ProtoAdapter_ChatMsgReq extends ProtoAdapter<ChatMsgReq> {
        ProtoAdapter_ChatMsgReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatMsgReq.class);
        }

        @Override
        public int encodedSize(ChatMsgReq value) {
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatMsgReq value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatMsgReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag appears twice, the last
            // value wins, because the setters overwrite.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        builder.type(ProtoAdapter.INT32.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.content(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    default: {
                        // An unrecognized tag is decoded by its wire type and stored on the
                        // builder, so re-encoding reproduces it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // This throws if tag 1 or tag 2 never appeared in the input.
            return builder.build();
        }

        @Override
        public ChatMsgReq redact(ChatMsgReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChatMsgReq, Builder> {
        public Integer type;

        public String content;

        public Long uniqueId;

        public Builder() {
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public ChatMsgReq build() {
            // The exception names each required field that is still null.
            if (type == null
                    || content == null) {
                throw Internal.missingRequiredFields(type, "type",
                        content, "content");
            }
            return new ChatMsgReq(type, content, uniqueId, super.buildUnknownFields());
        }
    }
}
