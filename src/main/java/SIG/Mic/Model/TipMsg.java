/*
 * An immutable protobuf message for a tip from one user to another, with a required id, sender,
 * receiver and gift type, and an optional amount, text, display duration and extra string. Builder
 * rejects a missing required field, but the constructors do not. The nested adapter writes fields
 * in tag order and reads them back through a Builder. Tags it does not recognize are kept as
 * unknown bytes and written out again unchanged, and equals and hashCode include those bytes.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class TipMsg extends Message<TipMsg, TipMsg.Builder> {
    /**
     * The single shared adapter that encodes, decodes and redacts TipMsg; every constructor passes
     * it to Message.
     */
    public static final ProtoAdapter<TipMsg> ADAPTER = new ProtoAdapter_TipMsg();

    private static final long serialVersionUID = 0L;

    /**
     * Declared field defaults; the constructors and adapter here never substitute them, so an
     * unset optional field stays null and is left out when encoding.
     */
    public static final Long DEFAULT_MSGID = 0L;

    public static final GiftType DEFAULT_GIFTTYPE = GiftType.XI_COIN;

    public static final Double DEFAULT_TIPAMOUNT = 0.0;

    public static final String DEFAULT_MESSAGE = "";

    public static final Integer DEFAULT_DISPLAYMS = 0;

    public static final String DEFAULT_EXTENDINFO = "";

    /**
     * 消息Id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long msgId;

    /**
     * 由哪个用户发起
     */
    @WireField(
            tag = 2,
            adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final UserInfo fromUser;

    /**
     * 给到哪个用户
     */
    @WireField(
            tag = 3,
            adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final UserInfo toUser;

    /**
     * 打赏类型
     */
    @WireField(
            tag = 4,
            adapter = "SIG.Mic.Model.GiftType#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final GiftType giftType;

    /**
     * 打赏金额
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double tipAmount;

    /**
     * 打赏留言内容
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String message;

    /**
     * 展示时长
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer displayMs;

    /**
     * Optional string at tag 8; null means absent, so encodedSize, encode and toString all skip
     * it.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String extendInfo;

    /**
     * Creates a message with no unknown fields. It does not check required fields, so callers must
     * pass a non-null msgId, fromUser, toUser and giftType, because equals and hashCode
     * dereference them.
     */
    public TipMsg(Long msgId, UserInfo fromUser, UserInfo toUser, GiftType giftType, Double tipAmount, String message, Integer displayMs, String extendInfo) {
        this(msgId, fromUser, toUser, giftType, tipAmount, message, displayMs, extendInfo, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of tags this class does not define, so a decoded message
     * can be re-encoded without losing them.
     */
    public TipMsg(Long msgId, UserInfo fromUser, UserInfo toUser, GiftType giftType, Double tipAmount, String message, Integer displayMs, String extendInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msgId = msgId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.giftType = giftType;
        this.tipAmount = tipAmount;
        this.message = message;
        this.displayMs = displayMs;
        this.extendInfo = extendInfo;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a fresh Builder, so a changed copy can be
        // built while this instance stays unmodified; redact depends on this.
        Builder builder = new Builder();
        builder.msgId = msgId;
        builder.fromUser = fromUser;
        builder.toUser = toUser;
        builder.giftType = giftType;
        builder.tipAmount = tipAmount;
        builder.message = message;
        builder.displayMs = displayMs;
        builder.extendInfo = extendInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TipMsg)) {
            return false;
        }
        TipMsg o = (TipMsg) other;
        // Unknown bytes are compared first. The four required fields are compared by calling
        // equals on them directly, while the optional ones go through Internal.equals, which
        // treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && msgId.equals(o.msgId)
                && fromUser.equals(o.fromUser)
                && toUser.equals(o.toUser)
                && giftType.equals(o.giftType)
                && Internal.equals(tipAmount, o.tipAmount)
                && Internal.equals(message, o.message)
                && Internal.equals(displayMs, o.displayMs)
                && Internal.equals(extendInfo, o.extendInfo);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message whose hash really is 0 is recomputed on every call. A null optional field adds
        // 0 before the next multiply by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + msgId.hashCode();
            result = result * 37 + fromUser.hashCode();
            result = result * 37 + toUser.hashCode();
            result = result * 37 + giftType.hashCode();
            result = result * 37 + (tipAmount != null ? tipAmount.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (displayMs != null ? displayMs.hashCode() : 0);
            result = result * 37 + (extendInfo != null ? extendInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", ", and the final replace swaps the first two characters for
        // "TipMsg{". For msgId 5 the text begins "TipMsg{msgId=5, fromUser=". Because msgId is
        // always appended, that range always exists.
        builder.append(", msgId=").append(msgId);
        builder.append(", fromUser=").append(fromUser);
        builder.append(", toUser=").append(toUser);
        builder.append(", giftType=").append(giftType);
        if (tipAmount != null) {
            builder.append(", tipAmount=").append(tipAmount);
        }
        if (message != null) {
            builder.append(", message=").append(message);
        }
        if (displayMs != null) {
            builder.append(", displayMs=").append(displayMs);
        }
        if (extendInfo != null) {
            builder.append(", extendInfo=").append(extendInfo);
        }
        return builder.replace(0, 2, "TipMsg{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TipMsg, Builder> {
        public Long msgId;

        public UserInfo fromUser;

        public UserInfo toUser;

        public GiftType giftType;

        public Double tipAmount;

        public String message;

        public Integer displayMs;

        public String extendInfo;

        public Builder() {
        }

        public Builder msgId(Long msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder fromUser(UserInfo fromUser) {
            this.fromUser = fromUser;
            return this;
        }

        public Builder toUser(UserInfo toUser) {
            this.toUser = toUser;
            return this;
        }

        public Builder giftType(GiftType giftType) {
            this.giftType = giftType;
            return this;
        }

        public Builder tipAmount(Double tipAmount) {
            this.tipAmount = tipAmount;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder displayMs(Integer displayMs) {
            this.displayMs = displayMs;
            return this;
        }

        public Builder extendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        @Override
        public TipMsg build() {
            // Only the four required fields are checked. For example, if toUser and giftType are
            // null, the exception names just those two. Optional fields may stay null.
            if (msgId == null
                    || fromUser == null
                    || toUser == null
                    || giftType == null) {
                throw Internal.missingRequiredFields(msgId, "msgId",
                        fromUser, "fromUser",
                        toUser, "toUser",
                        giftType, "giftType");
            }
            return new TipMsg(msgId, fromUser, toUser, giftType, tipAmount, message, displayMs, extendInfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TipMsg extends ProtoAdapter<TipMsg> {
        ProtoAdapter_TipMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, TipMsg.class);
        }

        @Override
        public int encodedSize(TipMsg value) {
            // Must match encode byte for byte, because a nested message's length prefix comes from
            // this value. Each present field adds its tag plus its payload size, an absent
            // optional field adds 0, and the unknown bytes add their raw length.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msgId)
                    + UserInfo.ADAPTER.encodedSizeWithTag(2, value.fromUser)
                    + UserInfo.ADAPTER.encodedSizeWithTag(3, value.toUser)
                    + GiftType.ADAPTER.encodedSizeWithTag(4, value.giftType)
                    + (value.tipAmount != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(5, value.tipAmount) : 0)
                    + (value.message != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.message) : 0)
                    + (value.displayMs != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.displayMs) : 0)
                    + (value.extendInfo != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.extendInfo) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TipMsg value) throws IOException {
            // Fields go out in tag order, optional ones only when non-null, and the stored unknown
            // bytes are appended verbatim last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msgId);
            UserInfo.ADAPTER.encodeWithTag(writer, 2, value.fromUser);
            UserInfo.ADAPTER.encodeWithTag(writer, 3, value.toUser);
            GiftType.ADAPTER.encodeWithTag(writer, 4, value.giftType);
            if (value.tipAmount != null) {
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.tipAmount);
            }
            if (value.message != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.message);
            }
            if (value.displayMs != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.displayMs);
            }
            if (value.extendInfo != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.extendInfo);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TipMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks where this message's bytes end. nextTag returns -1
            // there, and endMessage must get the same token to close it.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // When a tag repeats, the setter lets the later value replace the earlier one.
                    case 1: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.fromUser(UserInfo.ADAPTER.decode(reader)); break;
                    case 3: builder.toUser(UserInfo.ADAPTER.decode(reader)); break;
                    case 4: {
                        try {
                            // A number that GiftType does not define is stored as a varint unknown
                            // field instead of failing the parse. giftType then stays null, so
                            // build() below throws unless a known tag 4 value was also read.
                            builder.giftType(GiftType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    }
                    case 5: builder.tipAmount(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 6: builder.message(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.displayMs(ProtoAdapter.INT32.decode(reader)); break;
                    case 8: builder.extendInfo(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Tags outside 1 to 8 are read with the raw adapter for their wire
                        // encoding and stored, so they are written out again through
                        // unknownFields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Decoded input goes through the same required-field check, so bytes lacking tag 1, 2,
            // 3 or 4 raise the missing-fields exception instead of giving a partial message.
            return builder.build();
        }

        @Override
        public TipMsg redact(TipMsg value) {
            // Starts from a full copy, replaces both user fields with the result of UserInfo's
            // redact, and drops the unknown bytes. The id, gift type, amount, text, duration and
            // extendInfo carry over unchanged, and build() runs the usual required-field check.
            Builder builder = value.newBuilder();
            builder.fromUser = UserInfo.ADAPTER.redact(builder.fromUser);
            builder.toUser = UserInfo.ADAPTER.redact(builder.toUser);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
