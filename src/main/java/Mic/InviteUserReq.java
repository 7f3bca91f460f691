/*
 * Defines a Wire protobuf message with an optional uint64 uniqueId, a required int32 appId,
 * required uint64 groupId and uid, and an optional bool isSelf. The nested Builder gathers values,
 * and its build() refuses a message that lacks a required field. The private adapter sizes and
 * writes tags 1 to 5, followed by preserved unknown bytes, and decodes by feeding each tag into a
 * fresh Builder. newBuilder() turns an instance back into a Builder, which redact() uses to strip
 * unknown fields.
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

public final class InviteUserReq extends Message<InviteUserReq, InviteUserReq.Builder> {
    public static final ProtoAdapter<InviteUserReq> ADAPTER = new ProtoAdapter_InviteUserReq();
    /**
     * Neither the Builder nor the decoder applies these defaults. An optional field that is unset
     * or absent on the wire stays null, so isSelf is null rather than true when tag 5 is missing.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_UID = 0L;
    public static final Boolean DEFAULT_ISSELF = true;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;
    /**
     * Required fields are non-null only on instances made through Builder.build(). equals and
     * hashCode rely on that, because they call methods on these fields directly.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer appId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 3)
    public final Long groupId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 4)
    public final Long uid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 5)
    public final Boolean isSelf;

    public InviteUserReq(Long uniqueId, Integer appId, Long groupId, Long uid, Boolean isSelf) {
        this(uniqueId, appId, groupId, uid, isSelf, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not recognise, so a
     * decode-then-encode round trip keeps them.
     */
    public InviteUserReq(Long uniqueId, Integer appId, Long groupId, Long uid, Boolean isSelf, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.groupId = groupId;
        this.uid = uid;
        this.isSelf = isSelf;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.groupId = this.groupId;
        builder.uid = this.uid;
        builder.isSelf = this.isSelf;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InviteUserReq)) {
            return false;
        }
        InviteUserReq o = (InviteUserReq) other;
        // Optional fields go through Internal.equals, which treats two nulls as equal. Unknown
        // bytes are compared too, so messages that differ only in unrecognised tags are unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uniqueId, o.uniqueId) || !this.appId.equals(o.appId) || !this.groupId.equals(o.groupId) || !this.uid.equals(o.uid) || !Internal.equals(this.isSelf, o.isSelf)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The inherited hashCode field caches the result. A value of 0 means not yet computed, so
        // a real hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Folds fields in tag order with multiplier 37, and a null optional counts as 0. For
        // example, unknown hash h, uniqueId null, appId 2 and groupId 5 give ((h*37+0)*37+2)*37+5;
        // uid and isSelf are folded in the same way below.
        int hashCode2 = (((((unknownFields().hashCode() * 37) + (this.uniqueId != null ? this.uniqueId.hashCode() : 0)) * 37) + this.appId.hashCode()) * 37) + this.groupId.hashCode();
        int hashCode3 = this.uid.hashCode();
        if (this.isSelf != null) {
            hashCode = this.isSelf.hashCode();
        } else {
            hashCode = 0;
        }
        result = (((hashCode2 * 37) + hashCode3) * 37) + hashCode;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }
        builder.append(", appId=").append(this.appId);
        builder.append(", groupId=").append(this.groupId);
        builder.append(", uid=").append(this.uid);
        if (this.isSelf != null) {
            builder.append(", isSelf=").append(this.isSelf);
        }
        // Every field is appended with a leading comma and appId is always present, so replacing
        // the first two characters puts the class name in place of that comma and space. For
        // example, appId 7, groupId 9 and uid 3 render as InviteUserReq{appId=7, groupId=9,
        // uid=3}.
        return builder.replace(0, 2, "InviteUserReq{").append('}').toString();
    }

    private static final class ProtoAdapter_InviteUserReq extends ProtoAdapter<InviteUserReq> {
        ProtoAdapter_InviteUserReq() {
            super(FieldEncoding.LENGTH_DELIMITED, InviteUserReq.class);
        }

        /**
         * Sums the key plus payload of each present field and adds the unknown bytes. For example,
         * uniqueId null, appId 1, groupId 5, uid 5 and isSelf true give 2+2+2+2 = 8 bytes, while a
         * negative appId takes a 10-byte varint.
         */
        public int encodedSize(InviteUserReq value) {
            int i = 0;
            int encodedSizeWithTag = (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid);
            if (value.isSelf != null) {
                i = ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isSelf);
            }
            return (encodedSizeWithTag + i) + value.unknownFields().size();
        }

        /**
         * Writes tags in ascending order: required fields unconditionally, optional ones only when
         * non-null. The preserved unknown bytes are then appended verbatim.
         */
        public void encode(ProtoWriter writer, InviteUserReq value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
            if (value.isSelf != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isSelf);
            }
            writer.writeBytes(value.unknownFields());
        }

        public InviteUserReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag reports
            // -1, which marks the end of this message's bytes; build() then throws if appId,
            // groupId or uid never appeared.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A repeated tag overwrites the earlier value in the builder, so the last
                // occurrence wins.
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
                    case 4:
                        builder.uid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.isSelf(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored rather than skipped, so encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * No field is marked redacted, so redaction only drops unknown fields and keeps every
         * declared value.
         */
        public InviteUserReq redact(InviteUserReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Builder fields are public and mutable. Setters return this for chaining and accept null,
     * which for a required field makes build() fail.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<InviteUserReq, Builder> {
        public Integer appId;
        public Long groupId;
        public Boolean isSelf;
        public Long uid;
        public Long uniqueId;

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

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder isSelf(Boolean isSelf) {
            this.isSelf = isSelf;
            return this;
        }

        public InviteUserReq build() {
            if (this.appId == null || this.groupId == null || this.uid == null) {
                // Internal.missingRequiredFields builds an exception naming each null among the
                // listed pairs, for example both appId and uid when neither is set.
                throw Internal.missingRequiredFields(this.appId, "appId", this.groupId, "groupId", this.uid, "uid");
            }
            return new InviteUserReq(this.uniqueId, this.appId, this.groupId, this.uid, this.isSelf, buildUnknownFields());
        }
    }
}
