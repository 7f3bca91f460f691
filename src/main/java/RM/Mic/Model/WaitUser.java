/*
 * Defines an immutable protobuf message holding one user's id, nickname, mic number, mic type, a
 * list of int tags and a level, built on the Wire library. Instances come from the public
 * constructors or from Builder.build(); newBuilder() copies a message back into a mutable Builder
 * for edits. The nested adapter turns a message into wire bytes and back. Decoding fills a fresh
 * Builder field by field and calls build() once the message ends. Unknown tags are kept as raw
 * bytes and written again after the known fields, so a decode then encode round trip keeps them.
 */
package RM.Mic.Model;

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

public final class WaitUser extends Message<WaitUser, WaitUser.Builder> {

    private static final long serialVersionUID = 0L;
    /**
     * Shared by every instance through the super constructor, and used by Wire to encode, decode
     * and redact this type.
     */
    public static final ProtoAdapter<WaitUser> ADAPTER = new WaitUser.WaitUsers();
    public static final Long DEFAULT_USERID = Long.valueOf(0L);
    public static final String DEFAULT_NICKNAME = "";
    public static final Integer DEFAULT_MICNO = Integer.valueOf(0);
    /**
     * The defaults chain to the same boxed zero: DEFAULT_MICNO, DEFAULT_USERMICTYPE and
     * DEFAULT_LEVEL are all Integer 0. Nothing in this class applies them, so a field left unset
     * stays null rather than taking its default.
     */
    public static final Integer DEFAULT_USERMICTYPE = DEFAULT_MICNO;
    public static final Integer DEFAULT_LEVEL = WaitUser.DEFAULT_USERMICTYPE;

    @WireField( label = WireField.Label.OPTIONAL, adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)   //0x.... 0x08 -> ...0000 1000
    public final Long userId;
    @WireField( label = WireField.Label.OPTIONAL,  adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2) // 0x.... 0x12 ->  ...0001 0010
    public final String nickname;
    @WireField( label = WireField.Label.OPTIONAL, adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3) // 0x.... 0x18 -> ...0001 1000
    public final Integer micNo;
    @WireField(label = WireField.Label.OPTIONAL, adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4) // 0x.... 0x20 -> ...0010 0000
    public final Integer userMicType;
    @WireField( label = WireField.Label.REPEATED, adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5) // 0x.... 0x28 -> ...0010 1000
    public final List<Integer> tags;
    @WireField( label = WireField.Label.OPTIONAL, adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6) // 0x.... 0x30 -> ...0011 0000
    public final Integer level;

    /**
     * Convenience form with no unknown fields, so the message encodes only the six known fields.
     */
    public WaitUser(Long userId, String nickname, Integer micNo, Integer userMicType, List<Integer> tags, Integer level) {
        this(userId, nickname, micNo, userMicType, tags, level, ByteString.EMPTY);
    }

