/*
 * Models a history-message response as an immutable Wire protobuf message: a required resultCode,
 * optional reason, uniqueId, totalNum and hasMore, and a repeated list of ChatMsg entries.
 * Builder.build() rejects a missing resultCode. The constructor turns historyMsg into an
 * unmodifiable copy, while newBuilder() hands out a mutable copy for editing. The nested adapter
 * writes resultCode unconditionally, skips other null scalars, writes each ChatMsg as its own
 * tag-4 entry and appends unknown bytes last. decode collects tags into a Builder and then calls
 * build(), so input lacking tag 1 fails to decode.
 */
package SIG.Mic;

import SIG.Mic.Model.ChatMsg;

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

public final class HistoryMsgRsp extends Message<HistoryMsgRsp, HistoryMsgRsp.Builder> {
    public static final ProtoAdapter<HistoryMsgRsp> ADAPTER = new ProtoAdapter_HistoryMsgRsp();
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Long DEFAULT_TOTALNUM = 0L;
    public static final Boolean DEFAULT_HASMORE = false;
    /**
     * Marked REQUIRED; equals, hashCode, toString and the adapter read it with no null check and
     * rely on build() having rejected null.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;
    /**
     * Set from a copy made in the constructor, so the built message holds an unmodifiable list; an
     * empty list encodes to no bytes.
     */
    @WireField(
            tag = 4,
            adapter = "SIG.Mic.Model.ChatMsg#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ChatMsg> historyMsg;
    /**
     * Sent as an unsigned 64-bit varint, like uniqueId.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long totalNum;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean hasMore;

    public HistoryMsgRsp(Integer resultCode, String reason, Long uniqueId, List<ChatMsg> historyMsg, Long totalNum, Boolean hasMore) {
        this(resultCode, reason, uniqueId, historyMsg, totalNum, hasMore, ByteString.EMPTY);
    }

    /**
     * Passing historyMsg through Internal.immutableCopyOf means later changes to the caller's list
     * do not reach the message, and the message's own list cannot be modified.
     */
    public HistoryMsgRsp(Integer resultCode, String reason, Long uniqueId, List<ChatMsg> historyMsg, Long totalNum, Boolean hasMore, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
        this.historyMsg = Internal.immutableCopyOf("historyMsg", historyMsg);
        this.totalNum = totalNum;
        this.hasMore = hasMore;
    }

    public HistoryMsgRsp.Builder newBuilder() {
        HistoryMsgRsp.Builder builder = new HistoryMsgRsp.Builder();
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.uniqueId = this.uniqueId;
        // A mutable copy, so adding to or removing from the builder's list leaves this message's
        // list unchanged.
        builder.historyMsg = Internal.copyOf("historyMsg", this.historyMsg);
        builder.totalNum = this.totalNum;
        builder.hasMore = this.hasMore;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof HistoryMsgRsp)) {
            return false;
        } else {
            HistoryMsgRsp o = (HistoryMsgRsp)other;
            // List equality compares element by element in order, so the same ChatMsg entries in a
            // different order make two responses unequal; unknown fields also count.
            return this.unknownFields().equals(o.unknownFields()) && this.resultCode.equals(o.resultCode) && Internal.equals(this.reason, o.reason) && Internal.equals(this.uniqueId, o.uniqueId) && this.historyMsg.equals(o.historyMsg) && Internal.equals(this.totalNum, o.totalNum) && Internal.equals(this.hasMore, o.hasMore);
        }
    }

    public int hashCode() {
        // Same caching as the request: the hash is stored in the inherited field and recomputed
        // only while it reads 0, with unknown fields first and then each field in tag order, each
        // step multiplying by 37.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.resultCode.hashCode();
            result = result * 37 + (this.reason != null ? this.reason.hashCode() : 0);
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = result * 37 + this.historyMsg.hashCode();
            result = result * 37 + (this.totalNum != null ? this.totalNum.hashCode() : 0);
            result = result * 37 + (this.hasMore != null ? this.hasMore.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Appended without a check because it is required; optional fields follow only when set,
        // and an empty historyMsg list is left out. For example, resultCode=0 with hasMore=false
        // prints HistoryMsgRsp{resultCode=0, hasMore=false}.
        builder.append(", resultCode=").append(this.resultCode);
        if (this.reason != null) {
            builder.append(", reason=").append(this.reason);
        }

        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }

        if (!this.historyMsg.isEmpty()) {
            builder.append(", historyMsg=").append(this.historyMsg);
        }

        if (this.totalNum != null) {
            builder.append(", totalNum=").append(this.totalNum);
        }

        if (this.hasMore != null) {
            builder.append(", hasMore=").append(this.hasMore);
        }

        return builder.replace(0, 2, "HistoryMsgRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_HistoryMsgRsp extends ProtoAdapter<HistoryMsgRsp> {
        ProtoAdapter_HistoryMsgRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, HistoryMsgRsp.class);
        }

        public int encodedSize(HistoryMsgRsp value) {
            // Must match encode byte for byte; the repeated adapter adds one tagged,
            // length-prefixed entry per ChatMsg and adds 0 for an empty list.
            int result = ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode);
            result += value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0;
            result += value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0;
            result += ChatMsg.ADAPTER.asRepeated().encodedSizeWithTag(4, value.historyMsg);
            result += value.totalNum != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.totalNum) : 0;
            result += value.hasMore != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.hasMore) : 0;
            result += value.unknownFields().size();
            return result;
        }

        public void encode(ProtoWriter writer, HistoryMsgRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            }

            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            }

            // Each element is written as a separate tag-4 field in list order; decode reads them
            // back by appending one entry per occurrence.
            ChatMsg.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.historyMsg);
            if (value.totalNum != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.totalNum);
            }

            if (value.hasMore != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.hasMore);
            }

            writer.writeBytes(value.unknownFields());
        }

        public HistoryMsgRsp decode(ProtoReader reader) throws IOException {
            HistoryMsgRsp.Builder builder = new HistoryMsgRsp.Builder();
            long token = reader.beginMessage();

            // The outer loop body runs once: the inner loop reads tags until nextTag returns -1,
            // then the method returns.
            while(true) {
                int tag;
                FieldEncoding fieldEncoding;
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                        case 1:
                            builder.resultCode(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 2:
                            builder.reason(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 4:
                            // Appends rather than replaces, so tag-4 entries build up in the order
                            // they arrive, while the scalar cases overwrite and keep the last
                            // occurrence.
                            builder.historyMsg.add(ChatMsg.ADAPTER.decode(reader));
                            break;
                        case 5:
                            builder.totalNum(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 6:
                            builder.hasMore(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }

                // endMessage closes the span opened by beginMessage; build() can then throw if no
                // tag 1 was read.
                reader.endMessage(token);
                return builder.build();
            }
        }

        public HistoryMsgRsp redact(HistoryMsgRsp value) {
            HistoryMsgRsp.Builder builder = value.newBuilder();
            // Each ChatMsg is passed through ChatMsg's own adapter redaction, while this message's
            // scalar fields are kept and only its unknown fields are dropped.
            Internal.redactElements(builder.historyMsg, ChatMsg.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<HistoryMsgRsp, HistoryMsgRsp.Builder> {
        public Integer resultCode;
        public String reason;
        public Long uniqueId;
        /**
         * Starts as an empty mutable list so decode can add entries directly without a setter
         * call.
         */
        public List<ChatMsg> historyMsg = Internal.newMutableList();
        public Long totalNum;
        public Boolean hasMore;

        public Builder() {
        }

        public HistoryMsgRsp.Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public HistoryMsgRsp.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public HistoryMsgRsp.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * Rejects a list holding null elements, then stores the caller's list itself rather than a
         * copy, so changes made to it before build() still show up in the message.
         */
        public HistoryMsgRsp.Builder historyMsg(List<ChatMsg> historyMsg) {
            Internal.checkElementsNotNull(historyMsg);
            this.historyMsg = historyMsg;
            return this;
        }

        public HistoryMsgRsp.Builder totalNum(Long totalNum) {
            this.totalNum = totalNum;
            return this;
        }

        public HistoryMsgRsp.Builder hasMore(Boolean hasMore) {
            this.hasMore = hasMore;
            return this;
        }

        public HistoryMsgRsp build() {
            // Internal.missingRequiredFields builds an exception naming resultCode, and it is
            // thrown here, so the builder never produces a response without a result code.
            if (this.resultCode == null) {
                throw Internal.missingRequiredFields(this.resultCode, "resultCode");
            } else {
                return new HistoryMsgRsp(this.resultCode, this.reason, this.uniqueId, this.historyMsg, this.totalNum, this.hasMore, this.buildUnknownFields());
            }
        }
    }
}
