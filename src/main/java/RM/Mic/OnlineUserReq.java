/*
 * Holds a protocol-buffer request whose only declared field is an optional uint64 unique id under
 * tag 1, plus any unknown fields. With no required field, build() never throws, and decoding empty
 * input yields a message whose uniqueId is null. The nested adapter writes tag 1 only when
 * uniqueId is set and copies unrecognised tags through unchanged.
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

public final class OnlineUserReq extends Message<OnlineUserReq, OnlineUserReq.Builder> {
    public static final ProtoAdapter<OnlineUserReq> ADAPTER = new ProtoAdapter_OnlineUserReq();

    private static final long serialVersionUID = 0L;

    /**
     * An absent uniqueId stays null after decode or build; this constant only records the schema
     * default for that case.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public OnlineUserReq(Long uniqueId) {
        this(uniqueId, ByteString.EMPTY);
    }

    public OnlineUserReq(Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OnlineUserReq)) return false;
        OnlineUserReq o = (OnlineUserReq) other;
        // Equality also compares unknown fields, so a copy carrying an extra unrecognised tag is
        // not equal to the original.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The computed hash is stored in the inherited hashCode field; 0 marks it as not
            // computed, so a real hash of 0 is recomputed each time.
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        // When uniqueId is null the buffer is empty, and StringBuilder.replace clamps the end
        // index to the length, so the result is "OnlineUserReq{}" rather than an exception.
        return builder.replace(0, 2, "OnlineUserReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<OnlineUserReq, Builder> {
        public Long uniqueId;

        public Builder() {
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public OnlineUserReq build() {
            // There is no required-field check, so any Builder state builds, including one where
            // everything is null.
            return new OnlineUserReq(uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OnlineUserReq extends ProtoAdapter<OnlineUserReq> {
        ProtoAdapter_OnlineUserReq() {
            super(FieldEncoding.LENGTH_DELIMITED, OnlineUserReq.class);
        }

        @Override
        public int encodedSize(OnlineUserReq value) {
            // A null uniqueId adds nothing, so a message with no uniqueId and no unknown fields
            // encodes to 0 bytes; uniqueId 1 costs 2 bytes (key byte plus one varint byte).
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OnlineUserReq value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OnlineUserReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // If tag 1 appears twice, the second value overwrites the first through the builder
            // setter, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // The unrecognised tag's wire type tells the raw adapter how to read it,
                        // and the value is stored so encode can write it back.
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
        public OnlineUserReq redact(OnlineUserReq value) {
            Builder builder = value.newBuilder();
            // No declared field is redacted, so only the unknown fields are discarded.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
