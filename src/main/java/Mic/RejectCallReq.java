/*
 * Holds a message with an optional unsigned uniqueId, a required int32 appId and a required
 * unsigned uid, and converts it to and from protobuf bytes through the Wire library. Decoding
 * fills a Builder tag by tag and ends in build(), which fails unless both tag 2 and tag 3 were
 * present. encode and encodedSize visit the fields in the same order with the same null check on
 * uniqueId, so the computed size matches the bytes written. Instances are immutable; newBuilder
 * copies every field, unknown bytes included, back into a mutable Builder.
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

public final class RejectCallReq extends Message<RejectCallReq, RejectCallReq.Builder> {
    public static final ProtoAdapter<RejectCallReq> ADAPTER = new ProtoAdapter_RejectCallReq();
    /**
     * Protobuf defaults for the three fields; nothing in this class applies them, so an absent
     * uniqueId stays null.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Optional tag 1: when it is null it is left out of encoding and toString, and it contributes
     * 0 to the hash.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer appId;
    /**
     * Unsigned 64-bit on the wire but a signed Long here, so ids from 2^63 upward read back as
     * negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 3)
    public final Long uid;

    public RejectCallReq(Long uniqueId, Integer appId, Long uid) {
        this(uniqueId, appId, uid, ByteString.EMPTY);
    }

    public RejectCallReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.uid = uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.appId = appId;
        builder.uid = uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RejectCallReq)) return false;
        RejectCallReq o = (RejectCallReq) other;
        // Required fields use plain equals, relying on build() to make them non-null; optional
        // uniqueId goes through Internal.equals so null matches null. Unknown bytes must match
        // too.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && appId.equals(o.appId)
                && uid.equals(o.uid);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed; each field is folded in with the multiplier 37, a null
        // uniqueId counting as 0, and the result is cached.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + appId.hashCode();
            result = result * 37 + uid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", appId=").append(appId);
        builder.append(", uid=").append(uid);
        // appId is always appended, so the buffer starts with ", " even without uniqueId; appId 7
        // and uid 9 give RejectCallReq{appId=7, uid=9}.
        return builder.replace(0, 2, "RejectCallReq{").append('}').toString();
    }

    private static final class ProtoAdapter_RejectCallReq extends ProtoAdapter<RejectCallReq> {
        ProtoAdapter_RejectCallReq() {
            super(FieldEncoding.LENGTH_DELIMITED, RejectCallReq.class);
        }

        @Override
        public int encodedSize(RejectCallReq value) {
            // With no uniqueId, appId 7, uid 9 and no unknown bytes this totals 4: tags 2 and 3
            // each fit in one byte, and so do the values 7 and 9.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RejectCallReq value) throws IOException {
            // Fields go out in tag order, then the preserved unknown bytes are appended unchanged.
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RejectCallReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; a repeated tag overwrites the earlier value, and
            // unrecognized tags are kept via the raw adapter for their wire type.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.appId(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.uid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws if appId or uid never arrived, so partial input does not produce an
            // instance.
            return builder.build();
        }

        @Override
        public RejectCallReq redact(RejectCallReq value) {
            Builder builder = value.newBuilder();
            // No field is redacted; the copy only drops its unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RejectCallReq, Builder> {
        public Long uniqueId;
        public Integer appId;
        public Long uid;

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public RejectCallReq build() {
            // Either missing required field triggers the error; both name and value pairs are
            // passed so the message can report whichever are null.
            if (appId == null || uid == null) {
                throw Internal.missingRequiredFields(appId, "appId",
                        uid, "uid");
            }
            return new RejectCallReq(uniqueId, appId, uid, super.buildUnknownFields());
        }
    }
}
