/*
 * Defines the request message for a room's chat type: an unsigned 64-bit uniqueId (tag 1) and a
 * signed 32-bit chatType (tag 2), both optional. Values enter through the Builder or through the
 * adapter's decode loop. That loop collects known tags into a Builder, keeps other tags as unknown
 * fields and calls build() at the end of the message. encode writes the non-null fields and then
 * those unknown fields, so a decode-then-encode round trip loses nothing.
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

public final class ChangeRoomChatTypeReq extends Message<ChangeRoomChatTypeReq, ChangeRoomChatTypeReq.Builder> {
    public static final ProtoAdapter<ChangeRoomChatTypeReq> ADAPTER = new ProtoAdapter_ChangeRoomChatTypeReq();
   private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UNIQUEID = 0L;
    /**
     * Zero here is only a published default: fields left unset stay null, and encode, encodedSize
     * and toString skip null fields.
     */
    public static final Integer DEFAULT_CHATTYPE = 0;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer chatType;

    public ChangeRoomChatTypeReq(Long uniqueId, Integer chatType) {
        this(uniqueId, chatType, ByteString.EMPTY);
    }

    public ChangeRoomChatTypeReq(Long uniqueId, Integer chatType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.chatType = chatType;
    }

    public ChangeRoomChatTypeReq.Builder newBuilder() {
        ChangeRoomChatTypeReq.Builder builder = new ChangeRoomChatTypeReq.Builder();
        builder.uniqueId = this.uniqueId;
        builder.chatType = this.chatType;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChangeRoomChatTypeReq)) {
            return false;
        } else {
            ChangeRoomChatTypeReq o = (ChangeRoomChatTypeReq)other;
            // Two messages are equal only when both fields match null-safely and their preserved
            // unknown-field bytes are identical too.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uniqueId, o.uniqueId) || !Internal.equals(this.chatType, o.chatType) ? false : true;
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // 0 marks the cached hash as not computed; fields are folded in with a multiplier of 37 in
        // declaration order.
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = result * 37 + (this.chatType != null ? this.chatType.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }

        if(this.chatType != null) {
            builder.append(", chatType=");
            builder.append(this.chatType);
        }

        // If both fields are null the builder is empty and replace clamps its end, giving
        // ChangeRoomChatTypeReq{}; otherwise the first ", " becomes the prefix.
        return builder.replace(0, 2, "ChangeRoomChatTypeReq{").append('}').toString();
    }

    private static final class ProtoAdapter_ChangeRoomChatTypeReq extends ProtoAdapter<ChangeRoomChatTypeReq> {
        ProtoAdapter_ChangeRoomChatTypeReq() {
            // LENGTH_DELIMITED means that when this message is nested in another one it is written
            // with a length prefix taken from encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, ChangeRoomChatTypeReq.class);
        }

        public int encodedSize(ChangeRoomChatTypeReq value) {
            // Kept in step with encode. Example: uniqueId 1 and chatType -1 give 2 bytes for tag 1
            // and 11 for tag 2, because INT32 sign-extends negatives to a 10-byte varint, so 13 in
            // total.
            return (value.uniqueId != null?ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId):0) + (value.chatType != null?ProtoAdapter.INT32.encodedSizeWithTag(2, value.chatType):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ChangeRoomChatTypeReq value) throws IOException {
            if(value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }

            if(value.chatType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.chatType);
            }

            writer.writeBytes(value.unknownFields());
        }

        public ChangeRoomChatTypeReq decode(ProtoReader reader) throws IOException {
            ChangeRoomChatTypeReq.Builder builder = new ChangeRoomChatTypeReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                while(true) {
                    int tag = reader.nextTag();
                    // -1 signals the end of this message's bytes; endMessage must get the token
                    // from beginMessage so nested reads stay aligned.
                    if(tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch(tag) {
                        case 1:
                            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            // A later tag 2 overwrites an earlier one; the last value read wins.
                            builder.chatType(ProtoAdapter.INT32.decode(reader));
                            break;
                        default:
                            // peekFieldEncoding tells how to consume the unknown value so the loop
                            // stays in step with the stream, and the value is kept for
                            // re-encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
        }

        public ChangeRoomChatTypeReq redact(ChangeRoomChatTypeReq value) {
            // Clearing unknown fields is the whole redaction; newBuilder copies uniqueId and
            // chatType over unchanged.
            ChangeRoomChatTypeReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChangeRoomChatTypeReq, ChangeRoomChatTypeReq.Builder> {
        public Long uniqueId;
        public Integer chatType;

        public Builder() {
        }

        public ChangeRoomChatTypeReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public ChangeRoomChatTypeReq.Builder chatType(Integer chatType) {
            this.chatType = chatType;
            return this;
        }

        public ChangeRoomChatTypeReq build() {
            // No field is required, so build() never fails and decode accepts an empty input as a
            // message with both fields null.
            return new ChangeRoomChatTypeReq(this.uniqueId, this.chatType, super.buildUnknownFields());
        }
    }
}
