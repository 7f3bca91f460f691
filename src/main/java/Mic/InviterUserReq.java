/*
 * Defines a Wire protobuf message with an optional uint64 uniqueId and a required int32 appId,
 * uint64 groupId and uint64 uid. The nested Builder gathers values, and build() rejects it when
 * any required field is null. The private adapter sizes and writes tags 1 to 4 followed by
 * preserved unknown bytes; it decodes by feeding each tag into a Builder and builds once the
 * reader reports the end. newBuilder() turns an instance back into a Builder, which redact() uses
 * to drop unknown fields.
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

public final class InviterUserReq extends Message<InviterUserReq, InviterUserReq.Builder> {
    public static final ProtoAdapter<InviterUserReq> ADAPTER = new ProtoAdapter_InviterUserReq();
    /**
     * The Builder and decoder do not use these default constants. An unset uniqueId stays null and
     * is not encoded.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;
    /**
     * Required fields are non-null on any instance built through Builder.build(). equals and
     * hashCode use them without null checks.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer appId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 3)
    public final Long groupId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 4)
    public final Long uid;

    /**
     * Shorthand for a message with no unknown fields. Neither constructor validates required
     * values.
     */
    public InviterUserReq(Long uniqueId, Integer appId, Long groupId, Long uid) {
        this(uniqueId, appId, groupId, uid, ByteString.EMPTY);
    }

    public InviterUserReq(Long uniqueId, Integer appId, Long groupId, Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.groupId = groupId;
        this.uid = uid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.groupId = this.groupId;
        builder.uid = this.uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InviterUserReq)) {
            return false;
        }
        InviterUserReq o = (InviterUserReq) other;
        // Only uniqueId is nullable, so only it goes through Internal.equals. Differing unknown
        // bytes alone make two messages unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uniqueId, o.uniqueId) || !this.appId.equals(o.appId) || !this.groupId.equals(o.groupId) || !this.uid.equals(o.uid)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Reuses the inherited cached hash. 0 doubles as "not computed", so a true 0 is
        // recalculated on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown bytes, uniqueId (0 if null), appId, groupId and uid with multiplier
        // 37. For example, unknown hash h, uniqueId null, appId 1, groupId 2 and uid 3 give
        // (((h*37+0)*37+1)*37+2)*37+3.
        result = ((((((unknownFields().hashCode() * 37) + (this.uniqueId != null ? this.uniqueId.hashCode() : 0)) * 37) + this.appId.hashCode()) * 37) + this.groupId.hashCode()) * 37;
        result += this.uid.hashCode();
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
        // appId is always appended, so there is always a leading comma and space for replace to
        // overwrite. For example, uniqueId 4, appId 1, groupId 2 and uid 3 give
        // InviterUserReq{uniqueId=4, appId=1, groupId=2, uid=3}.
        return builder.replace(0, 2, "InviterUserReq{").append('}').toString();
    }

    private static final class ProtoAdapter_InviterUserReq extends ProtoAdapter<InviterUserReq> {
        ProtoAdapter_InviterUserReq() {
            super(FieldEncoding.LENGTH_DELIMITED, InviterUserReq.class);
        }

        public int encodedSize(InviterUserReq value) {
            // Adds a key plus varint for each present field, then the unknown bytes. For example,
            // uniqueId 300, appId 1, groupId 1 and uid 1 take 3+2+2+2 = 9 bytes, since 300 needs a
            // two-byte varint.
            return ((((value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, InviterUserReq value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
            // Unknown bytes go last, after the declared tags in ascending order.
            writer.writeBytes(value.unknownFields());
        }

        public InviterUserReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message, which ends the loop; endMessage
                // then needs the token from beginMessage.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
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
                    default:
                        // Tags not listed here are read by the raw adapter for their wire type and
                        // kept, not dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws when appId, groupId or uid was never present in the input.
            return builder.build();
        }

        /**
         * Nothing is marked redacted, so only the unknown fields are removed.
         */
        public InviterUserReq redact(InviterUserReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<InviterUserReq, Builder> {
        public Integer appId;
        public Long groupId;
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

        public InviterUserReq build() {
            if (this.appId == null || this.groupId == null || this.uid == null) {
                // The thrown exception names each of appId, groupId and uid that is still null.
                throw Internal.missingRequiredFields(this.appId, "appId", this.groupId, "groupId", this.uid, "uid");
            }
            return new InviterUserReq(this.uniqueId, this.appId, this.groupId, this.uid, buildUnknownFields());
        }
    }
}
