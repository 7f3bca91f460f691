/*
 * Holds a response made of a result code, an optional reason, lists of SingleMessageData and
 * SingleMessage entries and a unique id, and converts it to and from the protobuf wire format
 * through Wire. The nested adapter decodes by filling a Builder tag by tag and then calling
 * build(), so decoding fails unless both resultCode and uniqueId appeared. Instances are
 * immutable. newBuilder() copies them back into mutable form, and encodedSize and encode must
 * write the same fields under the same conditions.
 */
package IMC.Chat;

import IMC.Chat.Model.SingleMessageData;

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

public final class SingleMessageSyncRsp extends Message<SingleMessageSyncRsp, SingleMessageSyncRsp.Builder> {
    public static final ProtoAdapter<SingleMessageSyncRsp> ADAPTER = new ProtoAdapter_SingleMessageSyncRsp();
    /**
     * Schema defaults; nothing in this class substitutes them for null fields, so an absent reason
     * stays null rather than becoming an empty string.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
    public static final Long DEFAULT_UNIQUEID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * equals, hashCode and the adapter dereference the required fields without a null check, so
     * constructor callers must pass non-null values, as build() guarantees.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer resultCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String reason;
    @WireField(adapter = "IMC.Chat.Model.SingleMessageData#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<SingleMessageData> userDataList;
    @WireField(adapter = "IMC.Chat.SingleMessage#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
    public final List<SingleMessage> msgList;
    /**
     * Written as an unsigned 64-bit varint, so a negative Java long is sent as its
     * two's-complement value and decodes back to the same negative long.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 5)
    public final Long uniqueId;

    public SingleMessageSyncRsp(Integer resultCode, String reason, List<SingleMessageData> userDataList, List<SingleMessage> msgList, Long uniqueId) {
        this(resultCode, reason, userDataList, msgList, uniqueId, ByteString.EMPTY);
    }

    public SingleMessageSyncRsp(Integer resultCode, String reason, List<SingleMessageData> userDataList, List<SingleMessage> msgList, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        // The constructor stores immutable copies, so a caller or builder that later mutates its
        // own list does not change this message.
        this.userDataList = Internal.immutableCopyOf("userDataList", userDataList);
        this.msgList = Internal.immutableCopyOf("msgList", msgList);
        this.uniqueId = uniqueId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        // Mutable copies let the builder add or remove elements without touching this instance;
        // unknown fields are carried over so re-encoding keeps them.
        builder.userDataList = Internal.copyOf("userDataList", userDataList);
        builder.msgList = Internal.copyOf("msgList", msgList);
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SingleMessageSyncRsp)) return false;
        SingleMessageSyncRsp o = (SingleMessageSyncRsp) other;
        // Unknown fields take part in equality, so messages differing only in unrecognized tags
        // are unequal; reason uses Internal.equals because it may be null.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && userDataList.equals(o.userDataList)
                && msgList.equals(o.msgList)
                && uniqueId.equals(o.uniqueId);
    }

    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning not yet computed, so a hash that
        // really is 0 is recomputed on each call; each step multiplies by 37 before adding the
        // next field's hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + userDataList.hashCode();
            result = result * 37 + msgList.hashCode();
            result = result * 37 + uniqueId.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the first two characters are later swapped for the class
        // name, e.g. ", resultCode=0, uniqueId=7" becomes "SingleMessageSyncRsp{resultCode=0,
        // uniqueId=7}"; a null reason and empty lists are left out.
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (!userDataList.isEmpty()) builder.append(", userDataList=").append(userDataList);
        if (!msgList.isEmpty()) builder.append(", msgList=").append(msgList);
        builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "SingleMessageSyncRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_SingleMessageSyncRsp extends ProtoAdapter<SingleMessageSyncRsp> {
        ProtoAdapter_SingleMessageSyncRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, SingleMessageSyncRsp.class);
        }

        public int encodedSize(SingleMessageSyncRsp value) {
            // Must match encode field for field: reason counts only when non-null, each list
            // element carries its own tag, and the unknown-field bytes are added unchanged.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + SingleMessageData.ADAPTER.asRepeated().encodedSizeWithTag(3, value.userDataList)
                    + SingleMessage.ADAPTER.asRepeated().encodedSizeWithTag(4, value.msgList)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SingleMessageSyncRsp value) throws IOException {
            // Fields are written in tag order, then the preserved unknown bytes verbatim; an empty
            // list writes nothing for its tag.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            SingleMessageData.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.userDataList);
            SingleMessage.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.msgList);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        public SingleMessageSyncRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the message end set by beginMessage. Each occurrence of tag 3
            // or 4 appends one element, while a repeated scalar tag overwrites, so the last value
            // wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.userDataList.add(SingleMessageData.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.msgList.add(SingleMessage.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read by wire type alone and kept on the builder,
                        // so encoding the result writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public SingleMessageSyncRsp redact(SingleMessageSyncRsp value) {
            // Redaction recurses into each list element through that element type's adapter and
            // drops unknown fields; the scalar fields are kept.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.userDataList, SingleMessageData.ADAPTER);
            Internal.redactElements(builder.msgList, SingleMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SingleMessageSyncRsp, Builder> {
        public Integer resultCode;
        public String reason;
        public List<SingleMessageData> userDataList;
        public List<SingleMessage> msgList;
        public Long uniqueId;

        public Builder() {
            // Lists start empty and mutable so decode can append to them directly.
            userDataList = Internal.newMutableList();
            msgList = Internal.newMutableList();
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder userDataList(List<SingleMessageData> userDataList) {
            // Rejects a list with null elements; the list itself is stored uncopied until the
            // message constructor copies it.
            Internal.checkElementsNotNull(userDataList);
            this.userDataList = userDataList;
            return this;
        }

        public Builder msgList(List<SingleMessage> msgList) {
            Internal.checkElementsNotNull(msgList);
            this.msgList = msgList;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public SingleMessageSyncRsp build() {
            // The exception reports whichever of resultCode and uniqueId is missing; reason may
            // stay null.
            if (resultCode == null || uniqueId == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode", uniqueId, "uniqueId");
            }
            return new SingleMessageSyncRsp(resultCode, reason, userDataList, msgList, uniqueId, super.buildUnknownFields());
        }
    }
}
