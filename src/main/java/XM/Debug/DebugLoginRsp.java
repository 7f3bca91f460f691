/*
 * Defines a protobuf message with one required int32 field, retCode, under tag 1, together with a
 * nested Wire adapter for the wire form and a nested Builder. Decoding reads fields into a
 * Builder, and Builder.build rejects a message with no retCode. Encoding writes retCode and then
 * any unknown fields kept from a previous decode, so tags this class does not model survive a
 * round trip.
 */
package XM.Debug;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DebugLoginRsp extends Message<DebugLoginRsp, DebugLoginRsp.Builder> {
    public static final ProtoAdapter<DebugLoginRsp> ADAPTER = new ProtoAdapter_DebugLoginRsp();
    private static final long serialVersionUID = 0;
    /**
     * The Builder does not use this. A message decoded without tag 1 fails in build rather than
     * defaulting to 0.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;
    
    public DebugLoginRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }
    
    /**
     * Stores retCode as given; the null check lives only in Builder.build.
     */
    public DebugLoginRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }
    
    /**
     * Copies retCode and the unknown-field bytes, so rebuilding without changes gives an equal
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DebugLoginRsp)) {
            return false;
        } else {
            DebugLoginRsp o = (DebugLoginRsp) other;
            // Retained extra tags make otherwise matching responses unequal. retCode is compared
            // with Integer.equals without a null guard, since build never leaves it null.
            return this.unknownFields().equals(o.unknownFields()) && this.retCode.equals(o.retCode);
        }
    }
    
    public int hashCode() {
        // Cached in the superclass field after the first call, with 0 marking not yet computed.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37 + this.retCode.hashCode();
            this.hashCode = result;
        }
        
        return result;
    }
    
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        // Replaces the leading ", " with the class name, so retCode 0 prints as
        // DebugLoginRsp{retCode=0}.
        return builder.replace(0, 2, "DebugLoginRsp{").append('}').toString();
    }
    
    private static final class ProtoAdapter_DebugLoginRsp extends ProtoAdapter<DebugLoginRsp> {
        ProtoAdapter_DebugLoginRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, DebugLoginRsp.class);
        }
        
        public int encodedSize(DebugLoginRsp value) {
            // A required int32 is always counted, even at 0. retCode 0 takes 2 bytes, 300 takes 3
            // (key plus a two-byte varint), and any negative value takes 11.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }
        
        public void encode(ProtoWriter writer, DebugLoginRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retCode);
            // Unknown bytes follow retCode, whatever their original position on the wire.
            writer.writeBytes(value.unknownFields());
        }
        
        public DebugLoginRsp decode(ProtoReader reader) throws IOException {
            DebugLoginRsp.Builder builder = new DebugLoginRsp.Builder();
            long token = reader.beginMessage();
            
            while (true) {
                int tag;
                // Loops until nextTag returns -1. A repeated tag 1 overwrites the earlier retCode,
                // and other tags are kept raw with their wire encoding.
                while ((tag = reader.nextTag()) != -1) {
                    if (tag == 1) {
                        builder.retCode(ProtoAdapter.INT32.decode(reader));
                    } else {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
                
                // build runs after endMessage closes the scope, and throws when no tag 1 was read.
                reader.endMessage(token);
                return builder.build();
            }
        }
        
        /**
         * Returns a copy with the unknown fields removed; retCode is kept.
         */
        public DebugLoginRsp redact(DebugLoginRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    public static final class Builder extends Message.Builder<DebugLoginRsp, Builder> {
        public Integer retCode;
        
        public Builder() {
        }
        
        public Builder retCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }
        
        public DebugLoginRsp build() {
            // Throws via Internal.missingRequiredFields, naming retCode, if it was never set. Zero
            // counts as set and passes.
            if (this.retCode == null) {
                throw Internal.missingRequiredFields(this.retCode, "retCode");
            } else {
                return new DebugLoginRsp(this.retCode, this.buildUnknownFields());
            }
        }
    }
}
