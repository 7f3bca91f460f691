/*
 * Defines an immutable protobuf message for the Wire runtime that holds an optional unsigned
 * 64-bit uniqueId (tag 1), two required fields appId (tag 2) and groupId (tag 3), and any
 * unrecognised fields kept as raw bytes. Instances come from the Builder, whose build() rejects a
 * missing appId or groupId, or from the nested adapter's decode, which fills a Builder tag by tag
 * and then calls build(). The static ADAPTER computes sizes, encodes, decodes and redacts.
 * newBuilder turns an instance back into a Builder so that a changed copy can be built.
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

public final class WaitUserReq extends Message<WaitUserReq, WaitUserReq.Builder> {
    /**
     * Shared codec for this type; each instance hands it to the Message superclass, which
     * serialises itself through it.
     */
    public static final ProtoAdapter<WaitUserReq> ADAPTER = new ProtoAdapter_WaitUserReq();
    
    private static final long serialVersionUID = 0L;
    
    public static final Long DEFAULT_UNIQUEID = 0L;
    
    public static final Integer DEFAULT_APPID = 0;
    
    public static final Long DEFAULT_GROUPID = 0L;
    
    /**
     * Optional field: null means absent, so encoding skips it, equals compares it null-safely and
     * toString leaves it out.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 1
    )
    public final Long uniqueId;
    
    /**
     * 应用ID
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Integer appId;
    
    /**
     * 群ID
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final Long groupId;
    
    public WaitUserReq(Long uniqueId, Integer appId, Long groupId) {
        this(uniqueId, appId, groupId, ByteString.EMPTY);
    }
    
    /**
     * appId and groupId must be non-null, because equals, hashCode and the adapter dereference
     * them without checks; Builder.build() enforces this before calling here.
     */
    public WaitUserReq(Long uniqueId, Integer appId, Long groupId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.groupId = groupId;
    }
    
    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown-field bytes, so calling build() on the result gives a
        // message equal to this one.
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.appId = appId;
        builder.groupId = groupId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WaitUserReq)) return false;
        WaitUserReq o = (WaitUserReq) other;
        // uniqueId is compared with the null-safe helper, while the two required fields are
        // compared directly because they are assumed non-null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && appId.equals(o.appId)
                && groupId.equals(o.groupId);
    }
    
    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed; a
        // message whose real hash is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + appId.hashCode();
            result = result * 37 + groupId.hashCode();
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", appId=").append(appId);
        builder.append(", groupId=").append(groupId);
        // Every appended part begins with ", " and appId is always appended, so replacing the
        // first two characters turns ", appId=5, groupId=9" into "WaitUserReq{appId=5,
        // groupId=9}".
        return builder.replace(0, 2, "WaitUserReq{").append('}').toString();
    }
    
    private static final class ProtoAdapter_WaitUserReq extends ProtoAdapter<WaitUserReq> {
        ProtoAdapter_WaitUserReq() {
            // LENGTH_DELIMITED because a message nested inside another one is written as a
            // length-prefixed byte run.
            super(FieldEncoding.LENGTH_DELIMITED, WaitUserReq.class);
        }
        
        @Override
        public int encodedSize(WaitUserReq value) {
            // Must equal the exact byte count that encode writes, so uniqueId uses the same null
            // test there and here.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)
                    + value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, WaitUserReq value) throws IOException {
            // Fields are written in tag order, and the preserved unknown bytes are appended
            // verbatim at the end.
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public WaitUserReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage lets endMessage confirm that reading stopped at this
            // message's boundary; nextTag returns -1 once that boundary is reached.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated scalar tag simply overwrites the builder field, so the last
                        // occurrence wins.
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.appId(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.groupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept, so re-encoding preserves them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if tag 2 or tag 3 never appeared in the input.
            return builder.build();
        }
        
        @Override
        public WaitUserReq redact(WaitUserReq value) {
            // No field here is marked for redaction, so the redacted copy differs from the
            // original only by dropping unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    public static final class Builder extends Message.Builder<WaitUserReq, Builder> {
        public Long uniqueId;
        
        public Integer appId;
        
        public Long groupId;
        
        public Builder() {
        }
        
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }
        
        public Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }
        
        public Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }
        
        @Override
        public WaitUserReq build() {
            // The helper builds an exception naming each field whose value is null; with appId set
            // and groupId null, only "groupId" is reported.
            if (appId == null
                    || groupId == null) {
                throw Internal.missingRequiredFields(appId, "appId",
                        groupId, "groupId");
            }
            return new WaitUserReq(uniqueId, appId, groupId, super.buildUnknownFields());
        }
    }
}
