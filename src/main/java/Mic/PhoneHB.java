/*
 * Wraps a single required int32 hbType and serializes it as a protobuf message through the Wire
 * library. The nested adapter decodes into a Builder and finishes with build(), which rejects
 * input lacking tag 1. encode and encodedSize both handle that one field followed by any preserved
 * unknown bytes. Instances are immutable, and their hash is cached after first computation.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PhoneHB extends Message<PhoneHB, PhoneHB.Builder> {
    public static final ProtoAdapter<PhoneHB> ADAPTER = new ProtoAdapter_PhoneHB();
    public static final Integer DEFAULT_HBTYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * INT32 is a signed varint: an hbType of 1 takes one tag byte plus one value byte, while a
     * negative value such as -1 takes ten value bytes, eleven in all.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer hbType;

    public PhoneHB(Integer hbType) {
        this(hbType, ByteString.EMPTY);
    }

    public PhoneHB(Integer hbType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.hbType = hbType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.hbType = hbType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PhoneHB)) return false;
        PhoneHB o = (PhoneHB) other;
        // hbType is compared directly; build() guarantees it is non-null for built instances.
        return unknownFields().equals(o.unknownFields())
                && hbType.equals(o.hbType);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed; the unknown bytes' hash is folded with hbType using the
        // multiplier 37, and the result is then stored.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + hbType.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", hbType=").append(hbType);
        return builder.replace(0, 2, "PhoneHB{").append('}').toString();
    }

    private static final class ProtoAdapter_PhoneHB extends ProtoAdapter<PhoneHB> {
        ProtoAdapter_PhoneHB() {
            super(FieldEncoding.LENGTH_DELIMITED, PhoneHB.class);
        }

        @Override
        public int encodedSize(PhoneHB value) {
            // For hbType 1 and no unknown fields this gives 2: one byte for tag 1 with varint wire
            // type and one for the value.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.hbType)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PhoneHB value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.hbType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PhoneHB decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // A repeated tag 1 keeps the last value; any other tag is stored as an unknown field
            // through the raw adapter for its wire type.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.hbType(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
            reader.endMessage(token);
            // Throws when tag 1 was absent, so an empty payload cannot yield a PhoneHB.
            return builder.build();
        }

        @Override
        public PhoneHB redact(PhoneHB value) {
            // No field is redacted; the copy only loses its unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PhoneHB, Builder> {
        public Integer hbType;

        public Builder hbType(Integer hbType) {
            this.hbType = hbType;
            return this;
        }

        @Override
        public PhoneHB build() {
            // hbType is the sole required field.
            if (hbType == null) {
                throw Internal.missingRequiredFields(hbType, "hbType");
            }
            return new PhoneHB(hbType, super.buildUnknownFields());
        }
    }
}
