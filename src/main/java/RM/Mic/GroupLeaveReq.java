/*
 * Defines an immutable protobuf message, serialized with the Wire library, that holds a required
 * unsigned 64-bit groupMicId and an optional uniqueId. Instances come from the constructors, from
 * Builder.build, or from ADAPTER.decode. Decode reads tags into a Builder and calls build at the
 * end, so the required field is checked once after all tags are read. ADAPTER.encode writes the
 * set fields in tag order, followed by any unknown fields kept from decoding. encodedSize must
 * count exactly those bytes, and newBuilder turns an instance back into a mutable Builder.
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

public final class GroupLeaveReq extends Message<GroupLeaveReq, GroupLeaveReq.Builder> {
    /**
     * Single codec shared by every instance of this type; each constructor hands it to the Message
     * superclass.
     */
    public static final ProtoAdapter<GroupLeaveReq> ADAPTER = new ProtoAdapter_GroupLeaveReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_GROUPMICID = 0L;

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
     * 本条操作的唯一Id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public GroupLeaveReq(Long groupMicId, Long uniqueId) {
        this(groupMicId, uniqueId, ByteString.EMPTY);
    }

    /**
     * No null check happens here, so groupMicId must be non-null: equals, hashCode and the adapter
     * read it without testing, and build is what enforces this.
     */
    public GroupLeaveReq(Long groupMicId, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupMicId = groupMicId;
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupMicId = groupMicId;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupLeaveReq)) return false;
        GroupLeaveReq o = (GroupLeaveReq) other;
        // Retained unknown fields take part in equality, so two messages with equal known values
        // but different unknown tags are unequal.
        return unknownFields().equals(o.unknownFields())
                && groupMicId.equals(o.groupMicId)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + groupMicId.hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the first two characters are then replaced by the class
        // prefix. For example, groupMicId 5 and uniqueId 7 print as GroupLeaveReq{groupMicId=5,
        // uniqueId=7}, and a null uniqueId is left out.
        builder.append(", groupMicId=").append(groupMicId);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "GroupLeaveReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GroupLeaveReq, Builder> {
        public Long groupMicId;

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
         * 本条操作的唯一Id
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public GroupLeaveReq build() {
            // Checking here rather than in the setters lets decode accept tags in any order and
            // still reject a message that never carried tag 1.
            if (groupMicId == null) {
                throw Internal.missingRequiredFields(groupMicId, "groupMicId");
            }
            return new GroupLeaveReq(groupMicId, uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GroupLeaveReq extends ProtoAdapter<GroupLeaveReq> {
        ProtoAdapter_GroupLeaveReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupLeaveReq.class);
        }

        @Override
        public int encodedSize(GroupLeaveReq value) {
            // Must match encode byte for byte. For groupMicId 5 and uniqueId 300, tag 1 takes a
            // 1-byte key plus a 1-byte varint, and tag 2 a 1-byte key plus a 2-byte varint: 5
            // bytes plus the unknown-field length.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupMicId)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupLeaveReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupMicId);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupLeaveReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier
            // value, and unknown tags are read with their raw wire encoding and kept so
            // re-encoding preserves them.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.groupMicId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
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
        public GroupLeaveReq redact(GroupLeaveReq value) {
            // Only unknown fields are dropped; neither field is marked redacted, so both known
            // values survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
