/*
 * Defines a protobuf message with two required fields, clientType (int32, tag 1) and appVersion
 * (string, tag 2), and two optional ones, userId (int64, tag 3) and deviceId (string, tag 4). A
 * nested Wire adapter writes and reads the wire form, and a nested Builder collects values.
 * Decoding fills a Builder field by field, and Builder.build enforces that both required fields
 * are present. Optional fields are null when absent: encoding skips them, toString leaves them
 * out, and equals and hashCode handle them null-safely.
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

public final class DebugLoginReq extends Message<DebugLoginReq, DebugLoginReq.Builder> {
    public static final ProtoAdapter<DebugLoginReq> ADAPTER = new ProtoAdapter_DebugLoginReq();
    private static final long serialVersionUID = 0;
    /**
     * The Builder does not apply these defaults. A missing optional field stays null, and a
     * missing required one makes build throw.
     */
    public static final Integer DEFAULT_CLIENTTYPE = 0;
    public static final String DEFAULT_APPVERSION = "";
    public static final Long DEFAULT_USERID = 0L;
    public static final String DEFAULT_DEVICEID = "";
    
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer clientType;
    
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String appVersion;
    
    /**
     * Optional, so null means the field was not on the wire and will not be written back.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long userId;
    
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deviceId;
    
    public DebugLoginReq(Integer clientType, String appVersion, Long userId, String deviceId) {
        this(clientType, appVersion, userId, deviceId, ByteString.EMPTY);
    }
    
    /**
     * Stores values as given; only Builder.build checks the two required fields for null.
     */
    public DebugLoginReq(Integer clientType, String appVersion, Long userId, String deviceId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.clientType = clientType;
        this.appVersion = appVersion;
        this.userId = userId;
        this.deviceId = deviceId;
    }
    
    /**
     * Copies all four fields plus the unknown-field bytes, so rebuilding without changes gives a
     * message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.clientType = clientType;
        builder.appVersion = appVersion;
        builder.userId = userId;
        builder.deviceId = deviceId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DebugLoginReq)) {
            return false;
        } else {
            DebugLoginReq o = (DebugLoginReq) other;
            // Required fields are dereferenced directly because build never leaves them null. The
            // optional pair goes through Internal.equals, which treats two nulls as equal.
            return this.unknownFields().equals(o.unknownFields()) && this.clientType.equals(o.clientType) && this.appVersion.equals(o.appVersion) && Internal.equals(this.userId, o.userId) && Internal.equals(this.deviceId, o.deviceId);
        }
    }
    
    public int hashCode() {
        int result = this.hashCode;
        // Computed once and cached in the superclass field. Each null optional field contributes 0
        // to the 37-multiplied chain.
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.clientType.hashCode();
            result = result * 37 + this.appVersion.hashCode();
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.deviceId != null ? this.deviceId.hashCode() : 0);
            this.hashCode = result;
        }
        
        return result;
    }
    
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", clientType=").append(this.clientType);
        builder.append(", appVersion=").append(this.appVersion);
        // Absent optional fields are left out, so clientType 1 and appVersion "1.0" with nothing
        // else print as DebugLoginReq{clientType=1, appVersion=1.0}.
        if (this.userId != null) {
            builder.append(", userId=").append(this.userId);
        }
        
        if (this.deviceId != null) {
            builder.append(", deviceId=").append(this.deviceId);
        }
        
        return builder.replace(0, 2, "DebugLoginReq{").append('}').toString();
    }
    
    private static final class ProtoAdapter_DebugLoginReq extends ProtoAdapter<DebugLoginReq> {
        ProtoAdapter_DebugLoginReq() {
            super(FieldEncoding.LENGTH_DELIMITED, DebugLoginReq.class);
        }
        
        public int encodedSize(DebugLoginReq value) {
            // Required fields always count, even at their default value, while null optionals add
            // 0. For example, tag 1 with clientType 1 costs 2 bytes (key plus a one-byte varint).
            // A negative clientType costs 11 bytes, because negative int32 values are
            // sign-extended to a ten-byte varint.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.clientType) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.appVersion) + (value.userId != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.userId) : 0) + (value.deviceId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.deviceId) : 0) + value.unknownFields().size();
        }
        
        public void encode(ProtoWriter writer, DebugLoginReq value) throws IOException {
            // Fields are written in tag order, the required ones unconditionally, with the
            // retained unknown bytes last.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.clientType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.appVersion);
            if (value.userId != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.userId);
            }
            
            if (value.deviceId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.deviceId);
            }
            
            writer.writeBytes(value.unknownFields());
        }
        
        public DebugLoginReq decode(ProtoReader reader) throws IOException {
            DebugLoginReq.Builder builder = new DebugLoginReq.Builder();
            long token = reader.beginMessage();
            
            while (true) {
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    // Each known tag goes to its Builder setter, so a tag seen twice keeps its
                    // last value. Other tags are stored raw with their peeked wire encoding so
                    // that encode can write them back.
                    switch (tag) {
                        case 1:
                            builder.clientType(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 2:
                            builder.appVersion(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.userId(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 4:
                            builder.deviceId(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
                
                // build runs only after the message scope is closed, and throws if tag 1 or tag 2
                // never appeared.
                reader.endMessage(token);
                return builder.build();
            }
        }
        
        /**
         * Only unknown fields are dropped; userId and deviceId stay in the copy.
         */
        public DebugLoginReq redact(DebugLoginReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    public static final class Builder extends Message.Builder<DebugLoginReq, Builder> {
        /**
         * Builder fields are public and unchecked until build. Each setter just assigns and
         * returns the builder for chaining.
         */
        public Integer clientType;
        public String appVersion;
        public Long userId;
        public String deviceId;
        
        public Builder() {
        }
        
        public Builder clientType(Integer clientType) {
            this.clientType = clientType;
            return this;
        }
        
        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
        
        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }
        
        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
        
        public DebugLoginReq build() {
            // Reports whichever of the two required fields is null through
            // Internal.missingRequiredFields. userId and deviceId are allowed to be null.
            if (this.clientType == null || this.appVersion == null) {
                throw Internal.missingRequiredFields(this.clientType, "clientType", this.appVersion, "appVersion");
            } else {
                return new DebugLoginReq(this.clientType, this.appVersion, this.userId, this.deviceId, this.buildUnknownFields());
            }
        }
    }
}
