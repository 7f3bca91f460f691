/*
 * Defines an immutable protobuf message with an optional unsigned 64-bit uniqueId and two required
 * fields, an int32 appId and an unsigned 64-bit uid, together with its Wire adapter. Builder
 * collects the fields, and build() refuses to produce a message unless both appId and uid are set.
 * The adapter's decode feeds each tag into a Builder and finishes with build(), so a payload
 * missing either required field fails to decode. Unrecognised tags are preserved as unknown-field
 * bytes that newBuilder, equals, hashCode and encode all carry along, and redact strips.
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

public final class LeaveReq extends Message<LeaveReq, LeaveReq.Builder> {
    /**
     * Shared adapter, passed to the base Message by the constructors and used for all encoding and
     * decoding of this type.
     */
    public static final ProtoAdapter<LeaveReq> ADAPTER = new ProtoAdapter_LeaveReq();

    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Integer DEFAULT_APPID = 0;

    public static final Long DEFAULT_UID = 0L;

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer appId;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;

    public LeaveReq(Long uniqueId, Integer appId, Long uid) {
        // Creates the message with no unknown fields attached.
        this(uniqueId, appId, uid, ByteString.EMPTY);
    }

    public LeaveReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.uid = uid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.uid = this.uid;
        // Keeps any retained unknown fields, so re-encoding the rebuilt message reproduces them.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LeaveReq)) return false;
        LeaveReq o = (LeaveReq) other;
        // appId and uid are dereferenced directly on the assumption, guaranteed by build(), that
        // both are non-null; only uniqueId may be null.
        return Internal.equals(this.unknownFields(), o.unknownFields())
                && Internal.equals(this.uniqueId, o.uniqueId)
                && this.appId.equals(o.appId)
                && this.uid.equals(o.uid);
    }

    @Override
    public int hashCode() {
        // 0 in the cached super.hashCode means not yet computed, so the fold below runs at most
        // once unless the result itself is 0.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + appId.hashCode();
            // uid is folded in last, with multiplier 37 per step, the same as appId, because
            // neither required field is expected to be null.
            result = result * 37 + uid.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", appId=").append(appId);
        builder.append(", uid=").append(uid);
        // Both required fields always appear, so the buffer always starts with ", " for replace to
        // swap. For example, appId 7 and uid 42 give "LeaveReq{appId=7, uid=42}".
        return builder.replace(0, 2, "LeaveReq{").append('}').toString();
    }

    private static final class ProtoAdapter_LeaveReq extends ProtoAdapter<LeaveReq> {
        ProtoAdapter_LeaveReq() {
            super(FieldEncoding.LENGTH_DELIMITED, LeaveReq.class);
        }

        @Override
        public int encodedSize(LeaveReq value) {
            // Required fields are always counted. For example, appId 300 costs one key byte plus
            // two varint bytes, which is 3; a negative appId is sign-extended and costs 11.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LeaveReq value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            // uid is written as an unsigned varint, so a negative Java Long is treated as a value
            // above 2^63 and takes 10 bytes after its key.
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
            // Raw unknown bytes are appended last, matching the size counted in encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LeaveReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag reports -1 at the message boundary. If a tag occurs more
            // than once, the later value replaces the earlier one.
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
                        // Any other tag is decoded by the generic adapter for its wire type and
                        // kept with that encoding for faithful re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Fails with an exception if appId or uid was absent from the payload.
            return builder.build();
        }

        @Override
        public LeaveReq redact(LeaveReq value) {
            Builder builder = value.newBuilder();
            // Removes only the unknown fields; all declared fields, including the identifiers,
            // stay.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<LeaveReq, Builder> {
        /**
         * Public and mutable; the setters below assign these fields and return this for chaining.
         */
        public Long uniqueId;

        public Integer appId;

        public Long uid;

        public Builder() {
        }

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
        public LeaveReq build() {
            // Both required fields are checked together, so one exception reports whichever of the
            // two is missing rather than stopping at the first.
            if (appId == null
                    || uid == null) {
                throw Internal.missingRequiredFields(appId, "appId",
                        uid, "uid");
            }
            // buildUnknownFields turns the fields gathered by addUnknownField and addUnknownFields
            // into the bytes the message retains.
            return new LeaveReq(uniqueId, appId, uid, super.buildUnknownFields());
        }
    }
}
