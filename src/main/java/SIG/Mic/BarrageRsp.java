/*
 * Immutable protobuf message with a required int32 resultCode and optional reason string, uniqueId
 * and msgId (both uint64), written and read by the nested ProtoAdapter held in ADAPTER. Builder
 * collects values and its build() rejects a null resultCode, which also makes decoding fail when
 * tag 1 is absent. The adapter writes tags 1 to 4 in order, skips null optional fields, and
 * appends any unknown bytes kept from decoding. equals, hashCode and toString all treat the three
 * optional fields as possibly null.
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

public final class BarrageRsp extends Message<BarrageRsp, BarrageRsp.Builder> {
    public static final ProtoAdapter<BarrageRsp> ADAPTER = new ProtoAdapter_BarrageRsp();

    /**
     * These defaults are never applied by build() or decode; an absent optional field stays null
     * rather than taking these values.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Long DEFAULT_MSGID = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * The constructors do not check for null, while equals and hashCode call resultCode methods
     * directly, so code that bypasses Builder must supply a non-null resultCode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer resultCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String reason;
    /**
     * UINT64 values travel in a signed Long, so wire values above Long.MAX_VALUE read back as
     * negative numbers; the same holds for msgId.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uniqueId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long msgId;

    public BarrageRsp(Integer resultCode, String reason, Long uniqueId, Long msgId) {
        this(resultCode, reason, uniqueId, msgId, ByteString.EMPTY);
    }

    public BarrageRsp(Integer resultCode, String reason, Long uniqueId, Long msgId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
        this.msgId = msgId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.uniqueId = uniqueId;
        builder.msgId = msgId;
        // Copying the unknown fields lets a message rebuilt from this builder re-encode tags this
        // class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BarrageRsp)) return false;
        BarrageRsp o = (BarrageRsp) other;
        // Unknown bytes count toward equality, and Internal.equals lets two null optional fields
        // compare as equal.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(uniqueId, o.uniqueId)
                && Internal.equals(msgId, o.msgId);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode cache uses 0 for not yet computed; each field adds as result * 37
        // + fieldHash, with null fields adding 0, and a real result of 0 is recomputed on every
        // call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every fragment begins with ", ", which the final replace swaps for the class prefix;
        // resultCode 0 with only reason "ok" set prints "BarrageRsp{resultCode=0, reason=ok}".
        builder.append(", resultCode=");
        builder.append(resultCode);
        if (reason != null) {
            builder.append(", reason=");
            builder.append(reason);
        }
        if (uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(uniqueId);
        }
        if (msgId != null) {
            builder.append(", msgId=");
            builder.append(msgId);
        }
        return builder.replace(0, 2, "BarrageRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BarrageRsp, Builder> {
        public Integer resultCode;
        public String reason;
        public Long uniqueId;
        public Long msgId;

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder msgId(Long msgId) {
            this.msgId = msgId;
            return this;
        }

        @Override
        public BarrageRsp build() {
            if (resultCode == null) {
                // Only resultCode is mandatory, so a response carrying just a result code builds
                // without error.
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new BarrageRsp(resultCode, reason, uniqueId, msgId,
                    super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BarrageRsp extends ProtoAdapter<BarrageRsp> {
        ProtoAdapter_BarrageRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, BarrageRsp.class);
        }

        @Override
        public int encodedSize(BarrageRsp value) {
            // Must equal the byte count encode produces: resultCode always, each optional field
            // only when non-null, plus the raw unknown bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.msgId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BarrageRsp value) throws IOException {
            // Fields go out in tag order 1 to 4, with unknown bytes last, matching what
            // encodedSize counts.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            }
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            }
            if (value.msgId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.msgId);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BarrageRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be passed back to endMessage to close this
            // message's bounds in the reader.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are exhausted, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value in the builder, so the last
                        // occurrence wins.
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.msgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept so they can be written back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // build() throws here when no tag 1 was seen, so decode reports the missing resultCode
            // instead of returning a partial message.
            return builder.build();
        }

        @Override
        public BarrageRsp redact(BarrageRsp value) {
            // Only unknown fields are dropped; all four known fields survive redaction.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
