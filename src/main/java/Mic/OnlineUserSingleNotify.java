/*
 * Holds one notification made of a required OnlineUser, an optional unsigned timestamp and an
 * optional extend string, and converts it to and from protobuf bytes through the Wire library.
 * Decoding runs the nested adapter, which fills a Builder tag by tag and then calls build(), so
 * input without tag 1 is rejected. encode and encodedSize walk the same three fields with the same
 * null checks, then add the preserved unknown bytes. Built instances are immutable: newBuilder
 * copies them back into a mutable Builder for edits, and the hash is cached in the inherited
 * hashCode field after first use.
 */
package Mic;

import Mic.Model.OnlineUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class OnlineUserSingleNotify extends Message<OnlineUserSingleNotify, OnlineUserSingleNotify.Builder> {
    /**
     * Single shared codec; both constructors hand it to the Message superclass, which uses it to
     * serialize instances.
     */
    public static final ProtoAdapter<OnlineUserSingleNotify> ADAPTER = new ProtoAdapter_OnlineUserSingleNotify();
    /**
     * Protobuf defaults for the optional fields; nothing in this class substitutes them, so an
     * absent field stays null on the instance.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final String DEFAULT_EXTEND = "";
    private static final long serialVersionUID = 0;
    /**
     * Required tag 1: build() refuses a null value, and equals, hashCode, toString and encode all
     * use it without a null check.
     */
    @WireField(adapter = "Mic.Model.OnlineUser#ADAPTER", label = WireField.Label.REQUIRED, tag = 1)
    public final OnlineUser onlineUser;
    /**
     * UINT64 is carried in a signed Long, so a wire value of 2^63 or more reads back negative;
     * 2^63 itself becomes Long.MIN_VALUE.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long timestamp;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String extend;

    public OnlineUserSingleNotify(OnlineUser onlineUser, Long timestamp, String extend) {
        this(onlineUser, timestamp, extend, ByteString.EMPTY);
    }

    /**
     * Keeps the bytes of unrecognized tags so re-encoding reproduces them; the three-argument form
     * passes ByteString.EMPTY.
     */
    public OnlineUserSingleNotify(OnlineUser onlineUser, Long timestamp, String extend, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.onlineUser = onlineUser;
        this.timestamp = timestamp;
        this.extend = extend;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.onlineUser = onlineUser;
        builder.timestamp = timestamp;
        builder.extend = extend;
        // Carrying the unknown fields over means newBuilder().build() yields an object equal to
        // this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OnlineUserSingleNotify)) return false;
        OnlineUserSingleNotify o = (OnlineUserSingleNotify) other;
        // Unknown fields count toward equality, so two messages with identical known fields but
        // different unrecognized tags are unequal; optional fields go through Internal.equals so
        // two nulls match.
        return unknownFields().equals(o.unknownFields())
                && onlineUser.equals(o.onlineUser)
                && Internal.equals(timestamp, o.timestamp)
                && Internal.equals(extend, o.extend);
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed; after the first call the result is stored, and
        // a hash that happens to come out as 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + onlineUser.hashCode();
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (extend != null ? extend.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", onlineUser=").append(onlineUser);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (extend != null) builder.append(", extend=").append(extend);
        // Every part begins with ", "; replacing the first two characters with the class prefix
        // gives e.g. OnlineUserSingleNotify{onlineUser=U, timestamp=5}. The unconditional
        // onlineUser part guarantees those two characters exist.
        return builder.replace(0, 2, "OnlineUserSingleNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_OnlineUserSingleNotify extends ProtoAdapter<OnlineUserSingleNotify> {
        ProtoAdapter_OnlineUserSingleNotify() {
            // LENGTH_DELIMITED is how this message is framed when it is embedded as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, OnlineUserSingleNotify.class);
        }

        @Override
        public int encodedSize(OnlineUserSingleNotify value) {
            // Must agree byte for byte with encode: same fields, same null skips, plus the raw
            // length of the preserved unknown bytes. The nested user's size includes its tag and
            // length prefix.
            return OnlineUser.ADAPTER.encodedSizeWithTag(1, value.onlineUser)
                    + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) : 0)
                    + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.extend) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OnlineUserSingleNotify value) throws IOException {
            // Known fields are written in tag order, then the preserved unknown bytes are appended
            // unchanged.
            OnlineUser.ADAPTER.encodeWithTag(writer, 1, value.onlineUser);
            if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extend);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OnlineUserSingleNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bounds; a tag seen twice keeps the
            // last value, because each case just overwrites the builder field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.onlineUser(OnlineUser.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.timestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.extend(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // kept as unknown fields, not dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws if tag 1 never appeared, so an incomplete payload fails here rather
            // than producing a half-filled message.
            return builder.build();
        }

        @Override
        public OnlineUserSingleNotify redact(OnlineUserSingleNotify value) {
            Builder builder = value.newBuilder();
            // The nested user is redacted by its own adapter; unknown fields are then cleared from
            // the copy.
            builder.onlineUser = OnlineUser.ADAPTER.redact(builder.onlineUser);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<OnlineUserSingleNotify, Builder> {
        public OnlineUser onlineUser;
        public Long timestamp;
        public String extend;

        public Builder onlineUser(OnlineUser onlineUser) {
            this.onlineUser = onlineUser;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder extend(String extend) {
            this.extend = extend;
            return this;
        }

        @Override
        public OnlineUserSingleNotify build() {
            // onlineUser is the only required field; timestamp and extend may stay null.
            if (onlineUser == null) {
                throw Internal.missingRequiredFields(onlineUser, "onlineUser");
            }
            return new OnlineUserSingleNotify(onlineUser, timestamp, extend, super.buildUnknownFields());
        }
    }
}
