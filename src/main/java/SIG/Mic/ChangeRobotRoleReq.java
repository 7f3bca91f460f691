/*
 * Immutable protobuf message whose four fields are all optional: uniqueId and robotId as uint64,
 * roleType and robotType as int32, written and read by the nested ProtoAdapter held in ADAPTER.
 * Because nothing is required, Builder.build() never rejects input and decode accepts any
 * combination of tags, including none at all. The adapter writes only the non-null fields in tag
 * order and then any unknown bytes kept from decoding. equals, hashCode and toString all handle
 * each field being null.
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

public final class ChangeRobotRoleReq extends Message<ChangeRobotRoleReq, ChangeRobotRoleReq.Builder> {
    public static final ProtoAdapter<ChangeRobotRoleReq> ADAPTER = new ProtoAdapter_ChangeRobotRoleReq();

    /**
     * These defaults are never applied by build() or decode; a field that was not set or not on
     * the wire stays null.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Long DEFAULT_ROBOTID = 0L;
    public static final Integer DEFAULT_ROLETYPE = 0;
    public static final Integer DEFAULT_ROBOTTYPE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * UINT64 values are carried in a signed Long, so wire values above Long.MAX_VALUE read back as
     * negative; robotId behaves the same way.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uniqueId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long robotId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer roleType;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer robotType;

    public ChangeRobotRoleReq(Long uniqueId, Long robotId, Integer roleType, Integer robotType) {
        this(uniqueId, robotId, roleType, robotType, ByteString.EMPTY);
    }

    public ChangeRobotRoleReq(Long uniqueId, Long robotId, Integer roleType, Integer robotType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.robotId = robotId;
        this.roleType = roleType;
        this.robotType = robotType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.robotId = robotId;
        builder.roleType = roleType;
        builder.robotType = robotType;
        // Copying the unknown fields lets a message rebuilt from this builder re-encode tags this
        // class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChangeRobotRoleReq)) return false;
        ChangeRobotRoleReq o = (ChangeRobotRoleReq) other;
        // Every field goes through Internal.equals, so null matches null, and differing unknown
        // bytes alone make two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && Internal.equals(robotId, o.robotId)
                && Internal.equals(roleType, o.roleType)
                && Internal.equals(robotType, o.robotType);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode cache treats 0 as not yet computed; each field adds as result *
        // 37 + fieldHash, null fields add 0, and a real result of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + (robotId != null ? robotId.hashCode() : 0);
            result = result * 37 + (roleType != null ? roleType.hashCode() : 0);
            result = result * 37 + (robotType != null ? robotType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each fragment starts with ", ", which the final replace swaps for the class prefix; with
        // every field null the builder is empty, replace clamps its end to length 0, and the
        // result is "ChangeRobotRoleReq{}".
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(uniqueId);
        }
        if (robotId != null) {
            builder.append(", robotId=");
            builder.append(robotId);
        }
        if (roleType != null) {
            builder.append(", roleType=");
            builder.append(roleType);
        }
        if (robotType != null) {
            builder.append(", robotType=");
            builder.append(robotType);
        }
        return builder.replace(0, 2, "ChangeRobotRoleReq{").append('}').toString();
    }

    /**
     * Every field may stay null, so an empty Builder already builds a valid message.
     */
    public static final class Builder extends Message.Builder<ChangeRobotRoleReq, Builder> {
        public Long uniqueId;
        public Long robotId;
        public Integer roleType;
        public Integer robotType;

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder robotId(Long robotId) {
            this.robotId = robotId;
            return this;
        }

        public Builder roleType(Integer roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder robotType(Integer robotType) {
            this.robotType = robotType;
            return this;
        }

        @Override
        public ChangeRobotRoleReq build() {
            // No required-field check is needed because the message has no required fields.
            return new ChangeRobotRoleReq(uniqueId, robotId, roleType, robotType,
                    super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ChangeRobotRoleReq extends ProtoAdapter<ChangeRobotRoleReq> {
        ProtoAdapter_ChangeRobotRoleReq() {
            // LENGTH_DELIMITED is the wire type used when this message is embedded as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, ChangeRobotRoleReq.class);
        }

        @Override
        public int encodedSize(ChangeRobotRoleReq value) {
            // Must equal the bytes encode writes; with all four fields null and no unknown bytes
            // the size is 0, and an empty message encodes to nothing.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + (value.robotId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.robotId) : 0)
                    + (value.roleType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.roleType) : 0)
                    + (value.robotType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.robotType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChangeRobotRoleReq value) throws IOException {
            // Fields are written in tag order 1 to 4 and only when non-null, then the unknown
            // bytes, matching encodedSize.
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }
            if (value.robotId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.robotId);
            }
            if (value.roleType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.roleType);
            }
            if (value.robotType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.robotType);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChangeRobotRoleReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be handed back to endMessage to close this
            // message's bounds in the reader.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message's bytes; an empty input skips the loop
            // and yields a message with all fields null.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.robotId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.roleType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.robotType(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored so they can be re-encoded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // This build() cannot fail on missing fields, so decode succeeds whenever the bytes
            // themselves parse.
            return builder.build();
        }

        @Override
        public ChangeRobotRoleReq redact(ChangeRobotRoleReq value) {
            // Only unknown fields are dropped; the four known fields are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
