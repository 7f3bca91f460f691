/*
 * Defines a protobuf request message, built with Wire, carrying an optional unsigned 64-bit
 * uniqueId and the required appId and groupId. The Builder collects values and build() refuses to
 * produce a message unless both required fields are set, which also makes decode fail on input
 * that lacks them. The nested adapter behind ADAPTER writes the required fields unconditionally
 * and keeps unrecognized tags as unknown fields.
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

/**
 * 在线用户列表请求
 */
public final class OnlineUserReq extends Message<OnlineUserReq, OnlineUserReq.Builder> {
    public static final ProtoAdapter<OnlineUserReq> ADAPTER = new ProtoAdapter_OnlineUserReq();
    /**
     * Nothing here applies these defaults. DEFAULT_GROUPID reuses the same 0L object as
     * DEFAULT_UNIQUEID.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_GROUPID = DEFAULT_UNIQUEID;
    private static final long serialVersionUID = 0L;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer appId;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long groupId;

    public OnlineUserReq(Long uniqueId, Integer appId, Long groupId) {
        this(uniqueId, appId, groupId, ByteString.EMPTY);
    }

    public OnlineUserReq(Long uniqueId, Integer appId, Long groupId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.groupId = groupId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.groupId = this.groupId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof OnlineUserReq)) return false;
        OnlineUserReq o = (OnlineUserReq) other;
        // appId and groupId are compared with equals directly, relying on build() never letting
        // them be null; uniqueId is optional, so it goes through the null-tolerant
        // Internal.equals.
        return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.uniqueId, o.uniqueId) && this.appId.equals(o.appId) && this.groupId.equals(o.groupId);
    }

    public int hashCode() {
        // Cached in the superclass field, 0 meaning not yet computed; the two required fields are
        // hashed without a null check for the same reason as in equals.
        int result = hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = result * 37 + this.appId.hashCode();
            result = result * 37 + this.groupId.hashCode();
            hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uniqueId != null) builder.append(", uniqueId=").append(this.uniqueId);
        // The required fields are always appended, so the buffer is never empty and replace always
        // removes a real comma and space.
        builder.append(", appId=").append(this.appId);
        builder.append(", groupId=").append(this.groupId);
        return builder.replace(0, 2, "OnlineUserReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<OnlineUserReq, Builder> {
        public Long uniqueId;
        public Integer appId;
        public Long groupId;

        public Builder() {
        }

        /**
         * 唯一ID
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * 应用ID
         */
        public Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 群组ID
         */
        public Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public OnlineUserReq build() {
            // Both required fields must be non-null, while uniqueId may stay null. Otherwise
            // missingRequiredFields builds an exception naming only the absent ones, so with appId
            // 5 set and groupId null it reports groupId alone.
            if (this.appId != null && this.groupId != null) {
                return new OnlineUserReq(this.uniqueId, this.appId, this.groupId, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.appId, "appId", this.groupId, "groupId");
            }
        }
    }

    private static final class ProtoAdapter_OnlineUserReq extends ProtoAdapter<OnlineUserReq> {
        ProtoAdapter_OnlineUserReq() {
            super(FieldEncoding.LENGTH_DELIMITED, OnlineUserReq.class);
        }

        public int encodedSize(OnlineUserReq value) {
            // Must match encode byte for byte. Worked example: groupId 300 costs one tag byte for
            // field 3 plus a two-byte varint, 3 in total, and appId 5 costs 2; a negative appId as
            // INT32 takes a ten-byte varint plus its tag.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, OnlineUserReq value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            // Written without a null check, since build() guarantees both are present.
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            writer.writeBytes(value.unknownFields());
        }

        public OnlineUserReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag;
                // Reads tags until nextTag returns -1, and a field seen twice keeps its last
                // value. The outer loop body runs once, ending the message and building after the
                // inner loop.
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.appId(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 3:
                            builder.groupId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        // Unrecognized tags are decoded by their wire type and kept, so
                        // re-encoding this request writes them back unchanged.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }

                reader.endMessage(token);
                // Throws if the input lacked appId or groupId, since build() enforces the required
                // fields.
                return builder.build();
            }
        }

        /**
         * No field is marked for redaction, so redacting only drops unknown fields and rebuilds;
         * the required fields carry over, so build() succeeds.
         */
        public OnlineUserReq redact(OnlineUserReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
