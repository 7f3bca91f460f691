/*
 * Defines a protobuf message with one required text field, content, plus a nested Wire adapter
 * that converts it to and from bytes and a nested Builder that assembles instances. Decoding feeds
 * each field read from the wire into a Builder, and Builder.build is where a missing content is
 * rejected. Encoding writes content under tag 1, then replays any unknown fields kept from an
 * earlier decode. Instances are immutable, and newBuilder copies their state back out for edits.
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

public final class DebugLogPacket extends Message<DebugLogPacket, DebugLogPacket.Builder> {
    /**
     * Shared adapter passed to the Message superclass by every constructor, so all encoding and
     * decoding of an instance goes through ProtoAdapter_DebugLogPacket.
     */
    public static final ProtoAdapter<DebugLogPacket> ADAPTER = new ProtoAdapter_DebugLogPacket();
    private static final long serialVersionUID = 0;
    /**
     * The Builder never reads this: a packet built without content fails rather than taking this
     * empty string.
     */
    public static final String DEFAULT_CONTENT = "";
    
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String content;
    
    public DebugLogPacket(String content) {
        this(content, ByteString.EMPTY);
    }
    
    /**
     * Keeps unknownFields so that tags this class does not model survive a decode-encode round
     * trip. Content is stored as given, and only Builder.build checks it for null.
     */
    public DebugLogPacket(String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = content;
    }
    
    /**
     * Copies content and the raw unknown-field bytes, so building from the result without changes
     * gives an equal packet.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.content = content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DebugLogPacket)) {
            return false;
        } else {
            DebugLogPacket o = (DebugLogPacket) other;
            // Unknown fields count toward equality, so two packets with the same content but
            // different retained extra tags are not equal. Content is dereferenced directly
            // because build never yields a null content.
            return this.unknownFields().equals(o.unknownFields()) && this.content.equals(o.content);
        }
    }
    
    public int hashCode() {
        // The superclass caches the hash in this field, where 0 means not yet computed. A hash
        // that really comes out as 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37 + this.content.hashCode();
            this.hashCode = result;
        }
        
        return result;
    }
    
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", content=").append(this.content);
        // The leading ", " before the first field is overwritten by the class name, so content
        // "hi" gives DebugLogPacket{content=hi}.
        return builder.replace(0, 2, "DebugLogPacket{").append('}').toString();
    }
    
    private static final class ProtoAdapter_DebugLogPacket extends ProtoAdapter<DebugLogPacket> {
        ProtoAdapter_DebugLogPacket() {
            super(FieldEncoding.LENGTH_DELIMITED, DebugLogPacket.class);
        }
        
        public int encodedSize(DebugLogPacket value) {
            // Adds the key byte, the length prefix and the UTF-8 bytes for tag 1, plus the
            // retained unknown bytes. For content "hi" with no unknown fields that is 1 + 1 + 2 =
            // 4.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) + value.unknownFields().size();
        }
        
        public void encode(ProtoWriter writer, DebugLogPacket value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
            // Unknown fields are written after the known one, so their original position relative
            // to tag 1 is not kept.
            writer.writeBytes(value.unknownFields());
        }
        
        public DebugLogPacket decode(ProtoReader reader) throws IOException {
            DebugLogPacket.Builder builder = new DebugLogPacket.Builder();
            long token = reader.beginMessage();
            
            while (true) {
                int tag;
                // Reads fields until nextTag returns -1 at the end of this message. A repeated tag
                // 1 overwrites the earlier value, so the last one wins. Any other tag is kept as
                // raw unknown data along with its wire encoding.
                while ((tag = reader.nextTag()) != -1) {
                    if (tag == 1) {
                        builder.content(ProtoAdapter.STRING.decode(reader));
                    } else {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
                
                // Closes the nested scope opened by beginMessage before build runs; build throws
                // if no tag 1 was read.
                reader.endMessage(token);
                return builder.build();
            }
        }
        
        /**
         * Returns a copy with the unknown fields removed; content itself is left in place.
         */
        public DebugLogPacket redact(DebugLogPacket value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    public static final class Builder extends Message.Builder<DebugLogPacket, Builder> {
        public String content;
        
        public Builder() {
        }
        
        public Builder content(String content) {
            this.content = content;
            return this;
        }
        
        public DebugLogPacket build() {
            // Throws through Internal.missingRequiredFields, naming content, when it was never
            // set. An empty string passes.
            if (this.content == null) {
                throw Internal.missingRequiredFields(this.content, "content");
            } else {
                return new DebugLogPacket(this.content, this.buildUnknownFields());
            }
        }
    }
}
