/*
 * Holds an immutable group send error message made of a signed result code, an optional reason
 * text and three unsigned 64-bit ids, and converts it to and from protobuf bytes with the Wire
 * library. Values are gathered in the nested Builder, and its build call throws when any of the
 * four required fields is missing. ADAPTER writes the fields in tag order 1 to 5 and reads them
 * back into a fresh Builder. Tags it does not recognize are kept as unknown fields and written
 * again after the known ones, so a decode followed by an encode keeps them.
 */
package IMC.Group;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GroupSendError extends Message<GroupSendError, GroupSendError.Builder> {

    /**
     * Only reason is optional; the other four fields are labelled REQUIRED, and build throws
     * rather than filling them from these DEFAULT_ values.
     */
    public static final String DEFAULT_REASON = "";
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final Long DEFAULT_SENDERID = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    /**
     * INT32 is a signed varint, so in protobuf a negative result code takes ten bytes on the wire.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;

    /**
     * \u9519\u8bef\u539f\u56e0(\u53ef\u9009)
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    /**
     * \u53d1\u9001\u8005id
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long senderId;

    /**
     * \u56e2\u961fid
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long groupId;

    /**
     * UINT64 values are held in a signed Long, so an id above Long.MAX_VALUE reads back as a
     * negative number.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uniqueId;

    /**
     * Starts with an empty unknown-field set, for messages built by hand rather than decoded.
     */
    public GroupSendError(Integer resultCode, String reason, Long senderId, Long groupId, Long uniqueId) {
        this(resultCode, reason, senderId, groupId, uniqueId, ByteString.EMPTY);
    }

    public GroupSendError(Integer resultCode, String reason, Long senderId, Long groupId, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.senderId = senderId;
        this.groupId = groupId;
        this.uniqueId = uniqueId;
    }

    /**
     * Loads every field and the unknown fields into a new Builder, so a changed copy can be built
     * without touching this message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.senderId = this.senderId;
        builder.groupId = this.groupId;
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupSendError)) return false;
        GroupSendError o = (GroupSendError) other;
        // Required fields are compared with equals directly because build never leaves them null,
        // while the optional reason goes through Internal.equals since it may be null; unknown
        // fields count too, so messages that differ only in unrecognized tags are unequal.
        return this.unknownFields().equals(o.unknownFields())
                && this.resultCode.equals(o.resultCode)
                && Internal.equals(this.reason, o.reason)
                && this.senderId.equals(o.senderId)
                && this.groupId.equals(o.groupId)
                && this.uniqueId.equals(o.uniqueId);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result and 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Folds the fields in declaration order with multiplier 37, counting a null reason as
            // 0.
            result = ((((this.unknownFields().hashCode() * 37 + this.resultCode.hashCode()) * 37 + (this.reason != null ? this.reason.hashCode() : 0)) * 37 + this.senderId.hashCode()) * 37 + this.groupId.hashCode()) * 37 + this.uniqueId.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each part begins with ", " and the final replace swaps the first two characters for the
        // prefix, e.g. resultCode 3, no reason, ids 7, 8 and 9 give "GroupSendError{resultCode=3,
        // senderId=7, groupId=8, uniqueId=9}".
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=");
        builder.append(this.resultCode);

        if (this.reason != null) {
            builder.append(", reason=");
            builder.append(this.reason);
        }

        builder.append(", senderId=").append(this.senderId);
        builder.append(", groupId=").append(this.groupId);
        builder.append(", uniqueId=").append(this.uniqueId);
        return builder.replace(0, 2, "GroupSendError{").append('}').toString();
    }

    public static final ProtoAdapter<GroupSendError> ADAPTER = new ProtoAdapter_GroupSendError();

    private static final class ProtoAdapter_GroupSendError extends ProtoAdapter<GroupSendError> {
        ProtoAdapter_GroupSendError() {
            // LENGTH_DELIMITED because a message is carried as a length-prefixed record when it is
            // nested inside another one.
            super(FieldEncoding.LENGTH_DELIMITED, GroupSendError.class);
        }

        @Override
        public int encodedSize(GroupSendError value) {
            // Must count exactly what encode writes, with the same tags, the same null test on
            // reason and the raw unknown bytes, since the size is used as the length prefix when
            // this message is nested.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.senderId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.groupId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupSendError value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            // An absent reason writes no tag 2 at all, so the decoder sees it as null rather than
            // as empty text.
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.senderId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
            // Unknown fields are already encoded bytes and are copied after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupSendError decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the field loop, and nextTag returns -1 once this
            // message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If a tag occurs twice, the later value overwrites the earlier one in the
                    // builder.
                    case 1:
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.senderId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.groupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // stored on the builder, so it survives a later encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Input lacking tag 1, 3, 4 or 5 makes build throw here, so decode never returns a
            // partial message.
            return builder.build();
        }

        @Override
        public GroupSendError redact(GroupSendError value) {
            Builder builder = value.newBuilder();
            // No field is marked redacted, so redaction only drops the unknown fields and keeps
            // every known value.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupSendError, Builder> {
        public Integer resultCode;
        public Long senderId;
        public Long groupId;
        public Long uniqueId;
        public String reason;

        public Builder() {
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * \u9519\u8bef\u539f\u56e0(\u53ef\u9009)
         */
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * \u53d1\u9001\u8005id
         */
        public Builder senderId(Long senderId) {
            this.senderId = senderId;
            return this;
        }

        /**
         * \u56e2\u961fid
         */
        public Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * All four names are passed so the thrown error can name each missing field; reason may
         * stay null.
         */
        public GroupSendError build() {
            if (resultCode == null
                    || senderId == null
                    || groupId == null
                    || uniqueId == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode",
                        senderId, "senderId",
                        groupId, "groupId",
                        uniqueId, "uniqueId");
            }
            // buildUnknownFields supplies the unknown fields gathered by addUnknownField during
            // decode or copied in by newBuilder.
            return new GroupSendError(resultCode, reason, senderId, groupId, uniqueId, super.buildUnknownFields());
        }
    }
}
