/*
 * Wraps a system message as a Wire protobuf record with two required fields, an int32 type and a
 * string content. Builder collects the values, and build() refuses to create a message if either
 * is null. The nested adapter encodes both in tag order followed by any preserved unknown-field
 * bytes. It decodes back through the same builder, so the same check applies to received bytes.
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

public final class SystemMsg extends Message<SystemMsg, SystemMsg.Builder> {
    public static final ProtoAdapter<SystemMsg> ADAPTER = new ProtoAdapter_SystemMsg();

    /**
     * Zero and empty values per field; nothing in this class fills them in, since both fields are
     * required.
     */
    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_CONTENT = "";

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String content;

    /**
     * Neither constructor checks for null, so equals and hashCode throw NullPointerException if
     * type or content was passed as null here.
     */
    public SystemMsg(Integer type, String content) {
        this(type, content, ByteString.EMPTY);
    }

    public SystemMsg(Integer type, String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.content = content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SystemMsg)) return false;
        SystemMsg o = (SystemMsg) other;
        // Both named fields are compared directly, which holds once build() has enforced non-null
        // values; unknown fields also count toward equality.
        return unknownFields().equals(o.unknownFields())
                && type.equals(o.type)
                && content.equals(o.content);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed, combining unknown
        // fields, type and content with multiplier 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + content.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", type=").append(type);
        builder.append(", content=").append(content);
        // Drops the leading comma and space: type=1 and content=hi give SystemMsg{type=1,
        // content=hi}.
        return builder.replace(0, 2, "SystemMsg{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SystemMsg, Builder> {
        public Integer type;

        public String content;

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

        @Override
        public SystemMsg build() {
            if (type == null
                    || content == null) {
                // Reports the missing names at once; passing each value beside its name lets only
                // the null ones be listed.
                throw Internal.missingRequiredFields(type, "type",
                        content, "content");
            }
            return new SystemMsg(type, content, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SystemMsg extends ProtoAdapter<SystemMsg> {
        ProtoAdapter_SystemMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, SystemMsg.class);
        }

        @Override
        public int encodedSize(SystemMsg value) {
            // For type 1 and content hi: 2 bytes for tag 1 and its varint, plus a key byte, a
            // length byte and 2 UTF-8 bytes for tag 2, giving 6.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SystemMsg value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SystemMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; a repeated tag keeps its last value, and unknown
            // tags are stored rather than skipped.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if either required tag never appeared in the bytes.
            return builder.build();
        }

        @Override
        public SystemMsg redact(SystemMsg value) {
            // Removes only unknown fields; type and content are copied unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
