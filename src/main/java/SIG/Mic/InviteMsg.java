/*
 * Represents a protobuf message with a required UINT64 fromUserId (tag 1), an optional STRING
 * nickname (tag 2) and an optional STRING msg (tag 3), serialized by the Wire runtime. The static
 * initializer stores the nested adapter in ADAPTER before any instance exists, and every
 * constructor passes it to the Message base. decode feeds tags into a Builder, and Builder.build()
 * refuses to produce a message without fromUserId. encode and encodedSize must stay in step so
 * that length prefixes computed by the runtime match the written bytes.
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

public final class InviteMsg extends Message<InviteMsg, InviteMsg.Builder> {
    public static final ProtoAdapter<InviteMsg> ADAPTER;
    public static final Long DEFAULT_FROMUSERID = 0L;
    /**
     * build() and decode never fill absent fields from these defaults; missing nickname or msg
     * stay null.
     */
    public static final String DEFAULT_MSG = "";
    public static final String DEFAULT_NICKNAME = "";
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order, but the constructors and the adapter follow tag order:
     * fromUserId, nickname, msg.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            ,tag = 1
            ,label = WireField.Label.REQUIRED
    )
    public final Long fromUserId;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
            ,tag = 3
    )
    public final String msg;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
            ,tag = 2
    )
    public final String nickname;

    static {
        ADAPTER = new ADAPTER_InviteMsg();
    }

    public InviteMsg(Long fromUserId, String nickname, String msg) {
        this(fromUserId, nickname, msg, ByteString.EMPTY);
    }

    /**
     * Takes no null check on fromUserId; equals, hashCode and encode dereference it, so it must be
     * non-null.
     */
    public InviteMsg(Long fromUserId, String nickname, String msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fromUserId = fromUserId;
        this.nickname = nickname;
        this.msg = msg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fromUserId = this.fromUserId;
        builder.nickname = this.nickname;
        builder.msg = this.msg;
        // Copying unknown bytes keeps tags this class does not model when the message is rebuilt.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof InviteMsg)) {
            return false;
        } else {
            InviteMsg message = (InviteMsg)other;
            // fromUserId is compared directly as a required value, while the two optional strings
            // use Internal.equals, which accepts null on either side; unknown fields must match as
            // well.
            return !this.unknownFields().equals(message.unknownFields()) || !this.fromUserId.equals(message.fromUserId) || !Internal.equals(this.nickname, message.nickname) || !Internal.equals(this.msg, message.msg) ? false : true;
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // The cache uses 0 for not computed, so a message whose hash folds to 0 recomputes it on
        // every call.
        if (result == 0) {
            int unknownHash = this.unknownFields().hashCode();
            int fromUserIdHash = this.fromUserId.hashCode();
            String value = this.nickname;
            int nicknameHash;
            if (value != null) {
                nicknameHash = value.hashCode();
            } else {
                nicknameHash = 0;
            }

            value = this.msg;
            int msgHash;
            if (value != null) {
                msgHash = value.hashCode();
            } else {
                msgHash = 0;
            }

            // Fields are folded in tag order with multiplier 37 after the unknown-field hash.
            result = (((unknownHash * 37 + fromUserIdHash) * 37 + nicknameHash) * 37 + msgHash);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", fromUserId=");
        builder.append(this.fromUserId);
        if (this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }

        if (this.msg != null) {
            builder.append(", msg=");
            builder.append(this.msg);
        }

        // fromUserId is always appended, so the first two characters are always ", " and can be
        // replaced. For example, fromUserId 1 and msg "hi" give "InviteMsg{fromUserId=1, msg=hi}",
        // with strings neither quoted nor escaped.
        return builder.replace(0, 2, "InviteMsg{").append('}').toString();
    }

    private static final class ADAPTER_InviteMsg extends ProtoAdapter<InviteMsg> {
        ADAPTER_InviteMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, InviteMsg.class);
        }

        public int encodedSize(InviteMsg message) {
            // Example: fromUserId 300 takes a two-byte varint plus one tag byte = 3.
            int fromUserIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, message.fromUserId);
            int msgSize = 0;
            int nicknameSize;
            if (message.nickname != null) {
                // Example: nickname "ab" takes 1 tag byte, 1 length byte and 2 bytes = 4. With
                // fromUserId 300, no msg and no unknown fields, the total is 7.
                nicknameSize = ProtoAdapter.STRING.encodedSizeWithTag(2, message.nickname);
            } else {
                nicknameSize = 0;
            }

            if (message.msg != null) {
                msgSize = ProtoAdapter.STRING.encodedSizeWithTag(3, message.msg);
            }

            // Must match what encode writes: the required tag always, each optional string only
            // when non-null, and the raw unknown bytes.
            return message.unknownFields().size() + (nicknameSize + fromUserIdSize + msgSize);
        }

        public InviteMsg decode(ProtoReader reader) throws IOException {
            InviteMsg.Builder builder = new InviteMsg.Builder();
            long token = reader.beginMessage();

            while (true) {
                // -1 ends the loop at the end of the message body. A repeated tag overwrites the
                // earlier value through its setter.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }

                if (tag != 1) {
                    if (tag != 2) {
                        if (tag != 3) {
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            // Unrecognized tags are read with the raw adapter for their wire
                            // encoding and stored for re-encoding.
                            builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        } else {
                            builder.msg(ProtoAdapter.STRING.decode(reader));
                        }
                    } else {
                        builder.nickname(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    builder.fromUserId(ProtoAdapter.UINT64.decode(reader));
                }
            }

            // Closing the message must happen before build(), which throws when tag 1 never
            // arrived.
            reader.endMessage(token);
            return builder.build();
        }

        public InviteMsg redact(InviteMsg message) {
            // No field is marked redacted, so only unknown fields are removed; build() still
            // requires fromUserId.
            Builder builder = message.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        public void encode(ProtoWriter writer, InviteMsg message) throws IOException {
            // Written unconditionally, so a null fromUserId can only come from the public
            // constructor and fails here.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, message.fromUserId);
            if (message.nickname != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, message.nickname);
            }

            if (message.msg != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, message.msg);
            }

            // Preserved unknown bytes are written after the known tags, in the form decode
            // collected them.
            writer.writeBytes(message.unknownFields());
        }
    }

    public static final class Builder extends Message.Builder<InviteMsg, Builder> {
        public Long fromUserId;
        public String msg;
        public String nickname;

        public Builder() {
        }

        public InviteMsg build() {
            Long fromUserId = this.fromUserId;
            if (fromUserId != null) {
                // The null check here is the only guard on the required field for decoded and
                // builder-made messages.
                return new InviteMsg(this.fromUserId, this.nickname, this.msg, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(fromUserId, "fromUserId");
            }
        }

        public Builder fromUserId(Long fromUserId) {
            this.fromUserId = fromUserId;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }
}
