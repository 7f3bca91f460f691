/*
 * Wire protobuf message carrying one required int32, totalPraise, at tag 1. Builder.build()
 * refuses to create a message without it, and ADAPTER.decode fills a Builder from the stream and
 * ends in the same build(), so bytes lacking tag 1 fail to decode. Encoding writes the field and
 * then any unknown fields kept from decoding.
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

public final class PraiseNotify extends Message<PraiseNotify, PraiseNotify.Builder> {
    public static final ProtoAdapter<PraiseNotify> ADAPTER = new ProtoAdapter_PraiseNotify();

    /**
     * Schema default for the field; build() does not apply it, so an unset field stays null and is
     * rejected.
     */
    public static final Integer DEFAULT_TOTALPRAISE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Required: build() throws if it is null, and encode() writes it unconditionally.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer totalPraise;

    public PraiseNotify(Integer totalPraise) {
        this(totalPraise, ByteString.EMPTY);
    }

    public PraiseNotify(Integer totalPraise, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.totalPraise = totalPraise;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.totalPraise = totalPraise;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PraiseNotify)) return false;
        PraiseNotify o = (PraiseNotify) other;
        return unknownFields().equals(o.unknownFields())
                && totalPraise.equals(o.totalPraise);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Mixed in after the unknown-field hash with factor 37, so messages differing only in
            // unknown fields usually hash differently.
            result = result * 37 + totalPraise.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Always appended because the field is required; totalPraise 5 gives ", totalPraise=5",
        // which the replace turns into PraiseNotify{totalPraise=5}.
        builder.append(", totalPraise=").append(totalPraise);
        return builder.replace(0, 2, "PraiseNotify{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PraiseNotify, Builder> {
        public Integer totalPraise;

        public Builder() {
        }

        public Builder totalPraise(Integer totalPraise) {
            this.totalPraise = totalPraise;
            return this;
        }

        @Override
        public PraiseNotify build() {
            if (totalPraise == null) {
                // Throws the exception built by Internal.missingRequiredFields naming totalPraise,
                // which is also how decode() fails on input without tag 1.
                throw Internal.missingRequiredFields(totalPraise, "totalPraise");
            }
            return new PraiseNotify(totalPraise, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PraiseNotify extends ProtoAdapter<PraiseNotify> {
        ProtoAdapter_PraiseNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, PraiseNotify.class);
        }

        @Override
        public int encodedSize(PraiseNotify value) {
            // A tag-1 varint has a one-byte key (1 << 3 | 0 = 8), so totalPraise 5 costs 2 bytes;
            // a negative int32 is sign-extended to a 10-byte varint and costs 11.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.totalPraise) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PraiseNotify value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.totalPraise);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PraiseNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each call overwrites the previous
                        // value, so the last one in the stream wins.
                        builder.totalPraise(ProtoAdapter.INT32.decode(reader));
                        break;
                    default: {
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
        public PraiseNotify redact(PraiseNotify value) {
            Builder builder = value.newBuilder();
            // No field is marked redacted, so redaction only clears unknown fields; the required
            // field is kept and build() still succeeds.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
