/*
 * Immutable protobuf message, encoded and decoded with the Wire library, that answers a
 * user-status call sync with a result code, mute type and user status, plus an optional id,
 * reason, mic type, nested SdkInfo and extend string. Instances come either from the Builder,
 * whose build() refuses to finish unless resultCode, muteType and userStatus are set, or from the
 * nested adapter, which reads tags into a Builder and then calls that same build(). newBuilder()
 * copies every field back into a Builder, and redact uses it to produce a copy. Unknown tags read
 * off the wire are carried along in unknownFields so re-encoding keeps them.
 */
package Mic;

import Mic.Model.SdkInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UserStatusCallSyncRsp extends Message<UserStatusCallSyncRsp, UserStatusCallSyncRsp.Builder> {
    public static final ProtoAdapter<UserStatusCallSyncRsp> ADAPTER = new ProtoAdapter_UserStatusCallSyncRsp();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    public static final Integer DEFAULT_MUTETYPE = 0;

    public static final Integer DEFAULT_USERSTATUS = 0;

    public static final Integer DEFAULT_MICTYPE = 0;

    public static final String DEFAULT_EXTEND = "";

    /**
     * uint64 on the wire is held in a signed Long, so wire values above Long.MAX_VALUE read back
     * as negative numbers.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer muteType;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer userStatus;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micType;

    @WireField(
            tag = 7,
            adapter = "Mic.Model.SdkInfo#ADAPTER"
    )
    public final SdkInfo sdkInfo;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String extend;

    /**
     * Convenience form for code-built messages, passing an empty unknown-field set.
     */
    public UserStatusCallSyncRsp(Long uniqueId, Integer resultCode, String reason, Integer muteType, Integer userStatus, Integer micType, SdkInfo sdkInfo, String extend) {
        this(uniqueId, resultCode, reason, muteType, userStatus, micType, sdkInfo, extend, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no check that the required fields are non-null; only
     * Builder.build() enforces that.
     */
    public UserStatusCallSyncRsp(Long uniqueId, Integer resultCode, String reason, Integer muteType, Integer userStatus, Integer micType, SdkInfo sdkInfo, String extend, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
        this.muteType = muteType;
        this.userStatus = userStatus;
        this.micType = micType;
        this.sdkInfo = sdkInfo;
        this.extend = extend;
    }

    /**
     * Copies each field and the unknown fields into a fresh Builder, so build() on the unchanged
     * result yields an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.muteType = muteType;
        builder.userStatus = userStatus;
        builder.micType = micType;
        builder.sdkInfo = sdkInfo;
        builder.extend = extend;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserStatusCallSyncRsp)) return false;
        UserStatusCallSyncRsp o = (UserStatusCallSyncRsp) other;
        // Required fields are compared with their own equals, while optional ones go through the
        // null-tolerant Internal.equals; unknown fields count too, so two messages differing only
        // in preserved unknown tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && muteType.equals(o.muteType)
                && userStatus.equals(o.userStatus)
                && Internal.equals(micType, o.micType)
                && Internal.equals(sdkInfo, o.sdkInfo)
                && Internal.equals(extend, o.extend);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really works out to 0 is simply recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field's hash, with null optional
            // fields contributing 0.
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + muteType.hashCode();
            result = result * 37 + userStatus.hashCode();
            result = result * 37 + (micType != null ? micType.hashCode() : 0);
            result = result * 37 + (sdkInfo != null ? sdkInfo.hashCode() : 0);
            result = result * 37 + (extend != null ? extend.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every field is appended with a leading ", " and null optional fields are skipped.
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        builder.append(", muteType=").append(muteType);
        builder.append(", userStatus=").append(userStatus);
        if (micType != null) builder.append(", micType=").append(micType);
        if (sdkInfo != null) builder.append(", sdkInfo=").append(sdkInfo);
        if (extend != null) builder.append(", extend=").append(extend);
        // resultCode is always appended, so the buffer always starts with ", ", which this
        // replaces with the type name; for example uniqueId=5, resultCode=0, muteType=1,
        // userStatus=2 gives "UserStatusCallSyncRsp{uniqueId=5, resultCode=0, muteType=1,
        // userStatus=2}".
        return builder.replace(0, 2, "UserStatusCallSyncRsp{").append('}').toString();
    }

    /**
     * Mutable collector for the fields; both the setters and the public fields can be used, and
     * nothing is validated until build().
     */
    public static final class Builder extends Message.Builder<UserStatusCallSyncRsp, Builder> {
        public Long uniqueId;

        public Integer resultCode;

        public String reason;

        public Integer muteType;

        public Integer userStatus;

        public Integer micType;

        public SdkInfo sdkInfo;

        public String extend;

        public Builder() {
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder muteType(Integer muteType) {
            this.muteType = muteType;
            return this;
        }

        public Builder userStatus(Integer userStatus) {
            this.userStatus = userStatus;
            return this;
        }

        public Builder micType(Integer micType) {
            this.micType = micType;
            return this;
        }

        public Builder sdkInfo(SdkInfo sdkInfo) {
            this.sdkInfo = sdkInfo;
            return this;
        }

        public Builder extend(String extend) {
            this.extend = extend;
            return this;
        }

        @Override
        public UserStatusCallSyncRsp build() {
            // Rejects the message if any required field is still null, naming each missing one in
            // the thrown exception; an empty decoded input therefore fails here.
            if (resultCode == null || muteType == null || userStatus == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode", muteType, "muteType", userStatus, "userStatus");
            }
            // Attaches whatever unknown fields were added to this builder, for example by decode
            // or newBuilder.
            return new UserStatusCallSyncRsp(uniqueId, resultCode, reason, muteType, userStatus, micType, sdkInfo, extend, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserStatusCallSyncRsp extends ProtoAdapter<UserStatusCallSyncRsp> {
        ProtoAdapter_UserStatusCallSyncRsp() {
            // Declared length-delimited, so when this message is nested in another it is written
            // as a length-prefixed byte block.
            super(FieldEncoding.LENGTH_DELIMITED, UserStatusCallSyncRsp.class);
        }

        @Override
        public int encodedSize(UserStatusCallSyncRsp value) {
            // Must add up exactly the bytes encode writes, field for field with the same null
            // checks, since callers use it to size the length prefix; unknown fields count at
            // their raw byte length.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.muteType)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.userStatus)
                    + (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.micType) : 0)
                    + (value.sdkInfo != null ? SdkInfo.ADAPTER.encodedSizeWithTag(7, value.sdkInfo) : 0)
                    + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.extend) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserStatusCallSyncRsp value) throws IOException {
            // Fields are written in tag order, optional ones only when non-null and required ones
            // unconditionally.
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.muteType);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.userStatus);
            if (value.micType != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.micType);
            if (value.sdkInfo != null) SdkInfo.ADAPTER.encodeWithTag(writer, 7, value.sdkInfo);
            if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.extend);
            // Unknown fields are written back verbatim after the known ones, which keeps fields
            // from newer senders through a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserStatusCallSyncRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read so the reader knows where this
            // message's bytes end; nextTag returns -1 once they are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a tag repeats, the setter overwrites the earlier value, so the last
                    // occurrence wins; this holds for sdkInfo as well, which is replaced rather
                    // than merged.
                    case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.muteType(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.userStatus(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.micType(ProtoAdapter.INT32.decode(reader)); break;
                    case 7: builder.sdkInfo(SdkInfo.ADAPTER.decode(reader)); break;
                    case 8: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept as an unknown field instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if the input lacked tag 2, 4 or 5.
            return builder.build();
        }

        @Override
        public UserStatusCallSyncRsp redact(UserStatusCallSyncRsp value) {
            Builder builder = value.newBuilder();
            if (builder.sdkInfo != null) builder.sdkInfo = SdkInfo.ADAPTER.redact(builder.sdkInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
