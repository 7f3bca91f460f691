/*
 * Represents the request to withdraw a connect invitation as an immutable protobuf message. It has
 * two required uint64 ids, groupMicId (tag 1) and userId (tag 2), and an optional uint64 uniqueId
 * (tag 3). Decoding fills a Builder tag by tag and ends in Builder.build, which rejects input that
 * lacks either required id. Encoding writes the fields in tag order, followed by any unknown
 * fields kept from decoding. newBuilder and the adapter's redact also go through the Builder, so
 * the same required-field check applies there.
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

//连麦邀请撤销请求协议
public final class GroupInviteCancelReq extends Message<GroupInviteCancelReq, GroupInviteCancelReq.Builder> {
    /**
     * One shared adapter that every instance passes to the superclass for serialization.
     */
    public static final ProtoAdapter<GroupInviteCancelReq> ADAPTER = new ProtoAdapter_GroupInviteCancelReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_GROUPMICID = 0L;
    public static final Long DEFAULT_USERID = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    //连麦id
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long groupMicId;
    //被邀请用户id
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;
    //唯一id
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public GroupInviteCancelReq(Long groupMicId, Long userId, Long uniqueId) {
        // Same as the full constructor, with no unknown bytes.
        this(groupMicId, userId, uniqueId, ByteString.EMPTY);
    }

    public GroupInviteCancelReq(Long groupMicId, Long userId, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupMicId = groupMicId;
        this.userId = userId;
        this.uniqueId = uniqueId;
    }

    /**
     * Copies all three ids and the unknown bytes, so an unchanged rebuild is equal to this
     * message.
     */
    public GroupInviteCancelReq.Builder newBuilder() {
        GroupInviteCancelReq.Builder builder = new GroupInviteCancelReq.Builder();
        builder.groupMicId = this.groupMicId;
        builder.userId = this.userId;
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GroupInviteCancelReq)) {
            return false;
        } else {
            GroupInviteCancelReq o = (GroupInviteCancelReq) other;
            // The two required ids are compared with equals directly; only uniqueId uses the
            // null-aware Internal.equals, and the unknown bytes must match as well.
            return this.unknownFields().equals(o.unknownFields()) && this.groupMicId.equals(o.groupMicId) && this.userId.equals(o.userId) && Internal.equals(this.uniqueId, o.uniqueId);
        }
    }

    public int hashCode() {
        // A cached hash, where 0 means not yet computed; a hash that truly comes out 0 is rebuilt
        // on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.groupMicId.hashCode();
            result = result * 37 + this.userId.hashCode();
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Both required ids are always printed, so the first entry's leading ", " is always there
        // for the replace below, giving for example "GroupInviteCancelReq{groupMicId=5,
        // userId=7}".
        builder.append(", groupMicId=").append(this.groupMicId);
        builder.append(", userId=").append(this.userId);
        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }

        return builder.replace(0, 2, "GroupInviteCancelReq{").append('}').toString();
    }

    private static final class ProtoAdapter_GroupInviteCancelReq extends ProtoAdapter<GroupInviteCancelReq> {
        ProtoAdapter_GroupInviteCancelReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupInviteCancelReq.class);
        }

        public int encodedSize(GroupInviteCancelReq value) {
            // Each uint64 is a varint after a one-byte tag; groupMicId 5 and userId 300 give 2 + 3
            // = 5 bytes without uniqueId, because 300 needs two varint bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupMicId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.userId) + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GroupInviteCancelReq value) throws IOException {
            // The required ids are written with no null check; only uniqueId is skipped when
            // absent.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupMicId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.userId);
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            }

            writer.writeBytes(value.unknownFields());
        }

        public GroupInviteCancelReq decode(ProtoReader reader) throws IOException {
            GroupInviteCancelReq.Builder builder = new GroupInviteCancelReq.Builder();
            // The token marks where this message ends, so the loop stops at its boundary when
            // nextTag returns -1.
            long token = reader.beginMessage();

            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the value read earlier.
                        builder.groupMicId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.userId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded raw by wire type and kept, so encode can
                        // write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            // Throws if tag 1 or tag 2 was missing from the input.
            return builder.build();
        }

        public GroupInviteCancelReq redact(GroupInviteCancelReq value) {
            // Clears only the unknown fields; all three ids are kept.
            GroupInviteCancelReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields start as null and the setters chain; nothing is checked until build.
     */
    public static final class Builder extends Message.Builder<GroupInviteCancelReq, GroupInviteCancelReq.Builder> {
        public Long groupMicId;
        public Long userId;
        public Long uniqueId;

        public Builder() {
        }

        public GroupInviteCancelReq.Builder groupMicId(Long groupMicId) {
            this.groupMicId = groupMicId;
            return this;
        }

        public GroupInviteCancelReq.Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public GroupInviteCancelReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public GroupInviteCancelReq build() {
            // Both ids must be non-null. Otherwise the thrown exception names the missing ones,
            // for example only userId when groupMicId was set.
            if (this.groupMicId != null && this.userId != null) {
                return new GroupInviteCancelReq(this.groupMicId, this.userId, this.uniqueId, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.groupMicId, "groupMicId", this.userId, "userId");
            }
        }
    }
}
