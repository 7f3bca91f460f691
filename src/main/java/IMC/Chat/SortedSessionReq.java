/*
 * Holds a request of five required fields (userId, type, index, size and uniqueId) and converts it
 * to and from the protobuf wire format through Wire. The nested adapter encodes the fields in tag
 * order and decodes by filling a Builder tag by tag. build() then rejects the result if any
 * required field was never set. Instances are immutable, newBuilder() copies one into a Builder
 * for changes, and unrecognized tags travel in the unknown-field bytes so that re-encoding keeps
 * them.
 */
package IMC.Chat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SortedSessionReq extends Message<SortedSessionReq, SortedSessionReq.Builder> {
    public static final ProtoAdapter<SortedSessionReq> ADAPTER = new ProtoAdapter_SortedSessionReq();
    /**
     * Schema defaults; the class never applies them itself, so each field must still be set
     * explicitly on the builder.
     */
    public static final Long DEFAULT_USERID = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_INDEX = 0;
    public static final Integer DEFAULT_SIZE = 0;
    public static final Long DEFAULT_UNIQUEID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * userId and uniqueId use unsigned 64-bit varints; type, index and size use INT32, where a
     * negative value takes the full 10-byte varint.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long userId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 3)
    public final Integer index;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 4)
    public final Integer size;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 5)
    public final Long uniqueId;

    public SortedSessionReq(Long userId, Integer type, Integer index, Integer size, Long uniqueId) {
        this(userId, type, index, size, uniqueId, ByteString.EMPTY);
    }

    /**
     * Performs no null checks; equals, hashCode and the adapter dereference all five fields, so
     * each needs a non-null value, as build() guarantees.
     */
    public SortedSessionReq(Long userId, Integer type, Integer index, Integer size, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.type = type;
        this.index = index;
        this.size = size;
        this.uniqueId = uniqueId;
    }

    /**
     * Copies every field and the unknown-field bytes, so calling build() on an unchanged copy
     * yields an equal message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.type = type;
        builder.index = index;
        builder.size = size;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SortedSessionReq)) return false;
        SortedSessionReq o = (SortedSessionReq) other;
        // Unknown fields take part in equality, so messages that differ only in unrecognized tags
        // are unequal.
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && type.equals(o.type)
                && index.equals(o.index)
                && size.equals(o.size)
                && uniqueId.equals(o.uniqueId);
    }

    public int hashCode() {
        // Cached in the inherited hashCode field with 0 as the unset marker; fields are combined
        // in tag order, each step multiplying by 37 before adding the next field's hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + userId.hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + index.hashCode();
            result = result * 37 + size.hashCode();
            result = result * 37 + uniqueId.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For example, userId=1, type=2, index=0, size=20, uniqueId=9 renders as
        // "SortedSessionReq{userId=1, type=2, index=0, size=20, uniqueId=9}" once the leading ", "
        // is replaced by the class name.
        builder.append(", userId=").append(userId);
        builder.append(", type=").append(type);
        builder.append(", index=").append(index);
        builder.append(", size=").append(size);
        builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "SortedSessionReq{").append('}').toString();
    }

    private static final class ProtoAdapter_SortedSessionReq extends ProtoAdapter<SortedSessionReq> {
        ProtoAdapter_SortedSessionReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SortedSessionReq.class);
        }

        public int encodedSize(SortedSessionReq value) {
            // All five fields are required, so each is always sized; this sum must match exactly
            // what encode writes, or the length prefix in a parent message would be wrong.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.type)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.index)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.size)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SortedSessionReq value) throws IOException {
            // Fields go out in tag order 1 to 5, followed by the preserved unknown-field bytes
            // unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.index);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.size);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        public SortedSessionReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags may arrive in any order; if a tag appears twice, the later value overwrites the
            // earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.userId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.index(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.size(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read by wire type and stored on the builder
                        // instead of being discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws through build() if any of the five tags was absent from the input.
            return builder.build();
        }

        public SortedSessionReq redact(SortedSessionReq value) {
            // No field here is marked redacted, so redaction only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SortedSessionReq, Builder> {
        public Long userId;
        public Integer type;
        public Integer index;
        public Integer size;
        public Long uniqueId;

        public Builder() {
        }

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder index(Integer index) {
            this.index = index;
            return this;
        }

        public Builder size(Integer size) {
            this.size = size;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public SortedSessionReq build() {
            // Passes every value together with its name so that the exception can list each
            // missing field.
            if (userId == null || type == null || index == null || size == null || uniqueId == null) {
                throw Internal.missingRequiredFields(userId, "userId", type, "type", index, "index", size, "size", uniqueId, "uniqueId");
            }
            return new SortedSessionReq(userId, type, index, size, uniqueId, super.buildUnknownFields());
        }
    }
}
