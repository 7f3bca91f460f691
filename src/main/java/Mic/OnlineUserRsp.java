/*
 * Defines a protobuf response message, built with Wire, that carries an optional uniqueId, a
 * required resultCode, an optional reason, a list of OnlineUser entries, an unsigned 64-bit
 * timestamp and an extension string. Callers fill the mutable Builder, whose build() insists on
 * resultCode and freezes the list into an immutable copy. The nested adapter behind ADAPTER sizes,
 * writes and reads the six fields by tags 1 to 6, keeping unrecognized tags as unknown fields, and
 * redact processes each listed user.
 */
package Mic;

import Mic.Model.OnlineUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * 在线用户列表回应
 */
public final class OnlineUserRsp extends Message<OnlineUserRsp, OnlineUserRsp.Builder> {
    public static final ProtoAdapter<OnlineUserRsp> ADAPTER = new ProtoAdapter_OnlineUserRsp();
    /**
     * Nothing here applies these defaults, so an absent optional field stays null;
     * DEFAULT_TIMESTAMP shares DEFAULT_UNIQUEID's 0L object.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";
    public static final Long DEFAULT_TIMESTAMP = DEFAULT_UNIQUEID;
    public static final String DEFAULT_EXTEND = "";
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
    public final Integer resultCode;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;
    @WireField(
            tag = 4,
            adapter = "Mic.Model.OnlineUser#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<OnlineUser> onlineUsers;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String extend;

    public OnlineUserRsp(Long uniqueId, Integer resultCode, String reason, List<OnlineUser> onlineUsers, Long timestamp, String extend) {
        this(uniqueId, resultCode, reason, onlineUsers, timestamp, extend, ByteString.EMPTY);
    }

    public OnlineUserRsp(Long uniqueId, Integer resultCode, String reason, List<OnlineUser> onlineUsers, Long timestamp, String extend, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
        // Stored as an immutable copy, so edits to the builder's or caller's list after
        // construction do not reach the message.
        this.onlineUsers = Internal.immutableCopyOf("onlineUsers", onlineUsers);
        this.timestamp = timestamp;
        this.extend = extend;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        // A mutable copy, so the builder, and redact working on it, can change the list without
        // touching this message.
        builder.onlineUsers = Internal.copyOf("onlineUsers", this.onlineUsers);
        builder.timestamp = this.timestamp;
        builder.extend = this.extend;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof OnlineUserRsp)) return false;
        OnlineUserRsp o = (OnlineUserRsp) other;
        // Unknown fields count toward equality. resultCode is compared with equals directly
        // because build() rejects null for it; the optional fields go through the null-tolerant
        // Internal.equals, and the lists compare element by element in order.
        return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.uniqueId, o.uniqueId) && this.resultCode.equals(o.resultCode) && Internal.equals(this.reason, o.reason) && this.onlineUsers.equals(o.onlineUsers) && Internal.equals(this.timestamp, o.timestamp) && Internal.equals(this.extend, o.extend);
    }

    public int hashCode() {
        // Cached in the superclass field, 0 meaning not yet computed. Each of the six fields, in
        // tag order, is folded in as result*37 plus its hash, a null optional field adding 0; a
        // true result of 0 is recomputed on the next call.
        int result = hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = result * 37 + this.resultCode.hashCode();
            result = result * 37 + (this.reason != null ? this.reason.hashCode() : 0);
            result = result * 37 + this.onlineUsers.hashCode();
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.extend != null ? this.extend.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uniqueId != null) builder.append(", uniqueId=").append(this.uniqueId);
        // resultCode is always appended, so the buffer is never empty and replace always swaps a
        // real leading comma and space for the class name.
        builder.append(", resultCode=").append(this.resultCode);
        if (this.reason != null) builder.append(", reason=").append(this.reason);
        if (!this.onlineUsers.isEmpty()) builder.append(", onlineUsers=").append(this.onlineUsers);
        if (this.timestamp != null) builder.append(", timestamp=").append(this.timestamp);
        if (this.extend != null) builder.append(", extend=").append(this.extend);
        return builder.replace(0, 2, "OnlineUserRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<OnlineUserRsp, Builder> {
        public Long uniqueId;
        public Integer resultCode;
        public String reason;
        public List<OnlineUser> onlineUsers;
        public Long timestamp;
        public String extend;

        public Builder() {
            // Starts as an empty mutable list because decode appends each decoded user directly
            // into it.
            this.onlineUsers = Internal.newMutableList();
        }

        /**
         * 唯一ID
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * 处理结果码
         */
        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * 错误/失败原因
         */
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * 在线用户列表
         */
        public Builder onlineUsers(List<OnlineUser> onlineUsers) {
            // Fails on any null element; the list itself is kept by reference until build() copies
            // it.
            Internal.checkElementsNotNull(onlineUsers);
            this.onlineUsers = onlineUsers;
            return this;
        }