    public WaitUser(Long userId, String nickname, Integer micNo, Integer userMicType, List<Integer> tags, Integer level, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.nickname = nickname;
        this.micNo = micNo;
        this.userMicType = userMicType;
        // The caller's list is copied into an unmodifiable list, so later changes to that list, or
        // to a Builder's list, do not reach this message.
        this.tags = Internal.immutableCopyOf("tags", tags);
        this.level = level;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.nickname = this.nickname;
        builder.micNo = this.micNo;
        builder.userMicType = this.userMicType;
        // A mutable copy is used here so that edits through the builder, such as decode-style add
        // calls, never touch this message's unmodifiable list.
        builder.tags = Internal.copyOf("tags", this.tags);
        builder.level = this.level;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof WaitUser)) {
            return false;
        } else {
            WaitUser o = (WaitUser)other;
            // Unknown fields are compared first, so two messages with equal known fields but
            // different preserved unknown bytes are not equal. Null-safe Internal.equals is used
            // for the optional fields; tags is compared directly because the constructor never
            // leaves it null.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.userId, o.userId)?false:(!Internal.equals(this.nickname, o.nickname)?false:(!Internal.equals(this.micNo, o.micNo)?false:(!Internal.equals(this.userMicType, o.userMicType)?false:(!this.tags.equals(o.tags)?false:Internal.equals(this.level, o.level))))));
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. If
        // the computed value happens to be 0 it is recomputed on every call, which still gives the
        // same answer.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.userId != null?this.userId.hashCode():0);
            result = result * 37 + (this.nickname != null?this.nickname.hashCode():0);
            result = result * 37 + (this.micNo != null?this.micNo.hashCode():0);
            result = result * 37 + (this.userMicType != null?this.userMicType.hashCode():0);
            result = result * 37 + this.tags.hashCode();
            result = result * 37 + (this.level != null?this.level.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.userId != null) {
            builder.append(", userId=").append(this.userId);
        }

        if(this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }

        if(this.micNo != null) {
            builder.append(", micNo=").append(this.micNo);
        }

        if(this.userMicType != null) {
            builder.append(", userMicType=").append(this.userMicType);
        }

        if(!this.tags.isEmpty()) {
            builder.append(", tags=").append(this.tags);
        }

        if(this.level != null) {
            builder.append(", level=").append(this.level);
        }

        // Each part starts with ", ", so the first two characters are swapped for the prefix. With
        // only micNo=3 set, ", micNo=3" becomes "WaitUser{micNo=3}". With nothing set the buffer
        // is empty, the replace end is clamped, and the result is "WaitUser{}".
        return builder.replace(0, 2, "WaitUser{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<WaitUser, Builder> {


        public Long userId;
        public String nickname;
        public Integer micNo;
        public Integer userMicType;
        public List<Integer> tags;

        public Integer level;

        public Builder() {
            // Allocated here rather than left null because decode() appends to this list directly
            // for each tag-5 value.
            this.tags = Internal.newMutableList();// allocate a list
        }

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;   // returns this so calls can be chained
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder micNo(Integer micNo) {
            this.micNo = micNo;
            return this;
        }

        public Builder userMicType(Integer userMicType) {
            this.userMicType = userMicType;
            return this;
        }

        /**
         * Rejects a list holding a null element. The list is stored as given, not copied, so
         * changes made to it before build() are included; build() then takes an immutable copy.
         */
        public Builder tags(List<Integer> tags) {
            Internal.checkElementsNotNull(tags);
            this.tags = tags;
            return this;
        }

        public Builder level(Integer level) {
            this.level = level;
            return this;
        }

        /**
         * No field is required, so build() never throws for missing values. An empty builder
         * yields a message with every scalar null and an empty tags list.
         */
        public WaitUser build() {
            return new WaitUser(this.userId, this.nickname, this.micNo, this.userMicType, this.tags, this.level, super.buildUnknownFields());
        }
    }

    private static final class WaitUsers extends ProtoAdapter<WaitUser> {
        WaitUsers() {
            super(FieldEncoding.LENGTH_DELIMITED, WaitUser.class);
        }

        /**
         * Must equal the byte count encode() writes, since it is used to size the length prefix
         * when this message is nested. Example: userId=5 and nickname="ab" give 2 bytes (tag plus
         * one-byte varint) + 4 bytes (tag, length, two chars) = 6.
         */
        public int encodedSize(WaitUser value) {
            return (value.userId != null?ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId):0) +
                    (value.nickname != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname):0) +
                    (value.micNo != null?ProtoAdapter.INT32.encodedSizeWithTag(3, value.micNo):0) +
                    (value.userMicType != null?ProtoAdapter.INT32.encodedSizeWithTag(4, value.userMicType):0) +
                    ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(5, value.tags) +
                    (value.level != null?ProtoAdapter.INT32.encodedSizeWithTag(6, value.level):0) +
                    value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, WaitUser value) throws IOException {
            if(value.userId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            }

            if(value.nickname != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            }

            if(value.micNo != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.micNo);
            }

            if(value.userMicType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.userMicType);
            }

            // The repeated adapter is called even for an empty list and then writes nothing, so no
            // null check is needed.
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 5, value.tags);
            if(value.level != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.level);
            }

            // Unknown fields go last, after all known tags, in the raw form they were read.
            writer.writeBytes(value.unknownFields());
        }

        public WaitUser decode(ProtoReader reader) throws IOException {
            WaitUser.Builder builder = new WaitUser.Builder();
            // The token marks this message's bounds; endMessage(token) must be called with it
            // before returning so the reader resumes the outer stream in the right place.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If the same tag occurs more than once, each setter call overwrites the
                        // last, so the final value read wins.
                        builder.userId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.nickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.micNo(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.userMicType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        // Each occurrence of tag 5 appends one value, so the list keeps wire order
                        // and duplicates.
                        builder.tags.add(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.level(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 to 6 is read with the raw adapter for its wire
                        // encoding and saved as an unknown field, so newer senders' fields survive
                        // a round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * No field here is marked as redacted, so redaction only drops the unknown fields and
         * keeps every known value.
         */
        public WaitUser redact(WaitUser value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
