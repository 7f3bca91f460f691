/*
 * Wire protobuf message with an optional uint64 uniqueId at tag 1 and a required int64 toUserId at
 * tag 2. Builder.build() is where the required field is checked, and both direct building and
 * ADAPTER.decode go through it. encode() skips a null uniqueId, always writes toUserId, then
 * appends any unknown fields kept from decoding; decode() accepts the tags in any order.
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

public final class PraiseReq extends Message<PraiseReq, PraiseReq.Builder> {
    public static final ProtoAdapter<PraiseReq> ADAPTER = new ProtoAdapter_PraiseReq();

    public static final Long DEFAULT_UNIQUEID = 0L;

    /**
     * Both defaults are 0L, and build() applies neither, so an unset uniqueId stays null and is
     * left out of the encoding.
     */
    public static final Long DEFAULT_TOUSERID = DEFAULT_UNIQUEID;
    private static final long serialVersionUID = 0L;
    /**
     * uint64 is held in a signed Long, so values above Long.MAX_VALUE read back as negative
     * numbers with the same bits.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED, tag = 2)
    public final Long toUserId;

    public PraiseReq(Long uniqueId, Long toUserId) {
        this(uniqueId, toUserId, ByteString.EMPTY);
    }

    public PraiseReq(Long uniqueId, Long toUserId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.toUserId = toUserId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.toUserId = toUserId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PraiseReq)) return false;
        PraiseReq o = (PraiseReq) other;
        // uniqueId may be null, so it goes through Internal.equals; toUserId is compared directly.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && toUserId.equals(o.toUserId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null uniqueId adds 0, the same as a uniqueId of 0L, so those two messages hash
            // alike while equals still tells them apart.
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + toUserId.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uniqueId is printed only when set, and toUserId always is, so PraiseReq{toUserId=7}
        // means uniqueId was null.
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", toUserId=").append(toUserId);
        return builder.replace(0, 2, "PraiseReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PraiseReq, Builder> {
        public Long uniqueId;
        public Long toUserId;

        public Builder() {
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder toUserId(Long toUserId) {
            this.toUserId = toUserId;
            return this;
        }

        @Override
        public PraiseReq build() {
            // Only toUserId is checked; uniqueId may stay null.
            if (toUserId == null) {
                throw Internal.missingRequiredFields(toUserId, "toUserId");
            }
            return new PraiseReq(uniqueId, toUserId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PraiseReq extends ProtoAdapter<PraiseReq> {
        ProtoAdapter_PraiseReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PraiseReq.class);
        }

        @Override
        public int encodedSize(PraiseReq value) {
            // Counts uniqueId only when present, matching encode(); toUserId 7 alone costs 2
            // bytes, a key of 2 << 3 = 16 plus one varint byte.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.toUserId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PraiseReq value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.toUserId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PraiseReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.toUserId(ProtoAdapter.INT64.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are decoded with the adapter for their wire type and kept
                        // on the builder so encode() can write them back.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PraiseReq redact(PraiseReq value) {
            Builder builder = value.newBuilder();
            // Neither field is marked redacted, so only unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
