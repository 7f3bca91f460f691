/*
 * Defines an immutable Wire protobuf message with two optional fields: an unsigned 64-bit uniqueId
 * (tag 1) and a signed 32-bit barrageType (tag 2). Instances come from Builder.build() or from the
 * nested adapter's decode, which fills a Builder tag by tag and calls build() at the end of the
 * message. ADAPTER's encode writes only non-null fields, then any unknown fields kept from
 * decoding, so bytes from a newer schema pass through unchanged. newBuilder copies all state back
 * into a Builder to make modified copies.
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

public final class ChangeRoomBarrageTypeReq extends Message<ChangeRoomBarrageTypeReq, ChangeRoomBarrageTypeReq.Builder> {
    public static final ProtoAdapter<ChangeRoomBarrageTypeReq> ADAPTER = new ProtoAdapter_ChangeRoomBarrageTypeReq();
   private static final long serialVersionUID = 0;
    /**
     * Defaults are for callers only: nothing here substitutes them, so an unset field stays null
     * and is left out of the encoded bytes.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_BARRAGETYPE = 0;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer barrageType;

    public ChangeRoomBarrageTypeReq(Long uniqueId, Integer barrageType) {
        this(uniqueId, barrageType, ByteString.EMPTY);
    }

    public ChangeRoomBarrageTypeReq(Long uniqueId, Integer barrageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.barrageType = barrageType;
    }

    public ChangeRoomBarrageTypeReq.Builder newBuilder() {
        ChangeRoomBarrageTypeReq.Builder builder = new ChangeRoomBarrageTypeReq.Builder();
        builder.uniqueId = this.uniqueId;
        builder.barrageType = this.barrageType;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChangeRoomBarrageTypeReq)) {
            return false;
        } else {
            ChangeRoomBarrageTypeReq o = (ChangeRoomBarrageTypeReq)other;
            // Unknown fields count toward equality, so two messages with the same known values but
            // different preserved extra bytes are unequal; Internal.equals treats two nulls as
            // equal.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uniqueId, o.uniqueId) || !Internal.equals(this.barrageType, o.barrageType) ? false : true;
        }
    }

    public int hashCode() {
        // The hash is cached in the base class field, where 0 means not yet computed; a result
        // that happens to be 0 is recomputed on each call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = result * 37 + (this.barrageType != null ? this.barrageType.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }

        if(this.barrageType != null) {
            builder.append(", barrageType=");
            builder.append(this.barrageType);
        }

        // Each present field starts with ", "; replacing the first two characters turns that into
        // the class prefix, and on an empty builder replace clamps the end so the result is
        // ChangeRoomBarrageTypeReq{}.
        return builder.replace(0, 2, "ChangeRoomBarrageTypeReq{").append('}').toString();
    }

    private static final class ProtoAdapter_ChangeRoomBarrageTypeReq extends ProtoAdapter<ChangeRoomBarrageTypeReq> {
        ProtoAdapter_ChangeRoomBarrageTypeReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ChangeRoomBarrageTypeReq.class);
        }

        public int encodedSize(ChangeRoomBarrageTypeReq value) {
            // Must agree byte for byte with encode. Example: uniqueId 300 and barrageType 5 with
            // no unknown fields give 1 key byte plus 2 varint bytes, then 1 key byte plus 1 varint
            // byte, so 5; a negative barrageType takes 10 varint bytes under INT32.
            return (value.uniqueId != null?ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId):0) + (value.barrageType != null?ProtoAdapter.INT32.encodedSizeWithTag(2, value.barrageType):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ChangeRoomBarrageTypeReq value) throws IOException {
            if(value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }

            if(value.barrageType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.barrageType);
            }

            // Unknown fields are written last, after the known ones, so a decode-then-encode round
            // trip keeps them.
            writer.writeBytes(value.unknownFields());
        }

        public ChangeRoomBarrageTypeReq decode(ProtoReader reader) throws IOException {
            ChangeRoomBarrageTypeReq.Builder builder = new ChangeRoomBarrageTypeReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                while(true) {
                    // nextTag returns -1 at the end of this message; endMessage with the token
                    // from beginMessage then returns the reader to any enclosing message.
                    int tag = reader.nextTag();
                    if(tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch(tag) {
                        case 1:
                            // A repeated tag overwrites the earlier value, so the last occurrence
                            // wins.
                            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.barrageType(ProtoAdapter.INT32.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read with their wire encoding and stored
                            // rather than dropped, which lets encode reproduce them.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
        }

        public ChangeRoomBarrageTypeReq redact(ChangeRoomBarrageTypeReq value) {
            // Redaction here drops only the unknown fields; both known values survive because
            // neither is marked redacted.
            ChangeRoomBarrageTypeReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChangeRoomBarrageTypeReq, ChangeRoomBarrageTypeReq.Builder> {
        public Long uniqueId;
        public Integer barrageType;

        public Builder() {
        }

        public ChangeRoomBarrageTypeReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public ChangeRoomBarrageTypeReq.Builder barrageType(Integer barrageType) {
            this.barrageType = barrageType;
            return this;
        }

        public ChangeRoomBarrageTypeReq build() {
            return new ChangeRoomBarrageTypeReq(this.uniqueId, this.barrageType, super.buildUnknownFields());
        }
    }
}
