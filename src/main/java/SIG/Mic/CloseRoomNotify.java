/*
 * An immutable Wire protobuf message with a single optional string at tag 1. Any unrecognized
 * fields are kept as raw bytes. Because nothing is required, Builder.build() never rejects input,
 * and a message with msg null encodes to just its unknown bytes. The nested adapter reads tags
 * until the end of the message and returns the built result; encodedSize mirrors encode's null
 * check.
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

public final class CloseRoomNotify extends Message<CloseRoomNotify, CloseRoomNotify.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<CloseRoomNotify> ADAPTER = new ProtoAdapter_CloseRoomNotify();

    /**
     * DEFAULT_MSG is not used by this class; an unset msg stays null.
     */
    public static final String DEFAULT_MSG = "";

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String msg;

    public CloseRoomNotify(String msg) {
        this(msg, ByteString.EMPTY);
    }

    /**
     * The shorter constructor passes ByteString.EMPTY here.
     */
    public CloseRoomNotify(String msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg = msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg = msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CloseRoomNotify)) return false;
        CloseRoomNotify o = (CloseRoomNotify) other;
        // msg can be null, so it is compared with Internal.equals, where two nulls count as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field; a computed value of 0 is
        // recalculated on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With msg null the builder is still empty, and replace(0, 2, ...) on an empty builder
        // inserts the prefix anyway, giving CloseRoomNotify{}. With msg "x" the result is
        // CloseRoomNotify{msg=x}.
        if (msg != null) builder.append(", msg=").append(msg);
        return builder.replace(0, 2, "CloseRoomNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_CloseRoomNotify extends ProtoAdapter<CloseRoomNotify> {
        ProtoAdapter_CloseRoomNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, CloseRoomNotify.class);
        }

        @Override
        public int encodedSize(CloseRoomNotify value) {
            // An empty string still counts: msg "" takes 2 bytes, while null takes 0.
            return (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CloseRoomNotify value) throws IOException {
            if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CloseRoomNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Input with no fields ends the loop at once and yields a message whose msg is null.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        builder.msg(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    // An unrecognized tag is read by its wire type and kept, so re-encoding writes
                    // it out again.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CloseRoomNotify redact(CloseRoomNotify value) {
            // msg survives redaction; only unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CloseRoomNotify, Builder> {
        public String msg;

        public Builder() {
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public CloseRoomNotify build() {
            // msg may be null; there is no required-field check.
            return new CloseRoomNotify(msg, super.buildUnknownFields());
        }
    }
}
