/*
 * Holds an immutable group sync response made of a required result code, an optional reason text,
 * two repeated lists of GroupMessageData and GroupMessage records and a required unsigned 64-bit
 * uniqueId, and converts it to and from protobuf bytes with Wire. The Builder starts with empty
 * mutable lists, and decode appends one element to them for each tag 3 or tag 4 record. Its build
 * call checks only the two required fields, so empty lists are valid. ADAPTER writes tags 1 to 5
 * in order, followed by any unknown fields kept from decoding.
 */
package IMC.Group;

import IMC.Group.Model.GroupMessageData;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GroupSyncRsp extends Message<GroupSyncRsp, GroupSyncRsp.Builder> {

    /**
     * Only resultCode and uniqueId are required; build throws rather than using these DEFAULT_
     * values, and the lists start empty in the Builder instead of null.
     */
    public static final String DEFAULT_REASON = "";
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final Long DEFAULT_UNIQUEID = 0L;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    /**
     * 错误原因(可选)
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    /**
     * 群组数据
     */
    @WireField(
            tag = 3,
            adapter = "IMC.Group.Model.GroupMessageData#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<GroupMessageData> groupDataList;

    /**
     * Each GroupMessage in the list is written as its own tag 4 record, in list order.
     */
    @WireField(
            tag = 4,
            adapter = "IMC.Group.GroupMessage#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<GroupMessage> msgList;

    /**
     * UINT64 held in a signed Long: a value above Long.MAX_VALUE reads back as negative.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uniqueId;

    public GroupSyncRsp(Integer resultCode, String reason, List<GroupMessageData> groupDataList, List<GroupMessage> msgList, Long uniqueId) {
        this(resultCode, reason, groupDataList, msgList, uniqueId, ByteString.EMPTY);
    }

    public GroupSyncRsp(Integer resultCode, String reason, List<GroupMessageData> groupDataList, List<GroupMessage> msgList, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.groupDataList = Internal.immutableCopyOf("groupDataList", groupDataList);
        this.msgList = Internal.immutableCopyOf("msgList", msgList);
        this.uniqueId = uniqueId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.groupDataList = Internal.copyOf("groupDataList", this.groupDataList);
        builder.msgList = Internal.copyOf("msgList", this.msgList);
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupSyncRsp)) return false;
        GroupSyncRsp o = (GroupSyncRsp) other;
        // Lists are compared with List.equals, element by element and in order; unknown fields
        // also count.
        return this.unknownFields().equals(o.unknownFields())
                && this.resultCode.equals(o.resultCode)
                && Internal.equals(this.reason, o.reason)
                && this.groupDataList.equals(o.groupDataList)
                && this.msgList.equals(o.msgList)
                && this.uniqueId.equals(o.uniqueId);
    }

    @Override
    public int hashCode() {
        // 0 in the inherited hashCode field means not yet computed, so a true hash of 0 is
        // recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            // Lists contribute their List.hashCode, so reordering elements changes the hash; a
            // null reason counts as 0.
            result = ((((this.unknownFields().hashCode() * 37 + this.resultCode.hashCode()) * 37 + (this.reason != null ? this.reason.hashCode() : 0)) * 37 + this.groupDataList.hashCode()) * 37 + this.msgList.hashCode()) * 37 + this.uniqueId.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=");
        builder.append(this.resultCode);

        if (this.reason != null) {
            builder.append(", reason=");
            builder.append(this.reason);
        }

        // Empty lists and a null reason are left out, so a response holding only resultCode 0 and
        // uniqueId 9 prints as "GroupSyncRsp{resultCode=0, uniqueId=9}".
        if (!this.groupDataList.isEmpty()) {
            builder.append(", groupDataList=");
            builder.append(this.groupDataList);
        }

        if (!this.msgList.isEmpty()) {
            builder.append(", msgList=");
            builder.append(this.msgList);
        }

        builder.append(", uniqueId=").append(this.uniqueId);
        return builder.replace(0, 2, "GroupSyncRsp{").append('}').toString();
    }

    public static final ProtoAdapter<GroupSyncRsp> ADAPTER = new ProtoAdapter_GroupSyncRsp();

    private static final class ProtoAdapter_GroupSyncRsp extends ProtoAdapter<GroupSyncRsp> {
        ProtoAdapter_GroupSyncRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupSyncRsp.class);
        }

        @Override
        public int encodedSize(GroupSyncRsp value) {
            // Must match encode byte for byte; the repeated sizes add each element's tag, length
            // prefix and body, and an empty list adds 0.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + GroupMessageData.ADAPTER.asRepeated().encodedSizeWithTag(3, value.groupDataList)
                    + GroupMessage.ADAPTER.asRepeated().encodedSizeWithTag(4, value.msgList)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupSyncRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            // Each element becomes its own tag 3 record, and an empty list writes nothing.
            GroupMessageData.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.groupDataList);
            GroupMessage.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.msgList);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupSyncRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag 3 record adds one element, so the list keeps the input order;
                        // this relies on the Builder constructor having created the list.
                        builder.groupDataList.add(GroupMessageData.ADAPTER.decode(reader));
                        break;
                    case 4:
                        // Same for tag 4: one GroupMessage is appended for each record found.
                        builder.msgList.add(GroupMessage.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are stored as unknown fields so a later encode writes
                        // them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Missing tag 1 or 5 makes build throw, while missing list tags just leave the lists
            // empty.
            return builder.build();
        }

        @Override
        public GroupSyncRsp redact(GroupSyncRsp value) {
            Builder builder = value.newBuilder();
            // Nested elements are passed to Internal.redactElements with their own adapters before
            // unknown fields are cleared; resultCode, reason and uniqueId are kept as they are.
            Internal.redactElements(builder.groupDataList, GroupMessageData.ADAPTER);
            Internal.redactElements(builder.msgList, GroupMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupSyncRsp, Builder> {
        public Integer resultCode;
        public String reason;
        public List<GroupMessageData> groupDataList;
        public List<GroupMessage> msgList;
        public Long uniqueId;

        public Builder() {
            // Both lists start empty and mutable so decode can add to them directly and build
            // succeeds when no list was set.
            groupDataList = Internal.newMutableList();
            msgList = Internal.newMutableList();
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * 错误原因(可选)
         */
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * 群组数据
         */
        public Builder groupDataList(List<GroupMessageData> groupDataList) {
            // Replaces the whole list, so elements added before are dropped; the caller's list
            // object is stored as given until build.
            Internal.checkElementsNotNull(groupDataList);
            this.groupDataList = groupDataList;
            return this;
        }

        public Builder msgList(List<GroupMessage> msgList) {
            // Also replaces rather than appends, like groupDataList.
            Internal.checkElementsNotNull(msgList);
            this.msgList = msgList;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * Only resultCode and uniqueId are checked; reason may be null and the lists may be empty.
         */
        public GroupSyncRsp build() {
            if (resultCode == null
                    || uniqueId == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode",
                        uniqueId, "uniqueId");
            }
            // Unknown fields gathered during decode or copied in by newBuilder are attached to the
            // new response here.
            return new GroupSyncRsp(resultCode, reason, groupDataList, msgList, uniqueId, super.buildUnknownFields());
        }
    }
}
