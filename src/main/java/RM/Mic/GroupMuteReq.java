/*
 * Defines an immutable protobuf request message, encoded with the Wire library, with three
 * required fields (groupMicId, toUserId, mute) and two optional ones (toUserNickName, uniqueId).
 * ADAPTER.decode gathers tags into a Builder and ends with build, which throws unless all three
 * required fields were seen. ADAPTER.encode writes the required fields unconditionally and the
 * optional ones only when non-null, then appends unknown fields kept from decoding. encodedSize
 * mirrors those rules exactly. newBuilder and build convert between the immutable message and its
 * mutable Builder.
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

public final class GroupMuteReq extends Message<GroupMuteReq, GroupMuteReq.Builder> {
    /**
     * Shared codec for this type; every instance passes it to the Message superclass in the
     * constructor.
     */
    public static final ProtoAdapter<GroupMuteReq> ADAPTER = new ProtoAdapter_GroupMuteReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_GROUPMICID = 0L;

    public static final Long DEFAULT_TOUSERID = 0L;

    public static final Boolean DEFAULT_MUTE = false;

    public static final String DEFAULT_TOUSERNICKNAME = "";

    public static final Long DEFAULT_UNIQUEID = 0L;

    /**
     * 群麦Id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long groupMicId;

    /**
     * 被禁言人
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long toUserId;

    /**
     * true为禁言;false为取消禁言
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean mute;

    /**
     * 用户昵称快照
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String toUserNickName;

    /**
     * 本条操作的唯一Id
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * Convenience form that starts with no unknown fields.
     */
    public GroupMuteReq(Long groupMicId, Long toUserId, Boolean mute, String toUserNickName,
            Long uniqueId) {
        this(groupMicId, toUserId, mute, toUserNickName, uniqueId, ByteString.EMPTY);
    }

    /**
     * Nothing is validated here: groupMicId, toUserId and mute must be non-null, since equals,
     * hashCode and the adapter dereference them, and build checks all three.
     */
    public GroupMuteReq(Long groupMicId, Long toUserId, Boolean mute, String toUserNickName,
            Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupMicId = groupMicId;
        this.toUserId = toUserId;
        this.mute = mute;
        this.toUserNickName = toUserNickName;
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupMicId = groupMicId;
        builder.toUserId = toUserId;
        builder.mute = mute;
        builder.toUserNickName = toUserNickName;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupMuteReq)) return false;
        GroupMuteReq o = (GroupMuteReq) other;
        // The three required fields are compared with equals directly and the two optional ones
        // null-safely; differing retained unknown fields also make messages unequal.
        return unknownFields().equals(o.unknownFields())
                && groupMicId.equals(o.groupMicId)
                && toUserId.equals(o.toUserId)
                && mute.equals(o.mute)
                && Internal.equals(toUserNickName, o.toUserNickName)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field with 0 meaning not yet computed, so
        // a genuine hash of 0 is recomputed each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + groupMicId.hashCode();
            result = result * 37 + toUserId.hashCode();
            result = result * 37 + mute.hashCode();
            result = result * 37 + (toUserNickName != null ? toUserNickName.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Parts start with ", " and the first two characters become the class prefix. For example,
        // groupMicId 1, toUserId 2, mute true and no optional fields give
        // GroupMuteReq{groupMicId=1, toUserId=2, mute=true}.
        StringBuilder builder = new StringBuilder();
        builder.append(", groupMicId=").append(groupMicId);
        builder.append(", toUserId=").append(toUserId);
        builder.append(", mute=").append(mute);
        if (toUserNickName != null) builder.append(", toUserNickName=").append(toUserNickName);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "GroupMuteReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GroupMuteReq, Builder> {
        /**
         * These public fields may be set directly or through the setters; any of them may stay
         * null until build, which checks only the three required ones.
         */
        public Long groupMicId;

        public Long toUserId;

        public Boolean mute;

        public String toUserNickName;

        public Long uniqueId;

        public Builder() {
        }

        /**
         * 群麦Id
         */
        public Builder groupMicId(Long groupMicId) {
            this.groupMicId = groupMicId;
            return this;
        }

        /**
         * 被禁言人
         */
        public Builder toUserId(Long toUserId) {
            this.toUserId = toUserId;
            return this;
        }

        /**
         * true为禁言;false为取消禁言
         */
        public Builder mute(Boolean mute) {
            this.mute = mute;
            return this;
        }

        /**
         * 用户昵称快照
         */
        public Builder toUserNickName(String toUserNickName) {
            this.toUserNickName = toUserNickName;
            return this;
        }

        /**
         * 本条操作的唯一Id
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public GroupMuteReq build() {
            // A null in any one of the three required fields fails the build, and
            // missingRequiredFields receives every value and name pair so the error can name
            // whichever are null.
            if (groupMicId == null
                    || toUserId == null
                    || mute == null) {
                throw Internal.missingRequiredFields(groupMicId, "groupMicId",
                        toUserId, "toUserId",
                        mute, "mute");
            }
            return new GroupMuteReq(groupMicId, toUserId, mute, toUserNickName, uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GroupMuteReq extends ProtoAdapter<GroupMuteReq> {
        ProtoAdapter_GroupMuteReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupMuteReq.class);
        }

        @Override
        public int encodedSize(GroupMuteReq value) {
            // Must equal what encode writes. For groupMicId 1, toUserId 2 and mute false, each
            // field costs a key byte plus one value byte: 6 bytes, since false is still written. A
            // nickname of three 3-byte UTF-8 characters adds 1 + 1 + 9 = 11 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupMicId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.toUserId)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.mute)
                    + (value.toUserNickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.toUserNickName) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupMuteReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupMicId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.toUserId);
            // mute is written even when false because it is required; only the two optional fields
            // are skipped when null.
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.mute);
            if (value.toUserNickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.toUserNickName);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
            // Unknown fields follow all known tags, so they survive a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupMuteReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1. A repeated tag keeps its last value, and tags
            // outside 1 to 5 are decoded with their raw wire encoding and stored as unknown
            // fields.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.groupMicId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.toUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    // BOOL decodes a varint, accepting only 0 or 1 as false or true.
                    case 3: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: builder.toUserNickName(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws here when the input lacked tag 1, 2 or 3, even if all other tags decoded.
            return builder.build();
        }

        @Override
        public GroupMuteReq redact(GroupMuteReq value) {
            // Strips only the unknown fields; all five known fields, including toUserNickName, are
            // kept since none is marked redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
