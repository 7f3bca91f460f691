/*
 * Models a reply with a required integer result code plus six optional fields (a text reason, two
 * unsigned 64-bit ids, open and join flags, and an integer mode) as an immutable Wire protobuf
 * message. Builder.build is where resultCode is checked for presence, and decode goes through it,
 * so bytes without tag 1 produce an exception instead of a message. equals, hashCode, toString and
 * the adapter's size and encode methods read resultCode without a null check and depend on that
 * guarantee. Instances made through the public constructors must therefore be given a non-null
 * code. Unknown tags are collected on decode and re-emitted after the known fields on encode.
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

/**
 * 主角麦位状态应答
 */
public final class MicStatusRsp extends Message<MicStatusRsp, MicStatusRsp.Builder> {
    /**
     * decode leaves reason null when tag 2 is absent; this empty-string default is not filled in.
     */
    public static final String DEFAULT_REASON = "";

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<MicStatusRsp> ADAPTER = new ProtoAdapter_MicStatusRsp();

    /**
     * resultCode is required on the wire, so decode never needs this default; a reply missing tag
     * 1 fails in build.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final Long DEFAULT_UNIQUEID = 0L;

    public static final Boolean DEFAULT_ISOPEN = false;

    /**
     * The mode default is 100, not 0, but decode never fills it in: a reply without tag 5 has mode
     * null, and readers see null, not 100.
     */
    public static final Integer DEFAULT_MODE = 100;

    public static final Long DEFAULT_GROUPMICID = 0L;

    /**
     * joinFlag defaults to true, yet an absent tag 7 still decodes to null.
     */
    public static final Boolean DEFAULT_JOINFLAG = true;

    /**
     * 返回错误码，0为正确
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    /**
     * 错误原因，如无错误返回“”
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    /**
     * 麦位用户id
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * 主角麦位是否开启
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isOpen;

    /**
     * 麦位模式
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer mode;

    /**
     * (连麦群)麦位id
     */
    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long groupMicId;

    /**
     * 挂人逻辑需加入连麦标志
     */
    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean joinFlag;

    public MicStatusRsp(Integer resultCode, String reason, Long uniqueId, Boolean isOpen, Integer mode, Long groupMicId, Boolean joinFlag) {
        this(resultCode, reason, uniqueId, isOpen, mode, groupMicId, joinFlag, ByteString.EMPTY);
    }

