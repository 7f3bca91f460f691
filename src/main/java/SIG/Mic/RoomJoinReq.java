/*
 * Defines an immutable protobuf message for a room join request, built on the Wire runtime's
 * Message, Builder and ProtoAdapter types. Callers fill a Builder, and build() checks that appId,
 * roomId and userId are set before it creates an instance. ADAPTER writes the set fields in
 * ascending tag order, followed by any unknown fields. Decoding reads tags into a fresh Builder
 * and ends in the same build(), so input that lacks tag 1, 2 or 3 fails to decode. newBuilder,
 * equals, hashCode and encode all carry the unknown fields along, and redact drops them.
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

public final class RoomJoinReq extends Message<RoomJoinReq, RoomJoinReq.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * The constructor hands this adapter to the Message superclass, which ties each instance to
     * this encoding and decoding logic.
     */
    public static final ProtoAdapter<RoomJoinReq> ADAPTER = new ProtoAdapter_RoomJoinReq();
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_ROOMID = 0L;
    public static final Long DEFAULT_USERID = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final Integer DEFAULT_CLIENTTYPE = 0;
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_SIGNKEY = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final String DEFAULT_SDKVERSION = "";
    public static final String DEFAULT_EXTEND = "";
    public static final Integer DEFAULT_APPTYPE = 0;

    /**
     * Required tag 1. build() rejects null here, but the public constructors do not check it.
     * equals and hashCode call methods on this value directly, so every instance must hold a
     * non-null value.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer appId;

    /**
     * Required UINT64 tag 2, held in a signed Long. Values above Long.MAX_VALUE keep their 64 bits
     * but read as negative in Java; for example, 2^64-1 appears as -1L.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long roomId;

    /**
     * Required like roomId, with the same unsigned-in-signed-Long rule. equals and hashCode
     * dereference it directly.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;

    /**
     * Optional field. Null means absent, and encodedSize, encode and toString all skip it. decode
     * leaves it null when tag 4 is missing; it does not substitute DEFAULT_NICKNAME.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;

    /**
     * Optional INT32. Under standard protobuf varint rules, a negative value such as -1 takes 10
     * payload bytes plus 1 tag byte on the wire.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer clientType;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deviceId;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String version;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String token;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String signKey;

    /**
     * Optional UINT64. Null skips it entirely, while 0L is still written as tag plus a one-byte
     * varint.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timeStamp;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sdkVersion;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String extend;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer appType;

    /**
     * Convenience constructor for messages with no unknown fields. It delegates with
     * ByteString.EMPTY, so unknownFields().size() adds 0 to encodedSize.
     */
    public RoomJoinReq(Integer appId, Long roomId, Long userId, String nickname, Integer clientType, String deviceId, String version, String token, String signKey, Long timeStamp, Long uniqueId, String sdkVersion, String extend, Integer appType) {
        this(appId, roomId, userId, nickname, clientType, deviceId, version, token, signKey, timeStamp, uniqueId, sdkVersion, extend, appType, ByteString.EMPTY);
    }

    /**
     * Stores every argument as given and performs no null checks. Only the Builder path enforces
     * the three required fields.
     */
    public RoomJoinReq(Integer appId, Long roomId, Long userId, String nickname, Integer clientType, String deviceId, String version, String token, String signKey, Long timeStamp, Long uniqueId, String sdkVersion, String extend, Integer appType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        this.nickname = nickname;
        this.clientType = clientType;
        this.deviceId = deviceId;
        this.version = version;
        this.token = token;
        this.signKey = signKey;
        this.timeStamp = timeStamp;
        this.uniqueId = uniqueId;
        this.sdkVersion = sdkVersion;
        this.extend = extend;
        this.appType = appType;
    }

    /**
     * Copies every declared field plus the unknown fields. Calling build() on the result therefore
     * gives a message equal to this one, and redact depends on that to change only the unknown
     * fields.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = this.appId;
        builder.roomId = this.roomId;
        builder.userId = this.userId;
        builder.nickname = this.nickname;
        builder.clientType = this.clientType;
        builder.deviceId = this.deviceId;
        builder.version = this.version;
        builder.token = this.token;
        builder.signKey = this.signKey;
        builder.timeStamp = this.timeStamp;
        builder.uniqueId = this.uniqueId;
        builder.sdkVersion = this.sdkVersion;
        builder.extend = this.extend;
        builder.appType = this.appType;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Unknown fields are compared first, so two messages with identical declared fields but
     * different unparsed bytes are not equal. Required fields use equals directly; optional ones
     * use Internal.equals so that two nulls match.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RoomJoinReq)) {
            return false;
        } else {
            RoomJoinReq o = (RoomJoinReq)other;
            return this.unknownFields().equals(o.unknownFields()) && this.appId.equals(o.appId) && this.roomId.equals(o.roomId) && this.userId.equals(o.userId) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.clientType, o.clientType) && Internal.equals(this.deviceId, o.deviceId) && Internal.equals(this.version, o.version) && Internal.equals(this.token, o.token) && Internal.equals(this.signKey, o.signKey) && Internal.equals(this.timeStamp, o.timeStamp) && Internal.equals(this.uniqueId, o.uniqueId) && Internal.equals(this.sdkVersion, o.sdkVersion) && Internal.equals(this.extend, o.extend) && Internal.equals(this.appType, o.appType);
        }
    }

    /**
     * The hash is cached in the inherited hashCode field, and 0 means "not computed yet". A
     * message whose hash really comes out as 0 is recomputed on every call, with the same result.
     * Each step multiplies by 37 and adds the next field's hash, with 0 standing in for a null
     * optional field, so the order of the terms affects the value.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.appId.hashCode();
            result = result * 37 + this.roomId.hashCode();
            result = result * 37 + this.userId.hashCode();
            result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
            result = result * 37 + (this.clientType != null ? this.clientType.hashCode() : 0);
            result = result * 37 + (this.deviceId != null ? this.deviceId.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.token != null ? this.token.hashCode() : 0);
            result = result * 37 + (this.signKey != null ? this.signKey.hashCode() : 0);
            result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = result * 37 + (this.sdkVersion != null ? this.sdkVersion.hashCode() : 0);
            result = result * 37 + (this.extend != null ? this.extend.hashCode() : 0);
            result = result * 37 + (this.appType != null ? this.appType.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Every part starts with ", ", and the final replace swaps the first two characters for the
     * class prefix. For example, appId=1, roomId=2, userId=3 with no optionals gives
     * "RoomJoinReq{appId=1, roomId=2, userId=3}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", appId=").append(this.appId);
        builder.append(", roomId=").append(this.roomId);
        builder.append(", userId=").append(this.userId);
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }

        if (this.clientType != null) {
            builder.append(", clientType=").append(this.clientType);
        }

        if (this.deviceId != null) {
            builder.append(", deviceId=").append(this.deviceId);
        }

        if (this.version != null) {
            builder.append(", version=").append(this.version);
        }

        if (this.token != null) {
            builder.append(", token=").append(this.token);
        }

        if (this.signKey != null) {
            builder.append(", signKey=").append(this.signKey);
        }

        if (this.timeStamp != null) {
            builder.append(", timeStamp=").append(this.timeStamp);
        }

        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }

        if (this.sdkVersion != null) {
            builder.append(", sdkVersion=").append(this.sdkVersion);
        }

        if (this.extend != null) {
            builder.append(", extend=").append(this.extend);
        }

        if (this.appType != null) {
            builder.append(", appType=").append(this.appType);
        }

        // Relies on the three required parts always being appended first, so the builder is never
        // empty when characters 0 and 1 are replaced.
        return builder.replace(0, 2, "RoomJoinReq{").append('}').toString();
    }

    /**
     * Uses LENGTH_DELIMITED because a message embedded in another is written as a length prefix
     * followed by its bytes.
     */
    private static final class ProtoAdapter_RoomJoinReq extends ProtoAdapter<RoomJoinReq> {
        ProtoAdapter_RoomJoinReq() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomJoinReq.class);
        }

        /**
         * Must match exactly what encode writes, because the length prefix is taken from this sum.
         * Each set field adds its tag size plus value size; for example, appId=1 costs 1+1=2 bytes
         * and roomId=300 costs 1+2=3 bytes. The raw unknown bytes are added as-is.
         */
        public int encodedSize(RoomJoinReq value) {
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.appId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.roomId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.userId) + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.nickname) : 0) + (value.clientType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.clientType) : 0) + (value.deviceId != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.deviceId) : 0) + (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.version) : 0) + (value.token != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.token) : 0) + (value.signKey != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.signKey) : 0) + (value.timeStamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(10, value.timeStamp) : 0) + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(11, value.uniqueId) : 0) + (value.sdkVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.sdkVersion) : 0) + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.extend) : 0) + (value.appType != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, value.appType) : 0) + value.unknownFields().size();
        }

        /**
         * The required fields are written without null checks, which relies on the build()
         * invariant. Optional fields follow in ascending tag order.
         */
        public void encode(ProtoWriter writer, RoomJoinReq value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.roomId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.userId);
            if (value.nickname != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.nickname);
            }

            if (value.clientType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.clientType);
            }

            if (value.deviceId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.deviceId);
            }

            if (value.version != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.version);
            }

            if (value.token != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.token);
            }

            if (value.signKey != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.signKey);
            }

            if (value.timeStamp != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.timeStamp);
            }

            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.uniqueId);
            }

            if (value.sdkVersion != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.sdkVersion);
            }

            if (value.extend != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.extend);
            }

            if (value.appType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 14, value.appType);
            }

            // Writes retained unknown fields back out unchanged, so a decode-then-encode round
            // trip keeps fields this schema does not declare.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads fields in any order into a Builder. If a tag repeats, the later value overwrites
         * the earlier one.
         */
        public RoomJoinReq decode(ProtoReader reader) throws IOException {
            RoomJoinReq.Builder builder = new RoomJoinReq.Builder();
            // The value returned here must be passed back to endMessage so the reader can check
            // that it consumed exactly this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag;
                switch(tag = reader.nextTag()) {
                    // nextTag returns -1 when the message's bytes run out. build() then throws the
                    // exception from Internal.missingRequiredFields if tag 1, 2 or 3 never
                    // appeared.
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.appId(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.roomId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.userId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.nickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.clientType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.deviceId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.token(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.signKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.timeStamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 11:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 12:
                        builder.sdkVersion(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.extend(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.appType(ProtoAdapter.INT32.decode(reader));
                        break;
                    // For any tag not listed above, the value is decoded by its wire encoding
                    // alone and stored raw with that tag and encoding. This lets encode reproduce
                    // it later instead of silently dropping it.
                    default:
                        FieldEncoding fieldEncoding;
                        fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Only strips unknown fields. Every declared field, including token and signKey, is kept
         * in the redacted copy.
         */
        public RoomJoinReq redact(RoomJoinReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable, chainable builder: each setter assigns its field and returns this. Fields stay
     * null until set, and null optional fields are left out of the built message's encoding.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<RoomJoinReq, Builder> {
        public Integer appId;
        public Long roomId;
        public Long userId;
        public String nickname;
        public Integer clientType;
        public String deviceId;
        public String version;
        public String token;
        public String signKey;
        public Long timeStamp;
        public Long uniqueId;
        public String sdkVersion;
        public String extend;
        public Integer appType;

        /**
         * Starts with every field null, so build() fails until appId, roomId and userId have been
         * given values.
         */
        public Builder() {
        }

        public RoomJoinReq.Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public RoomJoinReq.Builder roomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        public RoomJoinReq.Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public RoomJoinReq.Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public RoomJoinReq.Builder clientType(Integer clientType) {
            this.clientType = clientType;
            return this;
        }

        public RoomJoinReq.Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public RoomJoinReq.Builder version(String version) {
            this.version = version;
            return this;
        }

        public RoomJoinReq.Builder token(String token) {
            this.token = token;
            return this;
        }

        public RoomJoinReq.Builder signKey(String signKey) {
            this.signKey = signKey;
            return this;
        }

        /**
         * Accepts null to clear a value set earlier; the same holds for every setter here.
         */
        public RoomJoinReq.Builder timeStamp(Long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public RoomJoinReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public RoomJoinReq.Builder sdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public RoomJoinReq.Builder extend(String extend) {
            this.extend = extend;
            return this;
        }

        public RoomJoinReq.Builder appType(Integer appType) {
            this.appType = appType;
            return this;
        }

        /**
         * Only the three required fields are checked, and optional fields may stay null.
         * buildUnknownFields attaches whatever addUnknownField or addUnknownFields collected, for
         * example during decode or newBuilder.
         */
        public RoomJoinReq build() {
            if (this.appId != null && this.roomId != null && this.userId != null) {
                return new RoomJoinReq(this.appId, this.roomId, this.userId, this.nickname, this.clientType, this.deviceId, this.version, this.token, this.signKey, this.timeStamp, this.uniqueId, this.sdkVersion, this.extend, this.appType, this.buildUnknownFields());
            } else {
                // Builds an exception from the names of the fields whose values are null. For
                // example, with only appId and roomId set, it reports userId.
                throw Internal.missingRequiredFields(this.appId, "appId", this.roomId, "roomId", this.userId, "userId");
            }
        }
    }
}
