/*
 * Immutable protobuf request message on the Wire runtime with three optional fields: two UINT64
 * ids and an INT32 role type. Values are collected on Builder, and build() always succeeds because
 * nothing is required, so any field may be null. The static ADAPTER writes only non-null fields,
 * in tag order, followed by any preserved unknown bytes. It decodes by feeding each tag into a new
 * Builder. Unrecognised tags are kept as raw bytes, re-emitted on encode and compared in equals
 * and hashCode.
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

/**
 * 角色变更请求
 */
public final class ChangeRoleReq extends Message<ChangeRoleReq, ChangeRoleReq.Builder> {
    /**
     * Built during class initialization and passed to every instance through the constructor, so
     * each instance serializes through this one adapter.
     */
    public static final ProtoAdapter<ChangeRoleReq> ADAPTER = new ProtoAdapter_ChangeRoleReq();

    private static final long serialVersionUID = 0L;

    /**
     * Protobuf defaults. Builder and decode() never substitute them, so an absent id or role type
     * remains null rather than 0.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Long DEFAULT_TOUSERID = 0L;

    public static final Integer DEFAULT_ROLETYPE = 0;

    /**
     * 用户ID
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * 目标用户ID
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long toUserId;

    /**
     * 角色类型
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer roleType;

    public ChangeRoleReq(Long uniqueId, Long toUserId, Integer roleType) {
        // Uses an empty unknown-field buffer, so such an instance matches a decoded one only when
        // the decoded bytes had no unrecognised tags.
        this(uniqueId, toUserId, roleType, ByteString.EMPTY);
    }

    public ChangeRoleReq(Long uniqueId, Long toUserId, Integer roleType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.toUserId = toUserId;
        this.roleType = roleType;
    }

    @Override
    public Builder newBuilder() {
        // Copies all three fields and the unknown bytes into a fresh Builder, leaving this
        // immutable message untouched by later builder edits.
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.toUserId = toUserId;
        builder.roleType = roleType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChangeRoleReq)) return false;
        ChangeRoleReq o = (ChangeRoleReq) other;
        // Every field is optional, so all comparisons use the null-tolerant Internal.equals.
        // Unknown bytes are compared too, so otherwise identical messages differ if one carries
        // extra tags.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && Internal.equals(toUserId, o.toUserId)
                && Internal.equals(roleType, o.roleType);
    }

    @Override
    public int hashCode() {
        // Caches the result in the inherited hashCode field with 0 meaning not computed, so a
        // genuine hash of 0 is recomputed each time. Nulls add 0 before the multiply-by-37 fold.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (toUserId != null ? toUserId.hashCode() : 0);
            result = result * 37 + (roleType != null ? roleType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The first ", " is replaced by the class prefix. With all fields null the builder is
        // empty, and replace(0, 2, ...) still works because StringBuilder clamps the end index,
        // giving "ChangeRoleReq{}".
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        if (toUserId != null) builder.append(", toUserId=").append(toUserId);
        if (roleType != null) builder.append(", roleType=").append(roleType);
        return builder.replace(0, 2, "ChangeRoleReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ChangeRoleReq, Builder> {
        /**
         * Mutable staging fields. They are public, so callers may assign them directly instead of
         * using the chained setters.
         */
        public Long uniqueId;

        public Long toUserId;

        public Integer roleType;

        public Builder() {
        }

        /**
         * 用户ID
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * 目标用户ID
         */
        public Builder toUserId(Long toUserId) {
            this.toUserId = toUserId;
            return this;
        }

        /**
         * 角色类型
         */
        public Builder roleType(Integer roleType) {
            this.roleType = roleType;
            return this;
        }

        @Override
        public ChangeRoleReq build() {
            // No required-field check exists, so an all-null Builder yields a valid empty request.
            return new ChangeRoleReq(uniqueId, toUserId, roleType, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ChangeRoleReq extends ProtoAdapter<ChangeRoleReq> {
        ProtoAdapter_ChangeRoleReq() {
            // LENGTH_DELIMITED because an embedded message is framed by its byte length.
            super(FieldEncoding.LENGTH_DELIMITED, ChangeRoleReq.class);
        }

        @Override
        public int encodedSize(ChangeRoleReq value) {
            // Must equal what encode() writes. Example: uniqueId 1, toUserId 2, roleType 3 cost 2
            // bytes each (one key byte, one varint byte), totalling 6. With every field null and
            // no unknown bytes the size is 0, an empty message.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + (value.toUserId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.toUserId) : 0)
                    + (value.roleType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.roleType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChangeRoleReq value) throws IOException {
            // Null fields are skipped entirely, so nothing is sent for them. The receiver sees
            // absence, not a zero value.
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }
            if (value.toUserId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.toUserId);
            }
            if (value.roleType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.roleType);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChangeRoleReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessage after the loop so the reader returns to the
            // enclosing message's limit.
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the end of this message. A repeated tag overwrites
            // the earlier value, since each case only calls the setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // UINT64 maps onto a signed Long, so ids above Long.MAX_VALUE arrive as
                    // negative Java values holding the same 64 bits.
                    case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.toUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.roleType(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // Reads an unrecognised tag with the raw adapter for its wire type and
                        // keeps it, so undeclared fields survive a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Cannot throw for missing fields, because none is required.
            return builder.build();
        }

        @Override
        public ChangeRoleReq redact(ChangeRoleReq value) {
            // Only unknown fields are dropped. No field here is marked redacted, so ids and role
            // type are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
