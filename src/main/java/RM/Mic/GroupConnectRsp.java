/*
 * Represents the response to a connect request as an immutable protobuf message. It has a required
 * int32 result code (tag 1), an optional reason string (tag 2) and two optional uint64 values,
 * timestamp (tag 3) and uniqueId (tag 4). The nested adapter decodes by filling a Builder tag by
 * tag and finishing with Builder.build, which rejects a missing result code. It encodes by writing
 * present fields in tag order. Tags the adapter does not know are kept in unknownFields and
 * written back out, so they survive a decode-then-encode round trip.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

//连麦响应协议
public final class GroupConnectRsp extends Message<GroupConnectRsp, GroupConnectRsp.Builder> {
    /**
     * One shared adapter that every instance hands to the Message superclass for serialization.
     */
    public static final ProtoAdapter<GroupConnectRsp> ADAPTER = new ProtoAdapter_GroupConnectRsp();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    // 结果码
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;
    //原因
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;
    //时间戳
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;
    //唯一id
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public GroupConnectRsp(Integer resultCode, String reason, Long timestamp, Long uniqueId) {
        // Same as the full constructor, but with no unknown bytes attached.
        this(resultCode, reason, timestamp, uniqueId, ByteString.EMPTY);
    }

    public GroupConnectRsp(Integer resultCode, String reason, Long timestamp, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.timestamp = timestamp;
        this.uniqueId = uniqueId;
    }

    /**
     * Copies every field plus the unknown bytes, so building the returned builder unchanged gives
     * an equal message.
     */
    public GroupConnectRsp.Builder newBuilder() {
        GroupConnectRsp.Builder builder = new GroupConnectRsp.Builder();
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.timestamp = this.timestamp;
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GroupConnectRsp)) {
            return false;
        } else {
            GroupConnectRsp o = (GroupConnectRsp) other;
            // Unknown bytes take part in equality, so two messages with the same four values but
            // different extra fields are not equal; optional fields go through the null-aware
            // Internal.equals.
            return this.unknownFields().equals(o.unknownFields()) && this.resultCode.equals(o.resultCode) && Internal.equals(this.reason, o.reason) && Internal.equals(this.timestamp, o.timestamp) && Internal.equals(this.uniqueId, o.uniqueId);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a hash that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.resultCode.hashCode();
            // An absent optional field adds 0, which matches Internal.equals treating two nulls as
            // equal.
            result = result * 37 + (this.reason != null ? this.reason.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each entry starts with ", " and resultCode always comes first, so the replace below can
        // swap that leading ", " for the class name; resultCode 0 with reason "busy" gives
        // "GroupConnectRsp{resultCode=0, reason=busy}".
        builder.append(", resultCode=").append(this.resultCode);
        if (this.reason != null) {
            builder.append(", reason=").append(this.reason);
        }

        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }

        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }

        return builder.replace(0, 2, "GroupConnectRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_GroupConnectRsp extends ProtoAdapter<GroupConnectRsp> {
        ProtoAdapter_GroupConnectRsp() {
            // LENGTH_DELIMITED is the wire type used when this message is nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, GroupConnectRsp.class);
        }

        public int encodedSize(GroupConnectRsp value) {
            // Adds tag-plus-value byte counts for the present fields, then the raw unknown bytes;
            // resultCode 0 alone costs one tag byte and one varint byte, 2 in total, while a
            // negative int32 takes a 10-byte varint.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode) + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0) + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) : 0) + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GroupConnectRsp value) throws IOException {
            // The result code is written without a null check, unlike the optional fields below.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            }

            if (value.timestamp != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            }

            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
            }

            // Unknown fields are appended after the known ones, in their original encoded form.
            writer.writeBytes(value.unknownFields());
        }

        public GroupConnectRsp decode(ProtoReader reader) throws IOException {
            GroupConnectRsp.Builder builder = new GroupConnectRsp.Builder();
            // beginMessage and endMessage bound this message's bytes, so nextTag returns -1 at its
            // end instead of reading on.
            long token = reader.beginMessage();

            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the later value overwrites the earlier
                        // one in the builder.
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.timestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw by its wire type and kept as an unknown field
                        // rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            // Throws here if tag 1 never appeared in the input.
            return builder.build();
        }

        public GroupConnectRsp redact(GroupConnectRsp value) {
            // Only the unknown fields are cleared; none of the four declared fields is marked for
            // redaction, so their values stay.
            GroupConnectRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable holder whose fields start as null; each setter returns the builder, so calls can
     * be chained before build.
     */
    public static final class Builder extends Message.Builder<GroupConnectRsp, GroupConnectRsp.Builder> {
        public Integer resultCode;
        public String reason;
        public Long timestamp;
        public Long uniqueId;

        public Builder() {
        }

        public GroupConnectRsp.Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public GroupConnectRsp.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public GroupConnectRsp.Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public GroupConnectRsp.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public GroupConnectRsp build() {
            if (this.resultCode == null) {
                // Builds an exception naming resultCode and throws it; the optional fields may
                // stay null.
                throw Internal.missingRequiredFields(this.resultCode, "resultCode");
            } else {
                return new GroupConnectRsp(this.resultCode, this.reason, this.timestamp, this.uniqueId, super.buildUnknownFields());
            }
        }
    }
}
