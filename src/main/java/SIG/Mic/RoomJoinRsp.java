/*
 * Immutable protobuf message that reports the outcome of joining a room. It holds a required int32
 * result code and five optional fields: a reason, a uint64 unique id, nested room and user
 * records, and a uint64 chat message count. Instances come from Builder, which checks that
 * resultCode is set, or from the constructors. The nested adapter turns instances into wire bytes
 * and back. It writes only non-null fields, in tag order, and keeps unrecognised tags as unknown
 * fields so they survive a decode-then-encode round trip. The room and user values are sized,
 * encoded, decoded and redacted by their own ADAPTER instances.
 */
package SIG.Mic;

import SIG.Mic.Model.RoomInfo;
import SIG.Mic.Model.UserInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RoomJoinRsp extends Message<RoomJoinRsp, RoomJoinRsp.Builder> {
    /**
     * Single codec for this type; it is passed to the Message base constructor and does the work
     * of encode, decode and redact below.
     */
    public static final ProtoAdapter<RoomJoinRsp> ADAPTER = new ProtoAdapter_RoomJoinRsp();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are for readers to substitute when a field is null; the adapter never fills
     * them in, so a decoded message that lacks tag 2, 3 or 6 keeps null there.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Long DEFAULT_CHATMSGNUM = 0L;

    /**
     * 房间加入结果
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    /**
     * 加入房间失败原因
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    /**
     * 用户唯一id
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * 房间信息(非必填)
     */
    @WireField(
            tag = 4,
            adapter = "SIG.Mic.Model.RoomInfo#ADAPTER"
    )
    public final RoomInfo room;

    /**
     * 用户信息(非必填)
     */
    @WireField(
            tag = 5,
            adapter = "SIG.Mic.Model.UserInfo#ADAPTER"
    )
    public final UserInfo user;

    /**
     * 房间消息总数
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long chatMsgNum;

    public RoomJoinRsp(Integer resultCode, String reason, Long uniqueId, RoomInfo room, UserInfo user,
            Long chatMsgNum) {
        // Convenience form with no unknown fields; resultCode is not checked on this path, only
        // Builder.build rejects a null one.
        this(resultCode, reason, uniqueId, room, user, chatMsgNum, ByteString.EMPTY);
    }

    public RoomJoinRsp(Integer resultCode, String reason, Long uniqueId, RoomInfo room, UserInfo user,
            Long chatMsgNum, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
        this.room = room;
        this.user = user;
        this.chatMsgNum = chatMsgNum;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field reference and the unknown-field bytes into a fresh Builder, so
        // changing the builder leaves this message untouched; redact relies on this to make an
        // altered copy.
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.uniqueId = uniqueId;
        builder.room = room;
        builder.user = user;
        builder.chatMsgNum = chatMsgNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoomJoinRsp)) return false;
        RoomJoinRsp o = (RoomJoinRsp) other;
        // resultCode is compared with a plain equals call because it is expected to be non-null,
        // as build guarantees; every optional field goes through Internal.equals, which treats two
        // nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(uniqueId, o.uniqueId)
                && Internal.equals(room, o.room)
                && Internal.equals(user, o.user)
                && Internal.equals(chatMsgNum, o.chatMsgNum);
    }

    @Override
    public int hashCode() {
        // The result is cached in the base class field hashCode, where zero means not yet
        // computed, so a message whose hash really is 0 is recomputed on every call. Each step
        // multiplies by 37 and adds the next field's hash, using 0 for a null field.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (room != null ? room.hashCode() : 0);
            result = result * 37 + (user != null ? user.hashCode() : 0);
            result = result * 37 + (chatMsgNum != null ? chatMsgNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every entry begins with ", " and the final replace swaps the first two characters for
        // the type name; for example, resultCode 0 and reason "full" give
        // RoomJoinRsp{resultCode=0, reason=full}. Null fields are left out.
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        if (room != null) builder.append(", room=").append(room);
        if (user != null) builder.append(", user=").append(user);
        if (chatMsgNum != null) builder.append(", chatMsgNum=").append(chatMsgNum);
        return builder.replace(0, 2, "RoomJoinRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RoomJoinRsp, Builder> {
        public Integer resultCode;

        public String reason;

        public Long uniqueId;

        public RoomInfo room;

        public UserInfo user;

        public Long chatMsgNum;

        public Builder() {
        }

        /**
         * 房间加入结果
         */
        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * 加入房间失败原因
         */
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * 用户唯一id
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * 房间信息(非必填)
         */
        public Builder room(RoomInfo room) {
            this.room = room;
            return this;
        }

        /**
         * 用户信息(非必填)
         */
        public Builder user(UserInfo user) {
            this.user = user;
            return this;
        }

        /**
         * 房间消息总数
         */
        public Builder chatMsgNum(Long chatMsgNum) {
            this.chatMsgNum = chatMsgNum;
            return this;
        }

        @Override
        public RoomJoinRsp build() {
            // Only resultCode is mandatory, so a builder or decoded input without tag 1 fails here
            // with the exception from Internal.missingRequiredFields.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new RoomJoinRsp(resultCode, reason, uniqueId, room, user, chatMsgNum, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RoomJoinRsp extends ProtoAdapter<RoomJoinRsp> {
        ProtoAdapter_RoomJoinRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomJoinRsp.class);
        }

        @Override
        public int encodedSize(RoomJoinRsp value) {
            // Must agree byte for byte with encode: the same fields under the same null checks,
            // plus the raw size of the unknown fields. resultCode is counted unconditionally, just
            // as encode always writes it.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + (value.room != null ? RoomInfo.ADAPTER.encodedSizeWithTag(4, value.room) : 0)
                    + (value.user != null ? UserInfo.ADAPTER.encodedSizeWithTag(5, value.user) : 0)
                    + (value.chatMsgNum != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.chatMsgNum) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RoomJoinRsp value) throws IOException {
            // Fields are written in tag order 1 to 6, skipping nulls, and the preserved unknown
            // bytes are appended unchanged. uint64 values are held in a signed Long, so a wire
            // value above Long.MAX_VALUE appears negative in Java.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            if (value.room != null) RoomInfo.ADAPTER.encodeWithTag(writer, 4, value.room);
            if (value.user != null) UserInfo.ADAPTER.encodeWithTag(writer, 5, value.user);
            if (value.chatMsgNum != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.chatMsgNum);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomJoinRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is checked by endMessage to confirm that reading stopped
            // exactly at this message's end; nextTag returns -1 once that end is reached.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value through the setter, so the last
                    // occurrence wins, including for the nested room and user.
                    case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.room(RoomInfo.ADAPTER.decode(reader)); break;
                    case 5: builder.user(UserInfo.ADAPTER.decode(reader)); break;
                    case 6: builder.chatMsgNum(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and stored, so re-encoding writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build runs the resultCode check, so input without tag 1 throws here instead of
            // producing a message.
            return builder.build();
        }

        @Override
        public RoomJoinRsp redact(RoomJoinRsp value) {
            Builder builder = value.newBuilder();
            // Nested records are redacted by their own adapters, and the scalar fields are kept as
            // they are. Unknown fields are dropped because nothing is known about their contents.
            if (builder.room != null) builder.room = RoomInfo.ADAPTER.redact(builder.room);
            if (builder.user != null) builder.user = UserInfo.ADAPTER.redact(builder.user);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
