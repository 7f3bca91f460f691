/*
 * Holds four immutable fields, three strings and one unsigned 32-bit number, as a protocol buffer
 * message on the Wire runtime, and converts it to and from its wire form. Instances come from the
 * Builder, from newBuilder() on an existing message, or from the nested adapter's decode, which
 * fills a Builder tag by tag and then calls build(). A field absent on the wire stays null. Tags
 * the adapter does not recognize are kept as unknown fields, so encoding a decoded message writes
 * them back. The adapter's encodedSize and encode must agree field by field.
 */
package Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class AgoraSdkInfo extends Message<AgoraSdkInfo, AgoraSdkInfo.Builder> {
    /**
     * Shared adapter that each instance hands to the superclass; encoding, decoding and size
     * queries for this type all go through it.
     */
    public static final ProtoAdapter<AgoraSdkInfo> ADAPTER = new ProtoAdapter_AgoraSdkInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults; the builder does not substitute them, so an absent field is null rather
     * than one of these values.
     */
    public static final String DEFAULT_SDKAPPID = "";

    public static final String DEFAULT_CHANNELNAME = "";

    public static final Integer DEFAULT_USERACCOUNT = 0;

    public static final String DEFAULT_TOKEN = "";

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String sdkAppId;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String channelName;

    /**
     * Carried as an unsigned varint in a signed Integer: a wire value of 4294967295 comes back as
     * -1, and any value above 2147483647 shows as negative.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 3
    )
    public final Integer userAccount;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String token;

    /**
     * Starts with no unknown fields, which fits a message created in code rather than decoded.
     */
    public AgoraSdkInfo(String sdkAppId, String channelName, Integer userAccount, String token) {
        this(sdkAppId, channelName, userAccount, token, ByteString.EMPTY);
    }

    public AgoraSdkInfo(String sdkAppId, String channelName, Integer userAccount, String token, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sdkAppId = sdkAppId;
        this.channelName = channelName;
        this.userAccount = userAccount;
        this.token = token;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sdkAppId = sdkAppId;
        builder.channelName = channelName;
        builder.userAccount = userAccount;
        builder.token = token;
        // Unknown fields are copied too, so build() on an untouched builder returns a message
        // equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AgoraSdkInfo)) return false;
        AgoraSdkInfo o = (AgoraSdkInfo) other;
        // Equal only when both the declared fields and the preserved unknown bytes match;
        // Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(sdkAppId, o.sdkAppId)
                && Internal.equals(channelName, o.channelName)
                && Internal.equals(userAccount, o.userAccount)
                && Internal.equals(token, o.token);
    }

    @Override
    public int hashCode() {
        // hashCode is the superclass's cached slot, where 0 means not yet computed; a message
        // whose hash really is 0 recomputes it on every call, which gives the same answer because
        // the fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (sdkAppId != null ? sdkAppId.hashCode() : 0);
            result = result * 37 + (channelName != null ? channelName.hashCode() : 0);
            result = result * 37 + (userAccount != null ? userAccount.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (sdkAppId != null) builder.append(", sdkAppId=").append(sdkAppId);
        if (channelName != null) builder.append(", channelName=").append(channelName);
        if (userAccount != null) builder.append(", userAccount=").append(userAccount);
        if (token != null) builder.append(", token=").append(token);
        // Each present field adds a leading ", ", and replacing the first two characters swaps
        // that separator for the class prefix. With every field null the buffer is empty, replace
        // clamps its end to the length, and the result is "AgoraSdkInfo{}".
        return builder.replace(0, 2, "AgoraSdkInfo{").append('}').toString();
    }

    /**
     * Mutable counterpart for assembling or editing a message; setters return the builder for
     * chaining, and build() takes a snapshot, so later setter calls leave an already built message
     * unchanged.
     */
    public static final class Builder extends Message.Builder<AgoraSdkInfo, Builder> {
        public String sdkAppId;

        public String channelName;

        public Integer userAccount;

        public String token;

        public Builder() {
        }

        public Builder sdkAppId(String sdkAppId) {
            this.sdkAppId = sdkAppId;
            return this;
        }

        public Builder channelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder userAccount(Integer userAccount) {
            this.userAccount = userAccount;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        @Override
        public AgoraSdkInfo build() {
            // No field is required, so build never fails; unset fields pass through as null.
            return new AgoraSdkInfo(sdkAppId, channelName, userAccount, token, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AgoraSdkInfo extends ProtoAdapter<AgoraSdkInfo> {
        ProtoAdapter_AgoraSdkInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, AgoraSdkInfo.class);
        }

        @Override
        public int encodedSize(AgoraSdkInfo value) {
            // A null field adds nothing, mirroring encode below; keep both in step when adding a
            // field, because Wire uses this size as the length prefix when the message is nested
            // in another.
            return (value.sdkAppId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.sdkAppId) : 0)
                    + (value.channelName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.channelName) : 0)
                    + (value.userAccount != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.userAccount) : 0)
                    + (value.token != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.token) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AgoraSdkInfo value) throws IOException {
            if (value.sdkAppId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sdkAppId);
            if (value.channelName != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.channelName);
            if (value.userAccount != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.userAccount);
            if (value.token != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.token);
            // Preserved unknown fields are appended raw after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AgoraSdkInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The returned value marks where this message ends and must be passed to endMessage
            // after the loop.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; if a tag appears twice, the setter
            // overwrites, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.sdkAppId(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.channelName(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.userAccount(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.token(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Unrecognized tags are read according to their wire type and kept, so
                        // re-encoding writes them back.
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
        public AgoraSdkInfo redact(AgoraSdkInfo value) {
            // Keeps all four declared fields and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
