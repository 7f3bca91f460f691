/*
 * Holds a protocol-buffer response carrying a required int32 result code, an optional reason, a
 * repeated list of OnlineUser entries, and optional timestamp, unique id and maximum-count fields
 * (tags 1 to 6). The Builder starts with an empty mutable list, and decode appends to it once per
 * tag-3 occurrence. build() checks the result code, and the constructor freezes the list into an
 * immutable copy. newBuilder hands back a mutable copy of the list, so edits made through a
 * builder never reach an existing message. The nested adapter sizes, writes and reads fields in
 * tag order, skips null scalars and keeps unrecognised tags as unknown fields.
 */
package RM.Mic;

import RM.Mic.Model.OnlineUser;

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

public final class OnlineUserRsp extends Message<OnlineUserRsp, OnlineUserRsp.Builder> {
    public static final ProtoAdapter<OnlineUserRsp> ADAPTER = new ProtoAdapter_OnlineUserRsp();

    private static final long serialVersionUID = 0L;

    /**
     * These are schema defaults only; decode and build() leave any absent optional field null
     * instead of applying them.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    public static final Long DEFAULT_TIMESTAMP = 0L;

    /**
     * This is defined as DEFAULT_TIMESTAMP, so it is 0L as well.
     */
    public static final Long DEFAULT_UNIQUEID = OnlineUserRsp.DEFAULT_TIMESTAMP;

    /**
     * Although this default is 5, an absent maxCnt stays null after decoding; a reader wanting the
     * default must substitute this constant.
     */
    public static final Integer DEFAULT_MAXCNT = 5;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    /**
     * Once constructed this is never null, because the constructor stores a copy; an empty list
     * means no tag-3 entries on the wire.
     */
    @WireField(
            tag = 3,
            adapter = "RM.Mic.Model.OnlineUser#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<OnlineUser> onlineUsers;

    /**
     * The value is uint64 on the wire held in a signed Long, so values above Long.MAX_VALUE appear
     * negative; for example, 2^64-1 reads as -1.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer maxCnt;

    public OnlineUserRsp(Integer resultCode, String reason, List<OnlineUser> onlineUsers, Long timestamp, Long uniqueId, Integer maxCnt) {
        this(resultCode, reason, onlineUsers, timestamp, uniqueId, maxCnt, ByteString.EMPTY);
    }

    public OnlineUserRsp(Integer resultCode, String reason, List<OnlineUser> onlineUsers, Long timestamp, Long uniqueId, Integer maxCnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        // The copy means later changes to the caller's or builder's list cannot alter this
        // message, and the stored list cannot be modified through the field.
        this.onlineUsers = Internal.immutableCopyOf("onlineUsers", onlineUsers);
        this.timestamp = timestamp;
        this.uniqueId = uniqueId;
        this.maxCnt = maxCnt;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        // This is a mutable copy, so adding to or clearing builder.onlineUsers leaves this
        // message's list as it was.
        builder.onlineUsers = Internal.copyOf("onlineUsers", onlineUsers);
        builder.timestamp = timestamp;
        builder.uniqueId = uniqueId;
        builder.maxCnt = maxCnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OnlineUserRsp)) return false;
        OnlineUserRsp o = (OnlineUserRsp) other;
        // List equality compares elements in order, so the same users in a different order make
        // two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && onlineUsers.equals(o.onlineUsers)
                && Internal.equals(timestamp, o.timestamp)
                && Internal.equals(uniqueId, o.uniqueId)
                && Internal.equals(maxCnt, o.maxCnt);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // resultCode is dereferenced without a null check, relying on build() having rejected
            // a null value.
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + onlineUsers.hashCode();
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (maxCnt != null ? maxCnt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        // An empty list is left out of the text just as a null scalar is, so
        // "OnlineUserRsp{resultCode=0}" can mean zero users.
        if (!onlineUsers.isEmpty()) builder.append(", onlineUsers=").append(onlineUsers);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        if (maxCnt != null) builder.append(", maxCnt=").append(maxCnt);
        return builder.replace(0, 2, "OnlineUserRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<OnlineUserRsp, Builder> {
        public Integer resultCode;

        public String reason;

        public List<OnlineUser> onlineUsers;

        public Long timestamp;

        public Long uniqueId;

        public Integer maxCnt;

        public Builder() {
            // Starting with an empty mutable list lets decode append directly and gives build() a
            // list to copy even when no tag 3 arrives.
            onlineUsers = Internal.newMutableList();
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder onlineUsers(List<OnlineUser> onlineUsers) {
            // Throws on a list that contains a null element. The list itself is stored without
            // copying, so the caller's list is shared with the builder until build() copies it.
            Internal.checkElementsNotNull(onlineUsers);
            this.onlineUsers = onlineUsers;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder maxCnt(Integer maxCnt) {
            this.maxCnt = maxCnt;
            return this;
        }

        @Override
        public OnlineUserRsp build() {
            // Reached by decode too, so bytes lacking tag 1 fail here instead of producing a
            // message.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new OnlineUserRsp(resultCode, reason, onlineUsers, timestamp, uniqueId, maxCnt, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OnlineUserRsp extends ProtoAdapter<OnlineUserRsp> {
        ProtoAdapter_OnlineUserRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, OnlineUserRsp.class);
        }

        @Override
        public int encodedSize(OnlineUserRsp value) {
            // Must match encode byte for byte. asRepeated counts each OnlineUser as its own tag-3
            // entry including its length prefix, so an empty list adds 0 bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + OnlineUser.ADAPTER.asRepeated().encodedSizeWithTag(3, value.onlineUsers)
                    + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId) : 0)
                    + (value.maxCnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.maxCnt) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OnlineUserRsp value) throws IOException {
            // resultCode is written unconditionally, since build() guarantees it; the null scalars
            // after it are skipped.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            // Writes one tag-3 record per element, in list order, and none for an empty list.
            OnlineUser.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.onlineUsers);
            if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
            if (value.maxCnt != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.maxCnt);
            // Unknown fields follow the declared ones as raw bytes, which preserves them through a
            // decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OnlineUserRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The reader limit set by beginMessage is restored by endMessage with the same token,
            // and nextTag reports -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    // Tag 3 appends instead of replacing, so entries accumulate in wire order,
                    // while every other tag overwrites and keeps the last value seen.
                    case 3: builder.onlineUsers.add(OnlineUser.ADAPTER.decode(reader)); break;
                    case 4: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 6: builder.maxCnt(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // The unrecognised tag is read with a raw adapter chosen from its wire
                        // type and kept on the builder, so it is not lost.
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
        public OnlineUserRsp redact(OnlineUserRsp value) {
            Builder builder = value.newBuilder();
            // Each OnlineUser in the builder's copied list is replaced with its redacted form
            // before the unknown fields are dropped. The original message keeps its list, because
            // newBuilder made a copy.
            Internal.redactElements(builder.onlineUsers, OnlineUser.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
