/*
 * Defines an immutable protobuf message with an optional uniqueId, the required appId, groupId and
 * uid, and the optional nickname, micNo, micType and extend, along with its Wire codec and
 * Builder. Decoding reads tags into a Builder until the message's bytes run out, then calls build,
 * which throws unless all three required fields were seen. Encoding always writes the required
 * fields, writes each optional field only when it is non-null, and ends with any preserved unknown
 * fields. equals, hashCode and toString assume the required fields are non-null, which holds for
 * every message produced by build.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class JoinReq extends Message<JoinReq, JoinReq.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<JoinReq> ADAPTER = new ProtoAdapter_JoinReq();

    /**
     * The shown code never reads these defaults: an optional field missing from the input stays
     * null after decode and does not take these values.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_UID = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final Integer DEFAULT_MICNO = 0;
    public static final Integer DEFAULT_MICTYPE = 0;
    public static final String DEFAULT_EXTEND = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;
    /**
     * Required along with groupId and uid; build refuses to create a message when any of the three
     * is null.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer appId;
    /**
     * This is a uint64 on the wire but a signed Long in Java, so values above Long.MAX_VALUE read
     * back as negative numbers with the same 64 bits; uid at tag 4 behaves the same way.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long groupId;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;
    /**
     * This is an int32 on the wire, so under standard protobuf varint encoding a negative micNo
     * takes ten bytes after the tag; micType and appId behave the same way.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micNo;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micType;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String extend;

    public JoinReq(Long uniqueId, Integer appId, Long groupId, Long uid, String nickname, Integer micNo, Integer micType, String extend) {
        this(uniqueId, appId, groupId, uid, nickname, micNo, micType, extend, ByteString.EMPTY);
    }

    /**
     * Checks nothing: appId, groupId and uid must be non-null, because equals, hashCode, toString,
     * encodedSize and encode use them directly, and only build enforces this.
     */
    public JoinReq(Long uniqueId, Integer appId, Long groupId, Long uid, String nickname, Integer micNo, Integer micType, String extend, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.groupId = groupId;
        this.uid = uid;
        this.nickname = nickname;
        this.micNo = micNo;
        this.micType = micType;
        this.extend = extend;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.groupId = this.groupId;
        builder.uid = this.uid;
        builder.nickname = this.nickname;
        builder.micNo = this.micNo;
        builder.micType = this.micType;
        builder.extend = this.extend;
        // Copies every field and the unknown bytes, so calling build on the returned builder gives
        // an equal message until a setter changes something.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof JoinReq)) {
            return false;
        } else {
            JoinReq o = (JoinReq)other;
            // Required fields use plain equals; optional ones use Internal.equals, which treats
            // two nulls as equal. Unknown fields also count, so two messages that differ only in
            // unrecognised tags are not equal.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uniqueId, o.uniqueId) || !this.appId.equals(o.appId) || !this.groupId.equals(o.groupId) || !this.uid.equals(o.uid) || !Internal.equals(this.nickname, o.nickname) || !Internal.equals(this.micNo, o.micNo) || !Internal.equals(this.micType, o.micType) || !Internal.equals(this.extend, o.extend) ? false : true;
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not computed; if the
        // real hash is 0, it is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            // Required fields are added without a null check, while each optional field adds 0
            // when it is null.
            result = result * 37 + this.appId.hashCode();
            result = result * 37 + this.groupId.hashCode();
            result = result * 37 + this.uid.hashCode();
            result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
            result = result * 37 + (this.micNo != null ? this.micNo.hashCode() : 0);
            result = result * 37 + (this.micType != null ? this.micType.hashCode() : 0);
            result = result * 37 + (this.extend != null ? this.extend.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and replace swaps the first two characters for the prefix.
        // For appId=1, groupId=2 and uid=3 with every optional field null, ", appId=1, groupId=2,
        // uid=3" becomes "JoinReq{appId=1, groupId=2, uid=3}". appId is always appended, so two
        // characters are always there to replace.
        if (this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }

        builder.append(", appId=");
        builder.append(this.appId);
        builder.append(", groupId=");
        builder.append(this.groupId);
        builder.append(", uid=");
        builder.append(this.uid);
        if (this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }

        if (this.micNo != null) {
            builder.append(", micNo=");
            builder.append(this.micNo);
        }

        if (this.micType != null) {
            builder.append(", micType=");
            builder.append(this.micType);
        }

        if (this.extend != null) {
            builder.append(", extend=");
            builder.append(this.extend);
        }

        return builder.replace(0, 2, "JoinReq{").append('}').toString();
    }

    private static final class ProtoAdapter_JoinReq extends ProtoAdapter<JoinReq> {
        ProtoAdapter_JoinReq() {
            super(FieldEncoding.LENGTH_DELIMITED, JoinReq.class);
        }

        public int encodedSize(JoinReq value) {
            // Must equal what encode writes, with the same null tests. For appId=1 the tag-2 term
            // is 2 bytes, one tag byte and one varint byte; field numbers up to 15 take a single
            // tag byte.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid) + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.nickname) : 0) + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.micNo) : 0) + (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.micType) : 0) + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.extend) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, JoinReq value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }

            // The three required fields are written without a null test, so the message must have
            // come from build or from a constructor call with all three non-null.
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
            if (value.nickname != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.nickname);
            }

            if (value.micNo != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.micNo);
            }

            if (value.micType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.micType);
            }

            if (value.extend != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.extend);
            }

            // Unknown fields are written last, so tags this class does not declare survive a
            // decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public JoinReq decode(ProtoReader reader) throws IOException {
            JoinReq.Builder builder = new JoinReq.Builder();
            // The token must be handed back to endMessage once nextTag returns -1, which marks the
            // end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // Throws if appId, groupId or uid never appeared in the input.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If a tag appears more than once, each setter overwrites, so the last
                        // value read wins.
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.appId(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.groupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.uid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.nickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.micNo(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 7:
                        builder.micType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 8:
                        builder.extend(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // as an unknown field, not discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public JoinReq redact(JoinReq value) {
            // No declared field is marked for redaction, so this only drops unknown fields and
            // keeps every declared value.
            JoinReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and reusable; each setter stores its argument with no validation and returns this
     * for chaining, so checks happen only in build.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<JoinReq, Builder> {
        public Long uniqueId;
        public Integer appId;
        public Long groupId;
        public Long uid;
        public String nickname;
        public Integer micNo;
        public Integer micType;
        public String extend;

        public Builder() {
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder micNo(Integer micNo) {
            this.micNo = micNo;
            return this;
        }

        public Builder micType(Integer micType) {
            this.micType = micType;
            return this;
        }

        public Builder extend(String extend) {
            this.extend = extend;
            return this;
        }

        public JoinReq build() {
            // With appId=1, groupId=null and uid=7, the else branch runs and missingRequiredFields
            // reports groupId as the missing field.
            if (this.appId != null && this.groupId != null && this.uid != null) {
                return new JoinReq(this.uniqueId, this.appId, this.groupId, this.uid, this.nickname, this.micNo, this.micType, this.extend, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.appId, "appId", this.groupId, "groupId", this.uid, "uid");
            }
        }
    }
}
