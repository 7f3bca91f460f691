/*
 * Defines the protobuf request message for pulling historical barrage messages, built on the Wire
 * runtime. Instances are immutable: the Builder collects four optional fields, and build() wraps
 * them together with any unknown fields. The nested ProtoAdapter converts between instances and
 * wire bytes, and it decodes by filling a Builder. newBuilder() copies an instance back into a
 * Builder so that a changed copy can be made.
 */
package SIG.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 历史消息拉取请求
 */
public final class HistoryBarrageReq extends Message<HistoryBarrageReq, HistoryBarrageReq.Builder> {
    /**
     * The codec is created when the class is initialised, so it exists before any instance passes
     * it to super(ADAPTER, ...).
     */
    public static final ProtoAdapter<HistoryBarrageReq> ADAPTER = new ProtoAdapter_HistoryBarrageReq();
    private static final long serialVersionUID = 0L;
    /**
     * Neither the constructor nor decode applies the DEFAULT_ constants. A field whose tag is
     * absent stays null, so readers must fall back to these values themselves.
     */
    public static final Long DEFAULT_MSGID = 0L;    // 指定消息号
    
    public static final Long DEFAULT_UNIQUEID = 0L;    // 指定拉取历史消息的终端id
    public static final Integer DEFAULT_COUNT = 3;    // 拉取的数量（默认3）
    public static final Boolean DEFAULT_ISALL = false;    // 是否拉取全口屏
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long msgId;    // 指定消息号
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long uniqueId;    // 指定拉取历史消息的终端id
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer count;    // 拉取的数量（默认3）
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean isAll;    // 是否拉取全口屏

    public HistoryBarrageReq(Long msgId, Long uniqueId, Integer count, Boolean isAll) {
        this(msgId, uniqueId, count, isAll, ByteString.EMPTY);
    }

    /**
     * Values are stored as given, including nulls. A null field counts as not set and is skipped
     * by the adapter and by toString.
     */
    public HistoryBarrageReq(Long msgId, Long uniqueId, Integer count, Boolean isAll, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msgId = msgId;
        this.uniqueId = uniqueId;
        this.count = count;
        this.isAll = isAll;
    }

    /**
     * Every field and the unknown fields are copied into a fresh Builder, so calling build() on it
     * unchanged yields an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msgId = msgId;
        builder.uniqueId = uniqueId;
        builder.count = count;
        builder.isAll = isAll;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Requests are equal only when all four fields match, with null matching only null, and their
     * unknown-field bytes are identical.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HistoryBarrageReq)) return false;
        HistoryBarrageReq o = (HistoryBarrageReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(msgId, o.msgId)
                && Internal.equals(uniqueId, o.uniqueId)
                && Internal.equals(count, o.count)
                && Internal.equals(isAll, o.isAll);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A hash
        // that really comes out as 0 is recomputed on every call, with the same value.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step is result * 37 plus the field's hash, with null counting as 0 and int
            // overflow wrapping. If only count = 3 is set and the unknown fields hash to u, the
            // result is u*37^4 + 111.
            result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (count != null ? count.hashCode() : 0);
            result = result * 37 + (isAll != null ? isAll.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with ", ", and the first two characters are later swapped
        // for the class name. For example, msgId = 5 and count = 3 give
        // "HistoryBarrageReq{msgId=5, count=3}".
        if (msgId != null) builder.append(", msgId=").append(msgId);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        if (count != null) builder.append(", count=").append(count);
        if (isAll != null) builder.append(", isAll=").append(isAll);
        // With no fields set the buffer is empty. replace then clamps its end to the length, and
        // the result is "HistoryBarrageReq{}".
        return builder.replace(0, 2, "HistoryBarrageReq{").append('}').toString();
    }

    /**
     * Mutable collector with no required field; each setter returns this so that calls can be
     * chained.
     */
    public static final class Builder extends Message.Builder<HistoryBarrageReq, Builder> {
        public Long msgId;
        public Long uniqueId;
        public Integer count;
        public Boolean isAll;

        /**
         * 指定消息号
         */
        public Builder msgId(Long msgId) {
            this.msgId = msgId;
            return this;
        }

        /**
         * 指定拉取历史消息的终端id
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * 拉取的数量（默认3）
         */
        public Builder count(Integer count) {
            this.count = count;
            return this;
        }

        /**
         * 是否拉取全口屏
         */
        public Builder isAll(Boolean isAll) {
            this.isAll = isAll;
            return this;
        }

        @Override
        public HistoryBarrageReq build() {
            return new HistoryBarrageReq(msgId, uniqueId, count, isAll, super.buildUnknownFields());
        }
    }

    /**
     * Uses a length-delimited record: msgId and uniqueId as uint64 under tags 1 and 2, count as
     * int32 under tag 3, and isAll as bool under tag 4.
     */
    private static final class ProtoAdapter_HistoryBarrageReq extends ProtoAdapter<HistoryBarrageReq> {
        ProtoAdapter_HistoryBarrageReq() {
            super(FieldEncoding.LENGTH_DELIMITED, HistoryBarrageReq.class);
        }

        @Override
        public int encodedSize(HistoryBarrageReq value) {
            // Must stay in step with encode, skipping the same null fields. The unknown-field
            // bytes are counted as they are, since they are copied out unchanged.
            return (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msgId) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
                    + (value.count != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.count) : 0)
                    + (value.isAll != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isAll) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HistoryBarrageReq value) throws IOException {
            // Fields go out in tag order and only when set. The stored unknown bytes already carry
            // their own tags, so they are appended verbatim.
            if (value.msgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msgId);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
            if (value.count != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.count);
            if (value.isAll != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isAll);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HistoryBarrageReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds this message, and nextTag returns -1 at its end.
            // endMessage(token) must follow the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // When a tag appears more than once, the later value replaces the earlier one
                    // through the setter.
                    case 1: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.count(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.isAll(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read by its wire type and kept in the builder, so
                        // re-encoding still carries it.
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
        public HistoryBarrageReq redact(HistoryBarrageReq value) {
            // No field here is marked for redaction, so redaction only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
