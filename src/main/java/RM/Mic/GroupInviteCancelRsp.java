/*
 * Represents the response to an invitation-withdraw request as an immutable protobuf message. It
 * has a required int32 result code (tag 1), an optional reason string (tag 2) and an optional
 * uint64 uniqueId (tag 3). The nested adapter decodes into a Builder and finishes with
 * Builder.build, which rejects a missing result code. Encoding writes the present fields in tag
 * order, then any unknown bytes kept from decoding. newBuilder and redact also pass through the
 * Builder, so the result-code check applies to them as well.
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

//连麦邀请撤销响应协议
public final class GroupInviteCancelRsp extends Message<GroupInviteCancelRsp, GroupInviteCancelRsp.Builder> {
    /**
     * One shared adapter that every instance passes to the superclass.
     */
    public static final ProtoAdapter<GroupInviteCancelRsp> ADAPTER = new ProtoAdapter_GroupInviteCancelRsp();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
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
    //唯一id
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public GroupInviteCancelRsp(Integer resultCode, String reason, Long uniqueId) {
        // Same as the full constructor, with no unknown bytes.
        this(resultCode, reason, uniqueId, ByteString.EMPTY);
    }

    public GroupInviteCancelRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
    }

    /**
     * Copies all fields and the unknown bytes, so rebuilding unchanged yields an equal message.
     */
    public GroupInviteCancelRsp.Builder newBuilder() {
        GroupInviteCancelRsp.Builder builder = new GroupInviteCancelRsp.Builder();
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GroupInviteCancelRsp)) {
            return false;
        } else {
            GroupInviteCancelRsp o = (GroupInviteCancelRsp) other;
            // Unknown bytes count toward equality; reason and uniqueId may be null and are
            // compared with the null-aware Internal.equals.
            return this.unknownFields().equals(o.unknownFields()) && this.resultCode.equals(o.resultCode) && Internal.equals(this.reason, o.reason) && Internal.equals(this.uniqueId, o.uniqueId);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited field with 0 as "not computed", so a real hash of 0
        // is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.resultCode.hashCode();
            // A missing optional field adds 0, in line with two nulls being equal.
            result = result * 37 + (this.reason != null ? this.reason.hashCode() : 0);
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // resultCode is always printed first, so the replace below always has a leading ", " to
        // swap; code 1 with no reason gives "GroupInviteCancelRsp{resultCode=1}".
        builder.append(", resultCode=").append(this.resultCode);
        if (this.reason != null) {
            builder.append(", reason=").append(this.reason);
        }

        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }

        return builder.replace(0, 2, "GroupInviteCancelRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_GroupInviteCancelRsp extends ProtoAdapter<GroupInviteCancelRsp> {
        ProtoAdapter_GroupInviteCancelRsp() {
            // LENGTH_DELIMITED is the wire type used when this message is embedded in another one.
            super(FieldEncoding.LENGTH_DELIMITED, GroupInviteCancelRsp.class);
        }

        public int encodedSize(GroupInviteCancelRsp value) {
            // resultCode 0 with reason "no" is 2 bytes for the code plus 1 tag, 1 length and 2
            // UTF-8 bytes for the string, 6 in total.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode) + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0) + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GroupInviteCancelRsp value) throws IOException {
            // The result code is written with no null check, unlike the two optional fields.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            }

            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            }

            // Unknown fields go out last, exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        public GroupInviteCancelRsp decode(ProtoReader reader) throws IOException {
            GroupInviteCancelRsp.Builder builder = new GroupInviteCancelRsp.Builder();
            // beginMessage and endMessage bound the read, so nextTag returns -1 at this message's
            // end.
            long token = reader.beginMessage();

            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // If tag 1 repeats, the last value read wins.
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are read raw by their wire type and kept rather
                        // than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            // Throws if the input had no tag 1.
            return builder.build();
        }

        public GroupInviteCancelRsp redact(GroupInviteCancelRsp value) {
            // Drops only the unknown fields; the result code, reason and uniqueId are kept.
            GroupInviteCancelRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields start as null and the setters return the builder for chaining; validation happens
     * only in build.
     */
    public static final class Builder extends Message.Builder<GroupInviteCancelRsp, GroupInviteCancelRsp.Builder> {
        public Integer resultCode;
        public String reason;
        public Long uniqueId;

        public Builder() {
        }

        public GroupInviteCancelRsp.Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public GroupInviteCancelRsp.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public GroupInviteCancelRsp.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public GroupInviteCancelRsp build() {
            if (this.resultCode == null) {
                // Builds an exception naming resultCode and throws it; reason and uniqueId may
                // remain null.
                throw Internal.missingRequiredFields(this.resultCode, "resultCode");
            } else {
                return new GroupInviteCancelRsp(this.resultCode, this.reason, this.uniqueId, super.buildUnknownFields());
            }
        }
    }
}
