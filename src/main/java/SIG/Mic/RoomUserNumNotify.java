/*
 * Carries a room-occupancy update as a Wire protobuf message: a required unsigned 64-bit room id
 * plus five optional 32-bit counters and thresholds. Instances are immutable and are made either
 * through the constructors or through Builder, whose build() rejects a missing roomId;
 * newBuilder() copies an instance back into a Builder for edits. The nested adapter turns
 * instances into bytes and back, writing fields in tag order and keeping unrecognised tags as
 * unknown fields so they survive a decode-encode round trip. equals, hashCode and toString treat a
 * null optional field as absent.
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

public final class RoomUserNumNotify extends Message<RoomUserNumNotify, RoomUserNumNotify.Builder> {
    public static final ProtoAdapter<RoomUserNumNotify> ADAPTER = new ProtoAdapter_RoomUserNumNotify();

    /**
     * Zero values for each field; decode and build leave an absent field null rather than filling
     * in these constants.
     */
    public static final Long DEFAULT_ROOMID = 0L;

    public static final Integer DEFAULT_SPEAKERNUM = 0;

    public static final Integer DEFAULT_USERNUM = 0;

    public static final Integer DEFAULT_ANONYMOUSNUM = 0;

    public static final Integer DEFAULT_ROOMPV = 0;

    public static final Integer DEFAULT_SHOWLOWERTHRESHOLD = 0;

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1, encoded as an unsigned varint; build() and decode() both fail without it, while the
     * other five tags may be missing and then stay null.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long roomId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer speakerNum;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer userNum;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer anonymousNum;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer roomPV;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer showLowerThreshold;

    /**
     * Convenience form with no unknown fields. Neither constructor checks that roomId is set, so a
     * null passed here later makes equals and hashCode throw NullPointerException.
     */
    public RoomUserNumNotify(Long roomId, Integer speakerNum, Integer userNum, Integer anonymousNum, Integer roomPV, Integer showLowerThreshold) {
        this(roomId, speakerNum, userNum, anonymousNum, roomPV, showLowerThreshold, ByteString.EMPTY);
    }

    public RoomUserNumNotify(Long roomId, Integer speakerNum, Integer userNum, Integer anonymousNum, Integer roomPV, Integer showLowerThreshold, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomId = roomId;
        this.speakerNum = speakerNum;
        this.userNum = userNum;
        this.anonymousNum = anonymousNum;
        this.roomPV = roomPV;
        this.showLowerThreshold = showLowerThreshold;
    }

    /**
     * Copies every field and the unknown-field bytes, so build() on the result reproduces an equal
     * message unless a setter is called in between.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomId = roomId;
        builder.speakerNum = speakerNum;
        builder.userNum = userNum;
        builder.anonymousNum = anonymousNum;
        builder.roomPV = roomPV;
        builder.showLowerThreshold = showLowerThreshold;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoomUserNumNotify)) return false;
        RoomUserNumNotify o = (RoomUserNumNotify) other;
        // Unknown fields take part in equality, so two messages with the same named values but
        // different unrecognised tags are not equal; Internal.equals lets both sides of an
        // optional field be null.
        return unknownFields().equals(o.unknownFields())
                && roomId.equals(o.roomId)
                && Internal.equals(speakerNum, o.speakerNum)
                && Internal.equals(userNum, o.userNum)
                && Internal.equals(anonymousNum, o.anonymousNum)
                && Internal.equals(roomPV, o.roomPV)
                && Internal.equals(showLowerThreshold, o.showLowerThreshold);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message whose hash really works out to 0 is recomputed on each call. Each step
        // multiplies by 37 and adds the next field, counting a null field as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + roomId.hashCode();
            result = result * 37 + (speakerNum != null ? speakerNum.hashCode() : 0);
            result = result * 37 + (userNum != null ? userNum.hashCode() : 0);
            result = result * 37 + (anonymousNum != null ? anonymousNum.hashCode() : 0);
            result = result * 37 + (roomPV != null ? roomPV.hashCode() : 0);
            result = result * 37 + (showLowerThreshold != null ? showLowerThreshold.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading comma, then the first two characters are
        // replaced by the class name; roomId=5 and userNum=3 give RoomUserNumNotify{roomId=5,
        // userNum=3}.
        StringBuilder builder = new StringBuilder();
        builder.append(", roomId=").append(roomId);
        if (speakerNum != null) builder.append(", speakerNum=").append(speakerNum);
        if (userNum != null) builder.append(", userNum=").append(userNum);
        if (anonymousNum != null) builder.append(", anonymousNum=").append(anonymousNum);
        if (roomPV != null) builder.append(", roomPV=").append(roomPV);
        if (showLowerThreshold != null) builder.append(", showLowerThreshold=").append(showLowerThreshold);
        return builder.replace(0, 2, "RoomUserNumNotify{").append('}').toString();
    }

    /**
     * Mutable collector for the fields; setters return this for chaining, and a repeated call
     * simply overwrites the earlier value.
     */
    public static final class Builder extends Message.Builder<RoomUserNumNotify, Builder> {
        public Long roomId;

        public Integer speakerNum;

        public Integer userNum;

        public Integer anonymousNum;

        public Integer roomPV;

        public Integer showLowerThreshold;

        public Builder() {
        }

        public Builder roomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder speakerNum(Integer speakerNum) {
            this.speakerNum = speakerNum;
            return this;
        }

        public Builder userNum(Integer userNum) {
            this.userNum = userNum;
            return this;
        }

        public Builder anonymousNum(Integer anonymousNum) {
            this.anonymousNum = anonymousNum;
            return this;
        }

        public Builder roomPV(Integer roomPV) {
            this.roomPV = roomPV;
            return this;
        }

        public Builder showLowerThreshold(Integer showLowerThreshold) {
            this.showLowerThreshold = showLowerThreshold;
            return this;
        }

        @Override
        public RoomUserNumNotify build() {
            // The only required field is checked here; the thrown exception names roomId.
            if (roomId == null) {
                throw Internal.missingRequiredFields(roomId, "roomId");
            }
            return new RoomUserNumNotify(roomId, speakerNum, userNum, anonymousNum, roomPV, showLowerThreshold, super.buildUnknownFields());
        }
    }

    /**
     * Declared LENGTH_DELIMITED because a nested message is written as a length-prefixed byte
     * block.
     */
    private static final class ProtoAdapter_RoomUserNumNotify extends ProtoAdapter<RoomUserNumNotify> {
        ProtoAdapter_RoomUserNumNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomUserNumNotify.class);
        }

        @Override
        public int encodedSize(RoomUserNumNotify value) {
            // Must count exactly the bytes encode writes. For roomId 300 alone, one key byte for
            // tag 1 plus a two-byte varint gives 3; a negative INT32 counter costs 10 bytes plus
            // its key, since protobuf sign-extends it to 64 bits.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId)
                    + (value.speakerNum != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.speakerNum) : 0)
                    + (value.userNum != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.userNum) : 0)
                    + (value.anonymousNum != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.anonymousNum) : 0)
                    + (value.roomPV != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.roomPV) : 0)
                    + (value.showLowerThreshold != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.showLowerThreshold) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RoomUserNumNotify value) throws IOException {
            // Fields go out in tag order, skipping nulls, and the saved unknown-field bytes are
            // appended last, unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
            if (value.speakerNum != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.speakerNum);
            if (value.userNum != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.userNum);
            if (value.anonymousNum != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.anonymousNum);
            if (value.roomPV != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.roomPV);
            if (value.showLowerThreshold != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.showLowerThreshold);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomUserNumNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a tag seen twice keeps its last value
            // because the builder setter overwrites.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.speakerNum(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.userNum(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.anonymousNum(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.roomPV(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.showLowerThreshold(ProtoAdapter.INT32.decode(reader)); break;
                    // Unrecognised tags are read with the raw adapter for their wire type and
                    // kept, so encode re-emits them.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Bytes lacking tag 1 make build throw here, so decode fails instead of returning a
            // message with a null roomId.
            return builder.build();
        }

        @Override
        public RoomUserNumNotify redact(RoomUserNumNotify value) {
            // Only the unknown fields are dropped; none of the named fields are marked redacted,
            // so all their values remain.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
