/*
 * Defines an immutable Wire protocol-buffer message with a builder and a codec. It has three
 * required int32 fields at tags 1 to 3, two optional int32 fields, an optional string and two
 * optional nested messages. Instances are meant to come from Builder.build, which refuses to
 * produce one unless muteType, userStatus and userType are set. decode feeds every wire field into
 * a Builder and then calls build, so a payload lacking a required tag throws instead of yielding a
 * partial message. encode writes tags 1 through 8 in ascending order, skips null optionals and
 * finally appends unknown fields kept from decoding; encodedSize adds up exactly the same parts.
 */
package Mic;

import Mic.Model.AgoraSdkInfo;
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

public final class UserStatusNotify extends Message<UserStatusNotify, UserStatusNotify.Builder> {
    public static final ProtoAdapter<UserStatusNotify> ADAPTER = new ProtoAdapter_UserStatusNotify();
    /**
     * build and decode do not apply these DEFAULT_ constants, so an absent optional field stays
     * null rather than taking one of these values.
     */
    public static final Integer DEFAULT_MICNO = 0;
    public static final Integer DEFAULT_MICTYPE = 0;
    public static final String DEFAULT_EXTEND = "";
    public static final Integer DEFAULT_USERTYPE = 0;
    public static final Integer DEFAULT_MUTETYPE = 0;
    public static final Integer DEFAULT_USERSTATUS = 0;
    private static final long serialVersionUID = 0;
    /**
     * The tag number in each annotation, not the order in which fields are declared, fixes the
     * wire layout; encode and decode below must keep the same tag-to-field pairing.
     */
    @WireField(
            tag = 8,
            adapter = "Mic.Model.AgoraSdkInfo#ADAPTER"
    )
    public final AgoraSdkInfo agoraSdkInfo;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micNo;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micType;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String extend;
    /**
     * The three REQUIRED fields are the ones build checks for null, and equals, hashCode and
     * toString use them without null guards.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer userType;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer muteType;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer userStatus;
    @WireField(
            tag = 6,
            adapter = "Mic.Model.SdkInfo#ADAPTER"
    )
    public final SdkInfo sdkInfo;

    public UserStatusNotify(Integer muteType, Integer userStatus, Integer userType, Integer micType, Integer micNo, SdkInfo sdkInfo, String extend, AgoraSdkInfo agoraSdkInfo) {
        this(muteType, userStatus, userType, micType, micNo, sdkInfo, extend, agoraSdkInfo, ByteString.EMPTY);
    }

    /**
     * Unlike Builder.build, this constructor does not check the required fields, so callers using
     * it directly must pass non-null muteType, userStatus and userType for equals, hashCode and
     * encode to work.
     */
    public UserStatusNotify(Integer muteType, Integer userStatus, Integer userType, Integer micType, Integer micNo, SdkInfo sdkInfo, String extend, AgoraSdkInfo agoraSdkInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.muteType = muteType;
        this.userStatus = userStatus;
        this.userType = userType;
        this.micType = micType;
        this.micNo = micNo;
        this.sdkInfo = sdkInfo;
        this.extend = extend;
        this.agoraSdkInfo = agoraSdkInfo;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder; nested messages are assigned
     * by reference, not copied, while changes to the builder's own fields leave this final-field
     * instance untouched.
     */
    public UserStatusNotify.Builder newBuilder() {
        UserStatusNotify.Builder builder = new UserStatusNotify.Builder();
        builder.muteType = this.muteType;
        builder.userStatus = this.userStatus;
        builder.userType = this.userType;
        builder.micType = this.micType;
        builder.micNo = this.micNo;
        builder.sdkInfo = this.sdkInfo;
        builder.extend = this.extend;
        builder.agoraSdkInfo = this.agoraSdkInfo;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UserStatusNotify)) {
            return false;
        } else {
            UserStatusNotify notify = (UserStatusNotify)other;
            // Unknown fields are compared first, so two messages with identical declared values
            // but different preserved unknown bytes are unequal; required fields use equals
            // directly, optionals go through Internal.equals.
            return !this.unknownFields().equals(notify.unknownFields()) || !this.muteType.equals(notify.muteType) || !this.userStatus.equals(notify.userStatus) || !this.userType.equals(notify.userType) || !Internal.equals(this.micType, notify.micType) || !Internal.equals(this.micNo, notify.micNo) || !Internal.equals(this.sdkInfo, notify.sdkInfo) || !Internal.equals(this.extend, notify.extend) || !Internal.equals(this.agoraSdkInfo, notify.agoraSdkInfo) ? false : true;
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each field folds in as result * 37 + fieldHash, so order matters; for example, a
            // running result of 1 followed by muteType 2 gives 1 * 37 + 2 = 39.
            result = ((result * 37 + this.muteType.hashCode()) * 37 + this.userStatus.hashCode()) * 37 + this.userType.hashCode();
            // A null optional contributes 0, matching Internal.equals treating two nulls as equal.
            result = result * 37 + (this.micType != null ? this.micType.hashCode() : 0);
            result = result * 37 + (this.micNo != null ? this.micNo.hashCode() : 0);
            result = result * 37 + (this.sdkInfo != null ? this.sdkInfo.hashCode() : 0);
            result = result * 37 + (this.extend != null ? this.extend.hashCode() : 0);
            result = result * 37 + (this.agoraSdkInfo != null ? this.agoraSdkInfo.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", muteType=").append(this.muteType);
        builder.append(", userStatus=").append(this.userStatus);
        builder.append(", userType=").append(this.userType);
        if (this.micType != null) {
            builder.append(", micType=").append(this.micType);
        }

        if (this.micNo != null) {
            builder.append(", micNo=").append(this.micNo);
        }

        if (this.sdkInfo != null) {
            builder.append(", sdkInfo=").append(this.sdkInfo);
        }

        if (this.extend != null) {
            builder.append(", extend=").append(this.extend);
        }

        if (this.agoraSdkInfo != null) {
            builder.append(", agoraSdkInfo=").append(this.agoraSdkInfo);
        }

        // Every field is appended with a leading ", ", and muteType is always appended, so the
        // first two characters are always that separator; replacing them turns ", muteType=1,
        // userStatus=2, userType=3" into "UserStatusNotify{muteType=1, userStatus=2, userType=3}".
        return builder.replace(0, 2, "UserStatusNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_UserStatusNotify extends ProtoAdapter<UserStatusNotify> {
        ProtoAdapter_UserStatusNotify() {
            // LENGTH_DELIMITED makes this message a length-prefixed field when it is nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, UserStatusNotify.class);
        }

        public int encodedSize(UserStatusNotify notify) {
            // Must total exactly the bytes encode writes, including null-skipped optionals
            // counting as 0 and the raw unknown-field bytes, because the length prefix of an
            // enclosing message depends on it.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, notify.muteType) + ProtoAdapter.INT32.encodedSizeWithTag(2, notify.userStatus) + ProtoAdapter.INT32.encodedSizeWithTag(3, notify.userType) + (notify.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, notify.micType) : 0) + (notify.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, notify.micNo) : 0) + (notify.sdkInfo != null ? SdkInfo.ADAPTER.encodedSizeWithTag(6, notify.sdkInfo) : 0) + (notify.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, notify.extend) : 0) + (notify.agoraSdkInfo != null ? AgoraSdkInfo.ADAPTER.encodedSizeWithTag(8, notify.agoraSdkInfo) : 0) + notify.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UserStatusNotify notify) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, notify.muteType);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, notify.userStatus);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, notify.userType);
            if (notify.micType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, notify.micType);
            }

            if (notify.micNo != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, notify.micNo);
            }

            if (notify.sdkInfo != null) {
                SdkInfo.ADAPTER.encodeWithTag(writer, 6, notify.sdkInfo);
            }

            if (notify.extend != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, notify.extend);
            }

