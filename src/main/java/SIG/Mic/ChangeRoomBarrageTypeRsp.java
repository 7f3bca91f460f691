/*
 * Defines the reply message: a required int32 resultCode (tag 1), an optional reason string (tag
 * 2) and an optional unsigned 64-bit uniqueId (tag 3). The adapter's decode fills a Builder and
 * calls build(), which rejects a missing resultCode, so a reply lacking tag 1 fails to decode
 * instead of yielding a partial object. encode and encodedSize always emit resultCode, then only
 * the non-null optional fields, followed by any unknown fields kept from decoding.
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

public final class ChangeRoomBarrageTypeRsp extends Message<ChangeRoomBarrageTypeRsp, ChangeRoomBarrageTypeRsp.Builder> {
    public static final ProtoAdapter<ChangeRoomBarrageTypeRsp> ADAPTER = new ProtoAdapter_ChangeRoomBarrageTypeRsp();
   private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RESULTCODE = 0;
    /**
     * Not applied anywhere here: an unset reason stays null and is omitted, which on the wire
     * differs from sending the empty string.
     */
    public static final String DEFAULT_REASON = "";
    public static final Long DEFAULT_UNIQUEID = 0L;

    /**
     * REQUIRED is enforced in Builder.build(); the public constructors don't check it, so callers
     * using them directly must pass a non-null resultCode because equals, hashCode and encode
     * dereference it.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer resultCode;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String reason;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long uniqueId;

    public ChangeRoomBarrageTypeRsp(Integer resultCode, String reason, Long uniqueId) {
        this(resultCode, reason, uniqueId, ByteString.EMPTY);
    }

    public ChangeRoomBarrageTypeRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
    }

    public ChangeRoomBarrageTypeRsp.Builder newBuilder() {
        ChangeRoomBarrageTypeRsp.Builder builder = new ChangeRoomBarrageTypeRsp.Builder();
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChangeRoomBarrageTypeRsp)) {
            return false;
        } else {
            ChangeRoomBarrageTypeRsp o = (ChangeRoomBarrageTypeRsp)other;
            // resultCode is compared with a plain equals since it is required; the optional fields
            // use the null-safe Internal.equals, and unknown fields also count.
            return !this.unknownFields().equals(o.unknownFields()) || !this.resultCode.equals(o.resultCode) || !Internal.equals(this.reason, o.reason) || !Internal.equals(this.uniqueId, o.uniqueId) ? false : true;
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field's hash, so field order
            // matters; null optional fields add 0.
            result = result * 37 + this.resultCode.hashCode();
            result = result * 37 + (this.reason != null? this.reason.hashCode():0);
            result = result * 37 + (this.uniqueId != null?this.uniqueId.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // resultCode is appended unconditionally, which guarantees the leading ", " that replace
        // swaps for the class prefix.
        builder.append(", resultCode=");
        builder.append(this.resultCode);
        if(this.reason != null) {
            builder.append(", reason=");
            builder.append(this.reason);
        }

        if(this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }

        return builder.replace(0, 2, "ChangeRoomBarrageTypeRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_ChangeRoomBarrageTypeRsp extends ProtoAdapter<ChangeRoomBarrageTypeRsp> {
        ProtoAdapter_ChangeRoomBarrageTypeRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ChangeRoomBarrageTypeRsp.class);
        }

        public int encodedSize(ChangeRoomBarrageTypeRsp value) {
            // Example: resultCode 0, reason "ok", uniqueId null gives 2 bytes for tag 1 (key and a
            // one-byte varint 0) plus 4 for tag 2 (key, length 2, two characters), so 6 plus any
            // unknown-field bytes; a negative resultCode costs 10 varint bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode) + (value.reason != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason):0) + (value.uniqueId != null?ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ChangeRoomBarrageTypeRsp value) throws IOException {
            // Written even when it equals the default 0, because the field is required on the
            // wire.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if(value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            }

            if(value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            }

            writer.writeBytes(value.unknownFields());
        }

        public ChangeRoomBarrageTypeRsp decode(ProtoReader reader) throws IOException {
            ChangeRoomBarrageTypeRsp.Builder builder = new ChangeRoomBarrageTypeRsp.Builder();
            long token = reader.beginMessage();

            while(true) {
                while(true) {
                    int tag = reader.nextTag();
                    // build() runs here, so the required-field check happens only after all tags
                    // are read, in whatever order they arrived.
                    if(tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch(tag) {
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
                            // Unknown tags are kept with their wire encoding so a re-encode
                            // reproduces them after the known fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
        }

        public ChangeRoomBarrageTypeRsp redact(ChangeRoomBarrageTypeRsp value) {
            // Only unknown fields are dropped; reason and uniqueId are kept because none of the
            // fields is marked redacted.
            ChangeRoomBarrageTypeRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChangeRoomBarrageTypeRsp, ChangeRoomBarrageTypeRsp.Builder> {
        public Integer resultCode;
        public String reason;
        public Long uniqueId;

        public Builder() {
        }

        public ChangeRoomBarrageTypeRsp.Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public ChangeRoomBarrageTypeRsp.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public ChangeRoomBarrageTypeRsp.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public ChangeRoomBarrageTypeRsp build() {
            // Internal.missingRequiredFields builds the exception naming resultCode, and throwing
            // it here also aborts any decode in progress.
            if(this.resultCode == null) {
                throw Internal.missingRequiredFields(this.resultCode, "resultCode");
            } else {
                return new ChangeRoomBarrageTypeRsp(this.resultCode, this.reason, this.uniqueId, super.buildUnknownFields());
            }
        }
    }
}
