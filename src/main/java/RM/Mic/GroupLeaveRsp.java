/*
 * Defines an immutable protobuf response message, encoded with the Wire library, that carries a
 * required signed 32-bit resultCode, an optional reason string and an optional uniqueId.
 * ADAPTER.decode fills a Builder tag by tag and then calls build, which rejects input lacking
 * resultCode. ADAPTER.encode writes tags 1 to 3 in order, skips null optional fields, and then
 * appends unknown fields retained from decoding. equals, hashCode and toString treat resultCode as
 * always present and the other two fields as nullable.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GroupLeaveRsp extends Message<GroupLeaveRsp, GroupLeaveRsp.Builder> {
    /**
     * One codec shared by all instances and passed to the Message superclass by the constructor.
     */
    public static final ProtoAdapter<GroupLeaveRsp> ADAPTER = new ProtoAdapter_GroupLeaveRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    public static final Long DEFAULT_UNIQUEID = 0L;

    /**
     * 结果码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    /**
     * 错误信息快照
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    /**
     * 本条操作的唯一Id
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    public GroupLeaveRsp(Integer resultCode, String reason, Long uniqueId) {
        this(resultCode, reason, uniqueId, ByteString.EMPTY);
    }

    /**
     * Arguments are stored unchecked; resultCode must be non-null because equals, hashCode, encode
     * and encodedSize dereference it directly, a rule that build enforces.
     */
    public GroupLeaveRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupLeaveRsp)) return false;
        GroupLeaveRsp o = (GroupLeaveRsp) other;
        // resultCode and the unknown-field bytes are compared directly; reason and uniqueId go
        // through the null-safe Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        // Zero in the inherited hashCode field marks the hash as not computed, so a real hash of 0
        // is recalculated on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part is prefixed with ", ", and the first two characters are then swapped for the
        // class name. For example, resultCode 0, null reason and uniqueId 9 yield
        // GroupLeaveRsp{resultCode=0, uniqueId=9}.
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "GroupLeaveRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GroupLeaveRsp, Builder> {
        public Integer resultCode;

        public String reason;

        public Long uniqueId;

        public Builder() {
        }

        /**
         * 结果码
         */
        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * 错误信息快照
         */
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * 本条操作的唯一Id
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public GroupLeaveRsp build() {
            // The only required field is checked after every setter has run, so decoded tags may
            // arrive in any order.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new GroupLeaveRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GroupLeaveRsp extends ProtoAdapter<GroupLeaveRsp> {
        ProtoAdapter_GroupLeaveRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupLeaveRsp.class);
        }

        @Override
        public int encodedSize(GroupLeaveRsp value) {
            // Must agree with encode. A negative resultCode such as -1 is sign-extended to a
            // 10-byte varint, so tag 1 then costs 11 bytes. A reason "ok" costs a key byte, a
            // length byte and 2 UTF-8 bytes, 4 in total.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupLeaveRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            // Unknown fields are appended after all known tags, so a decoded and re-encoded
            // message keeps them, though possibly at a different position than in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupLeaveRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop runs until nextTag returns -1. A tag seen twice keeps its last value, and
            // tags other than 1 to 3 are kept as raw unknown fields.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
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
        public GroupLeaveRsp redact(GroupLeaveRsp value) {
            // Clears only the unknown fields; all three known fields are kept because none is
            // marked redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
