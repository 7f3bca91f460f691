/*
 * Defines a message with a required int32 result code and seven optional fields: a reason string,
 * four int32 values (status, muteType, micNo, userMicType), two unsigned 64-bit values (timestamp,
 * uniqueId), and any unrecognised bytes. Wire tags run 1 to 8 in declaration order, and
 * encodedSize, encode and decode list them in that order. A new field must therefore be added to
 * all three, and also to newBuilder, equals, hashCode, toString and the Builder. Decoding collects
 * fields in the Builder, and build() rejects input that lacks tag 1.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UserStatusSyncRsp extends Message<UserStatusSyncRsp, UserStatusSyncRsp.Builder> {
    public static final ProtoAdapter<UserStatusSyncRsp> ADAPTER = new ProtoAdapter_UserStatusSyncRsp();

    /**
     * These are declared defaults only: an optional field that is absent from decoded input stays
     * null.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    public static final Integer DEFAULT_STATUS = 0;

    public static final Integer DEFAULT_MUTETYPE = 0;

    public static final Integer DEFAULT_MICNO = 0;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Integer DEFAULT_USERMICTYPE = 0;

    private static final long serialVersionUID = 0L;

    /**
     * REQUIRED: Builder.build() throws when it is null, and equals, hashCode and encode use it
     * without a null guard.
     */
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
     * Plain INT32 sign-extends negative values, so a negative status costs a 10-byte varint while
     * small non-negative values take one byte.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer status;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer muteType;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micNo;

    /**
     * Unsigned on the wire; the Java Long holds the raw 64 bits, so values above Long.MAX_VALUE
     * show up negative here.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer userMicType;

    public UserStatusSyncRsp(Integer resultCode, String reason, Integer status, Integer muteType, Integer micNo, Long timestamp, Long uniqueId, Integer userMicType) {
        // The parameter order follows the tag order and must line up with the nine-argument
        // constructor.
        this(resultCode, reason, status, muteType, micNo, timestamp, uniqueId, userMicType, ByteString.EMPTY);
    }

    public UserStatusSyncRsp(Integer resultCode, String reason, Integer status, Integer muteType, Integer micNo, Long timestamp, Long uniqueId, Integer userMicType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.status = status;
        this.muteType = muteType;
        this.micNo = micNo;
        this.timestamp = timestamp;
        this.uniqueId = uniqueId;
        this.userMicType = userMicType;
    }

    public UserStatusSyncRsp.Builder newBuilder() {
        // Copies all eight fields and the unknown bytes directly into the Builder's public fields,
        // bypassing its setters.
        UserStatusSyncRsp.Builder builder = new UserStatusSyncRsp.Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.status = status;
        builder.muteType = muteType;
        builder.micNo = micNo;
        builder.timestamp = timestamp;
        builder.uniqueId = uniqueId;
        builder.userMicType = userMicType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserStatusSyncRsp)) return false;
        UserStatusSyncRsp o = (UserStatusSyncRsp) other;
        // resultCode is compared directly because it is expected to be non-null; the other fields
        // go through Internal.equals, so null matches only null.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(status, o.status)
                && Internal.equals(muteType, o.muteType)
                && Internal.equals(micNo, o.micNo)
                && Internal.equals(timestamp, o.timestamp)
                && Internal.equals(uniqueId, o.uniqueId)
                && Internal.equals(userMicType, o.userMicType);
    }

    public int hashCode() {
        int result = hashCode;
        // Zero marks the cached hash as not yet computed. The fields are folded in tag order, each
        // multiplied by 37, and a null field contributes 0.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (muteType != null ? muteType.hashCode() : 0);
            result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (userMicType != null ? userMicType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (status != null) builder.append(", status=").append(status);
        if (muteType != null) builder.append(", muteType=").append(muteType);
        if (micNo != null) builder.append(", micNo=").append(micNo);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        if (userMicType != null) builder.append(", userMicType=").append(userMicType);
        // Example: resultCode 0 and micNo 2 with everything else null give
        // "UserStatusSyncRsp{resultCode=0, micNo=2}".
        return builder.replace(0, 2, "UserStatusSyncRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_UserStatusSyncRsp extends ProtoAdapter<UserStatusSyncRsp> {
        ProtoAdapter_UserStatusSyncRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UserStatusSyncRsp.class);
        }

        public int encodedSize(UserStatusSyncRsp value) {
            // Must agree with encode. For example, resultCode 0 (2 bytes), status 1 (2 bytes) and
            // timestamp 1000 (key 48 plus a two-byte varint, 3 bytes) total 7 bytes. All eight
            // keys fit in one byte because tag numbers up to 15 do.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.status != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.status) : 0)
                    + (value.muteType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.muteType) : 0)
                    + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.micNo) : 0)
                    + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.timestamp) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.uniqueId) : 0)
                    + (value.userMicType != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.userMicType) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UserStatusSyncRsp value) throws IOException {
            // Field 1 is always written and the others only when non-null, in tag order, with the
            // kept unknown bytes last.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.status != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.status);
            if (value.muteType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.muteType);
            if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.micNo);
            if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.timestamp);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.uniqueId);
            if (value.userMicType != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.userMicType);
            writer.writeBytes(value.unknownFields());
        }

        public UserStatusSyncRsp decode(ProtoReader reader) throws IOException {
            UserStatusSyncRsp.Builder builder = new UserStatusSyncRsp.Builder();
            long token = reader.beginMessage();
            // Each known tag goes to its Builder setter, and a repeated tag overwrites the earlier
            // value; -1 marks the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.status(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.muteType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.micNo(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.timestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        builder.userMicType(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are read raw by wire type and kept, so a decode followed by
                        // an encode does not lose them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 was missing from the input.
            return builder.build();
        }

        public UserStatusSyncRsp redact(UserStatusSyncRsp value) {
            // Redaction keeps every known field and drops only the unknown bytes.
            UserStatusSyncRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and start null; newBuilder and decode fill them, and build() validates
     * only resultCode.
     */
    public static final class Builder extends Message.Builder<UserStatusSyncRsp, UserStatusSyncRsp.Builder> {
        public Integer resultCode;

        public String reason;

        public Integer status;

        public Integer muteType;

        public Integer micNo;

        public Long timestamp;

        public Long uniqueId;

        public Integer userMicType;

        public UserStatusSyncRsp.Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public UserStatusSyncRsp.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public UserStatusSyncRsp.Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public UserStatusSyncRsp.Builder muteType(Integer muteType) {
            this.muteType = muteType;
            return this;
        }

        public UserStatusSyncRsp.Builder micNo(Integer micNo) {
            this.micNo = micNo;
            return this;
        }

        public UserStatusSyncRsp.Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public UserStatusSyncRsp.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public UserStatusSyncRsp.Builder userMicType(Integer userMicType) {
            this.userMicType = userMicType;
            return this;
        }

        @Override
        public UserStatusSyncRsp build() {
            // Only resultCode is checked; any mix of optional fields may be null.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            // Attaches unknown bytes gathered by decode's addUnknownField or copied in by
            // newBuilder.
            return new UserStatusSyncRsp(resultCode, reason, status, muteType, micNo, timestamp, uniqueId, userMicType, super.buildUnknownFields());
        }
    }
}
