/*
 * Defines a message with one optional unsigned 64-bit id plus any unrecognised fields, and a
 * nested adapter that encodes it and decodes it through the Builder. No field is required, so
 * build() has no check that can reject input. An empty byte stream decodes to an instance whose
 * uniqueId is null, and encoding that instance writes no bytes.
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

public final class UserStatusSyncReq extends Message<UserStatusSyncReq, UserStatusSyncReq.Builder> {
    public static final ProtoAdapter<UserStatusSyncReq> ADAPTER = new ProtoAdapter_UserStatusSyncReq();

    public static final Long DEFAULT_UNIQUEID = 0L;

    private static final long serialVersionUID = 0L;

    /**
     * UINT64 writes the Long's 64 bits as unsigned, so a negative Long goes out as a 10-byte
     * varint.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public UserStatusSyncReq(Long uniqueId) {
        this(uniqueId, ByteString.EMPTY);
    }

    public UserStatusSyncReq(Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
    }

    /**
     * The Builder gets both the id and the raw unknown bytes, so rebuilding it unchanged gives an
     * equal message.
     */
    public UserStatusSyncReq.Builder newBuilder() {
        UserStatusSyncReq.Builder builder = new UserStatusSyncReq.Builder();
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserStatusSyncReq)) return false;
        UserStatusSyncReq o = (UserStatusSyncReq) other;
        // Internal.equals lets a null uniqueId match only another null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId);
    }

    public int hashCode() {
        // The hash is cached in the base class field, and 0 means not yet computed, so a genuine
        // hash of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        // When uniqueId is null the buffer is empty; replace clips the range to the length, so the
        // result is "UserStatusSyncReq{}".
        return builder.replace(0, 2, "UserStatusSyncReq{").append('}').toString();
    }

    private static final class ProtoAdapter_UserStatusSyncReq extends ProtoAdapter<UserStatusSyncReq> {
        ProtoAdapter_UserStatusSyncReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UserStatusSyncReq.class);
        }

        public int encodedSize(UserStatusSyncReq value) {
            // Example: uniqueId 1 costs key byte 8 plus one varint byte, 2 bytes in all; a null id
            // adds 0, leaving only the unknown bytes.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UserStatusSyncReq value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        public UserStatusSyncReq decode(ProtoReader reader) throws IOException {
            UserStatusSyncReq.Builder builder = new UserStatusSyncReq.Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; a repeated tag 1 overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unknown tag keeps its wire encoding, so re-encoding the message still
                        // carries it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public UserStatusSyncReq redact(UserStatusSyncReq value) {
            // Only the unknown bytes are removed; uniqueId is kept.
            UserStatusSyncReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UserStatusSyncReq, UserStatusSyncReq.Builder> {
        public Long uniqueId;

        public UserStatusSyncReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public UserStatusSyncReq build() {
            // There is no required field, so this builds even when nothing was set.
            return new UserStatusSyncReq(uniqueId, super.buildUnknownFields());
        }
    }
}
