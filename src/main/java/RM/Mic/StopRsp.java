/*
 * Holds a protobuf message with a required int32 result code, an optional reason string, an
 * optional unsigned 64-bit id, and any unrecognised fields kept as raw bytes. The nested adapter
 * turns instances into wire bytes and back. decode feeds each tag into a Builder, and build()
 * checks for the required result code, so input that lacks tag 1 fails at build time and never
 * yields a partial object. newBuilder copies an instance back into a Builder, and redact reuses it
 * to drop the unknown bytes.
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

public final class StopRsp extends Message<StopRsp, StopRsp.Builder> {
    /**
     * Shared codec instance that every constructor passes to the base class, so each StopRsp
     * serialises through ProtoAdapter_StopRsp below.
     */
    public static final ProtoAdapter<StopRsp> ADAPTER = new ProtoAdapter_StopRsp();

    /**
     * These are declared defaults only: decode and build leave an absent field null and do not
     * fill in these values.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    public static final Long DEFAULT_UNIQUEID = 0L;

    private static final long serialVersionUID = 0L;

    /**
     * Marked REQUIRED, so Builder.build() rejects null; equals, hashCode and the adapter all
     * expect it to be non-null.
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

    public StopRsp(Integer resultCode, String reason, Long uniqueId) {
        // Passing ByteString.EMPTY keeps unknownFields() non-null when there is nothing
        // unrecognised.
        this(resultCode, reason, uniqueId, ByteString.EMPTY);
    }

    public StopRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
    }

    /**
     * Copies every field plus the raw unknown bytes, so building the copy unchanged gives an equal
     * message.
     */
    public StopRsp.Builder newBuilder() {
        StopRsp.Builder builder = new StopRsp.Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StopRsp)) return false;
        StopRsp o = (StopRsp) other;
        // Unknown bytes are compared too, so two messages with the same known fields but different
        // unrecognised data are not equal.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    public int hashCode() {
        // Reuses the hash cached in the base class's hashCode field, where 0 means not yet
        // computed; a message whose hash really is 0 recomputes it on each call. The chain must
        // fold in the same fields that equals compares.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        // Each part starts with ", ", and replacing the first two characters swaps that separator
        // for the prefix: ", resultCode=0, reason=ok" becomes "StopRsp{resultCode=0, reason=ok}".
        return builder.replace(0, 2, "StopRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_StopRsp extends ProtoAdapter<StopRsp> {
        ProtoAdapter_StopRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, StopRsp.class);
        }

        public int encodedSize(StopRsp value) {
            // Must match encode byte for byte. For example, resultCode 0, reason "ok" and uniqueId
            // 300 give 2 (key 8, varint 0) + 4 (key 18, length 1, two bytes) + 3 (key 24, two-byte
            // varint) = 9 bytes, plus any unknown bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, StopRsp value) throws IOException {
            // Field 1 is always written; optional fields are written only when non-null, and the
            // kept unknown bytes follow them.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        public StopRsp decode(ProtoReader reader) throws IOException {
            StopRsp.Builder builder = new StopRsp.Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bounds opened by beginMessage; if a tag
            // repeats, the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with a raw adapter for its wire type and
                        // stored, so encode writes it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws here if tag 1 never appeared in the input.
            return builder.build();
        }

        public StopRsp redact(StopRsp value) {
            // Redaction only strips unknown bytes; all three known fields pass through unchanged.
            StopRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<StopRsp, StopRsp.Builder> {
        public Integer resultCode;

        public String reason;

        public Long uniqueId;

        public StopRsp.Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public StopRsp.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public StopRsp.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public StopRsp build() {
            if (resultCode == null) {
                // Throws an exception naming resultCode, so this Builder never produces a StopRsp
                // without it.
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new StopRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
        }
    }
}