            if (notify.agoraSdkInfo != null) {
                AgoraSdkInfo.ADAPTER.encodeWithTag(writer, 8, notify.agoraSdkInfo);
            }

            // Unknown fields are written back as raw bytes after the known ones, so data decoded
            // from a newer schema survives a decode and encode round trip.
            writer.writeBytes(notify.unknownFields());
        }

        public UserStatusNotify decode(ProtoReader reader) throws IOException {
            UserStatusNotify.Builder builder = new UserStatusNotify.Builder();
            // The token from beginMessage must be handed back to endMessage so the reader can
            // check that it consumed exactly this message's bytes when it is nested.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, and only then is build
                // called, so any missing required tag surfaces here as an exception.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // The setters simply assign, so if a tag appears more than once the last
                        // value read wins.
                        builder.muteType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.userStatus(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.userType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.micType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.micNo(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.sdkInfo(SdkInfo.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.extend(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.agoraSdkInfo(AgoraSdkInfo.ADAPTER.decode(reader));
                        break;
                    // Unrecognised tags are not dropped: their raw value and wire encoding go into
                    // the builder's unknown fields, which encode later re-emits.
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Only the two nested messages are passed to their own adapters' redact; this message's
         * scalar and string fields are kept as they are, and unknown fields are cleared. build
         * succeeds because the required fields come from an already valid message.
         */
        public UserStatusNotify redact(UserStatusNotify notify) {
            UserStatusNotify.Builder builder = notify.newBuilder();
            if (builder.sdkInfo != null) {
                builder.sdkInfo = SdkInfo.ADAPTER.redact(builder.sdkInfo);
            }

            if (builder.agoraSdkInfo != null) {
                builder.agoraSdkInfo = AgoraSdkInfo.ADAPTER.redact(builder.agoraSdkInfo);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a message; its fields are public, and each setter returns this, so
     * calls can be chained before build.
     */
    public static final class Builder extends Message.Builder<UserStatusNotify, UserStatusNotify.Builder> {
        public Integer muteType;
        public Integer userStatus;
        public Integer userType;
        public Integer micType;
        public Integer micNo;
        public SdkInfo sdkInfo;
        public String extend;
        public AgoraSdkInfo agoraSdkInfo;

        public Builder() {
        }

        public UserStatusNotify.Builder muteType(Integer muteType) {
            this.muteType = muteType;
            return this;
        }

        public UserStatusNotify.Builder userStatus(Integer userStatus) {
            this.userStatus = userStatus;
            return this;
        }

        public UserStatusNotify.Builder userType(Integer userType) {
            this.userType = userType;
            return this;
        }

        public UserStatusNotify.Builder micType(Integer micType) {
            this.micType = micType;
            return this;
        }

        public UserStatusNotify.Builder micNo(Integer micNo) {
            this.micNo = micNo;
            return this;
        }

        public UserStatusNotify.Builder sdkInfo(SdkInfo sdkInfo) {
            this.sdkInfo = sdkInfo;
            return this;
        }

        public UserStatusNotify.Builder extend(String extend) {
            this.extend = extend;
            return this;
        }

        public UserStatusNotify.Builder agoraSdkInfo(AgoraSdkInfo agoraSdkInfo) {
            this.agoraSdkInfo = agoraSdkInfo;
            return this;
        }

        public UserStatusNotify build() {
            // Example: a builder with muteType and userStatus set but userType null takes the else
            // branch and throws instead of returning a message.
            if (this.muteType != null && this.userStatus != null && this.userType != null) {
                return new UserStatusNotify(this.muteType, this.userStatus, this.userType, this.micType, this.micNo, this.sdkInfo, this.extend, this.agoraSdkInfo, super.buildUnknownFields());
            } else {
                // The array alternates value and field name so the helper can report which of the
                // three required fields are null.
                throw Internal.missingRequiredFields(new Object[]{this.muteType, "muteType", this.userStatus, "userStatus", this.userType, "userType"});
            }
        }
    }
}
