/*
 * Immutable Wire protobuf message carrying a request with three required fields (appId, groupId,
 * uid) and five optional ones (uniqueId, nickname, micNo, mute, micType). Callers fill a Builder,
 * whose build() rejects a missing required field; the nested adapter decodes bytes tag by tag into
 * a Builder and ends in the same check. Optional fields stay null when not given and are then left
 * out of encoding, equality uses null-tolerant comparison and toString skips them. Fields with
 * unknown tags are carried as raw bytes and written after the known ones, so they survive a round
 * trip.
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

public final class FastConnectReq extends Message<FastConnectReq, FastConnectReq.Builder> {
    /**
     * Codec shared by all instances; the base Message receives it in the constructor and uses it
     * to serialize.
     */
    public static final ProtoAdapter<FastConnectReq> ADAPTER = new ProtoAdapter_FastConnectReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Integer DEFAULT_APPID = 0;

    public static final Long DEFAULT_GROUPID = 0L;

    public static final Long DEFAULT_UID = 0L;

    public static final String DEFAULT_NICKNAME = "";

    public static final Integer DEFAULT_MICNO = 0;

    public static final Boolean DEFAULT_MUTE = false;

    public static final Integer DEFAULT_MICTYPE = 0;

    /**
     * Optional, tag 1, unsigned varint; null means absent and is not written.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * Required, tag 2, signed varint; a negative value is sign-extended to ten bytes on the wire.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer appId;

    /**
     * Required, tag 3, unsigned varint; a negative Long is carried by its bit pattern and takes
     * ten bytes.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long groupId;

    /**
     * Required, tag 4, encoded like groupId.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;

    /**
     * Optional, tag 5; null is omitted, while an empty string is written as a zero-length field.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;

    /**
     * Optional, tag 6; like appId, a negative value costs ten varint bytes.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micNo;

    /**
     * Optional, tag 7; null and false are distinct, since false is still written while null is
     * not.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean mute;

    /**
     * Optional, tag 8, signed varint.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer micType;

    public FastConnectReq(Long uniqueId, Integer appId, Long groupId, Long uid, String nickname, Integer micNo, Boolean mute, Integer micType) {
        this(uniqueId, appId, groupId, uid, nickname, micNo, mute, micType, ByteString.EMPTY);
    }

    /**
     * unknownFields holds raw bytes of fields this class does not model; the shorter constructor
     * passes none.
     */
    public FastConnectReq(Long uniqueId, Integer appId, Long groupId, Long uid, String nickname, Integer micNo, Boolean mute, Integer micType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.groupId = groupId;
        this.uid = uid;
        this.nickname = nickname;
        this.micNo = micNo;
        this.mute = mute;
        this.micType = micType;
    }

    @Override
    public Builder newBuilder() {
        // Copies all eight fields and the unknown bytes, so a builder that is left unchanged
        // rebuilds an equal message.
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.appId = appId;
        builder.groupId = groupId;
        builder.uid = uid;
        builder.nickname = nickname;
        builder.micNo = micNo;
        builder.mute = mute;
        builder.micType = micType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FastConnectReq)) return false;
        FastConnectReq o = (FastConnectReq) other;
        // The three required fields use plain equals and so assume non-null values, as build()
        // guarantees; the optional ones use Internal.equals, under which two nulls are equal.
        // Unknown bytes must also match.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && appId.equals(o.appId)
                && groupId.equals(o.groupId)
                && uid.equals(o.uid)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(micNo, o.micNo)
                && Internal.equals(mute, o.mute)
                && Internal.equals(micType, o.micType);
    }

    @Override
    public int hashCode() {
        // A stored 0 means not yet computed, so a hash that truly is 0 gets recomputed each call.
        // Fields are folded in declaration order with multiplier 37, nulls counting as 0; changing
        // that order changes every hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + appId.hashCode();
            result = result * 37 + groupId.hashCode();
            result = result * 37 + uid.hashCode();
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
            result = result * 37 + (mute != null ? mute.hashCode() : 0);
            result = result * 37 + (micType != null ? micType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The three required fields are always appended, so the text always begins with ", " and
        // the first two characters can be replaced by the prefix, e.g. "FastConnectReq{appId=1,
        // groupId=2, uid=3}" when no optional field is set.
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", appId=").append(appId);
        builder.append(", groupId=").append(groupId);
        builder.append(", uid=").append(uid);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (micNo != null) builder.append(", micNo=").append(micNo);
        if (mute != null) builder.append(", mute=").append(mute);
        if (micType != null) builder.append(", micType=").append(micType);
        return builder.replace(0, 2, "FastConnectReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<FastConnectReq, Builder> {
        public Long uniqueId;

        public Integer appId;

        public Long groupId;

        public Long uid;

        public String nickname;

        public Integer micNo;

        public Boolean mute;

        public Integer micType;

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

        public Builder mute(Boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder micType(Integer micType) {
            this.micType = micType;
            return this;
        }

        /**
         * Optional fields are not checked; any of them may remain null.
         */
        @Override
        public FastConnectReq build() {
            // All three required fields are tested before throwing, so the exception names every
            // one that is missing, not just the first.
            if (appId == null
                    || groupId == null
                    || uid == null) {
                throw Internal.missingRequiredFields(appId, "appId",
                        groupId, "groupId",
                        uid, "uid");
            }
            return new FastConnectReq(uniqueId, appId, groupId, uid, nickname, micNo, mute, micType, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FastConnectReq extends ProtoAdapter<FastConnectReq> {
        ProtoAdapter_FastConnectReq() {
            super(FieldEncoding.LENGTH_DELIMITED, FastConnectReq.class);
        }

        @Override
        public int encodedSize(FastConnectReq value) {
            // Must agree with encode exactly. Example: appId 1, groupId 300, uid 5, mute true and
            // nothing else set costs 2 bytes for tag 2, 3 for tag 3 (300 needs two varint bytes),
            // 2 for tag 4 and 2 for tag 7, 9 bytes in total.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid)
                    + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.nickname) : 0)
                    + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.micNo) : 0)
                    + (value.mute != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.mute) : 0)
                    + (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.micType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FastConnectReq value) throws IOException {
            // Fields are written in tag order, with optional ones only when non-null.
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
            if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.nickname);
            if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.micNo);
            if (value.mute != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.mute);
            if (value.micType != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.micType);
            // Unknown fields go last, in the byte form they were read in.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FastConnectReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token is passed back to endMessage so the reader stops at this message's end
            // when it is nested in a larger one.
            long token = reader.beginMessage();
            // nextTag returns -1 when the message is exhausted. Fields may arrive in any order,
            // and a tag seen twice keeps its last value because each setter overwrites.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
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
                        builder.mute(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.micType(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Any other tag is decoded with the raw adapter for its wire type and
                        // stored on the builder so encode can reproduce it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws if tag 2, 3 or 4 was absent, so a decoded message always carries appId,
            // groupId and uid.
            return builder.build();
        }

        @Override
        public FastConnectReq redact(FastConnectReq value) {
            // No field is marked for redaction, so the copy keeps all eight fields and only loses
            // the unknown bytes; build() cannot fail since the source already passed the
            // required-field check.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
