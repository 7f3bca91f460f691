/*
 * Models a history-message request as an immutable Wire protobuf message with four optional
 * fields: msgId, uniqueId, count and isAll. Values are set on the Builder and fixed by build(),
 * while newBuilder() copies them back out for editing. The nested adapter turns the message into
 * protobuf bytes and back. encodedSize and encode skip any null field and append preserved unknown
 * bytes last. decode feeds each tag into a fresh Builder and keeps unrecognized tags as unknown
 * fields, so re-encoding does not drop them.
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

public final class HistoryMsgReq extends Message<HistoryMsgReq, HistoryMsgReq.Builder> {
    /**
     * One shared codec instance, handed to the base Message through super, so every request
     * encodes through the same adapter.
     */
    public static final ProtoAdapter<HistoryMsgReq> ADAPTER = new ProtoAdapter_HistoryMsgReq();
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_MSGID = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    /**
     * Neither build nor decode applies this value: an absent count stays null in the message, so a
     * reader that wants 30 must fall back to this constant itself.
     */
    public static final Integer DEFAULT_COUNT = 30;
    public static final Boolean DEFAULT_ISALL = false;
    /**
     * Written as an unsigned 64-bit varint, so a negative Long is sent as its full 64-bit pattern
     * and takes ten bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long msgId;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;
    /**
     * Encoded as protobuf int32, where a negative value is sign-extended to ten bytes while a
     * value such as 30 fits in one.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer count;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isAll;

    /**
     * Convenience form for a request with no unknown fields.
     */
    public HistoryMsgReq(Long msgId, Long uniqueId, Integer count, Boolean isAll) {
        this(msgId, uniqueId, count, isAll, ByteString.EMPTY);
    }

    public HistoryMsgReq(Long msgId, Long uniqueId, Integer count, Boolean isAll, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msgId = msgId;
        this.uniqueId = uniqueId;
        this.count = count;
        this.isAll = isAll;
    }

    /**
     * Copies every field plus the unknown fields, so calling build() on an unchanged builder gives
     * a message equal to this one.
     */
    public HistoryMsgReq.Builder newBuilder() {
        HistoryMsgReq.Builder builder = new HistoryMsgReq.Builder();
        builder.msgId = this.msgId;
        builder.uniqueId = this.uniqueId;
        builder.count = this.count;
        builder.isAll = this.isAll;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof HistoryMsgReq)) {
            return false;
        } else {
            HistoryMsgReq o = (HistoryMsgReq)other;
            // Unknown fields take part in equality, so two requests with the same four values but
            // different preserved unknown bytes are unequal; Internal.equals treats two nulls as
            // equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.msgId, o.msgId) && Internal.equals(this.uniqueId, o.uniqueId) && Internal.equals(this.count, o.count) && Internal.equals(this.isAll, o.isAll);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field and computed only while that field is
        // 0; a result that is itself 0 is simply recomputed on each call, giving the same value
        // because the fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.msgId != null ? this.msgId.hashCode() : 0);
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = result * 37 + (this.count != null ? this.count.hashCode() : 0);
            result = result * 37 + (this.isAll != null ? this.isAll.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.msgId != null) {
            builder.append(", msgId=").append(this.msgId);
        }

        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }

        if (this.count != null) {
            builder.append(", count=").append(this.count);
        }

        if (this.isAll != null) {
            builder.append(", isAll=").append(this.isAll);
        }

        // Each present field added a leading ", ", so replacing the first two characters with the
        // prefix fixes the start. For example, msgId=5 and count=30 give HistoryMsgReq{msgId=5,
        // count=30}, and with no field set the empty builder becomes HistoryMsgReq{}.
        return builder.replace(0, 2, "HistoryMsgReq{").append('}').toString();
    }

    private static final class ProtoAdapter_HistoryMsgReq extends ProtoAdapter<HistoryMsgReq> {
        ProtoAdapter_HistoryMsgReq() {
            super(FieldEncoding.LENGTH_DELIMITED, HistoryMsgReq.class);
        }

        /**
         * Must count exactly the bytes encode writes, using the same null checks and tags, or a
         * length prefix written by an enclosing message will not match the body.
         */
        public int encodedSize(HistoryMsgReq value) {
            int result = value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msgId) : 0;
            result += value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0;
            result += value.count != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.count) : 0;
            result += value.isAll != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isAll) : 0;
            result += value.unknownFields().size();
            return result;
        }

        public void encode(ProtoWriter writer, HistoryMsgReq value) throws IOException {
            if (value.msgId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msgId);
            }

            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
            }

            if (value.count != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.count);
            }

            if (value.isAll != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isAll);
            }

            // Unknown fields go after the known ones, in the encoded form they were read in.
            writer.writeBytes(value.unknownFields());
        }

        public HistoryMsgReq decode(ProtoReader reader) throws IOException {
            HistoryMsgReq.Builder builder = new HistoryMsgReq.Builder();
            // The token from beginMessage must be passed to endMessage once nextTag returns -1,
            // which marks the end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // A tag that occurs twice overwrites the earlier value through the builder setter,
                // so the last occurrence wins.
                switch(tag) {
                    case 1:
                        builder.msgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.count(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.isAll(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field rather than discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * No field here is marked redacted, so redaction keeps all four values and only drops the
         * unknown fields.
         */
        public HistoryMsgReq redact(HistoryMsgReq value) {
            HistoryMsgReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with public fields and chainable setters; no value is checked, and a field
     * left null stays null in the built message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<HistoryMsgReq, HistoryMsgReq.Builder> {
        public Long msgId;
        public Long uniqueId;
        public Integer count;
        public Boolean isAll;

        public Builder() {
        }

        public HistoryMsgReq.Builder msgId(Long msgId) {
            this.msgId = msgId;
            return this;
        }

        public HistoryMsgReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public HistoryMsgReq.Builder count(Integer count) {
            this.count = count;
            return this;
        }

        public HistoryMsgReq.Builder isAll(Boolean isAll) {
            this.isAll = isAll;
            return this;
        }

        public HistoryMsgReq build() {
            // Unknown fields added during decode, or copied in by newBuilder, are merged into one
            // ByteString here.
            return new HistoryMsgReq(this.msgId, this.uniqueId, this.count, this.isAll, this.buildUnknownFields());
        }
    }
}
