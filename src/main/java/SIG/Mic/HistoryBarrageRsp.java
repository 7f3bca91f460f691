/*
 * Defines the protobuf response to a history barrage pull, built on the Wire runtime. It carries a
 * required resultCode, optional reason, uniqueId, totalNum and hasMore, and a repeated list of
 * Barrage records. Instances are immutable, and the Builder gathers values while build() insists
 * that resultCode is set. The nested adapter encodes and decodes through the Builder and hands
 * each list element to Barrage.ADAPTER. newBuilder() turns a response back into an editable
 * Builder with its own list.
 */
package SIG.Mic;

import SIG.Mic.Model.Barrage;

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

public final class HistoryBarrageRsp extends Message<HistoryBarrageRsp, HistoryBarrageRsp.Builder> {
    public static final ProtoAdapter<HistoryBarrageRsp> ADAPTER = new ProtoAdapter_HistoryBarrageRsp();
    private static final long serialVersionUID = 0L;
    /**
     * Neither decode nor build fills in these DEFAULT_ values, so absent optional fields stay
     * null.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Long DEFAULT_TOTALNUM = 0L;    // 总历史消息数目
    public static final Boolean DEFAULT_HASMORE = false;    // 是否有更多
    /**
     * REQUIRED is enforced in Builder.build(), so any response that builds or decodes successfully
     * has a resultCode.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer resultCode;    // 结果码
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String reason;    // 失败原因
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long uniqueId;
    /**
     * Holds the history records in the order they were received. An absent tag gives an empty
     * list, not null.
     */
    @WireField(adapter = "SIG.Mic.Model.Barrage#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
    public final List<Barrage> historyMsg;    // 历史消息列表
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 5)
    public final Long totalNum;    // 总历史消息数目
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 6)
    public final Boolean hasMore;    // 是否有更多

    public HistoryBarrageRsp(Integer resultCode, String reason, Long uniqueId, List<Barrage> historyMsg, Long totalNum,
                             Boolean hasMore) {
        this(resultCode, reason, uniqueId, historyMsg, totalNum, hasMore, ByteString.EMPTY);
    }

    public HistoryBarrageRsp(Integer resultCode, String reason, Long uniqueId, List<Barrage> historyMsg, Long totalNum,
            Boolean hasMore, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
        // The list is stored as an immutable copy, so later edits to the caller's list do not
        // reach the message.
        this.historyMsg = Internal.immutableCopyOf("historyMsg", historyMsg);
        this.totalNum = totalNum;
        this.hasMore = hasMore;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.uniqueId = uniqueId;
        // The Builder gets its own mutable copy, so adding to builder.historyMsg cannot change
        // this response.
        builder.historyMsg = Internal.copyOf("historyMsg", historyMsg);
        builder.totalNum = totalNum;
        builder.hasMore = hasMore;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HistoryBarrageRsp)) return false;
        HistoryBarrageRsp o = (HistoryBarrageRsp) other;
        // resultCode, the required field, is compared with equals directly. The lists compare
        // element by element in order.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(uniqueId, o.uniqueId)
                && historyMsg.equals(o.historyMsg)
                && Internal.equals(totalNum, o.totalNum)
                && Internal.equals(hasMore, o.hasMore);
    }

    @Override
    public int hashCode() {
        // Uses the same cache rule, where 0 means not computed. resultCode and the list add their
        // hashes without null checks, and an empty list adds 1 by the List hash contract.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + historyMsg.hashCode();
            result = result * 37 + (totalNum != null ? totalNum.hashCode() : 0);
            result = result * 37 + (hasMore != null ? hasMore.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // resultCode is always printed, so there is always a leading ", " for replace to
        // overwrite. For example, resultCode 0 with reason "ok" prints
        // "HistoryBarrageRsp{resultCode=0, reason=ok}".
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        // An empty list is left out of the text, just as null fields are.
        if (!historyMsg.isEmpty()) builder.append(", historyMsg=").append(historyMsg);
        if (totalNum != null) builder.append(", totalNum=").append(totalNum);
        if (hasMore != null) builder.append(", hasMore=").append(hasMore);
        return builder.replace(0, 2, "HistoryBarrageRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<HistoryBarrageRsp, Builder> {
        public Integer resultCode;
        public String reason;
        public Long uniqueId;
        public List<Barrage> historyMsg;
        public Long totalNum;
        public Boolean hasMore;

        /**
         * Starts with an empty mutable list so that decode can add tag-4 elements without a null
         * check.
         */
        public Builder() {
            historyMsg = Internal.newMutableList();
        }

        /**
         * 结果码
         */
        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * 失败原因
         */
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * 历史消息列表
         */
        public Builder historyMsg(List<Barrage> historyMsg) {
            // Each element must be non-null. The builder then keeps the caller's list object
            // itself rather than a copy, so later adds go into that same list.
            Internal.checkElementsNotNull(historyMsg);
            this.historyMsg = historyMsg;
            return this;
        }

        /**
         * 总历史消息数目
         */
        public Builder totalNum(Long totalNum) {
            this.totalNum = totalNum;
            return this;
        }

        /**
         * 是否有更多
         */
        public Builder hasMore(Boolean hasMore) {
            this.hasMore = hasMore;
            return this;
        }

        @Override
        public HistoryBarrageRsp build() {
            // A response without resultCode cannot be built. This also makes decode fail when tag
            // 1 never arrived.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new HistoryBarrageRsp(resultCode, reason, uniqueId, historyMsg, totalNum, hasMore, super.buildUnknownFields());
        }
    }

    /**
     * Wire layout: resultCode is int32 under tag 1, reason is a string under tag 2, uniqueId is
     * uint64 under tag 3, each Barrage is its own tag-4 record, totalNum is uint64 under tag 5 and
     * hasMore is bool under tag 6.
     */
    private static final class ProtoAdapter_HistoryBarrageRsp extends ProtoAdapter<HistoryBarrageRsp> {
        ProtoAdapter_HistoryBarrageRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, HistoryBarrageRsp.class);
        }

        @Override
        public int encodedSize(HistoryBarrageRsp value) {
            // resultCode is sized without a null check because it is required. The repeated
            // adapter sizes every element with its tag and gives 0 for an empty list, and the
            // total must match what encode writes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + Barrage.ADAPTER.asRepeated().encodedSizeWithTag(4, value.historyMsg)
                    + (value.totalNum != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.totalNum) : 0)
                    + (value.hasMore != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.hasMore) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HistoryBarrageRsp value) throws IOException {
            // resultCode is written unconditionally because build guarantees it is set. The list
            // follows as one tag-4 record per element, in list order.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            Barrage.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.historyMsg);
            if (value.totalNum != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.totalNum);
            if (value.hasMore != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.hasMore);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HistoryBarrageRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Each tag-4 record appends one Barrage, so three records decode to a three-element
            // list. A repeated scalar tag keeps only its last value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.historyMsg.add(Barrage.ADAPTER.decode(reader)); break;
                    case 5: builder.totalNum(ProtoAdapter.UINT64.decode(reader)); break;
                    case 6: builder.hasMore(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // An unknown tag is read raw by its wire type and kept, so re-encoding
                        // preserves it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // endMessage(token) closes the bounds opened by beginMessage before build() checks for
            // resultCode.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HistoryBarrageRsp redact(HistoryBarrageRsp value) {
            Builder builder = value.newBuilder();
            // Each element in the builder's own list is replaced by its Barrage.ADAPTER redaction,
            // and then the unknown fields are dropped. The scalar fields stay as they are.
            Internal.redactElements(builder.historyMsg, Barrage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