    /**
     * Neither constructor checks resultCode, unlike Builder.build; passing null here leads to a
     * NullPointerException in equals, hashCode, toString's callers of the adapter, and encode.
     */
    public MicStatusRsp(Integer resultCode, String reason, Long uniqueId, Boolean isOpen, Integer mode, Long groupMicId, Boolean joinFlag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
        this.isOpen = isOpen;
        this.mode = mode;
        this.groupMicId = groupMicId;
        this.joinFlag = joinFlag;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.uniqueId = uniqueId;
        builder.isOpen = isOpen;
        builder.mode = mode;
        builder.groupMicId = groupMicId;
        builder.joinFlag = joinFlag;
        // Because resultCode is copied along with everything else, building this copy passes the
        // required-field check whenever the original has a code.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MicStatusRsp)) return false;
        MicStatusRsp o = (MicStatusRsp) other;
        // Calls equals on resultCode directly, relying on it being non-null; unknown bytes also
        // take part in the comparison.
        return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(isOpen, o.isOpen)
        && Internal.equals(mode, o.mode)
        && Internal.equals(groupMicId, o.groupMicId)
        && Internal.equals(joinFlag, o.joinFlag);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Unlike the optional fields, resultCode is folded in with no null guard.
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (isOpen != null ? isOpen.hashCode() : 0);
            result = result * 37 + (mode != null ? mode.hashCode() : 0);
            result = result * 37 + (groupMicId != null ? groupMicId.hashCode() : 0);
            result = result * 37 + (joinFlag != null ? joinFlag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // resultCode is always printed, so the buffer always starts with ", " and replace always
        // swaps it. Example: code 0 with reason "" gives MicStatusRsp{resultCode=0, reason=}.
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        if (isOpen != null) builder.append(", isOpen=").append(isOpen);
        if (mode != null) builder.append(", mode=").append(mode);
        if (groupMicId != null) builder.append(", groupMicId=").append(groupMicId);
        if (joinFlag != null) builder.append(", joinFlag=").append(joinFlag);
        return builder.replace(0, 2, "MicStatusRsp{").append('}').toString();
    }

    /**
     * Every field starts null; resultCode must be set before build, while the other six may stay
     * null.
     */
    public static final class Builder extends Message.Builder<MicStatusRsp, Builder> {
        public Integer resultCode;

        public String reason;

        public Long uniqueId;

        public Boolean isOpen;

        public Integer mode;

        public Long groupMicId;

        public Boolean joinFlag;

        public Builder() {
        }

        /**
         * 返回错误码，0为正确
         */
        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * 错误原因，如无错误返回“”
         */
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * 麦位用户id
         */
        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * 主角麦位是否开启
         */
        public Builder isOpen(Boolean isOpen) {
            this.isOpen = isOpen;
            return this;
        }

        /**
         * 麦位模式
         */
        public Builder mode(Integer mode) {
            this.mode = mode;
            return this;
        }

        /**
         * (连麦群)麦位id
         */
        public Builder groupMicId(Long groupMicId) {
            this.groupMicId = groupMicId;
            return this;
        }

        /**
         * 挂人逻辑需加入连麦标志
         */
        public Builder joinFlag(Boolean joinFlag) {
            this.joinFlag = joinFlag;
            return this;
        }

        @Override
        public MicStatusRsp build() {
            // Throws instead of returning a message, naming resultCode; this is the check that
            // rejects a decoded reply lacking tag 1.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new MicStatusRsp(resultCode, reason, uniqueId, isOpen, mode, groupMicId, joinFlag, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MicStatusRsp extends ProtoAdapter<MicStatusRsp> {
        ProtoAdapter_MicStatusRsp() {
            // LENGTH_DELIMITED makes a nested MicStatusRsp appear as a length prefix followed by
            // encodedSize bytes.
            super(FieldEncoding.LENGTH_DELIMITED, MicStatusRsp.class);
        }

        @Override
        public int encodedSize(MicStatusRsp value) {
            // Tag 1 is counted unconditionally. Example: resultCode 0 costs 2 bytes (key 8, varint
            // 0), while -1 costs 11 because INT32 sign-extends negatives to a 10-byte varint. mode
            // 100 costs 2 (key 40, one-byte varint). Each term must match encode exactly.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
            + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
            + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
            + (value.isOpen != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isOpen) : 0)
            + (value.mode != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.mode) : 0)
            + (value.groupMicId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.groupMicId) : 0)
            + (value.joinFlag != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.joinFlag) : 0)
            + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MicStatusRsp value) throws IOException {
            // Written first and without a null check, so resultCode must be non-null by the time
            // encode runs.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            if (value.isOpen != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isOpen);
            if (value.mode != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.mode);
            if (value.groupMicId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.groupMicId);
            if (value.joinFlag != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.joinFlag);
            // Unknown tags follow all seven known ones, whatever order the input had.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MicStatusRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Fields may arrive in any order, since each case only sets a builder field; a
            // repeated tag keeps its last value, and the loop ends at -1.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.isOpen(ProtoAdapter.BOOL.decode(reader)); break;
                    case 5: builder.mode(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.groupMicId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 7: builder.joinFlag(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read raw by their wire type and stored, so they
                        // survive a later encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Runs only after endMessage has consumed the whole message, so a missing tag 1 is
            // reported after all bytes are read.
            return builder.build();
        }

        @Override
        public MicStatusRsp redact(MicStatusRsp value) {
            // Only unknown bytes are removed. newBuilder carries resultCode over, so build
            // succeeds for any reply that came from Builder or decode.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
