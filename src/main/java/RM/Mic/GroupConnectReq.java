/*
 * Defines an immutable Wire protobuf message with a required uint64 groupMicId at tag 1 and an
 * optional uint64 uniqueId at tag 2. The Builder enforces the required id, and the nested adapter
 * decodes tags into a Builder, keeps unrecognized tags as unknown fields and writes them back
 * after the known ones on encode. equals and hashCode include those unknown bytes and read
 * groupMicId without a null check, relying on build() having rejected null.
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

public final class GroupConnectReq extends Message<GroupConnectReq, GroupConnectReq.Builder> {
    public static final ProtoAdapter<GroupConnectReq> ADAPTER = new ProtoAdapter_GroupConnectReq();

    private static final long serialVersionUID = 0L;

    /**
     * Not applied anywhere here; a uniqueId absent from the wire stays null after decode.
     */
    public static final Long DEFAULT_GROUPMICID = 0l;

    public static final Long DEFAULT_UNIQUEID = 0l;

    /**
     * Both ids are uint64 on the wire but held in a signed Long, so values past Long.MAX_VALUE
     * appear negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long groupMicId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * Convenience form with no unknown fields; neither constructor checks groupMicId, only
     * Builder.build() does.
     */
    public GroupConnectReq(Long groupMicId, Long uniqueId) {
        this(groupMicId, uniqueId, ByteString.EMPTY);
    }

    public GroupConnectReq(Long groupMicId, Long uniqueId, ByteString unknownFields) {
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
        if (!(other instanceof GroupConnectReq)) return false;
        GroupConnectReq o = (GroupConnectReq) other;
        return unknownFields().equals(o.unknownFields())
                && groupMicId.equals(o.groupMicId)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    /**
     * Cached in the inherited field, with 0 meaning not yet computed; for example an
     * unknown-fields hash h, groupMicId 7 and a null uniqueId give (h * 37 + 7) * 37.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + groupMicId.hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * The leading ", " from the first append is replaced by the class prefix, giving
     * "GroupConnectReq{groupMicId=7}" when uniqueId is null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", groupMicId=").append(groupMicId);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "GroupConnectReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GroupConnectReq, Builder> {
        public Long groupMicId;

        public Long uniqueId;

        public Builder() {
        }

        public Builder groupMicId(Long groupMicId) {
            this.groupMicId = groupMicId;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public GroupConnectReq build() {
            // Rejects a missing groupMicId, which also makes decode fail for input lacking tag 1.
            if (groupMicId == null) {
                throw Internal.missingRequiredFields(groupMicId, "groupMicId");
            }
            return new GroupConnectReq(groupMicId, uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GroupConnectReq extends ProtoAdapter<GroupConnectReq> {
        ProtoAdapter_GroupConnectReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupConnectReq.class);
        }

        @Override
        public int encodedSize(GroupConnectReq value) {
            // Must mirror encode field for field so the length prefix written for a nested message
            // matches the bytes that follow.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupMicId)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupConnectReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupMicId);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupConnectReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; a later occurrence of a tag overwrites the earlier
            // one, and unknown tags are kept with their wire encoding for re-encoding.
            for (int tag; (tag = reader.nextTag()) != -1;) {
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

        /**
         * Keeps both ids and strips only the unknown fields, since no field is marked redacted.
         */
        @Override
        public GroupConnectReq redact(GroupConnectReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
