/*
 * Immutable Wire protobuf message carrying two required fields, an int type and a string content.
 * Builder collects values and refuses to build unless both are set; the nested adapter fills a
 * Builder from the wire by tag and ends in the same build() check. Unrecognised tags met while
 * decoding are kept as raw bytes and written back after the known fields on encode.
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

public final class CustomMsg extends Message<CustomMsg, CustomMsg.Builder> {
    public static final ProtoAdapter<CustomMsg> ADAPTER = new ProtoAdapter_CustomMsg();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_CONTENT = "";

    /**
     * Required, tag 1, written unconditionally; a negative value is sign-extended and takes ten
     * varint bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer type;

    /**
     * Required, tag 2; an empty string is valid and is written as a zero-length field.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String content;

    public CustomMsg(Integer type, String content) {
        this(type, content, ByteString.EMPTY);
    }

    public CustomMsg(Integer type, String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
    }

    @Override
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
        if (!(other instanceof CustomMsg)) return false;
        CustomMsg o = (CustomMsg) other;
        // Both fields are compared with plain equals, relying on build() having made them
        // non-null; preserved unknown bytes must match too.
        return unknownFields().equals(o.unknownFields())
                && type.equals(o.type)
                && content.equals(o.content);
    }

    @Override
    public int hashCode() {
        // A stored 0 means the hash has not been computed yet, so a real hash of 0 is recomputed
        // on each call.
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
        // Both fields are always appended, so replacing the leading ", " is safe: ", type=1,
        // content=hi" becomes "CustomMsg{type=1, content=hi}".
        StringBuilder builder = new StringBuilder();
        builder.append(", type=").append(type);
        builder.append(", content=").append(content);
        return builder.replace(0, 2, "CustomMsg{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CustomMsg, Builder> {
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
        public CustomMsg build() {
            // The exception names whichever of the two fields is missing, one or both.
            if (type == null
                    || content == null) {
                throw Internal.missingRequiredFields(type, "type",
                        content, "content");
            }
            return new CustomMsg(type, content, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CustomMsg extends ProtoAdapter<CustomMsg> {
        ProtoAdapter_CustomMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, CustomMsg.class);
        }

        @Override
        public int encodedSize(CustomMsg value) {
            // Example: type 1 and content "hi" cost 2 bytes for tag 1 (tag byte plus one varint
            // byte) and 4 for tag 2 (tag, length, two characters), 6 in total before unknown
            // fields.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CustomMsg value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            // Unknown fields are appended last, in the byte form they were read in.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CustomMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the message end; a repeated tag overwrites the
            // earlier value through its setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.content(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Other tags are decoded with the raw adapter for their wire type and kept
                        // on the builder for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws if either tag 1 or tag 2 was absent from the input.
            return builder.build();
        }

        @Override
        public CustomMsg redact(CustomMsg value) {
            // Nothing here is marked for redaction, so the copy differs only by having no unknown
            // fields; build() succeeds because both required fields are already set.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
