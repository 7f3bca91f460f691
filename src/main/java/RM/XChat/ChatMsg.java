/*
 * Defines an immutable protobuf chat message built on the Wire library: a sender UserInfo, message
 * id, time stamp and client type, which are required, plus optional extend text, content, type,
 * group type and unique id. Builder.build() refuses to create a message unless all four required
 * fields are set. The nested adapter writes the required fields unconditionally and the optional
 * ones only when non-null, then appends preserved unknown bytes. Decoding reads tags into a
 * Builder and ends with build(), so input missing a required field fails at that point. Its
 * equals, hashCode and toString rely on the required fields being non-null.
 */
package RM.XChat;

import RM.Base.UserInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ChatMsg extends Message<ChatMsg, ChatMsg.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Passed to the super constructor and used by Wire for every encode, decode and redact of this
     * type.
     */
    public static final ProtoAdapter<ChatMsg> ADAPTER = new ProtoAdapter_ChatMsg();
    public static final Long DEFAULT_MSGID = 0L;
    /**
     * The defaults share boxed zeros: DEFAULT_TIMESTAMP and DEFAULT_UNIQUEID are the same Long 0
     * as DEFAULT_MSGID, and DEFAULT_TYPE and DEFAULT_GROUPTYPE the same Integer 0 as
     * DEFAULT_CLIENTTYPE. None of them is applied by this class, so unset optional fields stay
     * null.
     */
    public static final Long DEFAULT_TIMESTAMP = ChatMsg.DEFAULT_MSGID;
    public static final Integer DEFAULT_CLIENTTYPE = 0;
    public static final String DEFAULT_EXTEND = "";
    public static final String DEFAULT_CONTENT = "";
    public static final Integer DEFAULT_TYPE = ChatMsg.DEFAULT_CLIENTTYPE;
    public static final Integer DEFAULT_GROUPTYPE = ChatMsg.DEFAULT_TYPE;
    public static final Long DEFAULT_UNIQUEID = ChatMsg.DEFAULT_TIMESTAMP;
    /**
     * Tags 1, 4, 5 and 8 to 10 are not declared, so a decoder puts any of them into unknown fields
     * rather than into a named field.
     */
    @WireField(
            label = WireField.Label.REQUIRED,
            adapter = "RM.Base.UserInfo#ADAPTER",
            tag = 2
    )
    public final UserInfo userInfo;
    @WireField(
            label = WireField.Label.REQUIRED,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    public final Long msgId;
    @WireField(
            label = WireField.Label.REQUIRED,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 6
    )
    public final Long timeStamp;
    @WireField(
            label = WireField.Label.REQUIRED,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 7
    )
    public final Integer clientType;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 11
    )
    public final String extend;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 12
    )
    public final String content;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 13
    )
    public final Integer type;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 14
    )
    public final Integer groupType;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 15
    )
    public final Long uniqueId;

    public ChatMsg(UserInfo userInfo, Long msgId, Long timeStamp, Integer clientType, String extend, String content, Integer type, Integer groupType, Long uniqueId) {
        this(userInfo, msgId, timeStamp, clientType, extend, content, type, groupType, uniqueId, ByteString.EMPTY);
    }

    /**
     * Assigns values as given, with no null checks. The required-field check lives only in
     * Builder.build(), which decode() also goes through.
     */
    public ChatMsg(UserInfo userInfo, Long msgId, Long timeStamp, Integer clientType, String extend, String content, Integer type, Integer groupType, Long uniqueId, ByteString unknownFields) {
        super(ChatMsg.ADAPTER, unknownFields);
        this.userInfo = userInfo;
        this.msgId = msgId;
        this.timeStamp = timeStamp;
        this.clientType = clientType;
        this.extend = extend;
        this.content = content;
        this.type = type;
        this.groupType = groupType;
        this.uniqueId = uniqueId;
    }

    /**
     * The builder receives the same UserInfo reference, not a copy; unknown fields are carried
     * over so a rebuilt message keeps them.
     */
    public ChatMsg.Builder newBuilder() {
        ChatMsg.Builder builder = new ChatMsg.Builder();
        builder.userInfo = this.userInfo;
        builder.msgId = this.msgId;
        builder.timeStamp = this.timeStamp;
        builder.clientType = this.clientType;
        builder.extend = this.extend;
        builder.content = this.content;
        builder.type = this.type;
        builder.groupType = this.groupType;
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChatMsg)) {
            return false;
        } else {
            ChatMsg o = (ChatMsg)other;
            // The four required fields are compared with plain equals, which relies on build()
            // having rejected null for them. The optional fields use null-safe Internal.equals,
            // and unknown fields are checked first.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!this.userInfo.equals(o.userInfo) ? false : (!this.msgId.equals(o.msgId) ? false : (!this.timeStamp.equals(o.timeStamp) ? false : (!this.clientType.equals(o.clientType) ? false : (!Internal.equals(this.extend, o.extend) ? false : (!Internal.equals(this.content, o.content) ? false : (!Internal.equals(this.type, o.type) ? false : (!Internal.equals(this.groupType, o.groupType) ? false : Internal.equals(this.uniqueId, o.uniqueId)))))))));
        }
    }

    public int hashCode() {
        // Caches the hash in the inherited hashCode field, using 0 to mean not yet computed. The
        // required fields are hashed without null checks for the same reason as in equals.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.userInfo.hashCode();
            result = result * 37 + this.msgId.hashCode();
            result = result * 37 + this.timeStamp.hashCode();
            result = result * 37 + this.clientType.hashCode();
            result = result * 37 + (this.extend != null ? this.extend.hashCode() : 0);
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.groupType != null ? this.groupType.hashCode() : 0);
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Required fields are appended unconditionally. Optional fields are appended only when
        // non-null, so an unset content never prints as "null".
        builder.append(", userInfo=").append(this.userInfo);
        builder.append(", msgId=").append(this.msgId);
        builder.append(", timeStamp=").append(this.timeStamp);
        builder.append(", clientType=").append(this.clientType);
        if (this.extend != null) {
            builder.append(", extend=").append(this.extend);
        }

        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }

        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }

        if (this.groupType != null) {
            builder.append(", groupType=").append(this.groupType);
        }

        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }

        // The leading ", " from the first part is replaced with the class prefix. For example ",
        // userInfo=U, msgId=1, ..." becomes "ChatMsg{userInfo=U, msgId=1, ...}".
        return builder.replace(0, 2, "ChatMsg{").append('}').toString();
    }

    private static final class ProtoAdapter_ChatMsg extends ProtoAdapter<ChatMsg> {
        ProtoAdapter_ChatMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatMsg.class);
        }

        public int encodedSize(ChatMsg value) {
            // Must match exactly what encode() writes. The required fields are sized
            // unconditionally and each optional field adds bytes only when non-null. With every
            // optional field null the size is the four required fields plus the unknown bytes.
            return UserInfo.ADAPTER.encodedSizeWithTag(2, value.userInfo) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msgId) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.timeStamp) + ProtoAdapter.INT32.encodedSizeWithTag(7, value.clientType) + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.extend) : 0) + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.content) : 0) + (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(13, value.type) : 0) + (value.groupType != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, value.groupType) : 0) + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(15, value.uniqueId) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ChatMsg value) throws IOException {
            // Required fields are written with no null check, following the build() rule that they
            // are present. Fields go out in ascending tag order.
            UserInfo.ADAPTER.encodeWithTag(writer, 2, value.userInfo);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.timeStamp);
            ProtoAdapter.INT32.encodeWithTag(writer, 7, value.clientType);
            if (value.extend != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.extend);
            }

            if (value.content != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.content);
            }

            if (value.type != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 13, value.type);
            }

            if (value.groupType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 14, value.groupType);
            }

            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 15, value.uniqueId);
            }

            // Preserved unknown fields are appended after all known fields, as raw bytes.
            writer.writeBytes(value.unknownFields());
        }

        public ChatMsg decode(ProtoReader reader) throws IOException {
            ChatMsg.Builder builder = new ChatMsg.Builder();
            // The token bounds this message inside the stream and must be passed to endMessage
            // before returning.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() throws here if any of tags 2, 3, 6 or 7 never appeared in the input,
                    // so a truncated or partial message is rejected instead of returned with
                    // nulls.
                    return builder.build();
                }

                switch(tag) {
                    case 2:
                        // The nested UserInfo is decoded by its own adapter from the
                        // length-delimited bytes of tag 2.
                        builder.userInfo(UserInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.msgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        // As with the other cases, a repeated tag overwrites the earlier value, so
                        // the last occurrence wins.
                        builder.timeStamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.clientType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 11:
                        builder.extend(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.content(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 14:
                        builder.groupType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 15:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any tag not handled above is read with the raw adapter for its wire
                        // encoding and kept, so an encode after decode writes it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public ChatMsg redact(ChatMsg value) {
            ChatMsg.Builder builder = value.newBuilder();
            // The nested UserInfo is passed through its own adapter's redact, so redaction rules
            // defined for that type apply here. Unknown fields are then dropped, and the scalar
            // fields are kept as they are.
            builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable staging area with public fields. decode() fills it through the setters,
     * newBuilder() copies a message into it, and only build() checks that the required fields are
     * present.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ChatMsg, ChatMsg.Builder> {
        public UserInfo userInfo;
        public Long msgId;
        public Long timeStamp;
        public Integer clientType;
        public String extend;
        public String content;
        public Integer type;
        public Integer groupType;
        public Long uniqueId;

        /**
         * Starts with every field null, so a builder that nobody fills fails in build().
         */
        public Builder() {
        }

        public ChatMsg.Builder userInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public ChatMsg.Builder msgId(Long msgId) {
            this.msgId = msgId;
            return this;
        }

        public ChatMsg.Builder timeStamp(Long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public ChatMsg.Builder clientType(Integer clientType) {
            this.clientType = clientType;
            return this;
        }

        public ChatMsg.Builder extend(String extend) {
            this.extend = extend;
            return this;
        }

        public ChatMsg.Builder content(String content) {
            this.content = content;
            return this;
        }

        public ChatMsg.Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public ChatMsg.Builder groupType(Integer groupType) {
            this.groupType = groupType;
            return this;
        }

        public ChatMsg.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * All four required fields must be non-null; the optional five may be null. Example:
         * setting userInfo, msgId and timeStamp but not clientType makes this throw the exception
         * built by Internal.missingRequiredFields, which names clientType.
         */
        public ChatMsg build() {
            if (this.userInfo != null && this.msgId != null && this.timeStamp != null && this.clientType != null) {
                return new ChatMsg(this.userInfo, this.msgId, this.timeStamp, this.clientType, this.extend, this.content, this.type, this.groupType, this.uniqueId, this.buildUnknownFields());
            } else {
                // The array pairs each required value with its name, so the exception can list
                // just the names whose values are null.
                throw Internal.missingRequiredFields(new Object[]{this.userInfo, "userInfo", this.msgId, "msgId", this.timeStamp, "timeStamp", this.clientType, "clientType"});
            }
        }
    }
}
