/*
 * Holds a total tip amount as a Wire protobuf message with a single required double field. Builder
 * rejects a missing amount, and the nested adapter writes it as a fixed 64-bit value followed by
 * any preserved unknown-field bytes. Decoding goes back through the builder, so bytes without tag
 * 1 fail.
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

public final class TipNotify extends Message<TipNotify, TipNotify.Builder> {
    public static final ProtoAdapter<TipNotify> ADAPTER = new ProtoAdapter_TipNotify();

    public static final Double DEFAULT_TOTALTIPAMOUNT = 0.0d;

    private static final long serialVersionUID = 0L;

    /**
     * Encoded as fixed 64-bit, so it always takes a one-byte key plus 8 bytes regardless of value.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
            label = WireField.Label.REQUIRED
    )
    public final Double totalTipAmount;

    /**
     * No null check here; a null amount passed directly makes equals and hashCode throw
     * NullPointerException.
     */
    public TipNotify(Double totalTipAmount) {
        this(totalTipAmount, ByteString.EMPTY);
    }

    public TipNotify(Double totalTipAmount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.totalTipAmount = totalTipAmount;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.totalTipAmount = totalTipAmount;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TipNotify)) return false;
        TipNotify o = (TipNotify) other;
        // Uses Double.equals, so NaN equals NaN but 0.0 and -0.0 differ, unlike comparing
        // primitive doubles with ==.
        return unknownFields().equals(o.unknownFields())
                && totalTipAmount.equals(o.totalTipAmount);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field; 0 means not yet computed, so a true hash of 0 is
        // recomputed each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + totalTipAmount.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An amount of 12.5 gives TipNotify{totalTipAmount=12.5} once the leading comma and space
        // are replaced.
        builder.append(", totalTipAmount=").append(totalTipAmount);
        return builder.replace(0, 2, "TipNotify{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TipNotify, Builder> {
        public Double totalTipAmount;

        public Builder() {
        }

        public Builder totalTipAmount(Double totalTipAmount) {
            this.totalTipAmount = totalTipAmount;
            return this;
        }

        @Override
        public TipNotify build() {
            // The thrown exception names totalTipAmount as the missing field.
            if (totalTipAmount == null) {
                throw Internal.missingRequiredFields(totalTipAmount, "totalTipAmount");
            }
            return new TipNotify(totalTipAmount, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TipNotify extends ProtoAdapter<TipNotify> {
        ProtoAdapter_TipNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, TipNotify.class);
        }

        @Override
        public int encodedSize(TipNotify value) {
            // Always 9 bytes for the field: 12.5 costs key byte 0x09 plus 8 bytes, and then the
            // unknown-field length is added.
            return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.totalTipAmount)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TipNotify value) throws IOException {
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.totalTipAmount);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TipNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1; a repeated tag 1 keeps the last amount read, and
            // other tags are kept as unknown fields.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.totalTipAmount(ProtoAdapter.DOUBLE.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws when tag 1 was absent from the bytes.
            return builder.build();
        }

        @Override
        public TipNotify redact(TipNotify value) {
            // Only the unknown fields are cleared; the amount is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
