/*
 * Holds a three-field protobuf message (an open flag, a text tip and a join flag) as an immutable
 * Wire message, where each field may be null to mean "not on the wire". Changes go through
 * newBuilder, which copies every field and the unknown bytes into a Builder whose build makes a
 * fresh instance. The private adapter converts instances to protobuf bytes and back. Tags it does
 * not recognise are kept as raw bytes and written out again, so a decode followed by an encode
 * does not lose them.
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
 * 主角麦位状态变更推送
 */
public final class MicStatusNotify extends Message<MicStatusNotify, MicStatusNotify.Builder> {
    /**
     * decode does not substitute this value, so a message read without tag 2 has tip null rather
     * than "".
     */
    public static final String DEFAULT_TIP = "";

    private static final long serialVersionUID = 0L;

    /**
     * Shared codec handed to the Message base by every constructor and used by callers to encode
     * or decode this type.
     */
    public static final ProtoAdapter<MicStatusNotify> ADAPTER = new ProtoAdapter_MicStatusNotify();

    public static final Boolean DEFAULT_ISOPEN = false;

    /**
     * The default is true, but an absent tag 3 still decodes to null, so code reading joinFlag
     * sees null, not true, when the sender left it out.
     */
    public static final Boolean DEFAULT_JOINFLAG = true;

    /**
     * 主角麦位是否开启
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isOpen;

    /**
     * 主角麦位状态变更说明
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tip;

    /**
     * 挂人逻辑需加入连麦标志
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean joinFlag;

    public MicStatusNotify(Boolean isOpen, String tip, Boolean joinFlag) {
        // With ByteString.EMPTY, a hand-built message carries no unknown tags and encodes to
        // exactly its non-null fields.
        this(isOpen, tip, joinFlag, ByteString.EMPTY);
    }

    /**
     * unknownFields holds raw bytes of tags this class does not model; encode writes them back
     * verbatim after the known fields.
     */
    public MicStatusNotify(Boolean isOpen, String tip, Boolean joinFlag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isOpen = isOpen;
        this.tip = tip;
        this.joinFlag = joinFlag;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.isOpen = isOpen;
        builder.tip = tip;
        builder.joinFlag = joinFlag;
        // Copying the unknown bytes as well means newBuilder().build() yields a message equal to
        // this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MicStatusNotify)) return false;
        MicStatusNotify o = (MicStatusNotify) other;
        // Unknown bytes are part of equality, so two messages with the same three fields differ if
        // one was decoded with an extra tag.
        return unknownFields().equals(o.unknownFields())
        && Internal.equals(isOpen, o.isOpen)
        && Internal.equals(tip, o.tip)
        && Internal.equals(joinFlag, o.joinFlag);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, with 0 meaning "not computed yet"; a
        // message whose real hash is 0 just recomputes on each call, and the final fields keep the
        // cached value valid.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (isOpen != null ? isOpen.hashCode() : 0);
            result = result * 37 + (tip != null ? tip.hashCode() : 0);
            result = result * 37 + (joinFlag != null ? joinFlag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (isOpen != null) builder.append(", isOpen=").append(isOpen);
        if (tip != null) builder.append(", tip=").append(tip);
        if (joinFlag != null) builder.append(", joinFlag=").append(joinFlag);
        // Each part starts with ", ", so replacing the first two characters swaps that separator
        // for the class name: isOpen=true and tip=x give MicStatusNotify{isOpen=true, tip=x}. With
        // all fields null the buffer is empty, replace only inserts, and the result is
        // MicStatusNotify{}.
        return builder.replace(0, 2, "MicStatusNotify{").append('}').toString();
    }

    /**
     * Mutable staging object with public fields and chained setters; build accepts any mix of
     * nulls because no field here is required.
     */
    public static final class Builder extends Message.Builder<MicStatusNotify, Builder> {
        public Boolean isOpen;

        public String tip;

        public Boolean joinFlag;

        public Builder() {
        }

        /**
         * 主角麦位是否开启
         */
        public Builder isOpen(Boolean isOpen) {
            this.isOpen = isOpen;
            return this;
        }

        /**
         * 主角麦位状态变更说明
         */
        public Builder tip(String tip) {
            this.tip = tip;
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
        public MicStatusNotify build() {
            return new MicStatusNotify(isOpen, tip, joinFlag, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MicStatusNotify extends ProtoAdapter<MicStatusNotify> {
        ProtoAdapter_MicStatusNotify() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written as
            // a length prefix followed by encodedSize bytes.
            super(FieldEncoding.LENGTH_DELIMITED, MicStatusNotify.class);
        }

        @Override
        public int encodedSize(MicStatusNotify value) {
            // Must use the same null checks and tags as encode, because the sum serves as the
            // length prefix when nested. Example: isOpen=true alone costs 2 bytes (key byte 8,
            // value byte 1), and tip="ab" adds 4 (key, length 2, two bytes).
            return (value.isOpen != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isOpen) : 0)
            + (value.tip != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.tip) : 0)
            + (value.joinFlag != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.joinFlag) : 0)
            + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MicStatusNotify value) throws IOException {
            if (value.isOpen != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isOpen);
            if (value.tip != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tip);
            if (value.joinFlag != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.joinFlag);
            // Unknown tags always go last, whatever position they held in the bytes that were
            // decoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MicStatusNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, so nextTag returns -1 at this
            // message's end rather than at the end of an outer stream.
            long token = reader.beginMessage();
            // A tag that appears twice keeps its last value, because each case just calls the
            // setter again.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.isOpen(ProtoAdapter.BOOL.decode(reader)); break;
                    case 2: builder.tip(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.joinFlag(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read raw by its wire type and stored on the
                        // builder rather than skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MicStatusNotify redact(MicStatusNotify value) {
            // Redaction here only drops unknown bytes; isOpen, tip and joinFlag pass through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
