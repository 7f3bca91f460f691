/*
 * Immutable protobuf message with an optional int32 id (tag 1) and an optional string icon (tag
 * 2), plus any unrecognised fields kept as raw bytes. The nested adapter turns an instance into
 * wire bytes and back. The Builder collects decoded or caller-set values until build creates the
 * message, and newBuilder copies a message back into a Builder for edits. Neither field is
 * required, so build never rejects, and null simply means the field is absent.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class BadgeInfo extends Message<BadgeInfo, BadgeInfo.Builder> {
    public static final ProtoAdapter<BadgeInfo> ADAPTER = new ProtoAdapter_BadgeInfo();
    /**
     * Defaults are offered to callers only; the adapter never fills them in, so an absent field
     * stays null after decode.
     */
    public static final Integer DEFAULT_ID = 0;
    public static final String DEFAULT_ICON = "";
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String icon;

    public BadgeInfo(Integer id2, String icon2) {
        this(id2, icon2, ByteString.EMPTY);
    }

    /**
     * unknownFields holds bytes for tags this class does not know, so encoding the message again
     * writes them back out unchanged.
     */
    public BadgeInfo(Integer id2, String icon2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id2;
        this.icon = icon2;
    }

    /**
     * Copies both fields and the unknown bytes, so calling build on an unchanged builder gives a
     * message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.icon = this.icon;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BadgeInfo)) {
            return false;
        }
        BadgeInfo o = (BadgeInfo) other;
        // Internal.equals treats two nulls as equal, so messages missing the same fields still
        // match; unknown bytes must match as well.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.id, o.id) || !Internal.equals(this.icon, o.icon)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed; a hash that
        // really comes out as 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds in unknown bytes, then id, then icon, multiplying by 37 between steps and counting
        // a null field as 0.
        int result2 = ((unknownFields().hashCode() * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37;
        int i = 0;
        if (this.icon != null) {
            i = this.icon.hashCode();
        }
        int result3 = result2 + i;
        this.hashCode = result3;
        return result3;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        if (this.icon != null) {
            builder.append(", icon=");
            builder.append(this.icon);
        }
        // Each present field adds a leading ", " and the replace swaps the first one for the
        // prefix, so id 5 alone gives BadgeInfo{id=5}; with no fields the builder is empty and the
        // result is BadgeInfo{}.
        return builder.replace(0, 2, "BadgeInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_BadgeInfo extends ProtoAdapter<BadgeInfo> {
        ProtoAdapter_BadgeInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, BadgeInfo.class);
        }

        public int encodedSize(BadgeInfo value) {
            // Must agree with encode byte for byte: a null field adds nothing, and unknown bytes
            // count at their stored length.
            int encodedSizeWithTag = (value.id != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.id) : 0) + (value.icon != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.icon) : 0);
            return encodedSizeWithTag + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, BadgeInfo value) throws IOException {
            if (value.id != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id);
            }
            if (value.icon != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.icon);
            }
            writer.writeBytes(value.unknownFields());
        }

        public BadgeInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this nested read; nextTag returns -1 once the
            // message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.id(ProtoAdapter.INT32.decode(reader));
                } else if (tag != 2) {
                    // An unrecognised tag is read with its own wire encoding and kept, so it
                    // survives a round trip; a repeated known tag overwrites the earlier value.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.icon(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public BadgeInfo redact(BadgeInfo value) {
            // Only unknown fields are dropped; id and icon are kept as they were.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public, so newBuilder sets them directly; the setters return the builder so calls
     * can be chained.
     */
    public static final class Builder extends Message.Builder<BadgeInfo, Builder> {
        public String icon;
        public Integer id;

        public Builder id(Integer id2) {
            this.id = id2;
            return this;
        }

        public Builder icon(String icon2) {
            this.icon = icon2;
            return this;
        }

        public BadgeInfo build() {
            return new BadgeInfo(this.id, this.icon, super.buildUnknownFields());
        }
    }
}