        /**
         * 时间戳
         */
        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * 扩展字段
         */
        public Builder extend(String extend) {
            this.extend = extend;
            return this;
        }

        public OnlineUserRsp build() {
            // resultCode is the only required field. When it is null the builder throws the
            // exception from missingRequiredFields naming it; every other field, including an
            // empty user list, is allowed.
            if (this.resultCode == null) {
                throw Internal.missingRequiredFields(this.resultCode, "resultCode");
            } else {
                return new OnlineUserRsp(this.uniqueId, this.resultCode, this.reason, this.onlineUsers, this.timestamp, this.extend, super.buildUnknownFields());
            }
        }
    }

    private static final class ProtoAdapter_OnlineUserRsp extends ProtoAdapter<OnlineUserRsp> {
        ProtoAdapter_OnlineUserRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, OnlineUserRsp.class);
        }

        public int encodedSize(OnlineUserRsp value) {
            // Must equal what encode writes, as it becomes the length prefix when nested. Worked
            // example: resultCode 0 costs one tag byte plus one varint byte, 2 in total, while a
            // negative resultCode as INT32 takes a ten-byte varint; each listed user adds its own
            // tag, length and body.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode) + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0) + OnlineUser.ADAPTER.asRepeated().encodedSizeWithTag(4, value.onlineUsers) + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp) : 0) + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.extend) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, OnlineUserRsp value) throws IOException {
            if (value.uniqueId != null)
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            // Written unconditionally, since build() guarantees a non-null resultCode.
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            // Each user becomes a separate tag-4 entry in list order, and an empty list writes
            // nothing.
            OnlineUser.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.onlineUsers);
            if (value.timestamp != null)
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
            if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.extend);
            // Preserved unknown bytes are appended unchanged after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        public OnlineUserRsp decode(ProtoReader reader) throws IOException {
            OnlineUserRsp.Builder builder = new OnlineUserRsp.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag;
                // Reads until nextTag returns -1; a second tag 4 appends another user, while any
                // other repeated tag overwrites so the last value wins. The outer loop body runs
                // once.
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.resultCode(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 3:
                            builder.reason(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.onlineUsers.add(OnlineUser.ADAPTER.decode(reader));
                            break;
                        case 5:
                            builder.timestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 6:
                            builder.extend(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Unknown tags are read by their wire type and kept for re-encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }

                reader.endMessage(token);
                // Throws if the bytes carried no resultCode, because build() requires it.
                return builder.build();
            }
        }

        public OnlineUserRsp redact(OnlineUserRsp value) {
            OnlineUserRsp.Builder builder = value.newBuilder();
            // Each user is redacted in place with OnlineUser's adapter on the builder's copied
            // list, leaving the source response as it was; unknown fields are then dropped, and
            // the carried-over resultCode lets build() succeed.
            Internal.redactElements(builder.onlineUsers, OnlineUser.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
